/*
 * Bound Android service; each onBind call, whatever the intent, returns the one Binder instance
 * created along with the service object.
 */
package com.oplus.ipemanager.btadsorb.oaf;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public final class OplusAppServicesManagerClient extends Service {
    public final Binder binder = new Binder();

    public OplusAppServicesManagerClient() {
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }
}
