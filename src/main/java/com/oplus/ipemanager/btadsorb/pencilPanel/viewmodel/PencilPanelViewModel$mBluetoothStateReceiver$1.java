package com.oplus.ipemanager.btadsorb.pencilPanel.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ipe.keyboard.IpeLog;
import panel.viewmodel.PencilPanelViewModel;

/**
 * Bluetooth adapter state receiver of one pencil panel view model (registered when the panel
 * binds the pencil service): once the adapter is on and a connect waits for it, connects.
 */
public final class PencilPanelViewModel$mBluetoothStateReceiver$1 extends BroadcastReceiver {
    public final PencilPanelViewModel viewModel;

    public PencilPanelViewModel$mBluetoothStateReceiver$1(PencilPanelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        IpeLog.logDebug("PencilPanelViewModel", "bluetooth state changed: " + state);
        if (state == BluetoothAdapter.STATE_ON && viewModel.pendingConnect) {
            viewModel.pendingConnect = false;
            viewModel.connectDisconnect();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            viewModel.connectStateLive.postValue(0);
        }
    }
}
