/*
 * Plain holder of one driver's recap with no logic beyond copying values. ConvertToEntity fills it
 * from the row a cursor is on, and ConvertToValues produces the values to write. Both methods use
 * the same sixteen column names. A field added here must be added under the same key in both
 * methods, or it will be lost between a save and a reload.
 */
package modelClasses;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A driver's recap after the last duty status change: shift, cycle and 24-hour day start (epoch
 * seconds), driving and on-duty shift and on-duty cycle totals (hours), last 30-minute break, the US
 * split flag (offSplit 1: an off period of 2 h or more in this shift) and Canada's sleeper split
 * hours, deferral day and daily off-duty counters. The recaps table's columns are the keys of
 * ConvertToValues, one row per driver.
 */
public class DriverAcum implements Serializable {
    /**
     * Written by ConvertToValues like every other field, so an update built from those values sets
     * the id column as well.
     */
    private int hosDriverId;
    /**
     * Epoch seconds, the unit of Event timestamps and of the now values the rule code builds from
     * System.currentTimeMillis() / 1000.
     */
    private long shiftStartTimestamp;
    private long cycleStartTimestamp;
    private long dayStartTimestamp;
    /**
     * Totals are hours as doubles so part hours are kept: 90 minutes of driving is 1.5.
     */
    private double drvShiftAcum;
    private double onShiftAcum;
    private double onCycleAcum;
    private long lastBreakTimestamp;
    /**
     * Kept as an int, not a boolean, and written as a number; nothing here restricts it to 0 or 1.
     */
    private int offSplit;
    private double sbSplitDuration;
    /**
     * ViolationManager passes this, with the driver's jurisdiction code, to pick the daily driving
     * violation code.
     */
    private int deferralDay;
    private long longHaulTimestamp;
    private double offDailyAcum;
    private double sbDailyAcum;
    private double off10HDaily;
    private double off2HDailyAcum;

    /**
     * Reads the row the cursor is on; the column names are the keys of ConvertToValues.
     */
    public void ConvertToEntity(Cursor cursor) {
        // The cursor must already be on a row; getColumnIndex returns -1 for a column the query
        // did not select, so the query has to include every column read here.
        setHosDriverId(cursor.getInt(cursor.getColumnIndex("hosDriverId")));
        setShiftStartTimestamp(cursor.getLong(cursor.getColumnIndex("shiftStartTimestamp")));
        setCycleStartTimestamp(cursor.getLong(cursor.getColumnIndex("cycleStartTimestamp")));
        setDayStartTimestamp(cursor.getLong(cursor.getColumnIndex("dayStartTimestamp")));
        setDrvShiftAcum(cursor.getDouble(cursor.getColumnIndex("drvShiftAcum")));
        setOnShiftAcum(cursor.getDouble(cursor.getColumnIndex("onShiftAcum")));
        setOnCycleAcum(cursor.getDouble(cursor.getColumnIndex("onCycleAcum")));
        setLastBreakTimestamp(cursor.getLong(cursor.getColumnIndex("lastBreakTimestamp")));
        setOffSplit(cursor.getInt(cursor.getColumnIndex("offSplit")));
        setSbSplitDuration(cursor.getDouble(cursor.getColumnIndex("sbSplitDuration")));
        setDeferralDay(cursor.getInt(cursor.getColumnIndex("deferralDay")));
        setLongHaulTimestamp(cursor.getLong(cursor.getColumnIndex("longHaulTimestamp")));
        setOffDailyAcum(cursor.getDouble(cursor.getColumnIndex("offDailyAcum")));
        setSbDailyAcum(cursor.getDouble(cursor.getColumnIndex("sbDailyAcum")));
        setOff10HDaily(cursor.getDouble(cursor.getColumnIndex("off10HDaily")));
        setOff2HDailyAcum(cursor.getDouble(cursor.getColumnIndex("off2HDailyAcum")));
    }

