/*
 * Reacts to the app's own bond-state broadcast. When the device in the extra has bond state 10
 * (the platform's BOND_NONE) and DeviceInfoManager holds an entry for its address, that entry is
 * removed and CommonUtils.markUnbonded is called. A missing device extra, another action or any
 * other bond state leaves everything unchanged.
 */
package com.oplus.ipemanager.btfind.mydevices.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;

import ipe.keyboard.IpeLog;

//监听蓝牙配对状态变化广播
public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        BluetoothDevice bluetoothDevice;
        try {
            // Reading the parcelable can throw; the exception is swallowed and treated like a
            // missing device, which ends the method.
            bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        } catch (Exception unused) {
            bluetoothDevice = null;
        }
        if (bluetoothDevice == null) {
            return;
        }
        String action = intent.getAction();
        // getClass on the action throws NullPointerException for an intent without an action,
        // before equals is reached.
        action.getClass();
        if (action.equals("ipemanager.bluetooth.device.action.BOND_STATE_CHANGED") && bluetoothDevice.getBondState() == 10) {
            DeviceInfo deviceInfoQuery = DeviceInfoManager.INSTANCE.query(bluetoothDevice.getAddress());
            if (deviceInfoQuery != null) {
                // The entry is queried a second time and removed only if that lookup still finds
                // it; the logged name comes from the first lookup.
                DeviceInfo deviceInfoQuery2 = DeviceInfoManager.INSTANCE.query(bluetoothDevice.getAddress());
                if (deviceInfoQuery2 != null) {
                    DeviceInfoManager.INSTANCE.remove(deviceInfoQuery2);
                }
                // The detail page's card is marked unbonded (bond state 10) and posted again.
                CommonUtils.getSharedInstance().markUnbonded();
                IpeLog.logDebug("BluetoothBroadcastReceiver", "remove: " + deviceInfoQuery.getName());
                return;
            }
            IpeLog.logWarn("BluetoothBroadcastReceiver", "device info not exist, no need to remove");
        }
    }
}
