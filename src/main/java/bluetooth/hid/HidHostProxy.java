/*
 * Routes HID host connect and connection-state calls through reflection to one of two backends,
 * chosen on each call by ApiVersion. The platform BluetoothHidHost handles in HidHostRef are used
 * when that API is available; otherwise the wrapper handles in HidHostWrapperRef are used on OS 12
 * and later; otherwise UnSupportedApiVersionException is thrown. The caller must fill hidHost or
 * wrapper to match the branch the device takes. connect discards the boolean result.
 */
package bluetooth.hid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;

import compat.ApiVersion;
import compat.UnSupportedApiVersionException;

public final class HidHostProxy {
    /**
     * Cast to BluetoothHidHost only on the platform branch; any other profile type there raises
     * ClassCastException, which is rethrown unchanged.
     */
    public BluetoothProfile hidHost;
    public Object wrapper;

    public final void connect(BluetoothDevice device) {
        try {
            if (ApiVersion.isHidHostApiAvailable()) {
                ((Boolean) HidHostRef.getConnect().call((BluetoothHidHost) hidHost, device)).booleanValue();
            } else if (ApiVersion.isAtLeastOs12()) {
                ((Boolean) HidHostWrapperRef.getConnect().call(wrapper, device)).booleanValue();
            } else {
                throw new UnSupportedApiVersionException("not supported before os12.0");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final int getConnectionState(BluetoothDevice device) {
        try {
            if (ApiVersion.isHidHostApiAvailable()) {
                return ((Integer) HidHostRef.getConnectionState().call((BluetoothHidHost) hidHost, device)).intValue();
            }
            if (ApiVersion.isAtLeastOs12()) {
                return ((Integer) HidHostWrapperRef.getConnectionState().call(wrapper, device)).intValue();
            }
            throw new UnSupportedApiVersionException("not supported before os12.0");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
