/*
 * Holds one driver's account, rule-set, unit, home-base and exemption settings, and converts them
 * between four forms. A server DriverResponse is copied in by ConvertResponseToValues, and a
 * database Cursor row is read in by ConvertToEntity. ConvertToValues builds ContentValues for
 * writing a row, and ConvertToJSON builds a compact JSONObject. The Cursor and ContentValues
 * conversions share one set of column names, so a row written by ConvertToValues is read back
 * field for field by ConvertToEntity. The embedded HomeBase is flattened into four columns and is
 * recreated on demand by each of the three conversions that touch it. TimeZone and TimeZoneName
 * turn the numeric code kept in timeZone into a zone id or a display name.
 */
package modelClasses;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;

import modelClasses.responses.DriverResponse;

import org.json.JSONObject;

import utils.MySingleton;
import utils.Utils;

public class Driver implements Serializable {
    private int hosClientId;
    private int hosDriverId;
    private String hosUserName;
    private String hosPassword;
    private String firstName;
    private String lastName;
    private int ruleSet;
    private String ruleSetName;
    /**
     * Numeric zone code kept as text; TimeZone and TimeZoneName parse it and fall back to Eastern
     * when it is null or not a whole number.
     */
    private String timeZone;
    private int active;
    private int personalUse;
    private int yardMove;
    private int exemption;
    private int startedLogin;
    private String licenseState;
    private String licenseNumber;
    private int logged;
    private int eldOperatingMode;
    private int distanceUnitCode;
    private int fuelUnitCode;
    private int starting24hTime;
    private int adverseConditions;
    private long ruleSetTimestamp;
    private int wiFi;
    /**
     * Set by the constructor, but setHomeBase accepts null, so the conversion methods check it and
     * create a new HomeBase before use.
     */
    private HomeBase homeBase;
    private int allowExemptionSelection;
    private int jurisdictionCode;
    private String reasonExemption;
    /**
     * Boxed, unlike the other int flags, so it can hold null when set that way through
     * setCanadaEnabled or copied from a response.
     */
    private Integer canadaEnabled;

    /**
     * Starts from empty strings and zeros so a new Driver has usable values before any data
     * arrives. hosUserName and timeZone are left null, and the license number is seeded with the
     * mobile id from MySingleton until a real one is set.
     */
    public Driver(){
        hosClientId = 0;
        hosDriverId = 0;
        hosPassword = "";
        firstName = "";
        lastName = "";
        adverseConditions = 0;
        homeBase = new HomeBase();
        allowExemptionSelection = 0;
        jurisdictionCode = 0;
        reasonExemption = "";
        licenseState = "";
        licenseNumber = MySingleton.getInstance().getMobileId();
        ruleSetName = "";
        canadaEnabled = 0;
    }

    /**
     * Copies a server DriverResponse into this object, overwriting most fields. Some values are
     * forced rather than copied: the password is blanked, active, startedLogin and logged become
     * 1, and adverseConditions is reset to 0. Any exception, for example from a null
     * getHosClient(), is logged to Crashlytics and swallowed. The fields set before the failure
     * keep their new values and the later ones keep their old values, and the caller gets no sign
     * of the partial copy.
     */
    public void ConvertResponseToValues(DriverResponse driverResponse){
        try {
            setHosClientId(driverResponse.getHosClient().getHosClientId());
            setHosDriverId(driverResponse.getHosDriverId());
            setHosUserName(driverResponse.getHosUserName());
            setHosPassword("");
            setFirstName(driverResponse.getFirstName());
            setLastName(driverResponse.getLastName());
            setRuleSet(driverResponse.getRuleSet());
            setRuleSetName(driverResponse.getRuleSetName());
            setTimeZone(driverResponse.getTimeZone());
            setActive(1);
            setPersonalUse(driverResponse.getPersonalUse());
            setYardMove(driverResponse.getYardMove());
            setExemption(driverResponse.getExemption());
            setStartedLogin(1);
            setLicenseState(driverResponse.getLicenseState());
            setLicenseNumber(driverResponse.getLicenseNumber());
            setLogged(1);
            setEldOperatingMode(driverResponse.getEldOperatingMode());
            setDistanceUnitCode(driverResponse.getDistanceUnitCode());
            setFuelUnitCode(driverResponse.getFuelUnitCode());
            setStarting24hTime(driverResponse.getStarting24hTime());
            setAdverseConditions(0);
            setRuleSetTimestamp(driverResponse.getRuleSetTimestamp());
            setWiFi(driverResponse.getWiFi());
            // The existing HomeBase object is updated in place rather than replaced, so a
            // reference obtained earlier from getHomeBase sees the new values.
            if(homeBase == null)
                homeBase = new HomeBase();
            // A response without a home base leaves the previous one untouched instead of clearing
            // it.
            if(driverResponse.getHomeBase() != null){
                homeBase.setHomeBaseAddress(driverResponse.getHomeBase().getHomeBaseAddress());
                homeBase.setHomeBaseLatitude(driverResponse.getHomeBase().getHomeBaseLatitude());
                homeBase.setHomeBaseLongitude(driverResponse.getHomeBase().getHomeBaseLongitude());
                homeBase.setHomeBaseName(driverResponse.getHomeBase().getHomeBaseName());
            }
            setAllowExemptionSelection(driverResponse.getAllowExemptionSelection());
            setJurisdictionCode(driverResponse.getJurisdictionCode());
            setReasonExemption(driverResponse.getReasonExemption());
            setCanadaEnabled(driverResponse.getCanadaEnabled());
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log("Driver:ConvertResponseToValues: "+e.getMessage());
        }

    }

