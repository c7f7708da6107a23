/*
 * Creates a new TraceHandler on the main looper at each call.
 */
package com.oplus.utrace.sdk.internal

import android.os.Looper

object MainLooperProvider : () -> TraceHandler {
    override fun invoke() = TraceHandler(Looper.getMainLooper())
}
