/*
 * Checks the silent keyboard update from the settings switch through to the started service. Setup
 * enables Bluetooth, stores a keyboard version and name, sets the keyboard battery preference to
 * 60 and the phone's sticky battery broadcast to 80 of 100, and starts with the switch off. One
 * test turns the switch on, checks that exactly one unique work item is enqueued, then runs the
 * worker at 03:00 and expects a KEYBOARD_START_UPDATE start. The other runs it at noon and expects
 * nothing to start. localHourIs changes the JVM-wide default time zone, so it must run before the
 * worker reads the hour.
 */
package com.oplus.ipemanager.btadsorb.keyboard.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardSilentOtaWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import prefs.PreferenceUtils;

/**
 * Silent night-time update: the keyboard manager's switch observer (ipe.keyboard.KeyboardSettingsObserver)
 * schedules KeyboardSilentOtaWorker by its work name through SilentOtaWorkScheduler; the worker starts a silent KEYBOARD_START_UPDATE only between 03:00 and 05:00. The test sets the
 * clock the worker reads (the default time zone, so that the local hour is the one wanted).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSilentOtaWorkerTest {
    private Application app;

    /**
     * Picks the whole-hour UTC offset, in the range -12 to +11, that makes the current local hour
     * equal hour. For example, with the UTC hour at 22 and hour 3, floorMod(3 - 22 + 12, 24) is
     * 17, minus 12 gives +5, and 22 + 5 wraps to 03.
     */
    private static void localHourIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12)));
    }

    /**
     * Builds WorkerParameters by hand with empty input, no tags and an executor that runs tasks
     * inline, then calls doWork directly. WorkManager scheduling is bypassed, so the result and
     * any started service are visible as soon as this returns.
     */
    private ListenableWorker.Result runWorker() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(),
                null, null);
        return new KeyboardSilentOtaWorker(app, params).doWork();
    }

    @Before
    public void bluetoothKeyboardReadyForUpdate() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The switch starts at 0 so that writing 1 later is a real change for the observer to
        // react to.
        Settings.System.putInt(app.getContentResolver(), "sp_key_ipe_keyboard_silent_upgrade_switch", 0);
        Settings.Secure.putString(app.getContentResolver(), "sp_key_ble_keyboard_version", "KB_TPAD_V0101");
        PreferenceUtils.putString(app, "sp_key_keyboard_device_name", "OPPO Touchpad Keyboard");
        PreferenceUtils.putInt(app, 60, "keyboard_sp_battery_level");
        // A sticky broadcast stays registered, so any later read of ACTION_BATTERY_CHANGED gets
        // level 80 of scale 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // getNextStartedService removes the intent it returns, so this empty loop drains the queue
        // until null and later assertions see only starts caused by the test.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the app started by itself
        }
    }

    @Test
    public void scheduledAndStartsASilentUpdateAtNight() throws Exception {
        // 3 lies inside the 03:00 to 05:00 window and must be set before the worker runs.
        localHourIs(3);
        // The user turns the silent-upgrade switch on: the keyboard manager's switch observer schedules the work.
        KeyboardManager.Companion.getInstance();
        Settings.System.putInt(app.getContentResolver(), "sp_key_ipe_keyboard_silent_upgrade_switch", 1);
        // The change is announced explicitly with notifyChange so the registered content observer
        // gets called.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("sp_key_ipe_keyboard_silent_upgrade_switch"), null);
        // Runs the observer callback queued on the main looper, which enqueues the work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("bluetooth_keyboard_silent_ota_work").get(20, TimeUnit.SECONDS);
        // Exactly one entry under the unique name shows the work was enqueued once and not
        // duplicated.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        assertEquals(ListenableWorker.Result.success(), runWorker());
        Intent update = shadowOf(app).getNextStartedService();
        assertNotNull(update);
        assertEquals("com.oplus.ipemanager.action.KEYBOARD_START_UPDATE", update.getAction());
        // The default of -1 tells a missing extra apart from the expected silent value 0.
        assertEquals(0, update.getIntExtra("notificationValue", -1));
    }

    @Test
    public void outsideTheWindowNothingStarts() {
        // Noon is outside the window, so the worker still reports success but must start nothing.
        localHourIs(12);
        // The switch is on here, so the hour alone is what keeps the update from starting.
        Settings.System.putInt(app.getContentResolver(), "sp_key_ipe_keyboard_silent_upgrade_switch", 1);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
