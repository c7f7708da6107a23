/*
 * A broadcast receiver that drives the rebond sequence of one BluetoothRebondHelper, reacting only
 * to bond-state changes of that helper's device. While the helper's rebonding flag is set, it
 * waits for the bond to be removed and retries removal up to three times. After that, it retries
 * creating the bond up to three times whenever the bond falls back to none. On a successful bond,
 * it restores the saved alias, stores a preference flag and destroys the helper. Each next step is
 * a BondActionRunnable posted 2000 ms later on the helper's main-looper handler.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;

public final class BluetoothRebondHelper$registerBondReceiver$1 extends BroadcastReceiver {
    public static final int DEFAULT_CODE;
    public final BluetoothRebondHelper helper;

    static {
        DEFAULT_CODE = 0;
    }

    public BluetoothRebondHelper$registerBondReceiver$1(BluetoothRebondHelper bluetoothRebondHelper) {
        this.helper = bluetoothRebondHelper;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // areEqual tolerates a null intent or a null action, and any broadcast other than a
        // bond-state change is ignored.
        if (kotlin.jvm.internal.Intrinsics.areEqual("android.bluetooth.device.action.BOND_STATE_CHANGED", intent != null ? intent.getAction() : null)) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Broadcasts for other devices are dropped by comparing MAC addresses, so each helper
            // reacts only to its own device.
            if (bluetoothDevice != null && kotlin.jvm.internal.Intrinsics.areEqual(bluetoothDevice.getAddress(), this.helper.device.getAddress())) {
                // A missing state reads as Integer.MIN_VALUE. Outside the rebonding phase it
                // matches no branch and is only logged. During that phase it counts as a failed
                // removal, like any state other than 10.
                int intExtra = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE);
                IpeLog.logInfo("BluetoothRebondHelper", "bond state change from " + intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", Integer.MIN_VALUE) + " to " + intExtra);
                if (this.helper.rebonding) {
                    // 10 is BOND_NONE, so the old bond is gone. The phase ends and action 0
                    // requests a new bond 2000 ms later.
                    if (intExtra == 10) {
                        IpeLog.logInfo("BluetoothRebondHelper", "Unbond success");
                        BluetoothRebondHelper bluetoothRebondHelper = this.helper;
                        bluetoothRebondHelper.rebonding = false;
                        bluetoothRebondHelper.handler.postDelayed(new BondActionRunnable(bluetoothRebondHelper, 0), 2000L);
                        return;
                    }
                    // Example: removeBondRetryCount 2 becomes 3 and action 1 calls removeBond
                    // again. The next failure reads 3, which is not below 3, so the helper is
                    // destroyed, giving at most three retries.
                    BluetoothRebondHelper bluetoothRebondHelper2 = this.helper;
                    int removeBondCount = bluetoothRebondHelper2.removeBondRetryCount;
                    if (removeBondCount < 3) {
                        int nextRemoveBondCount = removeBondCount + 1;
                        bluetoothRebondHelper2.removeBondRetryCount = nextRemoveBondCount;
                        IpeLog.logInfo("BluetoothRebondHelper", "removeBondRetryCount: " + nextRemoveBondCount + ", MAX_RETRY_COUNT: 3");
                        bluetoothRebondHelper2.handler.postDelayed(new BondActionRunnable(bluetoothRebondHelper2, 1), 2000L);
                    } else {
                        IpeLog.logError("BluetoothRebondHelper", "RemoveBond failed after retry " + removeBondCount + " times");
                        bluetoothRebondHelper2.destroy();
                    }
                } else if (intExtra == 10) {
                    BluetoothRebondHelper bluetoothRebondHelper3 = this.helper;
                    int bondCount = bluetoothRebondHelper3.bondRetryCount;
                    if (bondCount < 3) {
                        int nextBondCount = bondCount + 1;
                        bluetoothRebondHelper3.bondRetryCount = nextBondCount;
                        IpeLog.logInfo("BluetoothRebondHelper", "Retrying bond, bondRetryCount: " + nextBondCount + ", MAX_RETRY_COUNT: 3");
                        bluetoothRebondHelper3.handler.postDelayed(new BondActionRunnable(bluetoothRebondHelper3, 2), 2000L);
                    } else {
                        IpeLog.logError("BluetoothRebondHelper", "Bond failed after retry " + bondCount + " times");
                        bluetoothRebondHelper3.destroy();
                    }
                } else if (intExtra != 11) {
                    if (intExtra == 12) {
                        IpeLog.logInfo("BluetoothRebondHelper", "Bond success");
                        BluetoothRebondHelper bluetoothRebondHelper4 = this.helper;
                        // An empty alias means none was captured at construction, so the device
                        // name is left unchanged.
                        if (bluetoothRebondHelper4.alias.length() > 0) {
                            bluetoothDevice.setAlias(bluetoothRebondHelper4.alias);
                        }
                        Context appContext = collections.m_2.a_3;
                        if (appContext != null) {
                            // The flag is written only when that Context is non-null, and skipped
                            // without notice otherwise.
                            PreferenceUtils.putBoolean(appContext, "sp_keyboard_rebonding", true);
                        }
                        // destroy unregisters this receiver and drops pending posts, so nothing
                        // further runs after success.
                        this.helper.destroy();
                    }
                } else {
                    IpeLog.logInfo("BluetoothRebondHelper", "Bonding state");
                }
            }
        }
    }
}
