/*
 * Saves and restores this module's stylus settings as one JSON object for a system backup.
 * backupData gathers each value from Settings.Global, Settings.Secure, a screen-off gesture
 * content provider, PreferenceUtils, PencilUtils and m_2. It collects them in a map under the KEY_
 * names and hands the Gson JSON to saveBackupData2File. restoreData reads the saved text back with
 * getContentData, parses it into a map and writes each key that is present through the matching
 * setter, so both directions must agree on the same key strings and value types.
 */
package com.oplus.ipemanager.btadsorb.backuprestore;

import app.ota.task.DebugLog;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import analytics.pencil.PencilEventTracker;
import backup.AbstractBackupPlugin;

import com.google.gson.Gson;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import collections.m_2;

import plugin.PluginCompanion;

import settings.bridge.GlobalSettingsProxy;

import prefs.PreferenceUtils;

public final class BackupAndRestorePluginImpl extends AbstractBackupPlugin {
    /**
     * Keys of the backup JSON; backupData writes and restoreData reads the same strings, so
     * renaming one makes values saved under the old name be skipped on restore.
     */
    private static final String KEY_DOUBLE_CLICK = "double_click";
    private static final String KEY_FUNCTION_VIBRATION = "function_vibration";
    private static final String KEY_GESTURE = "default_gesture_note";
    private static final String KEY_LONG_CLICK = "long_click";
    private static final String KEY_LONG_CLICK_V2 = "long_click_v2";
    private static final String KEY_PALM_REJECTION_SWITCH = "palm_rejection_switch";
    private static final String KEY_PENCIL_NOTE_STICKY = "pencil_quick_notes";
    private static final String KEY_PENCIL_UPDATE_AUTOMATIC = "pencil_update_automatic";
    private static final String KEY_PENCIL_WRITE_FEEDBACK = "pencil_write_feedback";
    private static final String KEY_SCREEN_OFF_NOTE = "screen_off_note";
    private static final String KEY_SCRIBE_ENABLE = "scribe_enable";
    private static final String KEY_SINGLE_CLICK = "single_click";
    private static final String KEY_SWIPE_FUNCTION = "swipe_function";
    private static final String KEY_WRITE_FEEDBACK_LEVEL = "write_feedback_level";
    private static final String KEY_WRITE_SOUND_EFFECT = "write_sound_effect";
    private static final String MODULE_NAME = "btadsorb";
    /**
     * Queried for the screen-off note state during backup and updated during restore; only the
     * first column of the first row is ever read.
     */
    private static final String SCREEN_OFF_GESTURE_URL = "content://com.oplus.gesture.ScreenOffGestureProvider";
    private static final String TAG = "BackupAndRestorePluginImpl";

    public static final PluginCompanion Companion = new PluginCompanion();

    /**
     * A missing ipe_pencil_double_click reads as -1, that -1 is backed up as is, and restoring it
     * writes -1 back.
     */
    private final int getDoubleClickValue(Context context) {
        int value = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_double_click", -1);
        return value;
    }

    /**
     * Stored as an int; only 1 reads as true, and a missing setting reads as 1, so quick notes
     * count as on when never written.
     */
    private final boolean getQuickNotesValue(Context context) {
        boolean value;
        if (Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_quick_notes_state", 1) == 1) {
            value = true;
        } else {
            value = false;
        }
        return value;
    }

