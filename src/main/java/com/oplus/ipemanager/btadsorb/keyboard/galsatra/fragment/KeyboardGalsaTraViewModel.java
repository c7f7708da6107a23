/*
 * Keeps the connection state of one keyboard, identified by the alias string given at
 * construction. It talks to a remote IKeyboardPanelInterface for connect, alias lookup, connect
 * state and foreground changes, passing that alias each time. Results reach observers through
 * MutableLiveData via postValue, so updates can arrive from any thread. updateConnectState remaps
 * each raw state against the previous raw one before posting it. onCleared tears down in order: it
 * drops the view reference, then, if bound, unlinks the death recipient, unregisters the panel
 * callback and unbinds the service connection.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IInterface;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import java.lang.ref.WeakReference;

import app.galsatra.ViewModelDeathRecipient;
import ipe.keyboard.IpeLog;
import androidx.window.embedding.b_2;
import landeto.ServiceConnectionDispatcher;

public final class KeyboardGalsaTraViewModel extends AndroidViewModel {
    public final MutableLiveData<String> aliasLiveData;
    public final MutableLiveData<Boolean> chargingLiveData;
    /**
     * Null until assigned; connect, getConnectState and onActivityLifecycleChanged log an error
     * when it is null, while getAlias throws.
     */
    public IKeyboardPanelInterface galsaTraInterface;
    public String deviceAlias;
    public final ServiceConnectionDispatcher serviceConnection;
    /**
     * onCleared unbinds only while this is true, and clears it before unbinding.
     */
    public boolean serviceBound;
    public boolean serviceConnected;
    /** A connect waits for Bluetooth to come on (set by the panel callback, read by the Bluetooth receiver). */
    public boolean foreground;
    /**
     * The last raw state passed to updateConnectState, not the posted one; after
     * updateConnectState(3) with a previous 1, 6 is posted but 3 is stored.
     */
    public int preConnectState = 0;
    public final MutableLiveData<Integer> pairingStateLiveData = new MutableLiveData<>(-1);
    /**
     * Starts at 0 and holds the remapped state, which the animation end listener reads with
     * getValue.
     */
    public final MutableLiveData<Integer> connectStateLiveData = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> connectingLiveData = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> connectedLiveData = new MutableLiveData<>(Boolean.FALSE);
    public final ViewModelDeathRecipient deathRecipient = new ViewModelDeathRecipient(2);
    public WeakReference viewRef;
    /**
     * Passes this model to the dispatcher with the int 1; onCleared unregisters it from the remote
     * interface.
     */
    public final KeyboardPanelCallbackDispatcher panelCallback = new KeyboardPanelCallbackDispatcher(this, 1);

    public KeyboardGalsaTraViewModel(Application application, String str) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.deviceAlias = str;
        // The alias LiveData starts empty rather than with the constructor's alias; only
        // updateAlias fills it.
        this.aliasLiveData = new MutableLiveData("");
        Boolean bool = Boolean.FALSE;
        this.chargingLiveData = new MutableLiveData(bool);
        this.serviceConnection = new ServiceConnectionDispatcher(this, 6);
        // The Bluetooth state receiver is created here but never kept or registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = KeyboardGalsaTraViewModel.this;
                    // The action string equals BluetoothAdapter.ACTION_STATE_CHANGED; the posted
                    // value comes from querying Bluetooth at that moment, not from the intent's
                    // extras.
                    if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                        keyboardGalsaTraViewModel.connectedLiveData.postValue(Boolean.valueOf(PencilUtils.isBluetoothEnabled()));
                    }
                }
            }
        };
    }

    /**
     * Only state 2 counts as connected, so for example 6 gives false. The state is logged first.
     */
    public static boolean isKeyboardConnected(int i) {
        androidx.window.embedding.b_2.r("isKeyboardConnected, state: ", i, "KeyboardGalsaTraViewModel");
        return i == 2;
    }

    /**
     * A null interface only logs an error, and no connect is attempted.
     */
    public final void connect() {
        IpeLog.logDebug("KeyboardGalsaTraViewModel", "connect");
        IKeyboardPanelInterface iKeyboardPanelInterface = this.galsaTraInterface;
        if (iKeyboardPanelInterface == null) {
            IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return;
        }
        if (iKeyboardPanelInterface != null) {
            iKeyboardPanelInterface.connect(this.deviceAlias);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
            throw null;
        }
    }

    /**
     * Returns whatever the remote call gives, null included, after logging it; a null interface
     * throws UninitializedPropertyAccessException instead of logging.
     */
    public final String getAlias() {
        IKeyboardPanelInterface iKeyboardPanelInterface = this.galsaTraInterface;
        String str = null;
        if (iKeyboardPanelInterface != null) {
            str = iKeyboardPanelInterface.getAlias(this.deviceAlias);
            androidx.window.embedding.b_2.s("getAlias = ", str, "KeyboardGalsaTraViewModel");
            return str;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
        throw null;
    }

    /**
     * Returns 0 when the interface is null, the same value connectStateLiveData starts with;
     * otherwise returns the remote state for deviceAlias.
     */
    public final int getConnectState() {
        IKeyboardPanelInterface iKeyboardPanelInterface = this.galsaTraInterface;
        if (iKeyboardPanelInterface == null) {
            IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
            return 0;
        }
        if (iKeyboardPanelInterface == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
            throw null;
        }
        int connectState = iKeyboardPanelInterface.getConnectState(this.deviceAlias);
        androidx.window.embedding.b_2.r("getConnectState connectState = ", connectState, "KeyboardGalsaTraViewModel");
        return connectState;
    }

    /**
     * Forwards the foreground flag to the remote interface; with no interface it only logs.
     */
    public final void onActivityLifecycleChanged(boolean z) {
        IpeLog.logDebug("KeyboardGalsaTraViewModel", "onActivityLifeCycleChanged");
        IKeyboardPanelInterface iKeyboardPanelInterface = this.galsaTraInterface;
        if (iKeyboardPanelInterface == null) {
            IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraInterface is not initialized");
        } else {
            iKeyboardPanelInterface.foregroundChanged(z);
        }
    }

    /**
     * Posts the new alias only when z is true; a false z leaves aliasLiveData unchanged and logs.
     */
    public final void updateAlias(String str, boolean z) {
        if (z) {
            IpeLog.logDebug("KeyboardGalsaTraViewModel", "updateAlias, newAlias: " + str + ", connect: " + z);
            this.aliasLiveData.postValue(str);
            return;
        }
        IpeLog.logDebug("KeyboardGalsaTraViewModel", "updateAlias, disconnect, ignore");
    }

    /**
     * postValue lets this be called off the main thread; observers get the flag on the main
     * thread.
     */
    public final void updateChargingState(boolean z) {
        b_2.s("updateChargingState: ", String.valueOf(z), "KeyboardGalsaTraViewModel");
        this.chargingLiveData.postValue(Boolean.valueOf(z));
    }

    /**
     * Remaps before posting: 0 becomes 6 after a previous 1, else 0; 3 becomes 6 after a previous
     * 1, else 3; 6 stays 6 after a previous 1 or 5, else becomes 0; any other value is posted as
     * is. For example, raw 1 then 0 posts 1 then 6.
     */
    public final void updateConnectState(int i) {
        IpeLog.logDebug("KeyboardGalsaTraViewModel", "updateConnectState preConnectState: " + this.preConnectState + " newState: " + i);
        MutableLiveData mutableLiveData = this.connectStateLiveData;
        if (i != 0) {
            if (i == 3) {
                if (this.preConnectState == 1) {
                    mutableLiveData.postValue(6);
                } else {
                    mutableLiveData.postValue(3);
                }
            } else if (i != 6) {
                mutableLiveData.postValue(Integer.valueOf(i));
            } else {
                int i2 = this.preConnectState;
                if (i2 != 1 && i2 != 5) {
                    mutableLiveData.postValue(0);
                } else {
                    mutableLiveData.postValue(6);
                }
            }
        } else if (this.preConnectState == 1) {
            mutableLiveData.postValue(6);
        } else {
            mutableLiveData.postValue(0);
        }
        // Stored after posting, so each call compares against the raw input of the call before.
        this.preConnectState = i;
    }

    @Override
    public final void onCleared() {
        IpeLog.logDebug("KeyboardGalsaTraViewModel", "onCleared");
        super.onCleared();
        WeakReference weakReference = this.viewRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.viewRef = null;
        // Without a bound service only an error is logged, and the remote interface is left alone.
        if (this.serviceBound) {
            IpeLog.logDebug("KeyboardGalsaTraViewModel", "unbindCoreService");
            this.serviceBound = false;
            // Runs only when an interface was set; with none, the method goes straight to
            // unbinding.
            if (this.galsaTraInterface != null) {
                IpeLog.logDebug("KeyboardGalsaTraViewModel", "galsaTraInterface has initialized");
                IInterface iInterface = this.galsaTraInterface;
                if (iInterface != null) {
                    iInterface.asBinder().unlinkToDeath(this.deathRecipient, 0);
                    IKeyboardPanelInterface iKeyboardPanelInterface = this.galsaTraInterface;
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
        IpeLog.logError("KeyboardGalsaTraViewModel", "unbindCoreService, service is not bound!");
    }
}
