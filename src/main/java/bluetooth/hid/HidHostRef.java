/*
 * Holds reflective handles for the platform HID host class. The static block asks RefClass.load to
 * bind them only when ApiVersion reports that API available; otherwise the fields keep their
 * default null and the getters return null.
 */
package bluetooth.hid;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

import compat.ApiVersion;

/** Reflection handles for the platform BluetoothHidHost, bound by field name. */
public abstract class HidHostRef {
    private static RefMethod<Boolean> connect;
    private static RefMethod<Boolean> disconnect;
    private static RefMethod<Integer> getConnectionState;

    static {
        if (ApiVersion.isHidHostApiAvailable()) {
            RefClass.load(HidHostRef.class, "android.bluetooth.BluetoothHidHost");
        }
    }

    public static RefMethod getConnect() { return connect; }

    public static RefMethod getConnectionState() { return getConnectionState; }
}
