/*
 * Service side of the device-type call. onTransact checks the interface token and answers Binder's
 * descriptor query. For transaction 1 it reads an address, asks getIpeDeviceType, and writes a
 * null flag followed by the parcelled result. Any other code goes to Binder's default handling.
 */
package ipc.pencilpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.IpeDeviceTypeResolver;
import com.oplus.ipemanager.btadsorb.data.IpeDeviceType;
import com.oplus.ipemanager.pencilpanel.IDeviceCardInterface;

public abstract class DeviceCardStub extends Binder implements IDeviceCardInterface {
    public static final int NO_CODE;

    public DeviceCardStub() {
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through 16777215 are Binder's range for user calls, so only these must carry the
        // matching interface token.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.pencilpanel.IDeviceCardInterface");
        }

        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.pencilpanel.IDeviceCardInterface");
            return true;
        } else if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        } else {
            IpeDeviceType result;
            // The call goes through a cast to IpeDeviceTypeResolver, so a subclass of any other
            // type throws ClassCastException here.
            result = ((IpeDeviceTypeResolver) this).getIpeDeviceType(data.readString());
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                // Flag 1 marks the parcel as a return value; the 1 written before it lets the
                // proxy tell a result from null.
                result.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }

            return true;
        }
    }

    static {
        NO_CODE = 0;
    }
}
