/*
 * Backs a pencil panel for one Bluetooth address. It calls the pencil panel service for connect,
 * disconnect, alias, name, state and ring commands, and publishes results and updates through
 * MutableLiveData fields for the UI. The service interface itself sits in a LiveData, so each call
 * null-checks its current value and does nothing or returns null when it is absent, instead of
 * throwing. A static bindCount is shared by every instance; onCleared decrements it for a bound
 * model and releases the death link, panel callback, service binding and Bluetooth receiver.
 */
package panel.viewmodel;

import android.app.Application;
import android.os.IBinder;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.pencilPanel.viewmodel.PencilPanelViewModel$mBluetoothStateReceiver$1;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import app.galsatra.PencilPanelCallback;
import app.galsatra.ViewModelDeathRecipient;

import analytics.pencil.PencilEventTracker;

import app.ota.task.DebugLog;

import ipe.keyboard.IpeLog;

import prefs.PreferenceUtils;

import java.lang.ref.WeakReference;

import collections.m_2;

import landeto.ServiceConnectionDispatcher;

public final class PencilPanelViewModel extends AndroidViewModel {
    /** Number of view models sharing the core service binding. */
    public static int bindCount;
    public final String address;
    /**
     * Built with this model; unregistered in onCleared.
     */
    public final PencilPanelViewModel$mBluetoothStateReceiver$1 bluetoothStateReceiver;
    /** Set when the user asked to turn Bluetooth on: connect once the adapter is on. */
    public boolean pendingConnect;
    public final MutableLiveData<Boolean> connectRequest;
    public final MutableLiveData ringState;
    public final MutableLiveData aliasLiveData;
    public final MutableLiveData<String> aliasValue;
    public final MutableLiveData<Boolean> chargingState;
    /**
     * Starts at -1 and is written by setConnectStatus.
     */
    public final MutableLiveData<Integer> connectStateLive;
    public final MutableLiveData<Integer> batteryLevel;
    public final MutableLiveData<Boolean> leftState;
    /**
     * Written by updateMuteState.
     */
    public final MutableLiveData<Boolean> rightState;
    /**
     * Written by updateRingingState.
     */
    public final MutableLiveData<Boolean> caseState;
    public final MutableLiveData deviceInfo;
    public final MutableLiveData<Boolean> unbindLiveData = new MutableLiveData<>();
    /**
     * Starts as FIRST_GENERATION_PENCIL; nothing in this class changes it.
     */
    public PencilType pencilType;
    /**
     * Holds null until set elsewhere. Each reader calls getValue() afresh, so two reads in one
     * method may see different values.
     */
    public final MutableLiveData<IPencilPanelInterface> pencilPanelInterface;
    public final ViewModelDeathRecipient deathRecipient;
    public final PencilPanelCallback callback;
    public boolean serviceBound;
    public WeakReference callbackRef;
    public final ServiceConnectionDispatcher serviceConnection;
    /**
     * Compared with the new state in checkConnectFail, which does not update it; defaults to 0.
     */
    public int preConnectState;
    public boolean foreground;
    public boolean pressed;

