package com.oplus.baselib.ui.capsule.impl.window

import android.content.Context
import android.widget.FrameLayout
import com.oplus.baselib.ui.capsule.impl.view.CapsuleView

/**
 * The root view added to the capsule window: holds one capsule view, and tells its dismiss
 * callback when that view is taken away.
 */
class CapsuleWindow(context: Context) : FrameLayout(context) {

    @JvmField
    var mCapsuleDismissCallBack: CapsuleDismissCallBack? = null

    private var capsuleView: CapsuleView? = null

    fun setCapsuleDismissCallBack(callBack: CapsuleDismissCallBack?) {
        mCapsuleDismissCallBack = callBack
    }

    fun addCapsuleView(view: CapsuleView?) {
        removeAllViews()
        capsuleView = view
        if (view != null) {
            addView(view)
        }
    }

    fun removeCapsuleView() {
        capsuleView?.let { removeView(it) }
        capsuleView = null
        mCapsuleDismissCallBack?.onDismiss()
    }
}
