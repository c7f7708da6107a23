/*
 * Routes clicks from several screens through one listener, choosing the handler by the action code
 * fixed at construction and casting owner to the type that code expects. Code 0 passes owner and
 * the view to COUICheckBoxItemView.a. Code 1 toggles pencil ringing on the panel fragment. Code 2
 * finishes a settings activity. Any other code saves the mis-located preference from the guide
 * activity's checkbox, records an event, and closes the guide.
 */
package com.garberex.appcompat.statement

import android.view.View

import ipe.keyboard.IpeLog

import analytics.pencil.PencilEventTracker

import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelPreferenceFragment
import com.oplus.ipemanager.btadsorb.setting.activity.BaseSettingsActivity
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils

import settings.bridge.GlobalSettingsProxy

/**
 * owner must match action, or the cast in onClick throws ClassCastException when the view is
 * clicked.
 */
class ClickActionListener(val owner: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> COUICheckBoxItemView.a((owner) as COUICheckBoxItemView, v)
            1 -> {
                val fragment = (owner) as PencilPanelPreferenceFragment
                // While ringActive is true, the click only logs and leaves ring state and the
                // button unchanged.
                if (fragment.ringActive) {
                    IpeLog.d("PencilPanelPreferenceFragment", "onRingIconClick ignored: pencil absorbed")
                } else {
                    // A caseState of true is taken as ringing, so this click stops it: mute and
                    // ringing are cleared, any running ringJob is cancelled, and ring state goes
                    // to 0.
                    if (fragment.mViewModel.caseState.value == true) {
                        IpeLog.d("PencilPanelPreferenceFragment", "onRingIconClick stop ring")
                        fragment.mViewModel.updateMuteState(false)
                        fragment.mViewModel.updateRingingState(false)
                        fragment.ringJob?.cancel()
                        fragment.mViewModel.setRingState(0)
                    } else {
                        androidx.window.embedding.b_2.r(
                            "onRingIconClick start ring gattState=", fragment.connectState,
                            "PencilPanelPreferenceFragment"
                        )
                        // When connectState is 2, ringing starts without touching the mute state,
                        // and the button is refreshed here because of the early return.
                        if (fragment.connectState == 2) {
                            fragment.mViewModel.updateRingingState(true)
                            fragment.mViewModel.setRingState(1)
                            fragment.updateRingButton()
                            return
                        }
                        // With Bluetooth off, ringing is still marked started and a connect
                        // request is posted as well.
                        if (!PencilUtils.isBluetoothEnabled()) {
                            fragment.mViewModel.updateRingingState(true)
                            fragment.mViewModel.updateMuteState(false)
                            fragment.mViewModel.setRingState(1)
                            fragment.mViewModel.connectRequest.postValue(true)
                            fragment.updateRingButton()
                            return
                        }
                        // This path is reached only with Bluetooth on and connectState not 2, and
                        // it posts no connect request.
                        fragment.mViewModel.updateRingingState(true)
                        fragment.mViewModel.updateMuteState(false)
                        fragment.mViewModel.setRingState(1)
                    }
                    // Only the stop path and the last start path reach this refresh.
                    fragment.updateRingButton()
                }
            }
            2 -> ((owner) as BaseSettingsActivity).finish()
            else -> {
                val activity = (owner) as PencilPositionGuideActivity
                IpeLog.d(
                    "PencilPositionGuideActivity",
                    "savePreference checkBox " + activity.checkBox?.isChecked
                )
                // A null checkbox leaves the stored setting untouched.
                activity.checkBox?.let {
                    GlobalSettingsProxy.putInt(if (it.isChecked) 1 else 0, "ipe_key_mis_located")
                }
                // A null checkbox still records the event, with "0".
                val noNotify = if (activity.checkBox?.isChecked == true) 1 else 0
                val map = LinkedHashMap<String, String>()
                map["no_notify"] = if (noNotify == 1) "1" else "0"
                PencilEventTracker.track("event_pencil_mis_located", map)
                // The dialog is dismissed before finish() so it is not left open on a finishing
                // activity.
                activity.dialog?.dismiss()
                activity.finish()
            }
        }
    }
}
