package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothProfile;

import androidx.window.embedding.b_2;

import compat.HidHostSupport;
import bluetooth.hid.HidHostProxy;
import bluetooth.hid.HidHostWrapperRef;
import collections.m_2;
import ipe.keyboard.IpeLog;

/**
 * Binds the HID host profile proxy into BleManager. It replays requests that arrived before the
 * proxy was available.
 */
public final class HidHostServiceListener implements BluetoothProfile.ServiceListener {
    public final BleManager manager;

    public HidHostServiceListener(BleManager bleManager) {
        this.manager = bleManager;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothProfile, "proxy");
        BleManager bleManager = this.manager;
        bleManager.getClass();
        b_2.s("HidHostServiceListener  onServiceConnected = ", bluetoothProfile.getClass().getCanonicalName(), "BleManager");
        // The raw proxy and its profile id are stored before the wrapper is built, so they are set
        // even if wrapping fails.
        bleManager.profileType = profile;
        bleManager.hidProxy = bluetoothProfile;
        HidHostProxy hidHostProxy = new HidHostProxy();
        // The direct HID host API is preferred, with the wrapper built by reflection as the
        // fallback. If neither is available, the proxy holds neither.
        if (HidHostSupport.isHidHostAvailable()) {
            hidHostProxy.hidHost = bluetoothProfile;
        } else if (HidHostSupport.isHidHostWrapperAvailable()) {
            hidHostProxy.wrapper = HidHostWrapperRef.getConstructor().newInstance(bluetoothProfile);
        }
        bleManager.hidHostProxy = hidHostProxy;
        Boolean bool = Boolean.TRUE;
        // Pending requests run in a fixed order: connect, disconnect, then connect with state.
        // Each flag is cleared only after its call returns, so a throwing call leaves its flag
        // set.
        if (kotlin.jvm.internal.Intrinsics.areEqual(bleManager.pendingConnect, bool)) {
            bleManager.connectHidDevice(bleManager.device);
            bleManager.pendingConnect = Boolean.FALSE;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(bleManager.pendingDisconnect, bool)) {
            bleManager.disconnectHidDevice(bleManager.device);
            bleManager.pendingDisconnect = Boolean.FALSE;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(bleManager.pendingConnectWithState, bool)) {
            bleManager.connectWithState(bleManager.device, bleManager.pendingState);
            bleManager.pendingConnectWithState = Boolean.FALSE;
        }
    }

    /**
     * When the profile proxy goes away, the HID state held by BleManager is cleared.
     */
    @Override
    public final void onServiceDisconnected(int profile) {
        BleManager bleManager = this.manager;
        bleManager.getClass();
        IpeLog.logDebug("BleManager", "HidHostServiceListener  onServiceDisconnected");
        bleManager.clearHidState();
    }
}
