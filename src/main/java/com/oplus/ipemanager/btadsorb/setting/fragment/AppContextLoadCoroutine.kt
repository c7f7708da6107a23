/*
 * Suspending wrapper that passes the given context to FindCapabilityUtils.queryFindCapability and
 * returns its untyped result unchanged.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.Context
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils

suspend fun AppContextLoadCoroutine(appCtx: Context): Any? {
    return FindCapabilityUtils.queryFindCapability(appCtx)
}
