/*
 * Firmware update service built on DfuBaseService; it supplies no activity class as its
 * notification target.
 */
package com.oplus.ipemanager.btadsorb.ota;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override // no.nordicsemi.android.dfu.DfuBaseService
    public final Class getNotificationTarget() {
        return null;
    }
}
