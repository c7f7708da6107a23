/*
 * Holds process-wide settings that UTrace consults before writing records. init stores the
 * application context and package name, and no record can be written until it has run. setFlag
 * toggles the enable switch, and setLogger passes logging preferences to ULog.
 */
package com.oplus.utrace.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.oplus.utrace.utils.ProtectUtil

@SuppressLint("StaticFieldLeak")
object UTraceApp {

    const val FLAG_ENABLE_CORE = 1

    @JvmStatic
    internal var context: Context? = null
        private set

    @JvmStatic
    internal var pkgName: String = ""
        private set

    internal var mEnabled = true

    @JvmStatic
    fun init(context: Context) {
        this.context = context
        pkgName = context.packageName
        ProtectUtil.context = context
        Log.i("UTrace.Sdk.App", "init() version=1.2.2")
    }

    @JvmStatic
    fun setFlag(flag: Int, value: Int) {
        if (flag == FLAG_ENABLE_CORE) {
            // Any nonzero value enables tracing, and flags other than FLAG_ENABLE_CORE are
            // ignored.
            mEnabled = value != 0
        }
    }

    @JvmStatic
    fun setLogger(logger: IULogger?, keepLogcat: Boolean = true) {
        ULog.mLogger = logger
        ULog.mKeepLogcat = keepLogcat
    }

}
