package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.util.Set;

import ipe.keyboard.IpeLog;

/**
 * The pogo-pin keyboard's BLE manager (CoreService.keyboardManager), as far as the service uses
 * it: start-up, the bonded-keyboard check, the dual-keyboard attach/detach and the GATT link. The
 * keyboard panel binders are set by the keyboard side.
 */
public final class KeyboardBleManager extends BaseBleManager {
    public final String tag = "KeyboardBleManager";
    public IBinder keyboardBinder;
    public IBinder discoveryBinder;
    public String deviceName = "";
    public String serialNumber = "";
    public boolean pogopinConnected;
    public BluetoothDevice bondedDevice;

    public KeyboardBleManager(Context context) {
        super(context);
    }

    /** Finds a bonded device with the keyboard's stored address after start-up. */
    public void checkKeyboardInBluetoothList() {
        BluetoothAdapter adapter = this.bluetoothAdapter;
        String mac = this.connectionState.mac;
        if (adapter == null || TextUtils.isEmpty(mac)) {
            return;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) {
            return;
        }
        for (BluetoothDevice device : bonded) {
            if (mac.equals(device.getAddress())) {
                this.bondedDevice = device;
                IpeLog.logDebug(tag, "checkKeyboardInBluetoothList keyboard bonded");
            }
        }
    }

    /** The pogo-pin keyboard was attached ("1") or detached. */
    public void onDualKeyboardStatusChange(String present, String macAddr, String name, String sn) {
        IpeLog.logDebug(tag, "onDualKeyboardStatusChange present = " + present);
        this.pogopinConnected = "1".equals(present);
        if (this.pogopinConnected) {
            this.deviceName = name != null ? name : "";
            this.serialNumber = sn != null ? sn : "";
            connectKeyboard(1, macAddr);
        } else {
            closeGatt();
            this.connectionState.reset2();
        }
    }

    @Override
    public void connectKeyboard(Integer type, String macAddr) {
        this.connectionState.connectType = type;
        this.connectionState.mac = macAddr;
        this.connectionState.address = macAddr;
        connectGatt(macAddr);
    }

    @Override
    public void sendInstructionToPencil() {
    }

    @Override
    public void doGattConnected() {
        this.connectionState.count = 2;
    }

    @Override
    public void doGattDisconnected() {
        this.connectionState.count = 0;
    }

    @Override
    public void doServicesDiscovered(BluetoothGatt gatt) {
        IpeLog.logDebug(tag, "doServicesDiscovered");
    }

    @Override
    public void doCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void doCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void doCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void doDescriptorWrite(int status) {
    }

    @Override
    public void doUnlockReceiveBroadcast(Intent intent) {
    }

    @Override
    public void handleMessage(Message msg) {
        IpeLog.logDebug(tag, "handleMessage " + msg.what);
    }
}
