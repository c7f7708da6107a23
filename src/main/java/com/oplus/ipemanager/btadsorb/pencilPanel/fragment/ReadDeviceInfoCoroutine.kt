/*
 * Removes the device with this MAC through FindCapabilityUtils.removeDeviceFromFind and returns
 * whatever that call returns.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils

class ReadDeviceInfoCoroutine(
    private val appCtx: Context,
    private val mac: String,
) {
    operator fun invoke() = FindCapabilityUtils.removeDeviceFromFind(appCtx, mac)
}
