/*
 * Plain holder for the status widget's values, filled through setters and read back by getters
 * with no checks. The three current amounts are doubles shown against int limits. The next
 * violation and the time in status arrive as ready-made strings, so any formatting happens before
 * they are set.
 */
package modelClasses;

/**
 * What the status widget shows for the active driver: the current amounts against their limits,
 * the next violation, the time in the current status and the device links.
 */
public class WidgetStatus {
    /**
     * The flags start false, so a widget built before its values are set shows both device links
     * as inactive.
     */
    private boolean principalActivityShow = false;
    private boolean activeECM = false;
    private boolean activeBluetooth = false;
    /**
     * Current amounts can hold fractions; for example, 6.5 can be shown against a driving limit of
     * 11. The limits below are whole numbers.
     */
    private double currentAmountDriving = 0;
    private double currentAmountShift = 0;
    private double currentAmountCycle = 0;
    /**
     * These limits are ints, so a limit with a fraction cannot be stored here. They start at 0
     * until set.
     */
    private int drivingShiftHoursAmount = 0;
    private int onDutyShiftHoursAmount = 0;
    private int cycleHoursAmount = 0;
    /**
     * Texts start empty, so an unset widget shows blank fields rather than null.
     */
    private String nextViolation = "";
    private String timeStatus = "";
    private String userName = "";

    public double getCurrentAmountCycle() {
        return currentAmountCycle;
    }

    public double getCurrentAmountDriving() {
        return currentAmountDriving;
    }

    public double getCurrentAmountShift() {
        return currentAmountShift;
    }

    public int getCycleHoursAmount() {
        return cycleHoursAmount;
    }

    public int getDrivingShiftHoursAmount() {
        return drivingShiftHoursAmount;
    }

    public String getNextViolation() {
        return nextViolation;
    }

    public int getOnDutyShiftHoursAmount() {
        return onDutyShiftHoursAmount;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActiveBluetooth() {
        return activeBluetooth;
    }

    public boolean isActiveECM() {
        return activeECM;
    }

    public boolean isPrincipalActivityShow() {
        return principalActivityShow;
    }

    public void setActiveBluetooth(boolean activeBluetooth) {
        this.activeBluetooth = activeBluetooth;
    }

    public void setActiveECM(boolean activeECM) {
        this.activeECM = activeECM;
    }

    public void setCurrentAmountCycle(double currentAmountCycle) {
        this.currentAmountCycle = currentAmountCycle;
    }

    /**
     * Stored as given. Nothing here compares the amount with drivingShiftHoursAmount or caps it at
     * that limit.
     */
    public void setCurrentAmountDriving(double currentAmountDriving) {
        this.currentAmountDriving = currentAmountDriving;
    }

    public void setCurrentAmountShift(double currentAmountShift) {
        this.currentAmountShift = currentAmountShift;
    }

    public void setCycleHoursAmount(int cycleHoursAmount) {
        this.cycleHoursAmount = cycleHoursAmount;
    }

    public void setDrivingShiftHoursAmount(int drivingShiftHoursAmount) {
        this.drivingShiftHoursAmount = drivingShiftHoursAmount;
    }

    /**
     * Takes the text as it is. Nothing in this class builds it or checks its format.
     */
    public void setNextViolation(String nextViolation) {
        this.nextViolation = nextViolation;
    }

    public void setOnDutyShiftHoursAmount(int onDutyShiftHoursAmount) {
        this.onDutyShiftHoursAmount = onDutyShiftHoursAmount;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
