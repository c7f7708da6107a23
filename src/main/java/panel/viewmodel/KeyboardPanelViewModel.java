/*
 * Backs a keyboard panel for one Bluetooth address. It calls the keyboard panel service to
 * connect, disconnect and read the alias, state and connection type, and publishes updates through
 * MutableLiveData fields for the UI. keyboardPanelInterface must be set before most methods run;
 * otherwise they throw an uninitialized-property exception, while getConnectState returns 0.
 * BluetoothStateReceiver reruns connectDisconnect when the adapter turns on while pendingConnect
 * is set. onCleared releases the callback reference, then the service binding with its death link
 * and panel callback, then the receiver.
 */
package panel.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardPanelCallbackDispatcher;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import app.galsatra.ViewModelDeathRecipient;

import app.ota.task.DebugLog;

import ipe.keyboard.IpeLog;

import java.lang.ref.WeakReference;

import collections.m_2;

import landeto.ServiceConnectionDispatcher;

public final class KeyboardPanelViewModel extends AndroidViewModel {
    public final String address;
    /**
     * Holds this model so broadcasts can read and clear pendingConnect and call connectDisconnect.
     */
    public final BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * Carries the connect outcome: false when a connect call is issued, and true when Bluetooth is
     * off and the settings dialog is requested. postValue lets any thread set it.
     */
    public final MutableLiveData<Boolean> connectRequest;
    public final MutableLiveData<String> alias;
    public final MutableLiveData<Boolean> charging;
    /**
     * Starts at -1, unlike the 2 treated as connected and the 0 that getConnectState returns when
     * there is no interface.
     */
    public final MutableLiveData<Integer> connectState;
    public final MutableLiveData<Integer> batteryLevel;
    public final MutableLiveData deviceInfo;
    public final ViewModelDeathRecipient deathRecipient;
    public final KeyboardPanelCallbackDispatcher callback;
    /**
     * Set outside this class. Until then, every read throws UninitializedPropertyAccessException,
     * except the guarded reads in getConnectState and onCleared.
     */
    public IKeyboardPanelInterface keyboardPanelInterface;
    /**
     * Guards the unbind in onCleared and is reset there, so each true setting leads to at most one
     * unbind.
     */
    public boolean serviceBound;
    public WeakReference callbackRef;
    public final ServiceConnectionDispatcher serviceConnection;
    public boolean foreground;
    /**
     * Read and cleared by BluetoothStateReceiver, so one adapter turn-on triggers at most one
     * deferred connectDisconnect.
     */
    public boolean pendingConnect;

