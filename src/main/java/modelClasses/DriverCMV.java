/*
 * Plain holder of a driver's numeric id and first and last name, read and written through
 * accessors that do no checks. Until set, the id is 0 and both names are empty strings.
 */
package modelClasses;

/**
 * A driver who has records on a CMV: id and name.
 */
public class DriverCMV {
    private int hosDriverId;
    private String firstName = "";
    private String lastName = "";

    public int getHosDriverId() {
        return hosDriverId;
    }

    public void setHosDriverId(int hosDriverId) {
        this.hosDriverId = hosDriverId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
