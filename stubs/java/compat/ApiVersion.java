// Stand-in for the Oplus compat SDK's version checks: whether this OS has the platform HID host
// calls and whether it is OS 12 or later.
package compat;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

public final class ApiVersion {
    private ApiVersion() {
    }

    public static boolean isAtLeastOs12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** True when android.bluetooth.BluetoothHidHost offers connect(BluetoothDevice). */
    public static boolean isHidHostApiAvailable() {
        try {
            Class.forName("android.bluetooth.BluetoothHidHost").getMethod("connect", BluetoothDevice.class);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }
}
