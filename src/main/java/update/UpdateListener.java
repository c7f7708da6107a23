package update;

import progress.ProgressCallback;

/**
 * Keyboard firmware update events as the keyboard manager handles them (UpdateCallback); the
 * step progress of the GATT updaters reaches it under these names.
 */
public interface UpdateListener extends ProgressCallback {
    void onStarting();

    void onUploading(int progress, int currentPart, int partsTotal);

    @Override
    void onSuccess();

    void onCompleted();

    @Override
    void onFailed(String message);

    @Override
    default void onStart() {
        onStarting();
    }

    @Override
    default void onProgress(int progress, int packNum, int totalPack) {
        onUploading(progress, packNum, totalPack);
    }

    @Override
    default void onComplete() {
        onCompleted();
    }

    @Override
    default void onLastStep() {
        onSuccess();
    }
}
