/*
 * A callable that only triggers a keyboard refresh on its KeyboardManager.
 */
package com.oplus.ipemanager.btadsorb.keyboard

class OtaCheckAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        keyboardManager.refreshKeyboard()
    }
}
