/*
 * Handles the two buttons of a dialog that asks to turn on Bluetooth for the keyboard panel, with
 * one listener instance per button chosen by clickType. The open path reads the default adapter's
 * state and then works through the fragment's KeyboardPanelViewModel. Depending on that state it
 * turns Bluetooth on, waits for it, or asks the panel interface to connect to the stored address.
 * It posts 1 to the connect-state LiveData when a connection is started or awaited, and sets
 * pendingConnect while the adapter is not yet on. Both paths finish by posting false to
 * connectRequest.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import collections.m_2;
import ipe.keyboard.IpeLog;
import panel.viewmodel.KeyboardPanelViewModel;

public final class KeyboardPanelBluetoothDialogListener implements DialogInterface.OnClickListener {
    // 0 opens bluetooth, any other value cancels
    public final int clickType;
    /**
     * Fragment whose view model is read at click time, not at construction, so a model assigned
     * after this listener was built is still seen.
     */
    public final KeyboardPanelPreferenceFragment fragment;

    public KeyboardPanelBluetoothDialogListener(KeyboardPanelPreferenceFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int clickType = this.clickType;
        KeyboardPanelPreferenceFragment keyboardPanelPreferenceFragment = this.fragment;
        // clickType 0 runs the open path; every other value runs the cancel path.
        switch (clickType) {
            case 0: {
                int initialState = KeyboardPanelPreferenceFragment.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardPanelPreferenceFragment, "this$0");
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "open bluetooth click");
                KeyboardPanelViewModel keyboardPanelViewModel = keyboardPanelPreferenceFragment.mViewModel;
                // Kotlin's helper always throws UninitializedPropertyAccessException, so a
                // fragment whose view model was never assigned makes the click fail here, and the
                // throw null after it is never reached.
                if (keyboardPanelViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // Adapter states are grouped by the standard Android constants: 10 off, 13 turning
                // off and 16 BLE turning off count as off; 11 turning on and 14 BLE turning on
                // count as on the way; 12 on and 15 BLE on count as ready. Any other value falls
                // to default and only hides the dialog.
                int state = BluetoothAdapter.getDefaultAdapter().getState();
                androidx.window.embedding.b_2.r("enableBluetooth, current state = ", state,
                        "KeyboardPanelViewModel");
                MutableLiveData dialogShowing = keyboardPanelViewModel.connectRequest;
                // batteryLevel is the view model's connect-state LiveData (the panel observes it).
                MutableLiveData connectStatus = keyboardPanelViewModel.batteryLevel;
                // The value 1 is posted to connectStatus whenever a connection is started or
                // awaited below.
                Integer connecting = 1;
                switch (state) {
                    case 10:
                    case 13:
                    case 16:
                        IpeLog.logDebug("KeyboardPanelViewModel",
                                "enableBluetooth, bluetooth is off, turn it on and connect");
                        // Requests that the adapter be enabled and marks a connect as pending,
                        // since the pencil cannot be connected until the adapter reaches the on
                        // state.
                        PencilUtils.enableBluetooth();
                        keyboardPanelViewModel.pendingConnect = true;
                        dialogShowing.postValue(Boolean.FALSE);
                        connectStatus.postValue(connecting);
                        break;
                    case 11:
                    case 14:
                        IpeLog.logDebug("KeyboardPanelViewModel",
                                "enableBluetooth, bluetooth is turning on, wait to connect");
                        // The adapter is already powering up, so there is no enable call; only the
                        // pending flag and the connecting status are set, and the shared post
                        // after the switch hides the dialog.
                        keyboardPanelViewModel.pendingConnect = true;
                        connectStatus.postValue(connecting);
                        break;
                    case 12:
                    case 15: {
                        IpeLog.logDebug("KeyboardPanelViewModel",
                                "enableBluetooth, bluetooth is already on, connect now!");
                        IKeyboardPanelInterface keyboardPanelInterface = keyboardPanelViewModel.keyboardPanelInterface;
                        if (keyboardPanelInterface == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                            throw null;
                        }
                        String deviceAddress = keyboardPanelViewModel.address;
                        // Going by the log text, 1 means connecting and 2 means connected, and
                        // both leave things alone; 0 or 3 lead to a new connect; any other value
                        // leaves the case without action.
                        int connectState = keyboardPanelInterface.getConnectState(deviceAddress);
                        if (connectState == 1) {
                            IpeLog.logDebug("KeyboardPanelViewModel", "enableBluetooth, pencil is connecting, wait");
                            break;
                        }
                        if (connectState == 2) {
                            IpeLog.logDebug("KeyboardPanelViewModel", "enableBluetooth, pencil already connected!");
                            break;
                        }
                        if (connectState != 0 && connectState != 3) {
                            break;
                        }
                        IpeLog.logDebug("KeyboardPanelViewModel",
                                "enableBluetooth, pencil is disconnecting, or disconnected, connect again!");
                        // The interface is read and checked again before connect, with the same
                        // uninitialized-property failure if it is unset.
                        IKeyboardPanelInterface currentInterface = keyboardPanelViewModel.keyboardPanelInterface;
                        if (currentInterface == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                            throw null;
                        }
                        currentInterface.connect(deviceAddress);
                        connectStatus.postValue(connecting);
                        break;
                    }
                    default:
                        break;
                }
                // Runs after every adapter state, including the early breaks and default, so this
                // path hides the dialog unless an earlier step threw.
                dialogShowing.postValue(Boolean.FALSE);
                return;
            }
            default: {
                int initialState = KeyboardPanelPreferenceFragment.INITIAL_STATE;
                // The cancel path only checks the view model and hides the dialog; it leaves
                // pendingConnect and the connect status untouched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardPanelPreferenceFragment, "this$0");
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "cancel bluetooth click");
                KeyboardPanelViewModel keyboardPanelViewModel2 = keyboardPanelPreferenceFragment.mViewModel;
                if (keyboardPanelViewModel2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                IpeLog.logDebug("KeyboardPanelViewModel", "enableBluetooth");
                keyboardPanelViewModel2.connectRequest.postValue(Boolean.FALSE);
                return;
            }
        }
    }
}
