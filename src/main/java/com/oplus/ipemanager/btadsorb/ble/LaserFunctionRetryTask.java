/*
 * Sends the laser-function enable command through BtAdsorbBleManager with at most one retry. A
 * kind 0 task sends once and, when sendLaserFunctionEnableCmd returns false, posts a kind 1 task
 * on the manager's handler after 5 ms. The kind 1 task sends again and ignores the result, so no
 * further retries follow.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.os.Handler;

import ipe.keyboard.IpeLog;

public final class LaserFunctionRetryTask implements Runnable {
    public final int kind;
    public final int enable;
    public final BtAdsorbBleManager manager;

    /**
     * Arguments arrive as (manager, enable, kind), so the second is the command value and the
     * third selects the behaviour.
     */
    public LaserFunctionRetryTask(BtAdsorbBleManager btAdsorbBleManager, int i, int i2) {
        this.kind = i2;
        this.manager = btAdsorbBleManager;
        this.enable = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BtAdsorbBleManager manager = this.manager;
                if (!manager.sendLaserFunctionEnableCmd(this.enable)) {
                    IpeLog.logDebug(manager.tag, "sendLaserFunctionEnableCmd, retry!");
                    Handler handler = manager.handler;
                    // With no handler, a failed send is dropped without a retry.
                    if (handler != null) {
                        handler.postDelayed(new LaserFunctionRetryTask(manager, this.enable, 1), 5L);
                        return;
                    }
                    return;
                }
                return;
            default:
                BtAdsorbBleManager retryManager = this.manager;
                retryManager.sendLaserFunctionEnableCmd(this.enable);
                return;
        }
    }
}
