/*
 * Forwards a device OTA run's events to the shared firmware update manager from CommonUtils, each
 * as a state code passed to notifyOtaState. Progress bypasses those state codes and goes straight
 * to PencilOtaNotifier with the manager's device name. Completion also sets rebootFromUpdate on
 * the adsorb manager and clears PencilUtils.enabledFlag.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.content.Context;

import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.ota.PencilFirmwareUpdateManager;
import com.oplus.ipemanager.btadsorb.ota.PencilOtaNotifier;
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;

// Reports OTA states to the OTA manager: 1 started, 2 completed, 3 failed
public final class OtaProgressCallback implements DeviceOtaCallback {
    public final Context context;
    public final BtAdsorbBleManager manager;

    public OtaProgressCallback(Context context, BtAdsorbBleManager btAdsorbBleManager) {
        this.context = context;
        this.manager = btAdsorbBleManager;
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onBackConnected(int i) {
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onComplete() {
        CommonUtils.getOtaManager().notifyOtaState(this.context, 2);
        BtAdsorbBleManager btAdsorbBleManager = this.manager;
        String tag = btAdsorbBleManager.tag;
        // The flag is logged before it is set, so the log shows its value from before this
        // completion; it is then set to true even if it already was.
        DebugLog.logWithFlag("mIsPecilRebootfromUpdate = ", btAdsorbBleManager.rebootFromUpdate, tag);
        btAdsorbBleManager.rebootFromUpdate = true;
        PencilUtils.enabledFlag = false;
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onError() {
        CommonUtils.getOtaManager().notifyOtaState(this.context, 3);
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onProgressChanged(int progress) {
        // No state code is sent for progress. The raw progress value is shown with the OTA
        // manager's device name, so the notifier receives whatever range the OTA run reports.
        PencilFirmwareUpdateManager otaManager = CommonUtils.getOtaManager();
        Context context = this.context;
        IpeLog.logDebug(otaManager.tag, "onProgressChanged");
        PencilOtaNotifier.INSTANCE.showProgress(context, otaManager.getDeviceName(), progress);
    }

    @Override // com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
    public final void onStart() {
        CommonUtils.getOtaManager().notifyOtaState(this.context, 1);
    }
}
