/*
 * Reads ipe_setting_scroll, default 1, and returns the three-item list index: 1 gives 0, 2 gives
 * 1, and 0 or unknown values give 2.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings
import com.oplus.epona.Epona

object SwipeSettingSupplier : () -> Int {
    override fun invoke(): Int {
        val status = Settings.Global.getInt(Epona.getApplication().contentResolver, "ipe_setting_scroll", 1)
        return when (status) {
            0 -> 2
            1 -> 0
            2 -> 1
            else -> 2
        }
    }
}
