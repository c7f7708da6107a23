/*
 * Logs each keyboard connection value and passes it unchanged to the fragment's updateStates.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import app.ota.task.DebugLog

class PogopinPanelConnectionObserver(private val fragment: PogopinKeyboardPanelFragment) : (Int) -> Unit {

    override fun invoke(connected: Int) {
        DebugLog.logValue("keyboard connected:", connected, "PogopinKeyboardPanelPreferenceFragment")
        fragment.updateStates(connected)
    }
}
