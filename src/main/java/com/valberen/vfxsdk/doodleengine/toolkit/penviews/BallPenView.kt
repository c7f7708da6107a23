/*
 * Shows the ballpen tool icon. It accepts only a ballpen paint, tints one layer of its drawable
 * with that paint's colour before every draw, and offers both colour and stroke or alpha settings.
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

internal class BallPenView(
    context: Context,
    attrs: AttributeSet? = null
) : AbsPenView(context, attrs) {
    init {
        contentDescription = context.getString(R.string.de_toolkit_ballpen)
    }

    override fun onAttachPaint(paint: Paint) {
        super.onAttachPaint(paint)
        // Reached through setPaint after the field is already assigned; a paint of any other type
        // throws IllegalArgumentException naming its type and class.
        if (paint.mType != Paint.Type.BALLPEN) {
            throw IllegalArgumentException(
                "Error paint type attach to this pen view: ${paint.mType}" +
                        ", ${paint.javaClass}"
            )
        }
    }

    override fun hasColorSettings(): Boolean {
        return true
    }

    override fun hasStrokeOrAlphaSettings(): Boolean {
        return true
    }

    override fun onDraw(canvas: Canvas) {
        drawable?.let {
            // Failures are swallowed: a null paint, a missing pen_color layer or a layer that is
            // not a VectorDrawable leaves the icon untinted. The tint is set before super.onDraw
            // so this frame already shows it.
            runCatching {
                if (it is LayerDrawable) {
                    (it.findDrawableByLayerId(R.id.pen_color) as VectorDrawable).apply {
                        setTint(rgbColor(paint!!))
                    }
                }
            }
        }

        super.onDraw(canvas)
    }

    override fun onDirectionChanged(direction: Int, force: Boolean) {
        when {
            force -> setImageResource(R.drawable.de_toolkit_ic_ballpen_m_v)
            this.direction == DIRECTION_VERTICAL -> setImageResource(R.drawable.de_toolkit_ic_ballpen_v)
            else -> setImageResource(R.drawable.de_toolkit_ic_ballpen_h)
        }
    }
}
