package net.lorralin;

import android.content.Context;

import com.oplus.ipemanager.btadsorb.ble.BluetoothBroadcastManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaUiManager;

/**
 * Access object of the process's BluetoothBroadcastManager (BluetoothBroadcastManager.appContextHolder),
 * and the state of the Telink keyboard update: whether one is running, and the shared OTA UI manager.
 * The application context itself is held by fileutil.AppContextHolder.
 */
public final class AppContextHolder {
    /** True from the moment a Telink update has a device until it fails. */
    public static volatile boolean updating;

    public final BluetoothBroadcastManager getBroadcastManager(Context context) {
        return BluetoothBroadcastManager.getManager(context);
    }

    public static KeyboardOtaUiManager getOtaUiManager() {
        return KeyboardOtaUiManager.Companion.getINSTANCE();
    }
}
