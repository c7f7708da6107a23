/*
 * OTA event hooks; OtaStatusCallback turns start, complete and error into status codes.
 */
package com.oplus.ipemanager.btadsorb.ota.common;

public interface DeviceOtaCallback {
    void onBackConnected(int state);

    void onComplete();

    void onError();

    void onProgressChanged(int progress);

    void onStart();
}
