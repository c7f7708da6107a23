/*
 * Opens and migrates a local SQLite database that keeps one row per device id, with MAC, authority
 * and a device JSON column. A fresh install gets the version 5 table straight from onCreate. An
 * existing database is upgraded by onUpgrade one version at a time. Steps 3→4 and 4→5 first read
 * every row into a list and close the cursor, then write the rows back with replace-on-conflict,
 * which works because device_id is unique. The two accessors return null instead of throwing, so
 * callers must check for null.
 */
package com.oplus.mydevices.sdk

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.Cryptor
import com.oplus.mydevices.sdk.utils.getColumnString
import com.oplus.mydevices.sdk.utils.LogUtils
import com.oplus.mydevices.sdk.utils.ShaUtils
import com.oplus.mydevices.sdk.utils.toEncryptedContainer

class DeviceInfoDbOpenHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION_5) {
    /**
     * Opening may run onCreate or onUpgrade; any exception from that is logged and turned into
     * null.
     */
    fun getReadableDatabaseSafely(): SQLiteDatabase? {
        return try {
            readableDatabase
        } catch (e: Exception) {
            LogUtils.e("open readable db error: ${e.message}")
            null
        }
    }

    fun getWritableDatabaseSafely(): SQLiteDatabase? {
        return try {
            writableDatabase
        } catch (e: Exception) {
            LogUtils.e("open writable db error: ${e.message}")
            null
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        LogUtils.i(TAG, "onCreate")
        db.execSQL(CREATE_TABLE_DEVICE_INFO)
        LogUtils.i(TAG, "onCreate end")
    }

    /**
     * Each pass runs the step that moves the schema from `version` to `version + 1`. For example,
     * oldVersion 3 and newVersion 5 run from3To4 and then from4To5.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        LogUtils.i(TAG, "onUpgrade, oldVersion:${oldVersion}; newVersion:$newVersion")
        var version = oldVersion;
        while (version < newVersion) {
            try {
                if (version == DB_VERSION_1) {
                    db.from1To2()
                } else if (version == DB_VERSION_2) {
                    db.from2To3()
                } else if (version == DB_VERSION_3) {
                    db.from3To4()
                } else if (version == DB_VERSION_4) {
                    db.from4To5()
                } else {
                    LogUtils.w(TAG, "Invalid version upgrade")
                }
            } catch (error: Exception) {
                LogUtils.e(TAG, "error:${error.message}")
                // A failing step stops the loop, so no later step runs during this upgrade.
                break
            }
            version++;
        }
        LogUtils.i(TAG, "onUpgrade end")
    }

    /**
     * Replaces the default downgrade handling with a log line, so a newer schema is kept as it is.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        LogUtils.w(TAG, "onDowngrade")
    }

    private fun SQLiteDatabase.from1To2() {
        LogUtils.i(TAG, "db upgrade from 1 to 2")
    }

    private fun SQLiteDatabase.from2To3() {
        LogUtils.i(TAG, "db upgrade from 2 to 3")
        // Dropping the table discards every row stored before version 3, and the table is rebuilt
        // empty with the current schema.
        execSQL("drop table if exists $DEVICE_INFO_TABLE_NAME")
        execSQL(CREATE_TABLE_DEVICE_INFO)
    }

    private fun SQLiteDatabase.from3To4() {
        LogUtils.i(TAG, "db upgrade from 3 to 4")
        // Rows are collected first so the cursor is closed before any insert touches the same
        // table.
        val list = arrayListOf<Pair<DeviceInfo, String?>>().apply {
            var cursor: Cursor? = null
            try {
                cursor = query(DEVICE_INFO_TABLE_NAME, null, null, null, null, null, null)
                LogUtils.d(TAG, "migrateOldData count: ${cursor?.count}")
                cursor?.takeIf { it.moveToFirst() }?.apply {
                    do {
                        val deviceInfo = getColumnString("device_data")
                        val authority = getColumnString("authority")
                        // Rows whose device_data does not yield a device are skipped and are not
                        // written back.
                        val device = deviceInfo.getDeviceByJson()
                        device?.also {
                            add(it to authority)
                        }
                    } while (moveToNext())
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }
        }
        list.forEach {
            val device = it.first
            val authority = it.second
            // 在从第三版本升级到第四版本中，数据库结构并未发生变化，所以不用删除原来表格，直接更新数据即可
            val cv = ContentValues()
            cv.put("device_id", device.deviceId)
            // Version 4 stores the MAC encrypted and the device JSON encrypted with deviceId as
            // the second argument. from4To5 passes the same row's device_id to decrypt, so the id
            // and the ciphertext must stay paired.
            cv.put("device_mac", Cryptor.encrypt(device.macAddress).text())
            cv.put("device_data", Cryptor.encrypt(device.convertToDeviceJson(), device.deviceId).text())
            cv.put("authority", authority)
            try {
                // unique(device_id) makes this replace the existing row for the same id instead of
                // adding a duplicate. A failed insert is logged and only that row is lost.
                insertWithOnConflict(DEVICE_INFO_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (e: Throwable) {
                LogUtils.e(TAG, "insert error")
            }
        }
    }

    private fun SQLiteDatabase.from4To5() {
        LogUtils.i(TAG, "db upgrade from 4 to 5")
        val list = arrayListOf<Triple<DeviceInfo, String?, String?>>().apply {
            var cursor: Cursor? = null
            try {
                cursor = query(DEVICE_INFO_TABLE_NAME, null, null, null, null, null, null)
                LogUtils.d(TAG, "migrateOldData count: ${cursor?.count}")
                cursor?.takeIf { it.moveToFirst() }?.apply {
                    do {
                        val deviceId = getColumnString("device_id")
                        val deviceInfo = getColumnString("device_data")
                        val authority = getColumnString("authority")
                        // Decrypts with the device_id taken from the same row, which is what
                        // from3To4 passed to encrypt.
                        val json = Cryptor.decrypt(deviceInfo.toEncryptedContainer(), deviceId)
                        // 解密后的内容为空或解析失败时，忽略该条数据
                        val device: DeviceInfo? = if (json == null || json.isBlank()) {
                            null
                        } else {
                            try {
                                // Lenient parsing accepts loosely formed JSON. A parse error
                                // yields null, and the row is dropped.
                                GsonBuilder().setLenient().disableHtmlEscaping().create()
                                    .fromJson<DeviceInfo>(json, object : TypeToken<DeviceInfo>() {}.type)
                            } catch (e: Exception) {
                                null
                            }
                        }
                        device?.also {
                            // The original ciphertext is kept alongside the parsed device so it
                            // can be written back unchanged.
                            add(Triple(it, deviceInfo, authority))
                        }
                    } while (moveToNext())
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }
        }
        list.forEach {
            // 在从第四版本升级到第五版本中，一共会存储4个字段，分别是deviceId、设备信息、设备Mac的哈希以及App的标识
            val cv = ContentValues()
            cv.put("device_id", it.first.deviceId)
            // In version 5 the MAC column holds the SHA-256 of the plain MAC taken from the
            // decrypted JSON, while device_data keeps the encrypted text read from the row.
            cv.put("device_mac", ShaUtils.sha256(it.first.macAddress))
            cv.put("device_data", it.second)
            cv.put("authority", it.third)
            try {
                insertWithOnConflict(DEVICE_INFO_TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (e: Throwable) {
                LogUtils.e(TAG, "insert error")
            }
        }
    }

    companion object {
        private const val TAG = "DeviceInfoDbOpenHelper"
        private const val DB_NAME = "device_info_v2.db"
        const val DEVICE_INFO_TABLE_NAME = "device_info_table_new"
        private const val DB_VERSION_1 = 1
        private const val DB_VERSION_2 = 2
        private const val DB_VERSION_3 = 3
        private const val DB_VERSION_4 = 4
        private const val DB_VERSION_5 = 5

        /**
         * unique(device_id) is what the replace-on-conflict inserts in both migrations depend on.
         */
        private const val CREATE_TABLE_DEVICE_INFO = "create table $DEVICE_INFO_TABLE_NAME(" +
                "_id integer primary key autoincrement, " +
                "device_id text, " +
                "device_mac text, " +
                "authority text, " +
                "device_data text, " +
                "unique(device_id)" +
                ")"
    }
}
