package com.oplus.utrace.sdk.internal

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Initiate a query request for the SDK config. If the query takes too long or fails, it returns null.
 */
class TimedConfigQuery(
    private val configSource: SdkConfig,
    private val context: Context,
) {
    suspend fun CoroutineScope.runWith(): Bundle? {
        // Any exception from the query also becomes null instead of propagating.
        return runCatching {
            // If the query exceeds 1000 ms, withTimeout throws TimeoutCancellationException, which
            // runCatching turns into null.
            withTimeout(1000L) {
                // Catch coroutine cancellation for timeout.
                with(IoConfigQuery(configSource, context)) { runWith() }
            }
        }.onFailure {
            // The message is built but not logged.
            "querySdkConfig() exception=${it.message}"
        }.getOrNull()
    }
}
