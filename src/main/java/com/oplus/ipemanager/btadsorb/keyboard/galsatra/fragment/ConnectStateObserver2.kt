/*
 * Logs each connection state and passes it to the fragment's shared handler; a null state throws
 * before reaching it.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import app.ota.task.DebugLog

class ConnectStateObserver2(private val fragment: KeyboardGalsaTraFragment) : (Int?) -> Unit {

    override fun invoke(value: Int?) {
        DebugLog.logWithValue("connectState:", value, "KeyboardGalsaTraFragment")
        KeyboardGalsaTraFragment.handleConnectState(fragment, value!!)
    }
}
