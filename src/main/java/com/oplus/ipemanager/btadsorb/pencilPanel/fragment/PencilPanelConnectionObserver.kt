/*
 * Reacts to a pencil connection result code by storing it on the fragment and, for any code other
 * than 2, cleaning up ring state. Afterwards it always refreshes the connect state, the pencil
 * type and the ring button. When checkConnectFail accepts the code while rightState is true, it
 * also clears mute, ringing and ring state, cancels ringJob and shows the find-ring failure
 * dialog.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import app.ota.task.DebugLog
import ipe.keyboard.IpeLog

class PencilPanelConnectionObserver(private val fragment: PencilPanelPreferenceFragment) : (Int) -> Unit {

    override fun invoke(result: Int) {
        DebugLog.logValue("pencilConnected:", result, "PencilPanelPreferenceFragment")
        fragment.connectState = result
        // Code 2 skips all ring cleanup and goes straight to the refresh calls.
        if (result != 2) {
            if (fragment.viewModel.checkConnectFail(result)) {
                if (fragment.viewModel.rightState.value == true) {
                    IpeLog.logDebug("PencilPanelPreferenceFragment", "ring start failed due to connect fail, show dialog")
                    fragment.viewModel.run {
                        updateMuteState(false)
                        updateRingingState(false)
                        fragment.ringJob?.cancel()
                        setRingState(0)
                    }
                    fragment.showFindRingFailedDialog()
                    fragment.updateConnectState(result)
                    fragment.initPencilType()
                    fragment.updateRingButton()
                    // The early return avoids a second run of the refresh calls at the end.
                    return
                }
            }

            // Example: result 1 with rightState true leaves mute alone. Result 0 with rightState
            // false stops ringing and cancels ringJob.
            if (fragment.viewModel.rightState.value == true && result != 1) {
                fragment.viewModel.updateMuteState(false)
            } else if (result == 0 && fragment.viewModel.rightState.value != true) {
                fragment.viewModel.updateRingingState(false)
                fragment.ringJob?.cancel()
            }
        }

        fragment.updateConnectState(result)

        fragment.initPencilType()
        fragment.updateRingButton()
    }
}
