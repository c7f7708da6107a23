package com.oplus.ipemanager.btadsorb.ble;

import android.os.Handler;
import android.os.Message;

/**
 * The BLE managers' handler callback: messages 1001-1017 go to the manager's dispatchMessage, a
 * scan timeout (1002) after resetState, as app.handler.MessageHandler does for its BleManager kind.
 * A manager that set its own handlerCallback (BaseBleManager) gets the messages there.
 */
public class BleMessageCallback implements Handler.Callback {
    public final BleManager manager;

    public BleMessageCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Handler.Callback own = manager instanceof BaseBleManager ? ((BaseBleManager) manager).handlerCallback : null;
        if (own != null && own != this) {
            return own.handleMessage(msg);
        }
        if (msg.what < 1001 || msg.what > 1017) {
            return false;
        }
        if (msg.what == 1002) {
            manager.resetState();
        }
        manager.dispatchMessage(msg);
        return true;
    }
}
