/*
 * Reads values from the device-wide Settings.Global table behind the SettingsReader interface,
 * with one shared instance in INSTANCE. Each method first rejects null arguments through Kotlin's
 * parameter checks, then hands off to the matching Settings.Global accessor. The numeric getters
 * therefore return the caller's default when the key is absent or its text does not parse.
 * getString instead delegates to m_2.g, passing itself, the default and a GlobalSettingReader
 * built from the resolver and key.
 */
package com.oplus.utrace.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import collections.m_2;

public final class GlobalSettingsReader implements SettingsReader {
    public static final GlobalSettingsReader INSTANCE = new GlobalSettingsReader();

    @Override // com.oplus.utrace.utils.SettingsReader
    public Uri getUriFor(String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Uri uriFor = Settings.Global.getUriFor(name);
        // The platform result is asserted non-null, so a null Uri surfaces as an exception here
        // rather than later in the caller.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uriFor, "getUriFor(name)");
        return uriFor;
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public float getFloat(ContentResolver cr, String name, float defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.Global.getFloat(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public int getInt(ContentResolver cr, String name, int defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.Global.getInt(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public long getLong(ContentResolver cr, String name, long defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.Global.getLong(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public String getString(ContentResolver cr, String name, String def) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // Unlike the numeric getters, the string default is also checked, so m_2.g never receives
        // a null fallback.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(def, "def");
        return m_2.g(this, def, new GlobalSettingReader(cr, name));
    }
}
