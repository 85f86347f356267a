package interfaces;

/**
 * Told when the report files have been written (or not).
 */
public interface OnCreateFileListener {
    void onCreateFileFinished(Boolean isOk);
}
