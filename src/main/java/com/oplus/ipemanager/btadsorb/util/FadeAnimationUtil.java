/*
 * Fades views out or in over 250 ms with an ease-in-out path interpolator; each call builds one
 * alpha animation and starts that same instance on every non-null view passed, so they run in
 * step.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;

import ipe.keyboard.IpeLog;

public abstract class FadeAnimationUtil {
    private static final String TAG = "FadeAnimationUtil";
    /**
     * Cubic curve from (0,0) to (1,1) with control points (0.33,0) and (0.67,1), shared by both
     * fades.
     */
    public static final PathInterpolator fadeInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    public static final void fadeOut(View... views) {
        // Without fillAfter the view is drawn at its own alpha again once the animation ends;
        // visibility is not changed here.
        Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setInterpolator(fadeInterpolator);
        hideAnimation.setDuration(250L);
        for (View it : views) {
            IpeLog.logDebug(TAG, "it?.startHideAnimation");
            if (it != null) {
                it.startAnimation(hideAnimation);
            }
        }
    }

    public static final void fadeIn(View... views) {
        Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setInterpolator(fadeInterpolator);
        showAnimation.setDuration(250L);
        for (View it : views) {
            IpeLog.logDebug(TAG, "it?.startShowAnimation");
            if (it != null) {
                it.startAnimation(showAnimation);
            }
        }
    }
}
