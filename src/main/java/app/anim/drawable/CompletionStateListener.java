/*
 * Mirrors a visibility animation into a layer drawable's visible flag whenever the animated value
 * changes, redrawing the drawable only when that flag flips.
 */
package app.anim.drawable;

public final class CompletionStateListener implements animation.ValueChangeListener {
    public final AnimatedLayerDrawable layer;

    public CompletionStateListener(AnimatedLayerDrawable animatedLayerDrawable) {
        this.layer = animatedLayerDrawable;
    }

    @Override // animation.ValueChangeListener
    public final void onValueChanged() {
        AnimatedLayerDrawable animatedLayerDrawable = this.layer;
        // Exact comparison: any value short of 1.0f, such as 0.99f, counts as hidden.
        boolean z = animatedLayerDrawable.visibilityAnimation.getFloatValue() == 1.0f;
        if (z != animatedLayerDrawable.visible) {
            animatedLayerDrawable.visible = z;
            animatedLayerDrawable.drawable.invalidateSelf();
        }
    }
}
