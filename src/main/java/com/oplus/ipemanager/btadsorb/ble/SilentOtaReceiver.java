package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;
import android.provider.Settings;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import common.SingletonHolder;
import collections.m_2;
import ipe.keyboard.IpeLog;
import ota.OtaManager;

/**
 * WorkManager job that starts a silent OTA only when the pencil is connected.
 */
public final class SilentOtaReceiver extends Worker {
    public final String tag;

    public SilentOtaReceiver(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.tag = "PencilBleManager";
    }

    @Override
    public final Result doWork() {
        IpeLog.logInfo(this.tag, "SilentOtaReceiver doWork.");
        String ignored = m_2.b;
        // The connect-state setting defaults to 0 when absent. Only the value 2, together with the
        // check before it, starts the OTA. Anything else returns retry, so WorkManager reschedules
        // with its backoff.
        if (m_2.y0(getApplicationContext()) && Settings.Global.getInt(getApplicationContext().getContentResolver(), "ipe_pencil_connect_state", 0) == 2) {
            SingletonHolder otaHolder = SilentOtaTask.Companion;
            OtaManager.getInstance().startOta();
            Result success = Result.success();
            kotlin.jvm.internal.Intrinsics.checkNotNull(success);
            return success;
        }
        Result retry = Result.retry();
        kotlin.jvm.internal.Intrinsics.checkNotNull(retry);
        return retry;
    }
}
