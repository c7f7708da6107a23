/*
 * Observes the ringing state. Every change refreshes the ring button. Each true value cancels any
 * running auto-stop job and starts RingAutoStopCoroutine again in the fragment's lifecycle scope.
 * False or null leaves the job running.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import androidx.lifecycle.lifecycleScope
import ipe.keyboard.IpeLog
import kotlinx.coroutines.launch

class RingAutoStopObserver(
    private val fragment: PencilPanelPreferenceFragment,
) : (Boolean?) -> Unit {
    override fun invoke(isRinging: Boolean?) {
        fragment.updateRingButton()
        // Restart the auto-stop countdown each time ringing starts
        if (isRinging == true) {
            fragment.ringJob?.cancel()
            IpeLog.logDebug("PencilPanelPreferenceFragment", "startRingAutoStopCountdown start")
            fragment.ringJob = fragment.lifecycleScope.launch {
                RingAutoStopCoroutine(fragment)()
            }
        }
    }
}
