/*
 * Fetches device resource descriptions over HTTP on one shared OkHttp client, with a disk cache in
 * front of it that is keyed by the request's aids. request(args) turns the aids into a cache key
 * and returns a cached response if it is still fresh and parses. Otherwise it builds RequestParams
 * and passes them to request(url, params), using a base URL read from global settings. That
 * asynchronous call parses the body into DeviceResource, stores successful non-empty responses
 * under the key, and reports through RequestCallback. The cache manager and client are created
 * once, in the singleton's init, and the client can be replaced later.
 */
package com.oplus.mydevices.sdk.devResource.core

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.DeviceSdk
import com.oplus.mydevices.sdk.devResource.bean.ResourceType
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource
import com.oplus.mydevices.sdk.devResource.bean.response.Resource
import com.oplus.mydevices.sdk.devResource.callback.RequestCallback
import com.oplus.mydevices.sdk.utils.LogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * http协议请求工具类
 */
class OkHttpFinal {
    public companion object {
        /**
         * Created on first access under a lock, so every caller shares one client and one cache
         * manager.
         */
        val sInstance: OkHttpFinal by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OkHttpFinal()
        }


        /**
         * 获取请求实例（单例模式）
         */
        @JvmStatic
        public fun getInstance(): OkHttpFinal {
            return sInstance
        }

        private const val TAG = "OkHttpFinal"
        // 缓存有效时间 720000ms
        private const val CACHETIME = 720000

        // 默认的超时时间
        private const val TIMEOUT_IN_SECONDS = 30

