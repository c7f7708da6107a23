/*
 * Gives a ConstraintLayout whose back key events go to the registered key listener, whose result
 * decides whether the event is consumed. All other keys, and back when no listener is set, use
 * normal dispatch.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class DeToolkitConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mOnKeyListener: OnKeyListener? = null


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && mOnKeyListener != null)
            // Both the down and up events of the back key reach the listener here.
            return mOnKeyListener!!.onKey(this, event.keyCode, event)
        return super.dispatchKeyEvent(event)
    }

    override fun setOnKeyListener(onKeyListener: OnKeyListener?) {
        super.setOnKeyListener(onKeyListener)
        // A reference is kept here so that dispatchKeyEvent can call the listener directly.
        mOnKeyListener = onKeyListener
    }
}
