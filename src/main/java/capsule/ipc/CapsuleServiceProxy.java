/*
 * Client side of the IUIServiceControl binder interface. Each method writes the interface
 * descriptor and its arguments into a fresh Parcel, sends it through remote.transact with a fixed
 * code, then reads back any remote exception and the result. Codes 1 to 10 must match the switch
 * in CapsuleServiceStub.onTransact, which reads the same Parcel layout. The only state is the
 * remote IBinder, which asInterface assigns right after construction. Each method recycles both
 * Parcels in a finally block.
 */
package capsule.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CapsuleServiceProxy implements com.oplus.ipemanager.IUIServiceControl {
    /**
     * Target of every transaction. The constructor leaves it null, so whoever creates the proxy
     * must assign it, as asInterface does, or each call ends in a NullPointerException.
     */
    public IBinder remote;

    public CapsuleServiceProxy() {}

    @Override
    public final IBinder asBinder() {
        // Returns the wrapped remote binder, not this object, because the proxy is not itself a
        // Binder.
        return remote;
    }

    @Override
    public final void dismissCapsule(String localString) {
        // This override declares no checked exceptions, so RemoteException from transact is
        // rethrown unchanged through sneakyThrow.
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The descriptor token goes first because the stub checks it with enforceInterface
                // before reading any argument; writes must stay in the order the stub reads.
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                data.writeString(localString);
                // Code 8 reaches case 8 in the stub, which reads one string. Flags 0 means the
                // call waits for the reply.
                remote.transact(8, data, reply, 0);
                // Rethrows an exception the service recorded in the reply, so a failed remote call
                // does not look like a success.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String getShowingCapsule() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                // The stub writes the no-exception header before the string, so readException must
                // come before readString.
                remote.transact(10, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the other methods, this one declares RemoteException and lets it propagate directly,
     * without sneakyThrow.
     */
    @Override
    public final boolean isCapsuleShowing() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
            remote.transact(9, data, reply, 0);
            reply.readException();
            // The stub encodes the boolean as 1 or 0, and any nonzero int reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void showBatteryCapsule(int number) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                data.writeInt(number);
                // Code 2: the stub reads exactly one int for showBatteryCapsule, so the argument
                // type and count here must match it.
                remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showClickToConnectCapsule() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(4, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showLowBatteryCapsule() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(5, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showPermissionGuideSettingsDialog() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(7, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showStartConnect() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showStatementDialog() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(6, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void showUnlockScreenCapsule() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIServiceControl");
                remote.transact(3, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original Throwable is thrown
        // as it is, with no throws clause. Callers write throw sneakyThrow(...) only to satisfy
        // the compiler, and the method never returns.
        throw (T) thrown;
    }
}
