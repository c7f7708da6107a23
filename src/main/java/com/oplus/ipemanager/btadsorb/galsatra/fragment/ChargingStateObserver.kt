/*
 * Logs each charging flag and passes it to the battery view, skipping a null view.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import ipe.keyboard.IpeLog

class ChargingStateObserver(private val fragment: GalsaTraFragment) : (Boolean) -> Unit {
    override fun invoke(charging: Boolean) {
        IpeLog.logDebug("GalsaTraFragment", "charging:$charging")
        fragment.batteryView?.setIsCharging(charging)
    }
}
