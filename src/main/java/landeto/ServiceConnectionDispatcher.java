/*
 * Routes Android bound-service connect and disconnect callbacks for many unrelated owners through
 * one ServiceConnection class, picking the branch by an integer fixed at construction. On connect,
 * each branch turns the raw IBinder into a typed interface, preferring the in-process object and
 * otherwise wrapping the binder in a proxy, and stores it on the owner. Most branches then link a
 * death recipient, register a callback, mark the owner bound and pull the first device state. On
 * disconnect, each branch clears the stored handle or the bound flag, and some close the owning
 * activity. Checked binder exceptions escape through sneakyThrow.
 */
package landeto;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;

import panel.viewmodel.DevicePanelViewModel;
import panel.viewmodel.KeyboardPanelViewModel;
import panel.viewmodel.PencilPanelCallbackListener;
import panel.viewmodel.PencilPanelViewModel;

import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.IUIServiceControl;
import com.oplus.ipemanager.btadsorb.IPeApplication;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;
import com.oplus.ipemanager.btadsorb.UIServiceUpgradeProxy;
import com.oplus.ipemanager.btadsorb.UIServiceUpgradeStub;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.btadsorb.ble.KeyboardBleManager;
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity;
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraCallback;
import com.oplus.ipemanager.btadsorb.galsatra.activity.ShowDialogCoroutine;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtKeyboardActivityHolder;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyShowPanelCoroutine;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardActivityHolder;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardShowPanelCoroutine;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardGalsaTraViewModel;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardGalsaTraViewModel;
import com.oplus.ipemanager.btadsorb.mydevices.MyDevicesHolder;
import com.oplus.ipemanager.btadsorb.ota.PencilOtaManager;
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilServiceConnection;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.FirmwareUpdateListenerImpl;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilGestureSettingFragment;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilUpdateFragment;
import com.oplus.ipemanager.pencilpanel.IDeviceCardInterface;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface;

import ipc.pencilpanel.DeviceCardProxy;
import ipc.pencilpanel.DeviceCardStub;
import ipc.pencilpanel.KeyboardPanelInterfaceStub;
import ipc.pencilpanel.PencilPanelInterfaceProxy;
import ipc.pencilpanel.PencilPanelInterfaceStub;

import app.galsatra.GalsaTraViewModel;

import capsule.ipc.CapsuleServiceStub;
import capsule.ipc.UIPageCallbackStub;

import ipe.keyboard.IpeLog;

import java.lang.ref.Reference;

import collections.m_2;

/**
 * Each instance serves exactly one owner, and connectionType must match the real class of target:
 * every branch casts target without checking, so a wrong pairing fails with ClassCastException on
 * the first callback. Values 0 to 14 pick named branches, and any other value falls to the default
 * branch, which treats target as a PencilTactileFeedbackFragment. Both callbacks use the same
 * switch, so one value always selects the matching connect and disconnect logic.
 */
public final class ServiceConnectionDispatcher implements ServiceConnection {
    // Selects which owner type the connection callbacks are dispatched to
    public final int connectionType;
    /**
     * Owner whose fields each callback writes; typed as Object so one class can serve every owner
     * kind, and held strongly for as long as the dispatcher is bound.
     */
    public final Object target;

    /**
     * Stores the pair without validating it; a mismatch only shows up when Android first delivers
     * a callback.
     */
    public ServiceConnectionDispatcher(Object target, int connectionType) {
        this.connectionType = connectionType;
        this.target = target;
    }

