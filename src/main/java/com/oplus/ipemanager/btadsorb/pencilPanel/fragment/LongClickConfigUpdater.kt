/*
 * Enables the pencil long-click menu only when the state given at construction equals
 * BluetoothAdapter.STATE_CONNECTED. It sets the second element of
 * PencilUtils.getLongClickPencilOption as the menu's assignment and logs the first element.
 * Without a context the assignment is cleared to an empty string. The state is fixed per instance,
 * so each new state needs a new updater.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.bluetooth.BluetoothAdapter
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog

class LongClickConfigUpdater(
    private val state: Int,
    private val fragment: PencilPanelPreferenceFragment
) {
    fun update() {
        val enable = state == BluetoothAdapter.STATE_CONNECTED
        fragment.longClickMenu?.setEnabled(enable)
        DebugLog.log("updateLongClickConfig enable = ", enable, "PencilPanelPreferenceFragment")

        val context = fragment.context
        if (context != null) {
            val pair = PencilUtils.getLongClickPencilOption(context)
            IpeLog.logDebug("PencilPanelPreferenceFragment", "updateLongClickConfig current value = " + pair.first)
            fragment.longClickMenu?.setAssignment(pair.second)
        } else {
            fragment.longClickMenu?.setAssignment("")
        }
    }
}
