/*
 * Receiving side of the click-and-dismiss callback interface. onTransact checks the token, reads
 * one int, hands it to the subclass's onClick for code 1 or onDismiss for code 2, and then writes
 * an empty success reply.
 */
package capsule.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIServiceCallback;

public abstract class UIServiceCallbackStub extends Binder implements IUIServiceCallback {
    public static final int transactionCode = 0;

    @Override 
    public final IBinder asBinder() {
        return this;
    }

    @Override 
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.oplus.ipemanager.IUIServiceCallback");
        }
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.IUIServiceCallback");
            return true;
        }
        if (code == 1) {
            int value = data.readInt();
            onClick(value);
            reply.writeNoException();
            return true;
        }
        // Any code other than 1 and 2 goes to Binder's default handling, so only code 2 reaches
        // the lines below.
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        int value = data.readInt();
        onDismiss(value);
        reply.writeNoException();
        return true;
    }
}
