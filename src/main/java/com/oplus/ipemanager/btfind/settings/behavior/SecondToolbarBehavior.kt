/*
 * Drives a divider line inside an AppBarLayout from the scroll position of a content view, fading
 * it in and shrinking its side margins as content moves up under the bar. On the first qualifying
 * vertical nested scroll, onStartNestedScroll measures the app bar, finds the divider, fixes the
 * offset thresholds and attaches a ScrollListener to the scrolling target. onListScroll then reads
 * the window position of the content and updates the divider's alpha and margins. Until that first
 * nested scroll, no divider has been found and onListScroll changes nothing.
 */
package com.oplus.ipemanager.btfind.settings.behavior

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import b4.ScrollListener
import com.google.android.material.appbar.AppBarLayout
import com.oplus.ipemanager.btfind.IdResources
import q2.DimenRes
import kotlin.math.abs

/**
 * Also implements AbsListView.OnScrollListener, so the same instance can be set on a list and
 * react through onScroll.
 */
class SecondToolbarBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(
    context, attrs), AbsListView.OnScrollListener {

    private var scrollTarget: View? = null

    private val resources: Resources = context.resources

    private var scrollChild: View? = null

    private val commonMargin: Int = resources.getDimensionPixelOffset(DimenRes.common_margin)

    private val lineAlphaRangeOffset: Int = resources.getDimensionPixelOffset(DimenRes.line_alpha_range_change_offset)

    private val dividerWidthChangeOffset: Int = resources.getDimensionPixelOffset(DimenRes.divider_width_change_offset)

    private var dividerLine: View? = null

    private var dividerLayoutParams: AppBarLayout.LayoutParams? = null

    private var currentOffset: Int = 0

    private var appBarHeight: Int = 0

    private val location = IntArray(2)

    private var fadeStartOffset: Int = 0

    private var widthChangeStart = 0

    private var widthChangeEnd = 0

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Unchecked cast: the behavior must be attached to an AppBarLayout, or this throws
        // ClassCastException.
        val appBarLayout = child as AppBarLayout
        if (axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0) {
            // Proceeds only when the scrolling child is at least as tall as the coordinator minus
            // the app bar.
            if (coordinatorLayout.height - directTargetChild.height <= appBarLayout.height) {
                // Measure the offsets once, on the first vertical nested scroll
                if (appBarHeight <= 0) {
                    // appBarHeight also serves as the already-measured flag; a measured height of
                    // 0 makes this setup repeat on the next scroll.
                    appBarHeight = appBarLayout.measuredHeight
                    scrollTarget = target
                    dividerLine = appBarLayout.findViewById(IdResources.divider_line)
                    // A missing divider leaves both fields null, and later updates then do
                    // nothing.
                    dividerLayoutParams = dividerLine?.layoutParams as AppBarLayout.LayoutParams?
                    fadeStartOffset = appBarHeight - lineAlphaRangeOffset
                    widthChangeEnd = appBarHeight - resources.getDimensionPixelOffset(DimenRes.divider_width_start_count_offset)
                    widthChangeStart = widthChangeEnd - dividerWidthChangeOffset
                }
                // Runs on every qualifying scroll start, replacing any earlier scroll-change
                // listener on the target.
                target.setOnScrollChangeListener(ScrollListener(this))
            }
        }
        // Returning false declines the nested scroll, so no further nested-scroll callbacks
        // arrive; this method only captures views and attaches the listener.
        return false
    }

    override fun onScrollStateChanged(view: AbsListView, i: Int) = Unit

    override fun onScroll(
        absListView: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int, totalItemCount: Int
    ) {
        onListScroll()
    }

    fun onListScroll() {
        scrollChild = scrollTarget
        // For a ViewGroup, the first VISIBLE child is measured instead; if none is visible, the
        // group itself is measured.
        if (scrollChild is ViewGroup) {
            val viewGroup = scrollChild as ViewGroup
            if (viewGroup.childCount > 0) {
                for (i in 0 until viewGroup.childCount) {
                    if (viewGroup.getChildAt(i).visibility == View.VISIBLE) {
                        scrollChild = viewGroup.getChildAt(i)
                        break
                    }
                }
            }
        }
        scrollChild?.getLocationInWindow(location)
        // Window Y of that view; smaller values mean the content has scrolled further up.
        currentOffset = location[1]
        // Fade the divider line in as the content scrolls under the app bar
        val offset = if (currentOffset < fadeStartOffset) {
            lineAlphaRangeOffset
        } else if (currentOffset > appBarHeight) {
            0
        } else {
            appBarHeight - currentOffset
        }
        // Example: appBarHeight 200 and lineAlphaRangeOffset 40 give fadeStartOffset 160; Y 180
        // gives offset 20 and alpha 0.5, Y 250 gives alpha 0, and Y at or below 160 gives alpha 1.
        if (currentOffset > fadeStartOffset) {
            dividerLine?.alpha = abs(offset).toFloat() / lineAlphaRangeOffset
        } else {
            dividerLine?.alpha = 1f
        }
        // Shrink the divider's side margins to widen it towards full width
        val widthOffset = if (currentOffset < widthChangeStart) {
            dividerWidthChangeOffset
        } else if (currentOffset > widthChangeEnd) {
            0
        } else {
            widthChangeEnd - currentOffset
        }
        // Example: commonMargin 24, dividerWidthChangeOffset 30, widthChangeEnd 150 (start 120): Y
        // 135 gives widthOffset 15, fraction 0.5 and margins 12; above 150 the margins stay 24,
        // and below 120 they drop to 0.
        val alpha = abs(widthOffset).toFloat() / dividerWidthChangeOffset
        dividerLayoutParams?.run {
            val mgr = (commonMargin * (1 - alpha)).toInt()
            setMargins(mgr, topMargin, mgr, bottomMargin)
        }
        // Reassigning the params makes the view request a new layout with the changed margins.
        dividerLine?.layoutParams = dividerLayoutParams
    }
}
