package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import collections.m_2;
import ipe.keyboard.IpeLog;
import panel.viewmodel.PencilPanelViewModel;

/**
 * Handles one button of the pencil panel's bluetooth prompt. clickType is fixed at construction,
 * so each button needs its own instance.
 */
public final class PencilPanelBluetoothDialogListener implements DialogInterface.OnClickListener {
    // 0 opens bluetooth, any other value cancels
    public final int clickType;
    public final PencilPanelPreferenceFragment fragment;

    public PencilPanelBluetoothDialogListener(PencilPanelPreferenceFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int clickType = this.clickType;
        PencilPanelPreferenceFragment pencilPanelPreferenceFragment = this.fragment;
        Integer connectState = null;
        switch (clickType) {
            case 0: {
                int defaultValue = PencilPanelPreferenceFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilPanelPreferenceFragment, "this$0");
                IpeLog.logDebug("PencilPanelPreferenceFragment", "open bluetooth click");
                PencilPanelViewModel pencilPanelViewModel = pencilPanelPreferenceFragment.mViewModel;
                if (pencilPanelViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // These are BluetoothAdapter states: 10 off, 11 turning on, 12 on, 13 turning off,
                // 14 BLE turning on, 15 BLE on, 16 BLE turning off. The turning-off states are
                // handled the same as off.
                int state = BluetoothAdapter.getDefaultAdapter().getState();
                androidx.window.embedding.b_2.r("enableBluetooth, current state = ", state, "PencilPanelViewModel");
                MutableLiveData dialogShowing = pencilPanelViewModel.bluetoothDialogShowing;
                MutableLiveData connectStatus = pencilPanelViewModel.connectStatus;
                Integer connecting = 1;
                switch (state) {
                    case 10:
                    case 13:
                    case 16:
                        IpeLog.logDebug("PencilPanelViewModel",
                                "enableBluetooth, bluetooth is off, turn it on and connect");
                        PencilUtils.enableBluetooth();
                        // pendingConnect records that a connection should follow once the adapter
                        // is on. Status 1 is posted right away so the panel shows connecting
                        // before the adapter finishes.
                        pencilPanelViewModel.pendingConnect = true;
                        dialogShowing.postValue(Boolean.FALSE);
                        connectStatus.postValue(connecting);
                        break;
                    case 11:
                    case 14:
                        IpeLog.logDebug("PencilPanelViewModel",
                                "enableBluetooth, bluetooth is turning on, wait to connect");
                        // The adapter is already starting, so enableBluetooth is not called again.
                        // Only the pending connection is recorded.
                        pencilPanelViewModel.pendingConnect = true;
                        connectStatus.postValue(connecting);
                        break;
                    case 12:
                    case 15: {
                        IpeLog.logDebug("PencilPanelViewModel",
                                "enableBluetooth, bluetooth is already on, connect now!");
                        LiveData pencilPanelInterfaceData = pencilPanelViewModel.pencilPanelInterface;
                        IPencilPanelInterface pencilPanelInterface =
                                (IPencilPanelInterface) pencilPanelInterfaceData.getValue();
                        String deviceAddress = pencilPanelViewModel.deviceAddress;
                        // A null interface leaves connectState null, so none of the branches below
                        // runs and no status is posted.
                        if (pencilPanelInterface != null) {
                            connectState = pencilPanelInterface.getConnectState(deviceAddress);
                        }
                        if (connectState != null && connectState.intValue() == 2) {
                            IpeLog.logDebug("PencilPanelViewModel", "enableBluetooth, pencil already connected!");
                        } else if (connectState != null && connectState.intValue() == 1) {
                            IpeLog.logDebug("PencilPanelViewModel", "enableBluetooth, pencil is connecting, wait");
                        } else if (connectState != null
                                && (connectState.intValue() == 0 || connectState.intValue() == 3)) {
                            IpeLog.logDebug("PencilPanelViewModel",
                                    "enableBluetooth, pencil is disconnecting, or disconnected, connect again!");
                            IPencilPanelInterface currentInterface =
                                    (IPencilPanelInterface) pencilPanelInterfaceData.getValue();
                            if (currentInterface != null) {
                                currentInterface.connect(deviceAddress);
                            }
                            connectStatus.postValue(connecting);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // This runs after every adapter state, including unlisted ones, so the prompt
                // always closes after the open click.
                dialogShowing.postValue(Boolean.FALSE);
                return;
            }
            default: {
                int defaultValue = PencilPanelPreferenceFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pencilPanelPreferenceFragment, "this$0");
                IpeLog.logDebug("PencilPanelPreferenceFragment", "cancel bluetooth click");
                PencilPanelViewModel pencilPanelViewModel2 = pencilPanelPreferenceFragment.mViewModel;
                if (pencilPanelViewModel2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                IpeLog.logDebug("PencilPanelViewModel", "onBluetoothSettingDialogCancel");
                pencilPanelViewModel2.bluetoothDialogShowing.postValue(Boolean.FALSE);
                // Cancel drops any connect attempt and resets the status to 0. The keyboard
                // listener's cancel only hides its prompt.
                pencilPanelViewModel2.setConnecting(false);
                pencilPanelViewModel2.setConnectStatus(0);
                return;
            }
        }
    }
}
