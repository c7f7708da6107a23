/*
 * Turns DeviceOtaCallback events into registry status codes and sends them to every live listener:
 * start sends 1, complete sends 2 and error sends 0. Back-connected events are dropped without any
 * notification.
 */
package com.oplus.ipemanager.btadsorb.ota;

import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback;

public final class OtaStatusCallback implements DeviceOtaCallback {
    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onBackConnected(int state) {
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onComplete() {
        OtaListenerRegistry.notifyStatus(2);
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onError() {
        OtaListenerRegistry.notifyStatus(0);
    }

    /**
     * Progress values never reach listeners; only the three state codes do.
     */
    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onProgressChanged(int progress) {
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onStart() {
        OtaListenerRegistry.notifyStatus(1);
    }
}
