/*
 * A SQLite cursor factory that forwards each newCursor call to one of two static
 * FrameworkSQLiteDatabase helpers. Depending on the tag, the helper receives either a
 * SupportSQLiteQuery or a four-argument cursor-building function along with the framework's cursor
 * arguments.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import app.lambda.types.QuaternaryFunction;

/** Cursor factory that delegates to a query or to a cursor-building function, selected by {@link #a}. */
public final class a implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    /**
     * The instance comes first and the kind second, the reverse of the field order.
     */
    public a(Object instance, int kind) {
        this.a = kind;
        this.b = instance;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        int kind = this.a;
        Object instance = this.b;
        // Kind 0 takes the query path. Every other value takes the function path, so the instance
        // must then be a QuaternaryFunction or the cast fails.
        switch (kind) {
            case 0:
                return FrameworkSQLiteDatabase.a((SupportSQLiteQuery) instance, database, driver, editTable, query);
            default:
                return FrameworkSQLiteDatabase.b((QuaternaryFunction) instance, database, driver, editTable, query);
        }
    }
}
