/*
 * Reacts to two broadcast actions and turns them into service starts in the com.oplus.ipemanager
 * package. For a device-found action, it copies the MAC, device type and protocol extras into a
 * service intent, provided a MAC is present. For an ACL connection from a pencil whose brand
 * matches, it picks one of two service intents. The choice depends on the reboot-wait preference
 * and on the bound flag of the broadcast manager it gets from appContextHolder.
 * PencilUtils.enabledFlag is set on each ACL-connected action, even one that is later rejected.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oplus.epona.Epona;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;
import net.lorralin.AppContextHolder;
import prefs.PreferenceUtils;

public final class BluetoothStatusReceiver extends BroadcastReceiver {
    public final String tag = "BluetoothStatusReceiver";

    @Override // android.content.BroadcastReceiver
    public final void onReceive(final Context context, final Intent intent) {
        IpeLog.logDebug(this.tag, DebugLog.format("onReceive action = ", intent.getAction()));
        // areEqual is null-safe, so an intent with no action gives false and falls through to the
        // ACL handling.
        boolean isOafDeviceFound = kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND");
        AppContextHolder appContextHolder = BluetoothBroadcastManager.appContextHolder;
        if (isOafDeviceFound) {
            // The returned manager is not used on this path.
            appContextHolder.getBroadcastManager(Epona.getApplication());
            IpeLog.logDebug("BluetoothBroadcastManager", "oafDeviceFound");
            String deviceType = "";
            String macAddr = "";
            // Each extra is read in its own try block, so a failure leaves that value's default:
            // empty strings for the MAC and type, true for single_protocol.
            try {
                macAddr = intent.getStringExtra("macAddr");
            } catch (Exception unused) {
            }
            try {
                deviceType = intent.getStringExtra("deviceType");
            } catch (Exception unused) {
            }
            Boolean singleProtocol;
            try {
                singleProtocol = intent.getBooleanExtra("single_protocol", true);
            } catch (Exception unused) {
                singleProtocol = Boolean.TRUE;
            }
            // isEmpty also covers a null extra. Without a MAC no service starts, but the method
            // still returns here.
            if (!TextUtils.isEmpty(macAddr)) {
                IpeLog.logDebug("BluetoothBroadcastManager", "startCoreService");
                Intent serviceIntent = new Intent("com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND");
                serviceIntent.setPackage("com.oplus.ipemanager");
                serviceIntent.putExtra("macAddr", macAddr);
                serviceIntent.putExtra("single_protocol", singleProtocol);
                serviceIntent.putExtra("deviceType", deviceType);
                Context application = Epona.getApplication();
                if (application != null) {
                    application.startService(serviceIntent);
                }
            }
            return;
        }
        // Reads 0 when the preference is unset, which makes the default behaviour reject ACL
        // broadcasts while the manager is bound.
        final int needWaitAcl = PreferenceUtils.getInt(context, 0, "sp_key_pencil_reboot_need_wait_acl");
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED")) {
            PencilUtils.enabledFlag = true;
        }
        // A bound manager with a wait value of 0 stops here. Any other wait value, or an unbound
        // manager, continues.
        if (appContextHolder.getBroadcastManager(Epona.getApplication()).bound && needWaitAcl == 0) {
            IpeLog.logDebug(this.tag, "Broadcast is rejected");
            return;
        }
        String action = intent.getAction();
        // The hash comparison runs before equals. Every action other than ACL connected, including
        // a null one, ends here.
        if (action == null || action.hashCode() != -301431627 || !action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
            return;
        }
        IpeLog.logDebug(this.tag, "onReceive  device = ACTION_ACL_CONNECTED");
        PencilUtils.enabledFlag = true;
        BluetoothDevice bluetoothDevice = null;
        try {
            // If the extra cannot be read, the device stays null, and a null address is passed to
            // the brand check.
            bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        } catch (Exception unused) {
        }
        IpeLog.logInfo(this.tag, "onReceive  device = " + collections.m_2.t0(bluetoothDevice != null ? bluetoothDevice.getAddress() : null));
        try {
            // For example, with a wait value of 1 and a bound manager, only the first block runs,
            // and the second is skipped because the manager is still bound. With an unbound
            // manager, only the bind start runs.
            if (PencilUtils.isPencilMatchedBrandFromBluetooth(context, bluetoothDevice != null ? bluetoothDevice.getAddress() : null)) {
                if (needWaitAcl == 1 && appContextHolder.getBroadcastManager(Epona.getApplication()).bound) {
                    BluetoothBroadcastManager bluetoothBroadcastManager = appContextHolder.getBroadcastManager(Epona.getApplication());
                    IpeLog.logDebug("BluetoothBroadcastManager", "startACLCoreService");
                    Intent aclIntent = new Intent("action_service_reboot_acl_connect");
                    aclIntent.setPackage("com.oplus.ipemanager");
                    // The manager's own context is used rather than the receiver's, and no start
                    // happens when it is null.
                    Context managerContext = bluetoothBroadcastManager.context;
                    if (managerContext != null) {
                        managerContext.startService(aclIntent);
                    }
                }
                // The bound flag is read again here, so the result of the first block does not
                // feed into this branch.
                if (!appContextHolder.getBroadcastManager(Epona.getApplication()).bound) {
                    BluetoothBroadcastManager bluetoothBroadcastManager = appContextHolder.getBroadcastManager(Epona.getApplication());
                    IpeLog.logDebug("BluetoothBroadcastManager", "bindCoreService");
                    Intent bindIntent = new Intent("com.oplus.ipemanager.action.BLUETOOTH_BROAD");
                    bindIntent.setPackage("com.oplus.ipemanager");
                    Context managerContext = bluetoothBroadcastManager.context;
                    if (managerContext != null) {
                        managerContext.startService(bindIntent);
                    }
                }
            }
        } catch (IllegalStateException e) {
            IpeLog.logErrorWithThrowable(this.tag, "onReceive: IllegalStateException when checking pencil device", e);
        }
    }
}
