/*
 * Builds a popup holding a single paste button, sized to its content's natural size plus a small
 * width margin. The Builder collects the click callback and an optional top icon. The constructor
 * inflates the layout, wires the click, applies the icon and only then measures, so the icon is
 * part of the measured width and height. show places the window relative to the paint view at the
 * menu position that view reports.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R

internal class DeToolkitLassoMenuPaste(
    builder: Builder,
    private val paintView: PaintView
) : PopupWindow() {
    /**
     * A 2dp margin added to the measured width; at a density of 3 it is 6 pixels.
     */
    private val buffer = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        2f, paintView.context.resources.displayMetrics
    )

    init {
        contentView = LayoutInflater.from(builder.context)
            .inflate(R.layout.de_toolkit_lasso_menu_paste, null)
        isOutsideTouchable = true

        // On click the window closes before the paste callback runs.
        val tvPaste = contentView.findViewById<TextView>(R.id.tv_paste)

        // listeners
        tvPaste.setOnClickListener { dismiss(); builder.pasteListener() }

        // Must come before measurePopupWindow so the measured size includes the icon.
        builder.pasteIconRes?.let { applyIconToButton(tvPaste, it) }

        measurePopupWindow()
        animationStyle = R.style.DePopupAniStyle
    }
    
    private fun applyIconToButton(textView: TextView, drawableRes: Int) {
        val drawable = ContextCompat.getDrawable(paintView.context, drawableRes)
        drawable?.let {
            // The icon is drawn 20dp square above the text; at density 2 that is 40 by 40 pixels,
            // and toInt truncates any fraction.
            val size = 20.dp(paintView.context)
            it.setBounds(0, 0, size, size)
            textView.setCompoundDrawables(null, it, null, null)
            textView.compoundDrawablePadding = 2.dp(paintView.context)
        }
    }

    private fun Int.dp(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    private fun measurePopupWindow() {
        // UNSPECIFIED specs let the content take its natural size; the width then gets the buffer
        // while the height stays as measured.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        width = contentView.measuredWidth + buffer.toInt()
        height = contentView.measuredHeight
    }

    fun show() {
        // The offsets are the paint view's menu position, which showAsDropDown applies relative to
        // the anchor's bottom-left corner.
        showAsDropDown(
            paintView,
            paintView.getMenuPositionX().toInt(),
            paintView.getMenuPositionY().toInt()
        )
    }

    class Builder(
        val context: Context,
        private val paintView: PaintView
    ) {
        /**
         * Defaults do nothing and leave the icon off when the setters are not called.
         */
        var pasteListener: () -> Unit = { }
        var pasteIconRes: Int? = null

        fun setPasteListener(callback: () -> Unit): Builder {
            pasteListener = callback
            return this
        }
        
        fun setPasteIcon(@DrawableRes iconRes: Int?): Builder {
            pasteIconRes = iconRes
            return this
        }

        fun builder(): DeToolkitLassoMenuPaste {
            return DeToolkitLassoMenuPaste(this, paintView)
        }

        companion object {
            fun init(context: Context, paintView: PaintView): Builder {
                return Builder(context, paintView)
            }
        }
    }
}
