/*
 * Passes battery level updates to the fragment's battery view, making the view visible on a valid
 * reading.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.view.View
import ipe.keyboard.IpeLog

class BatteryLevelObserver(
    private val fragment: BtOnlyKeyboardGalsaTraFragment,
) : Function1<Int, Unit> {

    override fun invoke(batteryLevel: Int) {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraFragment", "batteryLevel:$batteryLevel")
        // Negative levels are ignored, but 0 counts as valid: 0 reaches setPower(0), while -1
        // changes nothing.
        if (batteryLevel >= 0) {
            fragment.batteryView?.visibility = View.VISIBLE
            fragment.batteryView?.setPower(batteryLevel)
        }
    }
}
