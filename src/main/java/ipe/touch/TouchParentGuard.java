/*
 * A touch listener whose behaviour is chosen by its constructor. Mode 0 consumes every event. Mode
 * 1 stops ancestors from intercepting while the finger is down, then returns false so the view
 * still gets the event.
 */
package ipe.touch;

import android.view.MotionEvent;
import android.view.View;

public final class TouchParentGuard implements View.OnTouchListener {
    // 0 consumes every touch; 1 keeps the parent from intercepting until the finger is lifted
    public final int mode;

    public TouchParentGuard() {
        this.mode = 0;
    }

    /**
     * Any argument gives mode 1; the value itself is ignored.
     */
    public TouchParentGuard(int value) {
        this.mode = 1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                return true;
            default:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Action 1 is ACTION_UP. Only on lift is the parent allowed to intercept again.
                if (1 == motionEvent.getActionMasked()) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
        }
        return false;
    }
}
