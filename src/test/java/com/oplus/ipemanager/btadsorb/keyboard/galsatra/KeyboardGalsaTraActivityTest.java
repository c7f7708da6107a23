/*
 * Checks that each discovery panel binds its service during setup. registerBinder resolves the
 * bind action to whichever service the manifest declares, builds that service and registers its
 * binder with Robolectric. Each test then builds the matching activity and checks its view model's
 * bound flag, its interface field and that exactly one service connection is bound.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity;
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The keyboard discovery panels bind KEYBOARD_DISCOVERY_CONNECT through CoreService. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardGalsaTraActivityTest {
    /**
     * Takes the service class from the manifest rather than naming it, so the test follows the
     * manifest; asSubclass throws if the declared class is not a Service.
     */
    private static void registerBinder(Application app, boolean btOnly) throws Exception {
        Intent bind = new Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_DISCOVERY_CONNECT").setPackage("com.oplus.ipemanager");
        if (btOnly) bind.putExtra("bt_only", true);
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // onBind gets the same intent, including bt_only; the null check fails early if the
        // service returns no binder for that intent.
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        org.junit.Assert.assertNotNull(binder);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
    }

    @Test
    public void keyboardPanelBindsDiscoveryBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerBinder(app, false);
        Intent intent = new Intent(app, KeyboardGalsaTraActivity.class)
                .putExtra("keyboard_discovery_mac_addr", "AA:BB:CC:DD:EE:01");
        KeyboardGalsaTraActivity activity = Robolectric.buildActivity(KeyboardGalsaTraActivity.class, intent).setup().get();
        // Both fields are already set when setup returns, so binding and delivery of the interface
        // complete within setup.
        assertTrue(activity.viewModel.serviceBound);
        assertTrue(activity.viewModel.galsaTraInterface != null);
        // Exactly one connection means the panel bound once and did not bind twice.
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void btOnlyPanelBindsBtOnlyBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerBinder(app, true);
        Intent intent = new Intent(app, BtOnlyKeyboardGalsaTraActivity.class)
                .putExtra("keyboard_discovery_mac_addr", "AA:BB:CC:DD:EE:02");
        BtOnlyKeyboardGalsaTraActivity activity =
                Robolectric.buildActivity(BtOnlyKeyboardGalsaTraActivity.class, intent).setup().get();
        // The Bluetooth-only view model keeps the same facts in fields named bound and
        // panelInterface.
        assertTrue(activity.viewModel.bound);
        assertTrue(activity.viewModel.panelInterface != null);
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
    }
}
