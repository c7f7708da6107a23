// Stand-in for the Oplus compat SDK's HID host checks: the platform HID host, or else the vendor
// wrapper class.
package compat;

public final class HidHostSupport {
    private HidHostSupport() {
    }

    public static boolean isHidHostAvailable() {
        return ApiVersion.isHidHostApiAvailable();
    }

    public static boolean isHidHostWrapperAvailable() {
        if (!ApiVersion.isAtLeastOs12()) {
            return false;
        }
        try {
            Class.forName("com.oplus.inner.bluetooth.BluetoothHidHostWrapper");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
