package com.oplus.ipemanager.btadsorb.ble;

import android.os.Message;

import ipe.keyboard.IpeLog;

/**
 * The keyboard manager's handler callback (BtKeyboardBleManager.handlerCallback): the messages of
 * its GATT step queue and connect flow (1001-1017) go to BtKeyboardBleManager.handleMessage, a scan
 * timeout (1002) after the scan is stopped.
 */
public final class BtKeyboardBleManagerCallback extends BleMessageCallback {
    public BtKeyboardBleManagerCallback(BtKeyboardBleManager manager) {
        super(manager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpeLog.logDebug("BtKeyboardBleManager", "handler message " + msg.what);
        return super.handleMessage(msg);
    }
}
