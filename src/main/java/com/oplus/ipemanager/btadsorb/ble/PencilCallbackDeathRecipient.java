/*
 * Death recipient that clears one remote reference on BtAdsorbBleManager when the process behind
 * its binder dies. kind picks the field: 0 clears mPencilUIManagerControl, 1 clears panelCallback,
 * and any other value clears discoveryCallback.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.os.IBinder;

import ipe.keyboard.IpeLog;

public final class PencilCallbackDeathRecipient implements IBinder.DeathRecipient {
    public final int kind;
    public final BtAdsorbBleManager manager;

    public PencilCallbackDeathRecipient(BtAdsorbBleManager btAdsorbBleManager, int i) {
        this.kind = i;
        this.manager = btAdsorbBleManager;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Only the reference is nulled and logged; no other manager state is touched here.
        int i = this.kind;
        BtAdsorbBleManager btAdsorbBleManager = this.manager;
        switch (i) {
            case 0:
                IpeLog.logError(btAdsorbBleManager.tag, "mPencilUIManagerCbBinder dead, clear reference");
                btAdsorbBleManager.mPencilUIManagerControl = null;
                return;
            case 1:
                IpeLog.logError(btAdsorbBleManager.tag, "IPencilPanelCallback dead!!!");
                btAdsorbBleManager.panelCallback = null;
                return;
            default:
                IpeLog.logError(btAdsorbBleManager.tag, "iGalsaTraCallback dead!!!");
                btAdsorbBleManager.discoveryCallback = null;
                return;
        }
    }
}
