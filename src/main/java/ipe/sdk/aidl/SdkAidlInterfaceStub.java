/*
 * Server-side dispatcher for the SDK interface: onTransact maps each transaction code to a method
 * of ISdkAidlInterface that a subclass implements. For codes in the call range it first checks the
 * interface token. It then reads arguments from data, calls the method and writes results to
 * reply. Callback arguments arrive as binders and are turned into a local ISDKAidlCallback or a
 * SdkAidlCallbackProxy. Setter and vibration-start codes write nothing to reply. Query codes write
 * a no-exception header and then the result.
 */
package ipe.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.oplus.ipemanager.sdk.ISDKAidlCallback;
import com.oplus.ipemanager.sdk.ISdkAidlInterface;

import java.util.List;

public abstract class SdkAidlInterfaceStub extends Binder implements ISdkAidlInterface {
    public static final int DEFAULT_CODE = 0;
    private static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISdkAidlInterface";
    /**
     * These numbers must match those used by the calling side, since a mismatch would run a
     * different method with the same Parcel.
     */
    static final int TRANSACTION_getPencilConnectState = 3;
    static final int TRANSACTION_getSuportSdkVersion = 6;
    static final int TRANSACTION_getSupportFeatures = 7;
    static final int TRANSACTION_getVibrationSwitchState = 2;
    static final int TRANSACTION_isDemoModeEnable = 8;
    static final int TRANSACTION_isFunctionVibrationEnable = 9;
    static final int TRANSACTION_isNewFeatureSupported = 13;
    static final int TRANSACTION_setISdkAidlCallback = 1;
    static final int TRANSACTION_setVibrationType = 4;
    static final int TRANSACTION_startFeedBackVibration = 11;
    static final int TRANSACTION_startVibration = 5;
    static final int TRANSACTION_stopFeedBackVibration = 12;
    static final int TRANSACTION_unsetISdkAidlCallback = 10;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Object proxy;
        IBinder binder;
        // The token check covers codes 1 to 0x00FFFFFF. 1598968902 lies outside that range and
        // needs no token.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }

        switch (code) {
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_setISdkAidlCallback:
                // If the binder lives in this process, queryLocalInterface returns the callback
                // object itself, which is used directly. A remote binder is wrapped in a proxy,
                // and a null binder gives a null callback.
                binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iin = binder.queryLocalInterface("com.oplus.ipemanager.sdk.ISDKAidlCallback");
                    if (iin != null && iin instanceof ISDKAidlCallback) {
                        proxy = (ISDKAidlCallback) iin;
                    } else {
                        // The proxy keeps the remote binder so that callback calls can be sent
                        // back across processes.
                        proxy = new SdkAidlCallbackProxy();
                        ((SdkAidlCallbackProxy) proxy).remoteBinder = binder;
                    }
                } else {
                    proxy = null;
                }

                this.setISdkAidlCallback((ISDKAidlCallback) proxy);
                return true;
            case TRANSACTION_getVibrationSwitchState:
                boolean data2 = this.getVibrationSwitchState();
                // The no-exception header has to come before the result, because the caller reads
                // the header first and then the value.
                reply.writeNoException();
                reply.writeInt(data2 ? 1 : 0);
                return true;
            case TRANSACTION_getPencilConnectState:
                int result = this.getPencilConnectState();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_setVibrationType:
                // The int is passed through without a range check, and no reply is written for
                // this call.
                int data3 = data.readInt();
                this.setVibrationType(data3);
                return true;
            case TRANSACTION_startVibration:
                int data4 = data.readInt();
                this.startVibration(data4);
                return true;
            case TRANSACTION_getSuportSdkVersion:
                // The method is called, but what it returns is dropped.
                this.getSuportSdkVersion();
                reply.writeNoException();
                // The reply always carries this fixed version.
                reply.writeInt(20100);
                return true;
            case TRANSACTION_getSupportFeatures:
                List resultList = this.getSupportFeatures();
                reply.writeNoException();
                // Layout: the count, then for each element a 1 and its fields, or a single 0 for
                // null. For example, [a, null] gives 2, 1, a's fields, 0.
                int length = resultList.size();
                reply.writeInt(length);

                for(int i = 0; i < length; ++i) {
                    Parcelable parcel = (Parcelable)resultList.get(i);
                    if (parcel != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable's return-value write flag, which marks this object
                        // as a result being sent back.
                        parcel.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                }

                return true;
            case TRANSACTION_isDemoModeEnable:
                boolean d = this.isDemoModeEnable();
                reply.writeNoException();
                reply.writeInt(d ? 1 : 0);
                return true;
            case TRANSACTION_isFunctionVibrationEnable:
                boolean result_r = this.isFunctionVibrationEnable();
                reply.writeNoException();
                reply.writeInt(result_r ? 1 : 0);
                return true;
            case TRANSACTION_unsetISdkAidlCallback:
                // Unwrapped the same way as for setISdkAidlCallback. A callback from this process
                // therefore arrives as the same object that was registered.
                binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iin2 = binder.queryLocalInterface("com.oplus.ipemanager.sdk.ISDKAidlCallback");
                    if (iin2 != null && iin2 instanceof ISDKAidlCallback) {
                        proxy = (ISDKAidlCallback) iin2;
                    } else {
                        proxy = new SdkAidlCallbackProxy();
                        ((SdkAidlCallbackProxy) proxy).remoteBinder = binder;
                    }
                } else {
                    proxy = null;
                }

                this.unsetISdkAidlCallback((ISDKAidlCallback) proxy);
                return true;
            case TRANSACTION_startFeedBackVibration:
                // The start and stop feedback calls take no arguments and write no reply.
                this.startFeedBackVibration();
                return true;
            case TRANSACTION_stopFeedBackVibration:
                this.stopFeedBackVibration();
                return true;
            case TRANSACTION_isNewFeatureSupported:
                // readString can yield null, and that null is passed on unchanged.
                String data_r = data.readString();
                boolean name = this.isNewFeatureSupported(data_r);
                reply.writeNoException();
                reply.writeInt(name ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
