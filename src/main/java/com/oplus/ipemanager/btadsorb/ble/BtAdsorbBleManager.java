package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.ipemanager.IUIPageControl;
import com.oplus.ipemanager.IUIServiceControl;
import com.oplus.ipemanager.btadsorb.UIService;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.ota.PencilOtaManager;
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory;
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType;
import com.oplus.ipemanager.btadsorb.util.PencilConstants;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.pencilpanel.IPencilPanelCallback;
import com.oplus.ipemanager.sdk.ISDKAidlCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import devicecard.DeviceCardDataManager;
import ipe.keyboard.IpeLog;
import landeto.ServiceConnectionDispatcher;
import prefs.PreferenceUtils;
import settings.bridge.GlobalSettingsProxy;

/**
 * The pencil's BLE manager (CoreService.btManager; its receivers call it PencilBleManager): connect
 * requests by MAC, pairing, the GATT link with battery and command characteristics, the connect
 * state kept in Settings.Global and prefs, and the binders CoreService hands out by bind action.
 */
public final class BtAdsorbBleManager extends BaseBleManager {
    /** The pencil's command service; its characteristic takes the command packets of PencilConstants. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Device information (0x180A): firmware (0x2A28, as the keyboard reads it), hardware (0x2A27), serial (0x2A25) and model number (0x2A24, the type) strings, kept under the keys the info page and the OTA read. */
    public static final UUID[] DEVICE_INFO_UUIDS = {BtKeyboardBleManager.UUID_CHARACTER_FIRMWARE,
            UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")};
    private static final String[] DEVICE_INFO_KEYS = {"pencil_sp_fw_version", "pencil_sp_hw_version", "pencil_sp_serial_num", "pencil_sp_pencil_type"};
    /** Device-information reads still to do: GATT takes one read at a time, so each starts when the one before answers. */
    private final ArrayDeque<BluetoothGattCharacteristic> infoReads = new ArrayDeque<>();

    public final String tag = "PencilBleManager";

    /** One connect task under the names the callers use. */
    public final PencilConnectTask connectTask = connectionState;
    public final PencilConnectTask pencilTask = connectionState;

    public BluetoothDevice lastDevice;
    public String deviceName = "";
    public String btName = "";
    public int batteryLevel = -1;
    public boolean isForeground;
    public String lastConnectedMac;
    public boolean ringActive;
    public String ringMac;
    public boolean rebootFromUpdate;
    public boolean rebootPending;
    public boolean waitingAcl;
    public boolean pencilNodeChanging;
    public boolean pencilPresent;
    public String pendingMacAddr;
    public Integer connectFrom = 0;
    public boolean isConnecting;
    public boolean bondComplete;
    public String pendingBondMac;
    public Integer pendingBondResult = 0;
    public String pendingOafMac;
    public boolean oafPending;
    public Boolean shouldShowLowBatteryCapsule = Boolean.FALSE;
    public int lowBatteryRetryCount;
    public Boolean notificationReceiverRegistered = Boolean.FALSE;
    public PencilBleManager$registerNotificationPermissionBroadcast$1 notificationReceiver;

    public final RemoteCallbackList<ISDKAidlCallback> sdkCallbacks = new RemoteCallbackList<>();
    public final ReentrantLock broadcastLock = new ReentrantLock();
    public BluetoothGattCharacteristic vibrationCharacteristic;

    public IPencilPanelCallback discoveryCallback;
    public IPencilPanelCallback panelCallback;
    public IUIPageControl mPencilUIManagerControl;
    public IUIPageControl mUIPageControl;
    public final List<IUIPageControl> mUIPageControlStack = new ArrayList<>();
    public IUIPageControl mUpdateOtaControl;
    public IUIServiceControl uiServiceControl;
    public final IBinder.DeathRecipient mPencilDeathRecipient = new PencilCallbackDeathRecipient(this, 0);
    public final IBinder.DeathRecipient panelDeathRecipient = new PencilCallbackDeathRecipient(this, 1);
    public final IBinder.DeathRecipient discoveryDeathRecipient = new PencilCallbackDeathRecipient(this, 2);

    public Handler displayHandler;

    public final IBinder touchFeedbackBinder = new BluetoothPanelFragment(this);
    public final IBinder batteryNotifyBinder = new PencilControlStub(context, this);
    public final IBinder pencilPanelBinder = new PencilPanelInterfaceStub(this, 1);
    public final IBinder galsaTraBinder = new PencilPanelInterfaceStub(this, 0);
    public final IBinder pencilSystemBinder = new SystemAidlStub(this);
    public final IBinder pencilSdkBinder = new SdkAidlStub(this);

    public BtAdsorbBleManager(Context context) {
        super(context);
        this.displayHandler = this.handler;
    }

    @Override
    public void init() {
        super.init();
        IpeLog.logDebug(tag, "init");
        Context context = this.context;
        if (context != null) {
            this.lastConnectedMac = Settings.Global.getString(context.getContentResolver(), "ipe_pencil_mac_addr");
            this.deviceName = PreferenceUtils.getString(context, "sp_key_pencil_device_name", "");
            this.btName = PreferenceUtils.getString(context, "sp_key_pencil_bluetooth_name", "");
            this.rebootPending = this.waitingAcl = PreferenceUtils.getInt(context, 0, "sp_key_pencil_reboot_need_wait_acl") == 1;
        }
        // The pencil's firmware update reports to this manager (state and progress notifications),
        // and the notification's "update now" and "open" actions act through it.
        ((PencilOtaManager) DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE)).getCallbacks().put(tag, new OtaProgressCallback(context, this));
        CommonUtils.getOtaManager().setUpdateAction(new PencilOtaStartAction(this));
        CommonUtils.getOtaManager().setJumpAction(new PencilSettingsAction(this));
    }

