/*
 * Holds the state for rebonding one Bluetooth device: its address, saved alias, two retry
 * counters, a rebonding flag and a main-looper Handler. Construction captures the alias when
 * Bluetooth permissions are granted and registers the bond-state receiver. That receiver reads and
 * updates these fields and posts BondActionRunnable steps to the handler. destroy undoes the
 * registration and cancels every pending step.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import ipe.keyboard.IpeLog;

public final class BluetoothRebondHelper {
    private static final String TAG = "BluetoothRebondHelper";
    /**
     * Captured at construction so it can be restored after a successful rebond. destroy resets it
     * to empty, which the receiver treats as no alias.
     */
    public String alias;
    public final BluetoothAdapter bluetoothAdapter;
    public BluetoothRebondHelper$registerBondReceiver$1 bondReceiver;
    /**
     * Counts createBond retries after the bond falls back to BOND_NONE, and the receiver stops at
     * 3.
     */
    public int bondRetryCount;
    public final BluetoothDevice device;
    /**
     * Bound to the main looper, so the posted bond steps run on the main thread.
     */
    public final Handler handler;
    /**
     * Starts empty and is then set to the device address, which createBond uses to look the device
     * up again through the adapter.
     */
    public String macAddress;
    /**
     * While true, the receiver treats BOND_NONE as the end of the unbond step and clears this flag
     * there, so later BOND_NONE events count as bond failures.
     */
    public boolean rebonding;
    /**
     * Counts removeBond retries during the rebonding phase, also capped at 3 by the receiver.
     */
    public int removeBondRetryCount;

    public BluetoothRebondHelper(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        this.macAddress = "";
        this.handler = new Handler(Looper.getMainLooper());
        this.alias = "";
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final String address = bluetoothDevice.getAddress();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
        this.macAddress = address;
        if (PencilUtils.hasBluetoothPermissions(collections.m_2.a_3)) {
            this.alias = String.valueOf(bluetoothDevice.getAlias());
        }
        this.bondReceiver = new BluetoothRebondHelper$registerBondReceiver$1(this);
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        Context context = collections.m_2.a_3;
        // With a null context the receiver is never registered, so no bond events arrive, although
        // the helper still finishes construction.
        if (context != null) {
            context.registerReceiver(this.bondReceiver, intentFilter);
        }
        IpeLog.logInfo(TAG, "init macAddr = " + collections.m_2.t0(address));
    }

    /**
     * Resolves a fresh BluetoothDevice from the adapter by macAddress. With no adapter, null goes
     * to PencilUtils.createBond, and the result is only logged.
     */
    public static final void createBond(BluetoothRebondHelper bluetoothRebondHelper) {
        BluetoothAdapter bluetoothAdapter = bluetoothRebondHelper.bluetoothAdapter;
        IpeLog.logInfo(TAG, "createBond result: " + PencilUtils.createBond(bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(bluetoothRebondHelper.macAddress) : null));
    }

    public final void destroy() {
        IpeLog.logInfo(TAG, "destroy");
        this.alias = "";
        BluetoothRebondHelper$registerBondReceiver$1 receiver = this.bondReceiver;
        // This null check, together with the reset below, makes a second destroy skip
        // unregistering.
        if (receiver != null) {
            try {
                Context context = collections.m_2.a_3;
                if (context != null) {
                    context.unregisterReceiver(receiver);
                }
            } catch (IllegalArgumentException e) {
                IpeLog.logErrorWithThrowable(TAG, "unregisterReceiver failed", e);
            }
            this.bondReceiver = null;
        }
        // A null token removes every pending callback and message on this handler, so queued
        // BondActionRunnable steps never run after destroy.
        this.handler.removeCallbacksAndMessages(null);
    }
}
