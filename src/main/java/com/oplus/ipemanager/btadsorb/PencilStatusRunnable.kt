package com.oplus.ipemanager.btadsorb

import ipe.keyboard.IpeLog

class PencilStatusRunnable(
    val macAddr: String?,
    val present: String?,
    val isActivityShow: Boolean,
    val service: CoreService
) : Runnable {
    /**
     * The values are the ones read from the intent when the runnable was posted.
     */
    override fun run() {
        val accessFlag = CoreService.NO_FLAGS
        IpeLog.logDebug("CoreService", "ACTION_SERVICE_PENCIL_STATUS_CHANGE, macAddr = " + collections.m_2.t0(macAddr) + ", present = " + present + " isActivityShow " + isActivityShow + ")")
        service.onPencilNodeChange(present, macAddr)
    }
}
