/*
 * Handles the two actions sent from the keyboard update notification, working on static state in
 * KeyboardOtaNotificationManager. The start-update action turns notifications on, runs
 * defaultJumpAction if it is set, and then sets lastProgress to 1. The jump-page action runs the
 * instance's current jump action if there is one. Any other action is only logged.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

import ipe.keyboard.IpeLog;

public final class KeyboardOtaNotificationManager$mReceiver$1 extends BroadcastReceiver {
    public KeyboardOtaNotificationManager$mReceiver$1() {
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        IpeLog.logDebug("KeyboardOtaNotificationManager", "onReceive " + intent.getAction());
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.oplus.ipemanager.action.unic.keyboard_start_update")) {
            // Turned on before the jump action runs, so that action already sees notifications
            // enabled.
            KeyboardOtaNotificationManager.notificationEnabled = true;
            Function0 nullaryFunction = KeyboardOtaNotificationManager.defaultJumpAction;
            if (nullaryFunction != null) {
                nullaryFunction.invoke();
            }
            // Set after the action runs, so the action still sees the earlier progress value.
            KeyboardOtaNotificationManager.lastProgress = 1;
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "com.oplus.ipemanager.action.unic.keyboard_jump_page")) {
            // Read from the instance at receive time, so whatever jump action is current at that
            // moment is the one invoked.
            Function0 nullaryFunction2 = KeyboardOtaNotificationManager.INSTANCE.getJumpAction();
            if (nullaryFunction2 != null) {
                nullaryFunction2.invoke();
            }
        }
    }
}
