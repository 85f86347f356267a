/*
 * Maps one row of a shipments query onto its fields; the rest is plain accessors. Start and end
 * are epoch-second longs, and the number has no default, so it stays null until set.
 */
package modelClasses;

import android.database.Cursor;

/**
 * A shipping document the driver carries, from its start until its end (epoch seconds; an end of
 * 0 means still carried).
 */
public class Shipment {
    private int shipmentId;
    private int hosDriverId;
    private String shipmentNumber;
    private long startTimestamp;
    private long endTimestamp;

    public void ConvertToEntity(Cursor cursor) {
        // getColumnIndexOrThrow makes a query that lacks any of the five columns fail with an
        // IllegalArgumentException rather than reading an invalid index.
        setShipmentId(cursor.getInt(cursor.getColumnIndexOrThrow("shipmentId")));
        setHosDriverId(cursor.getInt(cursor.getColumnIndexOrThrow("hosDriverId")));
        setShipmentNumber(cursor.getString(cursor.getColumnIndexOrThrow("shipmentNumber")));
        setStartTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("startTimestamp")));
        setEndTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("endTimestamp")));
    }

    public int getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(int shipmentId) {
        this.shipmentId = shipmentId;
    }

    public int getHosDriverId() {
        return hosDriverId;
    }

    public void setHosDriverId(int hosDriverId) {
        this.hosDriverId = hosDriverId;
    }

    public String getShipmentNumber() {
        return shipmentNumber;
    }

    public void setShipmentNumber(String shipmentNumber) {
        this.shipmentNumber = shipmentNumber;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * Setting a non-zero end marks the shipment as no longer carried. Nothing here checks that the
     * end follows startTimestamp.
     */
    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
