package com.oplus.ipemanager.btadsorb;

import android.os.Handler;

import monitor.PeStatusMonitorBinder;

public final class PeStatusMonitorStub extends PeStatusMonitorBinder {
    public static final int DEFAULT_VALUE = 0;
    public final CoreService coreService;

    @Override
    public void pencilNodeChange(String nodeName, String nodeValue) {
        // Runs the update on the service's handler, not the calling thread. While the handler is
        // null, the change is dropped.
        Handler handler = this.coreService.handler;
        if (handler != null) {
            handler.post(new androidx.room.d_2(this.coreService, nodeName, 5, nodeValue));
        }
    }

    @Override
    public void pencilBondedWhenBoot() {
        Handler handler = this.coreService.handler;
        if (handler != null) {
            handler.post(new CoreServiceActionRunnable(this.coreService, 2));
        }
    }

    public PeStatusMonitorStub(CoreService coreService) {
        this.coreService = coreService;
        // Registers this object under the descriptor, so a same-process lookup by that name
        // returns it directly.
        attachInterface(this, "com.oplus.exsystemservice.ipemanager.IIPeStatusMonitor");
    }
}
