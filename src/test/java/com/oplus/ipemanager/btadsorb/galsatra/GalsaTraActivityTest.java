/*
 * Drives GalsaTraActivity through Robolectric's ActivityController and answers its
 * DISCOVERY_CONNECT bind either with the service the manifest resolves or, through open(), with a
 * CoreService instance kept in the core field. Tests then act on that same core.btManager (target
 * address, GATT connect, connect state, characteristic changes, real GATT callbacks) and read the
 * page fields of the GalsaTraFragment that find() returns. Timing is checked by advancing the main
 * looper by set amounts; the 30 s close is measured from the idle that follows the connect. The
 * last two tests start from the manager's UI callback and follow the path through
 * SecurityRequestActivity's permission result.
 */
package com.oplus.ipemanager.btadsorb.galsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager;
import com.oplus.ipemanager.btadsorb.ble.ConnectCallback;
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DiscoveryFunctionShowFragment;
import com.oplus.ipemanager.btadsorb.galsatra.fragment.GalsaTraFragment;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity;
import com.oplus.ipemanager.btfind.SecurityRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import prefs.PreferenceUtils;

/**
 * The pop-up is started for a pencil MAC: it binds DISCOVERY_CONNECT, keeps the MAC in its view
 * model, shows the bottom sheet once bound and marks the connect page as shown until it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class GalsaTraActivityTest {
    @Test
    public void startForPencilMacBindsDiscoveryConnectAndMarksPageShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android answers the bind with the service the manifest declares for the action.
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.DISCOVERY_CONNECT").setPackage("com.oplus.ipemanager");
        // The bind is resolved through the manifest, so this test follows whichever service class
        // is declared for the action; with no declaration, info is null and the next line fails.
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        // asSubclass fails fast with ClassCastException if the declared class is not a Service.
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        // Registers that binder so the activity's bindService gets it back through its
        // ServiceConnection.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
        Intent intent = new Intent(app, GalsaTraActivity.class)
                .putExtra("discovery_pencil_mac_addr", "AA:BB:CC:DD:EE:FF");
        // setup() runs the activity through create, start, post-create, resume and visible, so
        // binding starts before the assertions.
        ActivityController<GalsaTraActivity> controller =
                Robolectric.buildActivity(GalsaTraActivity.class, intent).setup();
        GalsaTraActivity activity = controller.get();

        assertEquals("AA:BB:CC:DD:EE:FF", activity.viewModel.macAddress);
        assertEquals(true, activity.viewModel.bound);
        // Exactly one connection shows that the activity bound only once.
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
        // The default -1 tells a missing key apart from an explicit 0.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));
        // Once the service answers and the activity is resumed, the bottom sheet is shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bottomSheetFragment != null && activity.bottomSheetFragment.isAdded());

        // Destroying the activity is what must reset the flag to 0.
        controller.destroy();
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));
    }

    /**
     * Pencil MAC shared by the pop-up tests; it is checked against the connect task and the guide
     * intent.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Set by open(); tests drive its btManager so that events reach the page through the same
     * binder.
     */
    private CoreService core;
    /**
     * Set by open(); used to look up fragments and to check finishing after the looper advances.
     */
    private ActivityController<GalsaTraActivity> controller;

    /** Binds DISCOVERY_CONNECT to CoreService's own binder and opens the pop-up; returns its connect page. */
    private GalsaTraFragment open(String mode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.DISCOVERY_CONNECT").setPackage("com.oplus.ipemanager");
        // The CoreService is built with the bind intent so that its onBind below sees the same
        // action the activity uses.
        core = Robolectric.buildService(CoreService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, CoreService.class), core.onBind(bind));
        Intent intent = new Intent(app, GalsaTraActivity.class)
                .putExtra("discovery_pencil_mac_addr", MAC).putExtra("discovery_mode", mode);
        controller = Robolectric.buildActivity(GalsaTraActivity.class, intent).setup();
        // Idling delivers the service connection and commits pending fragment transactions, so the
        // page exists before find runs.
        ShadowLooper.idleMainLooper();
        return find(controller.get().getSupportFragmentManager(), GalsaTraFragment.class);
    }

    /**
     * Depth-first search that checks each fragment in manager order, then its child fragments;
     * returns the first instance of type found, or null when none is present anywhere in the tree.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void connectedPencilOffersTheFeatureGuide() throws Exception {
        GalsaTraFragment page = open("");
        // The pencil manager's GATT link to this pencil comes up.
        core.btManager.saveTargetAddress(MAC);
        core.btManager.doGattConnected();
        // Lets the posted connect state reach the page before its views are read.
        ShadowLooper.idleMainLooper();

        assertEquals(2, page.currentViewState);
        assertEquals(View.VISIBLE, page.successImage.getVisibility());
        assertEquals(page.getString(StringResourceIds.function_show), page.connectButton.getText().toString());

        // The button, now labelled function_show, is expected to open the feature guide fragment.
        page.connectButton.performClick();
        ShadowLooper.idleMainLooper();
        DiscoveryFunctionShowFragment guide = find(controller.get().getSupportFragmentManager(), DiscoveryFunctionShowFragment.class);
        assertTrue(guide != null && guide.isAdded());
    }

    @Test
    public void oafConnectReachesPencilManagerAndFailureShowsRetry() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GalsaTraFragment page = open("OAF");
        // In OAF mode the button starts with the ipe_connect label.
        assertEquals(page.getString(StringResourceIds.ipe_connect), page.connectButton.getText().toString());

        page.connectButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.currentViewState);
        // The MAC on the manager's connect task proves the click reached the same CoreService that
        // open() registered.
        assertEquals(MAC, core.btManager.connectTask.mac);

        // The page is expected to copy the manager's state value unchanged into currentViewState.
        core.btManager.setConnectState(6);
        ShadowLooper.idleMainLooper();
        assertEquals(6, page.currentViewState);
        assertEquals(page.getString(StringResourceIds.ipe_connect_failed), page.aliasText.getText().toString());
        assertEquals(page.getString(StringResourceIds.pencil_update_try), page.connectButton.getText().toString());
        assertEquals(View.VISIBLE, page.failedImage.getVisibility());
        // A failed connect offers no add-to-find guide when the page closes.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // After 30 s the page finishes itself, and no guide activity is queued.
        assertTrue(controller.get().isFinishing());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void connectedPageClosesAfterThirtySecondsIntoAddToFindGuide() throws Exception {
        StartApp.otherApps();
        open("");
        // The pencil manager's GATT link to this pencil comes up.
        core.btManager.saveTargetAddress(MAC);
        core.btManager.doGattConnected();
        ShadowLooper.idleMainLooper();
        // Together with the idle above, 29 s have passed since the connect; the page must still be
        // open.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(!controller.get().isFinishing());

        // The extra second reaches 30 s, which closes the page and starts the guide.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        // Read from the activity's shadow, because the guide is started by the pop-up itself.
        Intent guide = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PencilAddToFindGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(MAC, guide.getStringExtra("discovery_pencil_mac_addr"));
    }

    @Test
    public void connectingPencilWhoseGattLinkKeepsDroppingShowsTheFailedViewThatClosesAfterThirtySeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The granted permissions, the notice preference and a bonded pencil make up the state
        // that connectDevice below runs with.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice pencil = adapter.getRemoteDevice(MAC);
        Shadows.shadowOf(pencil).setBondState(BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(pencil));
        GalsaTraFragment page = open("");

        core.btManager.connectDevice(0, MAC);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.currentViewState);
        // The HID link is up; the GATT link drops six times before it is up: five retries, then closed.
        new ConnectCallback(core.btManager, 2).onValue(2);
        // The first GATT opened on the pencil receives every drop below.
        BluetoothGatt gatt = Shadows.shadowOf(pencil).getBluetoothGatts().get(0);
        for (int i = 0; i < 6; i++) {
            // newState 0 is BluetoothProfile.STATE_DISCONNECTED; each call reports one drop with
            // status 133.
            Shadows.shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(6, page.currentViewState);
        assertEquals(page.getString(StringResourceIds.ipe_connect_failed), page.aliasText.getText().toString());
        assertEquals(page.getString(StringResourceIds.pencil_update_try), page.connectButton.getText().toString());
        // The failed view also closes after 30 s.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void popUpShowsTheBatteryThePencilReports() throws Exception {
        GalsaTraFragment page = open("");
        // No properties or permissions are needed; only the UUID and value matter for
        // doCharacteristicChanged.
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BtAdsorbBleManager.BATTERY_LEVEL_UUID, 0, 0);
        // The single byte 70 is expected to appear unchanged as a battery level of 70.
        level.setValue(new byte[]{70});
        core.btManager.doCharacteristicChanged(level);
        ShadowLooper.idleMainLooper();
        assertEquals(70, page.viewModel.batteryLiveData.getValue());
        assertEquals(View.VISIBLE, page.batteryView.getVisibility());
    }

    @Test
    public void bluetoothOffPageOffersConnectWithTheTurnOnTip() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        GalsaTraFragment page = open("");
        // 5 s lets the delayed UI updates run before the Bluetooth-off tip is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.connectButton.getVisibility());
        assertEquals(page.getString(StringResourceIds.ipe_connect), page.connectButton.getText().toString());
        assertEquals(page.getString(StringResourceIds.synchronous_enbale_bluetooth), page.tipText.getText().toString());
    }

    @Test
    public void statementAgreedOnTheUiServiceOpensThePopUpForTheFoundPencil() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No activity is bound here; the manager is taken straight from a freshly created
        // CoreService.
        BtAdsorbBleManager manager = Robolectric.buildService(CoreService.class).create().get().btManager;
        // Seeded so that the pop-up intent can carry this MAC.
        manager.connectTask.mac = MAC;
        manager.uiCallbackStub.onClick(3);
        // From Android 13 the permission page comes first; its answer opens the pop-up.
        Intent permissionPage = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityRequestActivity.class.getName(), permissionPage.getComponent().getClassName());
        // Request code 3000 with grant result 0, which is PackageManager.PERMISSION_GRANTED.
        Robolectric.buildActivity(SecurityRequestActivity.class, permissionPage).setup().get()
                .onRequestPermissionsResult(3000, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes entries as it reads them, so this returns what came after
        // the permission page.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(GalsaTraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MAC, started.getStringExtra("discovery_pencil_mac_addr"));
        assertEquals("", started.getStringExtra("discovery_mode"));
    }

    @Test
    public void permissionAnswerWhileThePopUpIsShownGoesOnConnectingInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BtAdsorbBleManager manager = Robolectric.buildService(CoreService.class).create().get().btManager;
        manager.connectTask.mac = MAC;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Global.putInt(app.getContentResolver(), "sp_key_connect_page_show", 1); // the pop-up is shown
        // Same callback as above, but now with the pop-up flag already set.
        manager.uiCallbackStub.onClick(3);
        Intent permissionPage = Shadows.shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(SecurityRequestActivity.class, permissionPage).setup().get()
                .onRequestPermissionsResult(3000, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        ShadowLooper.idleMainLooper();
        // the last activity started is the page's permission request: no second pop-up
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(app).getNextStartedActivity().getAction());
        // The test expects the connect state in global settings to be 1 after the permission
        // answer.
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "ipe_pencil_connect_state", -1));
    }
}
