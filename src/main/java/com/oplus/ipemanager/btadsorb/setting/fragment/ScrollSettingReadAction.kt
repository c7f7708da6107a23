/*
 * Returns a lambda that reads the global setting "ipe_setting_scroll" through the fragment's
 * context, giving 0 when it is unset.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings

fun ScrollSettingReadAction(fragment: PencilOnlineFragment) = fun(): Int {
    return Settings.Global.getInt(fragment.context?.contentResolver, "ipe_setting_scroll", 0)
}
