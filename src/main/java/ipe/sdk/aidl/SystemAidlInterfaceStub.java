/*
 * Server-side dispatcher for the system interface. It checks the interface token and reads one int
 * argument. It then forwards the call to startVibration or setLaserMode on the subclass. Neither
 * call writes a reply. Unknown codes go to Binder.
 */
package ipe.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.sdk.ISystemAidlInterface;

public abstract class SystemAidlInterfaceStub extends Binder implements ISystemAidlInterface {

    private static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISystemAidlInterface";
    static final int TRANSACTION_setLaserMode = 2;
    static final int TRANSACTION_startVibration = 1;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes 1 to 0x00FFFFFF must carry the descriptor, so the descriptor query code below
        // skips this check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }

        switch (code) {
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_startVibration:
                // The int is passed through without a range check. Its meaning is up to the
                // implementing subclass.
                int type = data.readInt();
                this.startVibration(type);
                return true;
            case TRANSACTION_setLaserMode:
                int state = data.readInt();
                this.setLaserMode(state);
                return true;

            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
