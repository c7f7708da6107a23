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
    public final BtAdsorbBleManager manager;

    public PencilBleManager$registerNotificationPermissionBroadcast$1(BtAdsorbBleManager pencilBleManager) {
        this.manager = pencilBleManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BtAdsorbBleManager pencilBleManager = this.manager;
        IpeLog.logDebug(pencilBleManager.tag, "registerNotificationPermissionBroadcast  onReceive()");
        PencilConnectTask pencilConnectTask = pencilBleManager.connectionState;
        // When the connect page may show for the task's MAC, the pop-up opens for that MAC with an
        // empty mode.
        if (pencilBleManager.isNeedShowConnectPage(pencilConnectTask != null ? pencilConnectTask.mac : null)) {
            PencilConnectTask currentTask = pencilBleManager.connectionState;
            pencilBleManager.startPencilConnect(currentTask != null ? currentTask.mac : null, "");
        }
        // A pending OAF bond takes precedence. Its pop-up opens in the "OAF" mode and this returns
        // without starting pairing.
        if (pencilBleManager.isNeedShowConnectPage(pencilBleManager.pendingOafMac) && pencilBleManager.oafPending) {
            pencilBleManager.startPencilConnect(pencilBleManager.pendingOafMac, "OAF");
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
        // The connect goes on for the current task MAC, as the agreement does before Android 13:
        // a pencil not bonded yet is scanned for first. The MAC may be null.
        pencilBleManager.connectPencil(pencilBleManager.pendingBondResult, pairingTask != null ? pairingTask.mac : null);
        if (kotlin.jvm.internal.Intrinsics.areEqual(pencilBleManager.notificationReceiverRegistered, Boolean.TRUE)) {
            Context receiverContext = pencilBleManager.context;
            if (receiverContext != null) {
                receiverContext.unregisterReceiver(pencilBleManager.notificationReceiver);
            }
            pencilBleManager.notificationReceiverRegistered = Boolean.FALSE;
        }
    }
}
