/*
 * One process-wide instance comes from getInstance. init binds the service once, the connection
 * callback stores the binder and links a death recipient, and release unbinds and clears it. Each
 * public call goes through call(), which writes the token and argument, transacts synchronously
 * and checks the remote exception.
 */
package com.oplus.ipemanager.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import ipe.sdk.aidl.PencilManagerDeathRecipient;

/**
 * Client side of the app's pencil SDK: binds the SDK binder of the pencil service (action
 * com.oplus.ipemanager.ACTION.PENCIL_SDK) and calls it with the transaction codes of
 * ipe.sdk.aidl.SdkAidlInterfaceStub. While unbound every query answers false and every command is
 * dropped.
 */
public final class PencilManager {
    private static final String TAG = "PencilManager";
    private static final String ACTION_PENCIL_SDK = "com.oplus.ipemanager.ACTION.PENCIL_SDK";
    private static final String PACKAGE = "com.oplus.ipemanager";
    private static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISdkAidlInterface";
    private static final int TRANSACTION_setVibrationType = 4;
    private static final int TRANSACTION_startFeedBackVibration = 11;
    private static final int TRANSACTION_stopFeedBackVibration = 12;
    private static final int TRANSACTION_isNewFeatureSupported = 13;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PencilManager sInstance;

    /** The SDK binder; cleared by PencilManagerDeathRecipient when the service dies. */
    public volatile IBinder sdkAidlInterface;

    private Context mContext;
    /**
     * Read and written only inside the synchronized init and release, so both see one consistent
     * value.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "SDK service connected: " + name);
            sdkAidlInterface = service;
            if (service != null) {
                try {
                    // linkToDeath throws RemoteException when the remote process has already died;
                    // the binder is then dropped so later calls are skipped, not sent to a dead
                    // process.
                    service.linkToDeath(new PencilManagerDeathRecipient(PencilManager.this), 0);
                } catch (RemoteException e) {
                    sdkAidlInterface = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "SDK service disconnected: " + name);
            // mBound stays true, so init will not bind again; the binding stays registered and the
            // system can deliver onServiceConnected again when the service returns.
            sdkAidlInterface = null;
        }
    };

    private PencilManager() {
    }

    public static PencilManager getInstance() {
        if (sInstance == null) {
            synchronized (PencilManager.class) {
                if (sInstance == null) {
                    sInstance = new PencilManager();
                }
            }
        }
        return sInstance;
    }

    /** Binds the SDK service once; later calls while bound do nothing. */
    public synchronized void init(Context context) {
        // A failed earlier bind leaves mBound false, so the next init tries again.
        if (mBound || context == null) {
            return;
        }
        // The application context keeps the binding from holding an activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_PENCIL_SDK).setPackage(PACKAGE);
        try {
            mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.e(TAG, "bind SDK service failed: " + e.getMessage());
            mBound = false;
        }
        Log.d(TAG, "init, bound: " + mBound);
    }

    public synchronized void release() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, hence
        // the mBound check.
        if (mBound && mContext != null) {
            mContext.unbindService(mConnection);
        }
        mBound = false;
        // Unbinding does not deliver onServiceDisconnected, so the binder is cleared here
        // directly.
        sdkAidlInterface = null;
    }

    public boolean isNewFeatureSupported(String feature) {
        Parcel reply = call(TRANSACTION_isNewFeatureSupported, feature, null, true);
        // Null means unbound or failed; for example, before init this answers false.
        if (reply == null) {
            return false;
        }
        try {
            // The reply was handed over by call(), so it is recycled here; any nonzero int counts
            // as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    public void setVibrationType(int type) {
        call(TRANSACTION_setVibrationType, null, type, false);
    }

    public void startFeedBackVibration() {
        call(TRANSACTION_startFeedBackVibration, null, null, false);
    }

    public void stopFeedBackVibration() {
        call(TRANSACTION_stopFeedBackVibration, null, null, false);
    }

    /**
     * One transaction with an optional String or int argument. Returns the reply positioned after
     * the exception header when wantReply is set, else null.
     */
    private Parcel call(int code, String stringArg, Integer intArg, boolean wantReply) {
        // A local copy, so a disconnect clearing the field cannot null it between the check and
        // transact.
        IBinder binder = sdkAidlInterface;
        if (binder == null) {
            Log.d(TAG, "SDK service not connected, transaction " + code + " dropped");
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (stringArg != null) {
                data.writeString(stringArg);
            }
            if (intArg != null) {
                data.writeInt(intArg);
            }
            // Flags 0 make the call synchronous: this thread waits for the service's answer.
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply and moves past that header to
            // the result.
            reply.readException();
            if (wantReply) {
                // Returning here skips the recycle below; the caller now owns the reply.
                return reply;
            }
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "transaction " + code + " failed: " + e.getMessage());
        } finally {
            data.recycle();
        }
        // Reached on failure or when no reply is wanted, so the reply is recycled exactly once.
        reply.recycle();
        return null;
    }
}
