/*
 * Process-wide holder of the application context that starts this package's keyboard status
 * service, passing a Bluetooth device along with the request.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import net.lorralin.AppContextHolder;
import ipe.keyboard.IpeLog;

public final class BluetoothBroadcastManager {
    public static BluetoothBroadcastManager instance;
    public final Context context;
    public static final AppContextHolder appContextHolder = new AppContextHolder();
    public boolean bound;

    /**
     * The one manager of the process; CoreService sets bound while it runs.
     */
    public static synchronized BluetoothBroadcastManager getManager(Context context) {
        // Only the first call's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new BluetoothBroadcastManager(context);
        }
        return instance;
    }

    public BluetoothBroadcastManager(Context context) {
        // Keeps the application context, or null, so the singleton does not hold on to a
        // shorter-lived component.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * setPackage limits the intent to this package, and the device travels in EXTRA_DEVICE. With a
     * null context, nothing is started.
     */
    public final void startKeyboardService(BluetoothDevice bluetoothDevice) {
        IpeLog.logDebug("BluetoothBroadcastManager", "startKeyboardService");

        Intent intent = new Intent("com.oplus.ipemanager.action.BLE_KEYBOARD_STATUS_CHANGE");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
        intent.setPackage("com.oplus.ipemanager");

        Context context = this.context;
        if (context != null) {
            context.startService(intent);
        }
    }
}
