/*
 * Content observer that forwards global-setting changes to the keyboard manager, with onChange
 * delivered on the handler given to the constructor. kind 0 rereads the tpEnable setting and
 * passes the value to onTpEnableChange. Any other kind calls doSetDefaultFunction. Both paths call
 * the manager only when it has a context, so a change that arrives earlier is only logged.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;

public final class KeyboardSettingsObserver extends ContentObserver {
    // 0: touchpad enable setting, otherwise double click setting
    public final int kind;
    public final KeyboardBleManager manager;

    public KeyboardSettingsObserver(KeyboardBleManager keyboardBleManager, Handler handler, int i) {
        super(handler);
        this.kind = i;
        this.manager = keyboardBleManager;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z5) {
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (this.kind) {
            case 0:
                Context context = keyboardBleManager.context;
                // A key that has never been written reads as 1.
                int i8 = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "tpEnable", 1);
                // z5 is ContentObserver's selfChange flag, not the setting's value; the value
                // logged as the switch is i8.
                IpeLog.logDebug("KeyboardBleManager", "observer-onTpEnableChange enable: " + z5 + " switch: " + i8);
                if (keyboardBleManager.context != null) {
                    keyboardBleManager.onTpEnableChange(i8);
                }
                return;
            default:
                // Logs only selfChange; the new value is read inside doSetDefaultFunction.
                DebugLog.log("RC_DOUBLE_CLICK change: ", z5, "KeyboardBleManager");
                if (keyboardBleManager.context != null) {
                    keyboardBleManager.doSetDefaultFunction();
                }
                return;
        }
    }
}
