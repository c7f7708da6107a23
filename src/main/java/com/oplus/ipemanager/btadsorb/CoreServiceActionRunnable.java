package com.oplus.ipemanager.btadsorb;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.PencilConnectTask;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;

/**
 * Runs one service task picked by taskId against the service passed in.
 */
public final class CoreServiceActionRunnable implements Runnable {
    public final int taskId;
    public final CoreService service;

    public CoreServiceActionRunnable(CoreService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        CoreService service = this.service;
        // 1 reconnects the pencil after a firmware update reboot; all other ids release the service
        switch (taskId) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                service.release();
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                // With no BLE manager the reconnect is a no-op; no flag or stored value is
                // touched.
                BtAdsorbBleManager bleManager = service.bleManager;
                if (bleManager != null) {
                    PencilConnectTask task = bleManager.connectTask;
                    String tag = bleManager.tag;
                    Integer num = null;
                    // Logs "null" when there is no connect task.
                    String state = String.valueOf(task != null ? Integer.valueOf(task.result) : null);
                    IpeLog.logDebug(tag, "pencilReconnectAfterUpddateReboot mConnectState " + state);
                    boolean rebootPending = bleManager.rebootPending;
                    Context context = bleManager.context;
                    if (rebootPending) {
                        if (task != null) {
                            num = task.result;
                        }
                        // Result 2 returns before the flags are cleared, so rebootPending,
                        // waitingAcl and the stored key keep their values.
                        if (num != null && num == 2) {
                            return;
                        }
                        Handler handler = bleManager.handler;
                        // Result 0 connects to the bonded pencil right away, then drops any queued
                        // 1016 message so it does not run after this direct connect.
                        if (num != null && num == 0) {
                            BluetoothDevice device = PencilUtils.getBondedPencil(context);
                            // Having no bonded pencil also returns early with both flags still
                            // set.
                            if (device == null) {
                                return;
                            }
                            String address = device.getAddress();
                            bleManager.connectDevice(0, address);
                            if (handler != null) {
                                handler.removeMessages(1016);
                            }
                        } else {
                            // Removing 1016 before sending it leaves at most one pending, due 200
                            // ms from now.
                            if (handler != null) {
                                handler.removeMessages(1016);
                            }
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1016, 200L);
                            }
                        }
                    }
                    // Reached when no reboot was pending, after the direct connect, or after 1016
                    // is scheduled; clears both flags and stores 0 under the wait-acl key.
                    bleManager.rebootPending = false;
                    bleManager.waitingAcl = false;
                    PreferenceUtils.putInt(context, 0, "sp_key_pencil_reboot_need_wait_acl");
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                service.release();
        }
    }
}
