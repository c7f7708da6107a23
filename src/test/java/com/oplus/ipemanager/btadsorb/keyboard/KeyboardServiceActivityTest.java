/*
 * Drives the keyboard firmware-update activity and KeyboardService under Robolectric, feeding them
 * state through the touch-node fake, Bluetooth shadows, broadcasts and the main looper. The
 * activity test covers two launches. A plain launch reads node 200 and offers the update in a
 * dialog. A launch with extra_from 2 asks the service to connect and then finishes. The service
 * tests send each action through the manifest before starting KeyboardService, then check what the
 * action leaves behind: new receivers, content-URI notifications, a failure dialog, or a delayed
 * BLE scan. The tests share no fields, so each sets up Bluetooth and permissions itself.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import android.widget.TextView;

import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.touchnode.OplusTouchNodeManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Keyboard firmware update: KeyboardActivity's extra_from flows and KeyboardService's actions. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceActivityTest {

    /**
     * Every action string is this prefix plus a suffix such as KEYBOARD_CONNECT, and each must
     * match the manifest's intent filter exactly, or the resolve check in start fails.
     */
    private static final String P = "com.oplus.ipemanager.action.";

    /**
     * Sets both the reported state and the enabled flag, because the shadow keeps them as separate
     * values and getState() and isEnabled() should agree.
     */
    private static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Starts the service that the manifest gives the action to, as the app's startService(action, package) does. */
    private static void start(String action, Intent extras) {
        // The intent names only the action and package, so the assertion first proves that the
        // manifest routes this action to KeyboardService; a renamed action or filter fails here.
        Intent intent = extras.setAction(action).setPackage("com.oplus.ipemanager");
        assertEquals(KeyboardService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Robolectric only records startService calls, so the service is built directly with the
        // resolved intent; each call creates a fresh instance and runs start id 1.
        Robolectric.buildService(KeyboardService.class, intent).create().startCommand(0, 1);
        // Runs the work the command posted that is already due, so the assertions see it handled;
        // delayed tasks stay queued until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityOffersTheUpdateOrStartsItAutomatically() {
        Application app = RuntimeEnvironment.getApplication();
        // Keyboard on the pogo pin: node 200 is firmware:update:local:canUpdate:progress:size.
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "1.0:2.0:1.0:1:0:2048");
        Intent manual = new Intent(app, KeyboardActivity.class);
        KeyboardActivity offer = Robolectric.buildActivity(KeyboardActivity.class, manual).setup().get();
        // With no extra_from, the activity only offers the update through updateDialog and starts
        // nothing.
        assertNotNull(offer.updateDialog);
        assertTrue(offer.updateDialog.isShowing());
        String shown = ((TextView) offer.updateDialog.findViewById(ViewIds.mTextVersion)).getText().toString();
        // Passing the shown text as the message makes a failure print what the dialog actually
        // said.
        assertTrue(shown, shown.contains("2.0") && shown.contains("2.048"));

        bluetoothOn();
        // The manual launch above ran with Bluetooth off and no permissions; the extra_from 2
        // launch runs with both.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION");
        Intent auto = new Intent(app, KeyboardActivity.class).putExtra("extra_from", 2);
        KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class, auto).setup().get();
        // getNextStartedService returns the oldest recorded start request; for extra_from 2 it
        // must be the connect action, and the activity has already finished itself.
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(P + "KEYBOARD_CONNECT", service.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceHandlesEachOfItsActions() {
        Application app = RuntimeEnvironment.getApplication();
        bluetoothOn();
        // Counting first means the check measures only the receivers that KEYBOARD_CONNECT adds.
        int before = shadowOf(app).getRegisteredReceivers().size();
        start(P + "KEYBOARD_CONNECT", new Intent());
        assertTrue(shadowOf(app).getRegisteredReceivers().size() > before);

        // BLE_KEYBOARD_STATUS_CHANGE and, further down, KEYBOARD_START_UPDATE only need to be
        // handled without throwing; nothing is asserted about them.
        start(P + "BLE_KEYBOARD_STATUS_CHANGE", new Intent());
        // Snapshots the notification count, so the loop below scans only the URIs notified by the
        // status change.
        int seen = shadowOf(app.getContentResolver()).getNotifiedUris().size();
        // keyboard_status "0" is the removal case that the assertion message refers to.
        start(P + "KEYBOARD_STATUS_CHANGE", new Intent().putExtra("keyboard_status", "0").putExtra("device_id", 7));
        boolean visibilityNotified = false;
        // subList(seen, size) covers only the new notifications; the OR accumulates whether any of
        // them is the visibility URI.
        for (ShadowContentResolver.NotifiedUri n : shadowOf(app.getContentResolver()).getNotifiedUris()
                .subList(seen, shadowOf(app.getContentResolver()).getNotifiedUris().size())) {
            visibilityNotified |= AttrUris.visibilityUri.equals(n.uri);
        }
        assertTrue("removal refreshes the card visibility", visibilityNotified);
        start(P + "KEYBOARD_START_UPDATE", new Intent().putExtra("notificationValue", 1));

        start(P + "KEYBOARD_UPDATE_FAILED", new Intent());
        // getLatestDialog returns the most recently created dialog in the whole app, so this
        // relies on the failure action being the last one to show a dialog.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(failed);
        assertTrue(failed.isShowing());
    }

    @Test
    public void anotherDevicesLinkDoesNotStopTheKeyboardConnectAfterBluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Stores the keyboard address, and the adapter starts off so that the connect request has
        // to wait for Bluetooth to come up.
        Settings.Global.putString(app.getContentResolver(), "ipe_keyboard_mac_addr", "AA:BB:CC:DD:EE:61");
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        start(P + "KEYBOARD_CONNECT", new Intent());
        bluetoothOn();
        // The shadow state is set to on before the broadcast, so adapter queries made by the
        // receiver agree with the broadcast's EXTRA_STATE.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // An unrelated device's link arrives inside the waiting window; the pending keyboard
        // connect must survive it.
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        // Advancing six seconds runs every task due within that time, which covers the five-second
        // delay with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // five seconds after Bluetooth is on, the service scans for the stored keyboard
        assertFalse(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
