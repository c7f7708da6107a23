/*
 * Shows or hides one view around an animation. With show true, the view becomes VISIBLE as the
 * animation starts. With show false, it stays visible while the animation plays and becomes
 * INVISIBLE once it ends, keeping its layout space.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityToggleListener extends AnimatorListenerAdapter {

    public final boolean show;

    public final View view;

    public VisibilityToggleListener(boolean show, View view) {
        this.show = show;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (this.show) {
            return;
        }
        this.view.setVisibility(View.INVISIBLE);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        if (this.show) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
}
