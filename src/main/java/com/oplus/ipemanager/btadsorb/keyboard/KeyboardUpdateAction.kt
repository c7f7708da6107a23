package com.oplus.ipemanager.btadsorb.keyboard

import android.content.Intent
import fileutil.AppContextHolder

/**
 * The notification's "update now": asks KeyboardService to update the bonded keyboard, the same
 * start request the update dialog sends.
 */
class KeyboardUpdateAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        val context = AppContextHolder.context ?: return
        val intent = Intent("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE")
        intent.putExtra("android.bluetooth.device.extra.DEVICE", keyboardManager.connectedDevice)
        intent.setPackage(context.packageName)
        context.startService(intent)
    }
}