    public KeyboardPanelViewModel(Application application, String address) {
        super(application);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "application");
        this.address = address;
        this.bluetoothStateReceiver = new BluetoothStateReceiver(this);
        this.connectRequest = new MutableLiveData<>();
        this.alias = new MutableLiveData<>("");
        this.charging = new MutableLiveData<>(false);
        this.connectState = new MutableLiveData<>(-1);
        this.batteryLevel = new MutableLiveData<>(0);
        this.deviceInfo = new MutableLiveData<>();
        this.deathRecipient = new ViewModelDeathRecipient(3);
        this.callback = new KeyboardPanelCallbackDispatcher(this, 2);
        this.serviceConnection = new ServiceConnectionDispatcher(this, 10);
    }

    /**
     * For example, state 2 gives true and 1 or 0 give false; the state is logged either way.
     */
    public static boolean isKeyboardConnected(int state) {
        androidx.window.embedding.b_2.r("isKeyboardConnected, state: ", state, "KeyboardPanelViewModel");
        return state == 2;
    }

    /**
     * Toggles the link. Without BLUETOOTH_CONNECT permission it returns silently; in state 2 it
     * disconnects. Otherwise, an enabled adapter posts false and connects, and a disabled one only
     * posts true. Example: state 0 with Bluetooth off makes no service call.
     */
    public final void connectDisconnect() {
        IpeLog.logDebug("KeyboardPanelViewModel", "connectDisconnect");
        if (!CommonUtils.hasBluetoothConnectPermission(getApplication())) {
            IpeLog.logError("KeyboardPanelViewModel", "BLUETOOTH_CONNECT permission not granted!");
            return;
        }
        IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
        if (iKeyboardPanelInterface == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
            // throwUninitializedPropertyAccessException always throws, so this throw null never
            // runs; it only ends the branch for the compiler.
            throw null;
        }
        String str = this.address;
        // The state is read once; each following service call re-reads the field.
        if (iKeyboardPanelInterface.getConnectState(str) == 2) {
            IpeLog.logDebug("KeyboardPanelViewModel", "disconnect");
            IKeyboardPanelInterface iKeyboardPanelInterface2 = this.keyboardPanelInterface;
            if (iKeyboardPanelInterface2 != null) {
                iKeyboardPanelInterface2.disconnect(str);
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                throw null;
            }
        }
        if (PencilUtils.isBluetoothEnabled()) {
            IpeLog.logDebug("KeyboardPanelViewModel", "connect");
            this.connectRequest.postValue(Boolean.FALSE);
            IKeyboardPanelInterface iKeyboardPanelInterface3 = this.keyboardPanelInterface;
            if (iKeyboardPanelInterface3 != null) {
                iKeyboardPanelInterface3.connect(str);
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                throw null;
            }
        }
        IpeLog.logDebug("KeyboardPanelViewModel", "show bluetooth setting dialog");
        this.connectRequest.postValue(Boolean.TRUE);
    }

    /**
     * Returns the service alias directly without posting it to the alias LiveData.
     */
    public final String getAlias() {
        IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
        if (iKeyboardPanelInterface == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
            throw null;
        }
        String realAlias = iKeyboardPanelInterface.getAlias(this.address);
        androidx.window.embedding.b_2.s("getAlias = ", realAlias, "KeyboardPanelViewModel");
        return realAlias;
    }

    public final int getConnectState() {
        if (this.keyboardPanelInterface == null) {
            IpeLog.logError("KeyboardPanelViewModel", "mKeyboardPanelInterface is not initialized");
            // Without an interface this logs and returns 0, instead of throwing like the other
            // methods.
            return 0;
        }
        IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
        if (iKeyboardPanelInterface != null) {
            return iKeyboardPanelInterface.getConnectState(this.address);
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
        throw null;
    }

    public final IpeKeyboardConnectionType getKeyboardConnectionType2() {
        IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
        if (iKeyboardPanelInterface != null) {
            IpeKeyboardConnectionType keyboardConnectionType = iKeyboardPanelInterface.getKeyboardConnectionType(this.address);
            // Throws NullPointerException if the service returns null.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyboardConnectionType, "getKeyboardConnectionType(...)");
            return keyboardConnectionType;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
        throw null;
    }

    /**
     * Forwards to the service only; the foreground field is not written here.
     */
    public final void onForegroundChanged(boolean foreground) {
        DebugLog.logBoolean("onForegroundChange, foreground = ", foreground, "KeyboardPanelViewModel");
        IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
        if (iKeyboardPanelInterface != null) {
            iKeyboardPanelInterface.foregroundChanged(foreground);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
            throw null;
        }
    }

    /**
     * Only a connected update posts the alias; a disconnected one is logged, and the LiveData
     * keeps its last value.
     */
    public final void updateAlias(String newAlias, boolean connect) {
        if (connect) {
            IpeLog.logDebug("KeyboardPanelViewModel", "updateAlias, newAlias: " + newAlias + ", connect: " + connect);
            this.alias.postValue(newAlias);
            return;
        }
        IpeLog.logDebug("KeyboardPanelViewModel", "updateAlias, disconnect, ignore");
    }

    public final void updateChargingState(boolean isCharging) {
        DebugLog.logBoolean("updateChargingState: ", isCharging, "KeyboardPanelViewModel");
        this.charging.postValue(isCharging);
    }

    /**
     * Releases in order. First the weak callback reference goes. Then, only if serviceBound, the
     * death link and panel callback are dropped (skipped when the interface is null) and the
     * service is unbound. Last comes the Bluetooth receiver, which is attempted even when nothing
     * was bound.
     */
    @Override
    public final void onCleared() {
        IpeLog.logDebug("KeyboardPanelViewModel", "onCleared");
        super.onCleared();
        WeakReference weakReference = this.callbackRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.callbackRef = null;
        if (this.serviceBound) {
            IpeLog.logDebug("KeyboardPanelViewModel", "unbindCoreService");
            // The flag is cleared before the release calls run.
            this.serviceBound = false;
            IKeyboardPanelInterface iKeyboardPanelInterface = this.keyboardPanelInterface;
            if (iKeyboardPanelInterface != null) {
                // The boolean result of unlinkToDeath, false when the recipient was not linked, is
                // ignored.
                iKeyboardPanelInterface.asBinder().unlinkToDeath(this.deathRecipient, 0);
                IKeyboardPanelInterface iKeyboardPanelInterface2 = this.keyboardPanelInterface;
                if (iKeyboardPanelInterface2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                    throw null;
                }
                iKeyboardPanelInterface2.unregisterKeyboardPanelCallback(this.callback);
            }
            ((IPeApplication) getApplication()).unbindService(this.serviceConnection);
        } else {
            IpeLog.logError("KeyboardPanelViewModel", "unbindCoreService, service is not bound!");
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is caught and logged here.
        IpeLog.logDebug("KeyboardPanelViewModel", "unregisterBluetoothStateReceiver");
        try {
            ((IPeApplication) getApplication()).unregisterReceiver(this.bluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
            IpeLog.logError("KeyboardPanelViewModel", "unregisterBluetoothStateReceiver, receiver is not registered!");
        }
    }

    /**
     * Bluetooth adapter state receiver (registered when the panel binds the keyboard service):
     * once the adapter is on and a connect waits for it, connects; adapter off shows disconnected.
     * batteryLevel is the LiveData that carries the connect state (see KeyboardPanelCallbackDispatcher).
     */
    public static final class BluetoothStateReceiver extends BroadcastReceiver {
        public final KeyboardPanelViewModel viewModel;

        public BluetoothStateReceiver(KeyboardPanelViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any other action is ignored.
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            // A missing extra yields ERROR, which matches neither branch below.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            IpeLog.logDebug("KeyboardPanelViewModel", "bluetooth state changed: " + state);
            // The flag is cleared before connectDisconnect, so a second STATE_ON broadcast does
            // nothing. connectDisconnect repeats its permission and state checks, so the outcome
            // depends on the service state at that moment.
            if (state == BluetoothAdapter.STATE_ON && viewModel.pendingConnect) {
                viewModel.pendingConnect = false;
                viewModel.connectDisconnect();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                // STATE_OFF posts 0 to batteryLevel; the turning-on and turning-off states change
                // nothing.
                viewModel.batteryLevel.postValue(0);
            }
        }
    }
}