    /**
     * Fills every field from the cursor's current row. The caller must have moved the cursor onto
     * a row, and that row must hold each column named here, which are the same keys
     * ConvertToValues writes. Unlike ConvertResponseToValues there is no try block, so a read
     * failure reaches the caller.
     */
    public void ConvertToEntity(Cursor cursor){
        setHosClientId(cursor.getInt(cursor.getColumnIndex("hosClientId")));
        setHosDriverId(cursor.getInt(cursor.getColumnIndex("hosDriverId")));
        setHosUserName(cursor.getString(cursor.getColumnIndex("hosUserName")));
        setHosPassword(cursor.getString(cursor.getColumnIndex("hosPassword")));
        setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
        setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
        setRuleSet(cursor.getInt(cursor.getColumnIndex("ruleSet")));
        setRuleSetName(cursor.getString(cursor.getColumnIndex("ruleSetName")));
        setTimeZone(cursor.getString(cursor.getColumnIndex("timeZone")));
        setActive(cursor.getInt(cursor.getColumnIndex("active")));
        setPersonalUse(cursor.getInt(cursor.getColumnIndex("personalUse")));
        setYardMove(cursor.getInt(cursor.getColumnIndex("yardMove")));
        setExemption(cursor.getInt(cursor.getColumnIndex("exemption")));
        setStartedLogin(cursor.getInt(cursor.getColumnIndex("startedLogin")));
        setLicenseState(cursor.getString(cursor.getColumnIndex("licenseState")));
        setLicenseNumber(cursor.getString(cursor.getColumnIndex("licenseNumber")));
        setLogged(cursor.getInt(cursor.getColumnIndex("logged")));
        setEldOperatingMode(cursor.getInt(cursor.getColumnIndex("eldOperatingMode")));
        setDistanceUnitCode(cursor.getInt(cursor.getColumnIndex("distanceUnitCode")));
        setFuelUnitCode(cursor.getInt(cursor.getColumnIndex("fuelUnitCode")));
        setStarting24hTime(cursor.getInt(cursor.getColumnIndex("starting24hTime")));
        setAdverseConditions(cursor.getInt(cursor.getColumnIndex("adverseConditions")));
        setRuleSetTimestamp(cursor.getLong(cursor.getColumnIndex("ruleSetTimestamp")));
        // The column is spelled wifi in lower case, matching the key ConvertToValues writes, not
        // the field name wiFi.
        setWiFi(cursor.getInt(cursor.getColumnIndex("wifi")));
        // Recreated if setHomeBase(null) cleared it, so the four flattened home-base columns
        // always have an object to land in.
        if(homeBase == null)
            homeBase = new HomeBase();
        homeBase.setHomeBaseAddress(cursor.getString(cursor.getColumnIndex("homeBaseAddress")));
        homeBase.setHomeBaseLatitude(cursor.getDouble(cursor.getColumnIndex("homeBaseLatitude")));
        homeBase.setHomeBaseLongitude(cursor.getDouble(cursor.getColumnIndex("homeBaseLongitude")));
        homeBase.setHomeBaseName(cursor.getString(cursor.getColumnIndex("homeBaseName")));
        setAllowExemptionSelection(cursor.getInt(cursor.getColumnIndex("allowExemptionSelection")));
        setJurisdictionCode(cursor.getInt(cursor.getColumnIndex("jurisdictionCode")));
        setReasonExemption(cursor.getString(cursor.getColumnIndex("reasonExemption")));
        setCanadaEnabled(cursor.getInt(cursor.getColumnIndex("canadaEnabled")));
    }

