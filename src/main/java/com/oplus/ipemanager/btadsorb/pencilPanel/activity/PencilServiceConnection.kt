package com.oplus.ipemanager.btadsorb.pencilPanel.activity

import ipe.keyboard.IpeLog
import panel.viewmodel.PencilPanelCallbackListener

/**
 * Listener the panel view models hold (weakly, in callbackRef): opens the sheet once the back-end
 * binder is there, and closes the panel when the service goes away.
 */
class PencilServiceConnection(private val activity: PencilPanelActivity) : PencilPanelCallbackListener {

    override fun onServiceConnected() {
        IpeLog.logDebug(PencilPanelActivity.TAG, "onServiceConnected")
        activity.showPanel()
    }

    override fun onServiceDisconnected() {
        IpeLog.logDebug(PencilPanelActivity.TAG, "onServiceDisconnected")
        activity.closeWithoutAnimation()
    }
}
