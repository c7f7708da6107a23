/*
 * Supplies the current process id from android.os.Process.myPid on each call.
 */
package com.oplus.utrace.utils

object PidProvider : () -> Int {
    override fun invoke(): Int {
        return android.os.Process.myPid()
    }
}
