/*
 * A non-interactive background view that draws a regular grid of small dots. The radius and
 * spacing are fixed in density-independent units. The dot color is reloaded from a color resource
 * when the view is created and on each configuration change, such as a switch to dark mode.
 */
package com.oplus.ipemanager.btadsorb.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oplus.ipemanager.btadsorb.ColorResources;

import collections.m_2;

import ipe.keyboard.IpeLog;

public final class SimpleDottedBackgroundView extends View {
    public final Paint dotPaint;
    public final float dotRadius;
    public final float dotSpacing;

    public SimpleDottedBackgroundView(Context context) {
        // 6 & 2 is 2, so attrs become null, as they already are here.
        this(context, null, 6, 0);
    }

    public SimpleDottedBackgroundView(Context context, AttributeSet attrs) {
        // 4 & 2 is 0, so the given attrs are kept.
        this(context, attrs, 4, 0);
    }

    // bit 2 of defaultsMask drops the given attributes
    public SimpleDottedBackgroundView(Context context, AttributeSet attrs, int defaultsMask, int marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }

    public SimpleDottedBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which gives the dots smooth edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        this.dotPaint = paint;
        // The radius is 1 dp and the spacing 16 dp; at density 2.0 that is 2 px and 32 px.
        this.dotRadius = this.getResources().getDisplayMetrics().density * 1.0F;
        this.dotSpacing = this.getResources().getDisplayMetrics().density * 16.0F;
        this.setWillNotDraw(false);
        // Because it is not clickable or focusable, the view does not consume touches or take
        // focus.
        this.setClickable(false);
        this.setFocusable(false);
        this.updateColors();
        IpeLog.logDebug("SimpleDottedBgView", "SimpleDottedBackgroundView created");
    }

    public final void updateColors() {
        boolean isDarkMode = (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == 32;
        // The resource resolves against the current configuration, so the same id can give a
        // different color in dark mode; isDarkMode is only logged.
        int color = this.getContext().getColor(ColorResources.dotted_dot_color);
        this.dotPaint.setColor(color);
        IpeLog.logDebug("SimpleDottedBgView", "updateColors: isDarkMode=" + isDarkMode);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // invalidate makes the view redraw with the new color.
        this.updateColors();
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        IpeLog.logDebug("SimpleDottedBgView", "onDraw: w=" + this.getWidth() + ", h=" + this.getHeight());

        // Dots start one spacing in from the top and left and stop before the far edges. A 200 x
        // 100 px view with 32 px spacing gets x at 32..192 (6 columns) and y at 32, 64 and 96 (3
        // rows).
        float y = this.dotSpacing;
        while (y < (float) this.getHeight()) {
            float x = this.dotSpacing;
            while (x < (float) this.getWidth()) {
                canvas.drawCircle(x, y, this.dotRadius, this.dotPaint);
                x += this.dotSpacing;
            }
            y += this.dotSpacing;
        }
    }
}
