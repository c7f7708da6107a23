/*
 * Relays firmware update events from an UpdateListener source to the shared KeyboardManager, the
 * OTA UI manager, content observers and the system setting
 * com.oplus.ipemanager_keyboard_update_result. Each callback first writes status fields on the
 * manager it was built with, then notifies the AttrUris observers and updates the OTA UI. The
 * Context is read afresh from m_2.a_3 at every step, and OTA UI calls that take a Context are
 * skipped while it is null. onConnectionStateChange resets the manager on state 0 and starts
 * version reading or OTA file opening on a new thread on state 2.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;


import ipe.keyboard.IpeLog;

import analytics.pencil.PencilEventTracker;

import app.ota.task.DebugLog;

import net.lorralin.AppContextHolder;

import prefs.PreferenceUtils;

import update.UpdateListener;

import collections.m_2;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

public final class UpdateCallback implements UpdateListener {
    public final KeyboardManager manager;

    public UpdateCallback(KeyboardManager keyboardManager) {
        this.manager = keyboardManager;
    }

    @Override // update.UpdateListener
    public void onStarting() {
        IpeLog.logInfo("KeyboardManager", "onStarting");
        Context context = m_2.a_3;
        if (context != null) {
            KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
            AppContextHolder.getOtaUiManager().onUpdateStatusChanged(context, 1, false);
        }
        Context context2 = m_2.a_3;
        Settings.System.putInt(context2 == null ? null : context2.getContentResolver(), "com.oplus.ipemanager_keyboard_update_result", 1);
    }

    @Override // update.UpdateListener
    public void onUploading(int progress, int currentPart, int partsTotal) {
        KeyboardUtils.setUpgradeRedDotShow(m_2.a_3, false);
        KeyboardManager keyboardManager = this.manager;
        keyboardManager.upgradeStatus = "1";
        keyboardManager.progress = progress;
        StringBuilder builder = DebugLog.buildMessage("onUploading:", progress, ", currentPart:", currentPart, ", partsTotal:");
        builder.append(partsTotal);
        IpeLog.logInfo("KeyboardManager", builder.toString());
        Context context = m_2.a_3;
        // This resolver is kept for the final settings write and stays null when m_2.a_3 is null.
        ContentResolver contentResolver = null;
        ContentResolver contentResolver2 = context == null ? null : context.getContentResolver();
        if (contentResolver2 != null) {
            contentResolver2.notifyChange(AttrUris.jumpRedDotUri, null);
        }
        Context context2 = m_2.a_3;
        ContentResolver contentResolver3 = context2 == null ? null : context2.getContentResolver();
        if (contentResolver3 != null) {
            contentResolver3.notifyChange(AttrUris.assignmentUri, null);
        }
        Context context3 = m_2.a_3;
        if (context3 != null) {
            KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
            AppContextHolder.getOtaUiManager().onProgressChanged(context3, progress);
        }
        Context context4 = m_2.a_3;
        if (context4 != null) {
            contentResolver = context4.getContentResolver();
        }
        Settings.System.putInt(contentResolver, "com.oplus.ipemanager_keyboard_update_result", 1);
    }

    @Override // update.UpdateListener
    public void onSuccess() {
        IpeLog.logInfo("KeyboardManager", "onSuccess");
        KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
        AppContextHolder.getOtaUiManager().getClass();
        KeyboardOtaUiManager.dismissNotification();
        Context context = m_2.a_3;
        String str = this.manager.latestVersion;
        if (str == null) {
            str = "0";
        }
        KeyboardUtils.setKeyboardVersion(context, str);
        KeyboardUtils.setUpgradeRedDotShow(m_2.a_3, false);
        KeyboardManager keyboardManager = this.manager;
        keyboardManager.upgradeStatus = "3";
        keyboardManager.resetState();
        PencilEventTracker.reportFunctionSwitch("", true);
        this.manager.keyboardDeviceRemoved(m_2.a_3, keyboardManager.deviceId);
        Context context2 = m_2.a_3;
        ContentResolver contentResolver = null;
        ContentResolver contentResolver2 = context2 == null ? null : context2.getContentResolver();
        if (contentResolver2 != null) {
            contentResolver2.notifyChange(AttrUris.summaryUri, null);
        }
        Context context3 = m_2.a_3;
        ContentResolver contentResolver3 = context3 == null ? null : context3.getContentResolver();
        if (contentResolver3 != null) {
            contentResolver3.notifyChange(AttrUris.jumpRedDotUri, null);
        }
        Context context4 = m_2.a_3;
        ContentResolver contentResolver4 = context4 == null ? null : context4.getContentResolver();
        if (contentResolver4 != null) {
            contentResolver4.notifyChange(AttrUris.assignmentUri, null);
        }
        // upgrading is cleared only after the notifications, and message 202 is queued 15 seconds
        // later; nothing is queued when the handler is null.
        keyboardManager.upgrading = false;
        Handler handler = this.manager.handler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(202, 15000L);
        }
        // With the reBond feature, a runnable built from the bonded keyboard is posted after 8
        // seconds and the result setting is not written here; without the feature, the result
        // setting becomes 3 at once.
        if (CommonUtils.isKeyboardFeatureSupported(m_2.a_3, "reBond")) {
            IpeLog.logDebug("KeyboardManager", "start update rebond");
            BluetoothDevice device = KeyboardUtils.getBondedKeyboard();
            // When there is no bonded keyboard, no rebond runnable is posted.
            if (device != null) {
                KeyboardManager keyboardManager2 = this.manager;
                Handler handler2 = keyboardManager2.handler;
                if (handler2 != null) {
                    handler2.postDelayed(new androidx.constraintlayout.helper.widget.a(device, 16), 8000L);
                }
            }
        } else {
            Context context5 = m_2.a_3;
            if (context5 != null) {
                contentResolver = context5.getContentResolver();
            }
            Settings.System.putInt(contentResolver, "com.oplus.ipemanager_keyboard_update_result", 3);
        }
        // Runs on both branches and stores 1 under the lock screen preference key.
        PreferenceUtils.putInt(m_2.a_3, 1, "sp_key_update_lock_screen");
    }

    @Override // update.UpdateListener
    public void onCompleted() {
        IpeLog.logInfo("KeyboardManager", "onCompleted");
        Context context = m_2.a_3;
        if (context != null) {
            KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
            AppContextHolder.getOtaUiManager().onUpdateStatusChanged(context, 2, false);
        }
        KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
        AppContextHolder.getOtaUiManager().getClass();
        foreground.ForegroundController.state = 0;
    }

    @Override // update.UpdateListener
    public void onFailed(String message) {
        IpeLog.logError("KeyboardManager", "onFailed:".concat(message));
        KeyboardManager keyboardManager = this.manager;
        keyboardManager.upgradeStatus = "2";
        KeyboardUtils.setUpgradeRedDotShow(m_2.a_3, true);
        keyboardManager.resetState();
        // The reported reason is reason_disconnect when haveKeyboardDevice2 returns true for the
        // current Context, and reason_unknown otherwise.
        PencilEventTracker.reportFunctionSwitch(KeyboardUtils.haveKeyboardDevice2(m_2.a_3) ? "reason_disconnect" : "reason_unknown", false);
        Context context = m_2.a_3;
        ContentResolver contentResolver = null;
        ContentResolver contentResolver2 = context == null ? null : context.getContentResolver();
        if (contentResolver2 != null) {
            contentResolver2.notifyChange(AttrUris.jumpRedDotUri, null);
        }
        Context context2 = m_2.a_3;
        ContentResolver contentResolver3 = context2 == null ? null : context2.getContentResolver();
        if (contentResolver3 != null) {
            contentResolver3.notifyChange(AttrUris.assignmentUri, null);
        }
        Context context3 = m_2.a_3;
        if (context3 != null) {
            KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
            AppContextHolder.getOtaUiManager().onUpdateStatusChanged(context3, 3, false);
        }
        Context context4 = m_2.a_3;
        if (context4 != null) {
            contentResolver = context4.getContentResolver();
        }
        // Writes 2, which separates failure from the 1 written while running and the 3 written on
        // success without rebond; the notification is dismissed last.
        Settings.System.putInt(contentResolver, "com.oplus.ipemanager_keyboard_update_result", 2);
        KeyboardOtaUiManager.Companion lazyInstance = KeyboardOtaUiManager.Companion;
        AppContextHolder.getOtaUiManager().getClass();
        KeyboardOtaUiManager.dismissNotification();
    }

    /**
     * Only states 0 and 2 are acted on; any other value is logged and ignored.
     */
    public void onConnectionStateChange(int i) {
        androidx.window.embedding.b_2.r("onConnectionStateChange state:", i, "KeyboardManager");
        if (i != 0) {
            if (i != 2) {
                return;
            }
            KeyboardManager keyboardManager = this.manager;
            // versionQueryPending is a one-shot flag: it is cleared before the thread starts, so
            // the next state-2 callback opens the OTA file instead unless the flag is set again.
            if (keyboardManager.versionQueryPending) {
                keyboardManager.versionQueryPending = false;
                // ThreadsKt.thread with start true and isDaemon false starts a non-daemon thread
                // immediately, which keeps the read off the callback's thread.
                kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new VersionReadAction(keyboardManager));
                return;
            } else {
                kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new OtaFileOpenAction(keyboardManager));
                return;
            }
        }
        // State 0: disconnected
        this.manager.resetState();
        // After the reset, posting ActionRunnable(2) runs handleFwUpdateAction(false) on the
        // handler's thread; nothing is posted when there is no handler.
        Handler handler = this.manager.handler;
        if (handler == null) {
            return;
        }
        handler.post(new ActionRunnable(2));
    }
}
