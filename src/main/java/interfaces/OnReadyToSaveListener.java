package interfaces;

/**
 * Told when the report has everything it needs to be saved (the driver has signed).
 */
public interface OnReadyToSaveListener {
    void onReadyToSave();
}
