/*
 * A Runnable that does one of two deferred jobs on a PencilTactileFeedbackFragment, picked by its
 * action. Action 0 clears both paint views. Any other value recomputes the trial area's visibility
 * from the write-feedback preference's checked state. The fragment keeps one of these as
 * refreshRunnable, which PaintTouchListener posts on the fragment's handler after a stroke ends.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import androidx.preference.TwoStatePreference;

import com.valberen.vfxsdk.doodleengine.PaintView;

import ipe.keyboard.IpeLog;

public final class PencilTactileRunnable implements Runnable {
    public final int action;
    public final PencilTactileFeedbackFragment fragment;

    public PencilTactileRunnable(PencilTactileFeedbackFragment pencilTactileFeedbackFragment, int action) {
        this.action = action;
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        switch (action) {
            case 0:
                PaintView paintView;
                PaintView paintView2;
                int tagIndex = PencilTactileFeedbackFragment.TAG_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment, "this$0");
                // The delayed run can happen after the fragment is detached, so it returns early
                // instead of touching its views.
                if (!pencilTactileFeedbackFragment.isAdded()) {
                    IpeLog.logDebug("PencilTactileFeedbackFragment", "Fragment not attached, skip auto clear");
                    return;
                }
                IpeLog.logDebug("PencilTactileFeedbackFragment", "Auto clearing PaintViews after timeout");
                paintView = pencilTactileFeedbackFragment.leftPaintView;
                // Each paint view is cleared on its own, and a null one is skipped without
                // stopping the other.
                if (paintView != null) {
                    paintView.clear();
                }
                paintView2 = pencilTactileFeedbackFragment.rightPaintView;
                if (paintView2 != null) {
                    paintView2.clear();
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment, "this$0");
                TwoStatePreference twoStatePreference = pencilTactileFeedbackFragment.writeFeedbackPreference;
                // A missing preference passes null rather than false, leaving
                // updateTrialAreaVisibility to decide what null means. Unlike action 0, this
                // branch does not check isAdded.
                pencilTactileFeedbackFragment.updateTrialAreaVisibility(twoStatePreference != null ? Boolean.valueOf(twoStatePreference.isChecked()) : null);
                return;
        }
    }
}
