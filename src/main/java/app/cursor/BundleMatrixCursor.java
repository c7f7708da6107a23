/*
 * Cursor with a fixed single-column name set and a static slot for a shared instance, able to
 * carry a Bundle that is handed back through getExtras.
 */
package app.cursor;

import android.database.MatrixCursor;
import android.os.Bundle;

public final class BundleMatrixCursor extends MatrixCursor {
    public static final String[] columnNames;
    public static volatile BundleMatrixCursor instance = null;
    public Bundle extras;

    static {
        String[] strArr = {"col"};
        columnNames = strArr;
    }

    public BundleMatrixCursor(String[] columnNames) {
        super(columnNames);
    }

    @Override // android.database.AbstractCursor, android.database.Cursor
    public final Bundle getExtras() {
        return this.extras;
    }
}
