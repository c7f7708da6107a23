/*
 * Sends keyboard events to a remote callback binder: alias change, battery level, charging state,
 * connection state and unbinding. Each method writes the interface token and one argument, then
 * makes a one-way transaction with a null reply. The caller therefore returns without waiting and
 * gets back neither a result nor an exception raised on the remote side. Codes 1 to 5 must match
 * the switch in KeyboardPanelCallbackStub. remote must be set before a call, as
 * KeyboardPanelInterfaceStub does when it wraps an incoming binder.
 */
package ipc.pencilpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback;

public final class KeyboardPanelCallbackProxy implements IKeyboardPanelCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onAliasChanged(String mac) throws RemoteException {
        Parcel data = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
            data.writeString(mac);
            // Flag 1 makes the call one-way. Here RemoteException propagates as declared, while
            // the other methods rethrow it through sneakyThrow.
            this.remote.transact(1, data, (Parcel)null, 1);
        } finally {
            data.recycle();
        }

    }

    @Override
    public final void onBatteryLevel(int batteryLevel) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                data.writeInt(batteryLevel);
                this.remote.transact(2, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void onChargingState(boolean isCharging){
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                // A boolean travels as int 1 or 0; the stub reads any nonzero value as true.
                data.writeInt(isCharging ? 1 : 0);
                this.remote.transact(3, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void onConnectState(int connectState) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                data.writeInt(connectState);
                this.remote.transact(4, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public final void onUnbindDevice(String mac) {
        try {
            Parcel data = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
                data.writeString(mac);
                this.remote.transact(5, data, (Parcel)null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
