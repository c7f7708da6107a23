/*
 * Coordinates keyboard firmware updates over three paths and keeps the Settings recommendation
 * card in step with them. The pogo-pin path writes "1" to touch node 201 through
 * KeyboardNodeHelper, picks the UI state from node 204, then hands follow-up work to the
 * main-looper MessageHandler with message 100. The GATT path builds the i_2 upgrade service around
 * two UpdateCallbacks and either reuses a GATT link whose services are already discovered or
 * passes the device to that service. The address path resolves a BluetoothDevice from a MAC and
 * drives an OtaUpgrader over a TelinkOtaDevice and an OtaClient. Static fields hold the shared
 * result, progress and pogo-pin flag, and the static helpers at the end route keyboard events to
 * the single instance from Companion.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputDevice;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.util.SilentOtaController;
import com.oplus.settingslib.messageentry.MessageEntry;
import com.oplus.settingslib.messageentry.MessageEntryAgent;

import ipe.keyboard.IpeLog;
import ipe.keyboard.KeyboardSettingsObserver;

import app.ota.task.DebugLog;

import ble.ota.BaseGattCallback;
import ble.ota.OtaGattCallback;

import app.handler.MessageHandler;

import collections.m_2;

import keyboardota.KeyboardManagerCompanion;

import upgrade.OtaFailureListener;

import app.ota.OtaResultSink;
import app.ota.OtaUpgrader;

import net.lorralin.AppContextHolder;

import telink.ota.OtaClient;
import telink.ota.TelinkOtaDevice;

public final class KeyboardManager {
    /**
     * Supplies the shared instance through getInstance(), which resetOta and
     * onKeyboardAddedWithoutNode use.
     */
    public static final KeyboardManagerCompanion Companion = new KeyboardManagerCompanion();
    public static final AppContextHolder appContextHolder = new AppContextHolder();
    public static KeyboardManager instance;
    /**
     * Starts at "0"; onFmUpdateSuccess sets it to "3".
     */
    public static String updateResult = "0";
    /**
     * Set to the full progress range by onFmUpdateSuccess.
     */
    public static int updateProgress;
    public static final SilentOtaController silentOtaController = new SilentOtaController("bluetooth_keyboard_silent_ota_work");
    /**
     * Static, so the two content observers are registered at most once per process even if several
     * managers are built; it is set only after both registrations return.
     */
    public static boolean silentObserverRegistered = false;
    public static boolean silentUpgradeEnabled = true;
    /**
     * Cleared to null by keyboardDeviceRemoved.
     */
    public Integer deviceId;
    /**
     * Starts at the default set in the constructor; startCaiHongFmUpdate replaces it with the
     * Bluetooth name when that name is not null.
     */
    public String deviceName;
    /**
     * Second callback given to the i_2 upgrade service; like updateCallback it is bound to this
     * manager.
     */
    public final UpdateCallback fwUpdateCallback;
    public int connectionState;
    /**
     * Null until initHandler runs; created once on the main looper and then reused.
     */
    public MessageHandler handler;
    /**
     * Returned by getUpdateResult for a bonded keyboard whose name is not the one hard-coded name;
     * starts as "".
     */
    public String localVersion;
    /**
     * Returned by getUpdateResult when the bonded keyboard has the hard-coded name; starts as "0".
     */
    public String remoteVersion;
    public String keyboardVersion;
    public final UpdateCallback updateCallback;
    /**
     * Built on the first GATT update and reused afterwards; its field a holds the OtaGattCallback
     * that startCaiHongFmUpdate inspects.
     */
    public android.support.v4.media.session.i_2 upgradeService;
    /**
     * The last device passed to startCaiHongFmUpdate.
     */
    public BluetoothDevice connectedDevice;
    /**
     * Cleared by resetUpgradeTag, which resetState calls.
     */
    public boolean upgrading;
    public int upgradeStep;
    /** "1" uploading, "2" failed, "3" done; written by UpdateCallback. */
    public String upgradeStatus;
    /** Pogo-pin update flag kept by the type-5 MessageHandler: "1" while polling node 201, else "0". */
    public static String fmUpdateFlag = "0";
    /** Connect checks of node 201 made so far (message 101); reset at "1", "3" and at the limit. */
    public static int updateRetryCount;
    /** The summary gives a version only while set; message 202 (posted by UpdateCallback) sets it again. */
    public static boolean readVersionEnabled = true;
    /** The progress range of a pogo-pin update; a finished update fills it. */
    public final int progressRegion = 100;
    /** Newest firmware version offered for the keyboard (written by VersionReadAction and KeyboardService). */
    public String latestVersion = "";
    /** "" when the keyboard is up to date, "0" when an upgrade is offered or the version is unread. */
    public String recommendFlag = "0";
    /**
     * Written through setRecommendVisible, which also notifies observers of
     * AttrUris.visibilityUri.
     */
    public boolean recommendVisible = true;
    /** Set by KeyboardService while the version read of a newly connected keyboard is outstanding. */
    public boolean versionQueryPending;
    /** Upload progress of the GATT update, written by UpdateCallback.onUploading. */
    public int progress;

    /**
     * Wires up events before setting defaults: the connection-state receiver, the handler, the
     * silent-update flag and the one-time settings observer.
     */
    public KeyboardManager() {
        KeyboardManager$mReceiver$1 keyboardManager$mReceiver$1 = new KeyboardManager$mReceiver$1(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
        Context context = m_2.a_3;
        // Without a context in m_2.a_3 the receiver is never registered, so this manager gets no
        // input-profile connection changes.
        if (context != null) {
            context.registerReceiver(keyboardManager$mReceiver$1, intentFilter, Context.RECEIVER_EXPORTED);
        }

        // The handler is created here, so startFmUpdate finds one unless it was cleared later.
        initHandler();

        // Every new manager resets the silent-update flag to 0.
        KeyboardUtils.setSilentUpdateFlag(0);

        if (!silentObserverRegistered) {
            Context context3 = m_2.a_3;
            if (context3 != null) {
                // The main-looper Handler makes the observer's onChange run on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                // The same observer watches the switch key in both Settings.System and
                // Settings.Global, so a change in either table reaches it; true also covers
                // descendant URIs.
                KeyboardSettingsObserver observer = new KeyboardSettingsObserver(1, handler);
                try {
                    ContentResolver contentResolver = context3.getContentResolver();
                    Uri systemUri = Settings.System.getUriFor("sp_key_ipe_keyboard_silent_upgrade_switch");
                    contentResolver.registerContentObserver(systemUri, true, observer);

                    ContentResolver contentResolver2 = context3.getContentResolver();
                    Uri globalUri = Settings.Global.getUriFor("sp_key_ipe_keyboard_silent_upgrade_switch");
                    contentResolver2.registerContentObserver(globalUri, true, observer);

                    // Reached only when both registrations succeed; after an
                    // IllegalArgumentException the flag stays false and the next constructor tries
                    // again.
                    silentObserverRegistered = true;
                    IpeLog.logInfo("KeyboardManager", "silent upgrade switch observer registered");
                } catch (IllegalArgumentException e) {
                    b_2.y("registerSilentUpgradeSwitchObserver invalid argument: ", e.getMessage(), "KeyboardManager");
                }
            }
        }

        this.deviceName = "OPPO Touchpad Keyboard";
        this.localVersion = "";
        this.remoteVersion = "0";
        this.keyboardVersion = "";
        // Both callbacks wrap this manager and are handed to the i_2 service in
        // startCaiHongFmUpdate.
        this.updateCallback = new UpdateCallback(this);
        this.fwUpdateCallback = new UpdateCallback(this);
    }

    /**
     * Starts a pogo-pin update by writing the node trigger first and then choosing the UI from
     * node 204. Only a node-204 reading of exactly "1" marks status 1 and connected, and it
     * reaches the delayed message 100. Any other value, including null, marks status 2 and not
     * connected and posts nothing. With no context the node-204 check is skipped, but message 100
     * is still posted.
     */
    public final void startFmUpdate() {
        IpeLog.logInfo("KeyboardManager", "startFmUpdate()");
        KeyboardNodeHelper.startFmUpdate();

        // The handler is re-created if it is missing, because both exits that continue the update
        // post through it.
        if (this.handler == null) {
            IpeLog.logDebug("KeyboardManager", "startFmUpdate initHandler()");
            initHandler();
        }

        Context context = m_2.a_3;
        if (context == null) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(100, 200L);
            }
            return;
        }

        // areEqual accepts null, so an unreadable node 204 takes the else branch; the raw reading
        // is untrimmed, so "1" with surrounding whitespace does not match.
        if (kotlin.jvm.internal.Intrinsics.areEqual(KeyboardNodeHelper.getFmUpdateFlag(), "1")) {
            KeyboardOtaUiManager otaUiManager = AppContextHolder.getOtaUiManager();
            otaUiManager.onUpdateStatusChanged(context, 1, false);
            KeyboardOtaUiManager otaUiManager2 = AppContextHolder.getOtaUiManager();
            otaUiManager2.onConnectStatusChanged(context, true);

            NotificationManager notificationManager = KeyboardOtaNotificationManager.notificationManager;
            // The current notification is hidden before notificationEnabled is set to true again.
            KeyboardOtaNotificationManager.hideNotification();
            KeyboardOtaNotificationManager.notificationEnabled = true;

            KeyboardOtaUiManager otaUiManager3 = AppContextHolder.getOtaUiManager();
            OtaCheckAction checkAction = new OtaCheckAction(this);
            otaUiManager3.getClass();
            // OtaCheckAction becomes the jump action while the pogo-pin update runs.
            KeyboardOtaUiManager.setJumpAction(checkAction);
        } else {
            KeyboardOtaUiManager otaUiManager = AppContextHolder.getOtaUiManager();
            otaUiManager.onUpdateStatusChanged(context, 2, false);
            KeyboardOtaUiManager otaUiManager2 = AppContextHolder.getOtaUiManager();
            otaUiManager2.onConnectStatusChanged(context, false);
            return;
        }

        // Message 100 goes to the handler 200 ms later; only the connected branch reaches this
        // point.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.sendEmptyMessageDelayed(100, 200L);
        }
    }

    /**
     * Starts the GATT update for a device, which must not be null because its name is read. If the
     * service's callback reports discovered services and connect() on its kept BluetoothGatt
     * returns true, the notification is hidden and OtaFileOpenAction runs on a new thread.
     * Otherwise the device is handed to upgradeService.h, which owns the connection from there.
     */
    public final void startCaiHongFmUpdate(BluetoothDevice bluetoothDevice) {
        IpeLog.logDebug("KeyboardManager", "startCaiHongFmUpdate this:" + this);
        if (this.upgradeService == null) {
            IpeLog.logDebug("KeyboardManager", "startCaiHongFwUpdate UpgradeService init");
            // Created once with the context in m_2.a_3 and both callbacks; later calls reuse it.
            this.upgradeService = new android.support.v4.media.session.i_2(m_2.a_3, this.updateCallback, this.fwUpdateCallback);
        }

        b_2.s("startCaiHongFmUpdate, device:", bluetoothDevice.getName(), "KeyboardManager");
        // The device is recorded before any connection check, so connectedDevice holds the latest
        // request even when the link is reused.
        this.connectedDevice = bluetoothDevice;

        String name = bluetoothDevice.getName();
        if (name != null) {
            this.deviceName = name;
        }

        android.support.v4.media.session.i_2 upgradeService = this.upgradeService;
        if (upgradeService != null) {
            // The cast expects field a to hold an OtaGattCallback.
            BaseGattCallback gattCallback = (OtaGattCallback) upgradeService.a;
            if (gattCallback.servicesDiscovered) {
                BluetoothGatt gatt = gattCallback.gatt;
                // connect() on an existing BluetoothGatt returns true when a reconnect is started,
                // and this path treats that as a usable link.
                if (gatt != null && gatt.connect()) {
                    IpeLog.logDebug("KeyboardManager", "startCaiHongFwUpdate already connected");
                    NotificationManager notificationManager = KeyboardOtaNotificationManager.notificationManager;
                    KeyboardOtaNotificationManager.hideNotification();
                    // Kotlin thread(start = true, isDaemon = false, no class loader, no name,
                    // priority -1); a priority of zero or less leaves the default in place.
                    kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new OtaFileOpenAction(this));
                    return;
                }
            }
        }

        android.support.v4.media.session.i_2 upgradeService2 = this.upgradeService;
        if (upgradeService2 != null) {
            upgradeService2.h(bluetoothDevice);
        }
    }

    /**
     * Sets up the UI for an offered update: KeyboardUpdateAction becomes the notification's
     * default jump action, KeyboardRefreshAction becomes the jump action, the status is forced to
     * 2 and the state is marked connected. Status 0 is then pushed, with skipDelay passed through.
     * Nothing happens when m_2.a_3 is null.
     */
    public final void handleFwUpdateAction(boolean skipDelay) {
        DebugLog.logBoolean("handlerFwUpdateAction skipDelay=", skipDelay, "KeyboardManager");
        Context context = m_2.a_3;
        if (context != null) {
            KeyboardOtaUiManager otaUiManager = AppContextHolder.getOtaUiManager();
            KeyboardUpdateAction otaAction = new KeyboardUpdateAction(this);
            otaUiManager.getClass();
            IpeLog.logDebug("KeyboardOtaUiManager", "setUpdateAction");
            KeyboardOtaNotificationManager.defaultJumpAction = otaAction;

            KeyboardOtaUiManager otaUiManager2 = AppContextHolder.getOtaUiManager();
            KeyboardRefreshAction checkAction = new KeyboardRefreshAction(this);
            otaUiManager2.getClass();
            KeyboardOtaUiManager.setJumpAction(checkAction);

            KeyboardOtaUiManager otaUiManager3 = AppContextHolder.getOtaUiManager();
            // The previous status is read before it is replaced with 2.
            int updateStatus = otaUiManager3.updateStatus;
            b_2.r("resetUpdateStatus ", updateStatus, "KeyboardOtaUiManager");
            otaUiManager3.updateStatus = 2;

            KeyboardOtaUiManager otaUiManager5 = AppContextHolder.getOtaUiManager();
            otaUiManager5.markConnected();

            KeyboardOtaUiManager otaUiManager6 = AppContextHolder.getOtaUiManager();
            otaUiManager6.onUpdateStatusChanged(context, 0, skipDelay);
        }
    }

    /**
     * Address path for an update. It returns at once while another update runs or when
     * KeyboardUtils reports no newer version. It then stores result 0 in Settings.System and
     * resets the notification state. A null MAC, a missing adapter or a malformed MAC all end in
     * otaFailureListener.onFailure, and updating stays false. Only after a device is resolved is
     * updating set and the OtaUpgrader wired and started.
     */
    public final void startBtUnicKeyboardFirmwareUpdate(String mac) {
        // Only whether a MAC was given goes into the message, not the address.
        IpeLog.logInfo("KeyboardManager", "startBtUnicKeyboardFirmwareUpdate mac=" + (mac != null));

        if (AppContextHolder.updating) {
            IpeLog.logWarn("KeyboardManager", "startBtUnicKeyboardFirmwareUpdate: already updating");
            return;
        }

        if (!KeyboardUtils.hasNewVersion()) {
            IpeLog.logWarn("KeyboardManager", "startBtUnicKeyboardFirmwareUpdate: no new version");
            return;
        }

        Context context = m_2.a_3;
        ContentResolver contentResolver = context != null ? context.getContentResolver() : null;
        Settings.System.putInt(contentResolver, "com.oplus.ipemanager_keyboard_update_result", Integer.parseInt("0"));

        AppContextHolder.getOtaUiManager().getClass();
        // The notification progress starts from 1 for the new attempt.
        KeyboardOtaNotificationManager.lastProgress = 1;

        NotificationManager notificationManager = KeyboardOtaNotificationManager.notificationManager;
        KeyboardOtaNotificationManager.notificationEnabled = true;
        KeyboardOtaNotificationManager.hideNotification();

        Context context4 = m_2.a_3;
        AppContextHolder appContextHolder = new AppContextHolder();
        OtaFailureListener otaFailureListener = new OtaFailureListener(this, context4, 1);

        BluetoothDevice remoteDevice;
        if (AppContextHolder.updating) {
            IpeLog.logWarn("KeyboardFirmwareUpdateManager", "Another update is in progress, ignore");
            return;
        }

        Context context5 = context4;
        if (context5 == null) {
            IpeLog.logError("KeyboardFirmwareUpdateManager", "startUpdate: context is null");
            return;
        }

        if (mac != null) {
            try {
                // getRemoteDevice throws IllegalArgumentException for an address it rejects; the
                // catch below turns that into a null device.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    remoteDevice = adapter.getRemoteDevice(mac);
                } else {
                    remoteDevice = null;
                }
            } catch (IllegalArgumentException e) {
                IpeLog.logErrorWithThrowable("KeyboardFirmwareUpdateManager", "startUpdate: invalid mac=".concat(mac), e);
                remoteDevice = null;
            }
        } else {
            remoteDevice = null;
        }

        if (remoteDevice == null) {
            IpeLog.logError("KeyboardFirmwareUpdateManager", "startUpdate: cannot obtain BluetoothDevice for mac=" + mac);
            otaFailureListener.onFailure();
            return;
        }

        IpeLog.logInfo("KeyboardFirmwareUpdateManager", "startUpdate: mac=" + mac);
        // Set only once a device exists, so the early failures above leave later calls free to try
        // again.
        AppContextHolder.updating = true;
        // The outer listener wraps the first one together with appContextHolder and becomes the
        // upgrader's result sink.
        OtaFailureListener otaFailureListener2 = new OtaFailureListener(otaFailureListener, appContextHolder, 0);

        OtaUpgrader otaUpgrader = new OtaUpgrader();
        String name = remoteDevice.getName();
        String maskedAddress = m_2.t0(remoteDevice.getAddress());
        IpeLog.logInfo("TelinkDfuStrategy", "startUpdate: device=" + name + ", address=" + maskedAddress);
        otaUpgrader.callback = otaFailureListener2;
        otaUpgrader.context = context5;
        try {
            TelinkOtaDevice connection = new TelinkOtaDevice(context5);
            otaUpgrader.connection = connection;
            // Listeners are attached before start() and connectDevice(), so events raised by the
            // first connection already reach the upgrader.
            connection.listener = otaUpgrader.fallbackListener;
            OtaClient otaClient = new OtaClient(connection);
            otaUpgrader.otaClient = otaClient;
            otaClient.connectionListener = otaUpgrader.connectionListener;
            OtaResultSink otaResultSink = otaUpgrader.callback;
            if (otaResultSink != null) {
                ((OtaFailureListener) otaResultSink).start();
            }
            TelinkOtaDevice telinkOtaDevice = otaUpgrader.connection;
            if (telinkOtaDevice != null) {
                telinkOtaDevice.connectDevice(remoteDevice);
            }
        } catch (IllegalStateException e) {
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "startOtaConnection failed: " + e.getMessage(), e);
            otaFailureListener2.onFailure();
        } catch (IllegalArgumentException e) {
            IpeLog.logErrorWithThrowable("TelinkDfuStrategy", "startOtaConnection failed: " + e.getMessage(), e);
            otaFailureListener2.onFailure();
        }
    }

    /**
     * With a bonded keyboard the result is a version field: remoteVersion for the one hard-coded
     * name and localVersion for any other. Without one, it is the trimmed node-201 reading. In
     * that case only an empty string becomes "0", while a null reading becomes "null" through
     * String.valueOf. For example, " 3 " gives "3" and "" gives "0".
     */
    public final String getUpdateResult() {
        String updateResult2;
        BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
        if (bondedKeyboard != null) {
            String name = bondedKeyboard.getName();

            boolean enabledFlag = PencilUtils.enabledFlag;
            if (kotlin.jvm.internal.Intrinsics.areEqual(name, "Hi-HB436")) {
                updateResult2 = this.remoteVersion;
            } else {
                updateResult2 = this.localVersion;
            }
        } else {
            String fmUpdateResult = KeyboardNodeHelper.getFmUpdateResult();
            updateResult2 = String.valueOf(fmUpdateResult);

            if (updateResult2.length() == 0) {
                updateResult2 = "0";
            }
        }

        b_2.s("getUpdateResult updateResult=", updateResult2, "KeyboardManager");
        return updateResult2;
    }

    /**
     * Forgets the device id, withdraws the card, then notifies visibilityUri observers so they
     * re-query; without a context only the first two steps run, and the card removal receives
     * null.
     */
    public final void keyboardDeviceRemoved(Context context, Integer deviceId) {
        DebugLog.logValue("keyboardDeviceRemoved()  deviceId=", deviceId, "KeyboardManager");
        this.deviceId = null;
        removeSettingRecommendCard(context);

        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                Uri uri = AttrUris.visibilityUri;
                resolver.notifyChange(uri, null);
            }
        }
    }

    /**
     * Idempotent: a second call keeps the existing handler, whose type 5 selects the pogo-pin
     * handling.
     */
    public final void initHandler() {
        IpeLog.logDebug("KeyboardManager", "initHandler()");
        if (this.handler != null) {
            return;
        }

        Looper looper = Looper.getMainLooper();
        this.handler = new MessageHandler(this, looper, 5);
    }

    /**
     * A pogo-pin update reported done by node 201: while the poll flag is still "1" the progress is
     * filled to the range, the stored result becomes "3" and the settings card is withdrawn.
     */
    public final void onFmUpdateSuccess(Context context, int progressRegion) {
        IpeLog.logInfo("KeyboardManager", "onFmUpdateSuccess flag=" + fmUpdateFlag);
        // Any other flag value, including "0" after resetState, makes this a no-op.
        if (!"1".equals(fmUpdateFlag)) {
            return;
        }
        updateProgress = progressRegion;
        updateResult = "3";
        KeyboardUtils.setUpgradeRedDotShow(context, false);
        removeSettingRecommendCard(context);
    }

    /** Opens KeyboardActivity, which offers the update in its manual dialog. */
    public final void showUpdateDialog(boolean newTask) {
        Context context = m_2.a_3;
        IpeLog.logDebug("KeyboardManager", "showUpdateDialog newTask=" + newTask);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, KeyboardActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Runs the update path of the bonded keyboard (DeviceCheckAction). */
    public final void refreshKeyboard() {
        new DeviceCheckAction(this).invoke();
    }

    /** Telink path, by address. */
    public final void connectByAddress(String mac) {
        startBtUnicKeyboardFirmwareUpdate(mac);
    }

    /** GATT path. */
    public final void connectDevice(BluetoothDevice device) {
        startCaiHongFmUpdate(device);
    }

    /**
     * No bonded keyboard: reported as not connected, so a missing keyboard ends with no notice;
     * then the pogo-pin path through the touch node, which reports connected once node 204 says so.
     */
    public final void handleNoDevice() {
        Context context = m_2.a_3;
        if (context != null) {
            AppContextHolder.getOtaUiManager().onConnectStatusChanged(context, false);
        }
        startFmUpdate();
    }

    /**
     * Clears upgrading and upgradeStatus and puts fmUpdateFlag back to "0", so a late node-201
     * success no longer fills the progress.
     */
    public final void resetState() {
        resetUpgradeTag();
        this.upgradeStatus = null;
        fmUpdateFlag = "0";
    }

    /**
     * The value is stored even without a context, but then no observer is notified.
     */
    public final void setRecommendVisible(boolean visible) {
        this.recommendVisible = visible;
        Context context = m_2.a_3;
        if (context != null) {
            context.getContentResolver().notifyChange(AttrUris.visibilityUri, null);
        }
    }

    /**
     * Null before UpdateCallback writes a status and after resetState.
     */
    public final String getUpdatingFlag() {
        return this.upgradeStatus;
    }

    public final void resetUpgradeTag() {
        IpeLog.logDebug("KeyboardManager", "resetUpgradeTag " + this);
        this.upgrading = false;
    }

    /**
     * NEW_TASK is required to start an activity from a non-activity context.
     */
    public static final void jumpSettings(KeyboardManager keyboardManager) {
        keyboardManager.getClass();

        IpeLog.logDebug("KeyboardManager", "jumpSettings");
        Context context = m_2.a_3;
        if (context != null) {
            Intent intent = new Intent();
            intent.setPackage("com.android.settings");
            intent.setAction("android.settings.HARD_KEYBOARD_SETTINGS");
            // CLEAR_TOP returns to an existing settings activity in the task instead of stacking
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Posts the update card under a fixed message id, the same id removeSettingRecommendCard
     * deletes. Its data is "14441" when a connected input device has vendor 8921 and product
     * 14441, and "14440" otherwise. For example, a device reporting 8921 and 14441 stops the scan
     * with data "14441". A missing input service or an empty id list leaves the data at "14440".
     */
    public static void addSettingRecommendCard(Context context) {
        IpeLog.logDebug("KeyboardManager", "addSettingRecommendCard()");

        MessageEntry.Builder builder = new MessageEntry.Builder("ipe_keyboard_fm_update_msg_id", "com.oplus.ipemanager");
        builder.titleResName("ipe_find_new_firmware")
               .moduleResName("ipe_keyboard_firmware_update")
               .displayOrder(22);

        IpeLog.logDebug("KeyboardUtils", "getKeyboardProductId()");
        IpeLog.logDebug("KeyboardUtils", "getKeyboardDevice()");
        // "input" is the InputManager service name; a null context or another service type leaves
        // inputManager and the id list null.
        Object systemService = context != null ? context.getSystemService("input") : null;
        InputManager inputManager = systemService instanceof InputManager ? (InputManager) systemService : null;
        int[] inputDeviceIds = inputManager != null ? inputManager.getInputDeviceIds() : null;

        // Look for the touchpad keyboard among the connected input devices
        InputDevice keyboardDevice = null;
        if (inputDeviceIds != null && inputDeviceIds.length != 0) {
            for (int inputDeviceId : inputDeviceIds) {
                IpeLog.logDebug("KeyboardUtils", "isKeyboardDevice()");
                Object service = context != null ? context.getSystemService("input") : null;
                InputManager manager = service instanceof InputManager ? (InputManager) service : null;
                InputDevice device = manager != null ? manager.getInputDevice(inputDeviceId) : null;
                String name = device != null ? device.getName() : null;
                Integer vendorId = device != null ? Integer.valueOf(device.getVendorId()) : null;
                Integer productId = device != null ? Integer.valueOf(device.getProductId()) : null;
                IpeLog.logDebug("KeyboardUtils",
                        "isKeyboardDevice()  device = " + name + "\uff0c vendorId:" + vendorId + ", productId:" + productId);
                // Both ids must match; a device with only one matching id is skipped and the loop
                // goes on.
                if (device != null && device.getVendorId() == 8921 && device.getProductId() == 14441) {
                    IpeLog.logDebug("KeyboardUtils", "matched");
                    // inputManager is not null here, because the id list was read from it.
                    keyboardDevice = inputManager.getInputDevice(inputDeviceId);
                    break;
                }
            }
        }

        String val;
        if (keyboardDevice == null) {
            IpeLog.logDebug("KeyboardUtils", "getKeyboardProductId() 1");
            val = "14440";
        } else {
            IpeLog.logDebug("KeyboardUtils", "getKeyboardProductId() 2");
            val = "14441";
        }

        // The card opens the hard keyboard page of the system Settings app.
        builder.data(val)
               .targetAction("android.settings.HARD_KEYBOARD_SETTINGS")
               .setAndroidVersionLimit(-1, -1)
               .targetPackageName("com.android.settings")
               .entrancePath("ipe_keyboard")
               .recommend(true);

        IpeLog.logDebug("KeyboardManager", "sendMessage " + MessageEntryAgent.sendMessage(context, builder.build()));
    }

    public static void removeSettingRecommendCard(Context context) {
        IpeLog.logDebug("KeyboardManager", "removeSettingRecommendCard()");
        // Deletes by the fixed card id and this package's name; a null context passes null for
        // both.
        String pkg = context != null ? context.getPackageName() : null;
        b_2.r("sendMessage ", MessageEntryAgent.deleteMessage(context, "ipe_keyboard_fm_update_msg_id", pkg), "KeyboardManager");
    }

    public static final singleton.SingletonProvider provider = new singleton.SingletonProvider();
    /**
     * Another name for Companion, the same object.
     */
    public static final KeyboardManagerCompanion holder = Companion;

    /** Drops the update state after the OTA link is gone. */
    public static void resetOta(Context context) {
        Companion.getInstance().resetState();
    }

    /** The Settings entry shows no red dot: clear the stored flag. */
    public static void refreshRedDot(Context context) {
        KeyboardUtils.setUpgradeRedDotShow(context, false);
    }

    /** Keyboard added and the touch node answers: offer the card when the node allows an update. */
    public static void onKeyboardAddedWithNode(Context context) {
        // isKeyboardCanUpdate reads field 3 of node 200 and needs it to be "1".
        if (KeyboardNodeHelper.isKeyboardCanUpdate()) addSettingRecommendCard(context);
    }

    /** Keyboard added without a touch node: check the bonded keyboard over Bluetooth. */
    public static void onKeyboardAddedWithoutNode(Context context) {
        Companion.getInstance().refreshKeyboard();
    }
}
