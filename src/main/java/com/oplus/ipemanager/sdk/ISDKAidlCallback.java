/*
 * Binder callback an SDK client implements to be told when the connection state changes and when
 * demo mode, function feedback or the vibration switch is turned on or off. Each method may throw
 * RemoteException.
 */
package com.oplus.ipemanager.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISDKAidlCallback extends IInterface {
    public static final String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISDKAidlCallback";

    void onConnectionChanged(int newState) throws RemoteException;

    void onDemoModeEnableChange(boolean demoModeEnable) throws RemoteException;

    void onFunctionFeedbackStateChange(boolean functionFeedbackEnable) throws RemoteException;

    void onVibrationSwitchStateChange(boolean vibrationSwitchEnable) throws RemoteException;
}
