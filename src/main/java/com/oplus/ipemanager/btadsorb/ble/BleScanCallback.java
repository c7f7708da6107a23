package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;

import java.util.List;

/**
 * At the first result whose advertised name matches a pencil, stops scanning and starts connecting
 * to that device.
 */
public final class BleScanCallback extends ScanCallback {

    private final Context context;
    private final BleManager manager;

    public BleScanCallback(BleManager bleManager, Context context) {
        this.manager = bleManager;
        this.context = context;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> list) {
        IpeLog.logDebug("BleManager", "onBatchScanResults");
    }

    @Override
    public void onScanFailed(int i10) {
        BleManager bleManager = this.manager;
        IpeLog.logDebug("BleManager", "onScanFailed");
        // On failure, pending 1002 is cancelled and 1011 is sent. Nothing here starts a new scan.
        bleManager.stopScan();
        Handler handler = bleManager.handler;
        if (handler != null) {
            handler.removeMessages(1002);
        }
        Handler handler2 = bleManager.handler;
        if (handler2 != null) {
            handler2.sendEmptyMessage(1011);
        }
    }

    @Override
    public void onScanResult(int i10, ScanResult scanResult) {
        ScanRecord scanRecord;
        BluetoothDevice device;
        String name = null;
        String deviceName = null;
        // A null scan record or device leaves the name or address null. At this point both are
        // only logged.
        if (!(scanResult == null || (scanRecord = scanResult.getScanRecord()) == null)) {
            deviceName = scanRecord.getDeviceName();
        }
        if (!(scanResult == null || (device = scanResult.getDevice()) == null)) {
            name = device.getAddress();
        }
        BleManager bleManager = this.manager;
        IpeLog.logInfo("BleManager", "onScanResult  result = " + collections.m_2.t0(name) + "  name = " + deviceName);
        String str = null;
        if (scanResult != null) {
            BluetoothDevice device2 = scanResult.getDevice();
            if (device2 != null) {
                str = device2.getAddress();
            }
        }
        // A non-empty address means scanResult and its device are non-null below. Results with no
        // address or an unmatched name are dropped.
        if (!TextUtils.isEmpty(str)) {
            if (PencilUtils.isMatchedDeviceName(this.context, deviceName)) {
                BluetoothDevice deviceForKey = scanResult != null ? scanResult.getDevice() : null;
                // The address is marked as a pencil in preferences under "ipe_pencil_" plus the
                // address, before any connect starts.
                PreferenceUtils.putBoolean(bleManager.appContext, "ipe_pencil_" + (deviceForKey != null ? deviceForKey.getAddress() : null), true);
                // Scanning stops and pending 1002 is removed before 1012, which carries the
                // address, is sent and the connect begins.
                bleManager.stopScan();
                Handler handler = bleManager.handler;
                if (handler != null) {
                    handler.removeMessages(1002);
                }
                Message message = new Message();
                message.what = 1012;
                BluetoothDevice deviceForMessage = scanResult != null ? scanResult.getDevice() : null;
                message.obj = deviceForMessage != null ? deviceForMessage.getAddress() : null;
                Handler handler2 = bleManager.handler;
                if (handler2 != null) {
                    handler2.sendMessage(message);
                }
                String address = null;
                BluetoothDevice device3 = scanResult != null ? scanResult.getDevice() : null;
                if (device3 != null) {
                    address = device3.getAddress();
                }
                bleManager.connectPencil(address);
            }
        }
    }

}
