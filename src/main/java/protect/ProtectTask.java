/*
 * A Runnable posted by SelfProtectUtils that, while holding the shared lock, asks the whitelist
 * manager to protect the stored process list. It does nothing when the manager could not be
 * created.
 */
package protect;

import android.app.OplusWhiteListManager;

import ipe.keyboard.IpeLog;

public final class ProtectTask implements Runnable {
    public final SelfProtectUtils selfProtectUtils;

    public ProtectTask(SelfProtectUtils selfProtectUtils) {
        this.selfProtectUtils = selfProtectUtils;
    }

    public final void run() {
        synchronized (SelfProtectUtils.lock) {
            OplusWhiteListManager oplusWhiteListManager = this.selfProtectUtils.whiteListManager;
            // The manager stays null when its constructor threw, and then protectProcesses is
            // unset too, so this one check guards both.
            if (oplusWhiteListManager != null) {
                IpeLog.logDebug("SelfProtectUtils", "TimerTask run ,protect is = ");
                // Protect the listed processes for one day
                oplusWhiteListManager.addStageProtectInfo("com.oplus.ipemanager", this.selfProtectUtils.protectProcesses, "protect process", 86400000L, new ProtectConnection());
            }
        }
    }
}
