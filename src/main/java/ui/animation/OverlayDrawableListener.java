/*
 * Ties the circular reveal overlay of one g_2 to the run of an animator, passing the drawable at
 * start and null at end.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import j0.g_2;

/**
 * 动画开始时设置圆形揭示的覆盖 Drawable，结束时清除
 */
public final class OverlayDrawableListener extends AnimatorListenerAdapter {

    public final g_2 revealWidget;

    public final Drawable drawable;

    public OverlayDrawableListener(g_2 revealWidget, Drawable drawable) {
        this.revealWidget = revealWidget;
        this.drawable = drawable;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.revealWidget.setCircularRevealOverlayDrawable(null);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        this.revealWidget.setCircularRevealOverlayDrawable(this.drawable);
    }
}
