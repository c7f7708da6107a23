/*
 * Deletes a device. With a non-blank MAC it first runs FetchDeviceInfoCoroutine under a 300 ms
 * limit. It then runs RemoveBondCoroutine on the main thread whatever that first step returned.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class DeleteDeviceCoroutine(
    private val mac: String?,
    private val appCtx: Context,
    private val builder: COUIAlertDialogBuilder,
    private val fragment: PencilPanelFragment,
) {
    suspend operator fun invoke() {
        if (!mac.isNullOrBlank()) {
            // A timeout returns null, which is ignored, so the unbond step runs either way.
            withTimeoutOrNull(300) {
                FetchDeviceInfoCoroutine(appCtx, mac).invoke()
            }
        }
        withContext(Dispatchers.Main) {
            RemoveBondCoroutine(builder, fragment, mac, appCtx).invoke()
        }
    }
}