    /**
     * The pencil's Bluetooth receiver (adapter state, bond state, HID profile, screen on/off).
     */
    public void registerReceivers() {
        if (this.bluetoothReceiver == null) {
            this.bluetoothReceiver = new PencilBleManager$1(this);
        }
        registerBluetoothBroadcast();
    }

    @Override
    public void release() {
        super.release();
        IpeLog.logDebug(tag, "release");
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopScan();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.sdkCallbacks.kill();
    }

    // ---- connect requests ----

    @Override
    public void connect(String macAddr) {
        connectDevice(0, macAddr);
    }

    @Override
    public void disconnect(String macAddr) {
        disconnectDevice(macAddr);
    }

    /**
     * Connect request from a source (0 service, 1 panel, 2 boot/bonded): handled on the main
     * thread by androidx.room.d_2 kind 6 (connectPencilInMainThread).
     */
    public void connectDevice(int from, String macAddr) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new androidx.room.d_2(this, macAddr, 6, Integer.valueOf(from)));
        }
    }

    public void connectPencil(int from, String macAddr) {
        connectDevice(from, macAddr);
    }

    /** Connect the pencil now present at a new address (CoreService node change). */
    public void connectPencilByMac(String macAddr) {
        connectDevice(2, macAddr);
    }

    /**
     * Bluetooth is off while a connect was asked for: remember the address and turn Bluetooth on;
     * handleAdapterOn continues.
     */
    public void connectDevice(String macAddr, String reason) {
        IpeLog.logDebug(tag, "connectDevice waiting for Bluetooth " + reason);
        this.connectTask.mac = macAddr;
        this.connectTask.step = 1;
        PencilUtils.enableBluetooth();
    }

    public void disconnectDevice(String macAddr) {
        IpeLog.logDebug(tag, "disconnectDevice");
        this.isConnecting = false;
        closeGatt();
        hidDisconnect(macAddr);
        this.connectTask.count = 0;
        setConnectState(0);
    }

    public void disconnectPencilConnection() {
        disconnectDevice(this.connectTask.mac);
    }

    public String getDeviceName(String macAddr) {
        BluetoothAdapter adapter = this.bluetoothAdapter;
        if (adapter == null || !PencilUtils.isValidMacAddress(macAddr)) {
            return "";
        }
        String name = adapter.getRemoteDevice(macAddr).getName();
        return name != null ? name : "";
    }

    public void prepareConnect() {
        stopScan();
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(1002);
        }
        // A connect starts: the pages show connecting until the link is up or has failed.
        if (this.connectTask.count != 2) {
            setConnectState(1);
        }
    }

    public void saveTargetAddress(String macAddr) {
        this.connectTask.mac = macAddr;
        GlobalSettingsProxy.putString("ipe_pencil_mac_addr", macAddr);
    }

    /** A pencil not bonded yet: pair with the task's address. */
    public void startPairing() {
        startPairing(this.connectFrom, this.connectTask.mac);
    }

    public void startPairing(Integer from, String macAddr) {
        IpeLog.logDebug(tag, "startPairing from = " + from);
        this.connectFrom = from;
        if (!PencilUtils.isValidMacAddress(macAddr)) {
            return;
        }
        this.connectTask.mac = macAddr;
        if (!PencilUtils.isBluetoothEnabled()) {
            connectDevice(macAddr, "pairing");
            return;
        }
        if (PencilUtils.isBluetoothDeviceBonded(macAddr)) {
            // Bonded now (BOND_BONDED after the scan found it): connected as a bonded pencil.
            connectDevice(from != null ? from : 0, macAddr);
            return;
        }
        this.bonding = Boolean.TRUE;
        this.connectTask.step = 4;
        createBond(macAddr);
    }

    /**
     * The connect page is shown for a valid mac while the pencil pages are not in the foreground
     * and the pop-up is not shown already (sp_key_connect_page_show, GalsaTraActivity) (UiServiceCallbackBinder).
     */
    public boolean isNeedShowConnectPage(String macAddr) {
        return PencilUtils.isValidMacAddress(macAddr) && !isForeground && (this.context == null
                || Settings.Global.getInt(this.context.getContentResolver(), "sp_key_connect_page_show", 0) != 1);
    }

    /** Opens the discovery pop-up for the pencil, as the keyboard manager opens its own. */
    public void startPencilConnect(String macAddr, String mode) {
        IpeLog.logDebug(tag, "startPencilConnect");
        if (this.context != null && PencilUtils.isValidMacAddress(macAddr)) {
            Intent intent = new Intent(this.context, com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity.class);
            intent.setPackage("com.oplus.ipemanager");
            intent.putExtra("discovery_pencil_mac_addr", macAddr);
            intent.putExtra("discovery_mode", mode);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.context.startActivity(intent);
        }
    }

    /** A bond is wanted for this address (OAF device found). */
    public void updateBondMac(String macAddr, String reason) {
        IpeLog.logDebug(tag, "updateBondMac reason = " + reason);
        if (!PencilUtils.isValidMacAddress(macAddr)) {
            return;
        }
        if ("OAF".equals(reason)) {
            this.oafPending = false;
            this.pendingOafMac = null;
        }
        if (PencilUtils.isBluetoothDeviceBonded(macAddr)) {
            connectDevice(2, macAddr);
        } else {
            startPairing(this.connectFrom, macAddr);
        }
    }

    /** OAF found a pencil nearby (CoreService OAF_DEVICE_FOUND). */
    public void onOafDeviceFound(String macAddr, String deviceType) {
        IpeLog.logDebug(tag, "onOafDeviceFound deviceType = " + deviceType);
        this.pendingOafMac = macAddr;
        this.oafPending = true;
        updateBondMac(macAddr, "OAF");
    }

    /** The adapter changed state (10 off, 12 on, 13 turning off). */
    public void handleAdapterOn(int state) {
        IpeLog.logDebug(tag, "handleAdapterOn state = " + state);
        if (state != BluetoothAdapter.STATE_ON) {
            return;
        }
        initBluetooth();
        if (this.connectTask.step == 1 && PencilUtils.isValidMacAddress(this.connectTask.mac)) {
            connectDevice(this.connectFrom != null ? this.connectFrom : 0, this.connectTask.mac);
        }
    }

    public void handleProfileStateChanged(Intent intent) {
        int state = intent.getIntExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, 0);
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        IpeLog.logDebug(tag, "handleProfileStateChanged state = " + state);
        if (device != null && TextUtils.equals(device.getAddress(), this.connectTask.mac)) {
            this.connectTask.result = state;
            if (state == 2) {
                connectGatt(device.getAddress());
            }
            // The My Devices card follows the HID link, as the keyboard's does.
            if (state == 2 || state == 0) {
                DeviceCardDataManager.updateDeviceConnection2(this.context, device, state == 2, state == 2);
            }
        }
    }

    public void registerScreenReceiver() {
        registerUnlockBroadcast();
    }

    // ---- state ----

    /** Connect state 0 none, 1 connecting, 2 connected; written to Settings.Global and reported. */
    public void setConnectState(int state) {
        this.connectTask.result = state;
        Context context = this.context;
        if (context != null) {
            Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_connect_state", state);
        }
        IPencilPanelCallback panel = this.panelCallback;
        if (panel != null) {
            panel.onConnectState(state);
        }
        IPencilPanelCallback discovery = this.discoveryCallback;
        if (discovery != null) {
            discovery.onConnectState(state);
        }
        notifyControls(state);
        notifyOtaConnectState(state);
        int n = this.sdkCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    this.sdkCallbacks.getBroadcastItem(i).onConnectionChanged(state);
                } catch (RemoteException e) {
                    IpeLog.logError(tag, "onConnectionChanged failed");
                }
            }
        } finally {
            this.sdkCallbacks.finishBroadcast();
        }
    }

    /** The firmware update follows the link: a connected pencil with newer firmware shipped is offered it. */
    private void notifyOtaConnectState(int state) {
        Context context = this.context;
        if (context != null) {
            CommonUtils.getOtaManager().onConnectStatusChanged(context, state == 2);
            if (state == 2 && PencilOtaManager.Companion.isFwUpdateAvailable(context)) {
                CommonUtils.getOtaManager().onUpdateStatusChanged(context, 0);
            }
        }
    }

    /** One call to a page binder (it may throw RemoteException). */
    private interface PageCall {
        void call(IUIPageControl control) throws RemoteException;
    }

    /** Makes the call on each page that is bound; a page that fails is logged and the others still get it. */
    private void notifyPages(String what, PageCall call, IUIPageControl... controls) {
        for (IUIPageControl control : controls) {
            if (control != null) {
                try {
                    call.call(control);
                } catch (RemoteException e) {
                    IpeLog.logError(tag, what + " failed");
                }
            }
        }
    }

    private void notifyControls(int state) {
        notifyPages("notifyConnectState", control -> control.notifyConnectState(state, this.connectTask.mac), this.mUIPageControl, this.mUpdateOtaControl, this.mPencilUIManagerControl);
    }

    public void updatePencilState(String present, String macAddr) {
        this.pencilPresent = "1".equals(present);
        if (this.pencilPresent && !TextUtils.isEmpty(macAddr)) {
            this.lastConnectedMac = macAddr;
        }
        // An attached pencil charges (CoreService stores the same value as ipe_pencil_charging_state).
        if (this.context != null) {
            PreferenceUtils.putInt(this.context, this.pencilPresent ? 1 : 0, "pencil_sp_charging_state");
        }
        notifyPages("notifyChargingState", control -> control.notifyChargingState(this.pencilPresent), this.mUIPageControl, this.mPencilUIManagerControl);
    }

    public void notifyPencilStatus() {
        IPencilPanelCallback panel = this.panelCallback;
        if (panel != null) {
            try {
                panel.onPencilPresentChanged(this.connectTask.mac);
            } catch (RemoteException e) {
                IpeLog.logError(tag, "onPencilPresentChanged failed");
            }
        }
    }

    public void resetPencilState() {
        this.connectTask.resetWithoutMac();
        this.isConnecting = false;
        setConnectState(0);
    }

    public void unbindPencilService() {
        this.uiServiceControl = null;
    }

    public void resetBleState() {
        IpeLog.logDebug(tag, "resetBleState");
        closeGatt();
        this.connectTask.count = 0;
        this.isConnecting = false;
        this.vibrationCharacteristic = null;
    }

    public void stopBleScan() {
        stopScan();
    }

    public void requestLeConnectionUpdate() {
        BluetoothGatt gatt = this.gatt;
        if (gatt != null && this.connectTask.count == 2) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    // ---- UI service ----

    public Boolean isStatementAgreed() {
        return PreferenceUtils.getBoolean(this.context, "user_notice_dialog_show", false);
    }

    public void promptStatementAgree() {
        showStatementDialog();
    }

    public void showStatementDialog() {
        IUIServiceControl control = this.uiServiceControl;
        if (control != null) {
            try {
                control.showStatementDialog();
            } catch (RemoteException e) {
                IpeLog.logError(tag, "showStatementDialog failed");
            }
        } else {
            bindUIService("show_view_id_statement_dialog");
        }
    }

    public void showPermissionDialog() {
        IUIServiceControl control = this.uiServiceControl;
        if (control != null) {
            try {
                control.showPermissionGuideSettingsDialog();
            } catch (RemoteException e) {
                IpeLog.logError(tag, "showPermissionGuideSettingsDialog failed");
            }
        } else {
            bindUIService("show_view_id_permission_dialog");
        }
    }

    public void onPermissionMissing() {
        IpeLog.logDebug(tag, "onPermissionMissing");
        this.isConnecting = false;
        this.connectTask.step = 1;
    }

    public void showUnlockTip() {
        IUIServiceControl control = this.uiServiceControl;
        if (control != null) {
            try {
                control.showUnlockScreenCapsule();
            } catch (RemoteException e) {
                IpeLog.logError(tag, "showUnlockScreenCapsule failed");
            }
        } else {
            bindUIService("capsule_id_pencil_unlock");
        }
    }

    /** A view id asked for before the UI service was bound; replayed on connect. */
    public String pendingViewId;
    public final ServiceConnectionDispatcher uiServiceConnection = new ServiceConnectionDispatcher(this, 3);
    public final UiServiceCallbackBinder uiCallbackStub = new UiServiceCallbackBinder(this, 2);

    /** Binds (and starts) the UI service with the click callback; the view asked for is shown once it is bound. */
    public void bindUIService(String viewId) {
        IpeLog.logDebug(tag, "bindUIService " + viewId);
        this.pendingViewId = viewId;
        if (this.context == null) {
            return;
        }
        Intent intent = new Intent(this.context, UIService.class);
        Bundle bundle = new Bundle();
        bundle.putBinder("uicallback", this.uiCallbackStub);
        intent.putExtra("bundle", bundle);
        this.context.bindService(intent, this.uiServiceConnection, Context.BIND_AUTO_CREATE);
        this.context.startService(intent);
    }
    public void showBatteryCapsule(int level) { IUIServiceControl control = this.uiServiceControl; if (control != null) { try { control.showBatteryCapsule(level); } catch (RemoteException e) { IpeLog.logError(tag, "showBatteryCapsule failed"); } } else { bindUIService("capsule_id_pencil_battery"); } }
    public void showStartConnectCapsule() { IUIServiceControl control = this.uiServiceControl; if (control != null) { try { control.showStartConnect(); } catch (RemoteException e) { IpeLog.logError(tag, "showStartConnect failed"); } } else { bindUIService("capsule_id_pencil_start_connect"); } }
    public void showClickCapsule() { IUIServiceControl control = this.uiServiceControl; if (control != null) { try { control.showClickToConnectCapsule(); } catch (RemoteException e) { IpeLog.logError(tag, "showClickToConnectCapsule failed"); } } else { bindUIService("capsule_id_pencil_click"); } }

    public void showLowBatteryCapsule() {
        this.lowBatteryRetryCount++;
        IUIServiceControl control = this.uiServiceControl;
        if (control != null) {
            try {
                control.showLowBatteryCapsule();
            } catch (RemoteException e) {
                IpeLog.logError(tag, "showLowBatteryCapsule failed");
            }
        } else {
            this.shouldShowLowBatteryCapsule = Boolean.TRUE;
            bindUIService("capsule_pencil_low_battery");
        }
    }

    // ---- pencil settings and commands ----

    /** Default written-feedback level when none is stored: 7 for the IceLand pencil, else 4 (as the tactile feedback page). */
    public int getFeedbackLevel() {
        return "IceLand".equals(PencilUtils.getPencilProjectName(PencilUtils.getPencilNameByMacAddr(this.connectTask.mac))) ? 7 : 4;
    }

    private boolean writeCommand(byte[] command) {
        BluetoothGattCharacteristic characteristic = this.vibrationCharacteristic;
        BluetoothGatt gatt = this.gatt;
        if (this.connectTask.count != 2 || characteristic == null || gatt == null) {
            return false;
        }
        characteristic.setValue(command);
        return gatt.writeCharacteristic(characteristic);
    }

    /** The vibration packet (PencilConstants.commandPacket16) with the stored type and level. */
    public void vibrate() {
        Context context = this.context;
        int type = PreferenceUtils.getInt(context, 0, "sp_key_unic_write_vibration_type");
        int level = PreferenceUtils.getInt(context, getFeedbackLevel(), "sp_key_unic_written_feedback_level");
        byte[] command = Arrays.copyOf(PencilConstants.commandPacket16, PencilConstants.commandPacket16.length);
        command[3] = (byte) type;
        command[4] = (byte) (level + 1);
        IpeLog.logDebug(tag, "vibrate type = " + type + " level = " + level);
        writeCommand(command);
    }

    public void startVibrationTask() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(this::vibrate);
        }
    }

    public boolean sendLaserFunctionEnableCmd(int enable) {
        byte[] command = Arrays.copyOf(PencilConstants.commandPacket18, PencilConstants.commandPacket18.length);
        command[3] = (byte) enable;
        return writeCommand(command);
    }

    public void applyWrittenFeedbackLevel(int level) {
        PreferenceUtils.putInt(this.context, level, "sp_key_unic_written_feedback_level");
    }

    public static void applyWrittenFeedbackLevel(BtAdsorbBleManager manager, int level) {
        manager.applyWrittenFeedbackLevel(level);
    }

    public void applyWrittenFeedbackState(int state) {
        PreferenceUtils.putBoolean(this.context, "sp_key_unic_written_feedback_state", state == 1);
        int n = this.sdkCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    this.sdkCallbacks.getBroadcastItem(i).onVibrationSwitchStateChange(state == 1);
                } catch (RemoteException e) {
                    IpeLog.logError(tag, "onVibrationSwitchStateChange failed");
                }
            }
        } finally {
            this.sdkCallbacks.finishBroadcast();
        }
    }

    public void applyWriteSoundEffectState(int state) {
        GlobalSettingsProxy.putInt(state, "ipe_pencil_write_sound");
    }

    public void applySingleClickSensitivity(int sensitivity) {
        PreferenceUtils.putInt(this.context, sensitivity, "ipe_pencil_single_click_sensitivity");
    }

    /** The find ring of the pencil: 1 start, 0 stop. */
    public static void applyRingState(BtAdsorbBleManager manager, int state) {
        IpeLog.logDebug(manager.tag, "applyRingState state = " + state);
        manager.ringActive = state == 1;
        if (state != 1) {
            manager.ringMac = null;
        }
    }

    public void setDemoMode(boolean enable) {
        Context context = this.context;
        if (context != null) {
            Settings.Global.putInt(context.getContentResolver(), "ipe_setting_only_laser_enable", enable ? 1 : 0);
        }
    }

    public void onScrollUpDownChanged(boolean enable) {
        IpeLog.logDebug(tag, "onScrollUpDownChanged " + enable);
    }

    // ---- silent OTA scheduling ----

    /** Milliseconds until the next 03:00, when the daily silent update runs. */
    public long getInitialDelayMillis() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, 3);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now.getTimeInMillis();
    }

    /** By the auto-update switch (m_2.y0): queues the daily silent_ota_work, or cancels it when the switch is off. */
    public void refreshOtaSchedule() {
        IpeLog.logDebug(tag, "refreshOtaSchedule delay = " + getInitialDelayMillis());
        new SilentOtaTask2(this, collections.m_2.y0(this.context) ? 2 : 0).run();
    }

    /** A firmware-update listener (the pencil's settings pages, through PEN_UPGRADE) registered: the schedule follows the switch. */
    public void onListenerRegistered() {
        IpeLog.logDebug(tag, "onListenerRegistered");
        refreshOtaSchedule();
    }

    // ---- BleManager ----

    @Override
    public void sendInstructionToPencil() {
        requestLeConnectionUpdate();
    }

    @Override
    public void connectKeyboard(Integer type, String macAddr) {
        connectDevice(type != null ? type : 0, macAddr);
    }

    @Override
    public void doGattConnected() {
        IpeLog.logDebug(tag, "doGattConnected");
        this.connectTask.count = 2;
        this.isConnecting = false;
        this.lastDevice = this.device;
        if (this.device != null) {
            this.lastConnectedMac = this.device.getAddress();
        }
        setConnectState(2);
    }

    @Override
    public void doGattDisconnected() {
        IpeLog.logDebug(tag, "doGattDisconnected");
        this.connectTask.count = 0;
        this.vibrationCharacteristic = null;
        if (this.rebootFromUpdate) {
            // The pencil restarts after a firmware update: it is reconnected once its ACL link is
            // back (BluetoothStatusReceiver -> action_service_reboot_acl_connect).
            this.rebootFromUpdate = false;
            this.rebootPending = this.waitingAcl = true;
            PreferenceUtils.putInt(this.context, 1, "sp_key_pencil_reboot_need_wait_acl");
        }
        setConnectState(0);
    }

    @Override
    public void doServicesDiscovered(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service != null) {
            this.vibrationCharacteristic = service.getCharacteristic(COMMAND_UUID);
        }
        infoReads.clear();
        BluetoothGattService info = gatt.getService(BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE);
        for (int i = 0; info != null && i < DEVICE_INFO_UUIDS.length; i++) {
            if (info.getCharacteristic(DEVICE_INFO_UUIDS[i]) != null) {
                infoReads.add(info.getCharacteristic(DEVICE_INFO_UUIDS[i]));
            }
        }
        BluetoothGattService battery = gatt.getService(BATTERY_SERVICE_UUID);
        if (battery != null) {
            BluetoothGattCharacteristic level = battery.getCharacteristic(BATTERY_LEVEL_UUID);
            if (level != null) {
                gatt.setCharacteristicNotification(level, true);
                BluetoothGattDescriptor config = level.getDescriptor(CLIENT_CONFIG_UUID);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (gatt.writeDescriptor(config)) {
                        // The level is read once the descriptor write has answered.
                        infoReads.addFirst(level);
                        return;
                    }
                }
                if (gatt.readCharacteristic(level)) return;
            }
        }
        readNextInfo();
    }

    /** Starts the next device-information read (one that the stack refuses is skipped). */
    private void readNextInfo() {
        BluetoothGattCharacteristic next;
        do {
            next = infoReads.poll();
        } while (next != null && this.gatt != null && !this.gatt.readCharacteristic(next));
    }

    private void onBattery(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null || !BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
            return;
        }
        byte[] value = characteristic.getValue();
        if (value == null || value.length == 0) {
            return;
        }
        this.batteryLevel = value[0] & 0xff;
        Context context = this.context;
        if (context != null) {
            Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_battery_level", this.batteryLevel);
            PreferenceUtils.putInt(context, this.batteryLevel, "pencil_sp_battery_level");
            // The My Devices card shows the level too.
            DeviceCardDataManager.updateConnectionState(context, this.connectTask.mac, Boolean.TRUE, true);
        }
        IPencilPanelCallback panel = this.panelCallback;
        if (panel != null) {
            panel.onBatteryLevel(this.batteryLevel);
        }
        IPencilPanelCallback discovery = this.discoveryCallback;
        if (discovery != null) {
            discovery.onBatteryLevel(this.batteryLevel);
        }
        notifyPages("notifyBatteryLevel", control -> control.notifyBatteryLevel(this.batteryLevel), this.mUIPageControl, this.mPencilUIManagerControl);
    }

    @Override
    public void doCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        onBattery(characteristic);
    }

    @Override
    public void doCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onBattery(characteristic);
            int i = characteristic == null ? -1 : Arrays.asList(DEVICE_INFO_UUIDS).indexOf(characteristic.getUuid());
            if (i >= 0 && characteristic.getValue() != null) {
                PreferenceUtils.putString(this.context, DEVICE_INFO_KEYS[i], characteristic.getStringValue(0));
                if (i == 0) {
                    // The pencil's firmware is known now: the update check may compare it.
                    PreferenceUtils.putInt(this.context, 1, "is_pencil_fw_version_update");
                    notifyOtaConnectState(this.connectTask.result);
                }
            }
        }
        readNextInfo();
    }

    @Override
    public void doCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        IpeLog.logDebug(tag, "doCharacteristicWrite status = " + status);
    }

    @Override
    public void doDescriptorWrite(int status) {
        IpeLog.logDebug(tag, "doDescriptorWrite status = " + status);
        readNextInfo();
    }

    /** USER_PRESENT: a connect that waited for the unlock (step 3) goes on. */
    @Override
    public void doUnlockReceiveBroadcast(Intent intent) {
        if (this.connectTask.step == 3 && PencilUtils.isValidMacAddress(this.connectTask.mac)) {
            connectDevice(this.connectFrom != null ? this.connectFrom : 0, this.connectTask.mac);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                IpeLog.logDebug(tag, "scan timeout");
                this.isConnecting = false;
                // The pencil was not found: the connect has failed.
                setConnectState(0);
                break;
            case 1007:
                // The GATT link dropped early (BleGattCallback): it is asked again.
                if (this.gatt != null) {
                    this.gatt.connect();
                }
                break;
            case 1008:
                // BOND_NONE while bonding with retries left (PencilBleManager$1): the bond is asked again.
                createBond(this.pendingBondMac);
                break;
            case 1016:
                BluetoothDevice device = PencilUtils.getBondedPencil(this.context);
                if (device != null) {
                    connectDevice(0, device.getAddress());
                }
                break;
            default:
                IpeLog.logDebug(tag, "handleMessage " + msg.what);
                break;
        }
    }
}
