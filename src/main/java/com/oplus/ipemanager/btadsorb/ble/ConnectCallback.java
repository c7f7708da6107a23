/*
 * Reacts to a HID connection-state answer while a connection is being brought up. It advances
 * connectionState.step and chooses which link to open next. When the HID host is not connected, it
 * records step 7, requests a HID connect to the stored mac and marks the device card disconnected.
 * When it is connected, it records step 9, marks the card connected and starts the GATT link to
 * that same mac. mode picks the manager cast: 0 BtKeyboardBleManager, 1 KeyboardBleManager, others
 * BtAdsorbBleManager.
 */
package com.oplus.ipemanager.btadsorb.ble;

import androidx.window.embedding.b_2;
import app.ota.task.DebugLog;
import devicecard.DeviceCardDataManager;
import collections.m_2;
import ipe.keyboard.IpeLog;

public final class ConnectCallback implements ValueCallback {
    public final int mode;
    public final BleManager manager;

    public ConnectCallback(BleManager bleManager, int i) {
        this.mode = i;
        this.manager = bleManager;
    }

    @Override
    public final void onValue(int i) {
        String str;
        String str2;
        int i3 = this.mode;
        BleManager bleManager = this.manager;
        switch (i3) {
            case 0:
                b_2.r("connect bt keyboard status = ", i, "BtKeyboardBleManager");
                BtKeyboardBleManager btKeyboardBleManager = (BtKeyboardBleManager) bleManager;
                KeyboardConnectionState keyboardConnectionState = btKeyboardBleManager.connectionState;
                if (keyboardConnectionState != null) {
                    keyboardConnectionState.result = i;
                }
                if (i != 2) {
                    if (keyboardConnectionState != null) {
                        keyboardConnectionState.step = 7;
                    }
                    // hidConnect receives the stored mac, so the connection state, not the
                    // manager's device field, decides the target.
                    btKeyboardBleManager.hidConnect(keyboardConnectionState != null ? keyboardConnectionState.mac : null);
                    DeviceCardDataManager.updateDeviceConnection2(btKeyboardBleManager.context, btKeyboardBleManager.device, false, true);
                    return;
                } else {
                    DebugLog.logWithValue("mGattConnectState = ", keyboardConnectionState != null ? Integer.valueOf(keyboardConnectionState.count) : null, "BtKeyboardBleManager");
                    KeyboardConnectionState keyboardConnectionState2 = btKeyboardBleManager.connectionState;
                    // GATT is started only when count is not 2. With count 2, the callback returns
                    // without changing step or the card.
                    if (keyboardConnectionState2 == null || keyboardConnectionState2.count != 2) {
                        if (keyboardConnectionState2 != null) {
                            keyboardConnectionState2.step = 9;
                        }
                        DeviceCardDataManager.updateDeviceConnection2(btKeyboardBleManager.context, btKeyboardBleManager.device, true, true);
                        KeyboardConnectionState keyboardConnectionState3 = btKeyboardBleManager.connectionState;
                        btKeyboardBleManager.connectGatt(keyboardConnectionState3 != null ? keyboardConnectionState3.mac : null);
                        return;
                    }
                    return;
                }
            case 1:
                // Same flow as mode 0 apart from the log tag and the cast.
                b_2.r("connectPencil status = ", i, "KeyboardBleManager");
                KeyboardBleManager keyboardBleManager = (KeyboardBleManager) bleManager;
                KeyboardConnectionState keyboardConnectionState4 = keyboardBleManager.connectionState;
                if (keyboardConnectionState4 != null) {
                    keyboardConnectionState4.result = i;
                }
                if (i != 2) {
                    if (keyboardConnectionState4 != null) {
                        keyboardConnectionState4.step = 7;
                    }
                    keyboardBleManager.hidConnect(keyboardConnectionState4 != null ? keyboardConnectionState4.mac : null);
                    DeviceCardDataManager.updateDeviceConnection2(keyboardBleManager.context, keyboardBleManager.device, false, true);
                    return;
                } else {
                    DebugLog.logWithValue("mGattConnectState = ", keyboardConnectionState4 != null ? Integer.valueOf(keyboardConnectionState4.count) : null, "KeyboardBleManager");
                    KeyboardConnectionState keyboardConnectionState5 = keyboardBleManager.connectionState;
                    // Example: count 0 sets step 9, marks the card connected and calls connectGatt
                    // with the stored mac; count 2 returns untouched.
                    if (keyboardConnectionState5 == null || keyboardConnectionState5.count != 2) {
                        if (keyboardConnectionState5 != null) {
                            keyboardConnectionState5.step = 9;
                        }
                        DeviceCardDataManager.updateDeviceConnection2(keyboardBleManager.context, keyboardBleManager.device, true, true);
                        KeyboardConnectionState keyboardConnectionState6 = keyboardBleManager.connectionState;
                        keyboardBleManager.connectGatt(keyboardConnectionState6 != null ? keyboardConnectionState6.mac : null);
                        return;
                    } else {
                        return;
                    }
                }
            default:
                BtAdsorbBleManager btAdsorbBleManager = (BtAdsorbBleManager) bleManager;
                b_2.r("connectPencil status = ", i, btAdsorbBleManager.tag);
                KeyboardConnectionState keyboardConnectionState7 = btAdsorbBleManager.connectionState;
                if (keyboardConnectionState7 != null) {
                    keyboardConnectionState7.result = i;
                }
                // Same HID connect path as the other modes: step 7, HID connect to the stored mac,
                // card marked disconnected.
                if (i != 2) {
                    if (keyboardConnectionState7 != null) {
                        keyboardConnectionState7.step = 7;
                    }
                    btAdsorbBleManager.hidConnect(keyboardConnectionState7 != null ? keyboardConnectionState7.mac : null);
                    DeviceCardDataManager.updateDeviceConnection2(btAdsorbBleManager.context, btAdsorbBleManager.device, false, true);
                    return;
                } else {
                    str2 = btAdsorbBleManager.tag;
                    String str3 = "mGattConnectState = " + (keyboardConnectionState7 != null ? Integer.valueOf(keyboardConnectionState7.count) : null);
                    IpeLog.logDebug(str2, str3);
                    KeyboardConnectionState keyboardConnectionState8 = btAdsorbBleManager.connectionState;
                    // reconnect GATT unless it is already connected to the same address
                    if (keyboardConnectionState8 == null || keyboardConnectionState8.count != 2 || !kotlin.jvm.internal.Intrinsics.areEqual(btAdsorbBleManager.lastConnectedMac, keyboardConnectionState8.mac)) {
                        KeyboardConnectionState keyboardConnectionState9 = btAdsorbBleManager.connectionState;
                        if (keyboardConnectionState9 != null) {
                            keyboardConnectionState9.step = 9;
                        }
                        DeviceCardDataManager.updateDeviceConnection2(btAdsorbBleManager.context, btAdsorbBleManager.device, true, true);
                        KeyboardConnectionState keyboardConnectionState10 = btAdsorbBleManager.connectionState;
                        btAdsorbBleManager.connectGatt(keyboardConnectionState10 != null ? keyboardConnectionState10.mac : null);
                        KeyboardConnectionState keyboardConnectionState11 = btAdsorbBleManager.connectionState;
                        // lastConnectedMac is updated after connectGatt and only with a non-null
                        // mac, so a null mac leaves the previous value in place.
                        if (keyboardConnectionState11 != null && (str = keyboardConnectionState11.mac) != null) {
                            btAdsorbBleManager.lastConnectedMac = str;
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
