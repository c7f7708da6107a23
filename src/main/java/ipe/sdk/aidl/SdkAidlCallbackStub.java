/*
 * Receives callback transactions from a remote process and turns each one into a call to the
 * matching ISDKAidlCallback method that a subclass implements. onTransact checks the interface
 * token, reads at most one int argument and dispatches by code. None of the four callbacks writes
 * a reply. Any code it does not recognise goes to Binder's own handling.
 */
package ipe.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.sdk.ISDKAidlCallback;

public abstract class SdkAidlCallbackStub extends Binder implements ISDKAidlCallback {

    private static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISDKAidlCallback";
    static final int TRANSACTION_onConnectionChanged = 1;
    static final int TRANSACTION_onDemoModeEnableChange = 4;
    static final int TRANSACTION_onFunctionFeedbackStateChange = 3;
    static final int TRANSACTION_onVibrationSwitchStateChange = 2;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes from FIRST_CALL_TRANSACTION (1) to LAST_CALL_TRANSACTION (0x00FFFFFF) must carry
        // this descriptor. 1598968902 is above that range, so it is answered without a token
        // check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }

        switch (code) {
            // Replies with the descriptor string, which lets a caller confirm which interface this
            // binder serves.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onConnectionChanged:
                final int state = data.readInt();
                this.onConnectionChanged(state);
                return true;
            case TRANSACTION_onVibrationSwitchStateChange:
                // Booleans travel as ints: 0 gives false and any other value gives true, e.g. 2
                // gives true.
                final boolean data2 = data.readInt() != 0;
                this.onVibrationSwitchStateChange(data2);
                return true;
            case TRANSACTION_onFunctionFeedbackStateChange:
                final boolean data3 = data.readInt() != 0;
                this.onFunctionFeedbackStateChange(data3);
                return true;
            case TRANSACTION_onDemoModeEnableChange:
                final boolean data4 = data.readInt() != 0;
                this.onDemoModeEnableChange(data4);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
