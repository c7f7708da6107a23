/*
 * Turns each ISDKAidlCallback event into a one-way binder transaction on remoteBinder. Every
 * callback method hands its transaction code and a single int to send. send writes the interface
 * token and the value, then returns without waiting for the callee.
 */
package ipe.sdk.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.sdk.ISDKAidlCallback;

/**
 * Client side of ISDKAidlCallback, used by SdkAidlInterfaceStub for a callback binder of another
 * process. Codes and one-way calls as SdkAidlCallbackStub reads them (it writes no reply).
 */
public final class SdkAidlCallbackProxy implements ISDKAidlCallback {
    /**
     * Set by the caller before any callback is sent; asBinder returns it as it stands.
     */
    public IBinder remoteBinder;

    @Override
    public IBinder asBinder() {
        return remoteBinder;
    }

    private void send(int code, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(value);
            // FLAG_ONEWAY with a null reply parcel means transact does not wait for the callee to
            // run.
            remoteBinder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so the parcel goes back even when transact throws.
            data.recycle();
        }
    }

    @Override
    public void onConnectionChanged(int newState) throws RemoteException {
        send(SdkAidlCallbackStub.TRANSACTION_onConnectionChanged, newState);
    }

    @Override
    public void onVibrationSwitchStateChange(boolean vibrationSwitchEnable) throws RemoteException {
        // Booleans travel as an int: true is sent as 1, false as 0.
        send(SdkAidlCallbackStub.TRANSACTION_onVibrationSwitchStateChange, vibrationSwitchEnable ? 1 : 0);
    }

    @Override
    public void onFunctionFeedbackStateChange(boolean functionFeedbackEnable) throws RemoteException {
        send(SdkAidlCallbackStub.TRANSACTION_onFunctionFeedbackStateChange, functionFeedbackEnable ? 1 : 0);
    }

    @Override
    public void onDemoModeEnableChange(boolean demoModeEnable) throws RemoteException {
        send(SdkAidlCallbackStub.TRANSACTION_onDemoModeEnableChange, demoModeEnable ? 1 : 0);
    }
}
