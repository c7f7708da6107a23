/*
 * Shows a keyboard battery level on the fragment's batteryView, making the view visible and
 * setting its power only when the level is zero or more.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.view.View
import ipe.keyboard.IpeLog

class KeyboardPanelBatteryObserver(private val fragment: KeyboardPanelPreferenceFragment) : (Int) -> Unit {

    override fun invoke(level: Int) {
        IpeLog.logDebug("KeyboardPanelPreferenceFragment", "batteryLevel:$level")
        // A negative level leaves the view untouched, so it keeps its previous visibility and
        // power.
        if (level >= 0) {
            fragment.batteryView?.let { view ->
                view.visibility = View.VISIBLE
                view.setPower(level)
            }
        }
    }
}
