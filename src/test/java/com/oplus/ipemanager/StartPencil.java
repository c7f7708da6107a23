package com.oplus.ipemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.heytap.mydevices.ProviderMonitor;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.CommonConfig;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ble.ota.BaseGattCallback2;
import ble.ota.DescriptorUuids;
import ble.ota.OtaConstants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import prefs.PreferenceUtils;
import telink.ota.OtaUuids;

/**
 * -Dstart.pencil=MAC[,NAME] for the start command: a bonded pencil of Robolectric's Bluetooth shadows
 * (NAME, or else the name the app's pencil table maps to the project with the trial area), brought to
 * "connected" through CoreService's own pencil manager as the stack would report it: the bond
 * (BOND_STATE_CHANGED), CONNECT_PENCIL, the HID host link, then the GATT link with the pencil's command,
 * battery and device-information services. The
 * CoreService so made is the one the pages' bindService answers with.
 */
public final class StartPencil {
    private StartPencil() {
    }

    static void connect(Application app) {
        String spec = System.getProperty("start.pencil", "");
        if (spec.isEmpty()) {
            return;
        }
        String[] parts = spec.split(",", 2);
        String mac = parts[0];
        String name = parts.length > 1 ? parts[1] : projectPencilName("IceLand");
        connect(app, mac, name, System.getProperty("start.pencil.fw", ""));
        System.out.println("== pencil " + mac + " \"" + name + "\": Settings.Global ipe_pencil_connect_state = "
                + Settings.Global.getString(app.getContentResolver(), "ipe_pencil_connect_state")
                + ", ipe_pencil_battery_level = "
                + Settings.Global.getString(app.getContentResolver(), "ipe_pencil_battery_level"));
    }

    /**
     * A bonded pencil of that name brought to "connected"; its device information reports the firmware
     * string (none if empty) and the -Dstart.pencil.type model number, its battery -Dstart.pencil.battery.
     */
    public static CoreService connect(Application app, String mac, String name, String firmware) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The user agreed to the statement on an earlier connect.
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice pencil = adapter.getRemoteDevice(mac);
        shadowOf(pencil).setName(name);
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        BluetoothHidHost hidHost = ReflectionHelpers.callConstructor(BluetoothHidHost.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, hidHost);
        myDevices(app);

        Intent connect = new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", mac);
        ShadowLooper.idleMainLooper(); // the start command's CoreService, if the application start made one
        Object running = StartApp.BindShadow.CREATED.get(CoreService.class.getName());
        CoreService service = running != null && ((CoreService) running).getApplication() == app ? (CoreService) running
                : Robolectric.buildService(CoreService.class, connect).create().get();
        StartApp.BindShadow.CREATED.put(CoreService.class.getName(), service);
        bonded(app, pencil); // the system's pairing has ended
        service.onStartCommand(connect, 0, 1);
        ShadowLooper.idleMainLooper();
        hidConnected(app, pencil);
        ShadowLooper.idleMainLooper();
        if (shadowOf(pencil).getBluetoothGatts().isEmpty()) {
            System.out.println("== pencil " + mac + " \"" + name + "\": no GATT link asked for");
            return service;
        }
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        serve(gatt, Integer.getInteger("start.pencil.battery", 80));
        serveInfo(gatt, firmware, System.getProperty("start.pencil.type", ""));
        shadowOf(gatt).notifyConnection(mac);
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The system's BOND_STATE_CHANGED broadcast: the device is now bonded. */
    static void bonded(Application app, BluetoothDevice device) {
        shadowOf(device).setCreatedBond(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        ShadowLooper.idleMainLooper();
    }

    /** The device-card host (My Devices) that a connected device's card goes to: its stand-in. */
    static void myDevices(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", ProviderMonitor.class.getName()),
                new ProviderMonitor().onBind(null));
    }

