/*
 * Client side of the IFirmwareUpdateListener binder interface. onUpdateStatusChanged writes the
 * interface token and the status into a Parcel and sends it to mRemote as transaction 102. mRemote
 * must be set before the first call.
 */
package com.oplus.ipemanager.btadsorb;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FirmwareUpdateListenerProxy implements IFirmwareUpdateListener {
    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public final void onUpdateStatusChanged(int status) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener");
            parcelObtain.writeInt(status);
            // Flags 0 make the call wait for the reply. readException rethrows any exception the
            // remote side wrote, and finally recycles both parcels in either case.
            this.mRemote.transact(102, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
