/*
 * Supplies settings-search data as MatrixCursor rows. queryXmlResources returns one row pointing
 * at a layout resource, with its rank, screen title, icon, action, package and target class.
 * queryRawData adds one raw row per keyword group, pairing a title with its semicolon-joined
 * keywords. queryNonIndexableKeys lists keys to hide, each given a ";disable" suffix, and picks
 * part of the set from the device name stored in Settings.Global. It also stores most of those
 * plain keys in Settings.System as one comma-separated string.
 */
package com.oplus.ipemanager.btfind;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.Settings;

import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.ipemanager.btadsorb.LayoutIds2;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.settingslib.provider.OplusSearchIndexableResource;
import com.oplus.settingslib.provider.OplusSearchIndexablesContract;
import com.oplus.settingslib.provider.OplusSearchIndexablesProvider;

import search.NonIndexableKeys;
import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class IPeSearchIndexablesProvider extends OplusSearchIndexablesProvider {
    private static final String PACKAGE_NAME = "com.oplus.ipemanager";
    private static final String TAG = "IPeSearchIndexablesProvider";
    public static final String SPECIAL_VARIABLE_DISABLE = "disable";
    public static final String SPECIAL_VARIABLE_ENABLE = "enable";
    /**
     * One screen title made of two strings, which getArrayScreenTitle joins with ";".
     */
    private static final int[][] INDEXABLE_SCREEN_TITLE = {new int[]{StringResourceIds.ipe_system_setting, StringResourceIds.ipe_pencil}};
    private static final String[] INDEXABLE_TARGET_ACTION = {"com.android.settings.MANUFACTURER_APPLICATION_SETTING"};
    private static final String[] INDEXABLE_TARGET_CLASS = {"com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity"};
    private static final OplusSearchIndexableResource[] INDEXABLE_RES_DATA = {new OplusSearchIndexableResource(1, LayoutIds2.device_online_settings, null, DrawableIds.wirelesssettings_app_ic)};
    /**
     * These are parallel arrays. queryRawData loops over the groups here and reads INDEXABLE_TITLE
     * and INDEXABLE_KEY at the same index, so both must be at least this long.
     */
    private static final int[][] INDEXABLE_KEYWORDS_RES_1400 = {new int[]{StringResourceIds.scribe_keyword1, StringResourceIds.scribe_keyword2, StringResourceIds.scribe_keyword3, StringResourceIds.scribe_keyword4, StringResourceIds.scribe_keyword5, StringResourceIds.scribe_keyword6, StringResourceIds.scribe_keyword7, StringResourceIds.scribe_keyword8}, new int[]{StringResourceIds.palm_rejection_keyword1, StringResourceIds.palm_rejection_keyword2, StringResourceIds.palm_rejection_keyword3, StringResourceIds.palm_rejection_keyword4, StringResourceIds.palm_rejection_keyword5, StringResourceIds.palm_rejection_keyword6, StringResourceIds.palm_rejection_keyword7, StringResourceIds.palm_rejection_keyword8}};
    private static final String[] INDEXABLE_KEY = {"scribe", "palm_rejection"};
    private static final int[] INDEXABLE_TITLE = {StringResourceIds.scribe_title, StringResourceIds.palm_rejection_title};

    // Adds one raw search entry that opens the pencil settings screen.
    private void addPadSettingSearch(MatrixCursor matrixCursor, String title, String keywords, String key) {
        // The indices are positions in INDEXABLES_RAW_COLUMNS and must follow that column order.
        // The row is sized to the full column count, so indices 2 to 4 stay null, and the target
        // class goes into both index 7 and index 11.
        Object[] row = new Object[OplusSearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        row[0] = 2;
        row[1] = title;
        row[7] = INDEXABLE_TARGET_CLASS[0];
        row[8] = Integer.valueOf(INDEXABLE_RES_DATA[0].iconResId);
        row[9] = INDEXABLE_TARGET_ACTION[0];
        row[10] = "com.oplus.ipemanager";
        row[11] = INDEXABLE_TARGET_CLASS[0];
        row[12] = key;
        row[13] = -1;
        row[5] = keywords;
        row[6] = getArrayScreenTitle(getContext(), INDEXABLE_SCREEN_TITLE[0]);
        matrixCursor.addRow(row);
    }

    /**
     * Resolves each resource id and joins the strings with ";" with no trailing separator. For
     * example, {x, y} gives "X;Y", one id gives its string alone, and an empty array gives an
     * empty string.
     */
    private static String getArrayScreenTitle(Context context, int[] resIds) {
        Logger.log(TAG, "getArrayScreenTitle");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resIds.length; i++) {
            sb.append(context.getString(resIds[i]));
            if (i != resIds.length - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Appends ";enable" or ";disable" to the key. For example, ("write_sound", false) gives
     * "write_sound;disable".
     */
    private static String getSpecialKey(String str, boolean enabled) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(";");
        sb.append(enabled ? "enable" : "disable");
        return sb.toString();
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        // arrayList collects the plain keys for the Settings.System record, while the cursor gets
        // the suffixed keys.
        ArrayList arrayList = new ArrayList();
        MatrixCursor matrixCursor = new MatrixCursor(OplusSearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        Iterator it = NonIndexableKeys.KEYS.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            matrixCursor.addRow(new String[]{getSpecialKey(str, false)});
            arrayList.add(str);
        }
        // This returns null when the setting is unset. Objects.equals handles null, so an unset
        // name takes the first branch.
        String string = Settings.Global.getString(getContext().getContentResolver(), "ipe_pencil_bt_device_name");
        // Any name other than the exact literal, including none, hides the screenshot-extend and
        // introduction entries. A match instead hides the double-click, long-press, write-sound
        // and charging entries.
        if (!Objects.equals(string, "OPPO Pen")) {
            matrixCursor.addRow(new String[]{getSpecialKey("screen_shot_extend", false)});
            arrayList.add("screen_shot_extend");
            matrixCursor.addRow(new String[]{getSpecialKey("function_introduction", false)});
            arrayList.add("function_introduction");
        } else {
            matrixCursor.addRow(new String[]{getSpecialKey("double_click_pencil", false)});
            arrayList.add("double_click_pencil");
            matrixCursor.addRow(new String[]{getSpecialKey("key_long_press_pencil", false)});
            arrayList.add("key_long_press_pencil");
            matrixCursor.addRow(new String[]{getSpecialKey("write_sound", false)});
            arrayList.add("write_sound");
            matrixCursor.addRow(new String[]{getSpecialKey("pencil_charging_setting", false)});
            arrayList.add("pencil_charging_setting");
        }
        // These two rows are added to the cursor only, so they are missing from the stored comma
        // list.
        matrixCursor.addRow(new String[]{getSpecialKey("touch_pencil_to_scroll", false)});
        matrixCursor.addRow(new String[]{getSpecialKey("scree_off_switch", false)});
        Logger.log(TAG, "queryNonIndexableKeys deviceName " + string + arrayList.toString());
        // For example, if KEYS held only "k" and the name did not match, the stored value is
        // "k,screen_shot_extend,function_introduction".
        Settings.System.putString(getContext().getContentResolver(), "com.oplus.ipemanager_nonIndexKey", String.join(",", arrayList));
        return matrixCursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor matrixCursor = new MatrixCursor(OplusSearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        // This runs once per keyword group, giving two rows: scribe and palm_rejection.
        for (int i = 0; i < INDEXABLE_KEYWORDS_RES_1400.length; i++) {
            addPadSettingSearch(matrixCursor, getContext().getString(INDEXABLE_TITLE[i]), getArrayScreenTitle(getContext(), INDEXABLE_KEYWORDS_RES_1400[i]), INDEXABLE_KEY[i]);
        }
        return matrixCursor;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        MatrixCursor matrixCursor = new MatrixCursor(OplusSearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        // A single row built from the first and only resource entry. Its indices follow the
        // INDEXABLES_XML_RES_COLUMNS order.
        Object[] row = new Object[OplusSearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
        OplusSearchIndexableResource[] resources = INDEXABLE_RES_DATA;
        row[0] = Integer.valueOf(resources[0].rank);
        row[1] = Integer.valueOf(resources[0].xmlResId);
        row[2] = getArrayScreenTitle(getContext(), INDEXABLE_SCREEN_TITLE[0]);
        row[3] = Integer.valueOf(INDEXABLE_RES_DATA[0].iconResId);
        row[4] = INDEXABLE_TARGET_ACTION[0];
        row[5] = "com.oplus.ipemanager";
        row[6] = INDEXABLE_TARGET_CLASS[0];
        matrixCursor.addRow(row);
        return matrixCursor;
    }
}
