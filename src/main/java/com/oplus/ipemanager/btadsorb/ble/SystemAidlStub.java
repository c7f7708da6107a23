/*
 * Binder stub that lets callers set the laser mode and request a vibration on a
 * BtAdsorbBleManager. setLaserMode stores the mode in a global setting, then posts a
 * LaserFunctionRetryTask 5 ms later on the manager's handler.
 */
package com.oplus.ipemanager.btadsorb.ble;

import ipe.sdk.aidl.SystemAidlInterfaceStub;
import android.os.Handler;
import ipe.keyboard.IpeLog;
import settings.bridge.GlobalSettingsProxy;

public final class SystemAidlStub extends SystemAidlInterfaceStub {

    private final BtAdsorbBleManager service;

    public SystemAidlStub(BtAdsorbBleManager btAdsorbBleManager) {
        this.service = btAdsorbBleManager;
        // Registering the descriptor lets in-process callers get this object back through
        // queryLocalInterface.
        attachInterface(this, "com.oplus.ipemanager.sdk.ISystemAidlInterface");
    }

    @Override
    public void setLaserMode(int i10) {
        androidx.window.embedding.b_2.r("system aidl, setLaserMode, mode = ", i10, this.service.tag);
        IpeLog.logDebug("IPeManager: Utils", "setLaserMode, mode = " + i10);
        // The mode is saved before the handler check, so it stays stored even when no handler
        // exists and no command is posted.
        GlobalSettingsProxy.putInt(i10, "ipe_laser_mode");
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "sendLaserFunctionEnableCmd");
        Handler handler = btAdsorbBleManager.handler;
        if (handler != null) {
            handler.postDelayed(new LaserFunctionRetryTask(btAdsorbBleManager, i10, 0), 5L);
        }
    }

    @Override
    public void startVibration(int i10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "system aidl, startVibration, type = " + i10);
        // The requested type is only logged, because vibrate takes no argument.
        btAdsorbBleManager.vibrate();
    }
}
