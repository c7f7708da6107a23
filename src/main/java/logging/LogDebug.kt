@file:JvmName("LogDebug")

package logging

import ipe.keyboard.IpeLog

/** Debug log line of the capsule library, written through IpeLog. */
fun logDebug(tag: String, message: String) {
    IpeLog.logDebug(tag, message)
}
