package com.oplus.ipemanager.btadsorb.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import collections.m_2;
import ipe.keyboard.IpeLog;

/**
 * Runs once the notification permission broadcast arrives. It then unregisters itself through the
 * registered flag.
 */
public final class PencilBleManager$registerNotificationPermissionBroadcast$1 extends BroadcastReceiver {
    public final PencilBleManager manager;

    public PencilBleManager$registerNotificationPermissionBroadcast$1(PencilBleManager pencilBleManager) {
        this.manager = pencilBleManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PencilBleManager pencilBleManager = this.manager;
        IpeLog.logDebug(pencilBleManager.tag, "registerNotificationPermissionBroadcast  onReceive()");
        PencilConnectTask pencilConnectTask = pencilBleManager.connectionState;
        // When isMacEmpty reports true for the task's MAC, that MAC is passed to updateBondMac
        // with an empty tag.
        if (pencilBleManager.isMacEmpty(pencilConnectTask != null ? pencilConnectTask.mac : null)) {
            PencilConnectTask currentTask = pencilBleManager.connectionState;
            pencilBleManager.updateBondMac(currentTask != null ? currentTask.mac : null, "");
        }
        // A pending OAF bond takes precedence. It updates with the "OAF" tag and returns without
        // starting pairing.
        if (pencilBleManager.isMacEmpty(pencilBleManager.pendingOafMac) && pencilBleManager.oafPending) {
            pencilBleManager.updateBondMac(pencilBleManager.pendingOafMac, "OAF");
            // The registered flag guards unregisterReceiver, which throws IllegalArgumentException
            // for a receiver that is not registered. The flag is then cleared so a second delivery
            // never unregisters twice.
            if (kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.notificationReceiverRegistered, Boolean.TRUE)) {
                Context managerContext = pencilBleManager.context;
                if (managerContext != null) {
                    managerContext.unregisterReceiver(pencilBleManager.notificationReceiver);
                }
                pencilBleManager.notificationReceiverRegistered = Boolean.FALSE;
                return;
            }
            return;
        }
        PencilConnectTask pairingTask = pencilBleManager.connectionState;
        // Pairing resumes with the stored bond result and the current task MAC. Either may be
        // null.
        pencilBleManager.startPairing(pencilBleManager.pendingBondResult, pairingTask != null ? pairingTask.mac : null);
        if (kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.notificationReceiverRegistered, Boolean.TRUE)) {
            Context receiverContext = pencilBleManager.context;
            if (receiverContext != null) {
                receiverContext.unregisterReceiver(pencilBleManager.notificationReceiver);
            }
            pencilBleManager.notificationReceiverRegistered = Boolean.FALSE;
        }
    }
}
