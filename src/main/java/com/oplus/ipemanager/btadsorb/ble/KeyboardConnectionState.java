package com.oplus.ipemanager.btadsorb.ble;

import ipe.keyboard.IpeLog;

/**
 * Connection state a BLE manager keeps for its device: the connect task's fields (mac, step,
 * result, count, connectType) plus the address, HID profile state and device type of a keyboard.
 */
public class KeyboardConnectionState extends PencilConnectTask {
    public String address;
    public int profileState;
    public Integer deviceType = 0;

    public final void reset2() {
        reset();
        this.address = "";
        this.profileState = 0;
    }

    /**
     * The same device connects again: keep its address, clear the progress.
     */
    public final void resetSameDevice() {
        IpeLog.logDebug("KeyboardConnectionState", "resetSameDevice()");
        resetWithoutMac();
        this.profileState = 0;
    }

    /**
     * Another device takes over: clear everything.
     */
    public final void resetDifferentDevice() {
        IpeLog.logDebug("KeyboardConnectionState", "resetDifferentDevice()");
        reset2();
        this.deviceType = 0;
    }
}
