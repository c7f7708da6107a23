/*
 * Answers the "getVisibilityAttr" call with an int under "com.oplus.settings.item_visible" that is
 * 1 only when neither the KeyboardManager's current device nor any other device counts as a
 * keyboard.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;

import ipe.keyboard.IpeLog;

public class KeyboardVisibilityProvider extends ContentProvider {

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
        Bundle result = new Bundle();
        if ("getVisibilityAttr".equals(method)) {
            KeyboardManager mKeyboardManager = KeyboardManager.holder.getInstance();
            Context context = getContext();
            // The first check is tied to KeyboardManager's deviceId, and the second looks for any
            // keyboard device through the context.
            boolean isKeyboardDevice = KeyboardUtils.isKeyboardDevice2(context, mKeyboardManager.deviceId);
            boolean haveKeyboardDevice = KeyboardUtils.haveKeyboardDevice2(context);
            IpeLog.debug("KeyboardManager", "isKeyboardUpdateEntranceVisible()  isKeyboardDevice=" + isKeyboardDevice + "  haveKeyboardDevice=" + haveKeyboardDevice);
            // For example, false and false gives 1; if either check is true, the result is 0.
            result.putInt("com.oplus.settings.item_visible", !isKeyboardDevice && !haveKeyboardDevice ? 1 : 0);
        }
        return result;
    }
}
