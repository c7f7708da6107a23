/*
 * A callable that connects to the bonded keyboard, or tells the KeyboardManager that no keyboard
 * is bonded.
 */
package com.oplus.ipemanager.btadsorb.keyboard

class DeviceCheckAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        val bondedKeyboard = KeyboardUtils.getBondedKeyboard()
        if (bondedKeyboard != null) {
            val name = bondedKeyboard.name
            // A keyboard named exactly "Hi-HB436" connects by address. Every other bonded keyboard
            // is passed as the device object.
            if (name == "Hi-HB436") {
                keyboardManager.connectByAddress(bondedKeyboard.address)
            } else {
                keyboardManager.connectDevice(bondedKeyboard)
            }
        } else {
            keyboardManager.handleNoDevice()
        }
    }
}
