/*
 * Logs each charging flag and forwards it to the fragment's battery view; a null flag throws.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import ipe.keyboard.IpeLog

class ChargingStateObserver2(private val fragment: KeyboardGalsaTraFragment) : (Boolean?) -> Unit {

    override fun invoke(value: Boolean?) {
        IpeLog.logDebug("KeyboardGalsaTraFragment", "charging:$value")
        fragment.batteryView?.setIsCharging(value!!)
    }
}
