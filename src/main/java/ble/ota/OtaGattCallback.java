/*
 * Lets one callback object serve as the transport for both firmware updaters, which share a
 * progress reporter built on otaCallback, while connectionCallback receives connection state.
 */
package ble.ota;

import android.content.Context;

import com.oplus.ipemanager.btadsorb.keyboard.UpdateCallback;

public final class OtaGattCallback extends BaseGattCallback2 {

    public final UpdateCallback connectionCallback;

    public final FirmwareUpdater commandHandler;

    public final FirmwareUpdater2 firmwareUpdater;

    public final OtaProgressReporter progressCallback;

    public OtaGattCallback(Context context, UpdateCallback connectionCallback, UpdateCallback otaCallback) {
        super(context);
        this.connectionCallback = connectionCallback;
        OtaProgressReporter otaProgressReporter = new OtaProgressReporter(otaCallback);
        this.progressCallback = otaProgressReporter;
        // Both updaters get this object, so their writes and notification reads share its locks
        // and queue.
        this.commandHandler = new FirmwareUpdater(this, otaProgressReporter);
        this.firmwareUpdater = new FirmwareUpdater2(this, otaProgressReporter);
    }

    /** A failed discovery leaves no usable link: it is closed and reported as disconnected. */
    @Override
    public void onServiceDiscoveryFailed() {
        disconnect();
        this.connectionCallback.onConnectionStateChange(0);
    }
}
