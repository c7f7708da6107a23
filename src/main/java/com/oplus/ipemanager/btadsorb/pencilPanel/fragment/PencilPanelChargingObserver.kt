/*
 * Forwards the pencil charging flag to the fragment's batteryView. When that view is null, only
 * the log line runs.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import ipe.keyboard.IpeLog

class PencilPanelChargingObserver(private val fragment: PencilPanelPreferenceFragment) : (Boolean) -> Unit {

    override fun invoke(isCharging: Boolean) {
        IpeLog.logDebug("PencilPanelPreferenceFragment", "charging:$isCharging")
        fragment.batteryView?.setIsCharging(isCharging)
    }
}
