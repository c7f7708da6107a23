/*
 * Answers the "get_keyboard_name" call with the configured keyboard names, joined into one string
 * under "keyboard_name"; other method names and the CRUD stubs return empty or neutral results.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.util.CommonConfig;

import java.util.List;

import ipe.keyboard.IpeLog;

public class KeyboardNameProvider extends ContentProvider {
    private static final String KEY_GET_KEYBOARD_NAME = "get_keyboard_name";
    private static final String KEY_KEYBOARD_NAME = "keyboard_name";
    private static final String TAG = "KeyboardNameProvider";

    public boolean onCreate() {
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        if (KEY_GET_KEYBOARD_NAME.equals(method)) {
            try {
                // A null or empty list gives ""; a list of "A" and "B" gives "A, B".
                List<String> names = CommonConfig.getKeyboardNames();
                String result = "";
                if (names != null && !names.isEmpty()) {
                    result = String.join(", ", names);
                }
                bundle.putString(KEY_KEYBOARD_NAME, result);
            } catch (Exception e) {
                IpeLog.debug(TAG, "Failed to get pencil names");
            }
        }
        return bundle;
    }
}
