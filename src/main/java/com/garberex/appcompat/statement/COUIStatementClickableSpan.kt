/*
 * Colors a clickable text span with the theme's link color, dimmed while isPressed is set, and
 * clears the TextView's highlight color when the span is clicked.
 */
package com.garberex.appcompat.statement

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import com.garberex.appcompat.contextutil.COUIContextUtil

import theme.ThemeAttrs

open class COUIStatementClickableSpan(val mContext: Context) : ClickableSpan() {
    /**
     * Read only in updateDrawState, so a change shows only after the text is redrawn.
     */
    var isPressed: Boolean = false

    override fun onClick(widget: View) {
        // 处理点击事件
        if (widget is TextView) {
            // 取消点击之后的背景色
            widget.highlightColor = Color.TRANSPARENT
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.let {
            // The link color is read again from the theme attribute on every draw, not cached.
            val linkColor = COUIContextUtil.getAttrColor(mContext, ThemeAttrs.couiColorLink)
            if (isPressed) {
                // This keeps the link's RGB and replaces only its alpha.
                it.color = ColorUtils.setAlphaComponent(linkColor, ALPHA_PRESSED)
            } else {
                it.color = linkColor
            }
        }
    }

    companion object {
        /**
         * Alpha out of 255, so the pressed link is about 30% opaque (77 / 255 ≈ 0.30).
         */
        const val ALPHA_PRESSED = 77
    }
}
