// The app's side of the My Devices SDK (device resources): file-name helpers of the cache.
package com.oplus.mydevices.sdk.devResource.utils

import java.security.MessageDigest

object FileUtil {
    /** Lower-case hex MD5 of the text (a valid cache key). */
    fun getMd5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
