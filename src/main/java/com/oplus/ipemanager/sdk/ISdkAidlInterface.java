/*
 * Declares the cross-process contract of the pencil SDK: registering and unregistering a callback,
 * querying vibration, connection, version, feature and demo-mode state, and starting or stopping
 * vibration. PencilManager calls it by raw codes, and the four it uses line up with declaration
 * positions: setVibrationType 4, startFeedBackVibration 11, stopFeedBackVibration 12,
 * isNewFeatureSupported 13.
 */
package com.oplus.ipemanager.sdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Pencil SDK calls (ipe.sdk.aidl.SdkAidlInterfaceStub, codes 1-13).
 */
public interface ISdkAidlInterface extends IInterface {
    /**
     * PencilManager writes this same token by its own constant, so the two strings must stay
     * equal.
     */
    String DESCRIPTOR = "com.oplus.ipemanager.sdk.ISdkAidlInterface";

    void setISdkAidlCallback(ISDKAidlCallback callback) throws RemoteException;

    boolean getVibrationSwitchState() throws RemoteException;

    int getPencilConnectState() throws RemoteException;

    void setVibrationType(int type) throws RemoteException;

    void startVibration(int type) throws RemoteException;

    int getSuportSdkVersion() throws RemoteException;

    List getSupportFeatures() throws RemoteException;

    boolean isDemoModeEnable() throws RemoteException;

    boolean isFunctionVibrationEnable() throws RemoteException;

    void unsetISdkAidlCallback(ISDKAidlCallback callback) throws RemoteException;

    void startFeedBackVibration() throws RemoteException;

    void stopFeedBackVibration() throws RemoteException;

    boolean isNewFeatureSupported(String feature) throws RemoteException;
}
