package com.oplus.utrace.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import kotlin.collections.m_2;

/**
 * Reads the per-user Settings.Secure table for the calling user. It holds no state, so the single
 * INSTANCE is shared.
 */
public final class SecureSettingsReader implements SettingsReader {
    public static final SecureSettingsReader INSTANCE = new SecureSettingsReader();

    @Override // com.oplus.utrace.utils.SettingsReader
    public Uri getUriFor(String name) {
        m_2.x(name, "name");
        // A ContentObserver registers on this Uri to be told when the key changes.
        Uri uriFor = Settings.Secure.getUriFor(name);
        m_2.w(uriFor, "getUriFor(name)");
        return uriFor;
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public float getFloat(ContentResolver cr, String name, float defaultValue) {
        m_2.x(cr, "cr");
        m_2.x(name, "name");
        return Settings.Secure.getFloat(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public int getInt(ContentResolver cr, String name, int defaultValue) {
        m_2.x(cr, "cr");
        m_2.x(name, "name");
        // Returns defaultValue when the key is missing or not an integer, so a stored "1.5" also
        // falls back.
        return Settings.Secure.getInt(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public long getLong(ContentResolver cr, String name, long defaultValue) {
        m_2.x(cr, "cr");
        m_2.x(name, "name");
        return Settings.Secure.getLong(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public String getString(ContentResolver cr, String name, String def) {
        m_2.x(cr, "cr");
        m_2.x(name, "name");
        m_2.x(def, "def");
        return m_2.g(this, def, new SecureSettingReader(cr, name));
    }
}
