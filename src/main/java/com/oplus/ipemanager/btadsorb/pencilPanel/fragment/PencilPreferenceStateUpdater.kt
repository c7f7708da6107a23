/*
 * Enables the single-click menu and jump preference only when connectState equals 2, so a null or
 * any other state disables them. It then sets the jump preference's assignment to the second value
 * from getSinglePinchOption.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.oplus.epona.Epona
import com.oplus.ipemanager.btadsorb.util.PencilUtils

internal suspend fun PencilPreferenceStateUpdater(
    fragment: PencilPanelPreferenceFragment
) {
    val state = fragment.viewModel.connectState
    val isConnected = state == 2
    fragment.singleClickMenu?.isEnabled = isConnected
    fragment.singleClickJumpPreference?.isEnabled = isConnected

    val pair = PencilUtils.getSinglePinchOption(Epona.getApplication())
    fragment.singleClickJumpPreference?.setAssignment(pair.second)
}
