// Stand-in for the COUI widget set's com.garberex.appcompat.seekbar.COUISectionSeekBar (outside code
// that cannot be had): a COUISeekBar that snaps to whole steps and marks each step with a tick.
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class COUISectionSeekBar extends COUISeekBar {
    public COUISectionSeekBar(Context context) {
        this(context, null);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = Math.round(4 * context.getResources().getDisplayMetrics().density);
        GradientDrawable tick = new GradientDrawable();
        tick.setShape(GradientDrawable.OVAL);
        tick.setColor(Color.GRAY);
        tick.setSize(size, size);
        setTickMark(tick);
    }
}
