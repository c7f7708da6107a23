/*
 * Client-side proxy for "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade" that turns each call
 * into a synchronous Binder transaction on mRemote. Every method obtains a data parcel and a reply
 * parcel, writes the interface token and its arguments, transacts with codes 102 to 107, and calls
 * readException before reading any result. Both parcels are recycled in a finally block even when
 * the call throws. The codes and argument order must match UIServiceUpgradeStub.onTransact, and
 * mRemote must be set before the first call.
 */
package com.oplus.ipemanager.btadsorb;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UIServiceUpgradeProxy implements IUIServiceUpgrade {
    /**
     * Target binder for every transaction; calls fail with a NullPointerException while it is
     * unset.
     */
    public IBinder mRemote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.mRemote;
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final boolean checkHasNewFmVersion() throws RemoteException {
        boolean z;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor that the stub checks with enforceInterface, or
            // the stub rejects the call.
            data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
            // Flags 0 make this a two-way call that blocks until the reply parcel is filled.
            this.mRemote.transact(102, data, reply, 0);
            // readException rethrows any exception the stub recorded, so a result is read only
            // after a successful call.
            reply.readException();
            // The stub writes the boolean as 1 or 0, and any non-zero value reads as true.
            z = reply.readInt() != 0;
            return z;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final int getUpdateStatus() {
        // Methods that do not declare RemoteException catch everything and rethrow it unchanged
        // through rethrow. A RemoteException from transact thus still reaches the caller,
        // undeclared.
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                this.mRemote.transact(103, data, reply, 0);
                reply.readException();
                // The status int is returned exactly as the stub's getUpdateStatus wrote it.
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final void registerFirmwareUpdateListener(String str, IFirmwareUpdateListener iFirmwareUpdateListener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
            data.writeString(str);
            // Writes the listener's binder, which the stub reads with readStrongBinder and wraps
            // in a proxy when it is remote.
            data.writeStrongInterface(iFirmwareUpdateListener);
            this.mRemote.transact(105, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final void startFirmwareUpdate() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                this.mRemote.transact(104, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final void startFirmwareUpdateWithNotificationFlag(int flag) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                // The flag is the only argument; the stub reads it with readInt for code 107.
                data.writeInt(flag);
                this.mRemote.transact(107, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
    public final void unRegisterFirmwareUpdateListener(String str) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                // The same string key used at registration identifies the listener to remove.
                data.writeString(str);
                this.mRemote.transact(106, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
