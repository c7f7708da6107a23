/*
 * Shows the fragment's find-device category only when two checks both pass: a Boolean obtained on
 * the IO dispatcher from AppContextLoadCoroutine, and whether the fragment's MAC address is
 * bonded.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.Context

import com.oplus.ipemanager.btadsorb.util.PencilUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VisibilityUpdateCoroutine(
    private val fragment: PencilOnlineFragment,
    private val appCtx: Context
) {
    suspend fun run() {
        val isAppOpened =
            withContext(Dispatchers.IO) { AppContextLoadCoroutine(appCtx) as Boolean }
        val isBonded = PencilUtils.isBluetoothDeviceBonded(fragment.macAddress)
        fragment.findDeviceCategory?.isVisible =
            isAppOpened && isBonded
    }
}
