package interfaces;

/**
 * Told when the driver asks to save the report.
 */
public interface OnReadyToUploadListener {
    void onReadyToUpload();
}
