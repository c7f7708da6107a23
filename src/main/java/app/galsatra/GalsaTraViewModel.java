package app.galsatra;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.window.embedding.b_2;

import app.ota.task.DebugLog;

import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraCallback;
import com.oplus.ipemanager.btadsorb.galsatra.viewmodel.GalsaTraViewModel$bluetoothStateReceiver$1;
import com.oplus.ipemanager.btadsorb.util.BtUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import ipe.keyboard.IpeLog;

import collections.m_2;

import landeto.ServiceConnectionDispatcher;

/**
 * Mirrors one pencil's state from the IPencilPanelInterface service into LiveData. The
 * PencilPanelCallback posts service events into these fields.
 */
public final class GalsaTraViewModel extends AndroidViewModel {
    public final MutableLiveData aliasLiveData;
    public GalsaTraCallback activity;
    public final MutableLiveData batteryLiveData;
    public boolean bound;
    public final PencilPanelCallback callback;
    public final MutableLiveData chargingLiveData;
    public final MutableLiveData connectStateLiveData;
    public final MutableLiveData connectingLiveData;
    /**
     * Volatile so reads from binder callback threads see the latest assignment.
     */
    public volatile IPencilPanelInterface galsaTraInterface;
    public final ViewModelDeathRecipient deathRecipient;
    public boolean isAttached;
    public String macAddress;
    public boolean pendingConnect;
    public final MutableLiveData presentLiveData;
    public int preConnectState;
    public boolean receiverRegistered;
    public final ServiceConnectionDispatcher serviceConnection;
    public final GalsaTraViewModel$bluetoothStateReceiver$1 stateReceiver;

