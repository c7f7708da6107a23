/*
 * Returns FindCapabilityUtils.queryFindCapability for the context; updatePreferenceVisibility
 * calls it on the IO dispatcher.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.Context
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils

fun checkAvailability(appCtx: Context): Boolean {
    return FindCapabilityUtils.queryFindCapability(appCtx)
}
