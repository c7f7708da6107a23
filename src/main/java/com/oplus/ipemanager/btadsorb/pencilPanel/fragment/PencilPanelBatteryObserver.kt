/*
 * Shows a pencil battery level on the fragment's batteryView, making the view visible and setting
 * its power only for levels of zero or more. Negative levels leave the view as it was.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.view.View
import ipe.keyboard.IpeLog

class PencilPanelBatteryObserver(private val fragment: PencilPanelPreferenceFragment) : (Int) -> Unit {

    override fun invoke(level: Int) {
        IpeLog.logDebug("PencilPanelPreferenceFragment", "batteryLevel:$level")
        if (level >= 0) {
            fragment.batteryView?.let { view ->
                view.visibility = View.VISIBLE
                view.setPower(level)
            }
        }
    }
}
