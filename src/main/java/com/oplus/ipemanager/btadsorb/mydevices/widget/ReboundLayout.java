package com.oplus.ipemanager.btadsorb.mydevices.widget;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll container of the My Devices screens. ReboundAccessibilityDelegate reads its scroll
 * range; its saved state carries the scroll position (read back by SavedStateCreator).
 */
public class ReboundLayout extends NestedScrollView {
    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the content can scroll: the child height beyond the padded viewport, at least 0. */
    public int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, child.getHeight() - viewport);
    }

    public static class SavedState extends View.BaseSavedState {
        public int scrollPosition;

        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }
    }
}
