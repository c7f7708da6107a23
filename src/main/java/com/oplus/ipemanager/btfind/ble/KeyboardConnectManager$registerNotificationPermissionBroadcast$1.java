/*
 * Handles the notification-permission broadcast for KeyboardConnectManager and then unregisters
 * itself. If permission is not granted it calls onNotificationPermissionDenied. Otherwise it
 * refreshes ConnectionTracker and starts a connection: with no nearby devices it falls back to the
 * bonded keyboard, and in all other cases it calls connectNearByDevice. It reads and writes the
 * manager's fields directly, so it works on the same state the manager holds.
 */
package com.oplus.ipemanager.btfind.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.d_2;
import device.DeviceUtils;
import logging.Logger;
import tracker.ConnectionTracker;

import java.util.HashSet;

public final class KeyboardConnectManager$registerNotificationPermissionBroadcast$1 extends BroadcastReceiver {
    /**
     * Owning manager whose fields this receiver reads and writes directly.
     */
    public final KeyboardConnectManager manager;

    public KeyboardConnectManager$registerNotificationPermissionBroadcast$1(KeyboardConnectManager $receiver) {
        this.manager = $receiver;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Logger.info("KeyboardConnectManager", "registerNotificationPermissionBroadcast  onReceive()");
        HashSet nearByDevice = this.manager.nearByDevice;
        int mConnectStatus = this.manager.mConnectStatus;
        Logger.info("KeyboardConnectManager", "connectAfter  size = " + (nearByDevice != null ? Integer.valueOf(nearByDevice.size()) : null) + "  mConnectStatus = " + mConnectStatus);
        // The deny path runs whenever d_2.c does not return true for the permission result and
        // Boolean.TRUE, including when that result is null.
        if (!d_2.c(this.manager.isNotificationPermissionGranted(), Boolean.TRUE)) {
            this.manager.onNotificationPermissionDenied();
        } else {
            ConnectionTracker.refresh();
            // A null nearByDevice fails this test and goes to connectNearByDevice, the same as a
            // non-empty set.
            if (nearByDevice != null && nearByDevice.size() == 0) {
                if (this.manager.mConnectStatus != 3) {
                    Logger.info("KeyboardConnectManager", "checkKeyBoardInBluetoothList");
                    // Bluetooth, notification permission (checked this time against Boolean.FALSE)
                    // and connect permission are all checked again; if any check fails, nothing is
                    // connected.
                    if (DeviceUtils.isBluetoothEnabled() && !d_2.c(this.manager.isNotificationPermissionGranted(), Boolean.FALSE) && DeviceUtils.hasConnectPermission(this.manager.mContext)) {
                        BluetoothDevice inBluetoothKeyBoard = DeviceUtils.getBondedKeyboard();
                        if (inBluetoothKeyBoard != null) {
                            String address = inBluetoothKeyBoard.getAddress();
                            // A null or empty address skips both recording mCurrentMac and calling
                            // connectDevice.
                            if (!(address == null || address.length() == 0)) {
                                this.manager.mCurrentMac = inBluetoothKeyBoard.getAddress();
                                KeyboardConnectManager keyboardConnectManager = this.manager;
                                String address2 = inBluetoothKeyBoard.getAddress();
                                keyboardConnectManager.connectDevice(address2, new ConnectCallback(this.manager, inBluetoothKeyBoard, 0));
                            }
                        }
                    }
                }
            } else {
                this.manager.connectNearByDevice();
            }
        }
        // The flag is cleared even when mContext is null, so a second delivery will not try to
        // unregister again; on Android, unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if (d_2.c(this.manager.mNotificationReceiverRegistered, Boolean.TRUE)) {
            Context mContext = this.manager.mContext;
            if (mContext != null) {
                mContext.unregisterReceiver(this.manager.mNotificationPermissionReceiver);
            }
            this.manager.mNotificationReceiverRegistered = Boolean.FALSE;
        }
    }
}
