/*
 * Copies device rows from a database cursor into an in-memory MatrixCursor with the columns
 * device_id, device_mac, device_data and authority, decrypting device_data with device_id as the
 * key. Each decrypted payload is parsed as DeviceInfo JSON to fill the MAC column, and
 * grantUriPermissionIfNeed parses it again to grant access to any file-provider icon URIs it
 * lists. The source cursor is closed once its rows are copied, so callers read only the returned
 * cursor. The MAC-filtered variant keeps only rows whose parsed MAC equals the selection.
 */
package com.oplus.mydevices.sdk.utils

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.device.DeviceInfo

private const val TAG = "CursorExt"

/**
 * Keeps every source row: a row whose payload fails to decrypt or parse is still copied, with an
 * empty MAC.
 */
internal fun Cursor.decryptedCursor(context: Context): Cursor {
    val cursor =
        MatrixCursor(
            arrayOf("device_id", "device_mac",
                "device_data", "authority")
        )
    if (this.moveToFirst()) {
        do {
            val deviceId = getColumnString("device_id")
            val deviceData = getColumnString("device_data")
            val decryptedData = Cryptor.decrypt(deviceData.toEncryptedContainer(), deviceId)
            val deviceInfo: DeviceInfo? = if (decryptedData.isNotBlank()) {
                try {
                    GsonBuilder().setLenient().disableHtmlEscaping().create()
                        .fromJson<DeviceInfo>(decryptedData, object : TypeToken<DeviceInfo>() {}.type)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (deviceInfo == null) {
                LogUtils.e(TAG, "decryptedCursor, deviceInfo is null")
            }
            val mac = deviceInfo?.macAddress ?: ""
            // ifEmpty checks only for emptiness, so a whitespace-only decryption result is kept as
            // is, even though it produced no DeviceInfo.
            val data = decryptedData.ifEmpty { deviceData } //如果从数据库中获取为空字符串，就使用之前的数据
            grantUriPermissionIfNeed(data, context = context)
            cursor.newRow().apply {
                add(getColumnString("device_id"))
                add(mac)
                add(data)
                add(getColumnString("authority"))
            }
        } while (moveToNext())
    }
    // Runs after the loop, even when the cursor had no rows, so callers must not reuse the
    // original cursor; a failure to close is only logged.
    try {
        this.close()
    }catch (e: Exception){
        LogUtils.e(TAG, "error:${e.message}")
    }
    return cursor
}

/**
 * A row is dropped when its payload does not parse or its MAC is null or differs from
 * macSelection. For example, with macSelection "AA", a row whose MAC is "aa" is dropped, because
 * the comparison is case-sensitive.
 */
internal fun Cursor.decryptedCursorWithMacSelection(context: Context, macSelection: String): Cursor {
    val cursor =
        MatrixCursor(
            arrayOf("device_id", "device_mac",
                "device_data", "authority")
        )
    if (this.moveToFirst()) {
        do {
            val deviceId = getColumnString("device_id")
            val deviceData = getColumnString("device_data")
            val decryptedData = Cryptor.decrypt(deviceData.toEncryptedContainer(), deviceId)
            val deviceInfo: DeviceInfo? = if (decryptedData.isNotBlank()) {
                try {
                    GsonBuilder().setLenient().disableHtmlEscaping().create()
                        .fromJson<DeviceInfo>(decryptedData, object : TypeToken<DeviceInfo>() {}.type)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (deviceInfo == null) {
                LogUtils.e(TAG, "decryptedCursorWithMacSelection, deviceInfo is null")
            }
            if (deviceInfo?.macAddress != null && deviceInfo.macAddress == macSelection) {
                val data = decryptedData.ifEmpty { deviceData } //如果从数据库中获取为空字符串，就使用之前的数据
                // Permissions are granted only for rows that match, since this call sits inside
                // the MAC check.
                grantUriPermissionIfNeed(data, context = context)
                cursor.newRow().apply {
                    add(getColumnString("device_id"))
                    add(deviceInfo.macAddress)
                    add(data)
                    add(getColumnString("authority"))
                }
            }
        } while (moveToNext())
    }
    try {
        this.close()
    }catch (e: Exception){
        LogUtils.e(TAG, "error:${e.message}")
    }
    return cursor
}

internal fun Cursor.getColumnString(
    columnName: String,
    `default`: String = ""
): String {
    val columnIndex = getColumnIndex(columnName)
    // getColumnIndex returns -1 for an absent column, so a missing column yields `default` instead
    // of an exception.
    return if (columnIndex.isValidIndex()) this.getString(columnIndex) else `default`
}

internal fun Int.isValidIndex(): Boolean {
    return this >= 0
}

/**
 * A blank or unparseable payload grants nothing. Otherwise each shortcut icon and the main iconUrl
 * is granted separately, and only when it is a file-provider URI.
 */
private fun grantUriPermissionIfNeed(json: String?, context: Context) {
    if (json == null || json.isBlank()) return
    val deviceInfo: DeviceInfo? = try {
        GsonBuilder().setLenient().disableHtmlEscaping().create()
            .fromJson<DeviceInfo>(json, object : TypeToken<DeviceInfo>() {}.type)
    } catch (e: Exception) {
        null
    }
    if (deviceInfo == null) {
        LogUtils.e(TAG, "grantUriPermissionIfNeed, deviceInfo is null")
        return
    }
    deviceInfo.shortcuts?.forEach {
        val iconUri = it.iconUri
        if (iconUri != null && iconUri.isFileProviderUri()) {
            UriPermissionUtils.grantUriPermission(context, it.iconUri?.toUri())
        }
    }
    if (deviceInfo.iconUrl.isFileProviderUri()) {
        UriPermissionUtils.grantUriPermission(context, deviceInfo.iconUrl.toUri())
    }
}
