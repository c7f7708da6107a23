/*
 * Death recipient for a remote callback binder held by BtKeyboardBleManager; when that binder
 * dies, it clears the manager's matching callback reference. Mode 0 clears discoveryCallback.
 * Every other mode clears deviceCardCallback and also sets panelReady to false, so the panel must
 * report readiness again through a new callback.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.os.IBinder;

import ipe.keyboard.IpeLog;

public final class BleStateListener implements IBinder.DeathRecipient {
    public final int mode;
    public final BtKeyboardBleManager manager;

    public BleStateListener(BtKeyboardBleManager btKeyboardBleManager, int i) {
        this.mode = i;
        this.manager = btKeyboardBleManager;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        int i2 = this.mode;
        BtKeyboardBleManager btKeyboardBleManager2 = this.manager;
        switch (i2) {
            case 0:
                IpeLog.logError("BtKeyboardBleManager", "iKeyboardGalsaTraCallback dead!!!");
                btKeyboardBleManager2.discoveryCallback = null;
                return;
            default:
                IpeLog.logError("BtKeyboardBleManager", "KeyboardPanelCallbackDeathRecipient dead!!!");
                btKeyboardBleManager2.deviceCardCallback = null;
                btKeyboardBleManager2.panelReady = false;
                return;
        }
    }
}
