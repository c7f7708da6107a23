// Stand-in for the COUI widget set's com.garberex.appcompat.grid.COUIPercentWidthRecyclerView (outside
// code that cannot be had): a list that keeps its rows to a share of a wide window's width, centred,
// and uses the full width when it sits in a child pane of a split (parent-child) layout.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.COUIRecyclerView;

public class COUIPercentWidthRecyclerView extends COUIRecyclerView {
    /** Windows at least this wide (dp) get side margins. */
    private static final int WIDE_WINDOW_DP = 600;
    /** Share of a wide window's width that the rows take. */
    private static final float WIDE_WINDOW_PERCENT = 0.75f;

    private boolean parentChildHierarchy;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsParentChildHierarchy(boolean parentChildHierarchy) {
        if (this.parentChildHierarchy != parentChildHierarchy) {
            this.parentChildHierarchy = parentChildHierarchy;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        float density = getResources().getDisplayMetrics().density;
        int side = 0;
        if (!parentChildHierarchy && width / density >= WIDE_WINDOW_DP) {
            side = Math.round(width * (1f - WIDE_WINDOW_PERCENT) / 2f);
        }
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
