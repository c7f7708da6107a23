/*
 * End-to-end tests of pencil connection in CoreService's pencil manager, run against Robolectric's
 * Bluetooth shadows. The setup makes the pencil a bonded device, grants the Bluetooth permissions,
 * records that the user accepted the statement, and registers a HID host proxy. Each test then
 * plays the stack's part in order: the start intent, then the HID CONNECTION_STATE_CHANGED
 * broadcast, after which the manager opens exactly one GATT link, then StartPencil.serve fills
 * that link with services before notifyConnection makes it connect. The tests also cover the
 * unbonded paths (a scan, or a bond with a retry), a dropped link, disconnect, the boot and ACL
 * reboot starts, binder calls made as another process would make them, and reading device
 * information.
 */
package com.oplus.ipemanager.btadsorb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilInfoActivity;
import com.oplus.ipemanager.sdk.ISystemAidlInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import androidx.preference.PreferenceFragmentCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import capsule.ipc.UIPageCallbackProxy;
import capsule.ipc.UIPageControlStub;

import prefs.PreferenceUtils;

/**
 * Pencil connect by MAC through CoreService's pencil manager: the HID host profile proxy,
 * the HID link reported by the stack, then the GATT link with its services, battery read and
 * notification; the state kept in Settings.Global and prefs. The pencil is a bonded Bluetooth
 * device of Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilConnectionTest {
    /**
     * The one address used for every test device, so the extras, the bonded set and the stored
     * settings can all be compared against it.
     */
    private static final String MAC = "C0:FF:EE:00:11:22";

    private Application app;
    private ContentResolver resolver;
    private BluetoothDevice pencil;

    @Before
    public void pairedPencilAndAgreedUser() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Both permissions are granted before the service runs, so the test reaches the manager's
        // scan and connect code.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The user agreed to the statement on an earlier connect.
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        // The adapter comes from BluetoothManager and not from the static getter; the tests that
        // follow fetch it the same way to change its bonded set.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        pencil = adapter.getRemoteDevice(MAC);
        shadowOf(pencil).setName("OPPO Pencil 2");
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        // A set with one entry, the pencil, so code that looks through the bonded devices can find
        // only this device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        // The platform's HID host proxy, as the adapter hands it out for profile 4.
        BluetoothHidHost hidHost = ReflectionHelpers.callConstructor(BluetoothHidHost.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
        // BluetoothHidHost has no public constructor, so it is built by reflection; once
        // registered, getProfileProxy for HID_HOST hands this proxy to the manager.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, hidHost);
    }

    /**
     * Reuses the given controller, so a later action such as DISCONNECT_PENCIL reaches the same
     * service and manager as the earlier connect.
     */
    private ServiceController<CoreService> start(ServiceController<CoreService> controller, Intent intent) {
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ServiceController<CoreService> create() {
        // Builds the service with no start intent; the start intent is passed to start()
        // afterwards.
        return Robolectric.buildService(CoreService.class).create();
    }

    /** The HID host reports the pencil connected, as the stack broadcasts it. */
    private void hidConnected() {
        app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, pencil)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        // Receivers run on the main looper, so the idle is what delivers the broadcast before the
        // caller checks for a GATT link.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** CONNECT_PENCIL, the HID link, then the GATT link with the pencil's services. */
    private ServiceController<CoreService> connected(int battery) {
        // Callers that use this helper begin with a connected pencil at the given battery level.
        ServiceController<CoreService> controller = start(create(),
                new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        hidConnected();
        // The HID broadcast is what makes the manager open this link; before it, the list is
        // empty.
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        // Services must be added before notifyConnection, because the discovery that the
        // connection triggers only finds services added by then.
        StartPencil.serve(gatt, battery);
        shadowOf(gatt).notifyConnection(MAC);
        // Runs the discovery, the battery read and the notification setup that the connection
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A call into a binder as another process makes it: token, arguments, transaction code. */
    private static void transact(IBinder binder, int code, String... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The receiving stub checks this token against its own descriptor before it unpacks any
        // arguments.
        data.writeInterfaceToken(binder.getInterfaceDescriptor());
        for (String arg : args) {
            // Every argument is written as a string, in the order the transaction code reads them.
            data.writeString(arg);
        }
        // Flag 0 makes the call two-way, so the reply parcel is filled in.
        binder.transact(code, data, reply, 0);
        // Throws again any exception that the remote side wrote into the reply, so a failing call
        // fails the test.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    /** A settings page's control binder: what the pencil manager tells the page. */
    private static final class Page extends UIPageControlStub {
        final List<String> events = new ArrayList<>();

        @Override
        public void notifyBatteryLevel(int level) {
            events.add("battery " + level);
        }

        @Override
        public void notifyConnectState(int state, String name) {
            events.add("state " + state + " " + name);
        }

        @Override
        public void notifyStateResult(boolean result) {
        }

        @Override
        public void notifyChargingState(boolean charging) {
        }
    }

    @Test
    public void connectByMacGoesThroughHidHostToGattAndStoresTheState() throws Exception {
        ServiceController<CoreService> controller = start(create(),
                new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        // The same manager object is read again after each later step.
        BtAdsorbBleManager manager = controller.get().btManager;

        // A bonded pencil: the HID host proxy is asked for its state and, not connected yet, to connect.
        assertEquals(7, manager.connectTask.step);
        assertEquals(MAC, Settings.Global.getString(resolver, "ipe_pencil_mac_addr"));
        assertEquals("OPPO Pencil 2", PreferenceUtils.getString(app, "sp_key_pencil_device_name", ""));
        // The GATT link waits for the HID link, so none exists yet.
        assertTrue(shadowOf(pencil).getBluetoothGatts().isEmpty());

        hidConnected();
        // Exactly one link, which is the link the rest of the test serves and connects.
        assertEquals(1, shadowOf(pencil).getBluetoothGatts().size());
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        // Keeps the battery characteristic so the test can later notify a new value on it.
        BluetoothGattCharacteristic level = StartPencil.serve(gatt, 80);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        // 2 is the value stored once the GATT link is up; the tests below show 1 while connecting
        // and 0 after a disconnect.
        assertEquals(2, Settings.Global.getInt(resolver, "ipe_pencil_connect_state"));
        assertEquals(80, Settings.Global.getInt(resolver, "ipe_pencil_battery_level"));
        assertEquals(80, manager.batteryLevel);

        // The pencil notifies a new battery level.
        level.setValue(new byte[]{55});
        // Calls the app's GATT callback directly, in the way the stack delivers a notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, level, new byte[]{55});
        assertEquals(55, Settings.Global.getInt(resolver, "ipe_pencil_battery_level"));
        // The new level is written both to Settings.Global and to the prefs.
        assertEquals(55, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), -1, "pencil_sp_battery_level"));

        // With the command characteristic found, a vibration asked over PENCIL_SYSTEM is written to it.
        ISystemAidlInterface system = (ISystemAidlInterface) manager.pencilSystemBinder
                .queryLocalInterface("com.oplus.ipemanager.sdk.ISystemAidlInterface");
        // The stored feedback level is set before the call, and the assertion that follows fixes
        // the exact bytes of the last GATT write.
        PreferenceUtils.putInt(app, 2, "sp_key_unic_written_feedback_level");
        system.startVibration(0);
        // getLatestWrittenBytes shows only the most recent write, so this checks the vibration
        // command and no earlier write.
        assertArrayEquals(new byte[]{44, -108, 2, 0, 3}, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void connectByMacScansForAPencilNotBondedYetBondsItAndGoesOn() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Empties the bonded set and clears the bond state, so the manager has to find the pencil
        // by scanning.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_NONE);
        // The pencil advertises its name nearby.
        byte[] name = "OPPO Pencil 2".getBytes();
        // Builds one AD structure: the length byte counts the type byte plus the name, and type
        // 0x09 is the complete local name. For example, a 13-byte name gives a length byte of 14
        // and a record of 15 bytes.
        byte[] advertisement = new byte[name.length + 2];
        advertisement[0] = (byte) (name.length + 1);
        advertisement[1] = 0x09;
        System.arraycopy(name, 0, advertisement, 2, name.length);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // RSSI -50 and timestamp 0; the scanner shadow delivers this result to the scan the
        // manager starts.
        scanner.addScanResult(new ScanResult(pencil, ScanRecord.parseFromBytes(advertisement), -50, 0L));

        ServiceController<CoreService> controller = start(create(),
                new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        BtAdsorbBleManager manager = controller.get().btManager;
        // Not bonded: scanned for (step 5); once seen, the scan stops and the bond is asked for.
        assertEquals(5, manager.connectTask.step);
        // No active scan is left, so the manager stopped scanning once it saw the device.
        assertTrue(scanner.getActiveScans().isEmpty());
        assertEquals(Boolean.TRUE, manager.bondRequested);
        assertTrue(shadowOf(pencil).getBluetoothGatts().isEmpty());

        // The stack reports the bond; the connect goes on as for a bonded pencil.
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        // Only the new bond state is sent, with no previous state extra, and the connect still
        // goes on.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, pencil)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.bondComplete);
        // After the bond, the connect task stands at the same step as in the bonded-start tests.
        assertEquals(7, manager.connectTask.step);
        hidConnected();
        // The HID broadcast then opens the GATT link as it does for a pencil that was bonded from
        // the start.
        assertEquals(1, shadowOf(pencil).getBluetoothGatts().size());
    }

    @Test
    public void connectEndsWhenTheScanDoesNotFindThePencilWithinTwoSeconds() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_NONE);
        // Without a scan result, the scan never finds the pencil.
        start(create(), new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        assertEquals(1, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));

        // Moving the clock on by two seconds runs the timeout that ends the connect and stores 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));
    }

    @Test
    public void oafDeviceFoundBondsTheUnbondedPencilRetryingAFailedBondThenConnects() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        shadowOf(pencil).setBondState(BluetoothDevice.BOND_NONE);
        ServiceController<CoreService> controller = start(create(),
                new Intent("com.oplus.ipemanager.ACTION.BROADCAST.OAF_DEVICE_FOUND")
                        .putExtra("macAddr", MAC).putExtra("deviceType", "pen"));
        BtAdsorbBleManager manager = controller.get().btManager;
        // The OAF path asks for the bond itself, with no scan first, and stops at step 4.
        assertEquals(Boolean.TRUE, manager.bonding);
        assertEquals(4, manager.connectTask.step);

        // The first bond fails; the retry (message 1008) bonds it.
        shadowOf(pencil).setCreatedBond(true);
        // A BOND_NONE report while bonding counts as a failed bond, which schedules the retry.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, pencil)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        shadowOf(Looper.getMainLooper()).idle();
        // The retry counter reads 4 after one failure and one retry.
        assertEquals(4, manager.bondRetryTime);
        assertEquals(BluetoothDevice.BOND_BONDED, pencil.getBondState());

        // The bonded set is updated before the broadcast, so code that then reads it finds the
        // pencil.
        shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, pencil)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        // The bonding flag is cleared and the connect moves on to step 7.
        assertEquals(Boolean.FALSE, manager.bonding);
        assertEquals(7, manager.connectTask.step);
    }

    @Test
    public void connectingPencilWhoseGattLinkDropsIsAskedAgainAndComesUp() {
        start(create(), new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        assertEquals(1, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));
        hidConnected();
        // Uses the link opened after the HID broadcast, served but not yet notified as connected.
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        StartPencil.serve(gatt, 80);

        // The link drops before it is up; 300 ms later it is asked again (message 1007).
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        // Moves the clock on by exactly the 300 ms delay, so the queued retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the retry, the stored state reads 2, the same value the connected tests see.
        assertEquals(2, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));
    }

    @Test
    public void disconnectActionDropsTheGattLinkAndStoresDisconnected() {
        ServiceController<CoreService> controller = connected(80);
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        assertEquals(2, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));

        // Sent to the same controller, so the service that holds the open link is the one that
        // receives the disconnect.
        start(controller, new Intent("com.oplus.ipemanager.action.DISCONNECT_PENCIL").putExtra("device_mac_info", MAC));

        assertFalse(shadowOf(gatt).isConnected());
        assertEquals(0, Settings.Global.getInt(resolver, "ipe_pencil_connect_state", -1));
        // The connect task's count is reset to 0 by the disconnect.
        assertEquals(0, controller.get().btManager.connectTask.count);
    }

    @Test
    public void bondedWhenBootStartActionConnectsTheBondedPencil() throws Exception {
        // The boot action carries no address; the only bonded device is the pencil from the setup,
        // and the asserts that follow show the connect task took that device's MAC.
        ServiceController<CoreService> controller = start(create(),
                new Intent("com.oplus.ipemanager.action.PENCIL_BONDED_WHEN_BOOT"));
        BtAdsorbBleManager manager = controller.get().btManager;
        assertEquals(MAC, manager.connectTask.mac);
        assertEquals(7, manager.connectTask.step);
        assertEquals(MAC, Settings.Global.getString(resolver, "ipe_pencil_mac_addr"));
        hidConnected();
        // From there the boot connect follows the bonded path, and the HID broadcast opens one
        // GATT link.
        assertEquals(1, shadowOf(pencil).getBluetoothGatts().size());
    }

    @Test
    public void statusMonitorReportsTheBootBondAndNodeChangesThroughItsBinder() throws Exception {
        // Only created, so the status monitor binder is used before any start command.
        ServiceController<CoreService> controller = create();
        BtAdsorbBleManager manager = controller.get().btManager;
        // The binder answered for a bind without action.
        IBinder monitor = controller.get().onBind(new Intent());

        // Transaction 2 takes no arguments and starts the same bonded-pencil connect as the boot
        // action.
        transact(monitor, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAC, manager.connectTask.mac);
        assertEquals(7, manager.connectTask.step);

        // Transaction 1 takes the present flag and then the MAC; "1" sets both the present and the
        // charging settings.
        transact(monitor, 1, "1", MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Settings.Global.getString(resolver, "ipe_pencil_present"));
        assertEquals("1", Settings.Global.getString(resolver, "ipe_pencil_charging_state"));
        assertTrue(manager.pencilPresent);

        // "0" clears the present setting and the manager's present flag.
        transact(monitor, 1, "0", MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", Settings.Global.getString(resolver, "ipe_pencil_present"));
        assertFalse(manager.pencilPresent);
    }

    @Test
    public void aclOfThePencilRebootedByAnUpdateReconnectsItThroughTheRebootAction() {
        // The pencil went down for its firmware restart: its reconnect waits for the ACL link.
        PreferenceUtils.putInt(app, 1, "sp_key_pencil_reboot_need_wait_acl");
        ServiceController<CoreService> controller = create();
        BtAdsorbBleManager manager = controller.get().btManager;
        assertTrue(manager.rebootPending);

        // The ACL link of the awaited pencil makes the service start itself with the reboot
        // action.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pencil));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes this intent off the queue, so the null check at the end only
        // sees new starts.
        Intent reboot = shadowOf(app).getNextStartedService();
        assertEquals("action_service_reboot_acl_connect", reboot.getAction());
        // The intent is passed back to the same controller, as the system would deliver it to the
        // running service.
        start(controller, reboot);

        assertFalse(manager.rebootPending);
        // The flag is rewritten as 0, so a later service creation does not wait for the ACL link
        // again.
        assertEquals(0, PreferenceUtils.getInt(app, -1, "sp_key_pencil_reboot_need_wait_acl"));
        assertEquals(MAC, manager.connectTask.mac);
        assertEquals(7, manager.connectTask.step);

        // Without a reboot to wait for, the running service ignores the next ACL link.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, pencil));
        shadowOf(Looper.getMainLooper()).idle();
        // No started service, because the flag is now cleared.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void touchFeedbackAndBatteryNotifyBindersAnswerFromTheManagerAndReachIt() throws Exception {
        ServiceController<CoreService> controller = connected(80);
        CoreService service = controller.get();
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);

        // The touch-feedback page, in another process, calls through a proxy.
        UIPageCallbackProxy touch = new UIPageCallbackProxy();
        touch.remote = service.onBind(new Intent("com.oplus.ipemanager.action.TOUCH_FEEDBACK"));
        assertEquals(2, touch.getConnectState());
        assertEquals(80, touch.getBatteryLevel());
        assertEquals(MAC, touch.getConnectedPencilMac());
        // The setup stored the user's agreement, so this request returns true.
        assertTrue(touch.requestStatementAgree());
        touch.setWrittenFeedbackLevel(3);
        touch.setWrittenFeedbackState(1);
        touch.setWriteSoundEffectState(0);
        touch.setSingleClickSensitivity(5);
        // Each setter lands in its own store: the level and click sensitivity in prefs, state 1 as
        // the true prefs flag, and the sound setting in Settings.Global.
        assertEquals(3, PreferenceUtils.getInt(app, -1, "sp_key_unic_written_feedback_level"));
        assertTrue(PreferenceUtils.getBoolean(app, "sp_key_unic_written_feedback_state", false));
        assertEquals(0, Settings.Global.getInt(resolver, "ipe_pencil_write_sound", -1));
        assertEquals(5, PreferenceUtils.getInt(app, -1, "ipe_pencil_single_click_sensitivity"));

        // The settings page registers its control binder and hears battery and connect changes.
        UIPageCallbackProxy battery = new UIPageCallbackProxy();
        battery.remote = service.onBind(new Intent("com.oplus.ipemanager.action.BATTERY_NOTIFY"));
        assertEquals(80, battery.getBatteryLevel());
        Page page = new Page();
        // Registers the page's control binder; from then on the manager sends battery and
        // connect-state changes to it.
        battery.setIUIPageCbBinder(page);
        // Fetches the same characteristic that serve() added, through the link's discovered
        // services.
        BluetoothGattCharacteristic level = gatt.getService(BtAdsorbBleManager.BATTERY_SERVICE_UUID)
                .getCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID);
        level.setValue(new byte[]{40});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, level, new byte[]{40});
        assertEquals(40, battery.getBatteryLevel());
        start(controller, new Intent("com.oplus.ipemanager.action.DISCONNECT_PENCIL").putExtra("device_mac_info", MAC));
        // The battery event comes first, before any event caused by the disconnect.
        assertEquals("battery 40", page.events.get(0));
        // The second argument of the state event carries the MAC here, not a device name.
        assertTrue(page.events.contains("state 0 " + MAC));
        assertEquals(0, battery.getConnectState());

        // A cleared page hears nothing more.
        battery.clearIUIPageCbBinder(page);
        int heard = page.events.size();
        start(controller, new Intent("com.oplus.ipemanager.action.DISCONNECT_PENCIL").putExtra("device_mac_info", MAC));
        // Counting the events before and after shows that the second disconnect sent nothing to
        // the page.
        assertEquals(heard, page.events.size());
    }

    @Test
    public void deviceInformationReadAfterTheBatteryIsStoredAndShownOnTheInfoPage() {
        start(create(), new Intent("com.oplus.ipemanager.action.CONNECT_PENCIL").putExtra("device_mac_info", MAC));
        hidConnected();
        BluetoothGatt gatt = shadowOf(pencil).getBluetoothGatts().get(0);
        // Adds the command and battery services; the information service below is added to the
        // same link before it connects.
        StartPencil.serve(gatt, 80);
        // The pencil's device information service (0x180A): firmware, hardware and serial number strings.
        BluetoothGattService info = new BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Pairs of short UUID and value; each short UUID is expanded with the Bluetooth base UUID
        // suffix below.
        String[][] answers = {{"00002a28", "4F50_GRNLD_01.02"}, {"00002a27", "HW-2.1"}, {"00002a25", "SN0123456789"},
                {"00002a24", "OPPO Pencil 2"}};
        for (String[] answer : answers) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                    UUID.fromString(answer[0] + "-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            characteristic.setValue(answer[1]);
            info.addCharacteristic(characteristic);
        }
        // Added before notifyConnection, so discovery returns it together with the two served
        // services.
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();

        // The battery is still stored when the information service is present as well.
        assertEquals(80, Settings.Global.getInt(resolver, "ipe_pencil_battery_level", -1));
        // Each string the pencil sends is stored in its own prefs key.
        assertEquals("4F50_GRNLD_01.02", PreferenceUtils.getString(app, "pencil_sp_fw_version", null));
        assertEquals("HW-2.1", PreferenceUtils.getString(app, "pencil_sp_hw_version", null));
        assertEquals("SN0123456789", PreferenceUtils.getString(app, "pencil_sp_serial_num", null));

        // The page reads its summaries from the stored values, not from the GATT link.
        PencilInfoActivity activity = Robolectric.buildActivity(PencilInfoActivity.class,
                new Intent(app, PencilInfoActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the container id that the activity puts it in.
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container);
        assertEquals("4F50_GRNLD_01.02", String.valueOf(page.findPreference("pencil_fw_version").getSummary()));
        assertEquals("HW-2.1", String.valueOf(page.findPreference("pencil_hw_version").getSummary()));
        assertEquals("SN0123456789", String.valueOf(page.findPreference("pencil_num").getSummary()));
        // The expected string is both the pencil's device name and its 2a24 value, so this
        // assertion does not show which of the two the page reads.
        assertEquals("OPPO Pencil 2", String.valueOf(page.findPreference("pencil_type").getSummary()));
    }
}