    /**
     * Returns true only when the first column of the first row is 1; a null cursor, an empty
     * cursor, or a SecurityException or IllegalArgumentException from the query all give false.
     * The finally block closes the cursor on every path, including the returns inside the catch
     * blocks. Unlike the Settings getters this dereferences context directly, so the caller must
     * pass a non-null one, as backupData does.
     */
    @SuppressLint("WrongConstant")
    private final boolean getScreenOffNoteValue(Context context) {
        boolean value = false;
        Cursor cursor = null;
        try {
            try {
                Uri uri = Uri.parse(SCREEN_OFF_GESTURE_URL);
                ContentResolver contentResolver = context.getContentResolver();
                cursor = contentResolver != null ? contentResolver.query(uri, null, null, null) : null;
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getInt(0) == 1) {
                        value = true;
                    }
                }
                return value;
            } catch (SecurityException e) {
                IpeLog.logError(TAG, "getScreenOffNoteValue error " + e);
                return false;
            } catch (IllegalArgumentException e2) {
                IpeLog.logError(TAG, "getScreenOffNoteValue error " + e2);
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A missing ipe_pencil_single_click reads as 4, so a device that never changed it backs up 4
     * under single_click.
     */
    private final int getSingleClickValue(Context context) {
        int value = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_single_click", 4);
        return value;
    }

    /**
     * Used only by restoreData, with the value backupData took from m_2.y0; it calls m_2.s1 with
     * that value before m_2.t1 with false, then reports the new value.
     */
    private final void setAutoUpdateValue(Context context, boolean value) {
        IpeLog.logDebug(TAG, "setAutoUpdateValue = " + value);
        m_2.s1(context, value);
        m_2.t1(context, false);
        PencilEventTracker.reportAutoUpdateSwitch("2", value);
    }

    /**
     * Writes through GlobalSettingsProxy instead of a resolver, so it needs no context;
     * restoreData calls it and the other proxy setters even when context is null.
     */
    private final void setDoubleClickValue(int value) {
        IpeLog.logDebug(TAG, "setDoubleClickValue " + value);
        GlobalSettingsProxy.putInt(value, "ipe_pencil_double_click");
    }

    /**
     * Palm rejection lives in Settings.Secure rather than Settings.Global; a null context passes a
     * null resolver, and restoreData calls this before its context check.
     */
    private final void setPalmRejectionValue(Context context, int value) {
        DebugLog.logWithValue("setPalmRejectionValue ", value, TAG);
        Settings.Secure.putInt(context != null ? context.getContentResolver() : null, "ipe_palm_rejection", value);
    }

    /**
     * Reports the switch event before writing, and stores true as 1 and false as 0, the encoding
     * getQuickNotesValue reads back.
     */
    private final void setQuickNotesValue(boolean value) {
        PencilEventTracker.reportFunctionSwitch("switch_type_quick_notes", value);
        IpeLog.logDebug(TAG, "setQuickNotesValue = " + (value ? 1 : 0));
        GlobalSettingsProxy.putInt(value ? 1 : 0, "ipe_quick_notes_state");
    }

    /**
     * Writes the Boolean into the default_gesture_note column of the gesture provider, then calls
     * notifyChange with no observer and flags 0 so registered observers learn of the change. A
     * SecurityException or IllegalArgumentException is logged and swallowed, so restore goes on
     * with the remaining keys.
     */
    @SuppressLint("WrongConstant")
    private final void setScreenOffNoteValue(Context context, boolean value) {
        DebugLog.logValue("setScreenOffNoteValue ", value, TAG);
        try {
            Uri uri = Uri.parse(SCREEN_OFF_GESTURE_URL);
            ContentValues values = new ContentValues();
            values.put(KEY_GESTURE, Boolean.valueOf(value));
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.update(uri, values, null, null);
            }
            ContentResolver contentResolver2 = context.getContentResolver();
            if (contentResolver2 != null) {
                contentResolver2.notifyChange(uri, null, 0);
            }
        } catch (SecurityException e) {
            IpeLog.logError(TAG, "setScreenOffNoteValue error " + e);
        } catch (IllegalArgumentException e2) {
            IpeLog.logError(TAG, "setScreenOffNoteValue error " + e2);
        }
    }

    private final void setSingleClickValue(int value) {
        IpeLog.logDebug(TAG, "setSingleClickValue " + value);
        GlobalSettingsProxy.putInt(value, "ipe_pencil_single_click");
    }

    /**
     * The two long-click settings have different defaults: a missing ipe_pencil_long_click_v2
     * reads as 1 here, while a missing ipe_pencil_long_click reads as 0 below, and each is backed
     * up under its own key.
     */
    private final int getLongClickV2Value(Context context) {
        int value = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_long_click_v2", 1);
        return value;
    }

    private final int getLongClickValue(Context context) {
        int value = Settings.Global.getInt(context != null ? context.getContentResolver() : null, "ipe_pencil_long_click", 0);
        return value;
    }

    private final void setLongClickV2Value(int value) {
        IpeLog.logDebug(TAG, "setLongClickV2Value " + value);
        GlobalSettingsProxy.putInt(value, "ipe_pencil_long_click_v2");
    }

    private final void setLongClickValue(int value) {
        IpeLog.logDebug(TAG, "setLongClickValue " + value);
        GlobalSettingsProxy.putInt(value, "ipe_pencil_long_click");
    }

