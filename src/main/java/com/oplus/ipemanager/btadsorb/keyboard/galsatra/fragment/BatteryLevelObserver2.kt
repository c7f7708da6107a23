/*
 * Logs each reported battery level and shows it on the fragment's battery view.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.view.View
import ipe.keyboard.IpeLog

class BatteryLevelObserver2(private val fragment: KeyboardGalsaTraFragment) : (Int?) -> Unit {

    override fun invoke(value: Int?) {
        IpeLog.logDebug("KeyboardGalsaTraFragment", "batteryLevel:$value")
        // Negative levels leave the view unchanged; a null level throws here.
        if (value!! >= 0) {
            val mBatteryView = fragment.batteryView
            mBatteryView?.visibility = View.VISIBLE
            fragment.batteryView?.setPower(value)
        }
    }
}
