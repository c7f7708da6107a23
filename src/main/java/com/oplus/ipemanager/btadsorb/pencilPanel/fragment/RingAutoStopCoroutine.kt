/*
 * Ten seconds after it starts, stops the ringing if caseState is still true. It clears the ringing
 * and mute flags, sets ring state 0 and refreshes the fragment's ring button; otherwise it only
 * logs.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import kotlinx.coroutines.delay
import ipe.keyboard.IpeLog

class RingAutoStopCoroutine(
    private val fragment: PencilPanelPreferenceFragment,
) {
    suspend operator fun invoke() {
        delay(10000)
        IpeLog.logDebug("PencilPanelPreferenceFragment", "startRingAutoStopCountdown stop")
        fragment.viewModel.run {
            if (caseState.value == true) {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "ring auto stop after 10000")
                updateRingingState(false)
                updateMuteState(false)
                setRingState(0)
                fragment.updateRingButton()
            }
        }
    }
}