    /**
     * Builds the short-key payload from nine fields only: driver id, rule set, distance and fuel
     * unit codes, rule-set timestamp, exemption, jurisdiction, exemption reason and the Canada
     * flag. Names, credentials and home base are left out. If any put fails it logs through
     * Utils.CreateLogFile and returns null instead of throwing, so callers must check the result.
     */
    public JSONObject ConvertToJSON(){
        try{
            JSONObject json = new JSONObject();
            json.put("d1", getHosDriverId());
            json.put("d5", getRuleSet());
            json.put("d15", getDistanceUnitCode());
            json.put("d16", getFuelUnitCode());
            json.put("d18", getRuleSetTimestamp());
            json.put("d10", getExemption());
            json.put("d21", getJurisdictionCode());
            json.put("d22", getReasonExemption());
            json.put("d24", getCanadaEnabled());
            return json;
        }catch (Exception ex){
            Utils.CreateLogFile("Driver.ConvertToJSON: "+ex.getMessage());
            return null;
        }
    }

    /**
     * Produces one row of column values, the inverse of ConvertToEntity, under the same column
     * names. It is not read-only: a null homeBase is replaced by a new HomeBase on this object
     * before its four columns are read.
     */
    public ContentValues ConvertToValues(){
        ContentValues values = new ContentValues();
        values.put("hosClientId", getHosClientId());
        values.put("hosDriverId", getHosDriverId());
        values.put("hosUserName", getHosUserName());
        values.put("hosPassword", getHosPassword());
        values.put("firstName", getFirstName());
        values.put("lastName", getLastName());
        values.put("ruleSet", getRuleSet());
        values.put("ruleSetName", getRuleSetName());
        values.put("timeZone", getTimeZone());
        values.put("active", getActive());
        values.put("personalUse", getPersonalUse());
        values.put("yardMove", getYardMove());
        values.put("exemption", getExemption());
        values.put("startedLogin", getStartedLogin());
        values.put("licenseState", getLicenseState());
        values.put("licenseNumber", getLicenseNumber());
        values.put("logged", getLogged());
        values.put("eldOperatingMode", getEldOperatingMode());
        values.put("distanceUnitCode", getDistanceUnitCode());
        values.put("fuelUnitCode", getFuelUnitCode());
        values.put("starting24hTime", getStarting24hTime());
        values.put("adverseConditions", getAdverseConditions());
        values.put("ruleSetTimestamp", getRuleSetTimestamp());
        values.put("wifi", getWiFi());
        values.put("allowExemptionSelection", getAllowExemptionSelection());
        if(homeBase == null)
            homeBase = new HomeBase();
        values.put("homeBaseAddress", getHomeBase().getHomeBaseAddress());
        values.put("homeBaseLatitude", getHomeBase().getHomeBaseLatitude());
        values.put("homeBaseLongitude", getHomeBase().getHomeBaseLongitude());
        values.put("homeBaseName", getHomeBase().getHomeBaseName());
        values.put("jurisdictionCode", getJurisdictionCode());
        values.put("reasonExemption", getReasonExemption());
        values.put("canadaEnabled", getCanadaEnabled());
        return values;
    }

    /**
     * Maps the numeric code in timeZone to a zone id: 1 Central, 2 Mountain, 3 Pacific, 4 Alaska,
     * 5 Hawaii, 6 Canada/Atlantic, 7 Arizona. Any other number, a null, or text that is not an
     * integer gives US/Eastern. For example "3" returns US/Pacific, while "abc" fails parsing,
     * becomes 0 and returns US/Eastern.
     */
    public String TimeZone(){
        int timeZoneId;
        try{
            timeZoneId = Integer.parseInt(getTimeZone());
        }catch (Exception ex){
            timeZoneId = 0;
        }
        switch (timeZoneId){
            case 7:
                return "US/Arizona";
            case 1:
                return "US/Central";
            case 2:
                return "US/Mountain";
            case 3:
                return "US/Pacific";
            case 4:
                return "US/Alaska";
            case 5:
                return "US/Hawaii";
            case 6:
                return "Canada/Atlantic";
            default:
                return "US/Eastern";
        }
    }