    /**
     * Android calls this on the main thread once the bind succeeds, and again after a crashed
     * service restarts, so every branch must tolerate running more than once for the same owner.
     * Remote calls made here block the main thread until the service answers.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Locals shared by several branches; queryLocalInterface is reused by each branch that
        // resolves its binder by descriptor.
        IDeviceCardInterface deviceCardInterface;
        IInterface queryLocalInterface;
        IPencilPanelInterface iPencilPanelInterface;
        // Binder calls such as linkToDeath and the remote getters declare RemoteException; the
        // catch below lets them propagate even though the override cannot declare checked
        // exceptions.
        try {
            switch (this.connectionType) {
                case 0:
                    Log.i("tn_kb_app", "onServiceConnected");
                    // Only this branch and branch 13 test for a null binder themselves; the
                    // branches that call checkNotNullParameter fail fast instead.
                    if (iBinder != null) {
                        SerialPortControl serialPortControl = (SerialPortControl) this.target;
                        int i = LandeToStub.INIT_MARKER;
                        // queryLocalInterface returns the service object itself when it lives in
                        // this process under this descriptor; otherwise it returns null and calls
                        // must go through a proxy that transacts over the binder.
                        queryLocalInterface = iBinder.queryLocalInterface("android.landeto.ILandeToService");
                        // Either way the owner ends up with a usable handle: the local object when
                        // the instanceof test passes, otherwise a new proxy around the same
                        // binder.
                        serialPortControl.service = (queryLocalInterface == null || !(queryLocalInterface instanceof LandeToServiceInterface)) ? new LandeToProxy(iBinder) : (LandeToServiceInterface) queryLocalInterface;
                        return;
                    }
                    // With a null binder the previous service field is left untouched.
                    Log.e("tn_kb_app", "onServiceConnected IBinder = null");
                    return;
                case 1:
                    IpeLog.logDebug("BtKeyboardBleManager", "onServiceConnected");
                    // Branches 1 to 3 share a pattern: a dialog or capsule request made while the
                    // UI service was unbound is parked in pendingViewId and replayed here once the
                    // handle exists.
                    BtKeyboardBleManager btKeyboardBleManager = (BtKeyboardBleManager) this.target;
                    btKeyboardBleManager.uiServiceControl = CapsuleServiceStub.asInterface(iBinder);
                    String str = btKeyboardBleManager.pendingViewId;
                    // Null means nothing was requested while unbound, so the connection only
                    // stores the handle.
                    if (str != null) {
                        // areEqual is a null-safe equals; an id matching neither constant is
                        // dropped without action but still cleared below.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(str, "show_view_id_statement_dialog")) {
                            btKeyboardBleManager.showStatementDialog();
                        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str, "show_view_id_permission_dialog")) {
                            btKeyboardBleManager.showPermissionGuideSettingsDialog();
                        }
                        // Cleared after the replay so a later reconnect does not show the same
                        // dialog a second time.
                        btKeyboardBleManager.pendingViewId = null;
                        return;
                    }
                    return;
                case 2:
                    IpeLog.logDebug("KeyboardBleManager", "onServiceConnected");
                    KeyboardBleManager keyboardBleManager = (KeyboardBleManager) this.target;
                    // The handle is stored before the pending id is read, so the replay below can
                    // call straight through it.
                    keyboardBleManager.uiServiceControl = CapsuleServiceStub.asInterface(iBinder);
                    String str2 = keyboardBleManager.pendingViewId;
                    if (str2 != null) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(str2, "show_view_id_statement_dialog")) {
                            IpeLog.logDebug("KeyboardBleManager", "showStatementDialog");
                            IUIServiceControl iUIServiceControl = keyboardBleManager.uiServiceControl;
                            // Null here only if asInterface produced no handle; in that case a
                            // rebind is requested rather than calling through a missing interface.
                            if (iUIServiceControl == null) {
                                keyboardBleManager.bindUIService();
                                keyboardBleManager.pendingViewId = "show_view_id_statement_dialog";
                            } else {
                                iUIServiceControl.showStatementDialog();
                            }
                        } else if (kotlin.jvm.internal.Intrinsics.areEqual(str2, "show_view_id_permission_dialog")) {
                            IpeLog.logDebug("KeyboardBleManager", "showPermissionGuideSettingsDialog");
                            IUIServiceControl iUIServiceControl2 = keyboardBleManager.uiServiceControl;
                            if (iUIServiceControl2 == null) {
                                keyboardBleManager.bindUIService();
                                keyboardBleManager.pendingViewId = "show_view_id_permission_dialog";
                            } else {
                                iUIServiceControl2.showPermissionGuideSettingsDialog();
                            }
                        }
                        // The pending id is cleared once this branch has handled it.
                        keyboardBleManager.pendingViewId = null;
                        return;
                    }
                    return;
                case 3:
                    BtAdsorbBleManager btAdsorbBleManager = (BtAdsorbBleManager) this.target;
                    // This owner logs under its own tag field rather than a fixed string.
                    IpeLog.logDebug(btAdsorbBleManager.tag, "onServiceConnected");
                    btAdsorbBleManager.uiServiceControl = CapsuleServiceStub.asInterface(iBinder);
                    String str3 = btAdsorbBleManager.pendingViewId;
                    if (str3 != null) {
                        // Seven ids are recognised; any other pending id is dropped silently and
                        // still cleared afterwards.
                        switch (str3) {
                            case "show_view_id_statement_dialog":
                                btAdsorbBleManager.showStatementDialog();
                                break;
                            case "show_view_id_permission_dialog":
                                btAdsorbBleManager.showPermissionDialog();
                                break;
                            case "capsule_id_pencil_unlock":
                                btAdsorbBleManager.showUnlockTip();
                                break;
                            case "capsule_id_pencil_battery":
                                // batteryLevel is read at replay time, so the capsule shows the
                                // latest stored level: if 40 was stored when the request was
                                // parked and 35 before the connect, 35 is shown.
                                btAdsorbBleManager.showBatteryCapsule(btAdsorbBleManager.batteryLevel);
                                break;
                            case "capsule_pencil_low_battery":
                                btAdsorbBleManager.showLowBatteryCapsule();
                                break;
                            case "capsule_id_pencil_start_connect":
                                btAdsorbBleManager.showStartConnectCapsule();
                                break;
                            case "capsule_id_pencil_click":
                                btAdsorbBleManager.showClickCapsule();
                                break;
                        }
                        // Reset after the switch whether or not the id matched a case.
                        btAdsorbBleManager.pendingViewId = null;
                        return;
                    }
                    return;
                case 4:
                    // These Kotlin checks throw when Android passes a null name or binder, so
                    // nothing below runs in that case.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("DiscoveryConnectViewModel", "galsaTraConnection onServiceConnected");
                    IpeLog.logError("DiscoveryConnectViewModel", "client registerPencilPanelCallback");
                    GalsaTraCallback galsaTraCallback = ((GalsaTraViewModel) this.target).activity;
                    // The activity callback is optional; the view model still sets up the
                    // connection when no screen is attached.
                    if (galsaTraCallback != null) {
                        IpeLog.logDebug("DiscoveryDialogActivity", "onServiceConnected, show ui now");
                        GalsaTraActivity galsaTraActivity = galsaTraCallback.activity;
                        // A destroyed activity has no usable lifecycle scope, so the dialog is
                        // skipped for it.
                        if (!galsaTraActivity.isDestroyed()) {
                            // launchWhenResumed holds the dialog coroutine until the activity is
                            // resumed, so a connection that completes while the screen is paused
                            // still shows the dialog once it returns to the front.
                            LifecycleOwnerKt.getLifecycleScope(galsaTraActivity).launchWhenResumed(new ShowDialogCoroutine(galsaTraActivity, galsaTraCallback.macAddress, null));
                        }
                    }
                    GalsaTraViewModel galsaTraViewModel = (GalsaTraViewModel) this.target;
                    galsaTraViewModel.getClass();
                    IpeLog.logDebug("DiscoveryConnectViewModel", "registerBluetoothStateReceiver");
                    // The flag is set before registering so later cleanup knows a receiver exists
                    // to unregister.
                    galsaTraViewModel.receiverRegistered = true;
                    IntentFilter intentFilter = new IntentFilter();
                    // Adapter state broadcasts let the view model react when Bluetooth is switched
                    // off or on while the panel is open.
                    intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    ((IPeApplication) galsaTraViewModel.getApplication()).registerReceiver(galsaTraViewModel.stateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                    GalsaTraViewModel galsaTraViewModel2 = (GalsaTraViewModel) this.target;
                    int i2 = PencilPanelInterfaceStub.initialCode;
                    queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                    // Same local-or-proxy choice as branch 0; the proxy gets the raw binder
                    // assigned after construction.
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof IPencilPanelInterface)) {
                        PencilPanelInterfaceProxy pencilPanelInterfaceProxy = new PencilPanelInterfaceProxy();
                        pencilPanelInterfaceProxy.binder = iBinder;
                        iPencilPanelInterface = pencilPanelInterfaceProxy;
                    } else {
                        iPencilPanelInterface = (IPencilPanelInterface) queryLocalInterface;
                    }
                    galsaTraViewModel2.galsaTraInterface = iPencilPanelInterface;
                    IPencilPanelInterface iPencilPanelInterface2 = ((GalsaTraViewModel) this.target).galsaTraInterface;
                    // Guard for a Kotlin lateinit property; the field was just set to a non-null
                    // value, so this path is not taken here.
                    if (iPencilPanelInterface2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    // Linking before registering the callback means a service death after
                    // registration still reaches deathRecipient; flag 0 is the only value
                    // linkToDeath accepts for ordinary use.
                    iPencilPanelInterface2.asBinder().linkToDeath(((GalsaTraViewModel) this.target).deathRecipient, 0);
                    GalsaTraViewModel galsaTraViewModel3 = (GalsaTraViewModel) this.target;
                    IPencilPanelInterface iPencilPanelInterface3 = galsaTraViewModel3.galsaTraInterface;
                    if (iPencilPanelInterface3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    // From here on the service can push pencil events to the view model through
                    // callback.
                    iPencilPanelInterface3.registerPencilPanelCallback(galsaTraViewModel3.callback);
                    ((GalsaTraViewModel) this.target).bound = true;
                    // After binding, the view model pulls alias, charging, battery and connection
                    // state once so the UI does not wait for the first push.
                    GalsaTraViewModel galsaTraViewModel4 = (GalsaTraViewModel) this.target;
                    IpeLog.logInfo("DiscoveryConnectViewModel", "updateStates macAddress " + m_2.t0(galsaTraViewModel4.macAddress));
                    // Only the alias lookup is guarded: an IllegalArgumentException for a
                    // malformed address is logged, and the charging, battery and connection
                    // refresh below still runs.
                    try {
                        IPencilPanelInterface iPencilPanelInterface4 = galsaTraViewModel4.galsaTraInterface;
                        if (iPencilPanelInterface4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                            throw null;
                        }
                        String alias = iPencilPanelInterface4.getAlias(galsaTraViewModel4.macAddress);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias, "getAlias(...)");
                        // The connection flag passed with the alias comes from the view model's
                        // own getConnectState, not from the remote service.
                        galsaTraViewModel4.updateAlias(alias, GalsaTraViewModel.isPencilConnect(galsaTraViewModel4.getConnectState()));
                    } catch (IllegalArgumentException unused) {
                        androidx.window.embedding.b_2.y("initStates: invalid macAddress: ", galsaTraViewModel4.macAddress, "DiscoveryConnectViewModel");
                    }
                    GalsaTraViewModel galsaTraViewModel6 = galsaTraViewModel4;
                    IPencilPanelInterface iPencilPanelInterface5 = galsaTraViewModel6.galsaTraInterface;
                    if (iPencilPanelInterface5 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    galsaTraViewModel6.updateChargingState(iPencilPanelInterface5.getChargingState(galsaTraViewModel6.macAddress));
                    // postValue delivers to observers on a later main-thread pass, so they see the
                    // battery level after this callback returns.
                    galsaTraViewModel6.batteryLiveData.postValue(Integer.valueOf(iPencilPanelInterface5.getBatteryLevel(galsaTraViewModel6.macAddress)));
                    galsaTraViewModel6.updateConnectState(galsaTraViewModel6.getConnectState());
                    return;
                case 5:
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "galsaTraConnection onServiceConnected");
                    BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = (BtOnlyKeyboardGalsaTraViewModel) this.target;
                    // The activity holder is weakly referenced so the view model does not keep a
                    // finished screen alive; a cleared reference simply skips showing the panel.
                    Reference weakReference = btOnlyKeyboardGalsaTraViewModel.viewRef;
                    if (weakReference != null) {
                        BtKeyboardActivityHolder btKeyboardActivityHolder = (BtKeyboardActivityHolder) weakReference.get();
                        if (btKeyboardActivityHolder != null) {
                            IpeLog.logDebug("BtKeyboardGalsaTraActivity", "onServiceConnected, show ui now");
                            BtOnlyKeyboardGalsaTraActivity btOnlyKeyboardGalsaTraActivity = btKeyboardActivityHolder.activity;
                            // The panel coroutine runs only once the activity is resumed, the same
                            // as in branch 4.
                            LifecycleOwnerKt.getLifecycleScope(btOnlyKeyboardGalsaTraActivity).launchWhenResumed(new BtOnlyShowPanelCoroutine(btOnlyKeyboardGalsaTraActivity, btKeyboardActivityHolder.macAddress));
                        }
                    }
                    // The stub helper does the local-or-proxy resolution;
                    // checkNotNullExpressionValue throws if it yields null, so the fields below
                    // always hold a handle.
                    IKeyboardPanelInterface asInterface = KeyboardPanelInterfaceStub.asInterface(iBinder);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(asInterface, "asInterface(...)");
                    btOnlyKeyboardGalsaTraViewModel.panelInterface = asInterface;
                    // Death is linked before the callback is registered, so a service crash after
                    // registration is still reported.
                    asInterface.asBinder().linkToDeath(btOnlyKeyboardGalsaTraViewModel.deathRecipient, 0);
                    IKeyboardPanelInterface iKeyboardPanelInterface = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                    if (iKeyboardPanelInterface == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    iKeyboardPanelInterface.registerKeyboardPanelCallback(btOnlyKeyboardGalsaTraViewModel.panelCallback);
                    // The bound flag is set only after the callback registration succeeded; a
                    // RemoteException above leaves it false.
                    btOnlyKeyboardGalsaTraViewModel.bound = true;
                    IpeLog.logDebug("BtOnlyKeyboardGalsaTraViewModel", "initStates");
                    IKeyboardPanelInterface iKeyboardPanelInterface2 = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                    if (iKeyboardPanelInterface2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    // address is the device key for every remote getter in this branch.
                    String alias2 = iKeyboardPanelInterface2.getAlias(btOnlyKeyboardGalsaTraViewModel.address);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias2, "getAlias(...)");
                    btOnlyKeyboardGalsaTraViewModel.updateAlias(alias2, BtOnlyKeyboardGalsaTraViewModel.isKeyboardConnected(btOnlyKeyboardGalsaTraViewModel.getConnectState()));
                    IKeyboardPanelInterface iKeyboardPanelInterface3 = btOnlyKeyboardGalsaTraViewModel.panelInterface;
                    // Same lateinit guard; the else branch cannot be reached here because the
                    // field was set a few lines above.
                    if (iKeyboardPanelInterface3 != null) {
                        btOnlyKeyboardGalsaTraViewModel.updateChargingState(iKeyboardPanelInterface3.getChargingState(btOnlyKeyboardGalsaTraViewModel.address));
                        btOnlyKeyboardGalsaTraViewModel.updateConnectState(btOnlyKeyboardGalsaTraViewModel.getConnectState());
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                case 6:
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("KeyboardGalsaTraViewModel", "galsaTraConnection onServiceConnected");
                    KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = (KeyboardGalsaTraViewModel) this.target;
                    // Mirrors branch 5 for the non-Bluetooth-only keyboard screen, using a weak
                    // holder reference and a resume-gated panel coroutine.
                    Reference weakReference2 = keyboardGalsaTraViewModel.viewRef;
                    if (weakReference2 != null) {
                        KeyboardActivityHolder keyboardActivityHolder = (KeyboardActivityHolder) weakReference2.get();
                        if (keyboardActivityHolder != null) {
                            IpeLog.logDebug("KeyboardGalsaTraActivity", "onServiceConnected, show ui now");
                            KeyboardGalsaTraActivity keyboardGalsaTraActivity = keyboardActivityHolder.activity;
                            LifecycleOwnerKt.getLifecycleScope(keyboardGalsaTraActivity).launchWhenResumed(new KeyboardShowPanelCoroutine(keyboardGalsaTraActivity, keyboardActivityHolder.macAddress));
                        }
                    }
                    IKeyboardPanelInterface asInterface2 = KeyboardPanelInterfaceStub.asInterface(iBinder);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(asInterface2, "asInterface(...)");
                    // Stored before linkToDeath so the death recipient and later getters see the
                    // same handle.
                    keyboardGalsaTraViewModel.galsaTraInterface = asInterface2;
                    asInterface2.asBinder().linkToDeath(keyboardGalsaTraViewModel.deathRecipient, 0);
                    IKeyboardPanelInterface iKeyboardPanelInterface4 = keyboardGalsaTraViewModel.galsaTraInterface;
                    if (iKeyboardPanelInterface4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    iKeyboardPanelInterface4.registerKeyboardPanelCallback(keyboardGalsaTraViewModel.panelCallback);
                    // This view model names its bound flag serviceBound; the disconnect branch
                    // resets the same field.
                    keyboardGalsaTraViewModel.serviceBound = true;
                    IpeLog.logDebug("KeyboardGalsaTraViewModel", "initStates");
                    IKeyboardPanelInterface iKeyboardPanelInterface5 = keyboardGalsaTraViewModel.galsaTraInterface;
                    if (iKeyboardPanelInterface5 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                    // deviceAlias is the value passed as the device key to getAlias and
                    // getChargingState in this branch.
                    String alias3 = iKeyboardPanelInterface5.getAlias(keyboardGalsaTraViewModel.deviceAlias);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias3, "getAlias(...)");
                    keyboardGalsaTraViewModel.updateAlias(alias3, KeyboardGalsaTraViewModel.isKeyboardConnected(keyboardGalsaTraViewModel.getConnectState()));
                    IKeyboardPanelInterface iKeyboardPanelInterface6 = keyboardGalsaTraViewModel.galsaTraInterface;
                    if (iKeyboardPanelInterface6 != null) {
                        keyboardGalsaTraViewModel.updateChargingState(iKeyboardPanelInterface6.getChargingState(keyboardGalsaTraViewModel.deviceAlias));
                        keyboardGalsaTraViewModel.updateConnectState(keyboardGalsaTraViewModel.getConnectState());
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("galsaTraInterface");
                        throw null;
                    }
                case 7:
                    IpeLog.logDebug("PencilUIManager", "onServiceConnected");
                    ((MyDevicesHolder) this.target).bound = Boolean.TRUE;
                    MyDevicesHolder myDevicesHolder = (MyDevicesHolder) this.target;
                    IUIPageCallback asInterface3 = UIPageCallbackStub.asInterface(iBinder);
                    myDevicesHolder.uiPageCallback = asInterface3;
                    // With a null handle the cache binder is not handed over and the branch ends
                    // quietly.
                    if (asInterface3 != null) {
                        // Gives the service a binder it can call back into; cache is what receives
                        // those calls.
                        asInterface3.setIPencilUIManagerCbBinder(myDevicesHolder.cache);
                        return;
                    }
                    return;
                case 8:
                    PencilOtaManager pencilOtaManager = (PencilOtaManager) this.target;
                    // The resolved handle may be null, so every use below is null-checked.
                    IUIPageCallback asInterface5 = UIPageCallbackStub.asInterface(iBinder);
                    pencilOtaManager.uiPageCallback = asInterface5;
                    if (asInterface5 != null) {
                        IBinder asBinder = asInterface5.asBinder();
                        if (asBinder != null) {
                            // retryTask is the death recipient, so its binderDied runs if the
                            // service process dies while linked.
                            asBinder.linkToDeath(pencilOtaManager.retryTask, 0);
                        }
                    }
                    IUIPageCallback iUIPageCallback2 = pencilOtaManager.uiPageCallback;
                    if (iUIPageCallback2 != null) {
                        // Registers eventListener with the service; branch 8 of
                        // onServiceDisconnected passes null through the same setter.
                        iUIPageCallback2.setIUpdateOtaCbBinder(pencilOtaManager.eventListener);
                    }
                    IpeLog.logDebug("PenManager", "onServiceConnected");
                    return;
                case 9:
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("DevicePanelViewModel", "mServiceConnection onServiceConnected");
                    DevicePanelViewModel devicePanelViewModel2 = (DevicePanelViewModel) this.target;
                    int i3 = DeviceCardStub.NO_CODE;
                    // Resolves the device card interface with the same local-or-proxy rule,
                    // storing the binder in the proxy's remote field.
                    queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IDeviceCardInterface");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceCardInterface)) {
                        DeviceCardProxy deviceCardProxy = new DeviceCardProxy();
                        deviceCardProxy.remote = iBinder;
                        deviceCardInterface = deviceCardProxy;
                    } else {
                        deviceCardInterface = (IDeviceCardInterface) queryLocalInterface;
                    }
                    devicePanelViewModel2.deviceCard = deviceCardInterface;
                    Reference weakReference3 = devicePanelViewModel2.callbackRef;
                    if (weakReference3 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener = (PencilPanelCallbackListener) weakReference3.get();
                        // The listener is told about the connection before bound becomes true, so
                        // anything it reads from the view model's bound flag during this call
                        // still sees false.
                        if (pencilPanelCallbackListener != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener).onServiceConnected();
                        }
                    }
                    devicePanelViewModel2.bound = true;
                    return;
                case 10:
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("KeyboardPanelViewModel", "mKeyboardPanelConnection onServiceConnected");
                    KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.target;
                    // The listener is notified first, then the receiver is registered, then the
                    // interface is set up; the listener therefore runs before
                    // keyboardPanelInterface is assigned on a first connect.
                    Reference weakReference4 = keyboardPanelViewModel.callbackRef;
                    if (weakReference4 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener2 = (PencilPanelCallbackListener) weakReference4.get();
                        if (pencilPanelCallbackListener2 != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener2).onServiceConnected();
                        }
                    }
                    IpeLog.logDebug("KeyboardPanelViewModel", "registerBluetoothStateReceiver");
                    IntentFilter intentFilter2 = new IntentFilter();
                    intentFilter2.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    ((IPeApplication) keyboardPanelViewModel.getApplication()).registerReceiver(keyboardPanelViewModel.bluetoothStateReceiver, intentFilter2, Context.RECEIVER_EXPORTED);
                    IKeyboardPanelInterface asInterface4 = KeyboardPanelInterfaceStub.asInterface(iBinder);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(asInterface4, "asInterface(...)");
                    keyboardPanelViewModel.keyboardPanelInterface = asInterface4;
                    // Linking before callback registration ensures a crash after registering is
                    // reported through deathRecipient.
                    asInterface4.asBinder().linkToDeath(keyboardPanelViewModel.deathRecipient, 0);
                    IKeyboardPanelInterface iKeyboardPanelInterface7 = keyboardPanelViewModel.keyboardPanelInterface;
                    if (iKeyboardPanelInterface7 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                        throw null;
                    }
                    iKeyboardPanelInterface7.registerKeyboardPanelCallback(keyboardPanelViewModel.callback);
                    keyboardPanelViewModel.serviceBound = true;
                    IpeLog.logDebug("KeyboardPanelViewModel", "updateStates");
                    IKeyboardPanelInterface iKeyboardPanelInterface8 = keyboardPanelViewModel.keyboardPanelInterface;
                    if (iKeyboardPanelInterface8 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                        throw null;
                    }
                    // The same address is reused for every state query below so alias, charging
                    // and connection all describe one device.
                    String str4 = keyboardPanelViewModel.address;
                    String alias4 = iKeyboardPanelInterface8.getAlias(str4);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(alias4, "getAlias(...)");
                    IKeyboardPanelInterface iKeyboardPanelInterface10 = keyboardPanelViewModel.keyboardPanelInterface;
                    if (iKeyboardPanelInterface10 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                        throw null;
                    }
                    // Connection state for the alias call is fetched from the service itself here,
                    // unlike branches 5 and 6 which use the view model's own getter.
                    keyboardPanelViewModel.updateAlias(alias4, KeyboardPanelViewModel.isKeyboardConnected(iKeyboardPanelInterface10.getConnectState(str4)));
                    IKeyboardPanelInterface iKeyboardPanelInterface9 = keyboardPanelViewModel.keyboardPanelInterface;
                    if (iKeyboardPanelInterface9 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                        throw null;
                    }
                    keyboardPanelViewModel.updateChargingState(iKeyboardPanelInterface9.getChargingState(str4));
                    IKeyboardPanelInterface iKeyboardPanelInterface11 = keyboardPanelViewModel.keyboardPanelInterface;
                    if (iKeyboardPanelInterface11 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mKeyboardPanelInterface");
                        throw null;
                    }
                    int keyboardConnectState = iKeyboardPanelInterface11.getConnectState(str4);
                    androidx.window.embedding.b_2.r("updateConnectState: ", keyboardConnectState, "KeyboardPanelViewModel");
                    keyboardPanelViewModel.batteryLevel.postValue(keyboardConnectState);
                    return;
                case 11:
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentName, "name");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iBinder, "service");
                    IpeLog.logDebug("PencilPanelViewModel", "mPencilPanelConnection onServiceConnected");
                    PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.target;
                    // Same order as branch 10: notify the listener, register the Bluetooth
                    // receiver, then resolve and store the interface.
                    Reference weakReference5 = pencilPanelViewModel.callbackRef;
                    if (weakReference5 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener3 = (PencilPanelCallbackListener) weakReference5.get();
                        if (pencilPanelCallbackListener3 != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener3).onServiceConnected();
                        }
                    }
                    IpeLog.logDebug("PencilPanelViewModel", "registerBluetoothStateReceiver");
                    IntentFilter intentFilter3 = new IntentFilter();
                    intentFilter3.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    ((IPeApplication) pencilPanelViewModel.getApplication()).registerReceiver(pencilPanelViewModel.bluetoothStateReceiver, intentFilter3, Context.RECEIVER_EXPORTED);
                    // The handle lives in LiveData so observers learn when the service becomes
                    // available.
                    MutableLiveData<IPencilPanelInterface> mutableLiveData = pencilPanelViewModel.pencilPanelInterface;
                    int i4 = PencilPanelInterfaceStub.initialCode;
                    queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.pencilpanel.IPencilPanelInterface");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof IPencilPanelInterface)) {
                        PencilPanelInterfaceProxy pencilPanelInterfaceProxy2 = new PencilPanelInterfaceProxy();
                        pencilPanelInterfaceProxy2.binder = iBinder;
                        iPencilPanelInterface = pencilPanelInterfaceProxy2;
                    } else {
                        iPencilPanelInterface = (IPencilPanelInterface) queryLocalInterface;
                    }
                    // setValue is synchronous on the main thread, where this callback runs, so
                    // getValue right after returns the new handle.
                    mutableLiveData.setValue(iPencilPanelInterface);
                    IPencilPanelInterface value = pencilPanelViewModel.pencilPanelInterface.getValue();
                    // Each step re-reads the LiveData and null-checks it rather than holding one
                    // local reference.
                    if (value != null) {
                        IBinder asBinder2 = value.asBinder();
                        if (asBinder2 != null) {
                            asBinder2.linkToDeath(pencilPanelViewModel.deathRecipient, 0);
                        }
                    }
                    IPencilPanelInterface value2 = pencilPanelViewModel.pencilPanelInterface.getValue();
                    if (value2 != null) {
                        value2.registerPencilPanelCallback(pencilPanelViewModel.callback);
                    }
                    pencilPanelViewModel.serviceBound = true;
                    IpeLog.logDebug("PencilPanelViewModel", "updateStates");
                    MutableLiveData<IPencilPanelInterface> mutableLiveData2 = pencilPanelViewModel.pencilPanelInterface;
                    IPencilPanelInterface value3 = mutableLiveData2.getValue();
                    String str5 = pencilPanelViewModel.address;
                    if (value3 != null) {
                        String alias5 = value3.getAlias(str5);
                        // A null alias from the service skips the alias update entirely instead of
                        // throwing.
                        if (alias5 != null) {
                            IPencilPanelInterface value4 = mutableLiveData2.getValue();
                            if (value4 != null) {
                                pencilPanelViewModel.updateAlias(alias5, PencilPanelViewModel.isPencilConnected(value4.getConnectState(str5)));
                            }
                        }
                    }
                    IPencilPanelInterface value5 = mutableLiveData2.getValue();
                    if (value5 != null) {
                        pencilPanelViewModel.updateChargingState(value5.getChargingState(str5));
                    }
                    IPencilPanelInterface value6 = mutableLiveData2.getValue();
                    if (value6 != null) {
                        int pencilConnectState = value6.getConnectState(str5);
                        androidx.window.embedding.b_2.r("updateConnectState: ", pencilConnectState, "PencilPanelViewModel");
                        pencilPanelViewModel.connectStateLive.postValue(pencilConnectState);
                    }
                    // leftState is reset to FALSE on every connect, including reconnects after a
                    // service restart.
                    pencilPanelViewModel.leftState.postValue(Boolean.FALSE);
                    IPencilPanelInterface value7 = mutableLiveData2.getValue();
                    if (value7 != null) {
                        int batteryLevel = value7.getBatteryLevel(str5);
                        // Negative levels are not posted, so the previous value stays: a result of
                        // 75 is posted, while -1 leaves batteryLevel unchanged.
                        if (batteryLevel >= 0) {
                            IpeLog.logDebug("PencilPanelViewModel", "initStates: getBatteryLevel = " + batteryLevel);
                            IpeLog.logDebug("PencilPanelViewModel", "updateBatteryLevel: " + batteryLevel);
                            pencilPanelViewModel.batteryLevel.postValue(batteryLevel);
                        }
                    }
                    return;
                case 12:
                    IpeLog.logDebug("PencilSettingActivity", "onServiceConnected");
                    ((PencilSettingActivity) this.target).uiPageCallback = UIPageCallbackStub.asInterface(iBinder);
                    PencilSettingActivity pencilSettingActivity = (PencilSettingActivity) this.target;
                    IUIPageCallback iUIPageCallback3 = pencilSettingActivity.uiPageCallback;
                    if (iUIPageCallback3 != null) {
                        // Hands uiPageCallbackHelper to the service first so callbacks triggered
                        // by the following requests can reach the activity.
                        iUIPageCallback3.setIUIPageCbBinder(pencilSettingActivity.uiPageCallbackHelper);
                    }
                    IUIPageCallback iUIPageCallback4 = pencilSettingActivity.uiPageCallback;
                    if (iUIPageCallback4 != null) {
                        iUIPageCallback4.requestStatementAgree();
                    }
                    IUIPageCallback iUIPageCallback5 = pencilSettingActivity.uiPageCallback;
                    if (iUIPageCallback5 != null) {
                        iUIPageCallback5.getConnectState();
                    }
                    IUIPageCallback iUIPageCallback6 = pencilSettingActivity.uiPageCallback;
                    // macAddress is null when no handle exists; otherwise it is whatever the
                    // service reports as the connected pencil.
                    pencilSettingActivity.macAddress = iUIPageCallback6 != null ? iUIPageCallback6.getConnectedPencilMac() : null;
                    IUIPageCallback iUIPageCallback7 = pencilSettingActivity.uiPageCallback;
                    Integer valueOf = iUIPageCallback7 != null ? Integer.valueOf(iUIPageCallback7.getConnectState()) : null;
                    IUIPageCallback iUIPageCallback8 = pencilSettingActivity.uiPageCallback;
                    // showPage receives a fresh connect state and mac from two more remote calls,
                    // each null when the handle is missing.
                    PencilSettingActivity.showPage(pencilSettingActivity, valueOf, iUIPageCallback8 != null ? iUIPageCallback8.getConnectedPencilMac() : null);
                    return;
                case 13:
                    IpeLog.logDebug("PencilUpdateFragment", "onServiceConnected");
                    PencilUpdateFragment pencilUpdateFragment = (PencilUpdateFragment) this.target;
                    int i5 = UIServiceUpgradeStub.NO_FLAGS;
                    IUIServiceUpgrade upgradeService;
                    // Unlike most branches, a null binder is accepted here and simply leaves
                    // upgradeService null.
                    if (iBinder == null) {
                        upgradeService = null;
                    } else {
                        // Resolves the upgrade service with the local-or-proxy rule, storing the
                        // binder in the proxy's mRemote field.
                        queryLocalInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
                        if (queryLocalInterface == null || !(queryLocalInterface instanceof IUIServiceUpgrade)) {
                            UIServiceUpgradeProxy uiServiceUpgradeProxy = new UIServiceUpgradeProxy();
                            uiServiceUpgradeProxy.mRemote = iBinder;
                            upgradeService = uiServiceUpgradeProxy;
                        } else {
                            upgradeService = (IUIServiceUpgrade) queryLocalInterface;
                        }
                    }
                    pencilUpdateFragment.upgradeService = upgradeService;
                    if (upgradeService != null) {
                        IBinder asBinder3 = upgradeService.asBinder();
                        if (asBinder3 != null) {
                            // deathRecipient is linked only when both the handle and its binder
                            // are non-null.
                            asBinder3.linkToDeath(pencilUpdateFragment.deathRecipient, 0);
                        }
                    }
                    IUIServiceUpgrade iUIServiceUpgrade2 = pencilUpdateFragment.upgradeService;
                    // refreshUpdateStatus is called even without a handle, in which case it
                    // receives null.
                    PencilUpdateFragment.refreshUpdateStatus(pencilUpdateFragment, iUIServiceUpgrade2 != null ? Integer.valueOf(iUIServiceUpgrade2.getUpdateStatus()) : null);
                    IUIServiceUpgrade iUIServiceUpgrade3 = pencilUpdateFragment.upgradeService;
                    Integer valueOf2 = iUIServiceUpgrade3 != null ? Integer.valueOf(iUIServiceUpgrade3.getUpdateStatus()) : null;
                    // The upgrade dialog needs three things: status 0, an entry from a
                    // recommendation or notification, and the show_update_dialog argument set to
                    // true. For example, status 0 from a notification with the flag true shows the
                    // dialog; status 0 opened from settings does not.
                    if (valueOf2 != null && valueOf2.intValue() == 0 && (pencilUpdateFragment.fromRecommend || pencilUpdateFragment.fromNotification)) {
                        BaseBundle arguments = pencilUpdateFragment.getArguments();
                        if (arguments != null && arguments.getBoolean("show_update_dialog")) {
                            pencilUpdateFragment.showUpgradeDialog();
                        }
                    }
                    IUIServiceUpgrade iUIServiceUpgrade4 = pencilUpdateFragment.upgradeService;
                    // Status 2 skips listener registration; any other status registers a listener
                    // under sessionId, and a null handle registers nothing.
                    if (iUIServiceUpgrade4 == null || iUIServiceUpgrade4.getUpdateStatus() != 2) {
                        IUIServiceUpgrade iUIServiceUpgrade5 = pencilUpdateFragment.upgradeService;
                        if (iUIServiceUpgrade5 != null) {
                            // The listener is built with this fragment and 0; each connect
                            // registers a new instance.
                            iUIServiceUpgrade5.registerFirmwareUpdateListener(pencilUpdateFragment.sessionId, new FirmwareUpdateListenerImpl(pencilUpdateFragment, 0));
                            return;
                        }
                        return;
                    }
                    return;
                case 14:
                    IpeLog.logDebug("PencilGestureSettingFragment", "onServiceConnected");
                    ((PencilGestureSettingFragment) this.target).pageCallback = UIPageCallbackStub.asInterface(iBinder);
                    // Branch 14 and the default branch do the same work: store the page callback
                    // and ask the service to request statement agreement.
                    IUIPageCallback iUIPageCallback9 = ((PencilGestureSettingFragment) this.target).pageCallback;
                    if (iUIPageCallback9 != null) {
                        iUIPageCallback9.requestStatementAgree();
                        return;
                    }
                    return;
                default:
                    IpeLog.logDebug("PencilTactileFeedbackFragment", "onServiceConnected");
                    ((PencilTactileFeedbackFragment) this.target).uiPageCallback = UIPageCallbackStub.asInterface(iBinder);
                    IUIPageCallback iUIPageCallback10 = ((PencilTactileFeedbackFragment) this.target).uiPageCallback;
                    if (iUIPageCallback10 != null) {
                        iUIPageCallback10.requestStatementAgree();
                        return;
                    }
                    return;
            }
        } catch (Throwable throwable) {
            // RuntimeExceptions and Errors pass through unchanged as well; sneakyThrow never
            // returns, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Android calls this when the hosting process dies or the service crashes; the binding itself
     * remains, so onServiceConnected may run again later and must rebuild what is cleared here.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        try {
            switch (this.connectionType) {
                case 0:
                    Log.i("tn_kb_app", "onServiceDisconnected");
                    ((SerialPortControl) this.target).service = null;
                    return;
                case 1:
                    IpeLog.logDebug("BtKeyboardBleManager", "onServiceDisconnected");
                    ((BtKeyboardBleManager) this.target).uiServiceControl = null;
                    return;
                case 2:
                    IpeLog.logDebug("KeyboardBleManager", "onServiceDisconnected");
                    ((KeyboardBleManager) this.target).uiServiceControl = null;
                    return;
                case 3:
                    BtAdsorbBleManager btAdsorbBleManager = (BtAdsorbBleManager) this.target;
                    IpeLog.logDebug(btAdsorbBleManager.tag, "onServiceDisconnected");
                    btAdsorbBleManager.uiServiceControl = null;
                    return;
                case 4:
                    IpeLog.logError("DiscoveryConnectViewModel", "galsaTraConnection onServiceDisconnected");
                    GalsaTraViewModel galsaTraViewModel = (GalsaTraViewModel) this.target;
                    GalsaTraCallback galsaTraCallback = galsaTraViewModel.activity;
                    if (galsaTraCallback != null) {
                        IpeLog.logError("DiscoveryDialogActivity", "onServiceDisconnected");
                        GalsaTraActivity galsaTraActivity = galsaTraCallback.activity;
                        // Passing 0 for both resources asks for no transition animation when the
                        // screen closes.
                        galsaTraActivity.overridePendingTransition(0, 0);
                        galsaTraActivity.finish();
                    }
                    // Only the flag is reset; the stored galsaTraInterface field keeps its last
                    // value.
                    galsaTraViewModel.bound = false;
                    return;
                case 5:
                    IpeLog.logError("BtOnlyKeyboardGalsaTraViewModel", "galsaTraConnection onServiceDisconnected");
                    BtOnlyKeyboardGalsaTraViewModel btOnlyKeyboardGalsaTraViewModel = (BtOnlyKeyboardGalsaTraViewModel) this.target;
                    // The activity is reached through a weak reference, so a screen that has
                    // already been collected is simply not finished.
                    Reference weakReference = btOnlyKeyboardGalsaTraViewModel.viewRef;
                    if (weakReference != null) {
                        BtKeyboardActivityHolder btKeyboardActivityHolder = (BtKeyboardActivityHolder) weakReference.get();
                        if (btKeyboardActivityHolder != null) {
                            IpeLog.logError("BtKeyboardGalsaTraActivity", "onServiceDisconnected");
                            BtOnlyKeyboardGalsaTraActivity btOnlyKeyboardGalsaTraActivity = btKeyboardActivityHolder.activity;
                            btOnlyKeyboardGalsaTraActivity.overridePendingTransition(0, 0);
                            btOnlyKeyboardGalsaTraActivity.finish();
                        }
                    }
                    btOnlyKeyboardGalsaTraViewModel.bound = false;
                    return;
                case 6:
                    IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraConnection onServiceDisconnected");
                    KeyboardGalsaTraViewModel keyboardGalsaTraViewModel = (KeyboardGalsaTraViewModel) this.target;
                    Reference weakReference2 = keyboardGalsaTraViewModel.viewRef;
                    if (weakReference2 != null) {
                        KeyboardActivityHolder keyboardActivityHolder = (KeyboardActivityHolder) weakReference2.get();
                        if (keyboardActivityHolder != null) {
                            IpeLog.logError("KeyboardGalsaTraActivity", "onServiceDisconnected");
                            KeyboardGalsaTraActivity keyboardGalsaTraActivity = keyboardActivityHolder.activity;
                            keyboardGalsaTraActivity.overridePendingTransition(0, 0);
                            keyboardGalsaTraActivity.finish();
                        }
                    }
                    // Only serviceBound is reset here; the stored interface field keeps its last
                    // value.
                    keyboardGalsaTraViewModel.serviceBound = false;
                    return;
                case 7:
                    IpeLog.logDebug("PencilUIManager", "onServiceDisconnected");
                    ((MyDevicesHolder) this.target).bound = Boolean.FALSE;
                    return;
                case 8:
                    IpeLog.logDebug("PenManager", "onServiceDisconnected");
                    PencilOtaManager pencilOtaManager = (PencilOtaManager) this.target;
                    IUIPageCallback iUIPageCallback = pencilOtaManager.uiPageCallback;
                    if (iUIPageCallback != null) {
                        // Unregisters the OTA listener through the stored handle, which is not
                        // cleared afterwards.
                        iUIPageCallback.setIUpdateOtaCbBinder(null);
                        return;
                    }
                    return;
                case 9:
                    IpeLog.logError("DevicePanelViewModel", "mServiceConnection onServiceDisconnected");
                    DevicePanelViewModel devicePanelViewModel = (DevicePanelViewModel) this.target;
                    // Branches 9 to 11 notify the listener first, then reset the bound flag, and
                    // leave the stored interface in place.
                    Reference weakReference3 = devicePanelViewModel.callbackRef;
                    if (weakReference3 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener = (PencilPanelCallbackListener) weakReference3.get();
                        if (pencilPanelCallbackListener != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener).onServiceDisconnected();
                        }
                    }
                    devicePanelViewModel.bound = false;
                    return;
                case 10:
                    IpeLog.logError("KeyboardPanelViewModel", "onServiceDisconnected");
                    KeyboardPanelViewModel keyboardPanelViewModel = (KeyboardPanelViewModel) this.target;
                    Reference weakReference4 = keyboardPanelViewModel.callbackRef;
                    if (weakReference4 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener2 = (PencilPanelCallbackListener) weakReference4.get();
                        if (pencilPanelCallbackListener2 != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener2).onServiceDisconnected();
                        }
                    }
                    keyboardPanelViewModel.serviceBound = false;
                    return;
                case 11:
                    IpeLog.logError("PencilPanelViewModel", "mPencilPanelConnection onServiceDisconnected");
                    PencilPanelViewModel pencilPanelViewModel = (PencilPanelViewModel) this.target;
                    Reference weakReference5 = pencilPanelViewModel.callbackRef;
                    if (weakReference5 != null) {
                        PencilPanelCallbackListener pencilPanelCallbackListener3 = (PencilPanelCallbackListener) weakReference5.get();
                        if (pencilPanelCallbackListener3 != null) {
                            ((PencilServiceConnection) pencilPanelCallbackListener3).onServiceDisconnected();
                        }
                    }
                    pencilPanelViewModel.serviceBound = false;
                    return;
                case 12:
                    IpeLog.logDebug("PencilSettingActivity", "onServiceDisconnected");
                    ((PencilSettingActivity) this.target).uiPageCallback = null;
                    return;
                case 13:
                    IpeLog.logDebug("PencilUpdateFragment", "onServiceDisconnected");
                    PencilUpdateFragment pencilUpdateFragment = (PencilUpdateFragment) this.target;
                    // The field is cleared before releaseUpgradeService runs, so that method sees
                    // no handle.
                    pencilUpdateFragment.upgradeService = null;
                    pencilUpdateFragment.releaseUpgradeService();
                    return;
                case 14:
                    IpeLog.logDebug("PencilGestureSettingFragment", "onServiceDisconnected");
                    ((PencilGestureSettingFragment) this.target).pageCallback = null;
                    return;
                default:
                    IpeLog.logDebug("PencilTactileFeedbackFragment", "onServiceDisconnected");
                    ((PencilTactileFeedbackFragment) this.target).uiPageCallback = null;
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked binder exceptions unchanged through the unchecked callback signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and so never checked at runtime; the original Throwable, checked
        // or not, is thrown as is, and the RuntimeException return type exists only so callers can
        // write throw.
        throw (T) thrown;
    }
}
