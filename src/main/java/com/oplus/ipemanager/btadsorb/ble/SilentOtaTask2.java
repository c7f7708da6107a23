/*
 * Runs one of three WorkManager jobs for the silent OTA schedule, chosen by kind. Kind 0 cancels
 * the unique work named silent_ota_work when any work info exists for it; kind 1 hands over to the
 * manager's refreshOtaSchedule; any other value recreates the daily periodic request that runs
 * SilentOtaReceiver. Kinds 0 and 2 use the manager's context and skip their WorkManager calls when
 * it is null. WorkManager must be initialized before getInstance is used, so kind 0 checks first
 * and the scheduling case initializes it on demand.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ipe.keyboard.IpeLog;

public final class SilentOtaTask2 implements Runnable {
    public final int kind;
    public final BtAdsorbBleManager manager;

    public SilentOtaTask2(BtAdsorbBleManager btAdsorbBleManager, int i) {
        this.kind = i;
        this.manager = btAdsorbBleManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj;
        switch (this.kind) {
            case 0:
                BtAdsorbBleManager btAdsorbBleManager = this.manager;
                String str = btAdsorbBleManager.tag;
                Context context = btAdsorbBleManager.context;
                if (context != null) {
                    try {
                        // WorkManager.getInstance(context) throws IllegalStateException when
                        // WorkManager is not initialized, so this check runs before any lookup.
                        if (androidx.work.impl.WorkManagerImpl.getInstance() == null) {
                            IpeLog.logInfo(str, "WorkManager not initialized, skip cancel");
                        } else {
                            WorkManager workManager = WorkManager.getInstance(context);
                            // get() blocks the running thread until the query completes. The list
                            // holds work in any state, so finished or cancelled entries also lead
                            // to a cancel call.
                            List list = (List) workManager.getWorkInfosForUniqueWork("silent_ota_work").get();
                            if (list != null && !list.isEmpty()) {
                                workManager.cancelUniqueWork("silent_ota_work");
                                IpeLog.logInfo(str, "Successfully cancelled OTA work");
                            } else {
                                IpeLog.logInfo(str, "No active OTA work to cancel");
                            }
                        }
                    } catch (IllegalStateException e) {
                        IpeLog.logInfo(str, "cancelOafDeviceUpdateClock to check/cancel OTA work: " + e.getMessage());
                    } catch (ExecutionException | InterruptedException e) {
                        throw sneakyThrow(e);
                    }
                }
                return;
            case 1:
                BtAdsorbBleManager btAdsorbBleManager2 = this.manager;
                btAdsorbBleManager2.refreshOtaSchedule();
                return;
            default:
                BtAdsorbBleManager btAdsorbBleManager3 = this.manager;
                String str2 = btAdsorbBleManager3.tag;
                // Logged before anything is scheduled, so the message appears even when the
                // context is null or scheduling fails.
                IpeLog.logInfo(str2, "Scheduled silent OTA");
                Context context2 = btAdsorbBleManager3.context;
                if (context2 != null) {
                    try {
                        // obj holds either getInstance's result or the Throwable it raised. A
                        // Throwable means WorkManager is not ready, and it is then initialized
                        // with a default configuration.
                        Context applicationContext = context2.getApplicationContext();
                        obj = WorkManager.getInstance(applicationContext);
                    } catch (Throwable th) {
                        obj = th;
                    }
                    Throwable error = obj instanceof Throwable ? (Throwable) obj : null;
                    if (error != null) {
                        androidx.window.embedding.b_2.y("WorkManager not initialized, attempting initialization. Error: ",
                                error.getMessage(), str2);
                        Context applicationContext2 = context2.getApplicationContext();
                        WorkManager.initialize(applicationContext2, new Configuration.Builder().build());
                    }
                }
                // Scheduling runs even when the block above has only just initialized WorkManager;
                // a null context skips both blocks.
                if (context2 != null) {
                    try {
                        Context applicationContext3 = context2.getApplicationContext();
                        WorkManager workManager2 = WorkManager.getInstance(applicationContext3);
                        // The old schedule is cancelled, then a 24-hour periodic request whose
                        // first run waits getInitialDelayMillis() is enqueued under the same
                        // unique name. REPLACE keeps a single entry for that name. An
                        // IllegalStateException from either step is only logged.
                        workManager2.cancelUniqueWork("silent_ota_work");
                        PeriodicWorkRequest build = new PeriodicWorkRequest.Builder(SilentOtaReceiver.class, 24L, TimeUnit.HOURS).setInitialDelay(btAdsorbBleManager3.getInitialDelayMillis(), TimeUnit.MILLISECONDS).build();
                        IpeLog.logInfo(str2, "handleOafDeviceUpdate succes");
                        Context applicationContext4 = context2.getApplicationContext();
                        WorkManager.getInstance(applicationContext4).enqueueUniquePeriodicWork("silent_ota_work", ExistingPeriodicWorkPolicy.REPLACE, build);
                    } catch (IllegalStateException e2) {
                        IpeLog.logInfo(str2, "handleOafDeviceUpdate error " + e2);
                    }
                }
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast passes and the
        // original checked exception is thrown unchanged. The RuntimeException return type lets
        // callers write throw.
        throw (T) thrown;
    }
}
