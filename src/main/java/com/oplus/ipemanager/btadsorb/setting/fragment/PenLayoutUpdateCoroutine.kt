/*
 * Switches the online page's background between the tutorial and the disconnected-pen image,
 * depending on connectState.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.res.Configuration
import android.view.View

fun PencilOnlineFragment.updatePenLayout(penDisconnectRes: Int) {
context?.takeIf {
it.resources != null && it.resources?.configuration != null && it.resources
?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
}?.let {
// connectState 2 turns the tutorial on for this MAC address.
if (connectState == 2) {
backgroundSetting?.setShowTutorial(this.macAddress, true)
} else {
// In any other state, the given drawable is set and the pen background and disconnect title are
// shown before the tutorial is turned off.
backgroundSetting?.let {
it.imageResId = penDisconnectRes
it.penBackground?.visibility = View.VISIBLE
it.disconnectTitle?.visibility = View.VISIBLE
}
backgroundSetting?.setShowTutorial(this.macAddress, false)
}
} ?: kotlin.run {
// The same handling applies when context is null or the orientation is not portrait.
if (connectState == 2) {
backgroundSetting?.setShowTutorial(this.macAddress, true)
} else {
backgroundSetting?.let {
it.imageResId = penDisconnectRes
it.penBackground?.visibility = View.VISIBLE
it.disconnectTitle?.visibility = View.VISIBLE
}
backgroundSetting?.setShowTutorial(this.macAddress, false)
}
}
}
