/*
 * Client side of a small callback interface with two calls that each carry one int: onClick sends
 * code 1 and onDismiss sends code 2. Each call waits for the reply and rethrows any exception the
 * remote side recorded. onClick lets RemoteException through as a checked exception, while
 * onDismiss rethrows everything unchecked through sneakyThrow.
 */
package capsule.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIServiceCallback;

public final class UIServiceCallbackProxy implements IUIServiceCallback {
    public IBinder remote;

    @Override 
    public final IBinder asBinder() {
        return remote;
    }

    @Override 
    public final void onClick(int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceCallback");
            data.writeInt(value);
            remote.transact(1, data, reply, 0);
            // This throws here if the remote onClick failed and recorded an exception in the
            // reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public final void onDismiss(int value) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceCallback");
                data.writeInt(value);
                remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
