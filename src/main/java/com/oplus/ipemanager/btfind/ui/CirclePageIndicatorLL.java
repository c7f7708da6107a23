/*
 * Page indicator built from child views instead of drawing: setCount replaces all children with
 * count small square views, each kept in circles, and updateBackgrounds gives the one at
 * currentIndex a filled drawable and every other one a ring drawable.
 */
package com.oplus.ipemanager.btfind.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import indicator.LinearIndicatorAccessibilityDelegate;

import com.oplus.ipemanager.btfind.ResDrawable;

import util.StringUtils;

import log.Logger;

import java.util.ArrayList;

public class CirclePageIndicatorLL extends LinearLayout {
    public int count = 0;
    public int currentIndex = 0;
    /**
     * Holds the same views, in the same order, as the layout's children, so index i in circles is
     * the i-th dot.
     */
    public final ArrayList<View> circles = new ArrayList<>();
    public final Context context;
    public final int circleSize = (int) TypedValue.applyDimension(1, 6f, getResources().getDisplayMetrics()); // 6dp转为像素
    public final int circleMargin = (int) TypedValue.applyDimension(1, 3f, getResources().getDisplayMetrics());

    public CirclePageIndicatorLL(Context context) {
        super(context);
        new LinearIndicatorAccessibilityDelegate(this);
        this.context = context;
    }

    public CirclePageIndicatorLL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new LinearIndicatorAccessibilityDelegate(this);
        this.context = context;
    }

    public CirclePageIndicatorLL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new LinearIndicatorAccessibilityDelegate(this);
        this.context = context;
    }

    public final void updateBackgrounds() {
        for (int i = 0; i < circles.size(); i++) {
            // If currentIndex is not below circles.size(), no dot is marked as current.
            if (i == currentIndex) {
                ((View) circles.get(i)).setBackgroundResource(ResDrawable.circle_r_3_c_8a000000);
                continue;
            }
            ((View) circles.get(i)).setBackgroundResource(ResDrawable.circular_ring_r_3_c_4d000000);
        }
    }

    public void setCount(int count) {
        StringUtils.logInt("setCount count = ", count, "CirclePageIndicatorLL");
        this.count = count;
        // Both the children and the list are cleared before rebuilding so repeated calls leave no
        // stale dots; a count of 0 or less leaves the row empty.
        removeAllViews();
        Logger.log("CirclePageIndicatorLL", "createAllCircle()");
        circles.clear();
        for (int i = 0; i < this.count; i++) {
            View view = new View(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.circleSize, this.circleSize);
            // Margins on both sides put twice circleMargin between dots; at density 3 each dot is
            // 18px with 9px margins, 36px per dot.
            params.leftMargin = params.rightMargin = this.circleMargin;
            view.setLayoutParams(params);
            this.circles.add(view);
            addView(view);
        }
        updateBackgrounds();
    }
}
