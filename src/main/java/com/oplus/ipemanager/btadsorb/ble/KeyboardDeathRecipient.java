/*
 * Binder death handler for the manager's remote callbacks. When the remote side dies, binderDied
 * logs the death and nulls the manager's reference to that callback, so later code sees null
 * instead of a dead proxy. kind 0 clears panelCallback, and any other kind clears
 * secondaryPanelCallback.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.os.IBinder;

import ipe.keyboard.IpeLog;

public final class KeyboardDeathRecipient implements IBinder.DeathRecipient {
    // 0: discovery connect callback, otherwise panel callback
    public final int kind;
    public final KeyboardBleManager manager;

    public KeyboardDeathRecipient(KeyboardBleManager keyboardBleManager, int i) {
        this.kind = i;
        this.manager = keyboardBleManager;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        KeyboardBleManager keyboardBleManager = this.manager;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                IpeLog.logError("KeyboardBleManager", "iKeyboardGalsaTraCallback dead!!!");
                keyboardBleManager.panelCallback = null;
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardBleManager, "this$0");
                IpeLog.logError("KeyboardBleManager", "KeyboardPanelCallbackDeathRecipient dead!!!");
                // A dead remote cannot report that its panel closed, so panelShowing is reset
                // here.
                keyboardBleManager.secondaryPanelCallback = null;
                // UiServiceCallbackBinder.isNeedShowConnectPage allows a connect page only while
                // this is false, so leaving it true would block that page.
                keyboardBleManager.panelShowing = false;
                return;
        }
    }
}
