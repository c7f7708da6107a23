/*
 * Saves the two-option swipe choice to ipe_setting_scroll: index 0 stores 1, and any other index
 * stores 0.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import androidx.window.embedding.b_2
import settings.bridge.GlobalSettingsProxy

object SwipeDirectionSaver : (Int) -> Unit {
    override fun invoke(value: Int) {
        b_2.r("swipe up down config clicked, index = ", value, "PencilOnlineFragment")
        GlobalSettingsProxy.putInt(if (value == 0) 1 else 0, "ipe_setting_scroll")
    }
}
