/*
 * Returns a new KeyboardSingletons on every call, logging an init message and creating a
 * main-looper Handler while building it.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import android.os.Handler
import android.os.Looper
import ipe.keyboard.IpeLog

object SilentOtaTaskFactory : () -> KeyboardSingletons {
        override fun invoke(): KeyboardSingletons {
            return KeyboardSingletons().apply {
                IpeLog.logDebug("KeyboardSilentOtaTask", "init")
                Handler(Looper.getMainLooper())
            }
        }
    }
