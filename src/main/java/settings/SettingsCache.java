package settings;

import android.content.Context;
import android.provider.Settings;

import collections.m_2;

/**
 * Cached copy of the log switch setting (Settings.System "log_switch_type"), the setting the
 * app's KeyboardSettingsObserver watches. Mode 2 of that observer reloads it on every change.
 */
public final class SettingsCache {
    public static volatile String value = load();

    private SettingsCache() {
    }

    /** Reads the setting afresh; without the application context there is nothing to read. */
    public static String load() {
        Context context = m_2.a_3;
        if (context == null) {
            return null;
        }
        return Settings.System.getString(context.getContentResolver(), "log_switch_type");
    }
}
