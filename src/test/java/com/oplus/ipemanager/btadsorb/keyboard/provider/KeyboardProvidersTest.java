/*
 * Calls each keyboard settings provider the way the Settings app would, and checks the bundle each
 * one returns. The call helper resolves the authority through the manifest, checks which class
 * serves it, creates a fresh instance and calls it through a ContentProviderClient. Keyboard state
 * comes from three sources. Node files 200 and 201 describe a pogo-pin keyboard, and
 * keyboardConnected sets up a bonded, connected Bluetooth keyboard with a stored version and a
 * matching input device. The KeyboardManager's update callback supplies progress and failure.
 * Tests leave state in shared node files and settings, which is why the last test clears node 200
 * when it ends.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.input.InputManager;
import android.provider.Settings;
import android.view.InputDevice;

import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;

import com.oplus.touchnode.OplusTouchNodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** The Settings app calls the seven keyboard providers the manifest declares, with and without a keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardProvidersTest {
    /**
     * Both the content URI and the authority passed to call are this prefix plus the short
     * provider name.
     */
    private static final String P = "com.oplus.ipemanager.btadsorb.keyboard.provider.";

    /**
     * Fails early if the manifest does not declare the authority or maps it to another class.
     * buildContentProvider then registers a new instance of type under that authority on every
     * call. The client is closed by try-with-resources, and extras may be null.
     */
    private static Bundle call(Class<? extends ContentProvider> type, String authority, String method, Bundle extras)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().resolveContentProvider(P + authority, 0);
        assertNotNull(info);
        assertEquals(type.getName(), info.name);
        Robolectric.buildContentProvider(type).create(info);
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(Uri.parse("content://" + P + authority))) {
            return client.call(P + authority, method, null, extras);
        }
    }

    @Test
    public void visibilitySummaryAndAssignmentWithoutKeyboardThenPogoPinKeyboardDownloading() throws Exception {
        // No keyboard: the driver's nodes read empty.
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "");
        OplusTouchNodeManager.getInstance().writeNodeFile(201, "");
        // With empty nodes the entry is visible (1), while the connected Bluetooth keyboard case
        // below expects 0. The -1 default tells a missing key apart from both.
        Bundle visible = call(KeyboardVisibilityProvider.class, "visibility_attr_provider", "getVisibilityAttr", null);
        assertEquals(1, visible.getInt("com.oplus.settings.item_visible", -1));
        // When up to date, the assignment is the "newest firmware" string followed by "_".
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.ipe_firmware_update_newest) + "_",
                assignment());
        assertFalse(redDot());
        // A pogo-pin keyboard with firmware V0301 downloads its update (37 %).
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "V0301:V0302:V0301:1:37");
        // Node 201 reads "1" while the keyboard is downloading, and the summary is the first
        // colon-separated field of node 200.
        OplusTouchNodeManager.getInstance().writeNodeFile(201, "1");
        assertEquals("V0301", call(KeyboardSummaryProvider.class, "summary_attr_provider", "getDynamicSummary", null)
                .getString("com.android.settings.summary"));
        // The progress 37 from node 200 appears in the assignment, again followed by "_".
        assertEquals("Downloading 37%_", assignment());
    }

    @Test
    public void redDotFollowsNodeUpdateState() throws Exception {
        // The two node 200 values used here differ only in the fourth field, so that field alone
        // turns the red dot on and off.
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "0:0:0:1:0");
        OplusTouchNodeManager.getInstance().writeNodeFile(201, "0");
        assertTrue(call(KeyboardRedDotProvider.class, "jump_red_dot_uri_attr_provider", "getJumpRedDot", null)
                .getBoolean("com.oplus.settings.item_jump_red_dot"));
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "0:0:0:0:0");
        Bundle dot = call(KeyboardRedDotProvider.class, "jump_red_dot_uri_attr_provider", "getJumpRedDot", null);
        // The default of true means a false result proves the provider put false and did not just
        // leave the key out.
        assertFalse(dot.getBoolean("com.oplus.settings.item_jump_red_dot", true));
    }

    @Test
    public void capabilityNameAndAutoUpdate() throws Exception {
        Bundle extras = new Bundle();
        // Asking about "reBond" with no keyboard connected returns 0, an empty request returns 1,
        // and the connected case below returns 2.
        extras.putString("keyboard_capability", "reBond");
        Bundle capability = call(KeyboardCapabilityProvider.class, "capability_attr_provider",
                "check_firmware_capability", extras);
        assertEquals(0, capability.getInt("check_capability_result", -1));
        Bundle empty = call(KeyboardCapabilityProvider.class, "capability_attr_provider",
                "check_firmware_capability", new Bundle());
        assertEquals(1, empty.getInt("check_capability_result", -1));
        Bundle name = call(KeyboardNameProvider.class, "name_attr_provider", "get_keyboard_name", null);
        // Only checks that some name is returned, not its value.
        assertNotNull(name.getString("keyboard_name"));
        Bundle auto = call(KeyboardSupportAutoUpdateProvider.class, "support_auto_update_attr_provider",
                "checkKeyboardSupportAutoUpdate", null);
        // The false default means only an explicit true from the provider passes.
        assertTrue(auto.getBoolean("support_auto_update", false));
    }

    /** A connected, bonded Bluetooth keyboard named name whose firmware version is version. */
    private static void keyboardConnected(String name, String version) {
        // The MAC's last digit comes from the name length mod 10, so a 22-character name ends in
        // :02 and an 8-character name ends in :08. The bonded set is replaced with just this
        // device. An input device with the same name and fixed vendor and product ids is also
        // added.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        BluetoothDevice keyboard = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:0" + name.length() % 10);
        shadowOf(keyboard).setName(name);
        shadowOf(keyboard).setConnected(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(keyboard));
        Settings.Secure.putString(app.getContentResolver(), "sp_key_ble_keyboard_version", version);
        InputDevice input = ShadowInputDevice.makeInputDeviceNamed(name);
        shadowOf(input).setVendorId(8921);
        shadowOf(input).setProductId(14441);
        shadowOf((InputManager) app.getSystemService(Application.INPUT_SERVICE)).addInputDevice(input);
    }

    /**
     * Returns the assignment text, which the tests compare against resource strings, sometimes
     * with a "_" suffix.
     */
    private static String assignment() throws Exception {
        return call(KeyboardAssignmentProvider.class, "assignment_attr_provider", "getAssignment", null)
                .getString("com.oplus.settings.assignment");
    }

    /**
     * Returns false when the provider leaves the key out.
     */
    private static boolean redDot() throws Exception {
        return call(KeyboardRedDotProvider.class, "jump_red_dot_uri_attr_provider", "getJumpRedDot", null)
                .getBoolean("com.oplus.settings.item_jump_red_dot");
    }

    @Test
    public void bleKeyboardWithNewerFirmwareThenUpdating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        keyboardConnected("OPPO Touchpad Keyboard", "KB_TPAD_V0101");
        // A connected Bluetooth keyboard hides the entry (0), the opposite of the no-keyboard
        // case.
        assertEquals(0, call(KeyboardVisibilityProvider.class, "visibility_attr_provider", "getVisibilityAttr", null)
                .getInt("com.oplus.settings.item_visible", -1));
        assertEquals("KB_TPAD_V0101", call(KeyboardSummaryProvider.class, "summary_attr_provider", "getDynamicSummary", null)
                .getString("com.android.settings.summary"));
        // A newer firmware is offered with the plain "find new firmware" string, which has no "_"
        // suffix.
        assertEquals(app.getString(StringResourceIds.ipe_find_new_firmware), assignment());
        Bundle extras = new Bundle();
        extras.putString("keyboard_capability", "reBond");
        assertEquals("connected, capability not configured", 2, call(KeyboardCapabilityProvider.class,
                "capability_attr_provider", "check_firmware_capability", extras).getInt("check_capability_result", -1));

        // The GATT engine reports 40 % uploaded, then a failure.
        KeyboardManager manager = KeyboardManager.Companion.getInstance();
        // Progress reported by the update callback replaces the offer with a "downloading" text
        // formatted with 40, plus the "_" suffix.
        manager.updateCallback.onUploading(40, 1, 1);
        assertEquals(app.getString(StringResourceIds.ipe_firmware_update_downloading_with_progress_1, 40) + "_", assignment());
        assertFalse("no red dot while updating", redDot());
        // A failure clears the in-progress state, so the red dot and the offer text come back.
        manager.updateCallback.onFailed("lost");
        assertTrue("the update is offered again", redDot());
        assertEquals(app.getString(StringResourceIds.ipe_find_new_firmware), assignment());
    }

    @Test
    public void bluetoothOnlyKeyboardUpToDate() throws Exception {
        // Node 200 with every field zero means the pogo-pin path reports nothing pending.
        OplusTouchNodeManager.getInstance().writeNodeFile(200, "0:0:0:0:0");
        // The stored version equals the bundled firmware's, so no update is offered.
        keyboardConnected("Hi-HB436", "HB436FW_0102");
        assertEquals("HB436FW_0102", call(KeyboardSummaryProvider.class, "summary_attr_provider", "getDynamicSummary", null)
                .getString("com.android.settings.summary"));
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.ipe_firmware_update_newest) + "_",
                assignment());
        assertFalse(redDot());
        OplusTouchNodeManager.getInstance().writeNodeFile(200, ""); // no keyboard on the pogo pin for the other cases
    }
}
