/*
 * Passes each charging-state update to the fragment's battery view without changing its
 * visibility, and does nothing while that view is null.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import ipe.keyboard.IpeLog

class ChargingStateObserver(
    private val fragment: BtOnlyKeyboardGalsaTraFragment,
) : Function1<Boolean, Unit> {

    override fun invoke(isCharging: Boolean) {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraFragment", "charging:$isCharging")
        fragment.batteryView?.setIsCharging(isCharging)
    }
}
