/*
 * Static registry of remote firmware-update listeners keyed by string, which fans OTA status codes
 * out to them. notifyStatus walks every entry and drops any whose binder is null or dead, or whose
 * call throws RemoteException; the rest receive the status. DeathRecipientHandler kind 0 also
 * removes entries when a listener's process dies.
 */
package com.oplus.ipemanager.btadsorb.ota;

import android.os.DeadObjectException;
import android.os.IBinder;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ipe.keyboard.IpeLog;

public final class OtaListenerRegistry {
    public static final String TAG;
    /**
     * Values are IFirmwareUpdateListener instances and may be null; keys are the same strings
     * DeathRecipientHandler removes.
     */
    public static final HashMap listeners;

    static {
        // Evaluates to the class's simple name, "OtaListenerRegistry".
        TAG = new OtaListenerRegistry().getClass().getSimpleName();
        listeners = new HashMap();
    }

    public static final void notifyStatus(int status) {
        String str = TAG;
        Iterator it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            try {
                // Lets the catch below compile when the listener declares no checked exception
                if (false) {
                    throw (DeadObjectException) null;
                }
                IFirmwareUpdateListener listener = (IFirmwareUpdateListener) entry.getValue();
                IBinder binder = listener != null ? listener.asBinder() : null;
                if (binder == null || !binder.isBinderAlive()) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that listeners.remove would raise mid-iteration.
                    it.remove();
                    IpeLog.logError(str, "Removed dead listener for key: " + entry.getKey());
                } else {
                    IFirmwareUpdateListener aliveListener = (IFirmwareUpdateListener) entry.getValue();
                    if (aliveListener != null) {
                        aliveListener.onUpdateStatusChanged(status);
                    }
                }
            } catch (android.os.RemoteException e) {
                it.remove();
                b_2.y("Error notifying listener, removed: ", e.getMessage(), str);
            }
        }
    }
}
