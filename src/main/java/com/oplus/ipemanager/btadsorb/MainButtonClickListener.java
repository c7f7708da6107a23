/*
 * Routes clicks on the main activity's test buttons to its device manager, with one listener
 * instance per button. The constructor's integer picks the action, and each click runs that single
 * action synchronously, except one that schedules an OTA task on the activity's handler.
 */
package com.oplus.ipemanager.btadsorb;

import android.view.View;

import ipe.keyboard.IpeLog;
import app.ota.task.OtaTaskRunnable;

public final class MainButtonClickListener implements View.OnClickListener {
    /**
     * 0 starts the device manager, 1 schedules the OTA task, 2 to 4 show low battery, battery and
     * unlock, and 5 to 8 connect, disconnect, bond and remove the bond. Any other value requests
     * the device state.
     */
    public final int buttonId;
    public final MainActivity activity;

    public MainButtonClickListener(MainActivity mainActivity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.buttonId) {
            case 0:
                mainActivity.deviceManager.start();
                break;
            case 1:
                IpeLog.logDebug("MainActivity", "R.id.btn_1");
                // The OtaTaskRunnable receives this listener and code 1, and runs on the
                // activity's handler 5000 ms later unless the handler drops it.
                mainActivity.handler.postDelayed(new OtaTaskRunnable(this, 1), 5000L);
                break;
            case 2:
                mainActivity.deviceManager.showLowBattery();
                break;
            case 3:
                // The battery display always receives the fixed level 78.
                mainActivity.deviceManager.showBattery(78);
                break;
            case 4:
                mainActivity.deviceManager.showUnlock();
                break;
            case 5:
                // Cases 5 to 8 and the default all act on the same fixed device address.
                mainActivity.deviceManager.connect("00:00:5E:00:53:01");
                break;
            case 6:
                mainActivity.deviceManager.disconnect("00:00:5E:00:53:01");
                break;
            case 7:
                mainActivity.deviceManager.bond("00:00:5E:00:53:01");
                break;
            case 8:
                mainActivity.deviceManager.removeBond("00:00:5E:00:53:01");
                break;
            default:
                // The state request passes null as its second argument.
                mainActivity.deviceManager.requestState("00:00:5E:00:53:01", null);
                break;
        }
    }
}