    /**
     * Numbers are stored as their boxed types (Integer, Long, Double), one key per field; all
     * sixteen fields are written, none skipped when zero.
     */
    public ContentValues ConvertToValues() {
        ContentValues values = new ContentValues();
        values.put("hosDriverId", getHosDriverId());
        values.put("shiftStartTimestamp", getShiftStartTimestamp());
        values.put("cycleStartTimestamp", getCycleStartTimestamp());
        values.put("dayStartTimestamp", getDayStartTimestamp());
        values.put("drvShiftAcum", getDrvShiftAcum());
        values.put("onShiftAcum", getOnShiftAcum());
        values.put("onCycleAcum", getOnCycleAcum());
        values.put("lastBreakTimestamp", getLastBreakTimestamp());
        values.put("offSplit", getOffSplit());
        values.put("sbSplitDuration", getSbSplitDuration());
        values.put("deferralDay", getDeferralDay());
        values.put("longHaulTimestamp", getLongHaulTimestamp());
        values.put("offDailyAcum", getOffDailyAcum());
        values.put("sbDailyAcum", getSbDailyAcum());
        values.put("off10HDaily", getOff10HDaily());
        values.put("off2HDailyAcum", getOff2HDailyAcum());
        return values;
    }

    public int getHosDriverId() {
        return hosDriverId;
    }

    public long getShiftStartTimestamp() {
        return shiftStartTimestamp;
    }

    public long getCycleStartTimestamp() {
        return cycleStartTimestamp;
    }

    public long getDayStartTimestamp() {
        return dayStartTimestamp;
    }

    public double getDrvShiftAcum() {
        return drvShiftAcum;
    }

    public double getOnShiftAcum() {
        return onShiftAcum;
    }

    public double getOnCycleAcum() {
        return onCycleAcum;
    }

    public long getLastBreakTimestamp() {
        return lastBreakTimestamp;
    }

    public int getOffSplit() {
        return offSplit;
    }

    public double getSbSplitDuration() {
        return sbSplitDuration;
    }

    public int getDeferralDay() {
        return deferralDay;
    }

    public long getLongHaulTimestamp() {
        return longHaulTimestamp;
    }

    public double getOffDailyAcum() {
        return offDailyAcum;
    }

    public double getSbDailyAcum() {
        return sbDailyAcum;
    }

    public double getOff10HDaily() {
        return off10HDaily;
    }

    public double getOff2HDailyAcum() {
        return off2HDailyAcum;
    }

    /**
     * Setters store values unchecked; the recap returned by the Canadian
     * updateValuesForNewDutyStatusChange has been changed only in memory until something writes
     * it.
     */
    public void setHosDriverId(int hosDriverId) {
        this.hosDriverId = hosDriverId;
    }

    public void setShiftStartTimestamp(long shiftStartTimestamp) {
        this.shiftStartTimestamp = shiftStartTimestamp;
    }

    public void setCycleStartTimestamp(long cycleStartTimestamp) {
        this.cycleStartTimestamp = cycleStartTimestamp;
    }

    public void setDayStartTimestamp(long dayStartTimestamp) {
        this.dayStartTimestamp = dayStartTimestamp;
    }

    public void setDrvShiftAcum(double drvShiftAcum) {
        this.drvShiftAcum = drvShiftAcum;
    }

    public void setOnShiftAcum(double onShiftAcum) {
        this.onShiftAcum = onShiftAcum;
    }

    public void setOnCycleAcum(double onCycleAcum) {
        this.onCycleAcum = onCycleAcum;
    }

    public void setLastBreakTimestamp(long lastBreakTimestamp) {
        this.lastBreakTimestamp = lastBreakTimestamp;
    }

    public void setOffSplit(int offSplit) {
        this.offSplit = offSplit;
    }

    public void setSbSplitDuration(double sbSplitDuration) {
        this.sbSplitDuration = sbSplitDuration;
    }

    public void setDeferralDay(int deferralDay) {
        this.deferralDay = deferralDay;
    }

    public void setLongHaulTimestamp(long longHaulTimestamp) {
        this.longHaulTimestamp = longHaulTimestamp;
    }

    public void setOffDailyAcum(double offDailyAcum) {
        this.offDailyAcum = offDailyAcum;
    }

    public void setSbDailyAcum(double sbDailyAcum) {
        this.sbDailyAcum = sbDailyAcum;
    }

    public void setOff10HDaily(double off10HDaily) {
        this.off10HDaily = off10HDaily;
    }

    public void setOff2HDailyAcum(double off2HDailyAcum) {
        this.off2HDailyAcum = off2HDailyAcum;
    }
}
