// The app's side of the My Devices SDK: the stub of the app callback the host calls
// ("com.heytap.deviceinfo.DeviceAppCallbackInterface": a method code and a Bundle, answered with
// a Bundle).
package com.heytap.deviceinfo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectResultObserver extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.heytap.deviceinfo.DeviceAppCallbackInterface";

    public abstract Bundle call(int code, Bundle bundle);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != OtaConstants.TRANSACTION_CALL) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int method = data.readInt();
        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = call(method, bundle);
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, 0);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
