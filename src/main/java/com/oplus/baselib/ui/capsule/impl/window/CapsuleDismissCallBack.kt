package com.oplus.baselib.ui.capsule.impl.window

/** Told when the capsule view has left its window. */
interface CapsuleDismissCallBack {
    fun onDismiss()
}
