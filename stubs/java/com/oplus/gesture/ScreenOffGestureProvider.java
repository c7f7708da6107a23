// Stand-in for another app's provider content://com.oplus.gesture.ScreenOffGestureProvider (the
// screen-off gesture settings of the system), which cannot be had. The start command and the tests
// register it under that authority, as the device has it. It keeps one switch, the column
// default_gesture_note (1 on, 0 off, off until written): query gives one row with it, update
// (a Boolean or a number under that name) writes it and notifies observers of the URI.
package com.oplus.gesture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ScreenOffGestureProvider extends ContentProvider {
    public static final String AUTHORITY = "com.oplus.gesture.ScreenOffGestureProvider";
    public static final String COLUMN_NOTE = "default_gesture_note";
    private static final String PREFS = "screen_off_gesture_provider";

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, 0);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_NOTE});
        cursor.addRow(new Object[] {prefs().getInt(COLUMN_NOTE, 0)});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Boolean on = values == null ? null : values.getAsBoolean(COLUMN_NOTE);
        if (on == null) {
            return 0;
        }
        prefs().edit().putInt(COLUMN_NOTE, on ? 1 : 0).apply();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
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
}
