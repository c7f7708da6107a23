/*
 * Adapts an UpdateCallback to a multi-step update: stepIndex counts completed steps out of
 * totalSteps, so start is forwarded only in the first step, the last step and completion only at
 * the end, and progress is scaled across steps.
 */
package ble.ota;

import android.util.Log;

import com.oplus.ipemanager.btadsorb.keyboard.UpdateCallback;

import progress.ProgressCallback;

public final class OtaProgressReporter implements ProgressCallback {

    public final ProgressCallback callback;
    public int stepIndex;

    /**
     * Set to 1, so progress passes through unchanged and the first onComplete is the final one.
     */
    public int totalSteps;

    public OtaProgressReporter(UpdateCallback mCallback) {
        this.callback = mCallback;
        this.totalSteps = 1;
    }

    @Override
    public final void onComplete() {
        int i10 = this.stepIndex + 1;
        this.stepIndex = i10;
        if (i10 == this.totalSteps) {
            this.callback.onComplete();
        }
    }

    @Override
    public final void onFailed(String errorMsg) {
        Log.e("BLE_OTA:".concat("onFailed"), errorMsg);
        this.callback.onFailed(errorMsg);
        // A failure forwards completion at once without moving stepIndex.
        this.callback.onComplete();
    }

    @Override
    public final void onLastStep() {
        if (this.stepIndex == this.totalSteps - 1) {
            this.callback.onLastStep();
        }
    }

    @Override
    public final void onProgress(int progress, int packNum, int totalPack) {
        int i10 = this.totalSteps;
        // With totalSteps 2 at stepIndex 1, progress 50 becomes 25 + 50 = 75, reported as pack 2
        // of 2.
        if (i10 == 1) {
            this.callback.onProgress(progress, packNum, totalPack);
        } else {
            // scale the step's progress into the overall range
            this.callback.onProgress((progress / i10) + ((100 / i10) * this.stepIndex), this.stepIndex + 1, i10);
        }
    }

    @Override
    public final void onStart() {
        if (this.stepIndex == 0) {
            this.callback.onStart();
        }
    }
}
