/*
 * Saves the swipe option picked from the three-item list to the ipe_setting_scroll global setting,
 * storing 1 for index 0, 2 for index 1 and 0 for any other index.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import androidx.window.embedding.b_2
import settings.bridge.GlobalSettingsProxy

object SwipeConfigSaver : (Int) -> Unit {
    override fun invoke(value: Int) {
        b_2.r("swipe up down config clicked, index = ", value, "PencilOnlineFragment")
        GlobalSettingsProxy.putInt(when (value) {
            0 -> 1
            1 -> 2
            else -> 0
        }, "ipe_setting_scroll")
    }
}
