/*
 * Shows the lasso tool icon, with an accessibility label and one of three drawables picked on each
 * direction change.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.penviews

import android.content.Context
import android.util.AttributeSet
import com.valberen.vfxsdk.doodleengine.R

internal class LassoView(
    context: Context,
    attrs: AttributeSet? = null
) : AbsPenView(context, attrs) {
    init {
        contentDescription = context.getString(R.string.de_toolkit_lasso)
    }

    override fun onDirectionChanged(direction: Int, force: Boolean) {
        // The force flag takes priority; any direction other than vertical falls to the horizontal
        // icon.
        when {
            force -> setImageResource(R.drawable.de_toolkit_ic_lasso_m_v)
            this.direction == DIRECTION_VERTICAL -> setImageResource(R.drawable.de_toolkit_ic_lasso_v)
            else -> setImageResource(R.drawable.de_toolkit_ic_lasso_h)
        }
    }
}
