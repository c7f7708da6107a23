package com.oplus.baselib.ui.capsule.impl.callback

import com.oplus.baselib.ui.capsule.impl.model.Capsule

/** Events of a capsule: shown, updated, clicked and dismissed. */
interface CapsuleEventCallback {
    fun onShown(capsule: Capsule)

    fun onUpdated(capsule: Capsule)

    fun onClicked(capsule: Capsule)

    fun onDismissed(capsule: Capsule)
}
