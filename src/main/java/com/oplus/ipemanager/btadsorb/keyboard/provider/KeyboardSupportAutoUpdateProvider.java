/*
 * Answers the "checkKeyboardSupportAutoUpdate" call with a boolean under "support_auto_update"
 * that is the inverse of PencilUtils.isFeatureSupportKeyboard for the provider's context. Other
 * method names get an empty Bundle. The data methods only check that uri isn't null and return 0
 * or null.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import collections.m_2;

import companions.AutoUpdateProviderCompanion;

public final class KeyboardSupportAutoUpdateProvider extends ContentProvider {
    private static final String KEY_SUPPORT_AUTO_UPDATE = "support_auto_update";
    private static final String METHOD_CHECK_KEYBOARD_SUPPORT_AUTO_UPDATE = "checkKeyboardSupportAutoUpdate";
    public static final AutoUpdateProviderCompanion Companion = new AutoUpdateProviderCompanion();

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    public String getType(Uri uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        // The Kotlin intrinsic throws on a null method name before any Bundle is built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(method, "method");
        Bundle result = new Bundle();
        if (kotlin.jvm.internal.Intrinsics.areEqual(METHOD_CHECK_KEYBOARD_SUPPORT_AUTO_UPDATE, method)) {
            Context context = getContext();
            // Defaults to true, which is what callers get when getContext() returns null.
            boolean supportAutoUpdate = true;
            if (context != null) {
                // The result is inverted: when the keyboard feature is reported supported, auto
                // update is reported as not supported.
                supportAutoUpdate = !PencilUtils.isFeatureSupportKeyboard(context);
            }
            result.putBoolean(KEY_SUPPORT_AUTO_UPDATE, supportAutoUpdate);
        }
        return result;
    }
}