    /**
     * Uses the same code table as TimeZone but returns a short display name, so a code added to
     * one switch needs the same case in the other. For example "6" gives Atlantic here and
     * Canada/Atlantic there. " 2" with a leading space fails parseInt, which does not trim, and
     * gives Eastern.
     */
    public String TimeZoneName(){
        int timeZoneId;
        try{
            timeZoneId = Integer.parseInt(getTimeZone());
        }catch (Exception ex){
            timeZoneId = 0;
        }
        switch (timeZoneId){
            case 7:
                return "Arizona";
            case 1:
                return "Central";
            case 2:
                return "Mountain";
            case 3:
                return "Pacific";
            case 4:
                return "Alaska";
            case 5:
                return "Hawaii";
            case 6:
                return "Atlantic";
            default:
                return "Eastern";
        }
    }

    public int getActive() {
        return active;
    }

    public int getAdverseConditions() {
        return adverseConditions;
    }

    public int getAllowExemptionSelection() {
        return allowExemptionSelection;
    }

    public int getDistanceUnitCode() {
        return distanceUnitCode;
    }

    public int getEldOperatingMode() {
        return eldOperatingMode;
    }

    public int getExemption() {
        return exemption;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFuelUnitCode() {
        return fuelUnitCode;
    }

    public HomeBase getHomeBase() {
        return homeBase;
    }

    public int getHosClientId() {
        return hosClientId;
    }

    public int getHosDriverId() {
        return hosDriverId;
    }

    public String getHosPassword() {
        return hosPassword;
    }

    public String getHosUserName() {
        return hosUserName;
    }

    public int getJurisdictionCode() {
        return jurisdictionCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public int getLogged() {
        return logged;
    }

    public int getPersonalUse() {
        return personalUse;
    }

    public String getReasonExemption() {
        return reasonExemption;
    }

    public int getRuleSet() {
        return ruleSet;
    }

    public String getRuleSetName() {
        return ruleSetName;
    }

    public long getRuleSetTimestamp() {
        return ruleSetTimestamp;
    }

    public int getStartedLogin() {
        return startedLogin;
    }

    public int getStarting24hTime() {
        return starting24hTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getWiFi() {
        return wiFi;
    }

    public int getYardMove() {
        return yardMove;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setAdverseConditions(int adverseConditions) {
        this.adverseConditions = adverseConditions;
    }

    public void setAllowExemptionSelection(int allowExemptionSelection) {
        this.allowExemptionSelection = allowExemptionSelection;
    }

    public void setDistanceUnitCode(int distanceUnitCode) {
        this.distanceUnitCode = distanceUnitCode;
    }

    public void setEldOperatingMode(int eldOperatingMode) {
        this.eldOperatingMode = eldOperatingMode;
    }

    public void setExemption(int exemption) {
        this.exemption = exemption;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFuelUnitCode(int fuelUnitCode) {
        this.fuelUnitCode = fuelUnitCode;
    }

    public void setHomeBase(HomeBase homeBase) {
        this.homeBase = homeBase;
    }

    public void setHosClientId(int hosClientId) {
        this.hosClientId = hosClientId;
    }

    public void setHosDriverId(int hosDriverId) {
        this.hosDriverId = hosDriverId;
    }

    public void setHosPassword(String hosPassword) {
        this.hosPassword = hosPassword;
    }

    public void setHosUserName(String hosUserName) {
        this.hosUserName = hosUserName;
    }

    public void setJurisdictionCode(int jurisdictionCode) {
        this.jurisdictionCode = jurisdictionCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

    public void setLogged(int logged) {
        this.logged = logged;
    }

    public void setPersonalUse(int personalUse) {
        this.personalUse = personalUse;
    }

    public void setReasonExemption(String reasonExemption) {
        this.reasonExemption = reasonExemption;
    }

    public void setRuleSet(int ruleSet) {
        this.ruleSet = ruleSet;
    }

    public void setRuleSetName(String ruleSetName) {
        this.ruleSetName = ruleSetName;
    }

    public void setRuleSetTimestamp(long ruleSetTimestamp) {
        this.ruleSetTimestamp = ruleSetTimestamp;
    }

    public void setStartedLogin(int startedLogin) {
        this.startedLogin = startedLogin;
    }

    public void setStarting24hTime(int starting24hTime) {
        this.starting24hTime = starting24hTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setWiFi(int wiFi) {
        this.wiFi = wiFi;
    }

    public void setYardMove(int yardMove) {
        this.yardMove = yardMove;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it into an int would then throw
     * NullPointerException.
     */
    public Integer getCanadaEnabled() {
        return canadaEnabled;
    }

    public void setCanadaEnabled(Integer canadaEnabled) {
        this.canadaEnabled = canadaEnabled;
    }
}
