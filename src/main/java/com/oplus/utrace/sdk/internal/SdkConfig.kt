/*
 * Holds the process-wide SDK configuration. At first access it is seeded from a JSON string in the
 * preferences returned by CommonUtils.getSps, or else from an instance that has already expired.
 * refreshIfExpired drives each update: once the expiry passes, it queries the package hosting the
 * com.oplus.utrace provider through UTraceApp.bApi, under a lock. It then swaps in the answer or
 * keeps the old values, and writes the result back to preferences under the same JSON keys that
 * getLocalSdkConfig reads.
 */
package com.oplus.utrace.sdk.internal

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import com.oplus.utrace.lib.OverflowConfig
import com.oplus.utrace.lib.SdkConfigData
import com.oplus.utrace.sdk.UTraceApp
import net.lorralin.AppContextHolder
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

object SdkConfig {
    private const val TAG = "UTrace.Sdk.SdkConfig"
    private const val KEY_SDK_CONFIG_DATA = "key_sdk_config_data"

    /**
     * The monitor is the array object itself, not the string inside it.
     */
    @JvmField
    val configLocks =  arrayOf("configDataLock")

    @Volatile
    @JvmField
    var config: SdkConfigData

    @JvmField
    var configUri: Uri? = null

    @JvmField
    var configKey: String? = null

    private fun getLocalSdkConfig(): SdkConfigData? {
        val context = UTraceApp.context ?: return null
        val data = (if (KEY_SDK_CONFIG_DATA.isNotBlank()) {
            CommonUtils.getSps(context).getString(KEY_SDK_CONFIG_DATA, "")
        } else {
            null
        })?.takeIf { it.isNotBlank() } ?: return null
        // Malformed JSON yields null, so init falls back to an expired default.
        return runCatching {
            val json = JSONObject(data)
            json.run {
                SdkConfigData(
                    optBoolean("is_enabled", false),
                    OverflowConfig(
                        optLong("overflow_window", 1000L).let { if(it < 1000) 1000L else it },
                        optLong("overflow_max", Long.MAX_VALUE).let { if(it <= 0) Long.MAX_VALUE else it }
                    ),
                    optString("overflow_pt", "[]"),
                    optLong("bind_window", 3600000L).let {
                        // Values are clamped to floors: a stored bind_window of 5000 becomes
                        // 60000, an overflow_window of 500 becomes 1000, and an overflow_max of 0
                        // or less becomes Long.MAX_VALUE.
                        if (it < 60000L) 60000L else it
                    },
                    optLong("expire_time", System.currentTimeMillis())
                )
            }
        }.getOrNull()
    }

    fun querySdkConfig(context: Context): SdkConfigData? {
        return runCatching {
            // runBlocking holds the calling thread until the provider answers; a missing provider
            // trips the !! and, like any other failure, ends as null.
            val ret: Bundle? = runBlocking {
                val asi = context.packageManager!!
                    .resolveContentProvider("com.oplus.utrace", PackageManager.GET_META_DATA)!!.applicationInfo
                UTraceApp.bApi(asi.packageName) { client ->
                    client!!.call("com.oplus.utrace", "sdk_config_builtin", null, null)
                }
            }
            if (ret != null) {
                // An empty Bundle counts as no answer.
                val data = ret.run { if (isEmpty) null else this }
                if (data != null) {
                    AppContextHolder.parseSdkConfig(data)
                } else {
                    null
                }
            } else {
                null
            }
        }.getOrNull()
    }

    // Whether the last query got a configuration back
    @JvmField
    var coreEnabled = false

    @JvmStatic
    @Throws(JSONException::class)
    fun refreshIfExpired() {
            val context = UTraceApp.context
            if (context == null) {
                coreEnabled = false
                return
            }
            when {
                // The unlocked check keeps the unexpired path free of the monitor.
                System.currentTimeMillis() > config.expireTime -> {
                    synchronized(configLocks) {
                        //进入同步块后，双重检查，防止重复查询
                        if (System.currentTimeMillis() <= config.expireTime) {
                            return
                        }

                        val receive = querySdkConfig(context)
                        coreEnabled = receive != null
                        // Without an answer the current values stay and only the expiry takes its default
                        config = receive ?: SdkConfigData(config.enabled, config.overflow, config.overflowPt, config.bindWindow)
                    }
                    Log.i(TAG, "queryIfExpired() receive=$config coreState=$coreEnabled")
                    // A snapshot keeps the written JSON consistent if another thread swaps config
                    // meanwhile.
                    val current = config
                    UTraceApp.context?.also { appContext ->
                        val data = JSONObject().apply {
                            // Keys match those getLocalSdkConfig parses; the write happens even
                            // when the query failed.
                            put("is_enabled", current.enabled)
                            put("overflow_max", current.overflow.max)
                            put("overflow_window", current.overflow.window)
                            put("overflow_pt", current.overflowPt)
                            put("bind_window", current.bindWindow)
                            put("expire_time", current.expireTime)
                        }.toString()
                        if (KEY_SDK_CONFIG_DATA.isNotBlank()) {
                            val editor = CommonUtils.getSps(appContext).edit()
                            editor.putString(KEY_SDK_CONFIG_DATA, data)
                            editor.apply()
                        }
                    }
                }
            }
    }

    init {
        // With nothing stored, expireTime 0 makes the first refreshIfExpired call query at once.
        config = getLocalSdkConfig() ?: SdkConfigData(expireTime = 0L)
    }

}
