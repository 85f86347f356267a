/*
 * Holds one event and maps it to and from a row of the events table. ConvertToEntity fills every
 * field, eventId included, from the cursor's current row. ConvertToValues builds the ContentValues
 * for a database write from the getters, under the same column names, so a field written and read
 * back lands in the same place. eventId is the one field that only the read side touches. Setters
 * store what they receive without checks. Strings start empty and numbers at zero, so an event
 * written before its setters run stores those defaults.
 */
package modelClasses;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * An ELD event of a driver or of the device (Core.EventType ordinal in eventType). Timestamps are
 * epoch seconds. Duty status changes carry the new and old status ("OFF", "SB", "D", "ON", "PU",
 * "YM") and the recap at the change in hours: dAcum and onAcum (driving and on-duty shift), and
 * offAcumUSA (offAcum in Canada), the consecutive off-duty time that ends at this event. An
 * eventStatus of 1 is an active record. The events table's columns are eventId (the row id) and the
 * keys of ConvertToValues.
 */
public class Event implements Serializable {
    /**
     * Row id of the events table. Only ConvertToEntity and setEventId change it, and
     * ConvertToValues never writes it.
     */
    private long eventId;
    private int hosDriverId;
    private String mobileId = "";
    /**
     * A long in both directions (getLong on read, put with a long on write), so values above
     * 2,147,483,647 keep full precision.
     */
    private long timestamp;
    private int eventSequenceId;
    /**
     * Kept as an int so it goes straight into an integer column. Because the stored number is an
     * enum ordinal, the meaning of stored rows depends on the declaration order of Core.EventType.
     */
    private int eventType;
    private int eventCode;
    private int eventStatus;
    private int eventOrigin;
    /**
     * Status codes travel as plain strings with no check against the known set. An event that is
     * not a duty status change keeps both fields as empty strings unless they are set.
     */
    private String newDriverStatus = "";
    private String oldDriverStatus = "";
    private String tractorNumber = "";
    private String tractorVin = "";
    private String tractorPlate = "";
    private String trailerNumber = "";
    private String trailerPlate = "";
    private String trailer2Number = "";
    private String trailer2Plate = "";
    /**
     * Odometer and engine-hour readings are doubles, so fractional values such as 1234.5 miles are
     * stored and read back as they are.
     */
    private double vehicleMiles;
    private double elapsedEngineHours;
    private double latitude;
    private double longitude;
    /**
     * An int field, read with getInt and put as an int, so the column only ever carries whole
     * units.
     */
    private int distanceLastCoordinates;
    private String location = "";
    private String driverLocationDesc = "";
    private String remark = "";
    /**
     * The two indicators are plain int flags. Their codes and descriptions are separate strings
     * that are not tied to them here.
     */
    private int malFunctionIndicator;
    private int diagnosticIndicator;
    private String malFunctionDiagnosticCode = "";
    private String malFunctionDiagnosticDescription = "";
    private String dataCheckValue = "";
    /**
     * A long like timestamp, and 0 until set or read from a row.
     */
    private long verifiedTime;
    private int exemption;
    private int jurisdictionCode;
    private int hosHeaderId;
    /**
     * The recap values are hours as doubles. For example, two hours fifteen minutes of driving is
     * 2.25 here and in the dAcum column.
     */
    private double dAcum;
    private double onAcum;
    /**
     * offAcum and offAcumUSA are separate fields with separate columns and separate setters.
     * Nothing here keeps them in step.
     */
    private double offAcum;
    private double offAcumUSA;

