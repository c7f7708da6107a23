package com.oplus.utrace.sdk.internal

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class runs the SDK config query on the IO dispatcher.
 */
class IoConfigQuery(
    private val configSource: SdkConfig,
    private val context: Context,
) {
    suspend fun CoroutineScope.runWith(): Bundle? {
        // ContentResolver.call blocks on cross-process IPC, so it runs on the IO dispatcher, not
        // the caller's.
        return withContext(Dispatchers.IO) {
            with(ProviderConfigQuery(configSource, context)) { runWith() }
        }
    }
}
