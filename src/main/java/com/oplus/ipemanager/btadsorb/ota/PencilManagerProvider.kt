/*
 * Builds a new PencilOtaManager on each call and gives it the device's default Bluetooth adapter.
 */
package com.oplus.ipemanager.btadsorb.ota

import android.bluetooth.BluetoothAdapter

object PencilManagerProvider : () -> PencilOtaManager {
    override operator fun invoke(): PencilOtaManager {
        val pencilManager = PencilOtaManager()
        pencilManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return pencilManager
    }

}
