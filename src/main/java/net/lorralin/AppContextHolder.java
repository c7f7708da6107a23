package net.lorralin;

import android.content.Context;

import com.oplus.ipemanager.btadsorb.ble.BluetoothBroadcastManager;

/**
 * Access object of the process's BluetoothBroadcastManager (BluetoothBroadcastManager.appContextHolder).
 */
public final class AppContextHolder {
    public final BluetoothBroadcastManager getBroadcastManager(Context context) {
        return BluetoothBroadcastManager.getManager(context);
    }
}
