package com.oplus.ipemanager.btadsorb.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.oplus.ipemanager.StartApp;
import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pencil firmware update: a client binds PEN_UPGRADE, registers a listener and starts the update of
 * a connected Goodix pencil whose firmware is older than the shipped one; the listener follows it
 * from running (1) to done (2).
 */
@RunWith(RobolectricTestRunner.class)
public class PencilUpgradeTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void penUpgradeBinderRunsAGoodixUpdateToDoneAndReportsToTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pencil reports firmware PENCIL2PRO_V0A; the app ships PENCIL2PRO_V0B.
        CoreService connected = StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "PENCIL2PRO_V0A");

        // Android answers the bind with the service the manifest declares for the action.
        Intent bind = new Intent("com.oplus.ipemanager.action.PEN_UPGRADE").setPackage("com.oplus.ipemanager");
        ResolveInfo info = app.getPackageManager().resolveService(bind, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        assertTrue(type.isInstance(connected));
        IBinder served = connected.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, info.serviceInfo.name), served);
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) StartApp.bind(app, bind).queryLocalInterface(
                "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");

        assertTrue(upgrade.checkHasNewFmVersion());
        assertEquals(0, upgrade.getUpdateStatus());

        List<Integer> statuses = new ArrayList<>();
        upgrade.registerFirmwareUpdateListener("test", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
                statuses.add(status);
            }
        });
        upgrade.startFirmwareUpdate();
        // The first step reads the image and starts the transfer.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Arrays.asList(1), statuses);
        assertEquals(1, upgrade.getUpdateStatus());

        // The rest of the transfer: progress steps, then done.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2), statuses);
        upgrade.unRegisterFirmwareUpdateListener("test");
    }

    /** A pencil that reports the shipped firmware is up to date: nothing is offered. */
    @Test
    public void pencilOnTheShippedFirmwareIsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreService connected = StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "PENCIL2PRO_V0B");
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) connected.onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"))
                .queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
        assertFalse(upgrade.checkHasNewFmVersion());
        assertEquals(2, upgrade.getUpdateStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10002));
    }

    /** A firmware string shorter than a version key (10 characters) matches no shipped version: nothing starts. */
    @Test
    public void pencilWithAShortFirmwareStringGetsNoUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreService connected = StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "V0A");
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) connected.onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"))
                .queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");
        assertFalse(upgrade.checkHasNewFmVersion());
        upgrade.startFirmwareUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upgrade.getUpdateStatus() != 1);
    }
}
