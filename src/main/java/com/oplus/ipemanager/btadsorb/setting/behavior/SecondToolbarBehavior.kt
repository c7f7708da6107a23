/*
 * Drives the AppBarLayout's divider line from the scroll position of the content below it. The
 * first vertical nested scroll whose content is tall enough records the app bar height, the
 * divider view and its layout params, and it derives the alpha and width thresholds from them. It
 * also attaches a ToolbarScrollListener built with this behavior to the scrolling view.
 * onListScroll, also reached from AbsListView.onScroll, reads the window Y of the content's first
 * visible child and maps it to divider alpha and side margins. Until that setup runs, dividerLine
 * and dividerLayoutParams are null and onListScroll changes nothing on screen.
 */
package com.oplus.ipemanager.btadsorb.setting.behavior

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.ViewIds
import kotlin.math.absoluteValue
import app.toolbar.scroll.ToolbarScrollListener

class SecondToolbarBehavior(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs), AbsListView.OnScrollListener {

    var scrollTarget: View? = null
    var currentOffset = 0
    var visibleChild: View? = null
    var appBarHeight = 0
    var alphaThreshold = 0
    var widthStartThreshold = 0
    var widthEndThreshold = 0

    val resources: Resources = context.resources
    val commonMargin = resources.getDimensionPixelOffset(DimenIds.common_margin)
    var dividerLine: View? = null
    val lineAlphaRangeOffset = resources.getDimensionPixelOffset(DimenIds.line_alpha_range_change_offset)
    val dividerWidthChangeOffset = resources.getDimensionPixelOffset(DimenIds.divider_width_change_offset)

    var dividerLayoutParams: AppBarLayout.LayoutParams? = null

    /**
     * Measures the first VISIBLE child of scrollTarget when it is a ViewGroup with children;
     * otherwise it measures scrollTarget itself, and it also falls back to the group when no child
     * is visible.
     */
    fun onListScroll() {
        visibleChild = scrollTarget
        if (visibleChild is ViewGroup && (visibleChild as ViewGroup).childCount > 0) {
            for (i in 0 until (visibleChild as ViewGroup).childCount) {
                if ((visibleChild as ViewGroup).getChildAt(i).visibility == View.VISIBLE) {
                    visibleChild = (visibleChild as ViewGroup).getChildAt(i)
                    break
                }
            }
        }

        // When visibleChild is null, the buffer keeps the last position, so the previous offset is
        // reused.
        visibleChild?.getLocationInWindow(locationBuffer)
        currentOffset = locationBuffer[1]
        // Example: appBarHeight 200 and lineAlphaRangeOffset 40 give alphaThreshold 160. An offset
        // of 180 gives byOffset 20 and alpha 20/40 = 0.5. An offset above 200 gives alpha 0. An
        // offset of 160 or less keeps alpha 1.
        val byOffset = if (currentOffset < alphaThreshold) {
            lineAlphaRangeOffset
        } else if (currentOffset > appBarHeight) {
            0
        } else {
            appBarHeight - currentOffset
        }
        if (currentOffset > alphaThreshold) {
            val alpha = byOffset.absoluteValue.toFloat() / lineAlphaRangeOffset
            dividerLine?.apply { setAlpha(alpha) }
        } else {
            dividerLine?.apply { setAlpha(1.0F) }
        }

        // Example: widthEndThreshold 180 and dividerWidthChangeOffset 30 give widthStartThreshold
        // 150. An offset of 165 gives byWidth 15 and a ratio of 0.5. With commonMargin 24 that is
        // 12 px on each side. Below 150 the margin is 0, and above 180 it is the full 24.
        val byWidth = if (currentOffset < widthStartThreshold) {
            dividerWidthChangeOffset
        } else if (currentOffset > widthEndThreshold) {
            0
        } else {
            widthEndThreshold - currentOffset
        }
        val alpha = byWidth.absoluteValue.toFloat() / dividerWidthChangeOffset
        dividerLayoutParams?.apply {
            val margin = ((1 - alpha) * commonMargin).toInt()
            setMargins(margin, topMargin, margin, bottomMargin)
        }
        // Reassigning the layout params makes the divider lay out again with the new margins.
        dividerLine?.layoutParams = dividerLayoutParams
    }

    override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        onListScroll()
    }

    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        val appBarLayout = child
        // Acts only on vertical scrolls where the space the content leaves in the coordinator is
        // no larger than the app bar. For example, with a 1000 px coordinator, 850 px content and
        // a 200 px app bar, 150 <= 200 passes.
        if (axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0 &&
            coordinatorLayout.height - directTargetChild.height <= appBarLayout.height) {
            // Setup runs once; if the app bar was not yet measured (height 0), it is retried on
            // the next qualifying scroll.
            if (appBarHeight <= 0) {
                appBarHeight = appBarLayout.measuredHeight
                scrollTarget = target
                dividerLine = appBarLayout.findViewById<View?>(ViewIds.divider_line)
                dividerLayoutParams = dividerLine?.layoutParams as AppBarLayout.LayoutParams?
                alphaThreshold = appBarHeight - lineAlphaRangeOffset
                widthEndThreshold = appBarHeight - resources.getDimensionPixelOffset(DimenIds.divider_width_start_count_offset)
                widthStartThreshold = widthEndThreshold - dividerWidthChangeOffset
            }
            // Installed on every qualifying start, replacing the target's previous scroll-change
            // listener.
            target.setOnScrollChangeListener(ToolbarScrollListener(this))
        }
        // Returning false declines the nested scroll, so the coordinator sends this behavior no
        // further nested-scroll calls for this gesture.
        return false
    }
    /**
     * Reused for every getLocationInWindow call; index 1 holds the Y position read by
     * onListScroll.
     */
    val locationBuffer = IntArray(2)
}
