/*
 * Collects the body, cache key and headers for one request through chained setters that each
 * return the same instance, and build() adds nothing. OkHttpFinal reads the body and key back, and
 * the OafAgs overload turns an args object into a JSON body.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.google.gson.Gson
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.nio.charset.Charset
import kotlin.text.Charsets

class RequestParams {
    companion object {
        private const val ANDROID_VERSION = "androidVersion"
        private const val MODEL = "model"
        private const val OPERATOR = "operator"
        private const val OS_VERSION = "osVersion"
        private const val OTA_VERSION = "otaVersion"
        private const val MEDIA_TYPE = "application/json; charset=utf-8"
        private const val TAG = "RequestParams"
    }

    private var mKey: String? = null
    private var mHeaders = LinkedHashMap<String, String>()
    private var mRequestBody: RequestBody? = null

    public fun requestBody(body: RequestBody): RequestParams {
        mRequestBody = body
        return this
    }

    /**
     * Sets a JSON body built from args on this RequestParams, keeping any key or headers set earlier.
     */
    public fun requestBody(args: OafAgs): RequestParams {
        // MEDIA_TYPE already names UTF-8, so the else branch normally runs; the first branch
        // appends a charset to a type that has none, and if parsing fails the body gets no content
        // type and UTF-8 bytes.
        var mediaType = MEDIA_TYPE.toMediaTypeOrNull()
        val content = Gson().toJson(args)
        var charset: Charset = Charsets.UTF_8
        mediaType?.let {
            if (it.charset() == null) {
                mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = it.charset()!!
            }
        }

        // Offset 0 and the full byte length make the body the whole encoded JSON.
        val requestBody =
            content.toByteArray(charset).toRequestBody(mediaType, 0, content.toByteArray(charset).size)
        return this.requestBody(requestBody)
    }

    /**
     * 构建请求参数，返回当前对象
     */
    public fun build(): RequestParams {
        return this
    }

    public fun getRequestBody(): RequestBody? {
        return mRequestBody
    }

    public fun requestCacheKey(key: String): RequestParams {
        mKey = key
        return this
    }

    public fun getCacheKey(): String? {
        return mKey
    }

    public fun requestHead(head: LinkedHashMap<String, String>): RequestParams {
        // Replaces any earlier headers with the given map itself, so later changes to that map
        // show here.
        mHeaders = head
        return this
    }

    public fun getRequestHead(): LinkedHashMap<String, String> {
        return mHeaders
    }
}
