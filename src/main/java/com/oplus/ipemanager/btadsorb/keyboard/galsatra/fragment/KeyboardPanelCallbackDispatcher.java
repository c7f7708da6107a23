/*
 * Implements the keyboard panel callback stub and routes each callback to one of three view model
 * types, chosen once by viewModelKind. The same choice decides which cast is made, so a kind that
 * does not match the model passed in throws ClassCastException on its first callback. Each
 * callback logs, then posts to the model's LiveData either directly or through its update methods.
 * Some callbacks query the model's panel interface again for alias, connect state or charging
 * state. Kinds 0 and 1 take the same steps on differently named members, while the default kind
 * adds a connect-request reset and an address check on unbind.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import androidx.lifecycle.AndroidViewModel;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import app.ota.task.DebugLog;
import ipc.pencilpanel.KeyboardPanelCallbackStub;
import panel.viewmodel.KeyboardPanelViewModel;
import collections.m_2;
import ipe.keyboard.IpeLog;

public final class KeyboardPanelCallbackDispatcher extends KeyboardPanelCallbackStub {
    // 0: BtOnlyKeyboardGalsaTraViewModel, 1: KeyboardGalsaTraViewModel, otherwise KeyboardPanelViewModel
    public final int viewModelKind;
    /**
     * Held strongly for as long as the dispatcher lives. Every callback casts it according to
     * viewModelKind.
     */
    public final AndroidViewModel viewModel;

    public KeyboardPanelCallbackDispatcher(AndroidViewModel androidViewModel, int i10) {
        this.viewModelKind = i10;
        this.viewModel = androidViewModel;
        // Registers this stub under the callback descriptor, so a same-process lookup by that
        // descriptor returns this object itself.
        attachInterface(this, "com.oplus.ipemanager.pencilpanel.IKeyboardPanelCallback");
    }

    @Override
    public void onAliasChanged(String str) {
        // Kinds 0 and 1 ask the model's own getConnectState, which for kind 0 returns 0 when
        // unbound and so keeps the alias from being posted. The default kind asks its panel
        // interface directly and throws if that is unassigned.
        switch (this.viewModelKind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "newAlias");
                BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = (BtOnlyKeyboardGalsaTraViewModel) this.viewModel;
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "onAliasChanged: " + btOnlyKeyboardGalsaTraViewModel.aliasLive);
                // Example: if the service reports state 2, isKeyboardConnected returns true and
                // aliasLive receives the new alias. With state 1, the alias change is logged and
                // dropped.
                btOnlyKeyboardGalsaTraViewModel.updateAlias(str, BtOnlyKeyboardGalsaTraViewModel.isKeyboardConnected(btOnlyKeyboardGalsaTraViewModel.getConnectState()));
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "newAlias");
                KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = (KeyboardGalsaTraViewModel) this.viewModel;
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "onAliasChanged: " + keyboardGalsaTraViewModel.aliasLiveData);
                keyboardGalsaTraViewModel.updateAlias(str, KeyboardGalsaTraViewModel.isKeyboardConnected(keyboardGalsaTraViewModel.getConnectState()));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "newAlias");
                KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.viewModel;
                IpeLog.logDebug("KeyboardPanelViewModel", "onAliasChanged: " + keyboardPanelViewModel.alias);
                IKeyboardPanelInterface iKeyboardPanelInterface = keyboardPanelViewModel.keyboardPanelInterface;
                if (iKeyboardPanelInterface != null) {
                    keyboardPanelViewModel.updateAlias(str, KeyboardPanelViewModel.isKeyboardConnected(iKeyboardPanelInterface.getConnectState(keyboardPanelViewModel.address)));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                    throw null;
                }
        }
    }

    @Override
    public void onBatteryLevel(int i10) {
        // Kind 0 posts the level to batteryLive, which getBatteryLevel falls back on. Kind 1 posts
        // it to pairingStateLiveData and the default kind to connectState. Any int, including -1,
        // passes through unchanged.
        switch (this.viewModelKind) {
            case 0:
                b_2.r("onBatteryLevel: ", i10, "BtOnlyKeyboardGalsaTraViewModel");
                BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = (BtOnlyKeyboardGalsaTraViewModel) this.viewModel;
                btOnlyKeyboardGalsaTraViewModel.getClass();
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateBatteryLevel: " + i10);
                btOnlyKeyboardGalsaTraViewModel.batteryLive.postValue(Integer.valueOf(i10));
                return;
            case 1:
                b_2.r("onBatteryLevel: ", i10, "KeyboardGalsaTraViewModel");
                KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = (KeyboardGalsaTraViewModel) this.viewModel;
                keyboardGalsaTraViewModel.getClass();
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "updateBatteryLevel: " + i10);
                keyboardGalsaTraViewModel.pairingStateLiveData.postValue(Integer.valueOf(i10));
                return;
            default:
                b_2.r("onBatteryLevel: ", i10, "KeyboardPanelViewModel");
                KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.viewModel;
                keyboardPanelViewModel.getClass();
                IpeLog.logDebug("KeyboardPanelViewModel", "updateBatteryLevel: " + i10);
                keyboardPanelViewModel.connectState.postValue(Integer.valueOf(i10));
                return;
        }
    }

    @Override
    public void onChargingState(boolean z10) {
        // Every kind hands the flag to the model's updateChargingState. For kind 0 that posts it
        // to chargingLive with no further check.
        switch (this.viewModelKind) {
            case 0:
                DebugLog.logBoolean("onChargingState: ", z10, "BtOnlyKeyboardGalsaTraViewModel");
                ((BtOnlyKeyboardGalsaTraViewModel) this.viewModel).updateChargingState(z10);
                return;
            case 1:
                DebugLog.logBoolean("onChargingState: ", z10, "KeyboardGalsaTraViewModel");
                ((KeyboardGalsaTraViewModel) this.viewModel).updateChargingState(z10);
                return;
            default:
                DebugLog.logBoolean("onChargingState: ", z10, "KeyboardPanelViewModel");
                ((KeyboardPanelViewModel) this.viewModel).updateChargingState(z10);
                return;
        }
    }

    @Override
    public void onConnectState(int i10) {
        // For kind 0, a pending connect drops the whole report. Connect state, alias and charging
        // all stay as they were until the flag is cleared and a later report arrives.
        switch (this.viewModelKind) {
            case 0:
                b_2.r("onConnectState: ", i10, "BtOnlyKeyboardGalsaTraViewModel");
                BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = (BtOnlyKeyboardGalsaTraViewModel) this.viewModel;
                if (btOnlyKeyboardGalsaTraViewModel.pendingConnect) {
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "pending connect, ignore");
                    return;
                }
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateStates, state: " + i10);
                // The state is mapped through updateConnectState first, while the alias check just
                // below uses the raw state. So with previous state 1 and input 0, the view sees 6
                // and the alias is not posted.
                btOnlyKeyboardGalsaTraViewModel.updateConnectState(i10);
                IKeyboardPanelInterface iKeyboardPanelInterface = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                if (iKeyboardPanelInterface == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                String alias = iKeyboardPanelInterface.getAlias(btOnlyKeyboardGalsaTraViewModel.address);
                // Throws if the service returns a null alias, before any alias or charging update
                // is posted.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias, "getAlias(...)");
                btOnlyKeyboardGalsaTraViewModel.updateAlias(alias, BtOnlyKeyboardGalsaTraViewModel.isKeyboardConnected(i10));
                IKeyboardPanelInterface iKeyboardPanelInterface2 = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                if (iKeyboardPanelInterface2 != null) {
                    // The charging state is read fresh from the service on every connection
                    // report, not left to a separate onChargingState callback.
                    btOnlyKeyboardGalsaTraViewModel.updateChargingState(iKeyboardPanelInterface2.getChargingState(btOnlyKeyboardGalsaTraViewModel.address));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
            case 1:
                b_2.r("onConnectState: ", i10, "KeyboardGalsaTraViewModel");
                KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = (KeyboardGalsaTraViewModel) this.viewModel;
                // Kind 1 checks the model's foreground flag, the same flag its Bluetooth state
                // receiver checks and clears. It then reads alias and charging state using
                // deviceAlias as the key.
                if (keyboardGalsaTraViewModel.foreground) {
                    IpeLog.logDebug("KeyboardGalsaTraViewModel", "pending connect, ignore");
                    return;
                }
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "updateStates, state: " + i10);
                keyboardGalsaTraViewModel.updateConnectState(i10);
                IKeyboardPanelInterface iKeyboardPanelInterface3 = keyboardGalsaTraViewModel.galsaTraInterface;
                if (iKeyboardPanelInterface3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                String alias2 = iKeyboardPanelInterface3.getAlias(keyboardGalsaTraViewModel.deviceAlias);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias2, "getAlias(...)");
                keyboardGalsaTraViewModel.updateAlias(alias2, KeyboardGalsaTraViewModel.isKeyboardConnected(i10));
                IKeyboardPanelInterface iKeyboardPanelInterface4 = keyboardGalsaTraViewModel.galsaTraInterface;
                if (iKeyboardPanelInterface4 != null) {
                    keyboardGalsaTraViewModel.updateChargingState(iKeyboardPanelInterface4.getChargingState(keyboardGalsaTraViewModel.deviceAlias));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
            default:
                b_2.r("onConnectState: ", i10, "KeyboardPanelViewModel");
                KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.viewModel;
                // The default kind posts the raw state straight to batteryLevel, with no mapping
                // against a previous value and no check for repeats.
                if (keyboardPanelViewModel.foreground) {
                    IpeLog.logDebug("KeyboardPanelViewModel", "pending connect, ignore");
                    return;
                }
                IpeLog.logDebug("KeyboardPanelViewModel", "updateStates, state: " + i10);
                IpeLog.logDebug("KeyboardPanelViewModel", "updateConnectState: " + i10);
                keyboardPanelViewModel.batteryLevel.postValue(Integer.valueOf(i10));
                IKeyboardPanelInterface iKeyboardPanelInterface5 = keyboardPanelViewModel.keyboardPanelInterface;
                if (iKeyboardPanelInterface5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                    throw null;
                }
                String address = keyboardPanelViewModel.address;
                String alias3 = iKeyboardPanelInterface5.getAlias(address);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias3, "getAlias(...)");
                keyboardPanelViewModel.updateAlias(alias3, KeyboardPanelViewModel.isKeyboardConnected(i10));
                IKeyboardPanelInterface iKeyboardPanelInterface6 = keyboardPanelViewModel.keyboardPanelInterface;
                if (iKeyboardPanelInterface6 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                    throw null;
                }
                keyboardPanelViewModel.updateChargingState(iKeyboardPanelInterface6.getChargingState(address));
                // Only state 2 posts false to connectRequest. Every other state leaves
                // connectRequest unchanged.
                if (i10 == 2) {
                    keyboardPanelViewModel.connectRequest.postValue(Boolean.FALSE);
                    return;
                }
                return;
        }
    }

    @Override
    public void onUnbindDevice(String str) {
        // Kinds 0 and 1 only log. All three kinds log under the KeyboardPanelViewModel tag.
        switch (this.viewModelKind) {
            case 0:
                b_2.s("onUnbindDevice, mac = ", m_2.t0(str), "KeyboardPanelViewModel");
                return;
            case 1:
                b_2.s("onUnbindDevice, mac = ", m_2.t0(str), "KeyboardPanelViewModel");
                return;
            default:
                b_2.s("onUnbindDevice, mac = ", m_2.t0(str), "KeyboardPanelViewModel");
                KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.viewModel;
                // areEqual is null-safe, so a null mac matches only a null address. A match posts
                // true to deviceInfo, and a mismatch does nothing.
                if (kotlin.jvm.internal.Intrinsics.areEqual(str, keyboardPanelViewModel.address)) {
                    keyboardPanelViewModel.deviceInfo.postValue(Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}
