package com.oplus.ipemanager.btadsorb.ble;

import ipe.keyboard.IpeLog;

/**
 * Posted by the pencil's Bluetooth receiver: kind 0 at Bluetooth off or unbond resets the pencil's
 * connect state; kind 1, one second after the screen turns on, asks for a fast LE connection again.
 */
public final class IcoExplorerTask implements Runnable {
    public final BtAdsorbBleManager manager;
    public final int kind;

    public IcoExplorerTask(BtAdsorbBleManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        IpeLog.logDebug(manager.tag, "IcoExplorerTask kind = " + kind);
        if (kind == 0) {
            manager.resetPencilState();
        } else {
            manager.requestLeConnectionUpdate();
        }
    }
}
