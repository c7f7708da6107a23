package com.oplus.ipemanager.btadsorb.galsatra;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Parked (src/test/parked is not compiled) until GalsaTraActivity and the application start are in
 * the build; then move it to src/test/java.
 * The pop-up is started for a pencil MAC: it binds DISCOVERY_CONNECT, keeps the MAC in its view
 * model and marks the connect page as shown until it is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class GalsaTraActivityTest {
    @Test
    public void startForPencilMacBindsDiscoveryConnectAndMarksPageShown() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GalsaTraActivity.class)
                .putExtra("discovery_pencil_mac_addr", "AA:BB:CC:DD:EE:FF");
        ActivityController<GalsaTraActivity> controller =
                Robolectric.buildActivity(GalsaTraActivity.class, intent).setup();
        GalsaTraActivity activity = controller.get();

        assertEquals("AA:BB:CC:DD:EE:FF", activity.viewModel.macAddress);
        assertEquals(true, activity.viewModel.bound);
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));

        controller.destroy();
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));
    }
}
