/*
 * Drives the silent pencil update end to end without WorkManager scheduling: runWork builds the
 * worker by hand and calls doWork directly, and the main looper's clock is then advanced to
 * release the task the worker posts with a delay. The second test reaches CoreService's upgrade
 * interface in-process and reads the state of the unique "silent_ota_work" entry from WorkManager
 * after each listener registration. Both tests share the Robolectric application, so preferences,
 * global settings and the record of started services persist between steps within a test.
 */
package com.oplus.ipemanager.btadsorb.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub;
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade;
import com.oplus.ipemanager.btadsorb.ota.DeviceOtaService;
import com.oplus.statistics.OplusTrack;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

/**
 * Silent pencil update: the daily silent_ota_work job does nothing (retry) while the pencil is
 * away; with the pencil connected it queues the silent task, which 60 s later starts
 * DeviceOtaService for the pencil, and the service runs the update to success.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentOtaTest {

    /**
     * MAC the connected pencil reports; the silent task has to pick this pencil up from the
     * connect state alone.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:05";

    private static ListenableWorker.Result runWork(Application app) {
        // The worker gets the "silent_ota_work" tag, run attempt 0 and the executor Runnable::run,
        // so any background task runs inline on the calling thread; the remaining collaborators
        // are null, and doWork has to run without them.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.singletonList("silent_ota_work"), new WorkerParameters.RuntimeExtras(), 0, 0,
                Runnable::run, null, null, null, null);
        // Calling doWork directly skips WorkManager constraints and scheduling, so the returned
        // Result is the worker's own decision.
        return new SilentOtaReceiver(app, params).doWork();
    }

    @Test
    public void silentWorkUpdatesTheConnectedPencilThroughDeviceOtaService() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before both runs so that the preference is on in each case and only the pencil's
        // connect state changes between them.
        PreferenceUtils.putBoolean(app, "sp_key_unic_silent_upgrade_switch", true);
        // The sticky broadcast gives any ACTION_BATTERY_CHANGED lookup a battery at 80 out of a
        // scale of 100, or 80 %.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Pencil not connected: the job asks to be retried and nothing is queued.
        Settings.Global.putInt(app.getContentResolver(), "ipe_pencil_connect_state", 0);
        // Result values compare by kind, so this checks that the worker asked for a retry.
        assertEquals(ListenableWorker.Result.retry(), runWork(app));
        // 61 s is past the 60 s delay, so a task posted by this run would already have started its
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(app).getNextStartedService());

        // Pencil connected, reporting PENCIL2PRO_V0A: the silent task starts the update service 60 s later.
        StartPencil.connect(app, MAC, StartPencil.projectPencilName("IceLand"), "PENCIL2PRO_V0A");
        // Forgets any services StartPencil.connect started, so the next lookups see only what the
        // silent task starts.
        shadowOf(app).clearStartedServices();
        assertEquals(ListenableWorker.Result.success(), runWork(app));
        // 59 s is one second short of the delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(app).getNextStartedService());
        // The extra second brings the total to exactly 60 s, and the delayed start fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(DeviceOtaService.class.getName(), started.getComponent().getClassName());
        assertEquals("pencil", started.getStringExtra("device_type"));
        assertEquals("device_ota_from_silent_update", started.getStringExtra("device_ota_type"));

        // Runs onStartCommand with the captured intent, using flags 0 and startId 1, exactly as
        // the system would deliver it.
        Robolectric.buildService(DeviceOtaService.class, started).create().startCommand(0, 1);
        // Drains whatever the service posted, so the OTA can reach its result before the events
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean success = false;
        // Any single matching event is enough; |= keeps the flag true once one has been seen.
        for (OplusTrack.Event event : OplusTrack.getEvents()) {
            success |= "event_pencil_oat_result".equals(event.eventId)
                    && "ota_success".equals(event.values.get("pencil_passive_oat_click"));
        }
        assertTrue(success);
    }

    /**
     * The settings page registers its firmware-update listener through PEN_UPGRADE: with the
     * auto-update switch on, the daily silent_ota_work is queued; after the switch goes off, the
     * next registration cancels it.
     */
    @Test
    public void listenerRegistrationQueuesTheDailyWorkBySwitchAndCancelsItWhenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // queryLocalInterface hands back the in-process object behind the PEN_UPGRADE binder, so
        // the calls below go to CoreService directly, without parcelling.
        IUIServiceUpgrade upgrade = (IUIServiceUpgrade) Robolectric.buildService(CoreService.class).create().get()
                .onBind(new Intent("com.oplus.ipemanager.action.PEN_UPGRADE"))
                .queryLocalInterface("com.oplus.ipemanager.btadsorb.IUIServiceUpgrade");

        collections.m_2.s1(app, true);
        // The listener body is empty: only the effect of registering on WorkManager is checked.
        upgrade.registerFirmwareUpdateListener("settings", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
            }
        });
        // The future is bounded to 20 s, so a hang fails the test instead of blocking it.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("silent_ota_work")
                .get(20, TimeUnit.SECONDS);
        // One entry means the unique name holds a single request.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        collections.m_2.s1(app, false);
        upgrade.registerFirmwareUpdateListener("settings", new FirmwareUpdateListenerStub() {
            @Override
            public void onUpdateStatusChanged(int status) {
            }
        });
        // Same unique name; the first entry is expected to be the request queued above, now
        // cancelled.
        work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("silent_ota_work").get(20, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }
}
