/*
 * Handles one notification-permission broadcast by resuming the keyboard connection flow on
 * KeyboardBleManager, then unregisters itself. A pogopin-only keyboard that needs its connect page
 * gets that page, plus a card update driven by the global keyboard-present setting. Otherwise the
 * discovery page opens if the callback binder asks for it, and connectPencil is retried with the
 * manager's stored status and the task mac.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import ipe.keyboard.IpeLog;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import devicecard.DeviceCardDataManager;
import collections.m_2;

public final class NotificationPermissionReceiver extends BroadcastReceiver {
    public final KeyboardBleManager manager;
    public final UiServiceCallbackBinder callbackBinder;

    public NotificationPermissionReceiver(KeyboardBleManager keyboardBleManager, UiServiceCallbackBinder uiServiceCallbackBinder) {
        this.manager = keyboardBleManager;
        this.callbackBinder = uiServiceCallbackBinder;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        IpeLog.logDebug("KeyboardBleManager", "registerNotificationPermissionBroadcast  onReceive()");
        KeyboardBleManager keyboardBleManager = this.manager;
        String str = keyboardBleManager.deviceName;
        // A null deviceName gives a null Boolean, which fails the TRUE check below and so takes
        // the else branch.
        Boolean bool = str != null ? Boolean.valueOf(KeyboardUtils.isOnlySupportPogopinKeyboard2(str)) : null;
        UiServiceCallbackBinder uiServiceCallbackBinder = this.callbackBinder;
        if (kotlin.jvm.internal.Intrinsics.areEqual(bool, Boolean.TRUE) && KeyboardUtils.isPogopinKeyboardNeedShowConnectPage(keyboardBleManager.lastKeyboardName)) {
            KeyboardUtils.jumpPogopinKeyboardConnectActivity(keyboardBleManager.context, keyboardBleManager.lastKeyboardName);
            Context context2 = keyboardBleManager.context;
            String string = Settings.Global.getString(context2 == null ? null : context2.getContentResolver(), "ipe_keyboard_present");
            String modelIdByDeviceName = PencilUtils.getModelIdByDeviceName(keyboardBleManager.deviceName);
            // Any value other than "0", including a missing setting read as null, counts as
            // present.
            boolean keyboardPresent = !"0".equals(string);
            DeviceCardDataManager.updatePogopinKeyboardConnection2(keyboardBleManager.context, keyboardBleManager.lastKeyboardName, keyboardBleManager.deviceName, modelIdByDeviceName, keyboardPresent);
        } else {
            PencilConnectTask pencilTask = keyboardBleManager.connectionState;
            // The binder decides from the task mac, which is null when there is no task, whether
            // the discovery page is needed.
            if (uiServiceCallbackBinder.isNeedShowConnectPage(pencilTask == null ? null : pencilTask.mac)) {
                PencilConnectTask pencilConnectTask = keyboardBleManager.connectionState;
                keyboardBleManager.jumpKeyboardDiscoveryActivity(pencilConnectTask == null ? null : pencilConnectTask.mac);
            }
            PencilConnectTask pencilConnectTask2 = keyboardBleManager.connectionState;
            // Runs whether or not the discovery page was opened, using the status stored on the
            // manager rather than a fixed type.
            keyboardBleManager.connectPencil(keyboardBleManager.connectStatus, pencilConnectTask2 != null ? pencilConnectTask2.mac : null);
        }
        // Unregister this one-shot receiver once it has handled the broadcast
        KeyboardBleManager owner = (KeyboardBleManager) uiServiceCallbackBinder.manager;
        // Unregisters through the manager held by the binder, and only while its flag is TRUE.
        // Clearing the flag afterwards keeps a later call from reaching unregisterReceiver, which
        // throws for a receiver that is not registered.
        if (kotlin.jvm.internal.Intrinsics.areEqual(owner.receiverRegistered, Boolean.TRUE)) {
            Context ownerContext = owner.context;
            if (ownerContext != null) {
                ownerContext.unregisterReceiver(owner.notificationReceiver);
            }
            owner.receiverRegistered = Boolean.FALSE;
        }
    }
}
