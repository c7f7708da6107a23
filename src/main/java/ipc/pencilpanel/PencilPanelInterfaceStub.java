/*
 * Service-side dispatcher for the pencil panel interface. onTransact checks the descriptor token
 * and answers descriptor queries. It then decodes the arguments for each transaction code and
 * calls the interface method that a subclass implements. Query cases write writeNoException
 * followed by the result, so that PencilPanelInterfaceProxy can read the status header before the
 * value. One-way command cases write nothing to reply.
 */
package ipc.pencilpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

public abstract class PencilPanelInterfaceStub extends Binder implements IPencilPanelInterface {
    public static final int initialCode = 0;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every code in the call range, 1 to 0xFFFFFF, must begin with the matching token,
        // otherwise enforceInterface throws before dispatch.
        if (code >= 1 && code <= 0xFFFFFF) {
            data.enforceInterface("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
        }
        // Interface descriptor query
        if (code == 1598968902) {
            reply.writeString("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
            return true;
        }
        // Only case 10 uses this. It stays false unless the int read is nonzero, so 0 maps to
        // false and, for example, 1 or 5 maps to true.
        boolean data_boolean = false;
        switch (code) {
            case 1: {
                // Whatever binder the caller wrote is passed on as is, with no check here.
                IBinder data_binder = data.readStrongBinder();
                this.registerPencilPanelCallback(data_binder);
                return true;
            }
            case 2: {
                IBinder data_binder = data.readStrongBinder();
                this.unregisterPencilPanelCallback(data_binder);
                return true;
            }
            case 3: {
                String data_string = data.readString();
                String data_result = this.getAlias(data_string);
                // The status header comes first and the value second. The proxy's readException
                // consumes this header before it calls readString.
                reply.writeNoException();
                reply.writeString(data_result);
                return true;
            }
            case 4: {
                String data_string = data.readString();
                int data_result = this.getBatteryLevel(data_string);
                reply.writeNoException();
                reply.writeInt(data_result);
                return true;
            }
            case 5: {
                String data_string = data.readString();
                boolean data_result = this.getChargingState(data_string);
                reply.writeNoException();
                // Encoded as 1 or 0, which the proxy turns back into a boolean by testing for
                // nonzero.
                reply.writeInt(data_result ? 1 : 0);
                return true;
            }
            case 6: {
                String data_string = data.readString();
                int data_result = this.getConnectState(data_string);
                reply.writeNoException();
                reply.writeInt(data_result);
                return true;
            }
            case 7: {
                String data_string = data.readString();
                this.disconnect(data_string);
                return true;
            }
            case 8: {
                String data_string = data.readString();
                this.connect(data_string);
                return true;
            }
            case 9: {
                String data_string = data.readString();
                boolean data_result = this.removeBond(data_string);
                reply.writeNoException();
                reply.writeInt(data_result ? 1 : 0);
                return true;
            }
            case 10: {
                if (data.readInt() != 0) {
                    data_boolean = true;
                }
                this.foregroundChanged(data_boolean);
                return true;
            }
            case 11: {
                String data_string = data.readString();
                PencilType data_result = this.getPencilTypeByMac(data_string);
                reply.writeNoException();
                // Writes a presence flag of 1 followed by the object's fields, or 0 alone for
                // null. The proxy reads the flag first to decide whether to call
                // PencilType.CREATOR.
                if (data_result != null) {
                    reply.writeInt(1);
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                    // value.
                    data_result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 12: {
                String data_result = this.getBtName();
                reply.writeNoException();
                reply.writeString(data_result);
                return true;
            }
            case 13: {
                String data_string = data.readString();
                // Read after the String, matching the order in which the proxy writes the
                // setRingState arguments.
                int data_int = data.readInt();
                this.setRingState(data_string, data_int);
                return true;
            }
        }
        // Codes outside 1 to 13 fall back to Binder's default handling, which returns false for
        // codes it does not recognise.
        return super.onTransact(code, data, reply, flags);
    }
}
