/*
 * Shows the eraser tool icon with three direction drawables; unlike the base default it reports
 * stroke or alpha settings, and its inherited onAttachPaint only logs, accepting any paint type.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.penviews

import android.content.Context
import android.util.AttributeSet
import com.valberen.vfxsdk.doodleengine.R

internal class EraserView(
    context: Context,
    attrs: AttributeSet? = null
) : AbsPenView(context, attrs) {
    init {
        contentDescription = context.getString(R.string.de_toolkit_eraser)
    }

    override fun hasStrokeOrAlphaSettings(): Boolean {
        return true
    }

    override fun onDirectionChanged(direction: Int, force: Boolean) {
        // The force flag wins; otherwise every non-vertical direction gets the horizontal icon.
        when {
            force -> setImageResource(R.drawable.de_toolkit_ic_eraser_m_v)
            this.direction == DIRECTION_VERTICAL -> setImageResource(R.drawable.de_toolkit_ic_eraser_v)
            else -> setImageResource(R.drawable.de_toolkit_ic_eraser_h)
        }
    }
}
