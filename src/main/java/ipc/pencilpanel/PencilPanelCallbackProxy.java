/*
 * Sends pencil status events to a remote callback object over Binder. Each method obtains a
 * Parcel, writes the interface descriptor token and then its arguments, and sends it with a
 * one-way transact on the shared binder field. No reply is read, and the call does not wait for
 * the receiver. The transaction codes and argument order must match the switch in
 * PencilPanelCallbackStub, which reads the values back in the same order.
 */
package ipc.pencilpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.pencilpanel.IPencilPanelCallback;

public final class PencilPanelCallbackProxy implements IPencilPanelCallback {
    /**
     * Remote endpoint that every event goes through. It must be assigned before any method is
     * called, because each method uses it without a null check.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final void onAliasChanged(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            data.writeString(name);
            // Code 1 is sent with flag 1 (FLAG_ONEWAY) and a null reply parcel, so the event is
            // queued for the receiver and this call returns without blocking.
            binder.transact(1, data, null, 1);
        } finally {
            // Recycling in finally returns the pooled Parcel to the pool even when transact
            // throws.
            data.recycle();
        }
    }

    @Override
    public final void onBatteryLevel(int battery) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
                data.writeInt(battery);
                binder.transact(2, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            // Checked exceptions such as RemoteException pass through rethrow unchanged, even
            // though this method declares none.
            throw rethrow(e);
        }
    }

    @Override
    public final void onChargingState(boolean charging) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
                // The boolean travels as an int, 1 for true and 0 for false. The stub treats any
                // nonzero value as true.
                int i = charging ? 1 : 0;
                data.writeInt(i);
                binder.transact(3, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void onConnectState(int state) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
                data.writeInt(state);
                binder.transact(4, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void onPencilPresentChanged(String mac) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            data.writeString(mac);
            binder.transact(5, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onRingStartSuccess() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            // Only the token is written, so code 7 by itself identifies the event.
            binder.transact(7, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onRingWriteFailed() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            binder.transact(8, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final void onUnbindDevice(String mac) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
                data.writeString(mac);
                // Uses code 6 although it is written after the ring events in this class. The stub
                // maps 6 to onUnbindDevice.
                binder.transact(6, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred T lets callers throw checked exceptions without a
        // throws clause. The RuntimeException return type is never produced and only lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }
}