    /**
     * Reads the row the cursor is on; the column names are the keys of ConvertToValues.
     */
    public void ConvertToEntity(Cursor cursor) {
        // Each column is looked up by name, so the query may list its columns in any order.
        // eventId must be among them even though ConvertToValues never writes it.
        setEventId(cursor.getLong(cursor.getColumnIndex("eventId")));
        setHosDriverId(cursor.getInt(cursor.getColumnIndex("hosDriverId")));
        setMobileId(cursor.getString(cursor.getColumnIndex("mobileId")));
        // Read as a long to match the field. Reading it with getInt would cut off values outside
        // the int range.
        setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setEventSequenceId(cursor.getInt(cursor.getColumnIndex("eventSequenceId")));
        setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
        setEventCode(cursor.getInt(cursor.getColumnIndex("eventCode")));
        setEventStatus(cursor.getInt(cursor.getColumnIndex("eventStatus")));
        setEventOrigin(cursor.getInt(cursor.getColumnIndex("eventOrigin")));
        // Every setter receives whatever the cursor returns for its column, replacing the
        // empty-string default for that field.
        setNewDriverStatus(cursor.getString(cursor.getColumnIndex("newDriverStatus")));
        setOldDriverStatus(cursor.getString(cursor.getColumnIndex("oldDriverStatus")));
        setTractorNumber(cursor.getString(cursor.getColumnIndex("tractorNumber")));
        setTractorVin(cursor.getString(cursor.getColumnIndex("tractorVin")));
        setTractorPlate(cursor.getString(cursor.getColumnIndex("tractorPlate")));
        setTrailerNumber(cursor.getString(cursor.getColumnIndex("trailerNumber")));
        setTrailerPlate(cursor.getString(cursor.getColumnIndex("trailerPlate")));
        setTrailer2Number(cursor.getString(cursor.getColumnIndex("trailer2Number")));
        setTrailer2Plate(cursor.getString(cursor.getColumnIndex("trailer2Plate")));
        setVehicleMiles(cursor.getDouble(cursor.getColumnIndex("vehicleMiles")));
        setElapsedEngineHours(cursor.getDouble(cursor.getColumnIndex("elapsedEngineHours")));
        setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        // Read with getInt to match the int field.
        setDistanceLastCoordinates(cursor.getInt(cursor.getColumnIndex("distanceLastCoordinates")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
        setDriverLocationDesc(cursor.getString(cursor.getColumnIndex("driverLocationDesc")));
        setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        setMalFunctionIndicator(cursor.getInt(cursor.getColumnIndex("malFunctionIndicator")));
        setDiagnosticIndicator(cursor.getInt(cursor.getColumnIndex("diagnosticIndicator")));
        setMalFunctionDiagnosticCode(cursor.getString(cursor.getColumnIndex("malFunctionDiagnosticCode")));
        setMalFunctionDiagnosticDescription(cursor.getString(cursor.getColumnIndex("malFunctionDiagnosticDescription")));
        setDataCheckValue(cursor.getString(cursor.getColumnIndex("dataCheckValue")));
        // Read as a long, the same way timestamp is.
        setVerifiedTime(cursor.getLong(cursor.getColumnIndex("verifiedTime")));
        setExemption(cursor.getInt(cursor.getColumnIndex("exemption")));
        setJurisdictionCode(cursor.getInt(cursor.getColumnIndex("jurisdictionCode")));
        setHosHeaderId(cursor.getInt(cursor.getColumnIndex("hosHeaderId")));
        // Read as doubles, so a recap such as 10.5 on-duty hours comes back as 10.5 and not as 10.
        setdAcum(cursor.getDouble(cursor.getColumnIndex("dAcum")));
        setOnAcum(cursor.getDouble(cursor.getColumnIndex("onAcum")));
        setOffAcum(cursor.getDouble(cursor.getColumnIndex("offAcum")));
        setOffAcumUSA(cursor.getDouble(cursor.getColumnIndex("offAcumUSA")));
    }

    /**
     * Builds a ContentValues with 38 keys, one for each field except eventId, so a write with
     * these values never sets the row id itself.
     */
    public ContentValues ConvertToValues() {
        // A new ContentValues on each call, so a caller can add or drop keys (eventId, for
        // example) without touching this event.
        ContentValues values = new ContentValues();
        values.put("hosDriverId", getHosDriverId());
        values.put("mobileId", getMobileId());
        // put with a long, matching the getLong used by ConvertToEntity.
        values.put("timestamp", getTimestamp());
        values.put("eventSequenceId", getEventSequenceId());
        values.put("eventType", getEventType());
        values.put("eventCode", getEventCode());
        values.put("eventStatus", getEventStatus());
        values.put("eventOrigin", getEventOrigin());
        // Strings go in as they are. An empty status is stored as an empty string, not as NULL.
        values.put("newDriverStatus", getNewDriverStatus());
        values.put("oldDriverStatus", getOldDriverStatus());
        values.put("tractorNumber", getTractorNumber());
        values.put("tractorVin", getTractorVin());
        values.put("tractorPlate", getTractorPlate());
        values.put("trailerNumber", getTrailerNumber());
        values.put("trailerPlate", getTrailerPlate());
        values.put("trailer2Number", getTrailer2Number());
        values.put("trailer2Plate", getTrailer2Plate());
        values.put("vehicleMiles", getVehicleMiles());
        values.put("elapsedEngineHours", getElapsedEngineHours());
        values.put("latitude", getLatitude());
        values.put("longitude", getLongitude());
        // Put as an int, like the getInt used on the read side.
        values.put("distanceLastCoordinates", getDistanceLastCoordinates());
        values.put("location", getLocation());
        values.put("driverLocationDesc", getDriverLocationDesc());
        values.put("remark", getRemark());
        values.put("malFunctionIndicator", getMalFunctionIndicator());
        values.put("diagnosticIndicator", getDiagnosticIndicator());
        values.put("malFunctionDiagnosticCode", getMalFunctionDiagnosticCode());
        values.put("malFunctionDiagnosticDescription", getMalFunctionDiagnosticDescription());
        values.put("dataCheckValue", getDataCheckValue());
        // Long values again, so verifiedTime keeps the same range as timestamp.
        values.put("verifiedTime", getVerifiedTime());
        values.put("exemption", getExemption());
        values.put("jurisdictionCode", getJurisdictionCode());
        values.put("hosHeaderId", getHosHeaderId());
        // These keys match the column names read in ConvertToEntity exactly, including dAcum
        // behind the getter getdAcum.
        values.put("dAcum", getdAcum());
        values.put("onAcum", getOnAcum());
        values.put("offAcum", getOffAcum());
        values.put("offAcumUSA", getOffAcumUSA());
        return values;
    }

    /**
     * Zero for an event built in code until setEventId or ConvertToEntity sets it.
     */
    public long getEventId() {
        return eventId;
    }

    public int getHosDriverId() {
        return hosDriverId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getEventSequenceId() {
        return eventSequenceId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventCode() {
        return eventCode;
    }

    /**
     * Returns the stored code unchanged. Nothing in this class limits it to any range.
     */
    public int getEventStatus() {
        return eventStatus;
    }

    public int getEventOrigin() {
        return eventOrigin;
    }

    public String getNewDriverStatus() {
        return newDriverStatus;
    }

    public String getOldDriverStatus() {
        return oldDriverStatus;
    }

    public String getTractorNumber() {
        return tractorNumber;
    }

    public String getTractorVin() {
        return tractorVin;
    }

    public String getTractorPlate() {
        return tractorPlate;
    }

    public String getTrailerNumber() {
        return trailerNumber;
    }

    public String getTrailerPlate() {
        return trailerPlate;
    }

    public String getTrailer2Number() {
        return trailer2Number;
    }

    public String getTrailer2Plate() {
        return trailer2Plate;
    }

    public double getVehicleMiles() {
        return vehicleMiles;
    }

    public double getElapsedEngineHours() {
        return elapsedEngineHours;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistanceLastCoordinates() {
        return distanceLastCoordinates;
    }

    public String getLocation() {
        return location;
    }

    public String getDriverLocationDesc() {
        return driverLocationDesc;
    }

    public String getRemark() {
        return remark;
    }

    public int getMalFunctionIndicator() {
        return malFunctionIndicator;
    }

    public int getDiagnosticIndicator() {
        return diagnosticIndicator;
    }

    public String getMalFunctionDiagnosticCode() {
        return malFunctionDiagnosticCode;
    }

    public String getMalFunctionDiagnosticDescription() {
        return malFunctionDiagnosticDescription;
    }

    public String getDataCheckValue() {
        return dataCheckValue;
    }

    public long getVerifiedTime() {
        return verifiedTime;
    }

    public int getExemption() {
        return exemption;
    }

    public int getJurisdictionCode() {
        return jurisdictionCode;
    }

    public int getHosHeaderId() {
        return hosHeaderId;
    }

    /**
     * Like setdAcum, this accessor keeps the field's lowercase d. Both go with column dAcum.
     */
    public double getdAcum() {
        return dAcum;
    }

    public double getOnAcum() {
        return onAcum;
    }

    public double getOffAcum() {
        return offAcum;
    }

    /**
     * Returned on its own. No value here is derived from offAcum.
     */
    public double getOffAcumUSA() {
        return offAcumUSA;
    }

    /**
     * The only way besides ConvertToEntity to set the row id. Since ConvertToValues leaves eventId
     * out, changing it does not change what a write stores.
     */
    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setHosDriverId(int hosDriverId) {
        this.hosDriverId = hosDriverId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * Takes a long, so any epoch-second value fits without overflow.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventSequenceId(int eventSequenceId) {
        this.eventSequenceId = eventSequenceId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    /**
     * Any int is accepted. The class gives meaning only to 1.
     */
    public void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    public void setEventOrigin(int eventOrigin) {
        this.eventOrigin = eventOrigin;
    }

    public void setNewDriverStatus(String newDriverStatus) {
        this.newDriverStatus = newDriverStatus;
    }

    public void setOldDriverStatus(String oldDriverStatus) {
        this.oldDriverStatus = oldDriverStatus;
    }

    public void setTractorNumber(String tractorNumber) {
        this.tractorNumber = tractorNumber;
    }

    public void setTractorVin(String tractorVin) {
        this.tractorVin = tractorVin;
    }

    public void setTractorPlate(String tractorPlate) {
        this.tractorPlate = tractorPlate;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
    }

    public void setTrailerPlate(String trailerPlate) {
        this.trailerPlate = trailerPlate;
    }

    public void setTrailer2Number(String trailer2Number) {
        this.trailer2Number = trailer2Number;
    }

    public void setTrailer2Plate(String trailer2Plate) {
        this.trailer2Plate = trailer2Plate;
    }

    public void setVehicleMiles(double vehicleMiles) {
        this.vehicleMiles = vehicleMiles;
    }

    public void setElapsedEngineHours(double elapsedEngineHours) {
        this.elapsedEngineHours = elapsedEngineHours;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistanceLastCoordinates(int distanceLastCoordinates) {
        this.distanceLastCoordinates = distanceLastCoordinates;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDriverLocationDesc(String driverLocationDesc) {
        this.driverLocationDesc = driverLocationDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMalFunctionIndicator(int malFunctionIndicator) {
        this.malFunctionIndicator = malFunctionIndicator;
    }

    public void setDiagnosticIndicator(int diagnosticIndicator) {
        this.diagnosticIndicator = diagnosticIndicator;
    }

    public void setMalFunctionDiagnosticCode(String malFunctionDiagnosticCode) {
        this.malFunctionDiagnosticCode = malFunctionDiagnosticCode;
    }

    public void setMalFunctionDiagnosticDescription(String malFunctionDiagnosticDescription) {
        this.malFunctionDiagnosticDescription = malFunctionDiagnosticDescription;
    }

    public void setDataCheckValue(String dataCheckValue) {
        this.dataCheckValue = dataCheckValue;
    }

    public void setVerifiedTime(long verifiedTime) {
        this.verifiedTime = verifiedTime;
    }

    public void setExemption(int exemption) {
        this.exemption = exemption;
    }

    public void setJurisdictionCode(int jurisdictionCode) {
        this.jurisdictionCode = jurisdictionCode;
    }

    public void setHosHeaderId(int hosHeaderId) {
        this.hosHeaderId = hosHeaderId;
    }

    /**
     * Stores hours as given. No rounding happens here or in ConvertToValues.
     */
    public void setdAcum(double dAcum) {
        this.dAcum = dAcum;
    }

    public void setOnAcum(double onAcum) {
        this.onAcum = onAcum;
    }

    public void setOffAcum(double offAcum) {
        this.offAcum = offAcum;
    }

    /**
     * Set independently of setOffAcum. Each value reaches its own column through ConvertToValues.
     */
    public void setOffAcumUSA(double offAcumUSA) {
        this.offAcumUSA = offAcumUSA;
    }
}
