/*
 * Client-side binder proxy that turns read and write requests for a port fd into synchronous
 * transactions on the wrapped IBinder. Each method writes the interface token and its arguments,
 * and calls transact. It then uses readException to rethrow any remote failure, unpacks the result
 * and copies the returned buffer back into the caller's array.
 */
package landeto;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LandeToProxy implements LandeToServiceInterface {
    public final IBinder remote;

    public LandeToProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final byte[] readData(int fd, int length, byte[] buffer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.landeto.ILandeToService");
            data.writeInt(fd);
            data.writeInt(length);
            data.writeByteArray(buffer);
            // A false return from transact is not handled as an error; the branch only reads
            // LandeToStub's static field, and parsing continues on whatever the reply holds.
            if (!this.remote.transact(3, data, reply, 0)) {
                int unused = LandeToStub.INIT_MARKER;
            }
            reply.readException();
            // Reply layout is the result array followed by the buffer contents; readByteArray
            // throws unless the incoming length equals buffer.length.
            byte[] result = reply.createByteArray();
            reply.readByteArray(buffer);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final int writeData(int fd, int length, byte[] buffer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.landeto.ILandeToService");
            data.writeInt(fd);
            // The order differs from readData because the buffer comes before length here, and the
            // service reads in this order.
            data.writeByteArray(buffer);
            data.writeInt(length);
            if (!this.remote.transact(4, data, reply, 0)) {
                int unused = LandeToStub.INIT_MARKER;
            }
            reply.readException();
            int result = reply.readInt();
            reply.readByteArray(buffer);
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
