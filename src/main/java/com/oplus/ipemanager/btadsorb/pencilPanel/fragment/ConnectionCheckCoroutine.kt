/*
 * Runs the find-capability query inside a coroutine scope so suspend callers can await its Boolean
 * result.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils
import kotlinx.coroutines.coroutineScope

internal suspend fun connectionCheck(
 appCtx: Context
) = coroutineScope { FindCapabilityUtils.queryFindCapability(appCtx) }
