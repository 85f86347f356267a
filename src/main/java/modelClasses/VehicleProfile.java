/*
 * Holds the equipment profile of one vehicle: a tractor, two sets of trailer fields, mileage
 * values, an ECMDoubleValue for the last ECM mileage reading, and client and asset ids. The
 * no-argument constructor gives every field a non-null default. The full constructor copies its
 * eighteen arguments without checks, so nulls can come in that way. Every other member is a getter
 * or setter over one field, with no derived values or validation.
 */
package modelClasses;

import ecm.data.ECMDoubleValue;

import java.util.Date;

public class VehicleProfile {
    private String tractorNumber;
    private String tractorVin;
    private String tractorLicensePlate;
    private String tractorRegistration;
    private String trailerNumber;
    private String trailerVin;
    private String trailerLicensePlate;
    private String trailerRegistration;
    /**
     * This field is boxed, like the other mileage fields and the ids. A null stored through the
     * full constructor or a setter throws NullPointerException when a caller unboxes it to a
     * primitive.
     */
    private Double visualVehicleMile;
    private Double offsetVehicleMile;
    private Double ecmVehicleMiles;
    private ECMDoubleValue lastEcmVehicleMiles;
    /**
     * A second set of trailer fields, parallel to trailerNumber through trailerRegistration; the
     * default constructor makes all four empty text.
     */
    private String trailerNumber2;
    private String trailerVin2;
    private String trailerLicensePlate2;
    private String trailerRegistration2;
    private Integer hosClientId;
    private Integer hosAssetId;

    public VehicleProfile() {
        this.tractorNumber = "";
        this.tractorVin = "";
        this.tractorLicensePlate = "";
        this.tractorRegistration = "";
        this.trailerNumber = "";
        this.trailerVin = "";
        this.trailerLicensePlate = "";
        this.trailerRegistration = "";
        this.visualVehicleMile = 0.0d;
        this.offsetVehicleMile = 0.0d;
        this.ecmVehicleMiles = 0.0d;
        // Starts from 0.0 paired with new Date(0), the epoch instant, instead of null, so
        // getLastEcmVehicleMiles returns an object on a fresh profile.
        this.lastEcmVehicleMiles = new ECMDoubleValue(0.0d, new Date(0));
        this.trailerNumber2 = "";
        this.trailerVin2 = "";
        this.trailerLicensePlate2 = "";
        this.trailerRegistration2 = "";
        // Sets hosAssetId before hosClientId, the reverse of the full constructor's parameter
        // order; both end up as 0.
        this.hosAssetId = 0;
        this.hosClientId = 0;
    }

    /**
     * Arguments are assigned one to one with no null or range checks. hosClientId comes before
     * hosAssetId and both are Integer, so swapping them at a call site compiles and stores each id
     * in the other's field. The same holds for the many adjacent String arguments.
     */
    public VehicleProfile(String tractorNumber, String tractorVin, String tractorLicensePlate,
                          String tractorRegistration, String trailerNumber, String trailerVin,
                          String trailerLicensePlate, String trailerRegistration, Double visualVehicleMile,
                          Double offsetVehicleMile, Double ecmVehicleMiles, ECMDoubleValue lastEcmVehicleMiles,
                          String trailerNumber2, String trailerVin2, String trailerLicensePlate2,
                          String trailerRegistration2, Integer hosClientId, Integer hosAssetId) {
        this.tractorNumber = tractorNumber;
        this.tractorVin = tractorVin;
        this.tractorLicensePlate = tractorLicensePlate;
        this.tractorRegistration = tractorRegistration;
        this.trailerNumber = trailerNumber;
        this.trailerVin = trailerVin;
        this.trailerLicensePlate = trailerLicensePlate;
        this.trailerRegistration = trailerRegistration;
        this.visualVehicleMile = visualVehicleMile;
        this.offsetVehicleMile = offsetVehicleMile;
        this.ecmVehicleMiles = ecmVehicleMiles;
        // Keeps the caller's ECMDoubleValue reference itself, so the caller and this profile share
        // that object.
        this.lastEcmVehicleMiles = lastEcmVehicleMiles;
        this.trailerNumber2 = trailerNumber2;
        this.trailerVin2 = trailerVin2;
        this.trailerLicensePlate2 = trailerLicensePlate2;
        this.trailerRegistration2 = trailerRegistration2;
        this.hosClientId = hosClientId;
        this.hosAssetId = hosAssetId;
    }

