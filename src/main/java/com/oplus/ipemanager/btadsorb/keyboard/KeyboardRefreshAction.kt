/*
 * A callable whose only action is to refresh its KeyboardManager's keyboard.
 */
package com.oplus.ipemanager.btadsorb.keyboard

class KeyboardRefreshAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        keyboardManager.refreshKeyboard()
    }
}
