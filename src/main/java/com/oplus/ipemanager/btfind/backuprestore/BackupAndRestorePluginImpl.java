/*
 * Backs up this module's stylus settings into one JSON object and writes them back on restore.
 * backupData reads thirteen values: ten from Settings.Global, one from Settings.Secure and two
 * from preferences through PreferenceUtils. It keys them by the KEY_ strings and passes Gson's
 * JSON text to saveBackupData2File. restoreData takes the stored text from getContentData, parses
 * it into a Map and calls the matching private setter for each key that is present. The backup and
 * restore plugins in this package call init with a root path before calling either entry point.
 */
package com.oplus.ipemanager.btfind.backuprestore;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.window.embedding.b_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.google.gson.Gson;

import companion.BackupPluginCompanion;

import device.DeviceUtils;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;
import plugin.BackupPluginBase;
import prefs.PreferenceUtils;
import settings.SettingsWriter;
import util.StringUtils;

public final class BackupAndRestorePluginImpl extends BackupPluginBase {
    public static final BackupPluginCompanion Companion = new BackupPluginCompanion();
    /**
     * These strings are the JSON field names of the backup. backupData and restoreData write the
     * same literals inline, so editing a constant alone does not change the stored format.
     */
    private static final String KEY_DOUBLE_CLICK = "double_click_pencil";
    private static final String KEY_LONG_CLICK = "long_click_pencil";
    private static final String KEY_LOW_POWER_PROJECT = "low_power_project";
    private static final String KEY_PALM_REJECTION_SWITCH = "palm_rejection_switch";
    private static final String KEY_PENCIL_NOTE_STICKY = "pencil_quick_notes";
    private static final String KEY_PENCIL_NOTE_STICKY_NEW = "pencil_quick_notes_new";
    private static final String KEY_PENCIL_UPDATE_AUTOMATIC = "pencil_update_automatic";
    private static final String KEY_QUICK_SCREEN_SHOT = "quick_screen_shot";
    private static final String KEY_SCREEN_OFF_EXTEND = "scree_off_extend";
    private static final String KEY_SINGLE_CLICK = "single_click_pencil";
    private static final String KEY_SMART_CHARGING = "smart_charging";
    private static final String KEY_SWIPE_FUNCTION = "swipe_function";
    private static final String KEY_WRITE_SOUND = "write_sound";
    private static final String MODULE_NAME = "btfind";
    private static final String TAG = "BackupAndRestorePluginImpl";

    private final boolean getAutoUpdateValue(Context context) {
        return PreferenceUtils.getBoolean(context, "sp_key_unic_silent_upgrade_switch");
    }

