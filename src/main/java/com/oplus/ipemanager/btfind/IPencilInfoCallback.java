/*
 * A binder callback that receives a device's battery level and charge status, keyed by a string
 * identifier.
 */
package com.oplus.ipemanager.btfind;

import android.os.IInterface;

public interface IPencilInfoCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.btfind.IPencilInfoCallback";

    void notifyBatteryAndChargeStatus(String str, int batteryLevel, int chargeStatus);
}
