/*
 * Broadcast receiver for two notification actions. start_update sets PencilOtaNotifier.enabled and
 * then runs pendingStart. jump_page runs pendingCancel. Any other action, or no action at all, is
 * only logged.
 */
package com.oplus.ipemanager.btadsorb.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import collections.m_2;

import ipe.keyboard.IpeLog;

public final class PencilOtaNotificationManagerReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        IpeLog.logDebug(PencilOtaNotifier.TAG, "onReceive " + intent.getAction());
        // areEqual treats a null action as unequal, so intents without an action skip both
        // branches.
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.oplus.ipemanager.action.unic.start_update")) {
            // The flag is set before the action runs, so the start code already sees it true, and
            // it stays true even when pendingStart is null.
            PencilOtaNotifier.enabled = true;
            kotlin.jvm.functions.Function0 startAction = PencilOtaNotifier.pendingStart;
            if (startAction != null) {
                startAction.invoke();
                return;
            }
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.oplus.ipemanager.action.unic.jump_page")) {
            kotlin.jvm.functions.Function0 jumpAction = PencilOtaNotifier.pendingCancel;
            if (jumpAction != null) {
                jumpAction.invoke();
            }
        }
    }
}
