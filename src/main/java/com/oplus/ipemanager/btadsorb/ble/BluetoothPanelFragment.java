/*
 * Answers settings-page callback queries from the fields of a BtAdsorbBleManager and forwards
 * setting changes to its apply methods, logging each change. The binder-registration methods and
 * setFunctionFeedbackEnable do nothing beyond an optional log line, and getUpdateStatus returns 0
 * every time.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.os.IBinder;
import capsule.ipc.UIPageCallbackStub;
import ipe.keyboard.IpeLog;

public final class BluetoothPanelFragment extends UIPageCallbackStub {

    private final BtAdsorbBleManager service;

    public BluetoothPanelFragment(BtAdsorbBleManager btAdsorbBleManager) {
        this.service = btAdsorbBleManager;
    }

    @Override
    public void clearIUIPageCbBinder(IBinder iBinder) {
    }

    @Override
    public int getBatteryLevel() {
        return this.service.batteryLevel;
    }

    @Override
    public int getConnectState() {
        PencilConnectTask pencilConnectTask = this.service.connectTask;
        return pencilConnectTask != null ? pencilConnectTask.count : -1;
    }

    @Override
    public String getConnectedPencilMac() {
        PencilConnectTask pencilConnectTask = this.service.connectTask;
        if (pencilConnectTask == null || pencilConnectTask.mac == null) {
            return "";
        }
        return pencilConnectTask.mac;
    }

    @Override
    public int getUpdateStatus() {
        return 0;
    }

    @Override
    public boolean requestStatementAgree() {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "requestStatementAgree()");
        if (kotlin.jvm.internal.Intrinsics.areEqual(btAdsorbBleManager.isStatementAgreed(), Boolean.TRUE)) {
            return true;
        }
        btAdsorbBleManager.promptStatementAgree();
        return false;
    }

    @Override
    public void setDemoModeEnable(boolean z10) {
        this.service.setDemoMode(z10);
    }

    @Override
    public void setFunctionFeedbackEnable(boolean z10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logInfo(btAdsorbBleManager.tag, "setFunctionFeedbackEnable, enable = " + z10);
    }

    @Override
    public void setIPencilUIManagerCbBinder(IBinder iBinder) {
    }

    @Override
    public void setIUIPageCbBinder(IBinder iBinder) {
    }

    @Override
    public void setIUpdateOtaCbBinder(IBinder iBinder) {
    }

    @Override
    public void setSingleClickSensitivity(int i10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "mTouchFeedbackUIPageCbBinder setSingleClickSensitivity = " + i10);
        btAdsorbBleManager.applySingleClickSensitivity(i10);
    }

    @Override
    public void setWriteSoundEffectState(int i10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "mTouchFeedbackUIPageCbBinder setWriteSoundEffectState = " + i10);
        btAdsorbBleManager.applyWriteSoundEffectState(i10);
    }

    @Override
    public void setWrittenFeedbackLevel(int i10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "mTouchFeedbackUIPageCbBinder setWrittenFeedbackLevel = " + i10);
        // Unlike the other setters, this one goes through a static method that takes the manager
        // as its first argument.
        BtAdsorbBleManager.applyWrittenFeedbackLevel(btAdsorbBleManager, i10);
    }

    @Override
    public void setWrittenFeedbackState(int i10) {
        BtAdsorbBleManager btAdsorbBleManager = this.service;
        IpeLog.logDebug(btAdsorbBleManager.tag, "mTouchFeedbackUIPageCbBinder setWrittenFeedbackState = " + i10);
        btAdsorbBleManager.applyWrittenFeedbackState(i10);
    }
}
