/*
 * Groups the state of a movement check into one mutable holder. It has four MovementSnapshot slots
 * (first and last in motion, first and last stopped), the last known Locations while idle and
 * while moving, and a flag for whether the ECM data is valid. It has no logic of its own: callers
 * fill it through the constructor, read it through the getters and replace single values through
 * the setters.
 */
package modelClasses;

import android.location.Location;

/**
 * Unlike Driver and EventAdditionalData, this class is not Serializable.
 */
public class MovementProcess {
    private MovementSnapshot firstInMotion;
    private MovementSnapshot lastInMotion;
    private MovementSnapshot firstStopped;
    private MovementSnapshot lastStopped;
    private Location lastIdleKnownLocation;
    private Location lastMovementKnownLocation;
    private boolean isECMValid;

    /**
     * Stores every argument as given, with no null checks. The Location objects are kept by
     * reference, not copied, so later changes a caller makes to them show up here.
     */
    public MovementProcess(MovementSnapshot firstInMotion, MovementSnapshot lastInMotion, MovementSnapshot firstStopped,
                           MovementSnapshot lastStopped, Location lastIdleKnownLocation, Location lastMovementKnownLocation,
                           boolean isECMValid){
        this.firstInMotion = firstInMotion;
        this.lastInMotion = lastInMotion;
        this.firstStopped = firstStopped;
        this.lastStopped = lastStopped;
        this.lastIdleKnownLocation = lastIdleKnownLocation;
        this.lastMovementKnownLocation = lastMovementKnownLocation;
        this.isECMValid = isECMValid;
    }

    public MovementSnapshot getFirstInMotion() {
        return firstInMotion;
    }

    public MovementSnapshot getFirstStopped() {
        return firstStopped;
    }

    public Location getLastIdleKnownLocation() {
        return lastIdleKnownLocation;
    }

    public MovementSnapshot getLastInMotion() {
        return lastInMotion;
    }

    public Location getLastMovementKnownLocation() {
        return lastMovementKnownLocation;
    }

    public MovementSnapshot getLastStopped() {
        return lastStopped;
    }

    public boolean isECMValid() {
        return isECMValid;
    }

    /**
     * Changes only the flag; the snapshots and locations keep whatever they hold.
     */
    public void setECMValid(boolean ECMValid) {
        isECMValid = ECMValid;
    }

    public void setFirstInMotion(MovementSnapshot firstInMotion) {
        this.firstInMotion = firstInMotion;
    }

    public void setFirstStopped(MovementSnapshot firstStopped) {
        this.firstStopped = firstStopped;
    }

    public void setLastIdleKnownLocation(Location lastIdleKnownLocation) {
        this.lastIdleKnownLocation = lastIdleKnownLocation;
    }

    public void setLastInMotion(MovementSnapshot lastInMotion) {
        this.lastInMotion = lastInMotion;
    }

    public void setLastMovementKnownLocation(Location lastMovementKnownLocation) {
        this.lastMovementKnownLocation = lastMovementKnownLocation;
    }

    public void setLastStopped(MovementSnapshot lastStopped) {
        this.lastStopped = lastStopped;
    }
}
