// The app's side of the My Devices SDK: the provider the My Devices host reads the app's device
// cards from. Cards are kept in DeviceInfoDbOpenHelper's table, the MAC as its SHA-256 and the
// card JSON encrypted with the card's id; reads hand back the decrypted rows.
package com.oplus.mydevices.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.oplus.mydevices.sdk.utils.Cryptor
import com.oplus.mydevices.sdk.utils.ShaUtils
import com.oplus.mydevices.sdk.utils.decryptedCursor
import com.oplus.mydevices.sdk.utils.decryptedCursorWithMacSelection

/**
 * Serves device cards from one table to the content resolver, storing them encrypted. DeviceSdk is
 * initialised here when needed because Cryptor reads its master key through
 * DeviceSdk.mApplicationContext and cannot encrypt or decrypt without it.
 */
open class DeviceAppProvider : ContentProvider() {
    private var dbHelper: DeviceInfoDbOpenHelper? = null

    /**
     * Returns false only when no context is attached yet. It initialises DeviceSdk only if nothing
     * set the application context earlier, so a context set by the app is kept.
     */
    override fun onCreate(): Boolean {
        val ctx = context ?: return false
        if (DeviceSdk.mApplicationContext == null) {
            DeviceSdk.init(ctx)
        }
        dbHelper = DeviceInfoDbOpenHelper(ctx)
        return true
    }

    private fun table(uri: Uri): String? =
        uri.lastPathSegment?.takeIf { it == DeviceInfoDbOpenHelper.DEVICE_INFO_TABLE_NAME }

    /**
     * Selections the SDK sends: none (all cards), "device_id=?" or "device_mac=?" (matched on the
     * decrypted MAC).
     */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        val table = table(uri) ?: return null
        val db = dbHelper?.getReadableDatabaseSafely() ?: return null
        val ctx = context ?: return null
        // The stored MAC column holds a SHA-256 hex digest, so the argument is hashed the same way
        // before matching. Any selection other than the two recognised ones falls through to all
        // rows, ordered by _id.
        return if (selection == "device_mac=?" && !selectionArgs.isNullOrEmpty()) {
            db.query(table, null, "device_mac=?", arrayOf(ShaUtils.sha256(selectionArgs[0])), null, null, null)
                .decryptedCursorWithMacSelection(ctx, selectionArgs[0])
        } else if (selection == "device_id=?" && !selectionArgs.isNullOrEmpty()) {
            db.query(table, null, "device_id=?", arrayOf(selectionArgs[0]), null, null, null).decryptedCursor(ctx)
        } else {
            db.query(table, null, null, null, null, null, "_id").decryptedCursor(ctx)
        }
    }

    /**
     * Builds the row written to the table. device_id stays plain because update, delete and the id
     * query select on it, and it is also the key the card JSON is encrypted with, so a row can
     * only be read back under the same id. A null MAC hashes to "", and a failed encryption stores
     * "".
     */
    private fun encrypted(values: ContentValues): ContentValues {
        val deviceId = values.getAsString("device_id")
        val stored = ContentValues()
        stored.put("device_id", deviceId)
        stored.put("device_mac", ShaUtils.sha256(values.getAsString("device_mac")))
        stored.put("device_data", Cryptor.encrypt(values.getAsString("device_data"), deviceId).text())
        stored.put("authority", values.getAsString("authority"))
        return stored
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val table = table(uri) ?: return null
        // A card without a device id is refused before anything is written.
        if (values == null || values.getAsString("device_id").isNullOrEmpty()) {
            return null
        }
        val db = dbHelper?.getWritableDatabaseSafely() ?: return null
        val row = db.insertWithOnConflict(table, null, encrypted(values), SQLiteDatabase.CONFLICT_REPLACE)
        return if (row < 0) null else Uri.withAppendedPath(uri, row.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri) ?: return 0
        if (values == null || values.getAsString("device_id").isNullOrEmpty()) {
            return 0
        }
        val db = dbHelper?.getWritableDatabaseSafely() ?: return 0
        // The row is matched by the device_id inside values; the selection and arguments passed in
        // are not used. The count of changed rows is returned.
        return db.update(table, encrypted(values), "device_id=?", arrayOf(values.getAsString("device_id")))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val table = table(uri) ?: return 0
        val db = dbHelper?.getWritableDatabaseSafely() ?: return 0
        // Only "device_id=?" with an argument deletes a single card. Any other selection,
        // including null, deletes every row of the table.
        return if (selection == "device_id=?" && !selectionArgs.isNullOrEmpty()) {
            db.delete(table, "device_id=?", arrayOf(selectionArgs[0]))
        } else {
            db.delete(table, null, null)
        }
    }

    /**
     * The same directory MIME type is returned for every URI, including ones that table() rejects.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/device_info"
}