    public PencilPanelViewModel(Application application, String address) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.address = address;
        this.bluetoothStateReceiver = new PencilPanelViewModel$mBluetoothStateReceiver$1(this);
        this.connectRequest = new MutableLiveData<>();
        this.ringState = new MutableLiveData<>();
        this.aliasLiveData = new MutableLiveData<>();
        this.aliasValue = new MutableLiveData<>("");
        Boolean valueOf = Boolean.FALSE;
        this.chargingState = new MutableLiveData<>(valueOf);
        this.connectStateLive = new MutableLiveData<>(-1);
        this.batteryLevel = new MutableLiveData<>(0);
        this.leftState = new MutableLiveData<>(valueOf);
        this.rightState = new MutableLiveData<>(valueOf);
        this.caseState = new MutableLiveData<>(valueOf);
        this.deviceInfo = new MutableLiveData<>();
        this.pencilType = PencilType.FIRST_GENERATION_PENCIL;
        this.pencilPanelInterface = new MutableLiveData<>(null);
        this.deathRecipient = new ViewModelDeathRecipient(4);
        this.callback = new PencilPanelCallback(this, 1);
        this.serviceConnection = new ServiceConnectionDispatcher(this, 11);
    }

    /**
     * For example, state 2 gives true and any other value gives false.
     */
    public static boolean isPencilConnected(int state) {
        androidx.window.embedding.b_2.r("isPencilConnect, state: ", state, "PencilPanelViewModel");
        return state == 2;
    }

    /**
     * Detects an attempt that ended without a link: previous state 1 with new state 0 or 3 gives
     * true. Example: 1 then 0 is true, 1 then 2 is false, and 2 then 0 is false.
     */
    public final boolean checkConnectFail(int newState) {
        IpeLog.logDebug("PencilPanelViewModel", "checkConnectFail, mPreConnectState = " + this.preConnectState + ", newState = " + newState);
        return this.preConnectState == 1 && (newState == 0 || newState == 3);
    }

    /**
     * Toggles the link, with a missing interface counted as not connected. With Bluetooth on it
     * then posts false and calls nothing; with Bluetooth off it posts true.
     */
    public final void connectDisconnect() {
        IpeLog.logDebug("PencilPanelViewModel", "connectDisconnect");
        if (!CommonUtils.hasBluetoothConnectPermission(getApplication())) {
            IpeLog.logError("PencilPanelViewModel", "BLUETOOTH_CONNECT permission not granted!");
            return;
        }
        IPencilPanelInterface value = this.pencilPanelInterface.getValue();
        String str = this.address;
        Integer connectState = value != null ? Integer.valueOf(value.getConnectState(str)) : null;
        // Example: a null interface, state 0 and state 1 all take the connect branch; only exactly
        // 2 disconnects.
        if (connectState == null || connectState.intValue() != 2) {
            if (PencilUtils.isBluetoothEnabled()) {
                IpeLog.logDebug("PencilPanelViewModel", "connect");
                this.connectRequest.postValue(Boolean.FALSE);
                IPencilPanelInterface value2 = this.pencilPanelInterface.getValue();
                if (value2 != null) {
                    value2.connect(str);
                    return;
                }
                return;
            }
            IpeLog.logDebug("PencilPanelViewModel", "show bluetooth setting dialog");
            this.connectRequest.postValue(Boolean.TRUE);
            return;
        }
        IpeLog.logDebug("PencilPanelViewModel", "disconnect");
        IPencilPanelInterface value3 = this.pencilPanelInterface.getValue();
        if (value3 != null) {
            value3.disconnect(str);
        }
        // The disconnect event is tracked even when the interface was gone and no disconnect was
        // sent.
        PencilEventTracker.track("event_pencil_panel_disconnect", null);
    }

    public final String getAlias() {
        IPencilPanelInterface value = this.pencilPanelInterface.getValue();
        // Null when the interface is missing; that null is logged and returned.
        String realAlias = value != null ? value.getAlias(this.address) : null;
        androidx.window.embedding.b_2.s("getAlias = ", realAlias, "PencilPanelViewModel");
        return realAlias;
    }

    /**
     * A null interface, a null name and an empty name all take the preference path.
     */
    public final String getDeviceName() {
        IPencilPanelInterface value = this.pencilPanelInterface.getValue();
        String btName = value != null ? value.getBtName() : null;
        // Fall back to the stored device name when the service has none
        return (btName == null || btName.length() == 0) ? PreferenceUtils.getString(getApplication().getApplicationContext(), "sp_key_pencil_device_name", "") : btName;
    }

    /**
     * Returns a boxed 0 when no interface is set. The later null result is reached only if the
     * value turns null between the two reads.
     */
    public final Integer getConnectState() {
        if (this.pencilPanelInterface.getValue() == null) {
            IpeLog.logError("PencilPanelViewModel", "mPencilPanelInterface is not initialized");
            return 0;
        }
        IPencilPanelInterface value = this.pencilPanelInterface.getValue();
        return value != null ? Integer.valueOf(value.getConnectState(this.address)) : null;
    }

    /**
     * Only sets pendingConnect; no connect is issued here.
     */
    public final void setConnecting(boolean connecting) {
        this.pendingConnect = connecting;
    }

    public final void setConnectStatus(int status) {
        this.connectStateLive.postValue(status);
    }

    public final void updateRingingState(boolean isRinging) {
        this.caseState.postValue(isRinging);
    }

    public final void updateMuteState(boolean isMute) {
        this.rightState.postValue(isMute);
    }

    /**
     * Returns after logging when BLUETOOTH_CONNECT is not granted, and drops the request silently
     * when the interface is missing.
     */
    public final void setRingState(int state) {
        String str = this.address;
        IpeLog.logDebug("PencilPanelViewModel", "setRingState state=" + state + " mac=" + m_2.t0(str));
        if (!CommonUtils.hasBluetoothConnectPermission(getApplication())) {
            IpeLog.logError("PencilPanelViewModel", "setRingState: BLUETOOTH_CONNECT permission not granted!");
            return;
        }
        IPencilPanelInterface value = this.pencilPanelInterface.getValue();
        if (value != null) {
            value.setRingState(str, state);
        }
    }

    /**
     * Only a connected update posts to aliasValue; aliasLiveData is not touched.
     */
    public final void updateAlias(String newAlias, boolean connect) {
        if (connect) {
            IpeLog.logDebug("PencilPanelViewModel", "updateAlias, newAlias: " + newAlias + ", connect: " + connect);
            this.aliasValue.postValue(newAlias);
            return;
        }
        IpeLog.logDebug("PencilPanelViewModel", "updateAlias, disconnect, ignore");
    }

    public final void updateChargingState(boolean isCharging) {
        DebugLog.logBoolean("updateChargingState: ", isCharging, "PencilPanelViewModel");
        this.chargingState.postValue(isCharging);
    }

    /**
     * Releases in order. First the weak callback reference goes. Then, for a bound model, its
     * bindCount slot, death link, panel callback and service binding are released. Last comes the
     * Bluetooth receiver, whose unregister failure is logged with its message.
     */
    @Override
    public final void onCleared() {
        IpeLog.logDebug("PencilPanelViewModel", "onCleared");
        super.onCleared();
        WeakReference weakReference = this.callbackRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.callbackRef = null;
        IpeLog.logError("PencilPanelViewModel", "unbindCoreService, mServiceBound " + this.serviceBound + " bindNum " + bindCount);
        // bindCount is shared by all instances and counts the bound ones. Each model binds
        // through its own serviceConnection and callback, so each bound model releases its own
        // when it is cleared.
        if (this.serviceBound) {
            // Decremented only on the bound path, so an unbound model leaves the shared count
            // unchanged.
            int remaining = bindCount - 1;
            bindCount = remaining;
            this.serviceBound = false;
            IPencilPanelInterface value = this.pencilPanelInterface.getValue();
            if (value != null) {
                IBinder binder = value.asBinder();
                // A null binder skips the unlink, but the callback is still unregistered and the
                // service unbound.
                if (binder != null) {
                    binder.unlinkToDeath(this.deathRecipient, 0);
                }
            }
            IPencilPanelInterface value2 = this.pencilPanelInterface.getValue();
            if (value2 != null) {
                value2.unregisterPencilPanelCallback(this.callback);
            }
            ((IPeApplication) getApplication()).unbindService(this.serviceConnection);
        } else {
            IpeLog.logError("PencilPanelViewModel", "unbindCoreService, service is not bound!");
        }
        IpeLog.logDebug("PencilPanelViewModel", "unregisterBluetoothStateReceiver");
        try {
            ((IPeApplication) getApplication()).unregisterReceiver(this.bluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
            androidx.window.embedding.b_2.y("unregisterBluetoothStateReceiver failed: ", e.getMessage(), "PencilPanelViewModel");
        }
    }
}
