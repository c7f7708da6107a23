/*
 * Queries find capability on the IO dispatcher, then, back on the caller's dispatcher, shows or
 * hides findDeviceCategory; a null preference is left untouched.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updatePreferenceVisibility(fragment: PencilOnlineFragment, appCtx: Context) {
    val isAvailable = withContext(Dispatchers.IO) {
        checkAvailability(appCtx)
    }
    fragment.findDeviceCategory?.isVisible = isAvailable
}
