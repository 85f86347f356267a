package bussinessLogic;

import modelClasses.MovementProcess;

/**
 * Operations on the vehicle's movement process.
 */
public class MovementSnapshotBL {

    /**
     * Starts the movement process over: no snapshots and no known locations.
     */
    public static void resetProcess(MovementProcess movementProcess) {
        movementProcess.setFirstInMotion(null);
        movementProcess.setLastInMotion(null);
        movementProcess.setFirstStopped(null);
        movementProcess.setLastStopped(null);
        movementProcess.setLastIdleKnownLocation(null);
        movementProcess.setLastMovementKnownLocation(null);
    }
}
