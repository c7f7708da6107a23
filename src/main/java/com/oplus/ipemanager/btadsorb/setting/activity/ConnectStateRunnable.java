/*
 * Carries one connection-state change from PencilStateCallback to the settings page when the
 * activity's handler runs it. The page is shown only if the activity is still alive at that
 * moment, because it may have finished after the post.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

public final class ConnectStateRunnable implements Runnable {
    public final PencilStateCallback owner;
    public final PencilSettingActivity activity;
    public final int connectState;
    public final String stateName;

    public ConnectStateRunnable(PencilStateCallback owner, PencilSettingActivity activity, int connectState, String stateName) {
        this.owner = owner;
        this.activity = activity;
        this.connectState = connectState;
        this.stateName = stateName;
    }

    @Override
    public final void run() {
        if(this.owner.isActivityAlive()) {
            PencilSettingActivity.showPage(this.activity, connectState, stateName);
        }
    }
}
