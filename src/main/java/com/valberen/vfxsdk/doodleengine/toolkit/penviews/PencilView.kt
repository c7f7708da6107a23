/*
 * A toolkit pen view for the pencil paint type that offers color and stroke or alpha settings and
 * rejects paints of any other type. It swaps its icon when the direction changes, and before each
 * draw it tints the pen_color layer of a layered icon to the paint's RGB color.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.penviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.rgbColor

class PencilView(context: Context, attrs: AttributeSet? = null) : AbsPenView(context, attrs) {

    init {
        contentDescription = context.getString(R.string.de_toolkit_pencil)
    }

    override fun hasColorSettings(): Boolean = true

    override fun hasStrokeOrAlphaSettings(): Boolean = true

    override fun onAttachPaint(paint: com.valberen.vfxsdk.doodleengine.Paint) {
        super.onAttachPaint(paint)
        // The check runs after super.onAttachPaint, so a paint of another type throws
        // IllegalArgumentException only after the base class has already handled it.
        require(paint.mType == com.valberen.vfxsdk.doodleengine.Paint.Type.PENCIL) {
            "Error paint type attach to this pen view: ${paint.mType}, ${paint.javaClass}"
        }
    }

    override fun onDirectionChanged(previousDirection: Int, isDirectionChangedInitiative: Boolean) {
        // An initiative change always shows the m_v icon. Otherwise direction 1 picks the v icon
        // and any other value picks the h icon.
        if (isDirectionChangedInitiative) {
            setImageResource(R.drawable.de_toolkit_ic_pencil_m_v)
        } else {
            if (direction == 1) {
                setImageResource(R.drawable.de_toolkit_ic_pencil_v)
            } else {
                setImageResource(R.drawable.de_toolkit_ic_pencil_h)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Failures here are swallowed: a missing or non-vector pen_color layer or a null paint
        // skips the tint, and the icon still draws below.
        runCatching {
            drawable?.let {
                if (it is LayerDrawable) {
                    val pencilDrawable =
                        it.findDrawableByLayerId(R.id.pen_color) as VectorDrawable
                    pencilDrawable.setTint(paint!!.rgbColor())
                }
            }
        }
        super.onDraw(canvas)
    }

}
