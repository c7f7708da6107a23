/*
 * Binder interface whose calls connect or disconnect a pen by BLE address, query its battery,
 * charge state, firmware, type and serial number, and show capsules or vibrate.
 */
package com.oplus.ipemanager.testsdk;

import android.os.IBinder;
import android.os.IInterface;

public interface ITestAidlInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.testsdk.ITestAidlInterface";

    void connectPen(String bleAddr);

    void disConnectPen(String bleAddr);

    String queryBatteryLevel();

    int queryChargeState();

    String queryFwVersion();

    String queryPencilType();

    String querySerialNum();

    /**
     * Takes an untyped IBinder, so turning it into a callback type is left to the implementation.
     */
    void setITestCbBinder(IBinder iBinder);

    void showBatteryCapsule(int batteryLevel);

    void showLowBatteryCapsule();

    void showPPLifetimeCapsule();

    void vibrate(int type);
}
