/*
 * Receiving side of the same interface. onTransact checks the token, answers descriptor queries
 * and turns transaction 102 into onUpdateStatusChanged on this object, which must be a
 * FirmwareUpdateListenerImpl or the cast fails.
 */
package com.oplus.ipemanager.btadsorb;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.setting.fragment.FirmwareUpdateListenerImpl;

public abstract class FirmwareUpdateListenerStub extends Binder implements IFirmwareUpdateListener {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Codes from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION must carry the descriptor
        // token the proxy writes. enforceInterface throws SecurityException on a mismatch.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener");
        }
        // IBinder.INTERFACE_TRANSACTION replies with the descriptor string instead of dispatching.
        if (code == 1598968902) {
            parcel2.writeString("com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener");
            return true;
        }
        if (code == 102) {
            ((FirmwareUpdateListenerImpl) this).onUpdateStatusChanged(parcel.readInt());
            parcel2.writeNoException();
            return true;
        }
        // Codes not handled above go to Binder's default handling.
        return super.onTransact(code, parcel, parcel2, flags);
    }
}
