/*
 * Contract for reading a named setting from one settings table. Each getter takes a resolver, key
 * and fallback; getUriFor gives the key's Uri.
 */
package com.oplus.utrace.utils;

import android.content.ContentResolver;
import android.net.Uri;

public interface SettingsReader {
    float getFloat(ContentResolver contentResolver, String str, float f);

    int getInt(ContentResolver contentResolver, String str, int i);

    long getLong(ContentResolver contentResolver, String str, long j);

    String getString(ContentResolver contentResolver, String str, String str2);

    Uri getUriFor(String str);
}
