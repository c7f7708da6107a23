// Stand-in for the COUI widget set's touch listener com.garberex.appcompat.poplist.e_2 (outside code that
// cannot be had). Its callers set it on a scrolling view inside a pager or a bottom sheet (kinds 2 and 3):
// while a finger is down on the view, the parents may not take the touch, so the view scrolls itself.
package com.garberex.appcompat.poplist;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class e_2 implements View.OnTouchListener {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            parent.requestDisallowInterceptTouchEvent(down);
        }
        return false;
    }
}
