package bluetooth.hid;

import android.bluetooth.BluetoothProfile;

import com.oplus.utils.reflect.MethodName;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefConstructor;
import com.oplus.utils.reflect.RefMethod;

import compat.ApiVersion;

/** Reflection handles for the vendor HID host wrapper, bound by field name. */
public abstract class HidHostWrapperRef {
    /**
     * Selects the wrapper constructor that takes a single BluetoothProfile.
     */
    @MethodName(params = {BluetoothProfile.class})
    private static RefConstructor constructor;
    /**
     * Field names must match the wrapper's method names, so renaming a field breaks its binding.
     */
    private static RefMethod<Boolean> connect;
    private static RefMethod<Boolean> disconnect;
    private static RefMethod<Integer> getConnectionState;

    static {
        // Only used on OS 12 devices where the platform HID host class is not reachable directly
        if (ApiVersion.isAtLeastOs12() && !ApiVersion.isHidHostApiAvailable()) {
            RefClass.load(HidHostWrapperRef.class, "com.oplus.inner.bluetooth.BluetoothHidHostWrapper");
        }
    }

    /**
     * Returns null unless the static block loaded the wrapper class.
     */
    public static RefConstructor getConstructor() {
        return constructor;
    }

    public static RefMethod getConnect() { return connect; }

    public static RefMethod getConnectionState() { return getConnectionState; }
}
