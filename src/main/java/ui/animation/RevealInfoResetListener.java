/*
 * At animation end it takes the reveal info of the g_2, sets its field c to Float.MAX_VALUE and
 * passes the changed object back through setRevealInfo.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import j0.g_2;

public final class RevealInfoResetListener extends AnimatorListenerAdapter {

    public final g_2 revealWidget;

    public RevealInfoResetListener(g_2 revealWidget) {
        this.revealWidget = revealWidget;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        g_2 revealWidget = this.revealWidget;
        j0.f_2 revealInfo = revealWidget.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        revealWidget.setRevealInfo(revealInfo);
    }
}
