// Stand-in for the COUI widget set's com.garberex.appcompat.reddot.COUIRedDotFrameLayout (outside code
// that cannot be had): a FrameLayout that holds a view carrying a red hint dot.
package com.garberex.appcompat.reddot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class COUIRedDotFrameLayout extends FrameLayout {
    public COUIRedDotFrameLayout(Context context) {
        super(context);
    }

    public COUIRedDotFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRedDotFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Posted after a change of the dot: lays the layout out and draws it again. */
    public static void b(COUIRedDotFrameLayout layout) {
        layout.requestLayout();
        layout.invalidate();
    }
}
