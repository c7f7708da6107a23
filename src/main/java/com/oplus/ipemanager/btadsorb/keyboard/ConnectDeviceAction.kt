/*
 * A callable that asks the KeyboardManager to connect to the given Bluetooth device by its
 * address.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import android.bluetooth.BluetoothDevice

class ConnectDeviceAction(private val keyboardManager: KeyboardManager, private val device: BluetoothDevice) : () -> Unit {
    override fun invoke() {
        keyboardManager.connectByAddress(device.address)
    }
}
