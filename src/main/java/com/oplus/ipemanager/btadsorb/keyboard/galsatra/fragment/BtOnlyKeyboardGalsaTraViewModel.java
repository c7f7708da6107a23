/*
 * Holds the UI state for one Bluetooth keyboard, identified by its address, as LiveData that a
 * view observes: alias, charging flag, battery level, mapped connection state, an init flag and a
 * finish request. Commands and queries go to the IKeyboardPanelInterface in panelInterface.
 * panelCallback, a KeyboardPanelCallbackDispatcher of kind 0, feeds service events back into
 * updateAlias, updateChargingState, updateConnectState and batteryLive. connect, getBatteryLevel,
 * getConnectState, notifyDialogDismissedByUser and onActivityLifeCycleChanged treat a null
 * panelInterface as unbound and fall back, while getAlias throws. onCleared tears down the session
 * held in bound, panelInterface, deathRecipient, panelCallback and serviceConnection.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.app.Application;
import android.os.IInterface;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import app.galsatra.ViewModelDeathRecipient;
import landeto.ServiceConnectionDispatcher;
import app.ota.task.DebugLog;
import collections.m_2;
import ipe.keyboard.IpeLog;

import java.lang.ref.WeakReference;

public final class BtOnlyKeyboardGalsaTraViewModel extends AndroidViewModel {
    /**
     * The per-keyboard calls into panelInterface pass this address. It is taken from the factory
     * without a null check.
     */
    public String address;
    public final MutableLiveData<String> aliasLive;
    public boolean bound;
    /**
     * Holds the last raw state given to updateConnectState, starting at 0. Comparisons use this
     * raw value, while connectStateLive carries the mapped one.
     */
    public int connectState;
    public final MutableLiveData<Integer> connectStateLive;
    public final ViewModelDeathRecipient deathRecipient;
    public final MutableLiveData<Boolean> initFlagLive;
    public final MutableLiveData<Boolean> chargingLive;
    /**
     * Starts at -1, which getBatteryLevel also returns when nothing is bound and this holds no
     * value.
     */
    public final MutableLiveData<Integer> batteryLive;
    /**
     * This is null until assigned. Each method below checks it before calling into the service.
     */
    public IKeyboardPanelInterface panelInterface;
    public final KeyboardPanelCallbackDispatcher panelCallback;
    /**
     * While true, the dispatcher drops onConnectState reports and the Bluetooth state receiver
     * waits to start the connection. The receiver clears it on any adapter state other than
     * turning-on.
     */
    public boolean pendingConnect;
    public final ServiceConnectionDispatcher serviceConnection;
    /**
     * The weak reference is cleared and dropped in onCleared, so the model no longer points at the
     * view afterwards.
     */
    public WeakReference viewRef;
    /** Set to true when the panel is to close; the activity finishes on it. */
    public final MutableLiveData<Boolean> finishActivityLive = new MutableLiveData<>(Boolean.FALSE);

    public BtOnlyKeyboardGalsaTraViewModel(Application application, String str) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.address = str;
        this.aliasLive = new MutableLiveData("");
        Boolean bool = Boolean.FALSE;
        this.chargingLive = new MutableLiveData(bool);
        this.batteryLive = new MutableLiveData(-1);
        this.connectStateLive = new MutableLiveData(0);
        new MutableLiveData(bool);
        this.initFlagLive = new MutableLiveData(bool);
        this.deathRecipient = new ViewModelDeathRecipient(1);
        this.panelCallback = new KeyboardPanelCallbackDispatcher(this, 0);
        this.serviceConnection = new ServiceConnectionDispatcher(this, 5);
        new BtOnlyKeyboardGalsaTraViewModel$bluetoothStateReceiver$1(this);
    }

    /**
     * Only state 2 counts as connected. Callers use the result to decide whether an alias change
     * is posted.
     */
    public static boolean isKeyboardConnected(int i10) {
        b_2.r("isKeyboardConnected, state: ", i10, "BtOnlyKeyboardGalsaTraViewModel");
        return i10 == 2;
    }

    /**
     * A disconnected keyboard's alias change is logged and dropped, leaving aliasLive at its last
     * value.
     */
    public final void updateAlias(String str, boolean z10) {
        if (z10) {
            IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateAlias, newAlias: " + str + ", connect: " + z10);
            this.aliasLive.postValue(str);
            return;
        }
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateAlias, disconnect, ignore");
    }

    public final void updateChargingState(boolean z10) {
        DebugLog.logBoolean("updateChargingState: ", z10, "BtOnlyKeyboardGalsaTraViewModel");
        this.chargingLive.postValue(Boolean.valueOf(z10));
    }

    /**
     * Maps a raw state from the service onto connectStateLive using the previous raw state, so the
     * same input can show differently. With connectState 1, an input of 0 posts 6, but with
     * connectState 2 it posts 0. Input 3 posts 6 only after 1, and input 6 posts 6 only after 1 or
     * 5, otherwise 0. Every other input is posted as is, and a repeated state posts nothing.
     */
    public final void updateConnectState(int i10) {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateConnectState preConnectState: " + this.connectState + " newState: " + i10);
        int i11 = this.connectState;
        if (i11 == i10) {
            IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "updateConnectState state not change");
            return;
        }
        MutableLiveData mutableLiveData = this.connectStateLive;
        if (i10 == 0) {
            if (i11 == 1) {
                mutableLiveData.postValue(6);
            } else {
                mutableLiveData.postValue(0);
            }
        } else if (i10 == 3) {
            if (i11 == 1) {
                mutableLiveData.postValue(6);
            } else {
                mutableLiveData.postValue(3);
            }
        } else if (i10 == 6) {
            if (i11 == 1 || i11 == 5) {
                mutableLiveData.postValue(6);
            } else {
                mutableLiveData.postValue(0);
            }
        } else {
            mutableLiveData.postValue(Integer.valueOf(i10));
        }
        // Stores the raw input, not the posted value, so the next call compares against what the
        // service reported. For example, after 1 then 0 this holds 0 while the view shows 6.
        this.connectState = i10;
    }

    /**
     * When nothing is bound this only logs, so the request is lost rather than queued for later.
     */
    public final void connect() {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "connect");
        if (this.panelInterface == null) {
            IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return;
        }
        IKeyboardPanelInterface iKeyboardPanelInterface = this.panelInterface;
        if (iKeyboardPanelInterface != null) {
            iKeyboardPanelInterface.connect(this.address);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
            throw null;
        }
    }

    /** The battery level of the keyboard: asked from the service once it is bound, else the last one posted. */
    public final int getBatteryLevel() {
        // Because postValue only delivers on the main thread, getValue may not yet return a level
        // that was posted a moment ago. A null value falls back to -1.
        if (this.panelInterface == null) {
            Integer level = this.batteryLive.getValue();
            return level != null ? level : -1;
        }
        return this.panelInterface.getBatteryLevel(this.address);
    }

    /** The user closed the panel: the pending connection to this keyboard is dropped. */
    public final void notifyDialogDismissedByUser() {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "notifyDialogDismissedByUser");
        if (this.panelInterface == null) {
            IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return;
        }
        // Skipped when unbound, so a dismissal before binding never reaches the service.
        this.panelInterface.removeConnect(this.address);
    }

    public final void onActivityLifeCycleChanged(boolean z10) {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "onActivityLifeCycleChanged");
        if (this.panelInterface == null) {
            IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return;
        }
        // The flag goes to the service as is, and nothing here records it locally.
        this.panelInterface.foregroundChanged(z10);
    }

    /**
     * Unlike the other queries, this throws UninitializedPropertyAccessException when no interface
     * is assigned. The dispatcher reaches it through onAliasChanged only for kinds that have
     * bound.
     */
    public final String getAlias() {
        IKeyboardPanelInterface iKeyboardPanelInterface = this.panelInterface;
        if (iKeyboardPanelInterface != null) {
            String alias2 = iKeyboardPanelInterface.getAlias(this.address);
            b_2.s("getAlias = ", alias2, "BtOnlyKeyboardGalsaTraViewModel");
            return alias2;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
        throw null;
    }

    /**
     * Returns 0 when unbound, which isKeyboardConnected reads as not connected. When bound, it
     * asks the service for the current state of address instead of reading the cached connectState
     * field.
     */
    public final int getConnectState() {
        if (this.panelInterface == null) {
            IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return 0;
        }
        IKeyboardPanelInterface iKeyboardPanelInterface = this.panelInterface;
        if (iKeyboardPanelInterface != null) {
            int connectState2 = iKeyboardPanelInterface.getConnectState(this.address);
            b_2.r("getConnectState connectState = ", connectState2, "BtOnlyKeyboardGalsaTraViewModel");
            return connectState2;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
        throw null;
    }

    @Override
    public void onCleared() {
        IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "onCleared");
        super.onCleared();
        // The view reference is cleared before any service teardown, so it is dropped even if a
        // later step throws.
        WeakReference weakReference = this.viewRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.viewRef = null;
        // Only a bound model unbinds, and the cast requires the application object to be an
        // IPeApplication. unbindService runs whenever bound was true, even if no interface was
        // ever assigned.
        if (this.bound) {
            IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "unbindCoreService");
            // Cleared before the teardown calls, so a second call takes the error branch instead
            // of unbinding again.
            this.bound = false;
            if (this.panelInterface != null) {
                IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "galsaTraInterface has initialized");
                IInterface iInterface = this.panelInterface;
                if (iInterface != null) {
                    // Unlinking the death recipient and unregistering panelCallback both need the
                    // interface's binder, so they run only when panelInterface was assigned.
                    iInterface.asBinder().unlinkToDeath(this.deathRecipient, 0);
                    IKeyboardPanelInterface iKeyboardPanelInterface = this.panelInterface;
                    if (iKeyboardPanelInterface != null) {
                        iKeyboardPanelInterface.unregisterKeyboardPanelCallback(this.panelCallback);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
            }
            ((IPeApplication) getApplication()).unbindService(this.serviceConnection);
            return;
        }
        IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "unbindCoreService, service is not bound!");
    }
}
