// Stand-in for the COUI widget set's com.garberex.appcompat.indicator.COUIPageIndicator (outside code
// that cannot be had): a row of dots, one per page, with the current page's dot in the trace colour.
// It follows a pager through the three page-change callbacks.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sizes itself to dotsCount dots of 6 dp with 8 dp gaps and centres the row. It draws every dot,
 * then one trace dot at currentPosition plus scrollOffset, so that dot slides between dots while
 * the pager scrolls.
 */
public class COUIPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount;
    private int currentPosition;
    private float scrollOffset;
    private int dotColor = Color.LTGRAY;
    private int traceDotColor = Color.DKGRAY;
    private final float dotSize;
    private final float dotSpacing;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        dotSpacing = 8 * density;
    }

    public void setDotsCount(int count) {
        dotsCount = Math.max(0, count);
        if (currentPosition >= dotsCount) {
            currentPosition = Math.max(0, dotsCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setTraceDotColor(int color) {
        traceDotColor = color;
        invalidate();
    }

    public void setPageIndicatorDotsColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        scrollOffset = 0f;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            scrollOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsCount * dotSize + Math.max(0, dotsCount - 1) * dotSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotsCount == 0) {
            return;
        }
        float total = dotsCount * dotSize + (dotsCount - 1) * dotSpacing;
        float left = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        float radius = dotSize / 2f;
        paint.setColor(dotColor);
        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(left + radius + i * (dotSize + dotSpacing), cy, radius, paint);
        }
        paint.setColor(traceDotColor);
        // Clamps to the last dot: with 3 dots, position 2 and offset 0.4 would give 2.4, but the
        // trace is drawn at 2.
        float trace = Math.min(dotsCount - 1, currentPosition + scrollOffset);
        canvas.drawCircle(left + radius + trace * (dotSize + dotSpacing), cy, radius, paint);
    }
}
