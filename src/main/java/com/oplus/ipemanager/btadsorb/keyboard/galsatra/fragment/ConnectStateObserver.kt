/*
 * Logs each connection state as a warning, then hands the value unchanged to the fragment's
 * handleConnectStateChange.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import app.ota.task.DebugLog

class ConnectStateObserver(
    private val fragment: BtOnlyKeyboardGalsaTraFragment,
) : Function1<Int, Unit> {

    override fun invoke(connectState: Int) {
        DebugLog.w("connectState:", connectState, "BtOnlyKeyboardGalsaTraFragment")
        fragment.handleConnectStateChange(connectState)
    }
}
