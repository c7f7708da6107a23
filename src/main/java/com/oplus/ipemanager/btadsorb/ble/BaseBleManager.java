package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;

import ipe.keyboard.IpeLog;

/**
 * Common base of the pencil and keyboard BLE managers (on top of BleManager's scan, GATT, bond and
 * HID host handling): start-up, tear-down, bond retries and the display refresh hook.
 */
public abstract class BaseBleManager extends BleManager {
    public boolean pencilRefreshDone;
    public Boolean bonding = Boolean.FALSE;
    public int bondRetryTime = 5;
    /** The manager's own handler callback; when set, BleMessageCallback hands the handler's messages to it. */
    public android.os.Handler.Callback handlerCallback;

    public BaseBleManager(Context context) {
        super(context);
    }

    /**
     * Called once after construction by CoreService.
     */
    public void init() {
        IpeLog.logDebug(CLSNAME, "init " + getClass().getSimpleName());
        initBluetooth();
    }

    /**
     * Called by CoreService.onDestroy after release(): drops the receivers and the GATT link.
     */
    public void destroy() {
        IpeLog.logDebug(CLSNAME, "destroy " + getClass().getSimpleName());
        unregisterBluetoothBroadcast();
        stopScan();
        closeGatt();
        if (this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }
    }

    /**
     * A new connect attempt for the task's device: progress cleared, step 1 (BtKeyboardBleManager
     * connectKeyboard and its restart message 1003).
     */
    public void startConnectFlow() {
        IpeLog.logDebug(CLSNAME, "startConnectFlow");
        this.connectionState.resetSameDevice();
        this.connectionState.step = 1;
    }

    /**
     * The user answered a dialog of the connect flow (UiServiceCallbackBinder): the flow goes on from
     * the task's current step.
     */
    public void updateState() {
        connectKeyboard(this.connectionState.connectType, this.connectionState.mac);
    }

    /**
     * The screen refresh rate left 90/144 Hz while the pencil is on (DisplayRefreshListener).
     */
    public void handlePencilRefresh() {
        IpeLog.logDebug(CLSNAME, "handlePencilRefresh");
    }
}
