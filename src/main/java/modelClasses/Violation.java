package modelClasses;

import java.io.Serializable;

/**
 * An hours-of-service violation: the code from EventManagerUtil's tables, the epoch second at which
 * the limit was passed and a short text.
 */
public class Violation implements Serializable {
    private int violationCode;
    private long violationTimestamp;
    private String violation = "";

    public Violation(int violationCode, long violationTimestamp, String violation) {
        this.violationCode = violationCode;
        this.violationTimestamp = violationTimestamp;
        this.violation = violation;
    }

    public String getViolation() {
        return violation;
    }

    public int getViolationCode() {
        return violationCode;
    }

    public long getViolationTimestamp() {
        return violationTimestamp;
    }

    public void setViolation(String violation) {
        this.violation = violation;
    }

    public void setViolationCode(int violationCode) {
        this.violationCode = violationCode;
    }

    public void setViolationTimestamp(long violationTimestamp) {
        this.violationTimestamp = violationTimestamp;
    }
}
