/*
 * Carries extra numeric figures attached to an event and a nested EventAnnotationData, exchanged
 * as JSON through Gson under the short keys ad1 to ad6.
 */
package modelClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventAdditionalData implements Serializable {
    @SerializedName("ad1")
    private double onAcumShift;

    @SerializedName("ad2")
    private double onAcumCycle;

    @SerializedName("ad3")
    private double remainingOnAcumCycle;

    @SerializedName("ad5")
    private int transferReferenceId;

    @SerializedName("ad6")
    private double deltaInAllowCondition;

    /**
     * Key ad4 is declared after ad6, but field order does not matter to Gson; only the
     * SerializedName value decides the key.
     */
    @SerializedName("ad4")
    private EventAnnotationData eventAnnotationData;

    /**
     * Gson uses a no-argument constructor when one exists, so keys missing from incoming JSON keep
     * these zero defaults and the non-null annotation object.
     */
    public EventAdditionalData(){
        onAcumShift = 0;
        onAcumCycle = 0;
        remainingOnAcumCycle = 0;
        transferReferenceId = 0;
        deltaInAllowCondition = 0;
        eventAnnotationData = new EventAnnotationData();
    }

    public double getDeltaInAllowCondition() {
        return deltaInAllowCondition;
    }

    public EventAnnotationData getEventAnnotationData() {
        return eventAnnotationData;
    }

    public double getOnAcumCycle() {
        return onAcumCycle;
    }

    public double getOnAcumShift() {
        return onAcumShift;
    }

    public double getRemainingOnAcumCycle() {
        return remainingOnAcumCycle;
    }

    public int getTransferReferenceId() {
        return transferReferenceId;
    }

    public void setDeltaInAllowCondition(double deltaInAllowCondition) {
        this.deltaInAllowCondition = deltaInAllowCondition;
    }

    /**
     * Accepts null, so the non-null annotation set by the constructor is not guaranteed after this
     * call.
     */
    public void setEventAnnotationData(EventAnnotationData eventAnnotationData) {
        this.eventAnnotationData = eventAnnotationData;
    }

    public void setOnAcumCycle(double onAcumCycle) {
        this.onAcumCycle = onAcumCycle;
    }

    public void setOnAcumShift(double onAcumShift) {
        this.onAcumShift = onAcumShift;
    }

    public void setRemainingOnAcumCycle(double remainingOnAcumCycle) {
        this.remainingOnAcumCycle = remainingOnAcumCycle;
    }

    public void setTransferReferenceId(int transferReferenceId) {
        this.transferReferenceId = transferReferenceId;
    }
}