    /**
     * Each int getter returns the Settings.Global value, or the given default when the setting is
     * absent. The null check only avoids dereferencing context; in that case a null resolver is
     * passed on.
     */
    private final int getDoubleClickValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_double_click", 1);
    }

    private final int getLongClickValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_long_click_v2", 1);
    }

    private final int getLowPowerProjectValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_low_battery_protection", 1);
    }

    /**
     * Palm rejection lives in Settings.Secure, not Settings.Global, and defaults to 0, while most
     * of the other int getters default to 1.
     */
    private final int getPalmRejection(Context context) {
        return Settings.Secure.getInt(context != null ? context.getContentResolver() : null, "ipe_palm_rejection", 0);
    }

    /**
     * Returns true when the state is 1, and an absent setting also counts as 1. setQuickNotesValue
     * writes 1 or 0, so a round trip keeps the value.
     */
    private final boolean getQuickNotesValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_quick_notes_state", 1) == 1;
    }

    /**
     * Reads the swipe-function setting, not a separate key, and returns true only when it is 0; an
     * absent setting counts as 0. The backup therefore records this key and swipe_function from
     * one setting with different defaults: 0 here, 1 in getSwipeFunction.
     */
    private final boolean getQuickNotesValueNew(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_swipe_function", 0) == 0;
    }

    private final boolean getQuickScreenShotValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_screen_shot_state", 1) == 1;
    }

    private final boolean getScreenOffExtendValue(Context context) {
        return PreferenceUtils.getBoolean(context, "sp_key_unic_screen_off_extend");
    }

    private final int getSingleClickValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_single_click", 1);
    }

    private final int getSmartChargingValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_smart_charging", 1);
    }

    private final int getSwipeFunction(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_swipe_function", 1);
    }

    private final int getWriteSoundValue(Context context) {
        return Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_write_sound", 1);
    }

    private final void setAutoUpdateValue(Context context, boolean enabled) {
        b_2.q("setAutoUpdateValue = ", enabled, TAG);
        PreferenceUtils.putBoolean(context, "sp_key_unic_silent_upgrade_switch", enabled);
        c_2.k("switch_type_firmware_update", enabled);
    }

    private final void setDoubleClickValue(int value) {
        Logger.i(TAG, "setDoubleClickValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_double_click");
    }

    private final void setLongClickValue(int value) {
        Logger.i(TAG, "setLongClickValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_long_click_v2");
    }

    private final void setLowPowerProjectValue(int value) {
        Logger.i(TAG, "setSmartChargingValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_low_battery_protection");
    }

    /**
     * Unlike the other int setters, which go through SettingsWriter without a context, this one
     * writes Settings.Secure directly through the context's resolver.
     */
    private final void setPalmRejectionValue(Context context, int value) {
        StringUtils.logInt("setDoubleClickValue ", value, TAG);
        Settings.Secure.putInt(context != null ? context.getContentResolver() : null, "ipe_palm_rejection", value);
    }

    /**
     * Maps true to 1 and false to 0, mirroring the == 1 test in getQuickNotesValue.
     */
    private final void setQuickNotesValue(boolean enabled) {
        c_2.k("switch_type_quick_notes", enabled);
        int state = enabled ? 1 : 0;
        Logger.i(TAG, "setQuickNotesValue = " + state);
        SettingsWriter.putInt(state, "ipe_quick_notes_state");
    }

    /**
     * Maps true to 0 and false to 2. For example, a stored 1 backs up as false (it is not 0) and
     * comes back here as 2. restoreData then applies swipe_function afterwards, which writes the
     * raw stored value over this one.
     */
    private final void setQuickNotesValueNew(boolean enabled) {
        c_2.k("switch_type_quick_notes", enabled);
        int state = enabled ? 0 : 2;
        Logger.i(TAG, "setQuickNotesValueNew = " + state);
        SettingsWriter.putInt(state, "ipe_pencil_swipe_function");
    }

    private final void setQuickScreenShotValue(boolean enabled) {
        c_2.k("switch_type_double_click_screen_shot", enabled);
        int state = enabled ? 1 : 0;
        Logger.i("PencilOnlineFragment", "setQuickScreenShotValue " + state);
        SettingsWriter.putInt(state, "ipe_screen_shot_state");
    }

    /**
     * Stores the preference first and then applies the state through DeviceUtils, so the saved
     * flag and the live behaviour are set together.
     */
    private final void setScreenOffExtendValue(Context context, boolean enabled) {
        c_2.k("switch_type_lengthen_screen_off_time", enabled);
        PreferenceUtils.putBoolean(context, "sp_key_unic_screen_off_extend", enabled);
        DeviceUtils.setScreenOffExtendEnabled(enabled);
    }

    private final void setSingleClickValue(int value) {
        Logger.i(TAG, "setSingleClickValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_single_click");
    }

    private final void setSmartChargingValue(int value) {
        Logger.i(TAG, "setSmartChargingValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_smart_charging");
    }

    private final void setSwipeFunction(int value) {
        Logger.i(TAG, "setSwipeFunction " + value);
        SettingsWriter.putInt(value, "ipe_pencil_swipe_function");
    }

    private final void setWriteSoundValue(int value) {
        Logger.i(TAG, "setWriteSoundValue " + value);
        SettingsWriter.putInt(value, "ipe_pencil_write_sound");
    }

    @Override
    public void backupData(Context context) {
        int singleClickValue = getSingleClickValue(context);
        boolean quickScreenShotValue = getQuickScreenShotValue(context);
        boolean screenOffExtendValue = getScreenOffExtendValue(context);
        boolean quickNotesValue = getQuickNotesValue(context);
        boolean quickNotesValueNew = getQuickNotesValueNew(context);
        boolean autoUpdateValue = getAutoUpdateValue(context);
        int palmRejection = getPalmRejection(context);
        int doubleClickValue = getDoubleClickValue(context);
        int longClickValue = getLongClickValue(context);
        int writeSoundValue = getWriteSoundValue(context);
        int smartChargingValue = getSmartChargingValue(context);
        int lowPowerProjectValue = getLowPowerProjectValue(context);
        int swipeFunction = getSwipeFunction(context);
        // The map holds only Integer and Boolean values. Gson writes these as JSON numbers and
        // true/false, and restoreData relies on those types when it casts.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        concurrentHashMap.put("palm_rejection_switch", Integer.valueOf(palmRejection));
        concurrentHashMap.put("single_click_pencil", Integer.valueOf(singleClickValue));
        concurrentHashMap.put("quick_screen_shot", Boolean.valueOf(quickScreenShotValue));
        concurrentHashMap.put("scree_off_extend", Boolean.valueOf(screenOffExtendValue));
        concurrentHashMap.put("pencil_quick_notes", Boolean.valueOf(quickNotesValue));
        concurrentHashMap.put("pencil_quick_notes_new", Boolean.valueOf(quickNotesValueNew));
        concurrentHashMap.put("pencil_update_automatic", Boolean.valueOf(autoUpdateValue));
        concurrentHashMap.put("double_click_pencil", Integer.valueOf(doubleClickValue));
        concurrentHashMap.put("long_click_pencil", Integer.valueOf(longClickValue));
        concurrentHashMap.put("write_sound", Integer.valueOf(writeSoundValue));
        concurrentHashMap.put("smart_charging", Integer.valueOf(smartChargingValue));
        concurrentHashMap.put("low_power_project", Integer.valueOf(lowPowerProjectValue));
        concurrentHashMap.put("swipe_function", Integer.valueOf(swipeFunction));
        String json = new Gson().toJson(concurrentHashMap);
        d_2.k(json, "toJson(...)");
        saveBackupData2File(json);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void restoreData(Context context) {
        String contentData = getContentData();
        Logger.d(TAG, "restore data = " + contentData);
        // A null or empty backup logs a warning and returns before any setting is touched.
        if (contentData == null || TextUtils.isEmpty(contentData)) {
            Logger.w(TAG, "restore data is null, return.");
            return;
        }
        // With a raw Map target, Gson turns JSON numbers into Double and keeps booleans as
        // Boolean. That is why each int key below is cast through Double, e.g. 2 becomes 2.0 and
        // then (int) 2. A value of another JSON type throws ClassCastException partway through,
        // and the keys already applied stay written.
        Object fromJson = new Gson().fromJson(contentData, (Type) Map.class);
        d_2.k(fromJson, "fromJson(...)");
        Map map = (Map) fromJson;
        Logger.i(TAG, "restoreData Map : " + map);
        Object obj = map.get("single_click_pencil");
        // A missing key leaves that setting as it is on the device, so partial backups restore
        // only what they contain.
        if (obj != null) {
            setSingleClickValue((int) ((Double) obj).doubleValue());
        }
        Object obj2 = map.get("quick_screen_shot");
        if (obj2 != null) {
            setQuickScreenShotValue(((Boolean) obj2).booleanValue());
        }
        Object obj3 = map.get("scree_off_extend");
        if (obj3 != null) {
            setScreenOffExtendValue(context, ((Boolean) obj3).booleanValue());
        }
        Object obj4 = map.get("pencil_quick_notes");
        if (obj4 != null) {
            setQuickNotesValue(((Boolean) obj4).booleanValue());
        }
        // This and swipe_function both write ipe_pencil_swipe_function. Because swipe_function is
        // applied later, its raw number is what remains when both keys are present.
        Object obj5 = map.get("pencil_quick_notes_new");
        if (obj5 != null) {
            setQuickNotesValueNew(((Boolean) obj5).booleanValue());
        }
        Object obj6 = map.get("pencil_update_automatic");
        if (obj6 != null) {
            setAutoUpdateValue(context, ((Boolean) obj6).booleanValue());
        }
        Object obj7 = map.get("palm_rejection_switch");
        if (obj7 != null) {
            // Palm rejection is the only restored int that needs the context, because its setter
            // writes through the resolver.
            setPalmRejectionValue(context, (int) ((Double) obj7).doubleValue());
        }
        Object obj8 = map.get("double_click_pencil");
        if (obj8 != null) {
            setDoubleClickValue((int) ((Double) obj8).doubleValue());
        }
        Object obj9 = map.get("long_click_pencil");
        if (obj9 != null) {
            setLongClickValue((int) ((Double) obj9).doubleValue());
        }
        Object obj10 = map.get("write_sound");
        if (obj10 != null) {
            setWriteSoundValue((int) ((Double) obj10).doubleValue());
        }
        Object obj11 = map.get("smart_charging");
        if (obj11 != null) {
            setSmartChargingValue((int) ((Double) obj11).doubleValue());
        }
        Object obj12 = map.get("low_power_project");
        if (obj12 != null) {
            setLowPowerProjectValue((int) ((Double) obj12).doubleValue());
        }
        Object obj13 = map.get("swipe_function");
        if (obj13 != null) {
            setSwipeFunction((int) ((Double) obj13).doubleValue());
        }
        // Reaching this log means every present key was applied without a cast failure.
        Logger.i(TAG, "restoreData Complete");
    }
}
