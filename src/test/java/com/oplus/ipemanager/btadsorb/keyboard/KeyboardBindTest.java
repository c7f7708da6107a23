/*
 * Checks that CoreService.onBind returns, for each keyboard action with and without bt_only, the
 * very binder object held by keyboardManager or by the Bluetooth-only keyboard manager, and that
 * calls through it read or update that manager. Every binder goes through the bind helper, which
 * checks its interface descriptor and wraps it. The bonded, named device is set up before the
 * service is created, so the managers can see it from the start.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface;

import ipc.pencilpanel.KeyboardPanelInterfaceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keyboard back end: CoreService's keyboard bind actions and the binders' calls. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardBindTest {
    /**
     * Bonded keyboard address used for every call through the binders.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /**
     * bt_only is added only when true, so the false case sends an intent without the extra.
     */
    private static IKeyboardPanelInterface bind(CoreService service, String action, boolean btOnly) {
        Intent intent = new Intent(action);
        if (btOnly) {
            intent.putExtra("bt_only", true);
        }
        IBinder binder = service.onBind(intent);
        // The message names the action and flag, so a missing binder shows which bind failed.
        assertNotNull(action + " bt_only=" + btOnly, binder);
        try {
            // RemoteException is rethrown as AssertionError because the helper declares no checked
            // exceptions.
            assertEquals(IKeyboardPanelInterface.DESCRIPTOR, binder.getInterfaceDescriptor());
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        // The assertSame checks in the test rely on this giving back the binder's own object
        // rather than a proxy.
        return KeyboardPanelInterfaceStub.asInterface(binder);
    }

    @Test
    public void keyboardBindsReturnPanelInterfacesThatReachTheManagers() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Test Keyboard");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        // Drains the work CoreService posts while starting up before the binds.
        shadowOf(Looper.getMainLooper()).idle();

        IKeyboardPanelInterface panel = bind(service, "com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL", false);
        assertSame(service.keyboardManager.keyboardBinder, panel);
        // The test expects connect to record the MAC in the manager's connection state with step
        // 3.
        panel.connect(MAC);
        assertEquals(MAC, service.keyboardManager.connectionState.mac);
        assertEquals(3, service.keyboardManager.connectionState.step);
        assertEquals("Test Keyboard", panel.getAlias(MAC));
        assertEquals(service.keyboardManager.batteryLevel, panel.getBatteryLevel(MAC));
        // The reported connect state is still 0 right after connect.
        assertEquals(0, panel.getConnectState(MAC));

        IKeyboardPanelInterface discovery =
                bind(service, "com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT", false);
        assertSame(service.keyboardManager.discoveryBinder, discovery);
        assertEquals("Test Keyboard", discovery.getAlias(MAC));

        // With bt_only the same action must reach the Bluetooth-only keyboard manager instead.
        IKeyboardPanelInterface btPanel = bind(service, "com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL", true);
        assertSame(service.getBtKeyboardManager().getKeyboardBinder(), btPanel);
        assertEquals(service.getBtKeyboardManager().batteryLevel, btPanel.getBatteryLevel(MAC));

        IKeyboardPanelInterface btDiscovery =
                bind(service, "com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT", true);
        assertSame(service.getBtKeyboardManager().getBtBondBinder(), btDiscovery);
        assertEquals("Test Keyboard", btDiscovery.getAlias(MAC));
    }
}