        // 默认的数据缓存大小
        private const val CACHESIZE = 5 * 1024 * 1024L
    }

    // OKHttp客户端对象
    private var mOkHttpClient: OkHttpClient

    // 请求访问主机上下文对象
    private val mContext: Context? by lazy {
        // May be null; then init creates no cache manager, and request(args) falls back to the
        // built-in base URL.
        DeviceSdk.getApplicationContext()
    }

    private var mLoggingInterceptor =
        HttpLoggingInterceptor(HttpLogger()).apply {
            // BODY level passes request and response headers and bodies to HttpLogger, which
            // writes them to the debug log.
            level = HttpLoggingInterceptor.Level.BODY
        }

    // 缓存配置对象
    private var mCacheConfig: CacheManager?

    init {
        // 初始化缓存对象
        mCacheConfig =
            mContext?.cacheDir?.absolutePath?.let {
                // CACHESIZE gives the cache 5 MiB under the app cache directory; with no context
                // mCacheConfig stays null and every cache call is skipped.
                CacheManager(
                    it,
                    CACHESIZE,
                )
            }

        val builder =
            OkHttpClient
                .Builder()
                .connectTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
                .addInterceptor(mLoggingInterceptor)

        mOkHttpClient = builder.build()
    }

    /**
     * 用户设备信息请求，从api获取资源信息
     *
     * @param args            请求的参数，设备信息等
     * @param requestCallback 回调对象
     * @param test            是否测试环境
     */
    public fun request(
        args: OafAgs,
        requestCallback: RequestCallback? = null,
        test: Boolean = false,
    ) {
        // 优先从缓存中获取response，缓存有效时直接返回
        val requestCacheKey = args.getAids()
        // The JSON text of the aids is the key, so requests with equal aids share one entry
        // whatever the other fields of args hold; HTML escaping is off so characters such as < or
        // = stay literal in the key.
        val cacheKey = GsonBuilder().disableHtmlEscaping().create().toJson(requestCacheKey)
        val cache: String? = requestCache(cacheKey)
        if (null != cache) {
            // A cached entry that no longer parses falls through to a network request instead of
            // being returned.
            val deviceResource = parseResponse(cache)
            if (null != deviceResource) {
                requestCallback?.onSuccess(deviceResource)
                return
            }
        }

        val params =
            RequestParams()
                .requestBody(args)
                .requestCacheKey(cacheKey)
                .build()
        // The resource server is a setting (Global "ipe_device_resource_server"), by default the service's.
        var baseUrl = mContext?.let { Settings.Global.getString(it.contentResolver, "ipe_device_resource_server") } ?: "https://af-service.example"
        // The test flag overrides both the global setting and the default.
        if (test) {
            baseUrl = "http://af-test.example"
        }
        val url = baseUrl + "/update/v1"
        request(url, params, requestCallback)
    }

    /**
     * 发起请求
     *
     * @param url             请求的url地址
     * @param params          请求的参数对象
     * @param requestCallback 回调对象
     */
    public fun request(
        url: String,
        params: RequestParams,
        requestCallback: RequestCallback? = null,
    ) {
        var url = url
        val requestBody = params.getRequestBody()
        val cacheKey = params.getCacheKey()
        if (url.startsWith("ws:", true)) {
            url = "http:" + url.substring(3)
        } else if (url.startsWith("wss:", true)) {
            url = "https:" + url.substring(4)
        }
        val builder = Request.Builder().url(url)
        // 没有请求体时不发起请求
        val request: Request? = if (requestBody != null) builder.method("POST", requestBody).build() else null
        if (request != null) {
            try {
                // enqueue runs the call on OkHttp's dispatcher threads, so both callback methods
                // below run on a background thread, not the caller's.
                mOkHttpClient
                    .newCall(request)
                    .enqueue(
                        object : Callback {
                            override fun onFailure(
                                call: Call,
                                e: IOException,
                            ) {
                                // 假如请求失败，则输出异常信息
                                requestCallback?.onError(e.toString())
                                LogUtils.e(TAG, "request exception $e")
                            }

                            // 请求成功，则解析并返回数据，假如有缓存Key且数据列表不为空，则将新的请求数据进行缓存
                            override fun onResponse(
                                call: Call,
                                response: Response,
                            ) {
                                // The body can be read only once, so its text is kept in
                                // responseData and reused for parsing, caching and logging; with
                                // no body neither callback is called.
                                val responseData = response.body?.string()
                                responseData?.let {
                                    val deviceResource = parseResponse(it)
                                    val data = deviceResource?.data
                                    // Success needs a parsed object, getSuccess() true and data
                                    // present; anything else, including unparsable text, goes to
                                    // onError with the raw body.
                                    if (null != deviceResource &&
                                        deviceResource.getSuccess() &&
                                        null != data
                                    ) {
                                        // Only non-empty lists are cached, stamped with the
                                        // current time that requestCache later compares against
                                        // CACHETIME.
                                        if (data.getList()?.isNotEmpty() == true && cacheKey != null) {
                                            mCacheConfig?.addCache(
                                                cacheKey,
                                                CacheData(responseData, System.currentTimeMillis()),
                                            )
                                        }
                                        requestCallback?.onSuccess(deviceResource)
                                    } else {
                                        requestCallback?.onError(responseData)
                                    }
                                }
                                LogUtils.d(TAG, "request onResponse $responseData")
                            }
                        },
                    )
            } catch (e: Exception) {
                // Catches exceptions thrown synchronously by newCall or enqueue; failures during
                // the call arrive in onFailure instead.
                requestCallback?.onError(e.toString())
            }
        }
    }

    /**
     * 根据缓存Key，获取缓存信息
     *
     * @param key 缓存Key
     * @return 缓存信息
     */
    private fun requestCache(key: String): String? {
        val cache = mCacheConfig?.getCache(key)
        var data: String? = null

        if (cache != null) {
            // 缓存未过期 直接返回
            if ((System.currentTimeMillis() - cache.time) < CACHETIME) {
                data = cache.data
            } else {
                // 缓存过期则删除此缓存映射
                mCacheConfig?.deleteCache(key)
            }
        }
        return data
    }

    /**
     * 取消所有请求
     */
    public fun cancelRequest() {
        // Cancels queued and running calls of the current client only; each cancelled call reaches
        // onFailure.
        mOkHttpClient.dispatcher.cancelAll()
    }

    /**
     * 改变okhttp客户端配置
     *
     * @param build 新的客户端配置
     */
    public fun updateHttpBuilder(build: OkHttpClient.Builder) {
        // Later calls use the new client, which carries only the timeouts and interceptors its
        // builder has; calls already on the old client keep running and are outside
        // cancelRequest's reach.
        mOkHttpClient = build.build()
    }

    /**
     * 删除key对应的缓存信息
     *
     * @param key 缓存Key
     */
    public fun removeCache(key: String) {
        mCacheConfig?.deleteCache(key)
    }

    /**
     * 删除所有的缓存信息
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    public fun deleteCache() {
        mCacheConfig?.deleteAllCache()
    }

    /**
     * 解析服务器返回的资源集合对象
     *
     * @param response 服务器端返回响应数据
     * @return 设备资源集合对象
     */
    public fun parseResponse(response: String): DeviceResource? {
        var deviceResource: DeviceResource? = null
        try {
            // Gson returns null for empty input and throws on malformed JSON; both end in a null
            // result.
            deviceResource =
                Gson().fromJson(
                    response, object : TypeToken<DeviceResource>() {}.type,
                )
        } catch (e: Exception) {
            LogUtils.d(TAG, "parseResponse error $e")
        }
        return deviceResource
    }

    /**
     * 获取资源
     * @param info 资源信息
     * @param type 资源类型 2D, 3D
     */
    public fun getResource(
        info: DeviceResource,
        type: ResourceType,
    ): Resource? {
        try {
            // Only the first list entry is used; an empty list throws IndexOutOfBoundsException,
            // which the catch turns into null.
            val data = info.getData()?.getList()?.get(0)
            // Any type other than Resource_2D selects the 3D resource.
            return if (ResourceType.Resource_2D == type) {
                data?.getResource2D()
            } else {
                data?.getResource3D()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "getResource faild $e")
        }
        return null
    }

    public class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // Every line from the logging interceptor goes to the debug log under OkHttpFinal's
            // tag.
            LogUtils.d(TAG, message)
        }
    }
}
