// Stand-in for the COUI widget set's com.garberex.appcompat.indicator.COUIPageIndicator2 (outside code
// that cannot be had): the second-generation page indicator, the same dots as COUIPageIndicator.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class COUIPageIndicator2 extends COUIPageIndicator {
    public COUIPageIndicator2(Context context) {
        super(context);
    }

    public COUIPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPageIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
