package bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * This device's Bluetooth address, or null when the adapter does not give it (apps without the
 * privileged permission read 02:00:00:00:00:00).
 */
public final class BluetoothMacProvider {
    private BluetoothMacProvider() {
    }

    public static String getMac() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String address = null;
        try {
            address = adapter != null ? adapter.getAddress() : null;
        } catch (SecurityException e) {
            return null;
        }
        if (address == null || "02:00:00:00:00:00".equals(address)) {
            return null;
        }
        return address;
    }
}
