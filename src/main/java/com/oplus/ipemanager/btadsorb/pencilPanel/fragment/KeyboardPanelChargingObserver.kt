/*
 * Forwards the charging flag to the fragment's batteryView. When that view is null, only the log
 * line runs.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import ipe.keyboard.IpeLog

class KeyboardPanelChargingObserver(private val fragment: KeyboardPanelPreferenceFragment) : (Boolean) -> Unit {

    override fun invoke(isCharging: Boolean) {
        IpeLog.logDebug("KeyboardPanelPreferenceFragment", "charging:$isCharging")
        fragment.batteryView?.setIsCharging(isCharging)
    }
}
