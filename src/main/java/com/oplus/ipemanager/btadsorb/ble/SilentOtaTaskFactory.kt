/*
 * Initializer for SilentOtaTask.instance, which sets the handler before any caller can use the
 * task.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.os.Handler
import android.os.Looper
import ipe.keyboard.IpeLog

//懒加载工厂，创建 SilentOtaTask 实例并绑定到主线程 Handler。
object SilentOtaTaskFactory : () -> SilentOtaTask {
    /** 创建 SilentOtaTask 并关联主线程 Handler。 */
    override fun invoke(): SilentOtaTask {
        return SilentOtaTask().apply {
            IpeLog.logDebug("SilentOtaTask", "init")
            // Because this uses the main looper, posted OTA runnables run on the main thread.
            handler = Handler(Looper.getMainLooper())
        }
    }
}
