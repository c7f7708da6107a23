/*
 * Builds a RippleDrawable whose ripple colors come from a state list made of a resource color and
 * a transparent color, drawn over a transparent content layer and clipped by a
 * UDeviceTextPressMaskDrawable mask. The init block then sets padding from dimension resources,
 * with the same value on left and right and the same value on top and bottom.
 */
package com.heytap.udeviceui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

import com.heytap.udeviceui.util.UDeviceStateListUtil

@RequiresApi(Build.VERSION_CODES.M)
class UDeviceTextPressRippleDrawable(context: Context) :
    RippleDrawable(
        UDeviceStateListUtil.createColorStateList(
            context.resources.getColor(R.color.text_ripple_bg_color),
            TRANSPARENT
        ),
        ColorDrawable(TRANSPARENT),
        UDeviceTextPressMaskDrawable()
    ) {

    /**
     * Companion values are static, so TRANSPARENT can be used in the superclass constructor
     * arguments before this instance exists.
     */
    companion object {
        @ColorInt
        private val TRANSPARENT: Int = Color.parseColor("#00000000")
    }

    init {
        initPadding(context)
    }

    private fun initPadding(context: Context) {
        val resources = context.resources
        val horizontal = resources.getDimensionPixelOffset(R.dimen.text_ripple_bg_padding_horizontal)
        val vertical = resources.getDimensionPixelOffset(R.dimen.text_ripple_bg_padding_vertical)
        setPadding(horizontal, vertical, horizontal, vertical)
    }
}
