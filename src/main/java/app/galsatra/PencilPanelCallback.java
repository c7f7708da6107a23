/*
 * Receives the pencil service's callback events as a Binder stub and writes each event into the
 * matching view model. Every method switches on type: 0 updates a GalsaTraViewModel, any other
 * value a PencilPanelViewModel, and several events are only logged for type 0. Values are
 * published mostly with postValue, so the calls can come from a thread other than the main one.
 * onConnectState is the main path: unless a connect is pending, it publishes the state, refreshes
 * alias and charging state from the service, and finally records the state as preConnectState.
 */
package app.galsatra;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import androidx.window.embedding.b_2;

import app.ota.task.DebugLog;

import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import ipc.pencilpanel.PencilPanelCallbackStub;

import ipe.keyboard.IpeLog;

import collections.m_2;

import panel.viewmodel.PencilPanelViewModel;

/**
 * Type 0 serves a GalsaTraViewModel and any other type a PencilPanelViewModel. The view
 * model passed in must match its type, or every callback's cast throws ClassCastException.
 */
public final class PencilPanelCallback extends PencilPanelCallbackStub {
    public final int type;
    public final AndroidViewModel viewModel;

    public PencilPanelCallback(AndroidViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
        // Registers this object under the callback descriptor, so a same-process
        // queryLocalInterface call returns it directly instead of a proxy.
        attachInterface(this, "com.oplus.ipemanager.pencilpanel.IPencilPanelCallback");
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onAliasChanged(String newAlias) {
        switch (this.type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newAlias, "newAlias");
                GalsaTraViewModel galsaTraViewModel = (GalsaTraViewModel) this.viewModel;
                IpeLog.logDebug("GalsaTraViewModel", "onAliasChanged: " + galsaTraViewModel.aliasLiveData);
                // getConnectState returns 0 while the interface is unset, so the alias then counts
                // as disconnected and updateAlias drops it.
                galsaTraViewModel.updateAlias(newAlias, GalsaTraViewModel.isPencilConnect(galsaTraViewModel.getConnectState()));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newAlias, "newAlias");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                IpeLog.logDebug("PencilPanelViewModel", "onAliasChanged: " + pencilPanelViewModel.aliasLiveData);
                // The interface is read from LiveData; when none has been set the alias change is
                // ignored.
                IPencilPanelInterface myPanelInterface = (IPencilPanelInterface) pencilPanelViewModel.pencilPanelInterface.getValue();
                if (myPanelInterface != null) {
                    pencilPanelViewModel.updateAlias(newAlias, PencilPanelViewModel.isPencilConnected(myPanelInterface.getConnectState(pencilPanelViewModel.address)));
                    return;
                }
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onBatteryLevel(int level) {
        switch (this.type) {
            case 0:
                b_2.r("onBatteryLevel: ", level, "GalsaTraViewModel");
                GalsaTraViewModel galsaTraViewModel = (GalsaTraViewModel) this.viewModel;
                IpeLog.logDebug("GalsaTraViewModel", "updateBatteryLevel: " + level);
                // The level is posted unchanged with no range check, so observers see -1 until the
                // first report.
                galsaTraViewModel.batteryLiveData.postValue(Integer.valueOf(level));
                return;
            default:
                b_2.r("onBatteryLevel: ", level, "PencilPanelViewModel");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                IpeLog.logDebug("PencilPanelViewModel", "updateBatteryLevel: " + level);
                pencilPanelViewModel.batteryLevel.postValue(Integer.valueOf(level));
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onChargingState(boolean charging) {
        switch (this.type) {
            case 0:
                DebugLog.logWithBoolean("onChargingState: ", charging, "GalsaTraViewModel");
                ((GalsaTraViewModel) this.viewModel).updateChargingState(charging);
                return;
            default:
                DebugLog.logWithBoolean("onChargingState: ", charging, "PencilPanelViewModel");
                ((PencilPanelViewModel) this.viewModel).updateChargingState(charging);
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onConnectState(int state) {
        switch (this.type) {
            case 0:
                b_2.r("onConnectState: ", state, "GalsaTraViewModel");
                GalsaTraViewModel galsaTraViewModel = (GalsaTraViewModel) this.viewModel;
                // A pending connect drops the whole update, so preConnectState also keeps its old
                // value.
                if (galsaTraViewModel.pendingConnect) {
                    IpeLog.logDebug("GalsaTraViewModel", "pending connect, ignore");
                    return;
                }
                IpeLog.logDebug("GalsaTraViewModel", "updateStates, state: " + state);
                // The state is published before the alias, so the alias check below already uses
                // the new state.
                galsaTraViewModel.updateConnectState(state);
                // Only IllegalArgumentException from getAlias is caught; the charging refresh
                // after it still runs, while any other exception leaves this method early.
                try {
                    IPencilPanelInterface aliasInterface = galsaTraViewModel.galsaTraInterface;
                    if (aliasInterface == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    String alias = aliasInterface.getAlias(galsaTraViewModel.macAddress);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias, "getAlias(...)");
                    galsaTraViewModel.updateAlias(alias, GalsaTraViewModel.isPencilConnect(state));
                } catch (IllegalArgumentException e) {
                    b_2.y("initStates: invalid macAddress: ", galsaTraViewModel.macAddress, "GalsaTraViewModel");
                }
                IPencilPanelInterface chargingInterface = galsaTraViewModel.galsaTraInterface;
                if (chargingInterface == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                galsaTraViewModel.updateChargingState(chargingInterface.getChargingState(galsaTraViewModel.macAddress));
                ((GalsaTraViewModel) this.viewModel).preConnectState = state;
                return;
            default:
                b_2.r("onConnectState: ", state, "PencilPanelViewModel");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                if (pencilPanelViewModel.pendingConnect) {
                    IpeLog.logDebug("PencilPanelViewModel", "pending connect, ignore");
                    return;
                }
                IpeLog.logDebug("PencilPanelViewModel", "updateStates, state: " + state);
                IpeLog.logDebug("PencilPanelViewModel", "updateConnectState: " + state);
                // Unlike the type 0 path, this branch always posts, whatever thread it runs on.
                pencilPanelViewModel.connectStateLive.postValue(Integer.valueOf(state));
                LiveData panelInterfaceLiveData = pencilPanelViewModel.pencilPanelInterface;
                IPencilPanelInterface panelInterface = (IPencilPanelInterface) panelInterfaceLiveData.getValue();
                String macAddress = pencilPanelViewModel.address;
                if (panelInterface != null) {
                    String panelAlias = panelInterface.getAlias(macAddress);
                    // A null alias from the service is skipped, so the previous alias stays.
                    if (panelAlias != null) {
                        pencilPanelViewModel.updateAlias(panelAlias, PencilPanelViewModel.isPencilConnected(state));
                    }
                }
                IPencilPanelInterface panelChargingInterface = (IPencilPanelInterface) panelInterfaceLiveData.getValue();
                if (panelChargingInterface != null) {
                    pencilPanelViewModel.updateChargingState(panelChargingInterface.getChargingState(macAddress));
                }
                // Reaching state 2 resets connectRequest to false; other states leave it as it
                // was.
                if (state == 2) {
                    pencilPanelViewModel.connectRequest.postValue(Boolean.FALSE);
                }
                ((PencilPanelViewModel) this.viewModel).preConnectState = state;
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onPencilPresentChanged(String str) {
        switch (this.type) {
            case 0:
                // Type 0 only logs; its presentLiveData is not changed by this event.
                b_2.s("onPencilPresentChanged present=", str, "GalsaTraViewModel");
                return;
            default:
                IpeLog.logDebug("PencilPanelViewModel", "onPencilPresentChanged present=" + str);
                // The value counts as present only when it equals "1"; null or any other string
                // posts false to leftState.
                boolean present = true;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(str, "1") && !kotlin.jvm.internal.Intrinsics.areEqual(str, "1")) {
                    present = false;
                }
                ((PencilPanelViewModel) this.viewModel).leftState.postValue(Boolean.valueOf(present));
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onRingStartSuccess() {
        switch (this.type) {
            case 0:
                IpeLog.logDebug("GalsaTraViewModel", "onRingStartSuccess");
                return;
            default:
                IpeLog.logDebug("PencilPanelViewModel", "onRingStartSuccess");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                // A successful ring start sets the mute state to true and the ringing state to
                // false.
                pencilPanelViewModel.updateMuteState(true);
                pencilPanelViewModel.updateRingingState(false);
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onRingWriteFailed() {
        switch (this.type) {
            case 0:
                IpeLog.logDebug("GalsaTraViewModel", "onRingWriteFailed");
                return;
            default:
                IpeLog.logError("PencilPanelViewModel", "onRingWriteFailed");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                // A failed ring write sets both the mute state and the ringing state to false.
                pencilPanelViewModel.updateMuteState(false);
                pencilPanelViewModel.updateRingingState(false);
                return;
        }
    }

    @Override // ipc.pencilpanel.PencilPanelCallbackStub, com.oplus.ipemanager.pencilpanel.IPencilPanelCallback
    public final void onUnbindDevice(String str) {
        switch (this.type) {
            case 0:
                IpeLog.logDebug("GalsaTraViewModel", "onUnbindDevice");
                return;
            default:
                b_2.s("onUnbindDevice, mac = ", m_2.t0(str), "PencilPanelViewModel");
                PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.viewModel;
                // Events for other addresses are ignored; only the view model's own address posts
                // true to unbindLiveData.
                if (kotlin.jvm.internal.Intrinsics.areEqual(pencilPanelViewModel.address, str)) {
                    pencilPanelViewModel.unbindLiveData.postValue(Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}
