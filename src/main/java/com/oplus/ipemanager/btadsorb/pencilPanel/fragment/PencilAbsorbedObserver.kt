/*
 * Observes the pencil's absorbed flag: true marks the ring active, clears mute and ringing,
 * cancels any running ring job and sets ring state 0, while false or null only clears ringActive;
 * the ring button is refreshed in every case.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import ipe.keyboard.IpeLog

internal class PencilAbsorbedObserver(private val fragment: PencilPanelPreferenceFragment) : Function1<Boolean?, Unit> {

    override fun invoke(value: Boolean?) {
        IpeLog.logDebug("PencilPanelPreferenceFragment", "pencilAbsorbed:$value")
        fragment.ringActive = (value == true)
        if (fragment.ringActive) {
            fragment.mViewModel.updateMuteState(false)
            fragment.mViewModel.updateRingingState(false)
            val job = fragment.ringJob
            if (job != null) {
                job.cancel()
            }
            fragment.mViewModel.setRingState(0)
        }
        fragment.updateRingButton()
    }
}
