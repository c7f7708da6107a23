/*
 * Custom view that paints one row of page dots itself: each page gets a ring, then the dot for
 * currentPage is painted solid on top. Sizes are converted to pixels once, setCount resizes and
 * repaints, and onMeasure sizes the view exactly to the dots.
 */
package com.oplus.ipemanager.btfind.ui;

import util.StringUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import indicator.IndicatorAccessibilityDelegate;

import com.oplus.ipemanager.btfind.ColorRes;

public class CirclePageIndicator extends View {
    public final int dotRadius = (int) TypedValue.applyDimension(1, 3f, getResources().getDisplayMetrics());
    /**
     * Radius of the hole cut into each dot; its difference from dotRadius is the ring's width.
     */
    public final int innerRadius = (int) TypedValue.applyDimension(1, 2.5f, getResources().getDisplayMetrics());
    public final int spacing = (int) TypedValue.applyDimension(1, 6f, getResources().getDisplayMetrics());

    public final int inactiveColor;

    public final int activeColor;
    public final Paint paint;
    public int count = 0;
    public int currentPage = 0;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        new IndicatorAccessibilityDelegate(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        inactiveColor = getResources().getColor(ColorRes.color_30_000000, getContext().getTheme());
        activeColor = getResources().getColor(ColorRes.color_54_000000, getContext().getTheme());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int step = dotRadius * 2 + spacing;
        for (int i = 0; i < count; i++) {
            float cx = i * step + dotRadius;
            float cy = dotRadius;
            // Setting the color each pass also restores the alpha that setAlpha(0) zeroed on the
            // previous pass.
            paint.setColor(inactiveColor);
            canvas.drawCircle(cx, cy, dotRadius, paint);
            paint.setAlpha(0);
            // SRC_IN with a source alpha of 0 leaves zero alpha where it draws, so the inner
            // circle clears the dot's middle and leaves a ring.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawCircle(cx, cy, innerRadius, paint);
            paint.setXfermode(null);
        }
        paint.setColor(activeColor);
        // Drawn after the loop so it covers the ring at currentPage; at density 3 the step is 18 +
        // 18 = 36, so page 2 is centered at x = 2 * 36 + 9 = 81.
        canvas.drawCircle(currentPage * step + dotRadius, dotRadius, dotRadius, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. With count 3 at density 3, the width is 18 * 3 +
        // 18 * 2 = 90px; with no dots it is 0.
        int width = Math.max(0, (dotRadius * 2) * count + (spacing * (count - 1)));
        int height = dotRadius * 2;
        setMeasuredDimension(width, height);
    }

    public void setCount(int count) {
        StringUtils.logInt("setCount count = ", count, "CirclePageIndicator");
        this.count = count;
        // requestLayout is needed because the measured width depends on count; invalidate repaints
        // the dots.
        requestLayout();
        invalidate();
    }

}
