/*
 * Passes each frame of a ValueAnimator to a static callback on COUIPanelPressHelper, along with
 * the stored helper and target view. The animationType fixed at construction picks which callback
 * runs.
 */
package com.valberen.vfxsdk.doodleengine.util;

import android.animation.ValueAnimator;
import android.view.View;

public final class PressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final COUIPanelPressHelper helper;
    public final View view;

    public PressAnimatorListener(COUIPanelPressHelper helper, View view, int animationType) {
        this.animationType = animationType;
        this.helper = helper;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The type selects which helper callback receives the update
        switch (this.animationType) {
            // Type 0 goes to the press callback, and every other value, negative ones included,
            // goes to the release callback.
            case 0:
                COUIPanelPressHelper.onPressAnimationUpdate(this.helper, this.view, valueAnimator);
                return;
            default:
                COUIPanelPressHelper.onReleaseAnimationUpdate(this.helper, this.view, valueAnimator);
                return;
        }
    }
}
