/*
 * Reads and writes private app settings. Every accessor first asks prefs for the file, so a null
 * context is handled in one place. Writes go through edit().put...().apply(), so a later read in
 * the same process sees the new value at once while the disk write happens in the background. The
 * bond helpers layer a per-device key, "bond_state_" followed by the MAC, on the boolean
 * accessors.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: the SharedPreferences file "local_config". getInt/putInt take the value
 * before the key, the other methods take the key first. With no context, reads give the default and
 * writes are skipped.
 */
public final class PreferenceUtils {
    public static final String FILE_NAME = "local_config";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    /**
     * An alias of getString with the same argument order and result.
     */
    public static String getPreferenceValue(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // apply returns before the disk write, so a failed write is never reported to the
            // caller.
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }

    /** The per-MAC bond flag: set while a keyboard bond is held or pending, read by isBondPending. */
    public static void setBondState(Context context, String mac, boolean bonded) {
        putBoolean(context, "bond_state_" + mac, bonded);
    }

    /**
     * Until setBondState has run for this MAC, the caller's defaultValue comes back.
     */
    public static boolean isBondPending(Context context, String mac, boolean defaultValue) {
        return getBoolean(context, "bond_state_" + mac, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * A key stored earlier with another type, such as a string, makes SharedPreferences throw
     * ClassCastException rather than return the default.
     */
    public static int getInt(Context context, int defaultValue, String key) {
        SharedPreferences sp = prefs(context);
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public static void putInt(Context context, int value, String key) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
