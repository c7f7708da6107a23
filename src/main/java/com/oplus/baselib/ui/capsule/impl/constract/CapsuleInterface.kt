package com.oplus.baselib.ui.capsule.impl.constract

import android.content.Context
import com.oplus.baselib.ui.capsule.impl.callback.CapsuleEventCallback
import com.oplus.baselib.ui.capsule.impl.model.Capsule

/** What a capsule implementation offers: show, remove, and report events to one callback. */
interface CapsuleInterface {
    fun addCapsule(context: Context, capsule: Capsule)

    fun removeCapsule(context: Context, capsule: Capsule)

    fun setCapsuleEventCallback(callback: CapsuleEventCallback)
}
