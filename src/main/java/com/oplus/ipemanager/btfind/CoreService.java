/*
 * Runs the Bluetooth pen and keyboard background service. On creation it builds the pencil and
 * keyboard connection managers, and it hands out binders by bind action. Start intents become
 * connect, disconnect, stylus-position and device-found handling. onCreate must run first: onBind
 * and onStartCommand read pencilManager and keyboardManager, and the parts that use them skip
 * their work while those are null, as they are again after onDestroy. Shared state lives in
 * BluetoothResourceManager's static fields, which onCreate fills only while its context is null
 * and onDestroy clears, and in the stylus observer's registered flag, which pairs registration
 * with unregistration. Device-found intents pass a chain of early-exit checks and then connect,
 * open the discovery UI, or post a notification or capsule, depending on screen and lock state.
 */
package com.oplus.ipemanager.btfind;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.epona.Epona;
import com.oplus.ipemanager.btfind.ble.BluetoothResourceManager;
import com.oplus.ipemanager.btfind.ble.KeyboardConnectCallback;
import com.oplus.ipemanager.btfind.ble.KeyboardConnectManager;
import com.oplus.ipemanager.btfind.ble.PencilConnectManager;

import device.DeviceUtils;
import device.StylusStateObserver;
import fluidcloud.FluidCloudUtils;
import lazyinit.SynchronizedLazyValue;
import logging.Logger;
import notify.BondTracker;
import prefs.PreferenceUtils;
import state.ServiceStateReporter;
import textutil.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class CoreService extends Service {
    public static final int ZERO;
    public final String TAG;
    /**
     * Created in onCreate and set to null in onDestroy. Its bondedMac feeds isConnectedDevice, and
     * its discovery readiness and callback drive the keyboard branch of OAF_DEVICE_FOUND.
     */
    public KeyboardConnectManager keyboardManager;
    /**
     * Created and init()'d in onCreate and nulled in onDestroy. onBind returns its settingBinder
     * or pencilInfoBinder, so those bind actions yield null once the service has been destroyed.
     */
    public PencilConnectManager pencilManager;
    /**
     * Guards registerReceiver and unregisterReceiver for screenOffReceiver so each happens at most
     * once per registration. Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public boolean screenOffReceiverRegistered;
    /**
     * Built on the first PENCIL_TEST bind and reused by every later PENCIL_TEST bind.
     */
    public PencilTestBinder pencilTestBinder;
    /**
     * Built on the first PENCIL_SDK bind and cached, so later SDK clients receive the same binder
     * object.
     */
    public SdkBinder pencilSdkBinder;
    /**
     * Tied to the main looper, so the PencilActionRunnable work posted for connect and disconnect
     * intents runs on the main thread whichever thread delivered the intent.
     */
    public final Handler handler;
    /**
     * Holds the StylusStateObserver. Every use casts the result of getValue(), and the observer's
     * registered flag keeps onCreate and onDestroy from registering or unregistering its content
     * observers twice.
     */
    public final SynchronizedLazyValue stylusObserverLazy;
    /**
     * Registered in onCreate with a filter for the screen-off action only.
     */
    public final BroadcastReceiver screenOffReceiver;

    /**
     * Returned for both the discovery-activity bind action and the keyboard-upgrade bind action.
     */
    public final DiscoveryBinder discoveryBinder;

    /**
     * Returned for the pencil-panel bind action. It is created once in the constructor, unlike the
     * test and SDK binders, which wait for their first bind.
     */
    public final PanelBinder panelBinder;

    static {
        ZERO = 0;
    }

    /**
     * Builds the handler, the observer holder, the screen-off receiver and the two eagerly created
     * binders. Nothing is registered here; registration waits for onCreate.
     */
    public CoreService() {
        this.TAG = "CoreService";
        this.handler = new Handler(Looper.getMainLooper());
        this.stylusObserverLazy = com.bumptech.glide.e_2.B(new ObserverAdapter(this));
        this.screenOffReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Reads the action with a null guard. Only the screen-off action, the one the
                // filter in onCreate registers for, leads to the dismiss-info reset below.
                if (com.bumptech.glide.d_2.c(intent != null ? intent.getAction() : null,
                        "android.intent.action.SCREEN_OFF")) {
                    Logger.debug(CoreService.this.TAG, "Screen OFF - reset dialog dismiss info");
                    com.bumptech.glide.c_2.D(CoreService.this);
                }
            }
        };
        this.discoveryBinder = new DiscoveryBinder(this);
        this.panelBinder = new PanelBinder(this);
    }

    // True when the MAC is the keyboard manager's device or is reported connected by DeviceUtils.
    public static final boolean isConnectedDevice(CoreService svc, String mac) {
        // A missing keyboard manager, as after onDestroy, does not force false; the DeviceUtils
        // check still decides. Example: with keyboardManager null and the MAC reported connected
        // by DeviceUtils, the result is true.
        KeyboardConnectManager keyboardConnectManager = svc.keyboardManager;
        return keyboardConnectManager != null && com.bumptech.glide.d_2.c(keyboardConnectManager.bondedMac, mac)
                || DeviceUtils.isDeviceConnected(svc, mac);
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Stays null unless a branch assigns it. Unknown actions, a null intent or action, and
        // manager-backed actions after onDestroy all return null from onBind.
        Binder binder = null;
        String deviceType;
        // deviceType is read only for the log line. A failing extra read leaves it as the empty
        // string, and a null intent gives null.
        if (intent != null) {
            deviceType = "";
            try {
                deviceType = intent.getStringExtra("deviceType");
            } catch (Exception e) {
            }
        } else {
            deviceType = null;
        }
        Logger.debug(TAG, "onBind()  action = " + (intent != null ? intent.getAction() : null) + " deviceType = " + deviceType);
        String bindAction = intent != null ? intent.getAction() : null;

        if (bindAction != null) {
            // The switch keys on String.hashCode() and each case re-checks equals(). A different
            // action that happens to share a hash therefore reaches break and returns null.
            switch (bindAction.hashCode()) {
                case -926226430:
                    if (bindAction.equals("com.oplus.ipemanager.ACTION.SERVICE.DISCOVERY_ACTIVITY")) {
                        return this.discoveryBinder;
                    }
                    break;
                case -909012894:
                    if (bindAction.equals("com.oplus.ipemanager.ACTION.SERVICE.SETTING_ACTIVITY")) {
                        Logger.debug(TAG, "bindFromSettingActivity()");
                        // Returns null when pencilManager is null, which is the case before
                        // onCreate finishes and after onDestroy.
                        PencilConnectManager pencilConnectManager = this.pencilManager;
                        return pencilConnectManager != null ? pencilConnectManager.settingBinder : binder;
                    }
                    break;
                case -302091809:
                    if (bindAction.equals("com.oplus.ipemanager.PENCIL_PANEL")) {
                        return this.panelBinder;
                    }
                    break;
                case 1733933843:
                    if (bindAction.equals("com.oplus.ipemanager.ACTION.PENCIL_SDK")) {
                        if (this.pencilSdkBinder == null) {
                            this.pencilSdkBinder = new SdkBinder(this);
                        }
                        return this.pencilSdkBinder;
                    }
                    break;
                case 1641618063:
                    if (bindAction.equals("com.oplus.ipemanager.action.KEYBOARD_UPGRADE")) {
                        return this.discoveryBinder;
                    }
                    break;
                case -2113597205:
                    // PEN_UPGRADE does not return directly. It assigns settingBinder, breaks and
                    // reaches the final return, so it yields the same binder as the
                    // setting-activity action.
                    if (bindAction.equals("com.oplus.ipemanager.action.PEN_UPGRADE")) {
                        Logger.debug(TAG, "bindFromSettingActivity()");
                        PencilConnectManager pencilConnectManager = this.pencilManager;
                        if (pencilConnectManager != null) {
                            binder = pencilConnectManager.settingBinder;
                        }
                    }
                    break;
                case -2082914091:
                    if (bindAction.equals("com.oplus.ipemanager.ACTION.PENCIL_INFO")) {
                        PencilConnectManager pencilConnectManager = this.pencilManager;
                        return pencilConnectManager != null ? pencilConnectManager.pencilInfoBinder : binder;
                    }
                    break;
                case -2082594631:
                    if (bindAction.equals("com.oplus.ipemanager.ACTION.PENCIL_TEST")) {
                        if (this.pencilTestBinder == null) {
                            this.pencilTestBinder = new PencilTestBinder(this);
                        }
                        return this.pencilTestBinder;
                    }
                    break;
                default:
                    break;
            }
        }
        return binder;
    }

    @Override
    public final void onCreate() {
        PowerManager powerManager;
        BluetoothManager bluetoothManager;
        super.onCreate();
        Logger.debug(this.TAG, "onCreate()");
        // Fills BluetoothResourceManager's static context and adapter only while the context is
        // null. onDestroy resets the context to null, so a recreated service initializes them
        // again.
        if (BluetoothResourceManager.context == null) {
            BluetoothResourceManager.context = getApplicationContext();
            Logger.debug("BluetoothResourceManager", "BluetoothResourceManager initialized");

            Context context = BluetoothResourceManager.context;
            if (context != null) {
                // The adapter ends up null when the bluetooth system service is absent or is not a
                // BluetoothManager.
                Object systemService = context.getSystemService("bluetooth");
                BluetoothAdapter bluetoothAdapter = null;
                if (systemService instanceof BluetoothManager) {
                    bluetoothManager = (BluetoothManager) systemService;
                } else {
                    bluetoothManager = null;
                }
                BluetoothResourceManager.adapter = bluetoothManager != null ?
                        bluetoothManager.getAdapter() : bluetoothAdapter;
                Object systemService2 = context.getSystemService("power");
                if (systemService2 instanceof PowerManager) {
                    powerManager = (PowerManager) systemService2;
                } else {
                    powerManager = null;
                }
            }
        }
        // Both managers are created before either is used. The pencil manager is init()'d first,
        // and then the keyboard manager looks for a keyboard that is already connected.
        this.pencilManager = new PencilConnectManager(this);
        this.keyboardManager = new KeyboardConnectManager(this);
        if (this.pencilManager != null) {
            PencilConnectManager pencilConnectManager = this.pencilManager;
            if (pencilConnectManager != null) {
                pencilConnectManager.init();
            }
        }
        if (this.keyboardManager != null) {
            KeyboardConnectManager keyboardConnectManager = this.keyboardManager;
            if (keyboardConnectManager != null) {
                Logger.debug("KeyboardConnectManager", "checkKeyboardInBluetoothList");
                // The keyboard check runs only with Bluetooth on and permission granted. The found
                // keyboard's address becomes bondedMac before connectKeyboard is called, so
                // isConnectedDevice sees it at once.
                if (DeviceUtils.isBluetoothEnabled() && DeviceUtils.hasBluetoothPermission(keyboardConnectManager.context)) {
                    BluetoothDevice keyboardDevice = DeviceUtils.getConnectedKeyboard();
                    if (keyboardDevice != null && !TextUtils.isEmpty(keyboardDevice.getAddress())) {
                        keyboardConnectManager.bondedMac = keyboardDevice.getAddress();
                        keyboardConnectManager.connectKeyboard(keyboardDevice.getAddress(),
                                new KeyboardConnectCallback(keyboardConnectManager, keyboardDevice, 1));
                    }
                }
            }
        }
        Logger.debug(this.TAG, "initStylusStateObserver");
        StylusStateObserver stylusStateObserver = (StylusStateObserver) this.stylusObserverLazy.getValue();
        // The listener is set before the content observers are registered, so a position change
        // that arrives right after registration already has a StylusPositionListener to notify.
        stylusStateObserver.listener = new StylusPositionListener(this);
        StylusStateObserver stylusStateObserver2 = (StylusStateObserver) this.stylusObserverLazy.getValue();
        Context context2 = stylusStateObserver2.context;
        // The registered flag makes this step idempotent: if the observer is already registered,
        // only a warning is logged and nothing is registered again.
        if (stylusStateObserver2.registered) {
            Logger.warn("StylusStateObserver", "Already registered, skip registration");
        }
        else {
            try {
                context2.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("sp_key_stylus_case_position_state"), false,
                        stylusStateObserver2.caseObserver);
                context2.getContentResolver().registerContentObserver(
                        Settings.Global.getUriFor("sp_key_stylus_pen_position_state"), false,
                        stylusStateObserver2.penObserver);
                // registered becomes true only after both registerContentObserver calls have
                // returned without throwing.
                stylusStateObserver2.registered = true;
                Logger.info("StylusStateObserver", "Registered ContentObserver successfully");
            }
            catch (IllegalArgumentException e) {
                Logger.exception("StylusStateObserver", "Failed to register ContentObserver", e);
            }
        }
        Logger.debug(this.TAG, "StylusStateObserver registered successfully");

        // Registered with RECEIVER_EXPORTED. The flag prevents a duplicate registration and tells
        // onDestroy whether there is anything to unregister.
        if (!this.screenOffReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
            registerReceiver(this.screenOffReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            this.screenOffReceiverRegistered = true;
            Logger.debug(this.TAG, "registerScreenOffReceiver");
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(this.TAG, "onDestroy()");

        // Unregisters only what onCreate registered, and clears the flag so a repeated teardown
        // skips the call.
        if (this.screenOffReceiverRegistered) {
            unregisterReceiver(this.screenOffReceiver);
            this.screenOffReceiverRegistered = false;
            Logger.debug(this.TAG, "unregisterScreenOffReceiver");
        }

        // Mirrors the registration in onCreate: both content observers are unregistered only if
        // the flag says they were registered. The flag is cleared after both calls succeed.
        StylusStateObserver stylusStateObserver = (StylusStateObserver) this.stylusObserverLazy.getValue();
        Context context = stylusStateObserver.context;
        if (!stylusStateObserver.registered) {
            Logger.warn("StylusStateObserver", "Not registered, skip unregistration");
        }
        else {
            try {
                context.getContentResolver().unregisterContentObserver(stylusStateObserver.caseObserver);
                context.getContentResolver().unregisterContentObserver(stylusStateObserver.penObserver);
                stylusStateObserver.registered = false;
                Logger.info("StylusStateObserver", "Unregistered ContentObserver successfully");
            }
            catch (IllegalStateException e) {
                Logger.exception("StylusStateObserver", "Failed to unregister ContentObserver", e);
            }
        }

        Context context2 = BluetoothResourceManager.context;
        Logger.debug("BluetoothResourceManager", "Cleaning up all resources");
        // Tears down BluetoothResourceManager's shared static state. Callbacks and the device
        // cache are emptied and the adapter and context are nulled, so the next onCreate starts
        // from scratch.
        BluetoothResourceManager.callbacks.clear();
        // compareAndSet flips the flag from true to false atomically, so only one caller
        // unregisters the global receiver even if cleanup runs twice.
        if (BluetoothResourceManager.receiverRegistered.compareAndSet(true, false)) {
            Context context3 = BluetoothResourceManager.context;
            if (context3 != null) {
                context3.unregisterReceiver(BluetoothResourceManager.globalReceiver);
            }
            Logger.debug("BluetoothResourceManager", "Global broadcast receiver unregistered");
        }
        BluetoothResourceManager.deviceCache.clear();
        BluetoothResourceManager.adapter = null;
        BluetoothResourceManager.context = null;

        // Nulling the managers makes later onBind calls return null for the manager-backed binders
        // and makes onStartCommand skip the work that needs a manager.
        this.pencilManager = null;
        this.keyboardManager = null;
        // The state report is the last step, made after all receivers, observers and shared
        // resources have been released.
        ServiceStateReporter.report(this, 0);
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every path in this method returns super.onStartCommand(...), so the restart behavior is
        // the Service default whatever the action.
        String action = intent != null ? intent.getAction() : null;
        Logger.info(this.TAG, StringUtils.concat("onStartCommand()  action = ", action));
        String startAction = intent != null ? intent.getAction() : null;
        if (startAction != null) {
            Handler mainHandler = this.handler;
            String extraValue = "";
            // Same hash-then-equals dispatch as onBind. A hash match with a different string
            // reaches that case's final return and does nothing.
            switch (startAction.hashCode()) {
                case -990748211:
                    if (startAction.equals("com.oplus.ipemanager.action.CONNECT_PENCIL")) {
                        // If reading the MAC extra throws, connectMac keeps its empty-string
                        // value. The runnable gets the MAC with 0 as its third argument here, and
                        // with 1 in the disconnect case.
                        String connectMac = "";
                        try {
                            connectMac = intent != null ? intent.getStringExtra("device_mac_info") : null;
                        } catch (Exception e) {
                        }
                        // Posting defers the connect work to the main thread instead of running it
                        // inside onStartCommand.
                        if (mainHandler != null) {
                            mainHandler.post(new PencilActionRunnable(this, connectMac, 0));
                        }
                    }
                    return super.onStartCommand(intent, flags, startId);
                case -774405294:
                    if (startAction.equals("com.oplus.ipemanager.ACTION.SERVICE.STYLUS_POSITION")) {
                        // Pulls the current case and pen positions from Settings.Global and pushes
                        // them to the listener; these are the same keys the content observers
                        // watch. A missing setting reads as 0.
                        StylusStateObserver stylusStateObserver = (StylusStateObserver) this.stylusObserverLazy.getValue();
                        Context observerContext = stylusStateObserver.context;
                        try {
                            int casePosition = Settings.Global.getInt(observerContext.getContentResolver(),
                                    "sp_key_stylus_case_position_state", 0);
                            // Only case value 1 counts as on. Any other value, including the
                            // default 0, is reported as off.
                            boolean caseOn = casePosition == 1;
                            Logger.info("StylusStateObserver", "Case position: " + casePosition + " (" + (caseOn ? "ON" : "OFF") + ")");
                            StylusPositionListener stylusPositionListener = stylusStateObserver.listener;
                            if (stylusPositionListener != null) {
                                stylusPositionListener.onCasePositionChanged(caseOn);
                            }
                            // The listener is called before the stored state is updated, so during
                            // that callback casePositionState still holds the previous value.
                            stylusStateObserver.casePositionState = casePosition;
                            int penPosition = Settings.Global.getInt(observerContext.getContentResolver(), "sp_key_stylus_pen_position_state", 0);
                            // The log maps pen values as 0 OFF, 1 ON, 2 OPPOSITE, and anything
                            // else UNKNOWN. The listener receives the raw int, e.g. 2, not a
                            // boolean.
                            Logger.info("StylusStateObserver",
                                    "Pen position: " + penPosition + " (" + (penPosition != 0 ? penPosition != 1 ? penPosition != 2 ? "UNKNOWN" : "OPPOSITE" : "ON" : "OFF") + ")");
                            StylusPositionListener stylusPositionListener2 = stylusStateObserver.listener;
                            if (stylusPositionListener2 != null) {
                                stylusPositionListener2.onPenPositionChanged(penPosition);
                            }
                            stylusStateObserver.penPositionState = penPosition;
                        }
                        catch (IllegalArgumentException e) {
                            Logger.exception("StylusStateObserver", "Failed to check and notify stylus position", e);
                        }
                        return super.onStartCommand(intent, flags, startId);
                    }
                    return super.onStartCommand(intent, flags, startId);
                case 235738518:
                    if (startAction.equals("com.oplus.ipemanager.ACTION.SERVICE.WIRELESS_DEVICE_FOUND")) {
                        // Each extra is read inside its own try, so one failing read leaves that
                        // value at the empty string without losing the others.
                        String mac = "";
                        try {
                            mac = intent != null ? intent.getStringExtra("macAddr") : null;
                        }
                        catch (Exception e) {
                        }
                        String stylusId;
                        if (intent != null) {
                            stylusId = "";
                            try {
                                stylusId = intent.getStringExtra("stylusId");
                            }
                            catch (Exception e) {
                            }
                        } else {
                            stylusId = null;
                        }
                        if (intent != null) {
                            try {
                                extraValue = intent.getStringExtra("present");
                            }
                            catch (Exception e) {
                            }
                        } else {
                            extraValue = null;
                        }
                        Logger.info(this.TAG, "wirelessDeviceFound  MAC = " + com.bumptech.glide.c_2.p(mac) + " stylusId = " + stylusId + ", " + "present = " + extraValue);

                        // An empty or null MAC stops here before any device-name lookups.
                        if (TextUtils.isEmpty(mac)) {
                            Logger.debug(this.TAG, "wirelessDeviceFound  MAC is empty, return");
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // Without a stylus id, fall back to the known device name to identify the pen.
                        boolean supportedPen;
                        // Example: stylusId is empty and getDeviceName returns empty, so the
                        // cached device name is checked instead. An unsupported result from
                        // whichever source is used logs and skips.
                        if (!TextUtils.isEmpty(stylusId)) {
                            supportedPen = DeviceUtils.isSupportedPen(stylusId);
                        } else {
                            String deviceName = DeviceUtils.getDeviceName(this, mac);
                            supportedPen = !TextUtils.isEmpty(deviceName)
                                    ? DeviceUtils.isSupportedPen(deviceName)
                                    : DeviceUtils.isSupportedPen(DeviceUtils.getCachedDeviceName(this, mac));
                        }
                        if (!supportedPen) {
                            Logger.debug(this.TAG, "wirelessDeviceFound  not OPPO Pen2, skip");
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // Only a present value of "1" with a non-null MAC proceeds; anything else
                        // falls to the skip log below. A null pencilManager skips straight to the
                        // return.
                        if (com.bumptech.glide.d_2.c(extraValue, "1") && mac != null) {
                            PencilConnectManager pencil = this.pencilManager;
                            if (pencil != null) {
                                Context pencilContext = pencil.context;
                                // Reads the pen position setting with default 0. This value is the
                                // state used for the dedupe below.
                                int penPositionState = Settings.Global.getInt(pencilContext != null ? pencilContext.getContentResolver() : null,
                                        "sp_key_stylus_pen_position_state", 0);
                                Logger.info("PencilConnectManager", "wirelessDeviceFound  mac = " + com.bumptech.glide.c_2.p(mac) + ", mCurrentConnectedMac = " + com.bumptech.glide.c_2.p(pencil.currentConnectedMac) + ", stylusId = " + stylusId + " casePositionState = " + penPositionState + " mConnectStatus = " + pencil.connectStatus + " " +
                                        "mUpdateReboot = " + pencil.updateReboot);
                                if (TextUtils.isEmpty(mac)) {
                                    return super.onStartCommand(intent, flags, startId);
                                }

                                // Dedupe by pen position; the last handled state defaults to -1.
                                // Example: stored 1 and current 1 means the stylus info is saved
                                // and no prompt appears. Stored -1 or 0 with current 1 proceeds
                                // and stores 1. Stored 1 with current 0 proceeds and stores 0.
                                // Only a repeated 1 is suppressed.
                                int lastHandledState = PreferenceUtils.getInt(pencilContext, -1, "sp_key_last_handled_stylus_pen_position_state");
                                if (lastHandledState == penPositionState && penPositionState == 1) {
                                    StringUtils.logValue("wirelessDeviceFound - casePositionState unchanged, skip ", lastHandledState,
                                            "PencilConnectManager");

                                    pencil.saveStylusInfo(mac, stylusId);

                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // Stored before the remaining early exits, so a later
                                // updateReboot, already-handled or blocked skip still counts this
                                // state as handled.
                                PreferenceUtils.putInt(pencilContext, penPositionState, "sp_key_last_handled_stylus_pen_position_state");

                                Logger.debug("PencilConnectManager", "wirelessDeviceFound - casePositionState changed: " + lastHandledState + " -> " + penPositionState);

                                // While updateReboot is set, message 10006 is removed and sent
                                // again 1000 ms later. Repeated found intents therefore keep only
                                // one pending message, pushed back each time.
                                if (pencil.updateReboot) {
                                    Logger.info("PencilConnectManager", "update reboot and skip");
                                    Handler pencilHandler = pencil.handler;
                                    if (pencilHandler != null) {
                                        pencilHandler.removeMessages(10006);
                                    }
                                    if (pencilHandler != null) {
                                        pencilHandler.sendEmptyMessageDelayed(10006, 1000L);
                                    }
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // The flow stops only when the result is exactly TRUE. A null
                                // Boolean from isAlreadyHandled lets it continue.
                                Boolean alreadyHandled = DeviceUtils.isAlreadyHandled(pencilContext, mac);
                                Boolean trueValue = Boolean.TRUE;
                                if (com.bumptech.glide.d_2.c(alreadyHandled, trueValue)) {
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // When this check passes, the log reports the device as blocked
                                // and no prompt is shown.
                                if (com.bumptech.glide.c_2.q(pencilContext, mac)) {
                                    Logger.info("PencilConnectManager", "wirelessDeviceFound: device is blocked, skip dialog");
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // connectStatus 3 is the state the log reports as connected. The
                                // same MAC stops here, while a different MAC only logs and
                                // continues, allowing a switch of connection.
                                if (pencil.connectStatus == 3) {
                                    if (com.bumptech.glide.d_2.c(pencil.currentConnectedMac, mac)) {
                                        Logger.debug("PencilConnectManager", "mConnectStatus CONNECTED - same device, skip");
                                        return super.onStartCommand(intent, flags, startId);
                                    }
                                    androidx.window.embedding.b_2.p("mConnectStatus CONNECTED - different device, allow switch connection. current: ", com.bumptech.glide.c_2.p(pencil.currentConnectedMac), ", new: ", com.bumptech.glide.c_2.p(mac), "PencilConnectManager");
                                }
                                // This found path clears enforceUpdate, unlike OAF_DEVICE_FOUND,
                                // which copies the single_protocol extra into it.
                                pencil.enforceUpdate = false;

                                pencil.saveStylusInfo(mac, stylusId);

                                boolean screenOn = DeviceUtils.isScreenOn(pencilContext);
                                boolean keyguardLocked = DeviceUtils.isKeyguardLocked(pencilContext);
                                Logger.info("PencilConnectManager", "handleScreenLockedNotification isScreenOn=" + screenOn + ", isKeyguardLocked=" + keyguardLocked);

                                // One specific stylus id is replaced by a different display name.
                                // Other ids are shown unchanged, and an empty name later falls
                                // back to getDeviceName.
                                String displayName = com.bumptech.glide.d_2.c(stylusId, "OPPO Pen2") ? "OPPO AI Pen" : stylusId;
                                HashSet pendingMacs = pencil.pendingMacs;

                                // Unlocked screen: connect or open the discovery UI right away.
                                if (screenOn && !keyguardLocked) {
                                    // Order on an unlocked screen: discovery not ready, so queue
                                    // the MAC and launchPendingConnect; bonded, so connect
                                    // directly; no discovery callback, so queue the MAC and bind
                                    // the discovery activity; otherwise the activity is already
                                    // open and the MAC is skipped.
                                    if (!com.bumptech.glide.d_2.c(pencil.isDiscoveryReady(), trueValue)) {
                                        if (pendingMacs != null) {
                                            pendingMacs.add(mac);
                                        }
                                        pencil.launchPendingConnect();
                                        return super.onStartCommand(intent, flags, startId);
                                    }
                                    if (DeviceUtils.isBonded(mac)) {
                                        Logger.debug("PencilConnectManager",
                                                "wirelessDeviceFound - device already bonded, connect directly without popup");
                                        pencil.pendingConnectMac = mac;
                                        pencil.connectDevice(mac);
                                        return super.onStartCommand(intent, flags, startId);
                                    }
                                    Logger.debug("PencilConnectManager",
                                            "wirelessDeviceFound - device not bonded, show discovery activity");
                                    if (pencil.discoveryCallback == null) {
                                        Logger.debug("PencilConnectManager", "isBinderAlive != true");
                                        // The contains check keeps the MAC from being added twice
                                        // while binding is pending; adding a duplicate to the
                                        // HashSet would leave it unchanged anyway.
                                        if ((pendingMacs == null || !pendingMacs.contains(mac)) && pendingMacs != null) {
                                            pendingMacs.add(mac);
                                        }
                                        pencil.bindDiscoveryActivity();
                                        return super.onStartCommand(intent, flags, startId);
                                    }
                                    androidx.window.embedding.b_2.o("discoveryActivity opened, skip ",
                                            com.bumptech.glide.c_2.p(mac), "PencilConnectManager");
                                    return super.onStartCommand(intent, flags, startId);
                                }

                                // Screen off or locked: the MAC is queued for later, the screen is
                                // woken if it is off, and the user is told through a capsule or a
                                // notification.
                                if (pendingMacs != null) {
                                    pendingMacs.add(mac);
                                }

                                if (!screenOn) {
                                    try {
                                        Logger.debug("btfind: Utils", "wakeupScreen: attempting to wake up screen");
                                        Object systemService = pencilContext.getSystemService("power");
                                        PowerManager powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
                                        if (powerManager != null) {
                                            // The lock is acquired with a 5000 ms timeout, after
                                            // which PowerManager releases it. A runnable built
                                            // from the lock is also posted on the main looper
                                            // after the same 5000 ms.
                                            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(268435466, "IPeManager:WakeUpScreen");
                                            newWakeLock.acquire(5000L);
                                            Logger.debug("btfind: Utils", "wakeupScreen: screen wake lock acquired");
                                            new Handler(Looper.getMainLooper()).postDelayed(new androidx.appcompat.widget.a_2(newWakeLock, 18), 5000L);
                                        } else {
                                            Logger.error("btfind: Utils", "wakeupScreen: PowerManager is null");
                                        }
                                    } catch (IllegalArgumentException e) {
                                        Logger.exception("btfind: Utils", "wakeupScreen failed: IllegalArgumentException", e);
                                    }
                                }

                                // With fluid cloud support, the seeding card type preference is
                                // set to 5 before the capsule is updated and shown. Otherwise a
                                // notification titled with the pen's name is posted.
                                if (DeviceUtils.isFluidCloudSupported(pencilContext)) {
                                    Logger.info("PencilConnectManager", "showDeviceFoundFluidCloudCapsule");
                                    PreferenceUtils.putInt(pencilContext, 5, "sp_key_pencil_seeding_card_type");
                                    FluidCloudUtils.updateCapsule(pencilContext);
                                    FluidCloudUtils.showCapsule(pencilContext);
                                } else {
                                    // Falls back to getDeviceName only when the display name is
                                    // empty, e.g. when the intent carried an empty stylusId.
                                    String penName = TextUtils.isEmpty(displayName) ? DeviceUtils.getDeviceName(pencilContext, mac) : displayName;
                                    String titleFormat = Epona.getApplication().getString(IpeStrings.notifycation_find_pen_title);
                                    com.bumptech.glide.d_2.k(titleFormat, "getString(...)");

                                    // The title resource is a format string with one argument,
                                    // filled by String.format with the pen name.
                                    BondTracker.showFoundNotification(pencilContext, String.format(titleFormat, Arrays.copyOf(new Object[]{penName}, 1)));
                                }
                                // 3600000 ms is one hour. The found-prompt timeout starts whether
                                // the capsule or the notification was shown.
                                pencil.startFoundTimeout(3600000L);

                                pencil.onDeviceFoundNotified();
                            }
                            return super.onStartCommand(intent, flags, startId);
                        }
                        Logger.debug(this.TAG, "wirelessDeviceFound  present != 1 or mac is null, skip");
                        return super.onStartCommand(intent, flags, startId);
                    }
                    return super.onStartCommand(intent, flags, startId);
                case 343388384:
                    if (startAction.equals("com.oplus.ipemanager.ACTION.SERVICE.PEN_CONNECT")) {
                        // PEN_CONNECT does nothing when discovery is already ready; otherwise it
                        // asks the pencil manager to launch its pending connects. A destroyed
                        // service skips both.
                        if (this.pencilManager != null) {
                            PencilConnectManager pencilConnectManager = this.pencilManager;
                            if (pencilConnectManager != null && com.bumptech.glide.d_2.c(pencilConnectManager.isDiscoveryReady(), Boolean.TRUE)) {
                                return super.onStartCommand(intent, flags, startId);
                            }
                            PencilConnectManager pencilConnectManager2 = this.pencilManager;
                            if (pencilConnectManager2 != null) {
                                pencilConnectManager2.launchPendingConnect();
                            }
                            return super.onStartCommand(intent, flags, startId);
                        }
                        return super.onStartCommand(intent, flags, startId);
                    }
                    return super.onStartCommand(intent, flags, startId);
                case 1034754568:
                    if (startAction.equals("com.oplus.ipemanager.ACTION.SERVICE.OAF_DEVICE_FOUND")) {
                        String foundMac;
                        if (intent != null) {
                            foundMac = "";
                            try {
                                foundMac = intent.getStringExtra("macAddr");
                            }
                            catch (Exception e) {
                            }
                        } else {
                            foundMac = null;
                        }
                        Boolean singleProtocol;
                        if (intent != null) {
                            // getBooleanExtra defaults to false, so singleProtocol is null only
                            // when the intent is null, which the check below treats as a skip.
                            singleProtocol = intent.getBooleanExtra("single_protocol", false);
                        } else {
                            singleProtocol = null;
                        }
                        if (intent != null) {
                            try {
                                extraValue = intent.getStringExtra("deviceType");
                            }
                            catch (Exception e) {
                            }
                        } else {
                            extraValue = null;
                        }
                        Logger.info(this.TAG, "oafDeviceFound  MAC = " + com.bumptech.glide.c_2.p(foundMac) + " enforceUpdate " + singleProtocol);

                        if (TextUtils.isEmpty(foundMac) || singleProtocol == null || foundMac == null) {
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // The deviceType extra picks the branch: "keyboard" goes to the keyboard
                        // manager, and any other value, including empty or null, is treated as a
                        // pen. Either way the type is saved under sp_key_unic_device_type_
                        // followed by the MAC.
                        if (com.bumptech.glide.d_2.c(extraValue, "keyboard")) {
                            PreferenceUtils.putString(this, "sp_key_unic_device_type_".concat(foundMac), "keyboard");
                            KeyboardConnectManager keyboardConnectManager = this.keyboardManager;
                            if (keyboardConnectManager != null) {
                                Logger.debug("KeyboardConnectManager", "deviceFound  mac = " + com.bumptech.glide.c_2.p(foundMac));

                                if (TextUtils.isEmpty(foundMac)) {
                                    return super.onStartCommand(intent, flags, startId);
                                }

                                // When this check passes, the log reports the keyboard as blocked
                                // and no discovery dialog is attempted.
                                if (com.bumptech.glide.c_2.q(keyboardConnectManager.context, foundMac)) {
                                    Logger.info("KeyboardConnectManager", "deviceFound: device is blocked, skip dialog");
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // As in the pen flows, status 3 with the same MAC stops here, and
                                // a different MAC logs and continues.
                                if (keyboardConnectManager.connectStatus == 3) {
                                    if (com.bumptech.glide.d_2.c(keyboardConnectManager.currentConnectedMac, foundMac)) {
                                        Logger.debug("KeyboardConnectManager", "mConnectStatus CONNECTED - same device, skip");
                                        return super.onStartCommand(intent, flags, startId);
                                    }
                                    androidx.window.embedding.b_2.p("mConnectStatus CONNECTED - different device, allow switch connection. current: ", com.bumptech.glide.c_2.p(keyboardConnectManager.currentConnectedMac), ", new: ", com.bumptech.glide.c_2.p(foundMac), "KeyboardConnectManager");
                                }
                                // A readiness result that is null or false queues the MAC and
                                // launches the pending connect before any callback check.
                                boolean discoveryReady = com.bumptech.glide.d_2.c(keyboardConnectManager.isDiscoveryReady(), Boolean.TRUE);
                                HashSet keyboardPendingMacs = keyboardConnectManager.pendingMacs;
                                if (!discoveryReady) {
                                    if (keyboardPendingMacs != null) {
                                        keyboardPendingMacs.add(foundMac);
                                    }
                                    keyboardConnectManager.launchPendingConnect();
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                // Drop a discovery callback whose binder is gone.
                                IInterface discoveryCallback = keyboardConnectManager.discoveryCallback;
                                IBinder asBinder;
                                // The callback counts as dead when it is null, returns no binder,
                                // or its binder is not alive. Clearing it makes the locked block
                                // below bind the discovery activity again.
                                if (discoveryCallback == null || (asBinder = discoveryCallback.asBinder()) == null || !asBinder.isBinderAlive()) {
                                    keyboardConnectManager.discoveryCallback = null;
                                }
                                // The callback check and the bind run under the manager's lock.
                                // unlock is in finally, so an exception from binding does not
                                // leave the lock held.
                                ReentrantLock reentrantLock = keyboardConnectManager.lock;
                                reentrantLock.lock();
                                try {
                                    if (keyboardConnectManager.discoveryCallback == null) {
                                        Logger.debug("KeyboardConnectManager", "isBinderAlive != true");
                                        if (keyboardPendingMacs != null) {
                                            keyboardPendingMacs.add(foundMac);
                                        }
                                        keyboardConnectManager.bindDiscoveryActivity();
                                    }
                                    else {
                                        Logger.debug("KeyboardConnectManager", "discoveryActivity opened, skip " + com.bumptech.glide.c_2.p(foundMac));
                                    }
                                } finally {
                                    reentrantLock.unlock();
                                }
                            }
                            return super.onStartCommand(intent, flags, startId);
                        }
                        PreferenceUtils.putString(this, "sp_key_unic_device_type_".concat(foundMac), "pen");
                        PencilConnectManager pencilConnectManager = this.pencilManager;
                        if (pencilConnectManager != null) {
                            boolean enforceUpdate = singleProtocol;
                            Logger.info("PencilConnectManager", "deviceFound  mac = " + com.bumptech.glide.c_2.p(foundMac));

                            if (TextUtils.isEmpty(foundMac)) {
                                return super.onStartCommand(intent, flags, startId);
                            }

                            // Unlike the wireless path, this path has no pen-position dedupe and
                            // no updateReboot check; it goes straight to the already-handled,
                            // blocked and connected checks.
                            Context pencilContext = pencilConnectManager.context;
                            Boolean alreadyHandled = DeviceUtils.isAlreadyHandled(pencilContext, foundMac);
                            Boolean trueValue = Boolean.TRUE;
                            if (com.bumptech.glide.d_2.c(alreadyHandled, trueValue)) {
                                return super.onStartCommand(intent, flags, startId);
                            }
                            if (com.bumptech.glide.c_2.q(pencilContext, foundMac)) {
                                Logger.info("PencilConnectManager", "deviceFound: device is blocked, skip dialog");
                                return super.onStartCommand(intent, flags, startId);
                            }
                            if (pencilConnectManager.connectStatus == 3) {
                                if (com.bumptech.glide.d_2.c(pencilConnectManager.currentConnectedMac, foundMac)) {
                                    Logger.debug("PencilConnectManager", "mConnectStatus CONNECTED - same device, skip");
                                    return super.onStartCommand(intent, flags, startId);
                                }
                                androidx.window.embedding.b_2.p("mConnectStatus CONNECTED - different device, allow switch connection. current: ", com.bumptech.glide.c_2.p(pencilConnectManager.currentConnectedMac), ", new: ", com.bumptech.glide.c_2.p(foundMac), "PencilConnectManager");
                            }
                            // single_protocol becomes enforceUpdate only after the duplicate,
                            // blocked and connected checks pass. Example: an intent with
                            // single_protocol true sets enforceUpdate true.
                            pencilConnectManager.enforceUpdate = enforceUpdate;

                            // An off screen is not handled specially here. It falls through to the
                            // discovery steps below, unlike the wireless path, which wakes the
                            // screen.
                            boolean screenOn = DeviceUtils.isScreenOn(pencilContext);
                            HashSet pendingMacs = pencilConnectManager.pendingMacs;
                            // Screen on but locked: notify instead of opening the dialog.
                            if (screenOn && DeviceUtils.isKeyguardLocked(pencilContext)) {
                                if (pendingMacs != null) {
                                    pendingMacs.add(foundMac);
                                }
                                // The title uses getDeviceName directly, since this intent carries
                                // no stylus id.
                                String titleFormat = Epona.getApplication().getString(IpeStrings.notifycation_find_pen_title);
                                com.bumptech.glide.d_2.k(titleFormat, "getString(...)");

                                BondTracker.showFoundNotification(pencilContext, String.format(titleFormat, Arrays.copyOf(new Object[]{DeviceUtils.getDeviceName(pencilContext, foundMac)}, 1)));
                                // Same one-hour timeout as the wireless path, followed by the same
                                // found-notified hook.
                                pencilConnectManager.startFoundTimeout(3600000L);

                                pencilConnectManager.onDeviceFoundNotified();
                                return super.onStartCommand(intent, flags, startId);
                            }

                            // Discovery not ready: queue the MAC and launch the pending connect.
                            // Ready but no callback: queue it once and bind. Otherwise the
                            // activity is already open and the MAC is skipped.
                            if (!com.bumptech.glide.d_2.c(pencilConnectManager.isDiscoveryReady(), trueValue)) {
                                if (pendingMacs != null) {
                                    pendingMacs.add(foundMac);
                                }
                                pencilConnectManager.launchPendingConnect();
                                return super.onStartCommand(intent, flags, startId);
                            }

                            if (pencilConnectManager.discoveryCallback == null) {
                                Logger.debug("PencilConnectManager", "isBinderAlive != true");
                                if ((pendingMacs == null || !pendingMacs.contains(foundMac)) && pendingMacs != null) {
                                    pendingMacs.add(foundMac);
                                }
                                pencilConnectManager.bindDiscoveryActivity();
                                return super.onStartCommand(intent, flags, startId);
                            }
                            androidx.window.embedding.b_2.o("discoveryActivity opened, skip ",
                                    com.bumptech.glide.c_2.p(foundMac), "PencilConnectManager");
                        }
                        return super.onStartCommand(intent, flags, startId);
                    }
                    return super.onStartCommand(intent, flags, startId);
                case 2133618309:
                    if (startAction.equals("com.oplus.ipemanager.action.DISCONNECT_PENCIL")) {
                        // Mirrors the connect case with 1 as the runnable's third argument. A
                        // failed extra read leaves the MAC empty.
                        String disconnectMac = "";
                        try {
                            disconnectMac = intent != null ? intent.getStringExtra("device_mac_info") : null;
                        } catch (Exception e) {
                        }
                        if (mainHandler != null) {
                            mainHandler.post(new PencilActionRunnable(this, disconnectMac, 1));
                        }
                    }
                    return super.onStartCommand(intent, flags, startId);
                default:
                    return super.onStartCommand(intent, flags, startId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
