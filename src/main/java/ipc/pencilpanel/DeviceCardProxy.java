/*
 * Client side of a Binder call that asks a remote service for the device type at an address.
 * getIpeDeviceType writes the interface token and the address, sends transaction 1 and waits for
 * the reply. It then turns the reply into either null or an IpeDeviceType. The remote field must
 * be set before any call.
 */
package ipc.pencilpanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;
import com.oplus.ipemanager.pencilpanel.IDeviceCardInterface;

public final class DeviceCardProxy implements IDeviceCardInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final IpeDeviceType getIpeDeviceType(String mac) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.oplus.ipemanager.pencilpanel.IDeviceCardInterface");
                data.writeString(mac);
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                // A leading int of 0 means the service returned null; any other value means a
                // parcelled IpeDeviceType follows.
                return reply.readInt() != 0 ? (IpeDeviceType)IpeDeviceType.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                // Both parcels return to the pool in the finally block, even when transact or
                // readException throws.
                data.recycle();
            }
        } catch (RemoteException e) {
            // The interface method does not declare RemoteException, so it leaves here unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
