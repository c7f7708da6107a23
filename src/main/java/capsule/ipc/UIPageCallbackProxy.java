/*
 * Client side of a Binder interface. Each method writes the interface token and its arguments into
 * a Parcel, sends them to the remote object under a fixed transaction code, then reads back the
 * reply. The codes and the order of writes must match what UIPageCallbackStub.onTransact reads for
 * the same code, or the far side reads the wrong values. Some methods declare RemoteException. The
 * others catch every throwable and rethrow it unchecked through sneakyThrow.
 */
package capsule.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.ipemanager.IUIPageCallback;

public final class UIPageCallbackProxy implements IUIPageCallback {
    /**
     * This is the Binder that every call is sent to and the object asBinder returns; asInterface
     * sets it right after construction.
     */
    public IBinder remote;

    @Override 
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Sends code 15 with the given binder, and the stub answers by calling its own
     * clearIUIPageCbBinder; setIUIPageCbBinder, under code 1, is the matching call.
     */
    @Override 
    public final void clearIUIPageCbBinder(IBinder binder) {
        // The outer try catches anything thrown, including a RemoteException from transact or an
        // exception rethrown by readException, and passes it on through sneakyThrow so that the
        // method needs no throws clause.
        try {
            // Both parcels come from Parcel's shared pool and go back in the finally block, reply
            // first, whether the transaction succeeds or throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token must come first because the stub calls enforceInterface on it before
                // it reads any argument.
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeStrongBinder(binder);
                // Flags 0 makes this a two-way call, so transact returns only after the remote
                // side has filled in the reply.
                remote.transact(15, data, reply, 0);
                // Rethrows, on this side, an exception that the remote onTransact recorded in the
                // reply; a reply that begins with writeNoException passes through.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the methods that wrap their body in sneakyThrow, this one lets a RemoteException from
     * transact reach the caller as a checked exception.
     */
    @Override 
    public final int getBatteryLevel() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
            remote.transact(4, data, reply, 0);
            reply.readException();
            // The int is read only after readException, because the stub writes the no-exception
            // marker before the value.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public final int getConnectState() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                remote.transact(5, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override 
    public final String getConnectedPencilMac() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                remote.transact(7, data, reply, 0);
                reply.readException();
                // The stub writes whatever string its method returned, so a null there comes back
                // as null here.
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override 
    public final int getUpdateStatus() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
            remote.transact(6, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public final boolean requestStatementAgree() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
            remote.transact(8, data, reply, 0);
            reply.readException();
            // The stub sends true as 1 and false as 0, so any nonzero int reads as true; for
            // example, a reply of 1 gives true and 0 gives false.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public final void setDemoModeEnable(boolean enable) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                // Booleans travel as ints, 1 for true and 0 for false, which matches the stub's
                // readInt() != 0 test for code 11.
                data.writeInt(enable ? 1 : 0);
                remote.transact(11, data, reply, 0);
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
    public final void setFunctionFeedbackEnable(boolean enable) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeInt(enable ? 1 : 0);
                remote.transact(12, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends code 3, and the stub reads the binder back with readStrongBinder and passes it to its
     * own setIPencilUIManagerCbBinder; failures surface as a checked RemoteException.
     */
    @Override 
    public final void setIPencilUIManagerCbBinder(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
            data.writeStrongBinder(binder);
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public final void setIUIPageCbBinder(IBinder binder) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeStrongBinder(binder);
                // Code 1 is the lowest code in this interface; its counterpart,
                // clearIUIPageCbBinder, uses code 15.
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
    public final void setIUpdateOtaCbBinder(IBinder binder) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeStrongBinder(binder);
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
    public final void setSingleClickSensitivity(int sensitivity) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                // The int passes through unchanged; nothing on this side checks its range.
                data.writeInt(sensitivity);
                remote.transact(14, data, reply, 0);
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
    public final void setWriteSoundEffectState(int state) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeInt(state);
                remote.transact(13, data, reply, 0);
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
    public final void setWrittenFeedbackLevel(int level) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeInt(level);
                // Code 9 carries a level, and code 10, in setWrittenFeedbackState, carries a
                // state; swapping those codes would route each value to the other setter on the
                // stub.
                remote.transact(9, data, reply, 0);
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
    public final void setWrittenFeedbackState(int state) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.oplus.ipemanager.IUIPageCallback");
                data.writeInt(state);
                remote.transact(10, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(thrown) to end the branch.
        throw (T) thrown;
    }
}
