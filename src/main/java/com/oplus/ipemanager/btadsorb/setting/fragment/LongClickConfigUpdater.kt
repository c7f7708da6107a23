/*
 * Sets the long-click assignment on the online page: state 2 shows the second element of the
 * option read from PencilUtils, and any other state clears it.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import app.ota.task.DebugLog
import ipe.keyboard.IpeLog
import com.oplus.ipemanager.btadsorb.util.PencilUtils

fun PencilOnlineFragment.updateLongClickConfig(state: Int) {
val isFeatureEnable = state == 2
if (isFeatureEnable) {
DebugLog.logBoolean("updateLongClickConfig enable = ", isFeatureEnable, "PencilOnlineFragment")
// If context is null or no option comes back, the elvis branch clears the assignment instead.
context?.let { ctx ->
PencilUtils.getLongClickPencilOption(ctx)
}?.let { pu ->
IpeLog.logDebug("PencilOnlineFragment", "updateLongClickConfig current value = ${pu.first}")
longClickPref?.setAssignment(pu.second)
}
?: longClickPref?.setAssignment("")
} else {
longClickPref?.setAssignment("")
}
}
