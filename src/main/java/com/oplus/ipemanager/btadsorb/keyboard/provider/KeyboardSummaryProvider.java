/*
 * Answers the "getDynamicSummary" call with the keyboard firmware version string under
 * "com.android.settings.summary". When KeyboardManager.readVersionEnabled is false, nothing is
 * read and the value stays null. A bonded Bluetooth keyboard's version comes from
 * KeyboardUtils.getKeyboardVersion, and without one the version comes from
 * KeyboardNodeHelper.getNodeVersion.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import collections.m_2;

import ipe.keyboard.IpeLog;

public class KeyboardSummaryProvider extends ContentProvider {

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
        if ("getDynamicSummary".equals(method)) {
            KeyboardManager.holder.getInstance();
            IpeLog.info("KeyboardManager", "getSummary()");
            // Stays null when reading is disabled; putString still stores the key, with a null
            // value.
            String version = null;
            if (!KeyboardManager.readVersionEnabled) {
                IpeLog.warn("KeyboardManager", "disable read version");
            } else {
                BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
                if (bondedKeyboard != null) {
                    version = KeyboardUtils.getKeyboardVersion(m_2.a_3);
                    String name = bondedKeyboard.getName();
                    // The name check feeds only the log line and does not change which version is
                    // returned.
                    boolean pencilUtilsInitialized = PencilUtils.INSTANCE != null;
                    IpeLog.info("KeyboardManager", "ble keyboard version:" + version + " (swanGoose=" + kotlin.jvm.internal.Intrinsics.areEqual(name, "Hi-HB436") + ")");
                } else {
                    IpeLog.info("KeyboardManager", "absorb keyboard");
                    version = KeyboardNodeHelper.getNodeVersion();
                }
            }
            // Other method names skip this, so the key is absent rather than null.
            bundle.putString("com.android.settings.summary", version);
        }
        return bundle;
    }
}
