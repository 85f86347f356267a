/*
 * Plain holder of a home terminal's name, address and coordinates. It is serializable as a whole
 * because every field is a String or a double, and its setters store values without checks.
 */
package modelClasses;

import java.io.Serializable;

/**
 * The driver's home terminal: address, coordinates and name.
 */
public class HomeBase implements Serializable {
    private String homeBaseAddress = "";
    /**
     * Coordinates default to 0 and the texts to empty strings, so a base that was never set reads
     * as 0, 0 with a blank name and address.
     */
    private double homeBaseLatitude;
    private double homeBaseLongitude;
    private String homeBaseName = "";

    public String getHomeBaseAddress() {
        return homeBaseAddress;
    }

    public double getHomeBaseLatitude() {
        return homeBaseLatitude;
    }

    public double getHomeBaseLongitude() {
        return homeBaseLongitude;
    }

    public String getHomeBaseName() {
        return homeBaseName;
    }

    public void setHomeBaseAddress(String homeBaseAddress) {
        this.homeBaseAddress = homeBaseAddress;
    }

    public void setHomeBaseLatitude(double homeBaseLatitude) {
        this.homeBaseLatitude = homeBaseLatitude;
    }

    public void setHomeBaseLongitude(double homeBaseLongitude) {
        this.homeBaseLongitude = homeBaseLongitude;
    }

    public void setHomeBaseName(String homeBaseName) {
        this.homeBaseName = homeBaseName;
    }
}
