/*
 * Shows the current rotation value in a popup centered horizontally on the paint view's menu point
 * and raised above it. The size is measured once when the window is built, with the width capped
 * at screen width before a 2dp margin is added. show only rewrites the text and repositions. Each
 * Builder creates its single window eagerly, and builder() returns that instance.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import kotlin.math.min

internal class DeToolkitLassoMenuRotate(builder: Builder, private val paintView: PaintView) :
    PopupWindow() {

    private val buffer = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        2f, paintView.context.resources.displayMetrics
    )
    private val screenSize = paintView.context.getScreenSize()

    init {
        contentView =
            LayoutInflater.from(builder.context).inflate(R.layout.de_toolkit_lasso_menu_rotate, null)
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
        // Caps the width to the screen: content measured at 1200 on a 1080-pixel-wide screen gives
        // 1080, and adding the buffer afterwards lets the final width exceed the screen by that
        // margin.
        val w = if (contentView.measuredWidth <= screenSize.width) {
            contentView.measuredWidth
        } else {
            screenSize.width
        }
        val h = contentView.measuredHeight
        width = w + buffer.toInt()
        height = h
    }

    fun show(value: Int) {
        val content = paintView.context.resources.getString(
            R.string.de_toolkit_rotate_unit
        ).format(value.toString())
        // The text changes without a re-measure, so the window keeps the size taken at
        // construction.
        contentView.findViewById<TextView>(R.id.tv_rotate).apply {
            text = content
            textDirection = 3
        }

        val loc = intArrayOf(0, 0)
        paintView.getLocationInWindow(loc)

        //计算位置
        //x要居中对齐，y要显示在上方
        val dropDownX = (paintView.getMenuPositionX() - width / 2).toInt() + loc[0]
        // Example: menu point (500, 300), width 200, height 80, view at (0, 100) in its window
        // gives x = 500 - 100 + 0 = 400 and y = 300 - 80 + 100 = 320; a menu y beyond the view's
        // height is first cut to that height.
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
         * The window is built when init runs, not in builder().
         */
        private val window = DeToolkitLassoMenuRotate(this, paintView)

        fun builder() = window

        companion object {
            fun init(context: Context, paintView: PaintView): Builder {
                return Builder(context, paintView)
            }
        }
    }
}