    public GalsaTraViewModel(Application application, String macAddress) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.macAddress = macAddress;
        this.aliasLiveData = new MutableLiveData("");
        Boolean bool = Boolean.FALSE;
        this.chargingLiveData = new MutableLiveData(bool);
        // Holds -1 until the first battery level is posted.
        this.batteryLiveData = new MutableLiveData(-1);
        // Starts at 0, which isPencilConnect treats as not connected.
        this.connectStateLiveData = new MutableLiveData(0);
        this.presentLiveData = new MutableLiveData(bool);
        this.connectingLiveData = new MutableLiveData(bool);
        this.deathRecipient = new ViewModelDeathRecipient(0);
        this.stateReceiver = new GalsaTraViewModel$bluetoothStateReceiver$1(this);
        // The callback and the death recipient both use type 0 to route to this class.
        this.callback = new PencilPanelCallback(this, 0);
        this.serviceConnection = new ServiceConnectionDispatcher(this, 4);
    }

    /**
     * A failure is a move from state 1 or 5 to state 0 or 3. For example, pre 1 and new 3 gives
     * true, while pre 2 and new 0 gives false.
     */
    public final boolean checkConnectFail(int newState) {
        IpeLog.logDebug("GalsaTraViewModel", "checkConnectFail, preConnectState = " + this.preConnectState + ", newState = " + newState);
        int preState = this.preConnectState;
        return (preState == 1 || preState == 5) && (newState == 0 || newState == 3);
    }

    public static boolean isPencilConnect(int state) {
        b_2.r("isPencilConnect, state: ", state, "GalsaTraViewModel");
        return state == 2;
    }

    public final String getAlias() {
        String str = this.macAddress;
        // An empty or invalid mac returns "" without calling the service. A valid mac with no
        // interface throws NullPointerException.
        if (!TextUtils.isEmpty(str)) {
            // static field read; initializes BtUtils
            boolean debug = BtUtils.DEBUG;
            if (BtUtils.isValidMacAddress(str)) {
                IPencilPanelInterface iPencilPanelInterface = this.galsaTraInterface;
                if (iPencilPanelInterface == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                String alias = iPencilPanelInterface.getAlias(str);
                b_2.s("getAlias = ", alias, "GalsaTraViewModel");
                return alias;
            }
        }
        IpeLog.logError("GalsaTraViewModel", "getAlias: invalid macAddress, return empty string");
        return "";
    }

    public final int getConnectState() {
        // Before the service interface is set this reports 0, meaning not connected.
        if (this.galsaTraInterface == null) {
            IpeLog.logError("GalsaTraViewModel", "galsaTraInterface is not initialized");
            return 0;
        }
        IPencilPanelInterface iPencilPanelInterface = this.galsaTraInterface;
        if (iPencilPanelInterface == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
            throw null;
        }
        String str = this.macAddress;
        int connectState = iPencilPanelInterface.getConnectState(str);
        IpeLog.logDebug("GalsaTraViewModel", "getConnectState macAddress = " + str + "   connectState = " + connectState);
        return connectState;
    }

    public final void onActivityLifeCycleChanged(boolean foreground) {
        IpeLog.logDebug("GalsaTraViewModel", "onActivityLifeCycleChanged");
        if (this.galsaTraInterface != null) {
            IPencilPanelInterface iPencilPanelInterface = this.galsaTraInterface;
            if (iPencilPanelInterface != null) {
                iPencilPanelInterface.foregroundChanged(foreground);
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                throw null;
            }
        }
        IpeLog.logError("GalsaTraViewModel", "galsaTraInterface is not initialized");
    }

    public final void updateChargingState(boolean charging) {
        DebugLog.logWithBoolean("updateChargingState: ", charging, "GalsaTraViewModel");
        this.chargingLiveData.postValue(Boolean.valueOf(charging));
    }

    public final void updateConnectState(int state) {
        IpeLog.logDebug("GalsaTraViewModel", "updateConnectState: " + state);
        // On the main thread the value is set at once. From other threads, such as binder
        // callbacks, it is posted to the main thread.
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.connectStateLiveData.setValue(Integer.valueOf(state));
        } else {
            this.connectStateLiveData.postValue(Integer.valueOf(state));
        }
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        IpeLog.logDebug("GalsaTraViewModel", "onCleared");
        super.onCleared();
        // bound is cleared first so a repeated call does not unbind twice.
        if (this.bound) {
            IpeLog.logDebug("GalsaTraViewModel", "unbindCoreService");
            this.bound = false;
            if (this.galsaTraInterface != null) {
                IPencilPanelInterface iPencilPanelInterface = this.galsaTraInterface;
                if (iPencilPanelInterface == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                // The death link and the callback are removed before unbindService, while the
                // binder is still held.
                iPencilPanelInterface.asBinder().unlinkToDeath(this.deathRecipient, 0);
                IPencilPanelInterface iPencilPanelInterface2 = this.galsaTraInterface;
                if (iPencilPanelInterface2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                    throw null;
                }
                iPencilPanelInterface2.unregisterPencilPanelCallback(this.callback);
            }
            ((IPeApplication) getApplication()).unbindService(this.serviceConnection);
        } else {
            IpeLog.logError("GalsaTraViewModel", "unbindCoreService, service is not bound!");
        }
        DebugLog.logWithBoolean("unregisterBluetoothStateReceiver hasRegister: ", this.receiverRegistered, "GalsaTraViewModel");
        // The flag guard matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            ((IPeApplication) getApplication()).unregisterReceiver(this.stateReceiver);
        }
        // Drops the activity reference so the cleared view model no longer holds it.
        this.activity = null;
    }

    public final void updateAlias(String str, boolean connect) {
        // The alias is published only while connected. Otherwise it is dropped rather than kept
        // for later.
        if (connect) {
            IpeLog.logDebug("GalsaTraViewModel", "updateAlias, newAlias: " + str + ", connect: " + connect);
            this.aliasLiveData.postValue(str);
            return;
        }
        IpeLog.logDebug("GalsaTraViewModel", "updateAlias, disconnect, ignore");
    }
}
