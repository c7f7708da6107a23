/*
 * Robolectric test of the settings-search provider as a search host uses it. The test resolves the
 * provider by its manifest authority, creates it, and queries three of its paths through the
 * ContentResolver. The first two queries check the indexed XML resource and the two raw entries,
 * with their titles, keywords and breadcrumb. The third runs after another pencil name is stored
 * in Settings.Global; it checks which keys are hidden and that the provider also writes the list
 * to Settings.System.
 */
package com.oplus.ipemanager.btfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings search host queries the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class IPeSearchIndexablesProviderTest {
    private static final String AUTHORITY = "com.oplus.ipemanager.btfind.IPeSearchIndexablesProvider";

    @Test
    public void searchHostGetsScreenRawEntriesAndHiddenKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving through the package manager proves the manifest declares the authority. The
        // ProviderInfo is then passed to create, registering the provider under that authority so
        // the resolver's queries reach it.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        assertNotNull(info);
        Robolectric.buildContentProvider(IPeSearchIndexablesProvider.class).create(info);
        ContentResolver resolver = app.getContentResolver();
        String settingsPage = "com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity";
        // The expected screenTitle is the two string resources joined by a semicolon, giving the
        // path from system settings to the pencil page.
        String breadcrumb = app.getString(StringResourceIds.ipe_system_setting) + ";" + app.getString(StringResourceIds.ipe_pencil);

        // try-with-resources closes each cursor. Exactly one row is expected, pointing at the
        // device_online_settings layout and the pencil settings activity.
        try (Cursor xml = resolver.query(uri("settings/indexables_xml_res"), null, null, null, null)) {
            assertEquals(1, xml.getCount());
            xml.moveToFirst();
            assertEquals(LayoutIds2.device_online_settings, xml.getInt(xml.getColumnIndexOrThrow("xmlResId")));
            assertEquals(settingsPage, xml.getString(xml.getColumnIndexOrThrow("intentTargetClass")));
        }

        try (Cursor raw = resolver.query(uri("settings/indexables_raw"), null, null, null, null)) {
            // Two raw rows are expected in a fixed order, scribe first and palm_rejection second;
            // moveToNext relies on that order.
            assertEquals(2, raw.getCount());
            raw.moveToFirst();
            assertEquals("scribe", raw.getString(raw.getColumnIndexOrThrow("key")));
            assertEquals(app.getString(StringResourceIds.scribe_title), raw.getString(raw.getColumnIndexOrThrow("title")));
            String keywords = raw.getString(raw.getColumnIndexOrThrow("keywords"));
            // Keywords come as one semicolon-separated string. Scribe has eight of them, the first
            // being scribe_keyword1, and palm_rejection's eighth is palm_rejection_keyword8.
            assertEquals(8, keywords.split(";").length);
            assertEquals(app.getString(StringResourceIds.scribe_keyword1), keywords.split(";")[0]);
            assertEquals(breadcrumb, raw.getString(raw.getColumnIndexOrThrow("screenTitle")));
            assertEquals(settingsPage, raw.getString(raw.getColumnIndexOrThrow("intentTargetClass")));
            raw.moveToNext();
            assertEquals("palm_rejection", raw.getString(raw.getColumnIndexOrThrow("key")));
            assertEquals(app.getString(StringResourceIds.palm_rejection_keyword8),
                    raw.getString(raw.getColumnIndexOrThrow("keywords")).split(";")[7]);
        }

        // A pen of another name: its gesture keys stay searchable, the screenshot and introduction
        // entries are hidden, and the hidden list is saved for the settings app.
        Settings.Global.putString(resolver, "ipe_pencil_bt_device_name", "Pencil A");
        // Column 0 of each row holds a key followed by ;disable.
        List<String> keys = new ArrayList<>();
        try (Cursor hidden = resolver.query(uri("settings/non_indexables_key"), null, null, null, null)) {
            while (hidden.moveToNext()) {
                keys.add(hidden.getString(0));
            }
        }
        // All four keys are expected in this order. Only the first two appear in the
        // Settings.System value, joined by a comma and without the suffix.
        assertEquals(List.of("screen_shot_extend;disable", "function_introduction;disable",
                "touch_pencil_to_scroll;disable", "scree_off_switch;disable"), keys);
        assertEquals("screen_shot_extend,function_introduction",
                Settings.System.getString(resolver, "com.oplus.ipemanager_nonIndexKey"));
    }

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }
}
