/*
 * A callable that opens the system hardware keyboard settings screen from the given context. The
 * intent is pinned to the com.android.settings package, so only that app can handle it.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import android.content.Context
import android.content.Intent

class OpenKeyboardSettingsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.setPackage("com.android.settings")
        intent.setAction("android.settings.HARD_KEYBOARD_SETTINGS")
        intent.setFlags(335544320)
        context.startActivity(intent)
    }
}
