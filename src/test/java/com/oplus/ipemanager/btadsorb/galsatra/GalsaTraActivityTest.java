package com.oplus.ipemanager.btadsorb.galsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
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
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), binder);
        Intent intent = new Intent(app, GalsaTraActivity.class)
                .putExtra("discovery_pencil_mac_addr", "AA:BB:CC:DD:EE:FF");
        ActivityController<GalsaTraActivity> controller =
                Robolectric.buildActivity(GalsaTraActivity.class, intent).setup();
        GalsaTraActivity activity = controller.get();

        assertEquals("AA:BB:CC:DD:EE:FF", activity.viewModel.macAddress);
        assertEquals(true, activity.viewModel.bound);
        assertEquals(1, Shadows.shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));
        // Once the service answers and the activity is resumed, the bottom sheet is shown.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bottomSheetFragment != null && activity.bottomSheetFragment.isAdded());

        controller.destroy();
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "sp_key_connect_page_show", -1));
    }
}
