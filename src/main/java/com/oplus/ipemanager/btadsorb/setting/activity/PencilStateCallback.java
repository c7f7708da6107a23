/*
 * Receives pencil events through UIPageControlStub and forwards them to PencilSettingActivity,
 * holding it through a WeakReference so the callback does not keep it from being collected. Each
 * notify method first drops the event if the activity is gone, finishing or destroyed. Connection,
 * battery and charging updates are then posted to the activity's handler instead of touching the
 * UI in the callback, while a false state result finishes the activity directly.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment;

import capsule.ipc.UIPageControlStub;
import ipe.keyboard.IpeLog;

import java.lang.ref.WeakReference;

/**
 * 画笔状态变更时，通过handler将其投递到画笔设置主页面进行处理和展示
 */
public final class PencilStateCallback extends UIPageControlStub {

    public final WeakReference activityRef;
    public static final int DEFAULT_CODE = 0;

    public PencilStateCallback(PencilSettingActivity activity) {
        super();
        this.activityRef = new WeakReference<>(activity);
    }

    public final boolean isActivityAlive() {
        // Alive means still referenced, not finishing and not destroyed; ConnectStateRunnable
        // calls this again when it runs.
        Activity activity = (PencilSettingActivity) activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public final void notifyConnectState(int state, String macAddress) {
        IpeLog.d("PencilSettingActivity", "notifyConnectState ");
        // A strong local reference keeps the activity reachable for the rest of the method once
        // the null check passes.
        PencilSettingActivity activity = (PencilSettingActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }

        int NO_STATE = PencilSettingActivity.NO_STATE;
        // Stored immediately in the callback, before the posted runnable shows the page.
        activity.macAddress = macAddress;

        Handler handler = activity.handler;
        if (handler != null) {
            handler.post(new ConnectStateRunnable(this, activity, state, macAddress));
        }
    }

    @Override
    public final void notifyBatteryLevel(int level) {
        IpeLog.d("PencilSettingActivity", "notifyBatteryLevel ");
        PencilSettingActivity activity = (PencilSettingActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }

        Fragment fragment = activity.currentFragment;
        // Battery updates are dropped, not queued, unless the current fragment is an added
        // PencilOnlineFragment.
        if (fragment instanceof PencilOnlineFragment && fragment.isAdded()) {
            Handler handler = activity.handler;
            if (handler != null) {
                handler.post(new BatteryLevelRunnable(this, level, fragment));
            }
        }
    }

    @Override
    public final void notifyStateResult(boolean result) {
        Activity activity = (PencilSettingActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Only a false result has an effect and finishes the activity; true is ignored.
        if (!result) {
            activity.finish();
        }
    }

    @Override
    public final void notifyChargingState(boolean charging) {
        IpeLog.d("PencilSettingActivity", "notifyChargingState ");
        PencilSettingActivity activity = (PencilSettingActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }

        Fragment fragment = activity.currentFragment;
        // Same rule as the battery path: without an added PencilOnlineFragment, the charging state
        // is dropped.
        if (fragment instanceof PencilOnlineFragment && fragment.isAdded()) {
            Handler handler = activity.handler;
            if (handler != null) {
                handler.post(new androidx.work.impl.a(this, fragment, charging, 1));
            }
        }
    }
}
