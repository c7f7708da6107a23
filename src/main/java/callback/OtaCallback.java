package callback;

/**
 * Outcome of one GATT DFU run (ble.ota.FirmwareUpdater): onStart, progress in percent, then
 * onSuccess or onError, and always onFinish last.
 */
public interface OtaCallback {
    void onStart();

    void onProgress(int progress, int packNum, int totalPack);

    void onError(String message);

    void onSuccess();

    void onFinish();
}
