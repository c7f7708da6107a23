/*
 * Handles connection-state callbacks from the OTA device for one OtaUpgrader, reading and writing
 * that upgrader's fields directly. A connect stores the device as pending and schedules the
 * upgrader's retryRunnable after a delay. A disconnect cancels the runnable and clears the pending
 * device; only if an upgrade was running does it also report failure and reset the upgrader.
 */
package app.ota;

import ipe.keyboard.IpeLog;

import telink.ota.TelinkOtaDevice;

import upgrade.OtaFailureListener;

public final class OtaConnectionListener implements telink.ota.OtaConnectionCallback<TelinkOtaDevice> {

    public final OtaUpgrader upgrader;

    public OtaConnectionListener(OtaUpgrader otaUpgrader) {
        this.upgrader = otaUpgrader;
    }

    @Override
    public void onConnectionStateChange(int state, TelinkOtaDevice telinkOtaDevice, int statusCode) {
        OtaUpgrader otaUpgrader = this.upgrader;
        IpeLog.logInfo("TelinkDfuStrategy", "onConnectionStateChange: state=" + state + ", statusCode=0x" + Integer.toHexString(statusCode));
        // Only state 0 (logged as a disconnect) and state 2 (logged as a connect) are acted on;
        // any other state is only logged.
        if (state != 0) {
            if (state == 2) {
                IpeLog.logInfo("TelinkDfuStrategy", "Device connected, waiting for MTU exchange before OTA...");
                otaUpgrader.pendingConnection = telinkOtaDevice;
                // The 1500 ms delay leaves time for the MTU exchange, per the log above, before
                // retryRunnable runs.
                otaUpgrader.handler.postDelayed(otaUpgrader.retryRunnable, 1500L);
            }
        } else {
            IpeLog.logWarn("TelinkDfuStrategy", "Device disconnected (statusCode: 0x" + Integer.toHexString(statusCode) + ")");
            otaUpgrader.handler.removeCallbacks(otaUpgrader.retryRunnable);
            otaUpgrader.pendingConnection = null;
            if (otaUpgrader.upgrading) {
                otaUpgrader.upgrading = false;
                IpeLog.logError("TelinkDfuStrategy", "OTA interrupted: device disconnected");
                OtaResultSink otaResultSink = otaUpgrader.callback;
                if (otaResultSink != null) {
                    ((OtaFailureListener) otaResultSink).onFailure();
                }
                OtaUpgrader.reset(otaUpgrader);
            }
        }
    }
}
