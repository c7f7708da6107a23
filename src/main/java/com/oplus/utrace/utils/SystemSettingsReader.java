/*
 * Reads values from the per-user Settings.System table behind the SettingsReader interface, with
 * one shared INSTANCE. Arguments are null-checked through Kotlin intrinsics first, so a null
 * resolver or key throws before any lookup. Numeric reads go directly to Settings.System, so an
 * absent or unparseable entry yields the caller's default. String reads are routed through m_2.g
 * together with this reader, the default and a SystemSettingReader built from the resolver and
 * key.
 */
package com.oplus.utrace.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

import collections.m_2;

public final class SystemSettingsReader implements SettingsReader {
    public static final SystemSettingsReader INSTANCE = new SystemSettingsReader();

    @Override // com.oplus.utrace.utils.SettingsReader
    public Uri getUriFor(String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Uri uriFor = Settings.System.getUriFor(name);
        // The Uri from Settings.System is asserted non-null so callers can rely on receiving one
        // or an exception.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uriFor, "getUriFor(name)");
        return uriFor;
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public float getFloat(ContentResolver cr, String name, float defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.System.getFloat(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public int getInt(ContentResolver cr, String name, int defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.System.getInt(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public long getLong(ContentResolver cr, String name, long defaultValue) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        return Settings.System.getLong(cr, name, defaultValue);
    }

    @Override // com.oplus.utrace.utils.SettingsReader
    public String getString(ContentResolver cr, String name, String def) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cr, "cr");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // The string default is null-checked too, unlike the numeric defaults, which are
        // primitives.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(def, "def");
        return m_2.g(this, def, new SystemSettingReader(cr, name));
    }
}
