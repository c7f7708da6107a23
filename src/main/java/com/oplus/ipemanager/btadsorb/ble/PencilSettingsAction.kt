/*
 * Function object that opens the pencil settings screen through an intent limited to this app's
 * package.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.content.Intent
import ipe.keyboard.IpeLog

/**
 * 跳转到本应用的笔设置页面。
 */
class PencilSettingsAction(private val manager: BtAdsorbBleManager) : () -> Unit {
    override fun invoke() {
        IpeLog.logInfo(manager.tag, "jumpSettings")
        val context = manager.context ?: return
        val intent = Intent().apply {
            setPackage(context.packageName)
            action = "com.oplus.ipemanager.action.pencil_setting_from_notification"
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
