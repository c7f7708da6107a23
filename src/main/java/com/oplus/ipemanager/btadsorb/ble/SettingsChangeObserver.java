/*
 * Watches settings changes and reacts by kind: 0 reads the demo-mode setting, 1 reads the
 * function-feedback setting, and any other value passes the change to the manager's
 * onScrollUpDownChanged. The first two push the new flag to every live SDK callback in the
 * manager's sdkCallbacks, holding broadcastLock for the whole broadcast. Nothing happens when the
 * manager has no context.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.sdk.ISDKAidlCallback;

import java.util.concurrent.locks.ReentrantLock;

import ipe.keyboard.IpeLog;

public final class SettingsChangeObserver extends ContentObserver {
    public final int kind;
    public final BtAdsorbBleManager manager;

    public SettingsChangeObserver(BtAdsorbBleManager btAdsorbBleManager, Handler handler, int i) {
        super(handler);
        this.kind = i;
        this.manager = btAdsorbBleManager;
    }

    /**
     * Runs on the Handler given to the constructor, or on a binder thread when that handler is
     * null.
     */
    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        int i = this.kind;
        BtAdsorbBleManager btAdsorbBleManager = this.manager;
        switch (i) {
            case 0:
                IpeLog.logDebug(btAdsorbBleManager.tag, "observer-onDemoModeEnableChange");
                Context context = btAdsorbBleManager.context;
                if (context != null) {
                    boolean isDemoModeEnabled = PencilUtils.isDemoModeEnabled(context);
                    String str = btAdsorbBleManager.tag;
                    // beginBroadcast throws IllegalStateException while another broadcast on the
                    // same list is still open, so broadcasts that take this lock run one at a
                    // time.
                    ReentrantLock reentrantLock = btAdsorbBleManager.broadcastLock;
                    reentrantLock.lock();
                    RemoteCallbackList<ISDKAidlCallback> remoteCallbackList = btAdsorbBleManager.sdkCallbacks;
                    try {
                        int beginBroadcast = remoteCallbackList.beginBroadcast();
                        IpeLog.logDebug(str, "notifySdkDemoModeEnable, count = " + beginBroadcast);
                        // The count from beginBroadcast bounds the loop, and items whose binder is
                        // no longer alive are skipped.
                        for (int i2 = 0; i2 < beginBroadcast; i2++) {
                            IBinder asBinder = remoteCallbackList.getBroadcastItem(i2).asBinder();
                            if (asBinder != null && asBinder.isBinderAlive()) {
                                remoteCallbackList.getBroadcastItem(i2).onDemoModeEnableChange(isDemoModeEnabled);
                            }
                        }
                        remoteCallbackList.finishBroadcast();
                        return;
                    } catch (RemoteException e) {
                        remoteCallbackList.finishBroadcast();
                        IpeLog.logError(str, "notifySdkDemoModeEnable error, e = " + e);
                        return;
                    } catch (IllegalStateException e2) {
                        IpeLog.logError(str, "notifySdkDemoModeEnable error, e = " + e2);
                        return;
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                return;
            case 1:
                IpeLog.logDebug(btAdsorbBleManager.tag, "observer-onFunctionFeedbackStateChange");
                Context context2 = btAdsorbBleManager.context;
                if (context2 != null) {
                    boolean isFunctionFeedbackEnabled = PencilUtils.isFunctionFeedbackEnabled(context2);
                    String str2 = btAdsorbBleManager.tag;
                    ReentrantLock reentrantLock2 = btAdsorbBleManager.broadcastLock;
                    reentrantLock2.lock();
                    RemoteCallbackList<ISDKAidlCallback> remoteCallbackList2 = btAdsorbBleManager.sdkCallbacks;
                    // Same broadcast pattern as the demo-mode case, sending the feedback flag
                    // instead.
                    try {
                        int beginBroadcast2 = remoteCallbackList2.beginBroadcast();
                        IpeLog.logDebug(str2, "notifySdkFeedbackStateChange, count = " + beginBroadcast2);
                        for (int i3 = 0; i3 < beginBroadcast2; i3++) {
                            IBinder asBinder2 = remoteCallbackList2.getBroadcastItem(i3).asBinder();
                            if (asBinder2 != null && asBinder2.isBinderAlive()) {
                                remoteCallbackList2.getBroadcastItem(i3).onFunctionFeedbackStateChange(isFunctionFeedbackEnabled);
                            }
                        }
                        remoteCallbackList2.finishBroadcast();
                        return;
                    } catch (RemoteException e3) {
                        remoteCallbackList2.finishBroadcast();
                        IpeLog.logError(str2, "notifySdkFeedbackStateChange error, e = " + e3);
                        return;
                    } catch (IllegalStateException e4) {
                        IpeLog.logError(str2, "notifySdkFeedbackStateChange error, e = " + e4);
                        return;
                    } finally {
                        reentrantLock2.unlock();
                    }
                }
                return;
            default:
                IpeLog.logDebug(btAdsorbBleManager.tag, "observer-IPE_SCROLL_UP_DWON");
                if (btAdsorbBleManager.context != null) {
                    // Only this case passes on onChange's selfChange argument.
                    btAdsorbBleManager.onScrollUpDownChanged(z);
                    return;
                }
                return;
        }
    }
}
