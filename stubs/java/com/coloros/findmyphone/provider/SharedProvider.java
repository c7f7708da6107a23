// Stand-in for the Find app's provider content://com.coloros.findmyphone.provider.SharedProvider
// (another app, which cannot be had). The start command and the tests register it under that
// authority, as the device has it. It answers the two calls the app makes from its own state, kept in
// its shared preferences: "getFindCapability" (code 200 and isSupport 1 while the Find app
// supports joining devices of the asked deviceType, which it does unless "supported_types" says
// otherwise) and "removeDeviceFromFind" (removes bluetoothMacAddress from the set of devices in
// Find: code 200 when it was there, -526050004 when it was not).
package com.coloros.findmyphone.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class SharedProvider extends ContentProvider {
    public static final String AUTHORITY = "com.coloros.findmyphone.provider.SharedProvider";
    public static final String PREFS = "find_shared_provider";
    /** Device types the Find app can join; a set of decimal strings. Unset: every type. */
    public static final String KEY_SUPPORTED_TYPES = "supported_types";
    /** Bluetooth addresses of the devices that are in Find. */
    public static final String KEY_DEVICES = "devices";
    public static final int CODE_OK = 200;
    public static final int CODE_NOT_FOUND = -526050004;

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, 0);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        int deviceType = extras != null ? extras.getInt("deviceType", -1) : -1;
        if ("getFindCapability".equals(method)) {
            Set<String> types = prefs().getStringSet(KEY_SUPPORTED_TYPES, null);
            boolean supported = types == null || types.contains(String.valueOf(deviceType));
            reply.putInt("code", CODE_OK);
            reply.putInt("isSupport", supported ? 1 : 0);
            return reply;
        }
        if ("removeDeviceFromFind".equals(method)) {
            String mac = extras != null ? extras.getString("bluetoothMacAddress") : null;
            Set<String> devices = new HashSet<>(prefs().getStringSet(KEY_DEVICES, new HashSet<>()));
            boolean removed = mac != null && devices.remove(mac);
            if (removed) {
                prefs().edit().putStringSet(KEY_DEVICES, devices).apply();
            }
            reply.putInt("code", removed ? CODE_OK : CODE_NOT_FOUND);
            return reply;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
