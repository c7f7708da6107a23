/*
 * Handles lifecycle callbacks from the left drawing view of PencilTactileFeedbackFragment by
 * writing into that fragment's fields. On initialized it marks the left canvas as enabled and
 * installs a paint built from the fragment's current paint type. On onLoaded it marks a pending
 * restore as finished. Node, adsorption, undo and redo events are ignored, and the remaining
 * callbacks pass through to the interface defaults. Unlike RightPaintViewListener, this side never
 * turns on vibration.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintView;

import ipe.keyboard.IpeLog;

public final class LeftPaintViewListener implements PaintView.PaintViewListener {
    public final PencilTactileFeedbackFragment fragment;

    public LeftPaintViewListener(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // com.valberen.vfxsdk.doodleengine.PaintView.PaintViewListener
    public final void initialized() {
        IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView initialized callback");
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        // The enabled flag is set even when leftPaintView is null and no paint gets applied.
        pencilTactileFeedbackFragment.leftPaintEnabled = true;
        // The paint is built from paintType as it is at callback time; a later change to paintType
        // does not reach this view through this listener.
        Paint createPaint = pencilTactileFeedbackFragment.createPaint(pencilTactileFeedbackFragment.paintType);
        PaintView paintView = pencilTactileFeedbackFragment.leftPaintView;
        if (paintView != null) {
            paintView.setPaint(createPaint);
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
        // This method and the other forwarding methods call the Kotlin interface's DefaultImpls,
        // which a Java implementer has to do explicitly to get the default behaviour.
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
        IpeLog.logDebug("PencilTactileFeedbackFragment", "Left PaintView onLoaded");
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        // restoreCompleted changes only while a restore is in progress; a normal load leaves it as
        // it is. The right listener sets the same flag, so whichever canvas loads first during a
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
