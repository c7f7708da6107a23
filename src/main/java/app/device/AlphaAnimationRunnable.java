/*
 * Runs a 340 ms alpha animation on a button's icon view whenever it is run as a Runnable. The fade
 * direction comes from an integer mode that is fixed at construction. Both directions use the same
 * curve and the same duration.
 */
package app.device;

import android.animation.ObjectAnimator;
import android.view.animation.PathInterpolator;

import com.oplus.deviceui.NormalModeButton;

import collections.m_2;

public final class AlphaAnimationRunnable implements Runnable {

	public final NormalModeButton button;
	public final int mode;

	public AlphaAnimationRunnable(final NormalModeButton button, int mode) {
		this.mode = mode;
		this.button=button;
	}

	@Override
	public final void run() {
		// Mode 0 fades the icon in, any other mode fades it out
		switch (mode) {
			case 0 :
				ObjectAnimator animator = ObjectAnimator.ofFloat(button.iconView, "alpha", new float[]{0f, 1f});
				// The cubic bezier has control points (0,0) and (0.2,1), so the curve starts steep
				// and then flattens. Most of the opacity change therefore happens early in the 340
				// ms.
				PathInterpolator pathInterpolator = new PathInterpolator(0.0F, 0.0F, 0.2F, 1.0F);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(animator, "animator");
				animator.setInterpolator(pathInterpolator);
				animator.setDuration((long) 340);
				animator.start();
                break;

			default :
				ObjectAnimator animator1 = ObjectAnimator.ofFloat(button.iconView, "alpha", new float[]{1f, 0f});
				PathInterpolator pathInterpolator1 = new PathInterpolator(0.0F, 0.0F, 0.2F, 1.0F);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(animator1, "animator");
				animator1.setInterpolator(pathInterpolator1);
				animator1.setDuration((long) 340);
				animator1.start();
                break;
		}
	}
}