    /**
     * -Dstart.keyboard=MAC[,NAME]: a bonded keyboard (NAME, or else the Bluetooth-only Hi-HB436) that the
     * system has connected: its HID link is up, and every GATT link the app opens to it finds the
     * keyboard's services (battery, device information with -Dstart.keyboard.fw=VERSION, and the update
     * services of the BLE and Telink paths; the BLE one answers the update session) and connects.
     * With -Dstart.keyboard.connected=false it is bonded but not yet connected: the system brings its HID
     * link up when the app asks the HID host to connect it.
     */
    static void connectKeyboard(Application app) throws Exception {
        String spec = System.getProperty("start.keyboard", "");
        if (spec.isEmpty()) {
            return;
        }
        String[] parts = spec.split(",", 2);
        String mac = parts[0];
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice keyboard = adapter.getRemoteDevice(mac);
        shadowOf(keyboard).setName(parts.length > 1 ? parts[1] : "Hi-HB436");
        shadowOf(keyboard).setBondState(BluetoothDevice.BOND_BONDED);
        boolean connected = Boolean.parseBoolean(System.getProperty("start.keyboard.connected", "true"));
        shadowOf(keyboard).setConnected(connected);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(keyboard);
        shadowOf(adapter).setBondedDevices(bonded);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, hidHost(app, adapter, connected));
        byte[] firmware = System.getProperty("start.keyboard.fw", "HB436FW_0101").getBytes(StandardCharsets.US_ASCII);
        shadowOf(keyboard).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(keyboardService(BtKeyboardBleManager.UUID_BATTERY_SERVICE,
                    BtKeyboardBleManager.UUID_BATTERY_CHANGE_NOTIFY_CHARACTER, new byte[] {80}, true));
            link.addDiscoverableService(keyboardService(BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE,
                    BtKeyboardBleManager.UUID_CHARACTER_FIRMWARE, firmware, false));
            BluetoothGattService ota = bleOtaService(firmware);
            link.addDiscoverableService(ota);
            link.addDiscoverableService(telinkOtaService());
            if (link.getGattCallback() instanceof BaseGattCallback2) { // the update session's link
                answerUpdate(gatt, ota, new ArrayList<>(), new ArrayList<>());
            }
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(mac));
        });
        myDevices(app);
        if (connected) {
            hidConnected(app, keyboard);
        }
        ShadowLooper.idleMainLooper();
        System.out.println("== keyboard " + mac + " \"" + keyboard.getName() + "\": KeyboardUtils.getBondedKeyboard() = "
                + KeyboardUtils.getBondedKeyboard());
    }

    /** The platform HID host, its service answering "connected" for every device. */
    public static BluetoothHidHost connectedHidHost(Context context, BluetoothAdapter adapter) throws Exception {
        return hidHost(context, adapter, true);
    }

    /**
     * The platform HID host; unless connected, a device's HID link is down until the app's connect(),
     * which the system answers as for a real device: the link comes up and says so by broadcast
     * (CONNECTION_STATE_CHANGED).
     */
    static BluetoothHidHost hidHost(Context context, BluetoothAdapter adapter, boolean connected) throws Exception {
        Set<BluetoothDevice> up = new HashSet<>();
        BluetoothHidHost hidHost = ReflectionHelpers.callConstructor(BluetoothHidHost.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(BluetoothAdapter.class, adapter));
        Class<?> serviceType = Class.forName("android.bluetooth.IBluetoothHidHost");
        Object service = Proxy.newProxyInstance(serviceType.getClassLoader(), new Class<?>[] {serviceType},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConnectionState":
                            return connected || up.contains(args[0]) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
                        case "connect":
                            BluetoothDevice device = (BluetoothDevice) args[0];
                            if (!connected && up.add(device)) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    shadowOf(device).setConnected(true);
                                    hidConnected(context, device);
                                });
                            }
                            return true;
                        default: return null;
                    }
                });
        ReflectionHelpers.setField(hidHost, "mService", service);
        return hidHost;
    }

    /** The system's HID CONNECTION_STATE_CHANGED broadcast: the device's input link is up. */
    static void hidConnected(Context context, BluetoothDevice device) {
        context.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
    }

    /** A keyboard service of one readable characteristic, with the notification descriptor if notify. */
    public static BluetoothGattService keyboardService(UUID serviceUuid, UUID characteristicUuid, byte[] value, boolean notify) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        if (notify) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(
                    BtKeyboardBleManager.UUID_CLIENT_NOTIFICATION_CHARACTER, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return service;
    }

    /** The BLE keyboard's update service: control (commands and their replies), data, and version. */
    public static BluetoothGattService bleOtaService(byte[] version) {
        BluetoothGattService service = new BluetoothGattService(OtaConstants.otaServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(OtaConstants.otaControlUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(DescriptorUuids.clientConfigUuid, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic versionCharacteristic = new BluetoothGattCharacteristic(OtaConstants.otaVersionUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        versionCharacteristic.setValue(version);
        service.addCharacteristic(control);
        service.addCharacteristic(new BluetoothGattCharacteristic(OtaConstants.otaDataUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(versionCharacteristic);
        return service;
    }

    /**
     * The BLE keyboard's side of the update session on the link: the version check gets "image needed",
     * the last command "flashing" and then "updated"; the commands and data packages written are added to
     * commands and packages. Robolectric's GATT answers each request at once on the asking thread, while the
     * updater (on its own thread) waits for the answer after asking; so the answers go to the main looper,
     * in order, as the stack delivers them, and only a change of the link's state is reported (the
     * session's connect() on a live link is none).
     */
    public static void answerUpdate(BluetoothGatt gatt, BluetoothGattService ota, List<byte[]> commands, List<byte[]> packages) {
        shadowOf(gatt).allowCharacteristicNotification(ota.getCharacteristic(OtaConstants.otaControlUuid));
        BluetoothGattCallback session = shadowOf(gatt).getGattCallback();
        Handler main = new Handler(Looper.getMainLooper());
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            private int state;

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState != state) {
                    state = newState;
                    session.onConnectionStateChange(g, status, newState);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                session.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                main.post(() -> session.onDescriptorWrite(g, d, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                main.post(() -> session.onCharacteristicRead(g, c, value, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                main.post(() -> session.onCharacteristicWrite(g, c, status));
                if (c.getUuid().equals(OtaConstants.otaDataUuid)) {
                    packages.add(value);
                } else if (c.getUuid().equals(OtaConstants.otaControlUuid)) {
                    commands.add(value);
                    if (value[0] == 1) {
                        reply(g, c, 1, 0); // version check: the image is needed
                    } else if (value[0] == 3) {
                        reply(g, c, 3, 2); // all packages received, flashing
                        reply(g, c, 5, 1); // status: updated
                    }
                }
            }

            private void reply(BluetoothGatt g, BluetoothGattCharacteristic c, int command, int body) {
                byte[] notification = {(byte) command, (byte) body};
                main.post(() -> session.onCharacteristicChanged(g, c, notification));
            }
        });
    }

    /** The Hi-HB436's Telink update service. */
    public static BluetoothGattService telinkOtaService() {
        BluetoothGattService service = new BluetoothGattService(OtaUuids.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(OtaUuids.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /** The pencil's GATT server: the command service and the battery service; returns the battery level. */
    public static BluetoothGattCharacteristic serve(BluetoothGatt gatt, int battery) {
        BluetoothGattService command = new BluetoothGattService(BtAdsorbBleManager.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command.addCharacteristic(new BluetoothGattCharacteristic(BtAdsorbBleManager.COMMAND_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService batteryService = new BluetoothGattService(BtAdsorbBleManager.BATTERY_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] {(byte) battery});
        batteryService.addCharacteristic(level);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(command);
        shadow.addDiscoverableService(batteryService);
        shadow.allowCharacteristicNotification(level);
        return level;
    }

    /** The pencil's device-information service: its firmware and model number (type) strings, those not empty. */
    private static void serveInfo(BluetoothGatt gatt, String firmware, String type) {
        BluetoothGattService info = new BluetoothGattService(BtKeyboardBleManager.UUID_DEVICE_INFO_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String[] values = {firmware, type};
        UUID[] uuids = {BtAdsorbBleManager.DEVICE_INFO_UUIDS[0], BtAdsorbBleManager.DEVICE_INFO_UUIDS[3]};
        for (int i = 0; i < values.length; i++) {
            if (!values[i].isEmpty()) {
                BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(uuids[i],
                        BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
                value.setValue(values[i]);
                info.addCharacteristic(value);
            }
        }
        if (!info.getCharacteristics().isEmpty()) {
            shadowOf(gatt).addDiscoverableService(info);
        }
    }

    /** The pencil name that the app's pencil table maps to the project. */
    public static String projectPencilName(String project) {
        CommonConfig.getPencilName("");
        for (Map.Entry<String, ?> entry : CommonConfig.pencilResourceMappings.entrySet()) {
            if (project.equals(CommonConfig.getPencilName(entry.getKey()))) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException("no pencil of project " + project + " in the pencil table");
    }
}
