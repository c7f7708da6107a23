/*
 * Binder stub for the system's pencil status monitor. onTransact checks the interface token on
 * call codes and reads the arguments in order. It then dispatches to pencilNodeChange or
 * pencilBondedWhenBoot, which a subclass implements.
 */
package monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of com.oplus.exsystemservice.ipemanager.IIPeStatusMonitor: the system reports pencil
 * node changes (code 1) and a pencil bonded at boot (code 2).
 */
public abstract class PeStatusMonitorBinder extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.oplus.exsystemservice.ipemanager.IIPeStatusMonitor";
    static final int TRANSACTION_pencilNodeChange = 1;
    static final int TRANSACTION_pencilBondedWhenBoot = 2;

    public abstract void pencilNodeChange(String nodeName, String nodeValue);

    public abstract void pencilBondedWhenBoot();

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in the call range carry the token; INTERFACE_TRANSACTION is answered without
        // it.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_pencilNodeChange:
                // Node name is read first, then value, matching the order the caller wrote them.
                pencilNodeChange(data.readString(), data.readString());
                // Reply is null for one-way calls, so the no-exception marker is written only when
                // a reply exists.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            case TRANSACTION_pencilBondedWhenBoot:
                pencilBondedWhenBoot();
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            default:
                // Unknown codes fall back to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
