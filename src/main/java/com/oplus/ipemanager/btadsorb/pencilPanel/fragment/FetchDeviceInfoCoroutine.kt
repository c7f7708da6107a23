/*
 * Runs ReadDeviceInfoCoroutine on the IO dispatcher, keeping the call off the caller's thread, and
 * returns its result.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchDeviceInfoCoroutine(
    private val appCtx: Context,
    private val mac: String,
) {
    suspend operator fun invoke() =
        withContext(Dispatchers.IO) {
            ReadDeviceInfoCoroutine(appCtx, mac).invoke()
        }
}
