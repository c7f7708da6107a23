package bluetooth.hid;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

import compat.UnSupportedApiVersionException;

/**
 * Bond and alias operations on a Bluetooth device that the public SDK does not offer (removeBond)
 * or guards by version (alias).
 */
public final class BondHelper {
    private BondHelper() {
    }

    /** Removes the bond; false when the system refused. */
    public static boolean removeBond(BluetoothDevice device) throws UnSupportedApiVersionException {
        if (device == null) {
            return false;
        }
        try {
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            return (Boolean) removeBond.invoke(device);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new UnSupportedApiVersionException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof SecurityException) {
                return false;
            }
            throw new UnSupportedApiVersionException(e.getCause());
        }
    }

    public static boolean unbond(BluetoothDevice device) throws UnSupportedApiVersionException {
        return removeBond(device);
    }

    /** The name the user gave the device (its alias), or null. */
    public static String getAliasName(BluetoothDevice device) throws UnSupportedApiVersionException {
        try {
            return device == null ? null : device.getAlias();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceName(BluetoothDevice device) {
        try {
            return getAliasName(device);
        } catch (UnSupportedApiVersionException e) {
            return null;
        }
    }

    public static int setAlias(BluetoothDevice device, String alias) throws UnSupportedApiVersionException {
        try {
            return device.setAlias(alias);
        } catch (SecurityException e) {
            return android.bluetooth.BluetoothStatusCodes.ERROR_UNKNOWN;
        }
    }
}
