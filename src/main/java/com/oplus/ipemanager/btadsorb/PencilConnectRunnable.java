/*
 * Runs a connect or a disconnect of one pencil address on the CoreService's BLE manager, with the
 * choice fixed by the action int given at construction. When the service has no btManager, the
 * debug log is the only effect.
 */
package com.oplus.ipemanager.btadsorb;

import com.oplus.ipemanager.btadsorb.ble.BleManager;
import ipe.keyboard.IpeLog;

public final class PencilConnectRunnable implements Runnable {
    /**
     * 0 means connect; every other value, negative ones included, means disconnect.
     */
    public final int action;
    public final CoreService service;
    public final String address;

    public PencilConnectRunnable(CoreService service, String address, int action) {
        this.action = action;
        this.service = service;
        this.address = address;
    }

    @Override
    public final void run() {
        int action = this.action;
        String address = this.address;
        CoreService service = this.service;
        // 0 connects the pencil, any other action disconnects it
        switch (action) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                IpeLog.logDebug("CoreService", "connectPencil");
                BleManager bleManager = service.btManager;
                if (bleManager != null) {
                    // The address is passed on unchecked, so a null or unknown address is left to
                    // connect to handle.
                    bleManager.connect(address);
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                IpeLog.logDebug("CoreService", "disConnectPencil");
                BleManager bleManager2 = service.btManager;
                if (bleManager2 != null) {
                    bleManager2.disconnect(address);
                    return;
                }
                return;
        }
    }
}
