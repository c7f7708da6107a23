/*
 * Returns a lambda that starts a firmware update with notification flag 1 only when the fragment's
 * upgradeService reports updateStatus 0.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings

fun FirmwareUpdateCheckAction(fragment: PencilOnlineFragment) = fun() {
    fragment.apply {
        if (upgradeService?.updateStatus == 0) {
            upgradeService?.startFirmwareUpdateWithNotificationFlag(1)
        }
    }
    Settings.Global.getInt(fragment.context?.contentResolver, "ipe_setting_scroll", 0)
}
