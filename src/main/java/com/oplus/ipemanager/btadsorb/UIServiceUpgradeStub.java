/*
 * Server-side Binder base for "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade". onTransact
 * unpacks each incoming parcel by transaction code and calls the matching abstract method. It then
 * writes writeNoException followed by any result, which is the order UIServiceUpgradeProxy reads
 * back. Subclasses supply the method bodies, and the codes here must stay in step with the proxy.
 */
package com.oplus.ipemanager.btadsorb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UIServiceUpgradeStub extends Binder implements IUIServiceUpgrade {

    /**
     * A flag value of zero, not read anywhere in this class.
     */
    public static final int NO_FLAGS = 0;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        // The stub is itself the binder, so same-process callers get this object back.
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        IFirmwareUpdateListener listener;
        // Codes between FIRST_CALL_TRANSACTION and LAST_CALL_TRANSACTION carry the interface token.
        if (code >= 1 && code <= 16777215) {
            parcel.enforceInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
        }
        // Stays true for every known code; only the fallback below can change it.
        boolean handled = true;
        // INTERFACE_TRANSACTION: reply with the descriptor.
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
            return true;
        }
        // Code 107 is decoded before the switch but follows the same reply rule as the other
        // codes.
        if (code == 107) {
            startFirmwareUpdateWithNotificationFlag(parcel.readInt());
            reply.writeNoException();
        } else {
            switch (code) {
                case 102:
                    boolean hasNewVersion = checkHasNewFmVersion();
                    reply.writeNoException();
                    // The boolean travels as 1 or 0 to match the proxy's non-zero test.
                    reply.writeInt(hasNewVersion ? 1 : 0);
                    break;
                case 103:
                    int updateStatus = getUpdateStatus();
                    reply.writeNoException();
                    reply.writeInt(updateStatus);
                    break;
                case 104:
                    startFirmwareUpdate();
                    reply.writeNoException();
                    break;
                case 105:
                    String string = parcel.readString();
                    IBinder binder = parcel.readStrongBinder();
                    // A null binder registers a null listener under the given key.
                    if (binder == null) {
                        listener = null;
                    } else {
                        // A same-process listener is used directly; a remote one is wrapped in a
                        // FirmwareUpdateListenerProxy, with its mRemote set to the received
                        // binder.
                        IInterface localInterface = binder.queryLocalInterface("com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener");
                        if (localInterface != null && (localInterface instanceof IFirmwareUpdateListener)) {
                            listener = (IFirmwareUpdateListener) localInterface;
                        } else {
                            FirmwareUpdateListenerProxy firmwareUpdateListenerProxy = new FirmwareUpdateListenerProxy();
                            firmwareUpdateListenerProxy.mRemote = binder;
                            listener = firmwareUpdateListenerProxy;
                        }
                    }
                    registerFirmwareUpdateListener(string, listener);
                    reply.writeNoException();
                    break;
                case 106:
                    unRegisterFirmwareUpdateListener(parcel.readString());
                    reply.writeNoException();
                    break;
                default:
                    // Unknown codes go to Binder.onTransact, whose result is returned as handled.
                    handled = super.onTransact(code, parcel, reply, flags);
                    break;
            }
        }
        return handled;
    }
}
