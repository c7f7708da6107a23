/*
 * Finds the channel client named after a provider class and asks it to pull and run its commands,
 * either at once on the caller's thread or later on the main thread.
 */
package com.oplus.cardwidgethelper

import android.os.Handler
import android.os.Looper
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider
import com.oplus.channel.client.ClientChannel

object CardWidgetHelper {
    /**
     * 下发指令给客户端让其重新绑定数据。正常情况下，卡片使用的数据更新后需要调用此方法让卡片数据更新
     * @param showEmpty 延迟执行的毫秒数，大于0时在主线程延迟执行，否则立即执行
     * */
    fun refreshCommands(clazz: Class<out AppCardWidgetProvider>, showEmpty: Long = 5000L) {
        val runnable = Runnable {
            // Only the first client whose name equals the class's canonical name is used; if none
            // matches, nothing happens.
            ClientChannel.clientList.firstOrNull { it.clientName == clazz.canonicalName }
                ?.pullAndRunCommand()
        }
        if (showEmpty > 0) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(runnable, showEmpty)
        } else {
            runnable.run()
        }
    }
}
