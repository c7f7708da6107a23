/*
 * Builds trace contexts, keeps the latest one per thread, and writes start, end, tag, flag and
 * error records through RecordWriter. startHead opens a new trace with no parent. start creates a
 * child from a given context: it reuses that context's trace ID and takes its current node as the
 * parent. end writes the closing record and clears the thread slot. Each incoming context first
 * passes through toContextV2, and a rejected context turns the call into a no-op. Every record
 * write is gated by isTraceEnabled, and exceptions thrown while recording are caught and logged.
 */
package com.oplus.utrace.sdk

import android.text.TextUtils
import android.util.Log
import com.oplus.utrace.lib.NodeID
import com.oplus.utrace.lib.SpanType
import com.oplus.utrace.lib.UTraceRecordV2
import com.oplus.utrace.sdk.UTraceContextV2.Valid
import com.oplus.utrace.sdk.internal.RecordWriter
import com.oplus.utrace.sdk.internal.SdkConfig
import com.oplus.utrace.utils.ParcelUtils
import com.oplus.utrace.utils.ProtectUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * **UTrace**` 类是 UTrace 整个 Android SDK 的入口，提供三个核心接口用于写入 UTraceRecord ：
 *   [startHead] - 标记业务调用链的起始        <br/>
 *   [start] - 标记子调用的开始   <br/>
 *   [end] - 标记调用结束                    <br/>
 */
object UTrace {

    private const val TAG = "UTrace.Sdk"

    /**
     * Starts at a random value from 0 to 511. Each use is masked with 0xffff, so event IDs stay in
     * 0..65535 even after wrap-around. For example, a counter value of 65537 yields eid 1.
     */
    private val idCounter = AtomicInteger((Math.random() * 512).toInt())
    /**
     * Holds only the most recently set context for each thread. end removes it rather than
     * restoring a parent, so after end on a child, getContext returns null on that thread.
     */
    private val contextHolder = ThreadLocal<UTraceContext>()

    /**
     * Returns null for a null context, an empty trace ID, or a parent or current span ID longer
     * than 20 characters. The 20-character limit matches the longest ID that startHead or start
     * builds ("s_" plus 18). Legacy contexts are converted, and V2 instances pass through
     * unchanged.
     */
    private fun toContextV2(context: UTraceContext?): UTraceContextV2? {
        context ?: return null
        if (TextUtils.isEmpty(context.traceID)) return null
        val parent = context.parent
        if (parent != null && parent.getSpanID().length > 20) return null
        val current = context.current
        if (current.getSpanID().length > 20) return null
        return if (context is UTraceContextV2) context else UTraceContextV2.fromLegacyObj(context)
    }

    /**
     * 用来标记业务调用链的起始
     * @param spanName 如果是方法调用入口，则填写方法名
     * @param spanType Span 的类型
     * @return returns [UTraceContextV2]
     */
    @JvmStatic
    @JvmOverloads
    fun startHead(
        spanId: String? = null,
        spanName: String? = null,
        spanType: SpanType = SpanType.CodeSpans
    ): UTraceContext {

        // 生成一个新的UTraceContext，并且设置到ThreadLocal里
        val traceID = ParcelUtils.newTraceId()
        // A null spanId falls back to ParcelUtils.defaultSpanId and is not prefixed.
        val spanID = if (spanId == null) {
            ParcelUtils.defaultSpanId
        } else {
            // Custom span IDs are cut to 18 characters and prefixed with "s_". For example, a
            // 25-character ID becomes "s_" plus its first 18 characters, 20 characters in total.
            val sid = if (spanId.length > 18) spanId.substring(0, 18) else spanId
            "s_$sid"
        }
        val eid = idCounter.getAndIncrement().and(0xffff)
        val id = NodeID(spanID, eid)
        val newContext = UTraceContextV2(
            traceID, id, null, spanType.value
        )
        // The context is stored before any record is written, so the thread slot is set even if
        // writing fails or tracing is disabled.
        setContext(newContext)

        ULog.i(TAG, "startHead, spanName: $spanName")
        try {
            // The head record is written without checking the context's valid field, unlike every
            // other record type here.
            if (isTraceEnabled()) {
                RecordWriter.writeRecord(
                    newContext,
                    System.currentTimeMillis(),
                    0L,
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.START,
                    spanName = spanName
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, e.message ?: "", e)
        }

        return newContext
    }

    /**
     * 用来标记子调用的开始
     * @return returns [UTraceContextV2]
     */
    @JvmStatic
    @JvmOverloads
    fun start(
        context: UTraceContext?, spanId: String? = null, spanName: String? = null
    ): UTraceContext {
        // When the context is null or rejected, a fresh trace ID is generated, the parent is null
        // and valid defaults to INVALID. Such an orphan child is still stored and returned, but it
        // produces no START record.
        val ctx = toContextV2(context)
        val traceID = ctx?.traceID ?: ParcelUtils.newTraceId()
        val spanID = if (spanId == null) {
            ParcelUtils.defaultSpanId
        } else {
            val sid = if (spanId.length > 18) spanId.substring(0, 18) else spanId
            "s_$sid"
        }
        val eid = idCounter.getAndIncrement().and(0xffff)
        val id = NodeID(spanID, eid)

        // 生成一个新的UTraceContext，并且设置到ThreadLocal里
        val newCtx = UTraceContextV2(
            traceID, id, ctx?.current, ctx?.spanType ?: SpanType.CodeSpans.value, ctx?.valid ?: Valid.INVALID.value, ctx?.tag
        )
        setContext(newCtx)

        ULog.i(TAG, "start, spanName: $spanName")
        try {
            // Only children of a valid context emit START records, so validity propagates down the
            // chain from the context passed in.
            if (newCtx.valid == Valid.VALID.value && isTraceEnabled()) {
                RecordWriter.writeRecord(
                    newCtx,
                    System.currentTimeMillis(),
                    0L,
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.START,
                    spanName = spanName
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, e.message ?: "", e)
        }

        return newCtx
    }

    /**
     * 用来标记调用结束
     */
    @JvmStatic
    @JvmOverloads
    fun end(
        myCtx: UTraceContext,
        completionType: CompletionType = CompletionType.GOAHEAD,
        errored: Boolean = false
    ) {
        ULog.i(TAG, "end, completionType: $completionType")
        try {
            // A rejected context returns here before clearContext, which leaves the thread slot
            // untouched.
            val ctx = toContextV2(myCtx) ?: return
            if (ctx.valid == Valid.VALID.value && isTraceEnabled()) {
                // Any completion type other than COMPLETE or RETURN, including the default
                // GOAHEAD, maps to END_GO_AHEAD.
                val status = when (completionType) {
                    CompletionType.COMPLETE -> UTraceRecordV2.Status.END_COMPLETE
                    CompletionType.RETURN -> UTraceRecordV2.Status.END_RETURN
                    else -> UTraceRecordV2.Status.END_GO_AHEAD
                }
                // End records pass 0 as the start time and the current time as the end time, the
                // reverse of START records.
                RecordWriter.writeRecord(
                    ctx, 0L, System.currentTimeMillis(), status, UTraceRecordV2.RecordType.END
                )
            }
            // The slot is cleared even when tracing is disabled or the context is invalid, as long
            // as the context passed conversion.
            clearContext()
        } catch (e: Throwable) {
            Log.e(TAG, "UTrace.end failure ${e.message}", e)
        }
    }

    /**
     * 用来标记 Span 内的错误信息
     * @param errorCode 错误码
     * @param errorInfo 原因描述
     */
    @JvmStatic
    fun error(myCtx: UTraceContext, errorCode: Int, errorInfo: String) {
        try {
            val ctx = toContextV2(myCtx) ?: return
            recordError(ctx, errorCode, errorInfo)
        } catch (e: Throwable) {
            Log.e(TAG, "UTrace.error failure ${e.message}", e)
        }
    }

    /**
     * 用来标记 Span 内的错误信息
     * @param errorInfo 原因描述
     */
    @JvmStatic
    fun error(myCtx: UTraceContext, errorInfo: String) {
        try {
            val ctx = toContextV2(myCtx) ?: return
            // A blank description is recorded with code -1, and any other text with code -3.
            val errorCode = if (errorInfo.isBlank()) -1 else -3
            recordError(ctx, errorCode, errorInfo)
        } catch (e: Throwable) {
            Log.e(TAG, "error() failure ${e.message}", e)
        }
    }

    /**
     * 用来给 Trace 添加业务属性
     * @param tags 业务属性
     */
    @JvmStatic
    fun addTraceTags(
        myCtx: UTraceContext,
        tags: Map<String, String>
    ) {
        try {
            val ctx = toContextV2(myCtx) ?: return
            ULog.i(TAG, "addTraceTags, tags: $tags")
            if (ctx.valid == Valid.VALID.value && isTraceEnabled()) {
                // Tag, flag and error records are all written with Status.START; RecordType is
                // what tells them apart.
                RecordWriter.writeRecord(
                    ctx,
                    0L,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.TRACE_TAG,
                    tags = tags
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, "addTraceTags failure ${e.message}", e)
        }
    }

    /**
     * 用来给 Span 添加业务属性
     * @param tags 业务属性
     */
    @JvmStatic
    fun addSpanTags(
        myCtx: UTraceContext,
        tags: Map<String, String>
    ) {
        try {
            val ctx = toContextV2(myCtx) ?: return
            ULog.i(TAG, "addSpanTags, tags: $tags")
            if (ctx.valid == Valid.VALID.value && isTraceEnabled()) {
                RecordWriter.writeRecord(
                    ctx,
                    0L,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.SPAN_TAG,
                    tags = tags
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, "addSpanTags failure ${e.message}", e)
        }
    }

    /**
     * 用来动态设置 Trace flag
     * @param flag flag 编号
     * @param value flag 的值
     */
    @JvmStatic
    fun setFlag(myCtx: UTraceContext, flag: Int, value: Long) {
        myCtx.toString()
        try {
            val ctx = toContextV2(myCtx) ?: return
            if (ctx.valid == Valid.VALID.value && isTraceEnabled()) {
                // The flag is sent as a single-entry string map. For example, flag 3 with value 10
                // becomes {"3": "10"}.
                RecordWriter.writeRecord(
                    ctx,
                    0L,
                    System.currentTimeMillis(),
                    UTraceRecordV2.Status.START,
                    UTraceRecordV2.RecordType.TRACE_FLAG,
                    tags = mapOf(flag.toString() to value.toString())
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, "setFlag failure ${e.message}", e)
        }
    }

    /**
     * The error is logged through ULog before the validity check, so it appears in logs even when
     * no record is written. Descriptions over 500 characters are cut to their first 500.
     */
    private fun recordError(
        ctx: UTraceContextV2, errorCode: Int, errorInfo: String
    ) {
        ULog.e(TAG, "error, errorCode: $errorCode, errorInfo: $errorInfo")
        if (ctx.valid == Valid.VALID.value && isTraceEnabled()) {
            RecordWriter.writeRecord(
                ctx,
                0L,
                System.currentTimeMillis(),
                UTraceRecordV2.Status.START,
                UTraceRecordV2.RecordType.ERROR,
                errorCode,
                if (errorInfo.length > 500) errorInfo.substring(0, 500) else errorInfo,
                UTraceRecordV2.StatusError.ERROR.value
            )
        }
    }

    /**
     * Returns true only when UTraceApp is enabled and init has supplied a context. Beyond that,
     * the core build requires SdkConfig.config.enabled, and the non-core build requires the cached
     * user-experience-program flag.
     */
    private fun isTraceEnabled(): Boolean {
        if (UTraceApp.mEnabled) {
            if (UTraceApp.context != null) {
                SdkConfig.refreshIfExpired()
                // 核心版判断配置开关
                if (SdkConfig.coreEnabled) {
                    SdkConfig.refreshIfExpired()
                    if (SdkConfig.config.enabled) {
                        return true
                    }
                } else {
                    // 非核心版判断用户体验改进计划开关，最多每 60 秒重新读取一次
                    val now = System.currentTimeMillis()
                    // This is a double-checked refresh. The first test avoids locking on the
                    // common path, and the second test inside the lock stops threads that waited
                    // on the lock from rereading. For example, a gap of 60001 ms triggers a
                    // reread, while a gap of 60000 ms does not.
                    if (now - ProtectUtil.lastCheckTime > 60000L) {
                        synchronized(ProtectUtil.lock) {
                            if (now - ProtectUtil.lastCheckTime > 60000L) {
                                ProtectUtil.userExperienceProgram = ProtectUtil.readUserExperienceProgram()
                                Log.i("UTrace.Lib.ProtectUtil", "userExperienceProgram: ${ProtectUtil.userExperienceProgram}")
                                ProtectUtil.lastCheckTime = now
                            }
                        }
                    }
                    if (ProtectUtil.userExperienceProgram) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 清空 ThreadLocal 中的 [UTraceContextV2] 数据，[end] 中会调用该方法
     */
    @JvmStatic
    fun clearContext() {
        contextHolder.remove()
    }

    /**
     * 取 ThreadLocal 缓存里的的 [UTraceContextV2] 对象
     */
    @JvmStatic
    fun getContext(): UTraceContext? {
        return contextHolder.get()
    }

    /**
     * 用来往 ThreadLocal 里保存 [UTraceContextV2] 数据，该方法一般无需调用，在 [start], [startHead] 中已经调用了其保存Context，因此 ThreadLocal 里也会保留一份。
     * @param myCtx 当前上下文
     */
    @JvmStatic
    fun setContext(myCtx: UTraceContext) {
        contextHolder.set(myCtx)
    }

}
