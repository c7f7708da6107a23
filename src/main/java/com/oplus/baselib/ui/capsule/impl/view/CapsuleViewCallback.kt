package com.oplus.baselib.ui.capsule.impl.view

/** Gestures on a capsule view: action 1 = single tap, 0 = slide down (close). */
interface CapsuleViewCallback {
    fun onTriggerAction(capsuleView: CapsuleView, action: Int)
}
