/*
 * Turns the answer of a HID connection-state check into a device-card update and, when connected,
 * a follow-up connectKeyboard call. mode selects which manager subclass the stored manager is cast
 * to: 0 for BtKeyboardBleManager, 1 for KeyboardBleManager, anything else for BtAdsorbBleManager.
 * The mode must therefore match the manager's real type, or the cast throws ClassCastException.
 * Every branch first stores the state in connectionState.result.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;

import androidx.window.embedding.b_2;
import devicecard.DeviceCardDataManager;

public final class ConnectAfterCheckCallback implements ValueCallback {
    public final int mode;
    public final BleManager manager;
    /**
     * The device that was checked. Its address goes to connectKeyboard, while the card update uses
     * the manager's own device field.
     */
    public final BluetoothDevice device;

    public ConnectAfterCheckCallback(BleManager bleManager, BluetoothDevice bluetoothDevice, int i) {
        this.mode = i;
        this.manager = bleManager;
        this.device = bluetoothDevice;
    }

    @Override
    public final void onValue(int i) {
        BleManager bleManager;
        int i3 = this.mode;
        BluetoothDevice bluetoothDevice2 = this.device;
        BleManager bleManager2 = this.manager;
        switch (i3) {
            case 0:
                b_2.r("connectKeyboard status = ", i, "BtKeyboardBleManager");
                bleManager = (BtKeyboardBleManager) bleManager2;
                KeyboardConnectionState keyboardConnectionState = bleManager.connectionState;
                if (keyboardConnectionState != null) {
                    keyboardConnectionState.result = i;
                }
                if (i == 2) {
                    DeviceCardDataManager.updateDeviceConnection2(bleManager.context, bleManager.device, true, true);
                    bleManager.connectKeyboard(2, bluetoothDevice2.getAddress());
                    return;
                }
                DeviceCardDataManager.updateDeviceConnection2(bleManager.context, bleManager.device, false, true);
                return;
            case 1:
                b_2.r("connectKeyboard status = ", i, "KeyboardBleManager");
                bleManager = (KeyboardBleManager) bleManager2;
                KeyboardConnectionState keyboardConnectionState2 = bleManager.connectionState;
                if (keyboardConnectionState2 != null) {
                    keyboardConnectionState2.result = i;
                }
                if (i == 2) {
                    DeviceCardDataManager.updateDeviceConnection2(bleManager.context, bleManager.device, true, true);
                    bleManager.connectKeyboard(2, bluetoothDevice2.getAddress());
                    return;
                }
                // Unlike the other branches, a result other than 2 here passes the manager's
                // cardConnected flag instead of false.
                DeviceCardDataManager.updateDeviceConnection2(bleManager.context, bleManager.device, ((KeyboardBleManager) bleManager).cardConnected, true);
                return;
            default:
                BtAdsorbBleManager btAdsorbBleManager = (BtAdsorbBleManager) bleManager2;
                String str2 = btAdsorbBleManager.tag;
                b_2.r("connectPencil status = ", i, str2);
                KeyboardConnectionState keyboardConnectionState3 = btAdsorbBleManager.connectionState;
                if (keyboardConnectionState3 != null) {
                    keyboardConnectionState3.result = i;
                }
                if (i == 2) {
                    DeviceCardDataManager.updateDeviceConnection2(btAdsorbBleManager.context, btAdsorbBleManager.device, true, true);
                    btAdsorbBleManager.connectKeyboard(2, bluetoothDevice2.getAddress());
                    return;
                }
                DeviceCardDataManager.updateDeviceConnection2(btAdsorbBleManager.context, btAdsorbBleManager.device, false, true);
                return;
        }
    }
}
