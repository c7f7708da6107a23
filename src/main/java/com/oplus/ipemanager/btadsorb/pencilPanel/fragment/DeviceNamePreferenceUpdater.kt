/*
 * Enables the V2 long-click preference and V2 menu only when the view model's connectState equals
 * BluetoothAdapter.STATE_CONNECTED. It then shows the second element of
 * PencilUtils.getLongClickPencilOptionV2, read through the Epona application context, as the
 * preference's assignment. Either view is skipped when null.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.bluetooth.BluetoothAdapter
import com.oplus.epona.Epona
import com.oplus.ipemanager.btadsorb.util.PencilUtils

class DeviceNamePreferenceUpdater(private val fragment: PencilPanelPreferenceFragment) {
    fun update() {
        val state = fragment.mViewModel.connectState
        val isConnected = state == BluetoothAdapter.STATE_CONNECTED
        fragment.longClickJumpV2Preference?.isEnabled = isConnected
        fragment.longClickV2Menu?.isEnabled = isConnected

        val application = Epona.getApplication()
        val pair = PencilUtils.getLongClickPencilOptionV2(application)
        fragment.longClickJumpV2Preference?.setAssignment(pair.second)
    }
}
