/*
 * Reveals the fragment's battery view and sets its power for each battery level update.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.view.View
import ipe.keyboard.IpeLog

class BatteryLevelObserver(private val fragment: GalsaTraFragment) : (Int) -> Unit {
    override fun invoke(battery: Int) {
        IpeLog.logDebug("GalsaTraFragment", "batteryLevel:$battery")
        // Negative levels are ignored, leaving visibility and power unchanged.
        if (battery >= 0) {
            fragment.apply {
                batteryView?.visibility = View.VISIBLE
                batteryView?.setPower(battery)
            }
        }
    }
}
