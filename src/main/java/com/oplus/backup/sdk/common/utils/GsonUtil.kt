/*
 * Shares one lazily created Gson for JSON conversion; fromJson takes a Type so generic targets can
 * be deserialized.
 */
package com.oplus.backup.sdk.common.utils

import com.google.gson.Gson

import java.lang.reflect.Type

object GsonUtil {
    private val gson: Gson by lazy {
        Gson()
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T {
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun toJson(any: Any): String {
        return gson.toJson(any)
    }
}
