// The app's side of the My Devices SDK: the proxy of the host interface (OtaConstants) over the
// host's binder.
package com.heytap.deviceinfo;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class AnimationEndListener implements OtaConstants {
    public IBinder mRemote;

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public Bundle call(int code, Bundle bundle) throws RemoteException {
        return transactCall(mRemote, DESCRIPTOR, code, bundle);
    }

    /** One "call(int, Bundle): Bundle" transaction; shared with the app-callback proxy of the host. */
    public static Bundle transactCall(IBinder remote, String descriptor, int code, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            data.writeInt(code);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(TRANSACTION_CALL, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
