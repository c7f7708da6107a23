/*
 * Presents a ReboundLayout to accessibility services as a ScrollView and handles page-wise scroll
 * actions. Node info offers action 8192 when the view can move up and 4096 when it can move down.
 * performAccessibilityAction handles the same two codes by scrolling one viewport height, clamped
 * to 0 and getScrollRange(). Each host passed in must be a ReboundLayout, or the casts fail.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;

public final class ReboundAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        ReboundLayout nestedScrollView = (ReboundLayout) host;
        event.setClassName(ScrollView.class.getName());
        // Scrollable only when the scroll range is positive; max X is reported as the current X,
        // and max Y as the scroll range.
        event.setScrollable(nestedScrollView.getScrollRange() > 0);
        event.setScrollX(nestedScrollView.getScrollX());
        event.setScrollY(nestedScrollView.getScrollY());
        AccessibilityRecordCompat.setMaxScrollX(event, nestedScrollView.getScrollX());
        AccessibilityRecordCompat.setMaxScrollY(event, nestedScrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        ReboundLayout nestedScrollView = (ReboundLayout) host;
        info.setClassName(ScrollView.class.getName());
        if (nestedScrollView.isEnabled()) {
            int scrollRange = nestedScrollView.getScrollRange();
            // A disabled view, or one with nothing to scroll, gets no scroll actions.
            if (scrollRange > 0) {
                info.setScrollable(true);
                if (nestedScrollView.getScrollY() > 0) {
                    info.addAction(8192);
                }
                if (nestedScrollView.getScrollY() < scrollRange) {
                    info.addAction(4096);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        int viewportHeight;
        int targetScrollY;
        // An action the base delegate handles takes precedence.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        ReboundLayout nestedScrollView = (ReboundLayout) host;
        if (!nestedScrollView.isEnabled()) {
            return false;
        }
        if (action != 4096) {
            if (action != 8192) {
                return false;
            }
            viewportHeight = nestedScrollView.getHeight() - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
            // Example: height 1000 with paddings 50 and 50 gives a viewport of 900. From scrollY
            // 200 the target is max(-700, 0) = 0, a move of -200. At scrollY 0 the target equals
            // the current position and false is returned.
            targetScrollY = Math.max(nestedScrollView.getScrollY() - viewportHeight, 0);
            if (targetScrollY != nestedScrollView.getScrollY()) {
                // The X delta of -scrollX also brings horizontal scroll back to 0.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY());
                return true;
            }
        } else {
            viewportHeight = nestedScrollView.getHeight() - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
            // Example: viewport 900, scrollY 200 and range 1500 give min(1100, 1500) = 1100, a
            // smooth scroll of +900. At scrollY 1500 nothing moves and false is returned.
            targetScrollY = Math.min(nestedScrollView.getScrollY() + viewportHeight, nestedScrollView.getScrollRange());
            if (targetScrollY != nestedScrollView.getScrollY()) {
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), targetScrollY - nestedScrollView.getScrollY());
                return true;
            }
        }
        return false;
    }
}
