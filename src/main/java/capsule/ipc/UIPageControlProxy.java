/*
 * Client side of a second Binder interface that pushes state to the remote side: a battery level,
 * a charging flag, a connection state with a type string, and a boolean result. Each call writes
 * the interface token and its arguments, sends them with a fixed code from 1 to 4 that
 * UIPageControlStub.onTransact decodes, and waits for the reply. Any failure, remote or local, is
 * rethrown unchecked through sneakyThrow.
 */
package capsule.ipc;

import android.os.IBinder;
import android.os.Parcel;

import com.oplus.ipemanager.IUIPageControl;

public final class UIPageControlProxy implements IUIPageControl {
    public IBinder remote;

    @Override 
    public final IBinder asBinder() {
        return remote;
    }

    @Override 
    public final void notifyBatteryLevel(int level) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.oplus.ipemanager.IUIPageControl");
                parcel.writeInt(level);
                // Flags 0 makes even these notify calls wait for the reply, so a remote exception
                // reaches the caller through readException.
                remote.transact(1, parcel, parcel2, 0);
                parcel2.readException();
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override 
    public final void notifyChargingState(boolean charging) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.oplus.ipemanager.IUIPageControl");
                // Charging is sent as 1 for true and 0 for false, and the stub's code 4 turns any
                // nonzero value back into true.
                parcel.writeInt(charging ? 1 : 0);
                remote.transact(4, parcel, parcel2, 0);
                parcel2.readException();
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override 
    public final void notifyConnectState(int state, String pencilType) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.oplus.ipemanager.IUIPageControl");
                // The int is written before the string, and the stub's code 2 reads them in that
                // order; swapping the two writes would misread both values.
                parcel.writeInt(state);
                parcel.writeString(pencilType);
                remote.transact(2, parcel, parcel2, 0);
                parcel2.readException();
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override 
    public final void notifyStateResult(boolean result) {
        try {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.oplus.ipemanager.IUIPageControl");
                parcel.writeInt(result ? 1 : 0);
                remote.transact(3, parcel, parcel2, 0);
                parcel2.readException();
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so even a checked RemoteException passes
        // out unchanged.
        throw (T) thrown;
    }
}