    public Double getEcmVehicleMiles() {
        return this.ecmVehicleMiles;
    }

    /**
     * May return null if the full constructor or setHosAssetId received null.
     */
    public Integer getHosAssetId() {
        return this.hosAssetId;
    }

    public Integer getHosClientId() {
        return this.hosClientId;
    }

    /**
     * Returns the stored reference rather than a copy.
     */
    public ECMDoubleValue getLastEcmVehicleMiles() {
        return this.lastEcmVehicleMiles;
    }

    public Double getOffsetVehicleMile() {
        return this.offsetVehicleMile;
    }

    public String getTractorLicensePlate() {
        return this.tractorLicensePlate;
    }

    public String getTractorNumber() {
        return this.tractorNumber;
    }

    public String getTractorRegistration() {
        return this.tractorRegistration;
    }

    public String getTractorVin() {
        return this.tractorVin;
    }

    public String getTrailerLicensePlate() {
        return this.trailerLicensePlate;
    }

    public String getTrailerLicensePlate2() {
        return this.trailerLicensePlate2;
    }

    public String getTrailerNumber() {
        return this.trailerNumber;
    }

    public String getTrailerNumber2() {
        return this.trailerNumber2;
    }

    public String getTrailerRegistration() {
        return this.trailerRegistration;
    }

    public String getTrailerRegistration2() {
        return this.trailerRegistration2;
    }

    public String getTrailerVin() {
        return this.trailerVin;
    }

    public String getTrailerVin2() {
        return this.trailerVin2;
    }

    public Double getVisualVehicleMile() {
        return this.visualVehicleMile;
    }

    /**
     * Accepts null; unlike the default constructor, setters do not substitute a zero or empty
     * value.
     */
    public void setEcmVehicleMiles(Double ecmVehicleMiles) {
        this.ecmVehicleMiles = ecmVehicleMiles;
    }

    public void setHosAssetId(Integer hosAssetId) {
        this.hosAssetId = hosAssetId;
    }

    /**
     * The parameter is an Integer, so null can be stored here and later returned by
     * getHosClientId.
     */
    public void setHosClientId(Integer hosClientId) {
        this.hosClientId = hosClientId;
    }

    public void setLastEcmVehicleMiles(ECMDoubleValue lastEcmVehicleMiles) {
        this.lastEcmVehicleMiles = lastEcmVehicleMiles;
    }

    public void setOffsetVehicleMile(Double offsetVehicleMile) {
        this.offsetVehicleMile = offsetVehicleMile;
    }

    public void setTractorLicensePlate(String tractorLicensePlate) {
        this.tractorLicensePlate = tractorLicensePlate;
    }

    public void setTractorNumber(String tractorNumber) {
        this.tractorNumber = tractorNumber;
    }

    public void setTractorRegistration(String tractorRegistration) {
        this.tractorRegistration = tractorRegistration;
    }

    public void setTractorVin(String tractorVin) {
        this.tractorVin = tractorVin;
    }

    public void setTrailerLicensePlate(String trailerLicensePlate) {
        this.trailerLicensePlate = trailerLicensePlate;
    }

    public void setTrailerLicensePlate2(String trailerLicensePlate2) {
        this.trailerLicensePlate2 = trailerLicensePlate2;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
    }

    public void setTrailerNumber2(String trailerNumber2) {
        this.trailerNumber2 = trailerNumber2;
    }

    public void setTrailerRegistration(String trailerRegistration) {
        this.trailerRegistration = trailerRegistration;
    }

    public void setTrailerRegistration2(String trailerRegistration2) {
        this.trailerRegistration2 = trailerRegistration2;
    }

    public void setTrailerVin(String trailerVin) {
        this.trailerVin = trailerVin;
    }

    public void setTrailerVin2(String trailerVin2) {
        this.trailerVin2 = trailerVin2;
    }

    /**
     * Stores the value as given; this class computes nothing from visualVehicleMile,
     * offsetVehicleMile or ecmVehicleMiles.
     */
    public void setVisualVehicleMile(Double visualVehicleMile) {
        this.visualVehicleMile = visualVehicleMile;
    }
}
