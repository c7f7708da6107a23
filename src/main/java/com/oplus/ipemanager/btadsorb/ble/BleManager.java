/*
 * Base class for the device managers. It holds one Bluetooth adapter, one LE scanner, one GATT
 * link and one HID host profile proxy, and it provides the shared steps: scanning, bonding, GATT
 * connection, HID connect and disconnect, and connection-status queries. Subclasses supply the
 * GATT event handlers, message handling and connectKeyboard. Most entry points take a MAC string
 * and return early when PencilUtils rejects it. Otherwise they resolve the string through the
 * adapter and store the result in the shared device field, so after such a call that field holds
 * the last device handled. Timed work runs through one main-looper handler keyed by message code,
 * such as the 2000 ms scan timeout 1002 and the self-protect timer 1003, and release removes
 * several of these pending codes. HID requests made before the profile proxy exists only set a
 * flag and ask for the proxy.
 */
package com.oplus.ipemanager.btadsorb.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.window.embedding.b_2;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import app.ota.task.DebugLog;
import bluetooth.hid.BondHelper;
import bluetooth.hid.HidHostProxy;
import collections.m_2;
import ipe.keyboard.IpeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public abstract class BleManager {
    public static final String CLSNAME = "BleManager";
    /**
     * Created on the first registerUnlockBroadcast call and reused by later registrations.
     */
    public BleManager$registerUnlockBroadcast$1 unlockReceiver;
    /**
     * Receives adapter state, bond state, alias, HID input connection and screen events once
     * registered; unregisterReceiver only matches this same instance.
     */
    public BroadcastReceiver bluetoothReceiver;
    public DisplayManager displayManager;
    /**
     * Bound to the main looper, so BleMessageCallback and every delayed message run on the main
     * thread whichever thread posted them.
     */
    public final Handler handler;
    public final BleScanCallback scanCallback;
    public final BleGattCallback gattCallback;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;
    /**
     * Reused across scans: startScan clears it and adds one address filter, so each scan matches a
     * single address.
     */
    public final ArrayList scanFilters = new ArrayList();
    /**
     * Set by connectGatt; closeGatt disconnects it but keeps the object here.
     */
    public BluetoothGatt gatt;
    public BluetoothProfile hidHostProfile;
    /**
     * -1 means no proxy is held. releaseHidHostService closes the proxy only when this differs
     * from -1, then restores -1.
     */
    public int hidHostProfileId = -1;
    public BluetoothDevice device;
    public final Context context;
    public boolean scanning;
    public boolean panelReady;
    /**
     * Set by getConnectStatus and invoked with the HID host connection state when a proxy answers.
     */
    public ValueCallback callback;
    public HidHostProxy hidHostProxy;
    public int discoverTime = 3;
    public Boolean gattConnecting = Boolean.FALSE;
    public final KeyboardConnectionState connectionState;
    public final DisplayRefreshListener displayRefreshListener;
    public Boolean bondRequested = Boolean.FALSE;
    public int maxReconnectRetries = 5;
    public boolean connecting;
    public Boolean connectPending = Boolean.FALSE;
    public static boolean debugEnabled = true;
    public int gattTime = 5;
    /**
     * These boxed flags are compared with true by equality, so null counts as false, the same as
     * FALSE.
     */
    public Boolean unlockRegistered = Boolean.FALSE;
    public Boolean bluetoothRegistered = Boolean.FALSE;
    public Integer retryCount = 0;
    public Boolean hidHostPending = Boolean.FALSE;
    public Boolean profileRequested = Boolean.FALSE;
    public Boolean pendingDisconnect = Boolean.FALSE;

    public BleManager(Context context) {
        // The handler and both callbacks are built before the context field is assigned; the scan
        // callback receives the constructor argument directly.
        this.handler = new Handler(Looper.getMainLooper(), new BleMessageCallback(this));
        this.scanCallback = new BleScanCallback(this, context);
        this.gattCallback = new BleGattCallback(this);
        IpeLog.logDebug(CLSNAME, "init");
        this.context = context;
        this.connectionState = new KeyboardConnectionState();
        // Runs before the listener is built, so adapter and scanner are already looked up when it
        // is created.
        initBluetooth();
        // The cast means a subclass that is not a BaseBleManager fails here with
        // ClassCastException.
        this.displayRefreshListener = new DisplayRefreshListener((BaseBleManager) this);
    }

    /**
     * With no default adapter, both adapter and scanner stay null. The scanner is also null while
     * Bluetooth is off, which is why startScan and handleBluetoothState call this again.
     */
    public final void initBluetooth() {
        IpeLog.logDebug(CLSNAME, "initBluetooth");
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        this.bluetoothAdapter = defaultAdapter;
        this.leScanner = defaultAdapter != null ? defaultAdapter.getBluetoothLeScanner() : null;
    }

    /**
     * Registers bluetoothReceiver once. The bluetoothRegistered flag turns repeat calls into
     * no-ops until unregisterBluetoothBroadcast clears it.
     */
    public final void registerBluetoothBroadcast() {
        boolean areEqual;
        Context context = this.context;
        Boolean bool2 = this.bluetoothRegistered;
        Boolean bool3 = true;
        if (bool2 != null) {
            areEqual = kotlin.jvm.internal.Intrinsics.areEqual(bool2, bool3);
        } else {
            areEqual = false;
        }
        if (!areEqual) {
            String CLSNAME2 = CLSNAME;

            StringBuilder sb = new StringBuilder("registerBluetoothBroadcast mContext = ");
            sb.append(context);
            IpeLog.logDebug(CLSNAME2, sb.toString());
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("android.bluetooth.device.action.ALIAS_CHANGED");
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

            if (context != null) {
                context.registerReceiver(this.bluetoothReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            }
            // The flag is set even when context is null and nothing was registered, so a later
            // call does not retry.
            this.bluetoothRegistered = bool3;
        }
    }

    /**
     * Registers the USER_PRESENT receiver at most once per flag lifetime. The receiver object is
     * kept after creation, so any later registration reuses the same instance.
     */
    public final void registerUnlockBroadcast() {
        boolean areEqual;
        Context context = this.context;
        Boolean bool2 = this.unlockRegistered;
        Boolean bool3 = true;
        if (bool2 != null) {
            areEqual = kotlin.jvm.internal.Intrinsics.areEqual(bool2, bool3);
        } else {
            areEqual = false;
        }
        if (!areEqual) {
            IntentFilter intentFilter = new IntentFilter("android.intent.action.USER_PRESENT");

            if (this.unlockReceiver == null) {
                this.unlockReceiver = new BleManager$registerUnlockBroadcast$1(this);
            }
            if (context != null) {
                context.registerReceiver(this.unlockReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            }
            this.unlockRegistered = bool3;
        }
    }

    /**
     * Closes the HID proxy and removes pending messages 1001 to 1004 and 1015 so their timers
     * cannot fire after release; any other message code stays queued.
     */
    public void release() {
        String CLSNAME2 = CLSNAME;
        IpeLog.logDebug(CLSNAME2, "release");
        releaseHidHostService();
        Handler load1406 = this.handler;
        if (load1406 != null) {
            load1406.removeMessages(1001);
        }
        Handler load1418 = this.handler;
        if (load1418 != null) {
            load1418.removeMessages(1002);
        }
        Handler load1432 = this.handler;
        if (load1432 != null) {
            load1432.removeMessages(1003);
        }

        Handler load1433 = this.handler;
        if (load1433 != null) {
            load1433.removeMessages(1004);
        }
        Handler load1435 = this.handler;
        if (load1435 != null) {
            load1435.removeMessages(1015);
        }
    }

    public final void releaseHidHostService() {
        String CLSNAME2 = CLSNAME;
        b_2.r("releaseHidHostService  mBluetoothHidHostProfile = ", this.hidHostProfileId, CLSNAME2);

        if (this.hidHostProfileId != -1) {
            // Uses the default adapter rather than the bluetoothAdapter field. Resetting all three
            // fields together makes hidConnect and getConnectStatus see a null profile and request
            // a fresh proxy.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(this.hidHostProfileId, this.hidHostProfile);
            this.hidHostProfileId = -1;
            this.hidHostProfile = null;
            this.hidHostProxy = null;
        }
    }

    /**
     * Unbonds every bonded device whose name PencilUtils matches as a pencil, except the one whose
     * address equals str exactly, compared case-sensitively. Example: with pencils A and B bonded
     * and str equal to A's address, only B is unbonded. With str null or matching no pencil, every
     * matched pencil is unbonded.
     */
    public final void removeAllBondPencilExcept(String str) {
        b_2.s("removeAllBondPencilExcept  macAddr = ", m_2.t0(str), CLSNAME);

        Context context = this.context;
        boolean enabledFlag = PencilUtils.enabledFlag;
        IpeLog.logDebug("IPeManager: Utils", "havePencilBonded");

        ArrayList arrayList = new ArrayList();

        try {
            Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

            if (bondedDevices != null && bondedDevices.size() > 0) {
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    String name = bluetoothDevice.getName();

                    if (PencilUtils.isPencilDeviceNameMatched(context, name)) {
                        IpeLog.logDebug("IPeManager: Utils", "havePencilBonded true");
                        arrayList.add(bluetoothDevice);
                    }
                }
            }
        } catch (SecurityException unused) {
            // A SecurityException ends the collection early; the devices gathered before it are
            // still unbonded below.
            IpeLog.logDebug("IPeManager: Utils", "havePencilBonded, Exception!");
        }

        if (arrayList.size() > 0) {
            Iterator it = arrayList.iterator();

            while (it.hasNext()) {
                BluetoothDevice pencilDevice = (BluetoothDevice) it.next();

                // Devices with an empty address are skipped, so they are never unbonded here.
                if (!TextUtils.isEmpty(pencilDevice.getAddress()) && !kotlin.jvm.internal.Intrinsics.areEqual(pencilDevice.getAddress(), str)) {
                    BondHelper.removeBond(pencilDevice);
                }
            }
        }
    }

    /**
     * Runs SelfProtectTask in mode 0 on a new thread and cancels the pending 1003 timer so it
     * cannot fire after this call.
     */
    public final void removeSelfProtect() {
        IpeLog.logDebug(CLSNAME, "removeSelfProtect");

        new Thread(new SelfProtectTask(this, 0)).start();
        Handler load1339 = this.handler;
        if (load1339 != null) {
            load1339.removeMessages(1003);
        }
    }

    public abstract void sendInstructionToPencil();

    /**
     * Starts a low-latency LE scan filtered to one address and posts the 1002 timeout 2000 ms
     * later. When Bluetooth is off or the address is invalid, it returns without scanning or
     * posting anything.
     */
    public final void startScan(String str) {
        String safeString = m_2.t0(str);
        StringBuilder sb = DebugLog.builderOf("startScan macAddr = ", safeString, "  mScanCallback = ");

        IpeLog.logInfo(CLSNAME, sb.append(this.scanCallback).toString());
        if (!PencilUtils.isBluetoothEnabled()) {
            return;
        }

        if (!PencilUtils.isValidMacAddress(str)) {
            return;
        }
        IpeLog.logDebug(CLSNAME, "initFilter  macAddr = " + m_2.t0(str));
        // The address was already validated above, so this always passes. Clearing first keeps
        // filters from earlier scans from accumulating.
        if (PencilUtils.isValidMacAddress(str)) {
            ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(str).build();
            this.scanFilters.clear();
            this.scanFilters.add(scanFilter);
        }

        // The scanner is null if it was fetched while Bluetooth was off, so it is fetched again
        // now.
        if (this.leScanner == null) {
            initBluetooth();
        }
        IpeLog.logDebug(CLSNAME, "startScan  start...");
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null && true == bluetoothAdapter.isDiscovering()) {
            IpeLog.logDebug(CLSNAME, "cancelDiscovery first");
            BluetoothAdapter bluetoothAdapter2 = this.bluetoothAdapter;
            if (bluetoothAdapter2 != null) {
                bluetoothAdapter2.cancelDiscovery();
            }
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            // Scan mode 2 is ScanSettings.SCAN_MODE_LOW_LATENCY. The scan is identified by this
            // scanCallback instance, which stopScan must pass back.
            bluetoothLeScanner.startScan(this.scanFilters, new ScanSettings.Builder().setScanMode(2).build(), this.scanCallback);
        }
        Handler load1102 = this.handler;
        if (load1102 != null) {
            // Posted even when no scanner could be obtained, so the 1002 handling runs in either
            // case.
            load1102.sendEmptyMessageDelayed(1002, 2000L);
        }
    }

    public final void startSelfProtect() {
        IpeLog.logDebug(CLSNAME, "startSelfProtect");
        // Mode 1 of the same task used by removeSelfProtect, run on its own thread.
        new Thread(new SelfProtectTask(this, 1)).start();
        Handler load1228 = this.handler;
        if (load1228 != null) {
            // Removing first means repeated calls leave a single 1003 timer, counted from the
            // latest call.
            load1228.removeMessages(1003);
        }
        // self protection ends after three hours
        Handler load1230 = this.handler;
        if (load1230 != null) {
            load1230.sendEmptyMessageDelayed(1003, 10800000L);
        }
    }

    /**
     * Does nothing while Bluetooth is off; otherwise stops the scan that was started with
     * scanCallback.
     */
    public final void stopScan() {
        IpeLog.logDebug(CLSNAME, "stopScan");
        if (!PencilUtils.isBluetoothEnabled()) {
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.leScanner;
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(this.scanCallback);
        }
    }

    /**
     * Unregisters only while the flag is true, then clears it, so register and unregister can
     * alternate. With a null context the flag is still cleared.
     */
    public final void unregisterBluetoothBroadcast() {
        boolean areEqual;
        IpeLog.logDebug(CLSNAME, "unRegisterBluetoothBroadcast");
        Boolean bool2 = this.bluetoothRegistered;
        Boolean bool3 = true;
        if (bool2 != null) {
            areEqual = kotlin.jvm.internal.Intrinsics.areEqual(bool2, bool3);
        } else {
            areEqual = false;
        }
        if (areEqual) {
            Context context = this.context;
            if (context != null) {
                context.unregisterReceiver(this.bluetoothReceiver);
            }
            this.bluetoothRegistered = Boolean.FALSE;
        }
    }

    /**
     * Only disconnects. The gatt field keeps the same object, so getGatt still returns it; if
     * connectGatt never ran, nothing happens.
     */
    public final void closeGatt() {
        IpeLog.logDebug(CLSNAME, "closeGatt()");
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Opens a GATT link to macAddr unless connectionState.count is 1 or 2. With count 0, for
     * example, it marks gattConnecting, resolves the device and stores the new BluetoothGatt in
     * gatt.
     */
    public final void connectGatt(String macAddr) {
        String safeMac = m_2.t0(macAddr);
        KeyboardConnectionState keyboardConnectionState = this.connectionState;
        IpeLog.logDebug(CLSNAME, "connectGatt  macAddr = " + safeMac + "  mGattConnectState = " + (keyboardConnectionState != null ? Integer.valueOf(keyboardConnectionState.count) : null));

        if (!PencilUtils.isValidMacAddress(macAddr)) {
            return;
        }
        if (keyboardConnectionState != null && keyboardConnectionState.count == 2) {
            return;
        }
        if (keyboardConnectionState != null && keyboardConnectionState.count == 1) {
            return;
        }
        this.gattConnecting = Boolean.TRUE;
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        this.device = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(macAddr) : null;
        BluetoothDevice bluetoothDevice = this.device;
        // autoConnect is true, so the stack keeps waiting for the device instead of making one
        // direct attempt. With no adapter, device and gatt both become null while gattConnecting
        // stays TRUE.
        this.gatt = bluetoothDevice != null ? bluetoothDevice.connectGatt(this.context, true, this.gattCallback) : null;
    }

    public abstract void connectKeyboard(Integer type, String macAddr);

    /**
     * Stores the resolved device and sets bondRequested before delegating to
     * PencilUtils.createBond. With no adapter, the device passed on is null.
     */
    public final void createBond(String macAddr) {
        IpeLog.logDebug(CLSNAME, "createBond  macAddr = " + m_2.t0(macAddr));
        if (!PencilUtils.isValidMacAddress(macAddr)) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        BluetoothDevice bluetoothDevice = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(macAddr) : null;
        this.device = bluetoothDevice;
        this.bondRequested = Boolean.TRUE;
        PencilUtils.createBond(bluetoothDevice);
    }

    public abstract void doCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    public abstract void doCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    public abstract void doCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    public abstract void doDescriptorWrite(int status);

    public abstract void doGattConnected();

    public abstract void doGattDisconnected();

    public abstract void doServicesDiscovered(BluetoothGatt gatt);

    public abstract void doUnlockReceiveBroadcast(Intent intent);

    /**
     * Reports the HID host connection state of device through valueCallback. Without a profile
     * proxy, it records device, callback and profileRequested, asks for the proxy asynchronously
     * through HidHostServiceListener, and returns without calling back.
     */
    public final void getConnectStatus(BluetoothDevice device, ValueCallback valueCallback) {
        Integer connectionState;
        b_2.s("getConnectStatus  device  mac = ", m_2.t0(device != null ? device.getAddress() : null), CLSNAME);
        this.device = device;
        this.callback = valueCallback;
        if (this.hidHostProfile == null) {
            this.profileRequested = Boolean.TRUE;
            IpeLog.logDebug(CLSNAME, "getHidHostSevvice");
            // profile 4 is the HID host profile
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, new HidHostServiceListener(this), 4);
            return;
        }
        HidHostProxy hidHostProxy = this.hidHostProxy;
        if (hidHostProxy != null) {
            connectionState = hidHostProxy.getConnectionState(device);
        } else {
            connectionState = null;
        }
        DebugLog.logWithValue("getConnectStatus  result  = ", connectionState, CLSNAME);

        // The value is a BluetoothProfile state, 2 meaning connected. Nothing is reported when
        // hidHostProxy is null or returns null. The callback field invoked here was set to
        // valueCallback above.
        if (connectionState != null) {
            int intValue = connectionState.intValue();
            ValueCallback valueCallback2 = this.callback;
            if (valueCallback2 != null) {
                valueCallback2.onValue(intValue);
            }
        }
    }

    public final void getConnectStatus(String str, ValueCallback valueCallback) {
        IpeLog.logDebug(CLSNAME, "getConnectStatus  mac = " + m_2.t0(str));

        // An invalid address returns before device or callback is touched, so no answer is ever
        // delivered for it.
        if (!PencilUtils.isValidMacAddress(str)) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        this.device = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(str) : null;
        getConnectStatus(this.device, valueCallback);
    }

    public final KeyboardConnectionState getConnectionState() {
        return this.connectionState;
    }

    public final Context getContext() {
        return this.context;
    }

    public final BluetoothDevice getDevice() {
        return this.device;
    }

    public final BluetoothGatt getGatt() {
        return this.gatt;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Returns an empty string for an invalid address, but null when the adapter is missing or the
     * device has no known name, so callers must handle both.
     */
    public final String getName(String str) {
        IpeLog.logDebug(CLSNAME, "getName  macAddr = " + m_2.t0(str));

        if (!PencilUtils.isValidMacAddress(str)) {
            return "";
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        this.device = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(str) : null;
        b_2.s("getName  name = ", m_2.t0(this.device != null ? this.device.getName() : null), CLSNAME);
        BluetoothDevice bluetoothDevice = this.device;
        return bluetoothDevice != null ? bluetoothDevice.getName() : null;
    }

    /**
     * Resumes the last connection once the adapter is on. If connectionState holds a non-empty
     * mac, the adapter and scanner are looked up again and the subclass connectKeyboard gets the
     * stored connectType and mac. Any other state, or no stored mac, does nothing.
     */
    public void handleBluetoothState(int state) {
        // 12 is BluetoothAdapter.STATE_ON
        if (state == 12) {
            KeyboardConnectionState keyboardConnectionState = this.connectionState;
            String mac = keyboardConnectionState != null ? keyboardConnectionState.mac : null;

            if (!TextUtils.isEmpty(mac)) {
                initBluetooth();
                connectKeyboard(keyboardConnectionState != null ? keyboardConnectionState.connectType : null, mac);
            }
        }
    }

    public abstract void handleMessage(Message msg);

    /**
     * Connects the HID host profile to device. Without a proxy, it sets hidHostPending, requests
     * the proxy and returns without connecting.
     */
    public final void hidConnect(BluetoothDevice device) {
        IpeLog.logDebug(CLSNAME, "hidConnect  mBluetoothHidHostService = " + this.hidHostProfile);
        this.device = device;
        if (this.hidHostProfile == null) {
            this.hidHostPending = Boolean.TRUE;
            IpeLog.logDebug(CLSNAME, "getHidHostSevvice");
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, new HidHostServiceListener(this), 4);
            return;
        }
        b_2.r("hidConnect  SDK_INT = ", Build.VERSION.SDK_INT, CLSNAME);

        HidHostProxy hidHostProxy = this.hidHostProxy;
        if (hidHostProxy != null) {
            // Uses this.device, which was just set to the argument.
            hidHostProxy.connect(this.device);
        }
    }

    public final void hidConnect(String str) {
        StringBuilder sb = new StringBuilder("hidConnect  mBluetoothHidHostService = ");
        sb.append(this.hidHostProfile);
        IpeLog.logDebug(CLSNAME, sb.toString());

        if (!PencilUtils.isValidMacAddress(str)) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        this.device = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(str) : null;
        hidConnect(this.device);
    }

    /**
     * Disconnects through BluetoothDevice.disconnect rather than the HID proxy.
     * IllegalStateException and SecurityException are logged and swallowed, other exceptions
     * propagate, and a null device only stores null in device.
     */
    public final void hidDisconnect(BluetoothDevice device) {
        IpeLog.logDebug(CLSNAME, "hidDisConnect  mBluetoothHidHostService = " + this.hidHostProfile);
        this.device = device;

        if (device != null) {
            try {
                device.disconnect();
            } catch (IllegalStateException e) {
                b_2.y("Bluetooth adapter not initialized: ", e.getMessage(), CLSNAME);
            } catch (SecurityException e) {
                b_2.y("Bluetooth permission denied: ", e.getMessage(), CLSNAME);
            }
        }
    }

    public final void hidDisconnect(String str) {
        // An invalid address returns before the device field changes.
        if (!PencilUtils.isValidMacAddress(str)) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        this.device = bluetoothAdapter != null ? bluetoothAdapter.getRemoteDevice(str) : null;
        hidDisconnect(this.device);
    }


    /**
     * Messages 1001-1017 of the handler arrive here (see BleMessageCallback).
     */
    public void dispatchMessage(Message msg) {
        handleMessage(msg);
    }

    /**
     * Called before a scan timeout (1002) is handled: the scan is stopped.
     */
    public void resetState() {
        stopScan();
    }

    /**
     * A scanned device with the wanted address was found: pair with it.
     */
    public void connectPencil(String macAddr) {
        createBond(macAddr);
    }

    /**
     * Connect request for one address (CoreService CONNECT_PENCIL): GATT link to it.
     */
    public void connect(String macAddr) {
        connectGatt(macAddr);
    }

    /**
     * Disconnect request for one address (CoreService DISCONNECT_PENCIL): the GATT link is closed.
     */
    public void disconnect(String macAddr) {
        // macAddr is not used; whatever link gatt holds is disconnected.
        closeGatt();
    }
}
