/*
 * Exercises each control group of the pencil quick panel against CoreService's real PENCIL_PANEL
 * binder. setUp bonds one named pencil to an adapter that is on and stores the user notice as
 * accepted; openPanel then builds CoreService, keeps its btManager so tests can read what the
 * controls asked of it, registers the binder and starts the panel for the MAC. pencilConnects
 * simulates the HID broadcast and then the GATT connection; openConnectedPanel clicks connect
 * first so the manager holds a connect task before those links come up. panel and page are valid
 * only after openPanel has run and idled.
 */
package com.oplus.ipemanager.btadsorb.pencilpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.IdRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.coloros.findmyphone.provider.SharedProvider;
import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelClickConfigFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PencilPanelPreferenceFragment;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilGestureSettingActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

/**
 * The pencil quick panel, started from its manifest action for a pencil MAC with CoreService's
 * real PENCIL_PANEL binder: each control group reaches the pencil manager, the settings or the
 * pages it opens. The pencil itself is driven through Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilPanelControlsTest {
    /**
     * The one pencil every test bonds and opens the panel for.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private Application app;
    private BluetoothDevice device;
    private BtAdsorbBleManager manager;
    private PencilPanelActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartApp.otherApps();
        Shadows.shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on before the device is fetched and bonded.
        Shadows.shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(MAC);
        Shadows.shadowOf(device).setName("OPPO Pencil");
        Shadows.shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(device).setCreatedBond(true);
        // The pencil is the adapter's only bonded device; its name "OPPO Pencil" reappears in the
        // delete toast.
        Shadows.shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        // The user agreed to the statement before, so a connect goes ahead.
        app.getSharedPreferences("local_config", 0).edit().putBoolean("user_notice_dialog_show", true).commit();
    }

    /** The name the pencil had when it was last connected (read by the manager at start). */
    private void knownPencilName(String name) {
        // Tests call this before openPanel, since the manager reads the stored name when it
        // starts; the ring test and the Find delete test rely on it.
        app.getSharedPreferences("local_config", 0).edit().putString("sp_key_pencil_bluetooth_name", name).commit();
    }

    private void openPanel() throws Exception {
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        CoreService service = (CoreService) Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(CoreService.class), bind).create().get();
        IBinder binder = service.onBind(bind);
        // The manager field is read directly by the tests to see what the panel's controls set,
        // such as connectTask, ringActive and ringMac.
        manager = service.btManager;
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
        Intent start = new Intent("com.oplus.ipemanager.action.PENCIL_QUICK_PANEL").setPackage(app.getPackageName());
        ResolveInfo activityInfo = app.getPackageManager().resolveActivity(start, 0);
        start.setClassName(app, activityInfo.activityInfo.name).putExtra("macAddr", MAC);
        activity = Robolectric.buildActivity(PencilPanelActivity.class, start).setup().get();
        // Lets the service connection callback and the sheet's fragment transactions run before
        // any test looks up fragments.
        idle();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private PencilPanelFragment panel() {
        // The main panel is found by its tag in the sheet's child fragment manager.
        return (PencilPanelFragment) activity.bottomSheetFragment.getChildFragmentManager()
                .findFragmentByTag("COUIBottomSheetDialogFragment.mainPanel");
    }

    private PencilPanelPreferenceFragment page() {
        // The control page is a child of the main panel, one level below the sheet.
        return (PencilPanelPreferenceFragment) panel().getChildFragmentManager().findFragmentByTag("PencilPanelFragment");
    }

    /** The pencil's HID link comes up, then its GATT link: the manager reports it connected. */
    private void pencilConnects() {
        Intent hid = new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.profile.extra.STATE", 2);
        app.sendBroadcast(hid);
        idle();
        // The GATT link comes up only after the HID broadcast has been handled, the same order as
        // when the pencil connects; newState 2 means connected.
        Shadows.shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, 2);
        idle();
    }

    /** Opens the panel and connects the pencil from it. */
    private void openConnectedPanel() throws Exception {
        openPanel();
        // The click comes first, so the manager already holds a connect task for the pencil when
        // the links come up.
        page().getConnectContainer().performClick();
        idle();
        pencilConnects();
    }

    @Test
    public void connectAndDisconnectReachTheManager() throws Exception {
        openPanel();
        PencilPanelPreferenceFragment page = page();
        assertEquals(View.VISIBLE, page.getConnectContainer().getVisibility());
        assertEquals("Connect now", page.getConnectText().getText().toString());

        page.getConnectContainer().performClick();
        idle();
        // The click becomes a connect task for this pencil's MAC.
        assertEquals(MAC, manager.connectTask.mac);

        pencilConnects();
        // 2 is the connected state and 0 below the disconnected one, the same values the Bluetooth
        // profile states use.
        assertEquals(2, page.getConnectState());
        assertEquals(View.GONE, page.getConnectContainer().getVisibility());

        Preference disconnect = page.findPreference("disconnect_device");
        disconnect.performClick();
        idle();
        // A disconnect leaves the connect task with result 0.
        assertEquals(0, manager.connectTask.result);
        assertEquals(0, page.getConnectState());
        assertEquals(View.VISIBLE, page.getConnectContainer().getVisibility());
        assertEquals("Disconnected", page.getDisconnectText().getText().toString());
    }

    @Test
    public void batteryReportedByThePencilShowsAsBattery() throws Exception {
        openConnectedPanel();
        // The first GATT object opened for the pencil is the one the manager connected through.
        BluetoothGatt gatt = Shadows.shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(
                BtAdsorbBleManager.BATTERY_LEVEL_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        level.setValue(new byte[] {64});
        // The characteristic change is delivered straight to the app's GATT callback as if the
        // pencil had sent a notification carrying 64.
        Shadows.shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, level);
        idle();

        PencilPanelPreferenceFragment page = page();
        assertEquals(View.VISIBLE, page.getBatteryView().getVisibility());
        assertEquals(64, ((ProgressBar) page.getBatteryView().findViewById(IdRes.pb_battery_level)).getProgress());
        // The level is no connect state: the panel stays connected.
        assertEquals(2, page.getConnectState());
        assertEquals(View.GONE, page.getConnectContainer().getVisibility());
    }

    @Test
    public void ringStartsAndStopsThePencilRing() throws Exception {
        // The stored pencil name must be in place before the panel opens for the ring control to
        // act.
        knownPencilName("IceLand Pencil");
        openPanel();
        PencilPanelPreferenceFragment page = page();
        assertNotNull(page.getRingImage());

        page.getRingImage().performClick();
        idle();
        assertTrue(manager.ringActive);
        assertEquals(MAC, manager.ringMac);
        // caseState follows the ring: true while it sounds, false after it stops.
        assertEquals(Boolean.TRUE, page.getViewModel().caseState.getValue());

        page.getRingImage().performClick();
        idle();
        assertFalse(manager.ringActive);
        assertEquals(Boolean.FALSE, page.getViewModel().caseState.getValue());

        // A ring that nobody stops ends by itself after 10 s.
        page.getRingImage().performClick();
        idle();
        assertTrue(manager.ringActive);
        // idle() runs only tasks already due, so the stop posted for 10 s later waits until the
        // clock is moved on by 10 s here.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(manager.ringActive);
    }

    @Test
    public void cardShowsTheBluetoothAliasOfThePencil() throws Exception {
        // The alias is set before connecting, so the card reads it when it shows the connected
        // pencil.
        Shadows.shadowOf(device).setAlias("Desk Pen");
        openConnectedPanel();
        TextView alias = page().getSummaryText();
        assertEquals("Desk Pen", alias.getText().toString());
    }

    @Test
    public void doubleClickPageWritesTheGlobalSetting() throws Exception {
        openConnectedPanel();
        // Opens the click-config page as a child of the main panel, found below by its tag.
        page().findPreference("double_click_pencil").performClick();
        idle();
        PencilPanelClickConfigFragment config = (PencilPanelClickConfigFragment)
                panel().getChildFragmentManager().findFragmentByTag("PencilPanelClickConfigFragment");
        assertNotNull(config);
        // The first visit stores erase (1) as the action.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "ipe_pencil_double_click", -1));

        config.findPreference("pencil_colors_switch").performClick();
        // Turning on the colours switch writes 3 and turns the erase switch off, so only one
        // action is chosen at a time.
        assertEquals(3, Settings.Global.getInt(app.getContentResolver(), "ipe_pencil_double_click", -1));
        assertFalse(config.eraseSwitch.isChecked());
        assertTrue(config.colorsSwitch.isChecked());
    }

    @Test
    public void singleClickRowOpensTheGesturePageThatWritesTheGlobalSetting() throws Exception {
        openConnectedPanel();
        page().findPreference("single_click_jump").performClick();
        Intent gesture = Shadows.shadowOf(activity).getNextStartedActivity();
        // The row passes which click it configures through the click_type extra.
        assertEquals("single_click", gesture.getStringExtra("click_type"));

        androidx.appcompat.app.AppCompatActivity gesturePage =
                Robolectric.buildActivity(PencilGestureSettingActivity.class, gesture).setup().get();
        idle();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat)
                gesturePage.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        // onPreferenceTreeClick is called directly on the list to pick the erase item.
        list.onPreferenceTreeClick(list.findPreference("item_erase"));
        // The single-click choice writes erase (1) under its own key, apart from the double-click
        // setting.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "ipe_pencil_single_click", -1));
    }

    @Test
    public void deleteRemovesThePencilFromFindAndUnbondsIt() throws Exception {
        // The stored name is what separates this test from the one without Find: here the delete
        // goes through the Find removal before the unbond.
        knownPencilName("IceLand Pencil");
        // Find's device set is seeded with the pencil, so the delete has an entry to remove.
        app.getSharedPreferences(SharedProvider.PREFS, 0).edit()
                .putStringSet(SharedProvider.KEY_DEVICES, new HashSet<>(Collections.singletonList(MAC))).commit();
        openPanel();
        panel().getToolbar().getMenu().performIdentifierAction(ViewIds.menu_delete_device, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm action sits on the dialog's neutral button.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The Find removal runs on an IO thread; wait for the unbond that follows it.
        for (int i = 0; i < 800 && device.getBondState() != BluetoothDevice.BOND_NONE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertFalse(app.getSharedPreferences(SharedProvider.PREFS, 0)
                .getStringSet(SharedProvider.KEY_DEVICES, new HashSet<>()).contains(MAC));
        // The toast fills the success string with the bonded name set in setUp.
        assertEquals(String.format(app.getString(StringResourceIds.panel_delete_device_success), "OPPO Pencil"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteWithoutFindUnbondsThroughThePanelBinder() throws Exception {
        // The same Find entry is seeded as in the test above, so its survival below shows Find was
        // not touched.
        app.getSharedPreferences(SharedProvider.PREFS, 0).edit()
                .putStringSet(SharedProvider.KEY_DEVICES, new HashSet<>(Collections.singletonList(MAC))).commit();
        openPanel();
        panel().getToolbar().getMenu().performIdentifierAction(ViewIds.menu_delete_device, 0);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Not a pencil that joins Find: it is unbonded at once and Find is left alone.
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertTrue(app.getSharedPreferences(SharedProvider.PREFS, 0)
                .getStringSet(SharedProvider.KEY_DEVICES, new HashSet<>()).contains(MAC));
    }

    @Test
    public void gestureAndSettingsRowsOpenTheirPages() throws Exception {
        openConnectedPanel();
        PencilPanelPreferenceFragment page = page();
        // The row opens the gesture page for double clicks, checked by its class name and
        // click_type extra.
        page.findPreference("double_click_jump_iceland").performClick();
        Intent gesture = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PencilGestureSettingActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals("double_click", gesture.getStringExtra("click_type"));

        page.findPreference("more_settings").performClick();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PencilSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The panel closes right after handing over to the page.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
