/*
 * Receives pencil status events sent by PencilPanelCallbackProxy and hands each one to the
 * matching callback method that a subclass implements. onTransact checks the descriptor token and
 * answers descriptor queries. It then unpacks the arguments for each transaction code in the order
 * the proxy wrote them.
 */
package ipc.pencilpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.pencilpanel.IPencilPanelCallback;

public abstract class PencilPanelCallbackStub extends Binder implements IPencilPanelCallback {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through 0xFFFFFF are the user call range (FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION). For these codes the token the proxy wrote first must match,
        // otherwise enforceInterface throws before any dispatch.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
        }
        // Interface descriptor query
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
            return true;
        }
        switch (code) {
            // No case writes to reply, because the proxy sends these events one-way and reads
            // nothing back.
            case 1: {
                String data_string = data.readString();
                this.onAliasChanged(data_string);
                return true;
            }
            case 2: {
                int data_int = data.readInt();
                this.onBatteryLevel(data_int);
                return true;
            }
            case 3: {
                boolean data_boolean = data.readInt() != 0;
                this.onChargingState(data_boolean);
                return true;
            }
            case 4: {
                int data_int = data.readInt();
                this.onConnectState(data_int);
                return true;
            }
            case 5: {
                String data_string = data.readString();
                this.onPencilPresentChanged(data_string);
                return true;
            }
            case 6: {
                String data_string = data.readString();
                this.onUnbindDevice(data_string);
                return true;
            }
            case 7: {
                this.onRingStartSuccess();
                return true;
            }
            case 8: {
                this.onRingWriteFailed();
                return true;
            }
        }
        // Any code outside 1 to 8, apart from the descriptor query, goes to Binder's default
        // handling, which returns false for codes it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
