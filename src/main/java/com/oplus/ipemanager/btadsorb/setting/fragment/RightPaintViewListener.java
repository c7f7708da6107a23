/*
 * Handles lifecycle callbacks from the right drawing view of PencilTactileFeedbackFragment. On
 * initialized it marks the right canvas as enabled, turns on vibration when the stored
 * written-feedback preference is on, and installs a paint built from the fragment's paint type.
 * onLoaded marks a pending restore as finished. Other events are ignored or passed to the
 * interface defaults. The vibration step is the only difference from LeftPaintViewListener.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintView;

import app.ota.task.DebugLog;

import ipe.keyboard.IpeLog;

import prefs.PreferenceUtils;

public final class RightPaintViewListener implements PaintView.PaintViewListener {
    public final PencilTactileFeedbackFragment fragment;

    public RightPaintViewListener(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void initialized() {
        IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView initialized callback");
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        pencilTactileFeedbackFragment.rightPaintEnabled = true;
        // Read under sp_key_unic_written_feedback_state with a default of false, using the
        // fragment's activity as context. It is read once, so a later toggle does not reach this
        // canvas through this listener.
        boolean feedbackEnabled = PreferenceUtils.getBoolean(pencilTactileFeedbackFragment.getActivity(), "sp_key_unic_written_feedback_state", false);
        DebugLog.logFlag("Right PaintView: enableVibration for feedback=", feedbackEnabled, "PencilTactileFeedbackFragment");
        if (feedbackEnabled) {
            PaintView paintView = pencilTactileFeedbackFragment.rightPaintView;
            if (paintView != null) {
                // Vibration is only ever enabled here, never disabled, so when the preference is
                // off the canvas keeps whatever vibration state it already had.
                paintView.enableVibration();
            }
        }
        // With a null rightPaintView neither the vibration nor the paint takes effect, but
        // rightPaintEnabled is already true.
        Paint createPaint = pencilTactileFeedbackFragment.createPaint(pencilTactileFeedbackFragment.paintType);
        PaintView paintView2 = pencilTactileFeedbackFragment.rightPaintView;
        if (paintView2 != null) {
            paintView2.setPaint(createPaint);
        }
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onAddedNode() {
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onAdsorption() {
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onCanvasExtended(PaintView.CanvasExtendType canvasExtendType, float f) {
        // Forwards to the Kotlin interface's DefaultImpls, as do the other pass-through callbacks
        // in this class.
        PaintView.PaintViewListener.DefaultImpls.onCanvasExtended(this, canvasExtendType, f);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onCreateBackGroundError(int errorCode) {
        PaintView.PaintViewListener.DefaultImpls.onCreateBackGroundError(this, errorCode);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onGenerateImage() {
        PaintView.PaintViewListener.DefaultImpls.onGenerateImage(this);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onGenerateRelativeImage() {
        PaintView.PaintViewListener.DefaultImpls.onGenerateRelativeImage(this);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onLassoOperationBegin(PaintView.LassoOperation lassoOperation) {
        PaintView.PaintViewListener.DefaultImpls.onLassoOperationBegin(this, lassoOperation);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onLassoOperationEnd(PaintView.LassoOperation lassoOperation, int result) {
        PaintView.PaintViewListener.DefaultImpls.onLassoOperationEnd(this, lassoOperation, result);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onLoaded() {
        IpeLog.logDebug("PencilTactileFeedbackFragment", "Right PaintView onLoaded");
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        // Shares restoreCompleted with the left listener, so whichever canvas loads first during a
        // restore sets it.
        if (pencilTactileFeedbackFragment.restoringState) {
            pencilTactileFeedbackFragment.restoreCompleted = true;
        }
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onMenuChanged(PaintView.MenuType menuType) {
        PaintView.PaintViewListener.DefaultImpls.onMenuChanged(this, menuType);
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onRedone() {
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void onUndid() {
    }
}
