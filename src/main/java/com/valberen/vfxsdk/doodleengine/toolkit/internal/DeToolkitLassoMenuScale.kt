/*
 * Shows the selection's width and height values in a popup that sits above the paint view's menu
 * point, centered on it horizontally. Its size is measured at construction and again whenever show
 * receives a value pair different from the last measured one, so the window follows changes in the
 * text. Positioning matches the rotate popup, but no 2dp margin is added to the width. The Builder
 * creates its single window when it is constructed.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import kotlin.math.min

internal class DeToolkitLassoMenuScale(builder: Builder, private val paintView: PaintView) :
    PopupWindow() {

    private val screenSize = paintView.context.getScreenSize()

    /**
     * Values shown at the last re-measure. Both start at 0, so other values re-measure on the
     * first show.
     */
    private var widthLast = 0
    private var heightLast = 0

    init {
        contentView = LayoutInflater.from(builder.context)
            .inflate(R.layout.de_toolkit_lasso_menu_scale, null)
        measurePopupWindow()

        isOutsideTouchable = true
        animationStyle = R.style.DePopupAniStyle
    }

    private fun Context.getScreenSize(): Size {
        val metrics = resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

    private fun measurePopupWindow() {
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Caps the width at the screen width, so content measured at 1200 on a 1080-pixel screen
        // gives 1080; no margin is added afterwards.
        val w = if (contentView.measuredWidth <= screenSize.width) {
            contentView.measuredWidth
        } else {
            screenSize.width
        }
        val h = contentView.measuredHeight
        width = w
        height = h
    }

    @SuppressLint("Range")
    fun show(widthValue: Int, heightValue: Int) {
        val w = paintView.context.resources.getString(
            R.string.de_toolkit_width_height_unit
        ).format(widthValue.toString())
        val h = paintView.context.resources.getString(
            R.string.de_toolkit_width_height_unit
        ).format(heightValue.toString())
        // Both readouts use the same format string, each filled with its own number.
        contentView.findViewById<TextView>(R.id.tv_width).text = w
        contentView.findViewById<TextView>(R.id.tv_height).text = h

        // Re-measures only when the shown values differ from the recorded ones, then records
        // them.
        if (widthLast != widthValue || heightLast != heightValue) {
            // Runs after the new text is set, so the measured width and height reflect it, for
            // instance a value growing from 99 to 100.
            measurePopupWindow()
            widthLast = widthValue
            heightLast = heightValue
        }

        val loc = intArrayOf(0, 0)
        paintView.getLocationInWindow(loc)

        //计算位置
        //x要居中对齐，y要显示在上方
        val dropDownX = (paintView.getMenuPositionX() - width / 2).toInt() + loc[0]
        // y is the window's top: menu y limited to the view height, minus the window height, plus
        // the view's offset in its window; menu y 50, height 80 and offset 100 give 70, which the
        // next step raises to 100.
        val y = min(paintView.getMenuPositionY().toInt(), paintView.height) - height + loc[1]
        //防止顶部被截断
        val dropDownY = if (y >= loc[1]) y else loc[1]

        // The same values act here as anchor offsets and below in update as the window position.
        showAsDropDown(paintView, dropDownX, dropDownY)
        //防止出现回弹
        update(dropDownX, dropDownY, width, height)
    }

    class Builder(val context: Context, paintView: PaintView) {
        /**
         * Built when init runs; builder() returns this one instance on every call.
         */
        private val window = DeToolkitLassoMenuScale(this, paintView)

        fun builder() = window

        companion object {
            fun init(context: Context, paintView: PaintView): Builder {
                return Builder(context, paintView)
            }
        }
    }
}
