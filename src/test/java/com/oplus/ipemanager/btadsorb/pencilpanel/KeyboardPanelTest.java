/*
 * Drives the keyboard quick panel end to end under Robolectric. setUp enables the adapter and
 * installs a HID host whose service answers connection-state queries from the shared hidState
 * array, so each test steers the keyboard's input link by writing that array. openPanel resolves
 * the KEYBOARD_PANEL service from the manifest, registers CoreService's binder for that exact bind
 * intent and launches PencilPanelActivity for the keyboard's MAC; panel and child then dig out the
 * fragments the sheet shows. Each test bonds its keyboard before opening the panel and idles the
 * main looper after each click, so posted work has run before the assertions read views or bond
 * state.
 */
package com.oplus.ipemanager.btadsorb.pencilpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHidHost;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.ble.BtKeyboardBleManager;
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.KeyboardPanelPreferenceFragment;
import com.oplus.ipemanager.btadsorb.pencilPanel.fragment.PogopinKeyboardPanelFragment;

import prefs.PreferenceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keyboard quick panel: PencilPanelActivity opened for a keyboard shows
 * KeyboardPanelFragment with the Bluetooth child (Hi-HB436, bound to KEYBOARD_PANEL bt_only) or the
 * pogo-pin child (bound to KEYBOARD_PANEL), and its controls reach the keyboard managers.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {
    /**
     * Separate addresses for the Bluetooth keyboard and the pogo-pin keyboard; bondedKeyboard
     * replaces the bonded set each time, so only the one used by a test is ever bonded.
     */
    private static final String BT_MAC = "AA:BB:CC:DD:EE:36";
    private static final String POGO_MAC = "AA:BB:CC:DD:EE:50";

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Created lazily by openPanel and reused on later calls within a test; the pogo-pin test
     * builds it itself first so the attach intent and the panel binding reach the same instance.
     */
    private CoreService service;
    /** What the HID host of the Bluetooth stack reports for the keyboard. */
    private final int[] hidState = {BluetoothProfile.STATE_DISCONNECTED};

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both Bluetooth permissions are granted before anything opens the adapter, a device or a
        // profile proxy.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // Written before any service or activity starts, so they find the flag already true on
        // their first read.
        PreferenceUtils.putBoolean(app, "user_notice_dialog_show", true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The constructor is reached through reflection with setAccessible, so a host can be built
        // for the app and the default adapter.
        Constructor<BluetoothHidHost> constructor =
                BluetoothHidHost.class.getDeclaredConstructor(Context.class, BluetoothAdapter.class);
        constructor.setAccessible(true);
        BluetoothHidHost hidHost = constructor.newInstance(app, adapter);
        Class<?> serviceType = Class.forName("android.bluetooth.IBluetoothHidHost");
        // A dynamic proxy stands in for the hidden IBluetoothHidHost interface: getConnectionState
        // and connect get canned answers, every other method returns null.
        Object hidService = Proxy.newProxyInstance(serviceType.getClassLoader(), new Class<?>[] {serviceType},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        // hidState[0] is read on every call, so a later write from a test changes
                        // what the app sees without rebuilding the proxy.
                        case "getConnectionState": return hidState[0];
                        case "connect": return true;
                        default: return null;
                    }
                });
        // The host's private mService field is pointed at the proxy, so its queries go to the
        // canned answers instead of a Bluetooth stack.
        Field field = BluetoothHidHost.class.getDeclaredField("mService");
        field.setAccessible(true);
        field.set(hidHost, hidService);
        // From here on, a getProfileProxy request for HID_HOST is answered with this prepared
        // host.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, hidHost);
    }

    /**
     * Names and bonds the device and makes it the adapter's only bonded device; every test calls
     * it before openPanel.
     */
    private BluetoothDevice bondedKeyboard(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device)));
        return device;
    }

    /** Starts CoreService, registers its keyboard panel binder and opens the quick panel for mac. */
    private PencilPanelActivity openPanel(String mac, boolean btOnly) throws Exception {
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL").setPackage(app.getPackageName());
        // The extra is added only for the Bluetooth keyboard; the same intent object is passed to
        // onBind and registered with the shadow, so the binder that is served matches the one the
        // panel's bind asks for.
        if (btOnly) bind.putExtra("bt_only", true);
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        if (service == null) {
            // Built with the bind intent only when no test built the service earlier.
            service = Robolectric.buildService(CoreService.class, bind).create().get();
        }
        IBinder binder = service.onBind(bind);
        // Robolectric answers a bindService with an equal intent by delivering this binder under
        // the component the manifest declares.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new android.content.ComponentName(app, info.serviceInfo.name), binder);
        Intent start = new Intent("com.oplus.ipemanager.action.PENCIL_QUICK_PANEL").setPackage(app.getPackageName());
        ResolveInfo activityInfo = app.getPackageManager().resolveActivity(start, 0);
        // The activity gets the MAC, the keyboard device type and the same bt_only choice as the
        // bind intent, so both sides pick the same child fragment.
        start.setClassName(app, activityInfo.activityInfo.name)
                .putExtra("macAddr", mac).putExtra("deviceType", "keyboard").putExtra("bt_only", btOnly);
        ActivityController<PencilPanelActivity> controller = Robolectric.buildActivity(PencilPanelActivity.class, start).setup();
        // setup only drives the lifecycle; idling runs the service connection callback and the
        // sheet's fragment transactions before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Searches the sheet's child fragments for the keyboard panel and fails the test with an
     * AssertionError when none is there.
     */
    private static KeyboardPanelFragment panel(PencilPanelActivity activity) {
        assertNotNull(activity.bottomSheetFragment);
        for (Fragment f : activity.bottomSheetFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof KeyboardPanelFragment) return (KeyboardPanelFragment) f;
        }
        throw new AssertionError("no KeyboardPanelFragment in the sheet");
    }

    private static Fragment child(PencilPanelActivity activity) {
        // The tagged child is a KeyboardPanelPreferenceFragment when bt_only was set and a
        // PogopinKeyboardPanelFragment otherwise, which is how the tests cast it.
        Fragment child = panel(activity).getChildFragmentManager().findFragmentByTag("KeyboardPanelFragment");
        assertNotNull(child);
        return child;
    }

    /**
     * Depth-first search returning the first ProgressBar in the tree, or null when the view holds
     * none.
     */
    private static ProgressBar progress(View view) {
        if (view instanceof ProgressBar) return (ProgressBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressBar found = progress(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs only tasks already due on the main looper; delayed tasks need idleFor or a clock
        // advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Hi-HB436 keyboard accepts the GATT link the app opened and answers the battery read. */
    private void keyboardAnswersGatt(BluetoothDevice keyboard, int battery) {
        // Needs the GATT object the keyboard manager opened after the connect; a null here means
        // the app never opened the link.
        BluetoothGatt gatt = service.getBtKeyboardManager().getGatt();
        assertNotNull(gatt);
        BluetoothGattService batteryService =
                new BluetoothGattService(BtKeyboardBleManager.UUID_BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(
                BtKeyboardBleManager.UUID_BATTERY_CHANGE_NOTIFY_CHARACTER,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // A single byte carries the level; for 64 the cast leaves the value unchanged, and the
        // battery view later shows progress 64.
        level.setValue(new byte[] {(byte) battery});
        batteryService.addCharacteristic(level);
        // The service is added before the connection is reported, so the discovery that follows
        // the connection can find it.
        shadowOf(gatt).addDiscoverableService(batteryService);
        shadowOf(gatt).notifyConnection(keyboard.getAddress());
        // The notification step is skipped after 300 ms (no descriptor), then the battery is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void bluetoothKeyboardPanelShowsStateAndConnectsAndDisconnects() throws Exception {
        BluetoothDevice keyboard = bondedKeyboard(BT_MAC, "Hi-HB436");
        PencilPanelActivity activity = openPanel(BT_MAC, true);
        KeyboardPanelPreferenceFragment bt = (KeyboardPanelPreferenceFragment) child(activity);
        // Not connected: the connect button shows and the state reads "Disconnected".
        assertEquals(View.VISIBLE, bt.getConnectContainer().getVisibility());
        assertEquals(app.getString(com.oplus.ipemanager.R.string.ipe_disconnected), bt.getStatusText().getText().toString());

        // The keyboard's HID link comes up when asked; the app then opens GATT and reads the battery.
        hidState[0] = BluetoothProfile.STATE_CONNECTED;
        // hidState was set to connected just before this click, so the proxy already reports the
        // link as up when the app asks after the connect request.
        bt.getConnectContainer().performClick();
        idle();
        keyboardAnswersGatt(keyboard, 64);
        assertTrue(shadowOf(service.getBtKeyboardManager().getGatt()).isConnected());
        // The view model's state is pushed into the fragment by hand before its views are checked.
        bt.updateConnectStates(bt.getMViewModel().getConnectState());
        assertEquals(View.GONE, bt.getConnectContainer().getVisibility());
        assertEquals(View.VISIBLE, bt.getBatteryView().getVisibility());
        assertEquals("Hi-HB436", bt.getKeyboardInfoText().getText().toString());
        // 64 is the level keyboardAnswersGatt put into the battery characteristic.
        assertEquals(64, progress(bt.getBatteryView()).getProgress());

        // "Disconnect" drops the keyboard's GATT link.
        Preference disconnect = bt.findPreference("disconnect_device");
        assertTrue(disconnect.isEnabled());
        // The GATT link is checked again after idling, because the disconnect is handled through
        // posted work.
        disconnect.performClick();
        idle();
        assertFalse(shadowOf(service.getBtKeyboardManager().getGatt()).isConnected());
    }

    @Test
    public void settingsEntriesOpenKeyboardAndTouchpadSettings() throws Exception {
        bondedKeyboard(BT_MAC, "Keyboard K1");
        // The HID link reports connected before the panel opens, so the view-model connect call
        // below finds it already up.
        hidState[0] = BluetoothProfile.STATE_CONNECTED;
        PencilPanelActivity activity = openPanel(BT_MAC, true);
        KeyboardPanelPreferenceFragment bt = (KeyboardPanelPreferenceFragment) child(activity);
        // The connect is driven through the view model instead of the button; the settings rows
        // are then expected to be enabled.
        bt.getMViewModel().connectDisconnect();
        idle();
        bt.updateConnectStates(bt.getMViewModel().getConnectState());

        Preference keyboardSettings = bt.findPreference("keyboard_settings");
        assertTrue(keyboardSettings.isEnabled());
        keyboardSettings.performClick();
        // The started intent is queued on the application shadow and read here in launch order.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.HARD_KEYBOARD_SETTINGS", started.getAction());
        assertEquals("com.android.settings", started.getPackage());

        Preference padSettings = bt.findPreference("pad_settings");
        assertTrue(padSettings.isVisible());
        padSettings.performClick();
        // The trackpad page is the next activity started after the keyboard settings.
        assertEquals("oplus.intent.action.settings.TRACKPAD", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void deleteBluetoothKeyboardUnbondsIt() throws Exception {
        BluetoothDevice keyboard = bondedKeyboard(BT_MAC, "Hi-HB436");
        PencilPanelActivity activity = openPanel(BT_MAC, true);
        KeyboardPanelFragment panel = panel(activity);
        // performIdentifierAction returns true only when the toolbar menu handles the delete item.
        assertTrue(panel.getToolbar().getMenu().performIdentifierAction(ViewIds.menu_delete_device, 0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm action sits on the dialog's neutral button.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(BluetoothDevice.BOND_NONE, keyboard.getBondState());
        // The success toast names the keyboard, so the bonded device name must be set before the
        // panel opens.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Hi-HB436"));
    }

    /** The system's HID broadcast for the keyboard's Bluetooth input link. */
    private void hidLink(BluetoothDevice keyboard, int state) {
        // hidState is updated before the broadcast, so a connection-state query made while
        // handling it sees the same state the broadcast carries.
        hidState[0] = state;
        app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, keyboard).putExtra(BluetoothProfile.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void pogopinKeyboardPanelRefusesDeleteWhileConnectedThenRemovesCard() throws Exception {
        BluetoothDevice keyboard = bondedKeyboard(POGO_MAC, "OnePlus Pad Keyboard");
        // Built without a bind intent before openPanel, so openPanel reuses this instance and the
        // panel binds the service that got the attach intent.
        service = Robolectric.buildService(CoreService.class).create().get();
        // The pogo-pin keyboard is attached (the system's dual-keyboard intent reaches CoreService)
        // and its Bluetooth input link comes up.
        service.onStartCommand(new Intent("com.oplus.ipemanager.action.DUAL_KEYBOARD_STATUS_CHANGE")
                .putExtra("present", "1").putExtra("macAddr", POGO_MAC)
                .putExtra("deviceName", "OnePlus Pad Keyboard").putExtra("sn", "SN0001"), 0, 1);
        // Runs the work posted for the attach intent before the HID link broadcast arrives.
        idle();
        hidLink(keyboard, BluetoothProfile.STATE_CONNECTED);
        PencilPanelActivity activity = openPanel(POGO_MAC, false);
        PogopinKeyboardPanelFragment pogo = (PogopinKeyboardPanelFragment) child(activity);
        assertEquals("OnePlus Pad Keyboard", pogo.getStatusText().getText().toString());
        // While the keyboard is attached and linked, the disconnect text stays hidden.
        assertEquals(View.GONE, pogo.getDisconnectText().getVisibility());

        KeyboardPanelFragment panel = panel(activity);
        panel.getToolbar().getMenu().performIdentifierAction(ViewIds.menu_delete_device, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Refused: the "cannot delete" dialog shows and the panel stays.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // The refusal is read from the title of the latest dialog, which replaced the confirm
        // dialog.
        assertEquals(app.getString(com.oplus.ipemanager.R.string.pogopin_keyboard_mydevice_delete_fail), title.getText().toString());
        assertFalse(activity.isFinishing());

        // Detached and the link down: deleting now removes the card and closes the panel.
        service.onStartCommand(new Intent("com.oplus.ipemanager.action.DUAL_KEYBOARD_STATUS_CHANGE")
                .putExtra("present", "0").putExtra("macAddr", POGO_MAC), 0, 2);
        // Start id 2 follows the earlier start id 1 of this service.
        idle();
        hidLink(keyboard, BluetoothProfile.STATE_DISCONNECTED);
        // The detached state is pushed into the fragment by hand before the disconnect text is
        // checked.
        pogo.updateStates(pogo.getMViewModel().getConnectState());
        assertEquals(View.VISIBLE, pogo.getDisconnectText().getVisibility());
        panel.getToolbar().getMenu().performIdentifierAction(ViewIds.menu_delete_device, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("OnePlus Pad Keyboard"));
        // After a delete that succeeds the panel finishes its activity, whereas the refused
        // attempt left it running.
        assertTrue(activity.isFinishing());
    }
}
