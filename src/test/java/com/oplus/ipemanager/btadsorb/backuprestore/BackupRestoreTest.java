/*
 * Robolectric tests that find the backup plugin service the manifest declares, bind it, and drive
 * it with BRPluginHost over a temporary folder. The round-trip test writes known values into
 * Settings.Global, Settings.Secure, the local_config preferences and the gesture provider, then
 * backs up, clears, restores, and compares the maps readAll builds before and after. The second
 * test cancels a backup before it runs and checks the result code, the progress, and that no
 * folder was written.
 */
package com.oplus.ipemanager.btadsorb.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.oplus.backup.sdk.component.BRPluginService;
import com.oplus.ipemanager.StartApp;
import com.oplus.backup.sdk.host.BRPluginHost;
import com.oplus.backup.sdk.host.listener.ProgressHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup host binds the plugin service of the manifest and runs a backup, then a restore. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Eight Settings.Global keys; the test pairs them by index with the eight values of its
     * globals array, so both must keep the same length and order.
     */
    private static final String[] GLOBALS = {"ipe_pencil_single_click", "ipe_pencil_double_click",
            "ipe_quick_notes_state", "ipe_pencil_swipe_function", "ipe_pencil_long_click",
            "ipe_pencil_long_click_v2", "ipe_function_feedback_state", "ipe_pencil_write_sound"};
    private static final String[] SECURES = {"stylus_handwriting_enabled", "ipe_palm_rejection"};
    /**
     * readAll expects this provider to return at least one row and reads its first column as an
     * int.
     */
    private static final Uri GESTURE = Uri.parse("content://com.oplus.gesture.ScreenOffGestureProvider");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StartApp.otherApps();
    }

    private IBinder bindPluginService() throws Exception {
        // Resolves the service by action, limited to this package, and loads the class the
        // manifest names, so the test exercises whichever plugin is declared; with no match, info
        // is null and this throws.
        Intent intent = new Intent(BRPluginService.ACTION).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(type, intent).create().get().onBind(intent);
    }

    private SharedPreferences localConfig() {
        return app.getSharedPreferences("local_config", 0);
    }

    /** Every value the backup carries, read from where the app keeps it. */
    private Map<String, Object> readAll() {
        ContentResolver cr = app.getContentResolver();
        Map<String, Object> values = new LinkedHashMap<>();
        for (String name : GLOBALS) {
            values.put(name, Settings.Global.getString(cr, name));
        }
        for (String name : SECURES) {
            values.put(name, Settings.Secure.getString(cr, name));
        }
        values.put("sp_key_unic_written_feedback_state", localConfig().getAll().get("sp_key_unic_written_feedback_state"));
        values.put("sp_key_unic_written_feedback_level", localConfig().getAll().get("sp_key_unic_written_feedback_level"));
        values.put("sp_key_unic_silent_upgrade_switch", localConfig().getAll().get("sp_key_unic_silent_upgrade_switch"));
        try (Cursor cursor = cr.query(GESTURE, null, null, null, null)) {
            cursor.moveToFirst();
            values.put("default_gesture_note", cursor.getInt(0));
        }
        return values;
    }

    private void clearAll() {
        ContentResolver cr = app.getContentResolver();
        for (String name : GLOBALS) {
            // Writing null removes the stored value, so readAll reads null for every cleared key.
            Settings.Global.putString(cr, name, null);
        }
        for (String name : SECURES) {
            Settings.Secure.putString(cr, name, null);
        }
        // commit writes synchronously, so a readAll right after sees the empty preferences.
        localConfig().edit().clear().commit();
        ContentValues off = new ContentValues();
        off.put("default_gesture_note", false);
        cr.update(GESTURE, off, null, null);
    }

    @Test
    public void backupThenRestoreOnFreshSettingsGivesSameValuesBack() throws Exception {
        ContentResolver cr = app.getContentResolver();
        clearAll();
        // Sample values paired with GLOBALS by index, e.g. ipe_pencil_long_click gets 5.
        int[] globals = {2, 3, 0, 2, 5, 3, 0, 0};
        for (int i = 0; i < GLOBALS.length; i++) {
            Settings.Global.putInt(cr, GLOBALS[i], globals[i]);
        }
        Settings.Secure.putInt(cr, "stylus_handwriting_enabled", 0);
        Settings.Secure.putInt(cr, "ipe_palm_rejection", 1);
        localConfig().edit().putBoolean("sp_key_unic_written_feedback_state", true)
                .putInt("sp_key_unic_written_feedback_level", 2)
                .putBoolean("sp_key_unic_silent_upgrade_switch", true).commit();
        ContentValues on = new ContentValues();
        on.put("default_gesture_note", true);
        cr.update(GESTURE, on, null, null);
        Map<String, Object> before = readAll();

        File root = folder.newFolder("backup");
        BRPluginHost backup = new BRPluginHost(bindPluginService(), false, root);
        // A full backup is expected to return result code 1, produce a single progress entry with
        // one completed item, and write a non-empty backup_v2.xml under that relative path.
        Bundle backupResult = backup.runAll();
        assertEquals(1, ProgressHelper.getBRResult(backupResult));
        assertEquals(1, backup.getProgress().size());
        assertEquals(1, ProgressHelper.getCompletedCount(backup.getProgress().get(0)));
        assertTrue(new File(root, "Setting/IPeManagerData/btadsorb/backup_v2.xml").length() > 0);

        clearAll();
        // Shows that clearing really changed the values, so the final equality proves the restore
        // brought them back rather than leftovers surviving.
        assertNotEquals(before, readAll());

        // The true flag runs a restore from the same root the backup wrote to.
        BRPluginHost restore = new BRPluginHost(bindPluginService(), true, root);
        Bundle restoreResult = restore.runAll();
        assertEquals(1, ProgressHelper.getBRResult(restoreResult));
        assertEquals(1, ProgressHelper.getCompletedCount(restore.getProgress().get(0)));
        assertEquals(before, readAll());
    }

    @Test
    public void cancelledBackupReportsCancelAndWritesNothing() throws Exception {
        File root = folder.newFolder("cancelled");
        BRPluginHost backup = new BRPluginHost(bindPluginService(), false, root);
        // Cancel comes after start but before run, so finish must return code 3 with nothing
        // completed, no progress entries and no Setting folder on disk.
        backup.start();
        backup.cancel();
        backup.run();
        Bundle result = backup.finish();
        assertEquals(3, ProgressHelper.getBRResult(result));
        assertEquals(0, ProgressHelper.getCompletedCount(result));
        assertTrue(backup.getProgress().isEmpty());
        assertFalse(new File(root, "Setting").exists());
    }
}
