/*
 * Plain serializable holder of a carrier's numeric id, name, text carrier id and address. Its
 * getters and setters read and write the fields with no checks or conversions.
 */
package modelClasses;

import java.io.Serializable;

/**
 * The carrier a driver works for.
 */
public class HosClient implements Serializable {
    /**
     * The numeric hosClientId and the String carrierId are separate values. Neither is derived
     * from the other in this class.
     */
    private int hosClientId;
    private String carrierName = "";
    private String carrierId = "";
    private String carrierAddress = "";

    public String getCarrierAddress() {
        return carrierAddress;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public int getHosClientId() {
        return hosClientId;
    }

    public void setCarrierAddress(String carrierAddress) {
        this.carrierAddress = carrierAddress;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setHosClientId(int hosClientId) {
        this.hosClientId = hosClientId;
    }
}
