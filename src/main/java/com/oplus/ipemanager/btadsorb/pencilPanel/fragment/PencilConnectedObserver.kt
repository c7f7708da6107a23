/*
 * Passes each connection state to the keyboard fragment's updateConnectStates; a null value throws
 * at the non-null assertion before any update happens.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import app.ota.task.DebugLog

internal class PencilConnectedObserver(private val fragment: KeyboardPanelPreferenceFragment) : Function1<Int?, Unit> {

    override fun invoke(value: Int?) {
        DebugLog.w("pencilConnected:", value, "KeyboardPanelPreferenceFragment")
        val state = value!!
        fragment.updateConnectStates(state)
    }
}
