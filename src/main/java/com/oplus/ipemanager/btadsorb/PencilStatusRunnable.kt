package com.oplus.ipemanager.btadsorb

import kotlin.jvm.internal.Ref
import ipe.keyboard.IpeLog

class PencilStatusRunnable(
    val macAddr: Ref.ObjectRef<String>,
    val present: Ref.ObjectRef<String>,
    val isActivityShow: Boolean,
    val service: CoreService
) : Runnable {
    /**
     * The Ref holders are read when this runs, not when it was created, so later writes to them
     * take effect.
     */
    override fun run() {
        val accessFlag = CoreService.accessFlag
        IpeLog.logDebug("CoreService", "ACTION_SERVICE_PENCIL_STATUS_CHANGE, macAddr = " + collections.m_2.t0(macAddr.element) + ", present = " + present.element + " isActivityShow " + isActivityShow + ")")
        service.updatePencilStatus(present.element, service.isIcelandPencil(macAddr.element))
    }
}
