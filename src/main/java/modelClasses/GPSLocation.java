/*
 * Plain holder of a coordinate pair and the city and state it lies in, with unchecked setters.
 * Coordinates start at 0 and the names as empty strings, so an unset location reads as 0, 0 with
 * blank names.
 */
package modelClasses;

/**
 * A position with the city and state (or province) it lies in.
 */
public class GPSLocation {
    private double latitude;
    private double longitude;
    private String city = "";
    private String state = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
