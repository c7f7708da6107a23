/*
 * Handles BLE scan results for KeyboardService and bonds with the first result whose advertised
 * name matches. An empty or invalid address in any result stops the whole service, not just that
 * result. A matching name stops the scan, cancels the pending message 2001 and starts bonding with
 * a device fetched from the adapter. Scan failure does the same cleanup and stops the service,
 * while batch results are only logged.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.text.TextUtils;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;

import collections.m_2;

import java.util.List;

public final class KeyboardScanCallback extends ScanCallback {
    /**
     * The service whose scanner, handler and adapter these callbacks drive.
     */
    public final KeyboardService service;

    public KeyboardScanCallback(KeyboardService service) {
        this.service = service;
    }

    @Override
    public final void onBatchScanResults(List list) {
        IpeLog.logDebug("KeyboardService", "onBatchScanResults");
    }

    @Override
    public final void onScanFailed(int i) {
        IpeLog.logDebug("KeyboardService", "onScanFailed");
        KeyboardService keyboardService = this.service;
        keyboardService.stopScan();
        Handler handler = keyboardService.handler;
        if (handler != null) {
            // Removing 2001 keeps the queued message from running after the scan has already
            // ended.
            handler.removeMessages(2001);
        }
        keyboardService.stopSelf();
    }

    @Override
    public final void onScanResult(int i, ScanResult scanResult) {
        ScanRecord scanRecord;
        BluetoothDevice device = null;
        // The advertised name comes from the scan record; it is null when the result or its record
        // is missing.
        String name = (scanResult == null || (scanRecord = scanResult.getScanRecord()) == null) ? null : scanRecord.getDeviceName();
        StringBuilder sb = new StringBuilder("onScanResult  result = ");
        sb.append(m_2.t0((scanResult == null || (device = scanResult.getDevice()) == null) ? null : device.getAddress()));
        sb.append("  name = ");
        sb.append(name);
        IpeLog.logDebug("KeyboardService", sb.toString());
        String address2 = null;
        // A null result, device or address counts as empty here.
        boolean isEmpty = TextUtils.isEmpty((scanResult == null || (device = scanResult.getDevice()) == null) ? null : device.getAddress());
        KeyboardService keyboardService = this.service;
        if (isEmpty) {
            IpeLog.logError("KeyboardService", "Invalid mac address");
            keyboardService.stopSelf();
            return;
        }
        boolean enabledFlag = PencilUtils.enabledFlag;
        // The address must also pass PencilUtils.isValidMacAddress, or the service stops.
        if (!PencilUtils.isValidMacAddress((scanResult == null || (device = scanResult.getDevice()) == null) ? null : device.getAddress())) {
            IpeLog.logError("KeyboardService", "Invalid mac address");
            keyboardService.stopSelf();
            return;
        }
        // Results with other names are skipped and the scan keeps running.
        if (PencilUtils.isMatchedDeviceName(keyboardService.getApplicationContext(), name)) {
            keyboardService.stopScan();
            Handler handler = keyboardService.handler;
            if (handler != null) {
                handler.removeMessages(2001);
            }
            BluetoothDevice bluetoothDevice = null;
            BluetoothAdapter bluetoothAdapter = keyboardService.bluetoothAdapter;
            if (bluetoothAdapter != null) {
                if (scanResult != null) {
                    BluetoothDevice device2 = scanResult.getDevice();
                    if (device2 != null) {
                        address2 = device2.getAddress();
                    }
                }
                // The device is fetched again from the adapter by address; with no adapter, null
                // is passed to createBond.
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(address2);
            }
            PencilUtils.createBond(bluetoothDevice);
            IpeLog.logDebug("KeyboardService", "create bond");
        }
    }
}
