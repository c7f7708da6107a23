package progress;

import callback.OtaCallback;

/**
 * Step progress of a keyboard firmware update: onStart, onProgress, onFailed or onLastStep, then
 * onComplete. As an OtaCallback, an error is a failure, a success is the last step and the finish
 * is the completion.
 */
public interface ProgressCallback extends OtaCallback {
    void onComplete();

    void onFailed(String errorMsg);

    void onLastStep();

    @Override
    default void onError(String message) {
        onFailed(message);
    }

    @Override
    default void onSuccess() {
        onLastStep();
    }

    @Override
    default void onFinish() {
        onComplete();
    }
}
