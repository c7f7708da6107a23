/*
 * Mutable record of one pending connect request: the target mac, how it was requested, a step code
 * that UI events advance, a result, a retry count and a last status. Managers hold it as
 * connectionState. UiServiceCallbackBinder moves step from 2 or 4 to 1 or 12, and reset clears
 * everything for the next request.
 */
package com.oplus.ipemanager.btadsorb.ble;

import ipe.keyboard.IpeLog;

public class PencilConnectTask {
    /**
     * A new task starts at 1, but resetWithoutMac sets it to 0, so a fresh task and a reset task
     * differ here.
     */
    public Integer connectType = 1;
    public int count;
    /**
     * "-1" is the value for no status yet; both resets restore it.
     */
    public String lastStatus = "-1";
    public String mac;
    public int result;
    public int step;

    public final Integer getConnectType() {
        return this.connectType;
    }

    public final String getMac() {
        return this.mac;
    }

    public final int getCount() {
        return this.count;
    }

    public final void reset() {
        IpeLog.logDebug("PencilConnectTask", "reset()");
        // mac becomes an empty string, not null, so callers that pass the mac on get "" after a
        // reset.
        this.mac = "";
        resetWithoutMac();
    }

    /**
     * Clears all progress fields but keeps mac, so a retry can target the same device.
     */
    public final void resetWithoutMac() {
        IpeLog.logDebug("PencilConnectTask", "resetWithoutMac()");
        this.connectType = 0;
        this.lastStatus = "-1";
        this.step = 0;
        this.result = 0;
        this.count = 0;
    }

    public final void setResult(int i) {
        this.result = i;
    }

    public final void setMac(String str) {
        this.mac = str;
    }

    /**
     * Logs the task's state after a connect request (CoreService node change).
     */
    public final void check() {
        IpeLog.logDebug("PencilConnectTask", "check() step = " + this.step + " result = " + this.result
                + " count = " + this.count + " connectType = " + this.connectType);
    }
}
