package com.oplus.ipemanager.btadsorb.keyboard;

import net.lorralin.AppContextHolder;

/**
 * One Runnable type covers several posted actions, chosen by i. Values 0 to 3 are explicit.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs
    public final int i;

    public ActionRunnable(int i) {
        this.i = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.i) {
            case 0:
                KeyboardManager.instance.handleFwUpdateAction(false);
                return;
            case 1:
                KeyboardOtaUiManager.Companion companion = KeyboardOtaUiManager.Companion;
                AppContextHolder.getOtaUiManager().getClass();
                KeyboardOtaUiManager.dismissNotification();
                return;
            case 2:
                KeyboardManager.instance.handleFwUpdateAction(false);
                return;
            // Same connection recheck as case 2.
            case 3:
                int i = KeyboardManager$mReceiver$1.DEFAULT_PROFILE_STATE;
                KeyboardManager.instance.handleFwUpdateAction(false);
                return;
            // Kinds 4 and up were the trace SDK's record flushes (UTrace, kept out of the build).
            default:
                return;
        }
    }
}
