/*
 * Serves a content provider whose only working entry point is call(); the query, insert, update,
 * delete and getType methods only check their Uri and return 0 or null without touching data.
 * call() logs the request and passes the extras through BundleExtrasMapper. It builds a fresh
 * SpeechApiImpl around the provider's context and maps the method string either to a switch action
 * code or to opening the pen settings page. The SpeechApiImpl's resultBundle, reset before
 * dispatch, is what the caller receives. When getContext() is null, no handler runs and null is
 * returned.
 */
package com.oplus.ipemanager.btfind.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import function.BundleMapper;

import logging.Logger;

import speech.BundleExtrasMapper;
import speech.SpeechActiveProviderCompanion;
import speech.api.SpeechApiImpl;

public final class SpeechActiveProvider extends ContentProvider {
    private static final String TAG = "SpeechActiveProvider";
    public static final SpeechActiveProviderCompanion Companion = new SpeechActiveProviderCompanion();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Intrinsics.checkNotNullParameter throws when uri is null, so even this no-op method
        // rejects a null Uri.
        Intrinsics.checkNotNullParameter(uri, "p0");
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "p0");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "p0");
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "p0");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "p0");
        return 0;
    }

    @Override
    public Bundle call(String authority, String method, String arg, Bundle extras) {
        Bundle bundle;
        // A null authority or method is rejected here, before the string switch below.
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intrinsics.checkNotNullParameter(method, "method");
        Logger.d(TAG, "call, authority:" + authority + ", method:" + method + ", arg:" + arg + ", extras:" + extras);
        // The mapper is held through the generic BundleMapper type, so invoke returns an Object
        // and needs the cast to Bundle.
        BundleMapper bundleMapper = BundleExtrasMapper.INSTANCE;
        Context context = getContext();
        if (context != null) {
            SpeechApiImpl speechApi = new SpeechApiImpl(context);
            // A null extras is replaced by an empty Bundle so the mapper always receives a value.
            Bundle mappedExtras = (Bundle) bundleMapper.invoke(extras == null ? new Bundle() : extras);
            Intrinsics.checkNotNullParameter(mappedExtras, "extras");
            Logger.d("SpeechApiImpl", "call method: " + method + ", args: " + arg + ", extras: " + mappedExtras);
            // The result is reset before dispatch so each call starts empty; for an unknown method
            // the default branch runs no handler and this empty Bundle is what gets returned.
            speechApi.resultBundle = new Bundle();
            // The open/close pairs map to pairs of action codes: screen-off shorthand 1/2,
            // handwritten note 3/4, write feedback 7/8. The pen settings page is the only method
            // routed to a different SpeechApiImpl call.
            switch (method) {
                case "api_close_screen_off_shorthand_switch":
                    Logger.d("SpeechApiImpl", "closeScreenOffShorthand");
                    speechApi.handleSwitchAction(2);
                    break;
                case "api_close_write_feedback_switch":
                    Logger.d("SpeechApiImpl", "closeWriteFeedback");
                    speechApi.handleSwitchAction(8);
                    break;
                case "api_open_handwritten_note_switch":
                    Logger.d("SpeechApiImpl", "openIpeScribe");
                    speechApi.handleSwitchAction(3);
                    break;
                case "api_open_handwritten_pen_settings_page":
                    speechApi.openPencilSettingPage(true);
                    break;
                case "api_open_screen_off_shorthand_switch":
                    Logger.d("SpeechApiImpl", "openScreenOffShorthand");
                    speechApi.handleSwitchAction(1);
                    break;
                case "api_open_write_feedback_switch":
                    Logger.d("SpeechApiImpl", "openWriteFeedback");
                    speechApi.handleSwitchAction(7);
                    break;
                case "api_close_handwritten_note_switch":
                    Logger.d("SpeechApiImpl", "closeIpeScribe");
                    speechApi.handleSwitchAction(4);
                    break;
                default:
                    break;
            }
            bundle = speechApi.resultBundle;
            if (bundle == null) {
                Logger.e(TAG, "context is null");
                bundle = null;
            }
        } else {
            Logger.e(TAG, "context is null");
            bundle = null;
        }
        // Only the apiproxy_biz_tts entry of the reply is logged, not the whole Bundle.
        Logger.d(TAG, "call, bundle: " + (bundle != null ? bundle.getString("apiproxy_biz_tts") : null));
        return bundle;
    }
}