    /**
     * Does nothing when context is null, so no file is written. Otherwise every key is filled,
     * with each getter's default used for settings never written, and Gson turns ints into JSON
     * numbers and booleans into JSON true or false.
     */
    @Override
    public void backupData(Context context) {
        try {
            if (context != null) {
                int singleClickValue = getSingleClickValue(context);
                int doubleClickValue = getDoubleClickValue(context);
                boolean quickNotesValue = getQuickNotesValue(context);
                boolean y0 = m_2.y0(context);
                ConcurrentHashMap map  = new ConcurrentHashMap<>();
                ContentResolver contentResolver = context.getContentResolver();
                // Read once here and stored later under KEY_PALM_REJECTION_SWITCH; a missing value
                // backs up as 0.
                int i = Settings.Secure.getInt(contentResolver, "ipe_palm_rejection", 0);
                map.put(KEY_SINGLE_CLICK, Integer.valueOf(singleClickValue));
                map.put(KEY_DOUBLE_CLICK, Integer.valueOf(doubleClickValue));
                map.put(KEY_PENCIL_NOTE_STICKY, Boolean.valueOf(quickNotesValue));
                map.put(KEY_PENCIL_UPDATE_AUTOMATIC, Boolean.valueOf(y0));
                // Reading the field makes sure PencilUtils is initialized.
                boolean flag = PencilUtils.enabledFlag;
                // A missing ipe_pencil_swipe_function backs up as 1.
                map.put(KEY_SWIPE_FUNCTION, Integer.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_swipe_function", 1)));
                map.put(KEY_SCRIBE_ENABLE, Boolean.valueOf(PencilUtils.isStylusHandwritingEnabled(context)));
                map.put(KEY_PALM_REJECTION_SWITCH, Integer.valueOf(i));
                map.put(KEY_LONG_CLICK, Integer.valueOf(getLongClickValue(context)));
                map.put(KEY_LONG_CLICK_V2, Integer.valueOf(getLongClickV2Value(context)));
                // Never written reads as 1 (on), the default the app seeds and the settings page shows.
                map.put(KEY_FUNCTION_VIBRATION, Boolean.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_function_feedback_state", 1) == 1));
                // Both write feedback entries come from PreferenceUtils rather than Settings, and
                // restoreData writes them back the same way.
                map.put(KEY_PENCIL_WRITE_FEEDBACK, Boolean.valueOf(PreferenceUtils.getBoolean(context, "sp_key_unic_written_feedback_state", false)));
                map.put(KEY_WRITE_FEEDBACK_LEVEL, Integer.valueOf(PreferenceUtils.getInt(context, 4, "sp_key_unic_written_feedback_level")));
                // Goes through the provider query, so a failure there becomes false in the backup
                // instead of an exception.
                map.put(KEY_SCREEN_OFF_NOTE, Boolean.valueOf(getScreenOffNoteValue(context)));
                // Only 1 counts as on, so a missing ipe_pencil_write_sound backs up as true.
                map.put(KEY_WRITE_SOUND_EFFECT, Boolean.valueOf(Settings.Global.getInt(context.getContentResolver(), "ipe_pencil_write_sound", 1) == 1));
                String json = new Gson().toJson(map);
                // Throws NullPointerException if Gson returned null; otherwise the JSON text is
                // passed to saveBackupData2File.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                saveBackupData2File(json);
            }
        } catch (Throwable throwable) {
            // Settings.Global.getInt without a default declares a checked exception; pass it on unchecked.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void restoreData(Context context) {
        // getContentData returns the text that backupData saved; null or empty text ends the
        // restore with nothing written.
        String contentData = getContentData();
        IpeLog.logInfo(TAG, "restore data = " + contentData);
        if (contentData == null || TextUtils.isEmpty(contentData)) {
            IpeLog.logWarn(TAG, "restore data is null, return.");
            return;
        }
        // Parsing into a raw Map lets Gson choose value types: JSON numbers come back as Double
        // and true or false as Boolean, which is why every int key below is cast to Double and
        // narrowed. For example, single_click saved as 4 returns as 4.0 and is written as 4. Text
        // that is not valid JSON makes Gson throw here before anything is applied, and the JSON
        // text null fails the null check on the next line.
        Object fromJson = new Gson().fromJson(contentData, (Type) Map.class);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
        Map<String, Object> map = (Map<String, Object>) fromJson;
        IpeLog.logDebug(TAG, "restoreData Map : " + map);
        // Each key is applied only when present, so a backup without a key leaves that setting as
        // it is. A value of another type fails its cast with ClassCastException, and no key after
        // it is applied.
        Object obj = map.get(KEY_SINGLE_CLICK);
        if (obj != null) {
            setSingleClickValue((int) ((Double) obj).doubleValue());
        }
        Object obj2 = map.get(KEY_DOUBLE_CLICK);
        if (obj2 != null) {
            setDoubleClickValue((int) ((Double) obj2).doubleValue());
        }
        Object obj3 = map.get(KEY_PENCIL_NOTE_STICKY);
        if (obj3 != null) {
            setQuickNotesValue(((Boolean) obj3).booleanValue());
        }
        Object obj4 = map.get(KEY_SWIPE_FUNCTION);
        if (obj4 != null) {
            int swipeFunction = (int) ((Double) obj4).doubleValue();
            boolean flag = PencilUtils.enabledFlag;
            GlobalSettingsProxy.putInt(swipeFunction, "ipe_pencil_swipe_function");
        }
        Object obj5 = map.get(KEY_LONG_CLICK);
        if (obj5 != null) {
            setLongClickValue((int) ((Double) obj5).doubleValue());
        }
        Object obj6 = map.get(KEY_LONG_CLICK_V2);
        if (obj6 != null) {
            setLongClickV2Value((int) ((Double) obj6).doubleValue());
        }
        // Applied before the context check below, so it runs with whatever context was passed,
        // null included.
        Object obj7 = map.get(KEY_PALM_REJECTION_SWITCH);
        if (obj7 != null) {
            setPalmRejectionValue(context, (int) ((Double) obj7).doubleValue());
        }
        // The keys below are applied only with a context; with a null one they are all skipped,
        // while the keys above are already written.
        if (context != null) {
            Object obj8 = map.get(KEY_SCREEN_OFF_NOTE);
            if (obj8 != null) {
                setScreenOffNoteValue(context, ((Boolean) obj8).booleanValue());
            }
            Object obj9 = map.get(KEY_WRITE_SOUND_EFFECT);
            if (obj9 != null) {
                // Booleans go back as 1 and 0, matching the == 1 test backupData used to read this
                // setting.
                Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_write_sound", ((Boolean) obj9).booleanValue() ? 1 : 0);
            }
            Object obj10 = map.get(KEY_SCRIBE_ENABLE);
            if (obj10 != null) {
                PencilUtils.setStylusHandwritingState(((Boolean) obj10).booleanValue());
            }
            Object obj11 = map.get(KEY_PENCIL_UPDATE_AUTOMATIC);
            if (obj11 != null) {
                // Goes through setAutoUpdateValue, which also calls m_2.t1 and reports the change.
                setAutoUpdateValue(context, ((Boolean) obj11).booleanValue());
            }
            Object obj12 = map.get(KEY_FUNCTION_VIBRATION);
            if (obj12 != null) {
                int functionVibration = ((Boolean) obj12).booleanValue() ? 1 : 0;
                boolean flag = PencilUtils.enabledFlag;
                GlobalSettingsProxy.putInt(functionVibration, "ipe_function_feedback_state");
            }
            Object obj13 = map.get(KEY_PENCIL_WRITE_FEEDBACK);
            if (obj13 != null) {
                boolean writeFeedback = ((Boolean) obj13).booleanValue();
                boolean flag = PencilUtils.enabledFlag;
                PreferenceUtils.putBoolean(context, "sp_key_unic_written_feedback_state", writeFeedback);
            }
            Object obj14 = map.get(KEY_WRITE_FEEDBACK_LEVEL);
            if (obj14 != null) {
                int feedbackLevel = (int) ((Double) obj14).doubleValue();
                boolean flag = PencilUtils.enabledFlag;
                PreferenceUtils.putInt(context, feedbackLevel, "sp_key_unic_written_feedback_level");
            }
        }
        IpeLog.logDebug(TAG, "restoreData Complete");
    }

    /**
     * Rethrows any Throwable unchanged without declaring it: the cast to T is erased, so no check
     * happens at run time. The RuntimeException return type lets backupData write throw
     * sneakyThrow(...) so the compiler sees that branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
