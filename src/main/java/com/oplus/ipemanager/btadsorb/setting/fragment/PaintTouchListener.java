/*
 * A touch listener for views in a PencilTactileFeedbackFragment. While a touch is down or moving,
 * it stops every ancestor view from intercepting the gesture and cancels the fragment's pending
 * refresh runnable. On lift or cancel, it releases the ancestors and posts that runnable again
 * 1500 ms later on the fragment's handler. Every branch returns false, so the touched view still
 * handles the event itself.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class PaintTouchListener implements View.OnTouchListener {
    public final PencilTactileFeedbackFragment fragment;

    public PaintTouchListener(PencilTactileFeedbackFragment pencilTactileFeedbackFragment) {
        this.fragment = pencilTactileFeedbackFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int tagIndex = PencilTactileFeedbackFragment.TAG_INDEX;
        PencilTactileFeedbackFragment pencilTactileFeedbackFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilTactileFeedbackFragment, "this$0");
        int action = event.getAction();
        Handler handler = pencilTactileFeedbackFragment.handler;
        PencilTactileRunnable pencilTactileRunnable = pencilTactileFeedbackFragment.refreshRunnable;
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. Each event of a stroke removes the pending
        // runnable, so the timer only restarts once the stroke ends.
        if (action == 0 || action == 2) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(view);
            // Keep parents from stealing the touch stream while drawing
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            handler.removeCallbacks(pencilTactileRunnable);
            return false;
        } else if (action != 1 && action != 3) {
            return false;
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNull(view);
            // Up or cancel hands interception back to the ancestors, so they can intercept later
            // gestures again.
            for (ViewParent parent2 = view.getParent(); parent2 instanceof View; parent2 = parent2.getParent()) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            // Removing before posting keeps at most one pending copy, so the runnable fires 1500
            // ms after the last stroke ends rather than once per stroke.
            handler.removeCallbacks(pencilTactileRunnable);
            handler.postDelayed(pencilTactileRunnable, 1500L);
            return false;
        }
    }
}
