/*
 * Runs keyboard firmware-update work as a started service, driven by the intent action in
 * onStartCommand. A KEYBOARD_CONNECT request registers a Bluetooth receiver, sets
 * connectRequested, and then either turns Bluetooth on or calls connectKeyboard. connectKeyboard
 * updates an already available keyboard, reconnects a bonded one by its stored MAC, or starts a
 * filtered BLE scan with a timeout message. Other actions handle keyboard attach and detach
 * events, query firmware versions on BLE status changes, start an update directly, or show a
 * system-level failure dialog. The receiver, scanner and BLE manager are shared state, released in
 * onDestroy.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.view.ContextThemeWrapper;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.ipemanager.btadsorb.DismissDialogClickListener;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.StyleIds;
import com.oplus.ipemanager.btadsorb.ble.BleManager;
import com.oplus.ipemanager.btadsorb.ble.KeyboardBleManager;
import com.oplus.ipemanager.btadsorb.ble.KeyboardConnectRunnable;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import app.ota.task.DebugLog;
import androidx.core.app.ServiceCompat;
import collections.m_2;
import ipe.keyboard.IpeLog;
import app.handler.MessageHandler;
import ble.ota.BaseGattCallback;
import ble.ota.OtaGattCallback;
import protect.SelfProtectUtils;
import singleton.SingletonProvider;

import java.util.ArrayList;

public final class KeyboardService extends Service {
    public static final int DEFAULT_STATE = 0;
    /**
     * Queued by the receiver 5 s after Bluetooth turns on and removed once the keyboard's ACL link
     * comes up. It is package-visible so the receiver can use it.
     */
    static final int MESSAGE_OPEN_BLUETOOTH = 2002;
    /**
     * Queued when a scan starts, with SCAN_TIME_OUT (10 000 ms) as its delay.
     */
    private static final int MESSAGE_SCAN_TIME_OUT = 2001;
    private static final int SCAN_TIME_OUT = 10000;
    static final String TAG = "KeyboardService";
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Current receiver, or null when none is registered. unregisterReceiver2 relies on the null to
     * skip a second unregister.
     */
    public KeyboardService$registerReceiver$1 bluetoothReceiver;
    /**
     * Set by a KEYBOARD_CONNECT request and by the receiver on a keyboard ACL link. It is cleared
     * when the update starts or Bluetooth goes off. While it is set, a BLE status change queues a
     * follow-up 5 s later.
     */
    public boolean connectRequested;
    public final MessageHandler handler;
    public KeyboardBleManager keyboardBleManager;
    /**
     * Not final, because it is null when Bluetooth is off at construction. It is fetched again in
     * connectKeyboard and when the adapter reports STATE_ON.
     */
    public BluetoothLeScanner leScanner;
    public final KeyboardScanCallback scanCallback;

    public KeyboardService() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Throws if the device has no Bluetooth adapter, so the service cannot be created there.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bluetoothAdapter, "getDefaultAdapter(...)");
        this.bluetoothAdapter = bluetoothAdapter;
        this.leScanner = bluetoothAdapter.getBluetoothLeScanner();
        Looper mainLooper = Looper.getMainLooper();
        // Main-looper handler, so the timeout and open-Bluetooth messages run on the same thread
        // as the receiver's callbacks.
        this.handler = new MessageHandler(this, mainLooper, 6);
        this.scanCallback = new KeyboardScanCallback(this);
    }

    /**
     * Tries three paths in order. First, a device returned by KeyboardUtils.getBondedKeyboard is
     * updated at once. Otherwise, a keyboard PencilUtils reports as bonded is reconnected by the
     * MAC saved in global settings. Otherwise, with Bluetooth on, an LE scan filtered to that MAC
     * is started.
     */
    public final void connectKeyboard() {
        BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
        if (bondedKeyboard != null) {
            SingletonProvider provider = KeyboardManager.provider;
            // An updating flag of "1" means an update is already running. Returning here avoids
            // starting a second one and leaves the receiver and service as they are.
            if (kotlin.jvm.internal.Intrinsics.areEqual(provider.getKeyboardManager().getUpdatingFlag(), "1")) {
                IpeLog.logDebug(TAG, "already updating");
                return;
            }
            IpeLog.logDebug(TAG, "Keyboard has connected, update firmware");
            // With no newer firmware the service stops itself, as there is nothing to install.
            if (!KeyboardUtils.hasNewVersion()) {
                IpeLog.logDebug(TAG, "updateFirmware no new version");
                stopSelf();
                return;
            }
            IpeLog.logDebug(TAG, "connectKeyboardWhenBluetoothIsOn updateFirmware");
            Context context = m_2.a_3;
            // The UI status calls run only when the Context held in m_2.a_3 is non-null. The
            // update itself still starts without them.
            if (context != null) {
                SingletonProvider.getOtaUiManager().onUpdateStatusChanged(context, 1, false);
                SingletonProvider.getOtaUiManager().onConnectStatusChanged(context, true);
            }
            KeyboardOtaUiManager uiManager = SingletonProvider.getOtaUiManager();
            uiManager.getClass();
            // Progress starts at 1 and notifications are enabled before the update begins, the
            // same setup the KEYBOARD_START_UPDATE action uses.
            KeyboardOtaNotificationManager.lastProgress = 1;
            KeyboardOtaNotificationManager.notificationEnabled = true;
            KeyboardManager keyboardManager = provider.getKeyboardManager();
            keyboardManager.startCaiHongFmUpdate(bondedKeyboard);
            Context appContext = m_2.a_3;
            // Writes 0 to the system setting com.oplus.ipemanager_keyboard_update_result as the
            // update is started.
            Settings.System.putInt(appContext != null ? appContext.getContentResolver() : null, "com.oplus.ipemanager_keyboard_update_result", Integer.parseInt("0"));
            // Once KeyboardManager has the update, the connect request is over. Clearing the flag
            // and the receiver before stopSelf means later Bluetooth broadcasts no longer reach
            // this service.
            this.connectRequested = false;
            unregisterReceiver2();
            stopSelf();
            return;
        }
        getApplicationContext();
        if (PencilUtils.getBondedKeyboard() != null) {
            IpeLog.logDebug(TAG, "Keyboard has bonded, but not connected");
            IpeLog.logDebug(TAG, "connectBondedKeyboard keyboard has bonded, but not connected");
            // The keyboard MAC comes from Settings.Global key ipe_keyboard_mac_addr. An empty or
            // malformed value ends the update by stopping the service.
            String string = Settings.Global.getString(getApplicationContext().getContentResolver(), "ipe_keyboard_mac_addr");
            if (TextUtils.isEmpty(string) || !PencilUtils.isValidMacAddress(string)) {
                IpeLog.logError(TAG, "Invalid mac, cannot connect keyboard " + string + ", exit update");
                stopSelf();
            } else {
                androidx.window.embedding.b_2.s("reconnect ", string, TAG);
                KeyboardBleManager keyboardBleManager = this.keyboardBleManager;
                if (keyboardBleManager != null) {
                    Integer type = 1;
                    IpeLog.logDebug("KeyboardBleManager", "connectKeyboard");
                    Handler bleHandler = keyboardBleManager.handler;
                    if (bleHandler != null) {
                        // The connect is posted to the BLE manager's own handler with type 1. If
                        // the BLE manager or its handler is null, nothing is posted and the
                        // service keeps running.
                        bleHandler.post(new KeyboardConnectRunnable(keyboardBleManager, string, type, 1));
                    }
                }
            }
            return;
        }
        IpeLog.logDebug(TAG, "Keyboard has not bonded, scan keyboard");
        // With Bluetooth off nothing is done here, and the service waits for the receiver's
        // broadcasts.
        if (PencilUtils.isBluetoothEnabled()) {
            String string2 = Settings.Global.getString(getApplicationContext().getContentResolver(), "ipe_keyboard_mac_addr");
            if (string2 == null) {
                // A missing setting becomes "", so the validity check below fails and no scan is
                // built with a null filter address.
                string2 = "";
            }
            IpeLog.logDebug(TAG, "get keyboard macAddr = " + m_2.t0(string2));
            if (PencilUtils.isValidMacAddress(string2)) {
                BluetoothLeScanner bluetoothLeScanner = this.leScanner;
                BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
                // Fetches the scanner again when the cached one is null. If the adapter still
                // returns none, the scan is skipped and only an error is logged.
                if (bluetoothLeScanner == null && (this.leScanner = bluetoothAdapter.getBluetoothLeScanner()) == null) {
                    IpeLog.logError(TAG, "startScan: scanner is null");
                } else {
                    // Any classic discovery is cancelled before the LE scan starts.
                    if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                        IpeLog.logDebug(TAG, "Canceling previous discovery");
                        bluetoothAdapter.cancelDiscovery();
                    }
                    ArrayList scanFilters = kotlin.collections.CollectionsKt.arrayListOf(new ScanFilter[]{new ScanFilter.Builder().setDeviceAddress(string2).build()});
                    // Low-latency scan mode (2), results delivered at once (report delay 0) and
                    // aggressive matching (1), so the keyboard is reported after few
                    // advertisements.
                    ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(2).setReportDelay(0L).setMatchMode(1).build();
                    androidx.window.embedding.b_2.s("startScan macAddr = ", m_2.t0(string2), TAG);
                    if (bluetoothAdapter != null && true == bluetoothAdapter.isDiscovering()) {
                        IpeLog.logDebug(TAG, "cancelDiscovery first");
                        bluetoothAdapter.cancelDiscovery();
                    }
                    BluetoothLeScanner bluetoothLeScanner2 = this.leScanner;
                    if (bluetoothLeScanner2 != null) {
                        bluetoothLeScanner2.startScan(scanFilters, scanSettings, this.scanCallback);
                    }
                    MessageHandler messageHandler = this.handler;
                    if (messageHandler != null) {
                        // The timeout message is queued only after startScan, SCAN_TIME_OUT ms
                        // ahead. A scan that never starts queues no timeout.
                        messageHandler.sendEmptyMessageDelayed(MESSAGE_SCAN_TIME_OUT, SCAN_TIME_OUT);
                    }
                }
            }
        }
    }

    /**
     * Skipped while Bluetooth is off. The same scanCallback object passed to startScan identifies
     * which scan to stop.
     */
    public final void stopScan() {
        IpeLog.logDebug(TAG, "stopScan");
        if (!PencilUtils.isBluetoothEnabled()) {
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(this.scanCallback);
        }
    }

    /**
     * Can be called repeatedly. A null field skips the call, and the IllegalArgumentException
     * Android throws for a receiver that is not registered is logged rather than rethrown.
     */
    public final void unregisterReceiver2() {
        IpeLog.logDebug(TAG, "unregisterReceiver");
        try {
            KeyboardService$registerReceiver$1 receiver = this.bluetoothReceiver;
            if (receiver != null) {
                // Unregisters through the application context because onStartCommand registered
                // the receiver there.
                getApplicationContext().unregisterReceiver(receiver);
                this.bluetoothReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            IpeLog.logError(TAG, "unregisterReceiver failed: " + e);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns no binder, so clients cannot bind and the service is driven through start
        // intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        IpeLog.logDebug(TAG, "onCreate()");
        // Created per service instance. connectKeyboard's reconnect path does nothing while it is
        // null, and onDestroy releases it.
        this.keyboardBleManager = new KeyboardBleManager(this);
    }

    @Override
    public final void onDestroy() {
        IpeLog.logDebug(TAG, "onDestroy()");
        super.onDestroy();
        // On Tiramisu or later the foreground state is removed with flag 0. On earlier versions
        // the self-protect is removed instead.
        if (PencilUtils.isTiramisuOrLater()) {
            ServiceCompat.stopForeground(this, 0);
        } else {
            SelfProtectUtils.getInstance(this).removeProtect();
        }
        // The receiver is removed first so no further broadcast calls back into the service, then
        // the scan is stopped and the BLE manager released.
        unregisterReceiver2();
        stopScan();
        BleManager bleManager = this.keyboardBleManager;
        if (bleManager != null) {
            bleManager.release();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String str;
        androidx.window.embedding.b_2.s("onStartCommand action = ", intent != null ? intent.getAction() : null, TAG);
        // A null intent, as the platform passes when it restarts the service, or an intent without
        // an action maps to "" and falls to the default branch.
        if (intent == null || (str = intent.getAction()) == null) {
            str = "";
        }
        BluetoothDevice bluetoothDevice = null;
        Integer num = null;
        switch (str) {
            case "com.oplus.ipemanager.action.KEYBOARD_CONNECT": {
                // Removes any earlier receiver first, so repeated connect requests never leave two
                // registered.
                unregisterReceiver2();
                this.bluetoothReceiver = new KeyboardService$registerReceiver$1(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
                getApplicationContext().registerReceiver(this.bluetoothReceiver, intentFilter);
                int state = BluetoothAdapter.getDefaultAdapter().getState();
                // Set before the state check, so the receiver's STATE_OFF branch treats the
                // request as pending even while Bluetooth is still being turned on.
                this.connectRequested = true;
                // Both 12 (STATE_ON) and 15 count as on. Any other state turns Bluetooth on and
                // leaves the rest to the receiver's STATE_ON path.
                if (state == 12 || state == 15) {
                    IpeLog.logDebug(TAG, "bluetooth is already on");
                    connectKeyboard();
                    break;
                } else {
                    IpeLog.logDebug(TAG, "bluetooth is off");
                    PencilUtils.enableBluetooth();
                    break;
                }
            }
            case "com.oplus.ipemanager.action.BLE_KEYBOARD_STATUS_CHANGE": {
                if (intent != null) {
                    try {
                        // A ClassCastException from an extra of the wrong type leaves the device
                        // null, which is logged and ends this action.
                        bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    } catch (ClassCastException e) {
                        IpeLog.logDebug(TAG, "handleKeyboardStatusChange() e = " + e);
                    }
                }
                IpeLog.logDebug(TAG, "handleBleKeyboardStatusChange()");
                if (bluetoothDevice != null) {
                    KeyboardManager keyboardManager = KeyboardManager.provider.getKeyboardManager();
                    String name = bluetoothDevice.getName();
                    // A null or empty name only logs. The connectRequested follow-up below still
                    // runs.
                    if (name == null || name.length() == 0) {
                        androidx.window.embedding.b_2.y("queryBleKeyboardVersion: device name is ", bluetoothDevice.getName(), "KeyboardManager");
                    } else {
                        String name2 = bluetoothDevice.getName();
                        // Bluetooth-only keyboard model
                        if (kotlin.jvm.internal.Intrinsics.areEqual(name2, "Hi-HB436")) {
                            // Skipped when version checks are disabled or no newer firmware
                            // exists.
                            if (!SingletonProvider.versionCheckDisabled && KeyboardUtils.hasNewVersion()) {
                                IpeLog.logInfo("KeyboardManager", "queryBtOnlyKeyboardVersion: new version found");
                                KeyboardOtaUiManager uiManager = SingletonProvider.getOtaUiManager();
                                ConnectDeviceAction connectDeviceAction = new ConnectDeviceAction(keyboardManager, bluetoothDevice);
                                uiManager.getClass();
                                IpeLog.logDebug("KeyboardOtaUiManager", "setUpdateAction");
                                // The notification's default jump action connects this device. The
                                // latest version is taken as the first component of getOtaVersion
                                // for the device name.
                                KeyboardOtaNotificationManager.defaultJumpAction = connectDeviceAction;
                                keyboardManager.latestVersion = (String) KeyboardUtils.getOtaVersion(bluetoothDevice.getName()).component1();
                                Context context = m_2.a_3;
                                if (context != null) {
                                    KeyboardOtaUiManager uiManager2 = SingletonProvider.getOtaUiManager();
                                    OpenKeyboardSettingsAction openKeyboardSettingsAction = new OpenKeyboardSettingsAction(context);
                                    uiManager2.getClass();
                                    KeyboardOtaUiManager.setJumpAction(openKeyboardSettingsAction);
                                    KeyboardOtaUiManager uiManager3 = SingletonProvider.getOtaUiManager();
                                    androidx.window.embedding.b_2.r("resetUpdateStatus ", uiManager3.updateStatus, "KeyboardOtaUiManager");
                                    // Logs the old update status and sets it to 2, then marks the
                                    // keyboard connected and reports status 0 to the UI.
                                    uiManager3.updateStatus = 2;
                                    SingletonProvider.getOtaUiManager().markConnected();
                                    SingletonProvider.getOtaUiManager().onUpdateStatusChanged(context, 0, false);
                                    KeyboardOtaNotificationManager.notificationEnabled = true;
                                    // Sets the upgrade red-dot flag, then notifies the summary,
                                    // red-dot and assignment URIs so their content observers
                                    // reload.
                                    KeyboardUtils.setUpgradeRedDotShow(m_2.a_3, true);
                                    ContentResolver contentResolver = context.getContentResolver();
                                    if (contentResolver != null) {
                                        contentResolver.notifyChange(AttrUris.summaryUri, null);
                                    }
                                    ContentResolver contentResolver2 = context.getContentResolver();
                                    if (contentResolver2 != null) {
                                        contentResolver2.notifyChange(AttrUris.jumpRedDotUri, null);
                                    }
                                    ContentResolver contentResolver3 = context.getContentResolver();
                                    if (contentResolver3 != null) {
                                        contentResolver3.notifyChange(AttrUris.assignmentUri, null);
                                    }
                                }
                            }
                        } else {
                            // Other keyboards use the GATT upgrade service, which is created the
                            // first time it is needed and kept in KeyboardManager.
                            if (keyboardManager.upgradeService == null) {
                                IpeLog.logDebug("KeyboardManager", "queryBleKeyboardVersion UpgradeService init");
                                keyboardManager.upgradeService = new android.support.v4.media.session.i_2(m_2.a_3, keyboardManager.updateCallback, keyboardManager.fwUpdateCallback);
                            }
                            keyboardManager.connectedDevice = bluetoothDevice;
                            String name3 = bluetoothDevice.getName();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
                            keyboardManager.deviceName = name3;
                            // Stays true while a new connection is made and is cleared here only
                            // when an existing connection is reused.
                            keyboardManager.versionQueryPending = true;
                            android.support.v4.media.session.i_2 upgradeService = keyboardManager.upgradeService;
                            BaseGattCallback gattCallback;
                            BluetoothGatt gatt;
                            // Reusing the link needs an upgrade service, finished service
                            // discovery, a GATT handle and connect() returning true. The version
                            // is then read on a newly started thread; otherwise the device goes to
                            // the upgrade service's h method.
                            if (upgradeService != null && (gattCallback = (OtaGattCallback) upgradeService.a).servicesDiscovered && (gatt = gattCallback.gatt) != null && gatt.connect()) {
                                IpeLog.logDebug("KeyboardManager", "queryBleKeyboardVersion already connected");
                                keyboardManager.versionQueryPending = false;
                                kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new VersionReadAction(keyboardManager));
                            } else {
                                android.support.v4.media.session.i_2 upgradeService2 = keyboardManager.upgradeService;
                                if (upgradeService2 != null) {
                                    upgradeService2.h(bluetoothDevice);
                                }
                            }
                        }
                    }
                    // While a connect is pending, a follow-up runnable for this service is posted
                    // 5000 ms later. With no handler nothing is posted.
                    if (this.connectRequested) {
                        MessageHandler messageHandler = this.handler;
                        if (messageHandler != null) {
                            messageHandler.postDelayed(new androidx.constraintlayout.helper.widget.a(this, 17), 5000L);
                            break;
                        }
                    }
                } else {
                    IpeLog.logDebug(TAG, "device == null");
                    break;
                }
                break;
            }
            case "com.oplus.ipemanager.action.KEYBOARD_STATUS_CHANGE": {
                String stringExtra = "0";
                try {
                    // The extra replaces "0", so a missing status becomes null. device_id defaults
                    // to 0 when absent, and a ClassCastException clears the id so the event is
                    // ignored.
                    stringExtra = intent != null ? intent.getStringExtra("keyboard_status") : null;
                    if (intent != null) {
                        num = Integer.valueOf(intent.getIntExtra("device_id", 0));
                    }
                } catch (ClassCastException e) {
                    IpeLog.logDebug(TAG, "handleKeyboardStatusChange() e = " + e);
                    num = null;
                }
                IpeLog.logDebug(TAG, "handleKeyboardEvent()  keyboardStatus=" + stringExtra + "  deviceId =" + num);
                if (num != null) {
                    // Status "1" adds the keyboard only when isKeyboardDevice2 accepts the id. Any
                    // other status, including null, removes the device with that id.
                    if ("1".equals(stringExtra)) {
                        if (KeyboardUtils.isKeyboardDevice2(this, num)) {
                            KeyboardManager keyboardManager = KeyboardManager.provider.getKeyboardManager();
                            int deviceId = num.intValue();
                            DebugLog.logValue("keyboardDeviceAdded()  deviceId=", Integer.valueOf(deviceId), "KeyboardManager");
                            keyboardManager.deviceId = deviceId;
                            // Adding takes the node-based path when the keyboard node is
                            // available, otherwise the other path. Four attribute URIs are then
                            // notified so observers refresh.
                            if (KeyboardNodeHelper.isNodeAvailable()) {
                                KeyboardManager.onKeyboardAddedWithNode(this);
                            } else {
                                KeyboardManager.onKeyboardAddedWithoutNode(this);
                            }
                            ContentResolver contentResolver4 = getContentResolver();
                            if (contentResolver4 != null) {
                                contentResolver4.notifyChange(AttrUris.visibilityUri, null);
                            }
                            ContentResolver contentResolver5 = getContentResolver();
                            if (contentResolver5 != null) {
                                contentResolver5.notifyChange(AttrUris.summaryUri, null);
                            }
                            ContentResolver contentResolver6 = getContentResolver();
                            if (contentResolver6 != null) {
                                contentResolver6.notifyChange(AttrUris.assignmentUri, null);
                            }
                            ContentResolver contentResolver7 = getContentResolver();
                            if (contentResolver7 != null) {
                                contentResolver7.notifyChange(AttrUris.jumpRedDotUri, null);
                            }
                            break;
                        } else {
                            break;
                        }
                    } else {
                        KeyboardManager.provider.getKeyboardManager().keyboardDeviceRemoved(this, num.intValue());
                        break;
                    }
                }
                break;
            }
            case "com.oplus.ipemanager.action.KEYBOARD_START_UPDATE": {
                // Uses the device from the intent extra, or else the one KeyboardUtils returns.
                // The delay extra is only logged.
                BluetoothDevice bluetoothDevice2 = intent != null ? (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE") : null;
                if (bluetoothDevice2 == null) {
                    bluetoothDevice2 = KeyboardUtils.getBondedKeyboard();
                }
                IpeLog.logDebug(TAG, "delay " + (intent != null ? intent.getLongExtra("keyboard_update_delay", 0L) : 0L));
                Integer notificationValue = intent != null ? Integer.valueOf(intent.getIntExtra("notificationValue", -1)) : null;
                // A notificationValue of exactly 0 marks a silent update: progress is reset and
                // the silent flag set to 1, with no UI status change. A missing intent, or any
                // other value including the default -1, also reports update status 1 and
                // connected.
                if (notificationValue == null || notificationValue.intValue() != 0) {
                    Context context2 = m_2.a_3;
                    if (context2 != null) {
                        SingletonProvider.getOtaUiManager().onUpdateStatusChanged(context2, 1, false);
                    }
                    SingletonProvider.getOtaUiManager().onConnectStatusChanged(this, true);
                    KeyboardOtaUiManager uiManager4 = SingletonProvider.getOtaUiManager();
                    uiManager4.getClass();
                    KeyboardOtaNotificationManager.lastProgress = 1;
                    KeyboardOtaNotificationManager.notificationEnabled = true;
                } else {
                    KeyboardOtaUiManager uiManager5 = SingletonProvider.getOtaUiManager();
                    uiManager5.getClass();
                    KeyboardOtaNotificationManager.lastProgress = 1;
                    KeyboardOtaNotificationManager.notificationEnabled = true;
                    KeyboardUtils.setSilentUpdateFlag(1);
                }
                if (bluetoothDevice2 != null) {
                    String name4 = bluetoothDevice2.getName();
                    // The Hi-HB436 model is updated by address through the Bluetooth-only path.
                    // Other keyboards go through startCaiHongFmUpdate with the device.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(name4, "Hi-HB436")) {
                        KeyboardManager.provider.getKeyboardManager().startBtUnicKeyboardFirmwareUpdate(bluetoothDevice2.getAddress());
                        break;
                    } else {
                        KeyboardManager.provider.getKeyboardManager().startCaiHongFmUpdate(bluetoothDevice2);
                        break;
                    }
                } else {
                    // With no device at all, the manager's state is reset and the no-device case
                    // handled instead of starting an update.
                    SingletonProvider provider = KeyboardManager.provider;
                    provider.getKeyboardManager().resetState();
                    provider.getKeyboardManager().handleNoDevice();
                    break;
                }
            }
            case "com.oplus.ipemanager.action.KEYBOARD_UPDATE_FAILED": {
                IpeLog.logDebug(TAG, "showUpdateFailedDialog");
                // Themed on the service context and given window type 2038
                // (TYPE_APPLICATION_OVERLAY) so it can appear without an activity. It cannot be
                // cancelled and closes through its confirm button.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, StyleIds.AppNoTitleTheme);
                COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper);
                Dialog dialogCreate = new COUIAlertDialogBuilder(contextThemeWrapper, app.dialog.resources.StyleRes.COUIAlertDialog_Center).setTitle(StringResourceIds.ipe_firmware_update_failed_kb).setMessage(StringResourceIds.ipe_firmware_update_failed_keep_keyboard_connected).setPositiveButton(StringResourceIds.ipe_sure, new DismissDialogClickListener(2)).setCancelable(false).create();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialogCreate, "create(...)");
                Window window = dialogCreate.getWindow();
                if (window != null) {
                    window.setType(2038);
                }
                dialogCreate.show();
                break;
            }
            default:
                break;
        }
        // Returns the base Service result, so every action gets the platform's default restart
        // behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
}
