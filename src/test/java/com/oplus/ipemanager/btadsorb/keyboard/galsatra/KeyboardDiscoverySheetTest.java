/*
 * Runs the discovery bottom sheets against a real CoreService whose binder is registered with
 * Robolectric. Activities that bind KEYBOARD_DISCOVERY_CONNECT receive that binder, and the test
 * can inspect the service's keyboard managers afterwards. Each test bonds one keyboard at MAC,
 * registers the binder (with bt_only for the Bluetooth-only sheet) and launches an activity with
 * that address. It then drives the sheet through button clicks, HID broadcasts, shadow GATT
 * connection events and looper time. The binder must be registered before the activity is built,
 * because the activity binds during setup. setUp turns Bluetooth on, marks the user notice as
 * shown and installs a HID host proxy that reports the keyboard connected.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.UIService;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardGalsaTraFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardDiscoveryFunctionShowFragment;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardGalsaTraFragment;

import prefs.PreferenceUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Keyboard discovery sheets: each activity shows its bottom sheet once CoreService's
 * KEYBOARD_DISCOVERY_CONNECT binder is there, the connect button connects the keyboard through
 * that binder, the first activity then pages through its five-page guide, and the Bluetooth-only
 * sheet closes when nothing happens within its 30 s window.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardDiscoverySheetTest {
    /**
     * One address is used for the bonded device, the activity extra and the expected connection
     * state, so all three agree.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:61";

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * The CoreService built by registerDiscoveryBinder; tests read its keyboard managers after
     * clicking connect, and it is null until that helper runs.
     */
    private CoreService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The Bluetooth stack's HID host reports the keyboard's input link as connected.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, StartPencil.connectedHidHost(app, adapter));
    }

    /**
     * Creates the device at MAC with the given name and marks it bonded; the two sheet types are
     * tested with different names.
     */
    private BluetoothDevice bondedKeyboard(String name) {
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // setBondedDevices replaces the whole set, so after this call the adapter reports only
        // this device as bonded.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        return device;
    }

    /**
     * Builds CoreService with the bind intent, takes its binder from onBind with that same intent,
     * and tells Robolectric to hand this binder to bindService calls for the intent; the bt_only
     * extra goes to both create and onBind.
     */
    private void registerDiscoveryBinder(boolean btOnly) {
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT").setPackage("com.oplus.ipemanager");
        if (btOnly) bind.putExtra("bt_only", true);
        service = Robolectric.buildService(CoreService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, CoreService.class.getName()), binder);
    }

    /**
     * Same depth-first search through nested child fragment managers: returns the first fragment
     * of the type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Runs only tasks that are already due; the timeout test advances the clock with idleFor
     * instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keyboardSheetConnectsThroughBinderThenPagesThroughGuide() {
        BluetoothDevice keyboard = bondedKeyboard("OnePlus Pad Keyboard");
        registerDiscoveryBinder(false);
        KeyboardGalsaTraActivity activity = Robolectric.buildActivity(KeyboardGalsaTraActivity.class,
                new Intent(app, KeyboardGalsaTraActivity.class).putExtra("keyboard_discovery_mac_addr", MAC)).setup().get();
        idle();
        assertNotNull(activity.panelFragment);
        assertTrue(activity.panelFragment.getDialog().isShowing());
        KeyboardGalsaTraFragment sheet = find(activity.getSupportFragmentManager(), KeyboardGalsaTraFragment.class);
        assertNotNull(sheet);

        // The click goes through the binder into CoreService, whose keyboard manager then records
        // the address in its connection state.
        sheet.connectButton.performClick();
        idle();
        assertEquals(MAC, service.keyboardManager.connectionState.mac);
        // The keyboard's input link comes up: the system's HID broadcast reaches the manager.
        app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard).putExtra(BluetoothProfile.EXTRA_STATE, 2));
        idle();
        // The broadcast's state 2 is BluetoothProfile.STATE_CONNECTED; after it, the sheet reports
        // view state 2 and flags its function part as shown.
        assertEquals(2, sheet.getViewState());
        assertTrue(sheet.functionShown);

        // After connecting, the same button opens the feature guide.
        sheet.connectButton.performClick();
        idle();
        KeyboardDiscoveryFunctionShowFragment guide =
                find(activity.getSupportFragmentManager(), KeyboardDiscoveryFunctionShowFragment.class);
        assertNotNull(guide);
        assertEquals(5, guide.getAdapter().getItemCount());
        // Moves to each of the five pages without animation and idles, checking that the pager
        // accepts every index from 0 to 4.
        for (int page = 0; page < 5; page++) {
            guide.getViewPager().setCurrentItem(page, false);
            idle();
            assertEquals(page, guide.getViewPager().getCurrentItem());
        }
    }

    @Test
    public void btOnlySheetConnectsThroughBinder() {
        BluetoothDevice keyboard = bondedKeyboard("Hi-HB436");
        registerDiscoveryBinder(true);
        BtOnlyKeyboardGalsaTraActivity activity = Robolectric.buildActivity(BtOnlyKeyboardGalsaTraActivity.class,
                new Intent(app, BtOnlyKeyboardGalsaTraActivity.class).putExtra("keyboard_discovery_mac_addr", MAC)).setup().get();
        idle();
        assertNotNull(activity.panelFragment);
        assertTrue(activity.panelFragment.getDialog().isShowing());
        BtOnlyKeyboardGalsaTraFragment sheet = find(activity.getSupportFragmentManager(), BtOnlyKeyboardGalsaTraFragment.class);
        assertNotNull(sheet);

        // The primary button opens GATT through the Bluetooth-only keyboard manager; getGatt stays
        // null until a connection has been opened.
        sheet.getPrimaryButton().performClick();
        idle();
        // The app opened GATT to the keyboard; the keyboard accepts it.
        BluetoothGatt gatt = service.getBtKeyboardManager().getGatt();
        assertNotNull(gatt);
        // notifyConnection makes the shadow GATT report a connected state for the address, which
        // drives the app's connection callback.
        shadowOf(gatt).notifyConnection(MAC);
        idle();
        assertEquals(2, sheet.getViewState());
        // Once connected, the primary button shows the finish string and the battery view is
        // visible.
        assertEquals(app.getString(com.oplus.ipemanager.R.string.ipe_finish), sheet.getPrimaryButton().getText().toString());
        assertEquals(View_VISIBLE, sheet.getBatteryView().getVisibility());
    }

    @Test
    public void btOnlySheetConnectsAfterTheUserNoticeIsAgreed() {
        // Overrides setUp's preference, so the click reaches the user notice before any
        // connection.
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", false);
        bondedKeyboard("Hi-HB436");
        registerDiscoveryBinder(true);
        // A real UIService is built, and its binder is registered for the explicit UIService
        // intent so that a bind to it gets this instance.
        UIService notice = Robolectric.buildService(UIService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UIService.class),
                new ComponentName(app, UIService.class.getName()), notice.onBind(null));
        BtOnlyKeyboardGalsaTraActivity activity = Robolectric.buildActivity(BtOnlyKeyboardGalsaTraActivity.class,
                new Intent(app, BtOnlyKeyboardGalsaTraActivity.class).putExtra("keyboard_discovery_mac_addr", MAC)).setup().get();
        idle();
        BtOnlyKeyboardGalsaTraFragment sheet = find(activity.getSupportFragmentManager(), BtOnlyKeyboardGalsaTraFragment.class);
        sheet.getPrimaryButton().performClick();
        idle();
        // The user notice (UIService's statement dialog) asks first; the user agrees.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (new ComponentName(app, UIService.class).equals(started.getComponent())) notice.onStartCommand(started, 0, 1);
        }
        // Agreeing to the notice lets the pending connect continue, which the GATT check below
        // confirms.
        notice.noticeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        BluetoothGatt gatt = service.getBtKeyboardManager().getGatt();
        assertNotNull("the connect goes on to GATT", gatt);
        shadowOf(gatt).notifyConnection(MAC);
        idle();
        assertEquals(2, sheet.getViewState());
    }

    @Test
    public void btOnlySheetClosesWhenNothingHappensWithinItsWindow() {
        bondedKeyboard("Hi-HB436");
        registerDiscoveryBinder(true);
        BtOnlyKeyboardGalsaTraActivity activity = Robolectric.buildActivity(BtOnlyKeyboardGalsaTraActivity.class,
                new Intent(app, BtOnlyKeyboardGalsaTraActivity.class).putExtra("keyboard_discovery_mac_addr", MAC)).setup().get();
        idle();
        assertTrue(activity.panelFragment.getDialog().isShowing());
        // 31 seconds passes the 30-second window by one second; isAdded false means the panel
        // fragment has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(activity.panelFragment.isAdded());
    }

    /**
     * Stands in for View.VISIBLE because View is not imported in this file.
     */
    private static final int View_VISIBLE = android.view.View.VISIBLE;
}
