/*
 * Reads ipe_setting_scroll, default 1, and returns a two-item list index: stored 1 gives 0, and
 * any other value gives 1.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings
import com.oplus.epona.Epona

object SwipeIndexSupplier : () -> Int {
    override fun invoke(): Int {
        val status = Settings.Global.getInt(Epona.getApplication().contentResolver, "ipe_setting_scroll", 1)
        return when (status) {
            0 -> 1
            1 -> 0
            2 -> 1
            else -> 1
        }
    }
}
