/*
 * Finishes the DiscoveryDialogActivity it was built with when any broadcast reaches it, logging
 * under that activity's tag first.
 */
package com.oplus.ipemanager.btfind.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import t2.Logger

class ScreenOffReceiver(private val activity: DiscoveryDialogActivity) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.log(activity.tag, "registerScreenOffBroadcast  onReceive()")
        activity.finishActivity2()
    }

}
