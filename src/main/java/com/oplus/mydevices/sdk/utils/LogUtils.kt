// The app's side of the My Devices SDK: its logger, writing to android.util.Log.
package com.oplus.mydevices.sdk.utils

import android.util.Log

object LogUtils {
    private const val DEFAULT_TAG = "MyDevicesSdk"

    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }

    @JvmStatic fun i(tag: String, msg: String) { Log.i(tag, msg) }

    @JvmStatic fun w(tag: String, msg: String) { Log.w(tag, msg) }

    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }

    @JvmStatic fun e(msg: String) { Log.e(DEFAULT_TAG, msg) }

    @JvmStatic fun e(tag: String, msg: String, throwable: Throwable?) { Log.e(tag, msg, throwable) }
}
