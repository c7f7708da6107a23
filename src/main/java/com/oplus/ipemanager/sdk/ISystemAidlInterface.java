/*
 * Binder interface for asking the service to set a laser mode or start a vibration, each chosen by
 * an integer mode.
 */
package com.oplus.ipemanager.sdk;

import android.os.IInterface;

public interface ISystemAidlInterface extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISystemAidlInterface";

    void setLaserMode(int mode);

    void startVibration(int mode);
}
