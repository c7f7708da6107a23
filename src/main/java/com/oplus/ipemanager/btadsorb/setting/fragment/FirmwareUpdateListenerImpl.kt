/*
 * Receives firmware update status changes from a binder and passes each one to the owning settings
 * page. The value of fragmentType chooses whether the update page or the online page refreshes,
 * and each refresh runs as a coroutine on that fragment's lifecycle scope.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import androidx.lifecycle.lifecycleScope
import androidx.window.embedding.b_2
import com.oplus.ipemanager.btadsorb.FirmwareUpdateListenerStub
import kotlinx.coroutines.launch
import settings.fragment.BaseSettingsFragment

class FirmwareUpdateListenerImpl(
val owner: BaseSettingsFragment,
val fragmentType: Int
) : FirmwareUpdateListenerStub() {

override fun onUpdateStatusChanged(status: Int) {
// Type 0 is the update page, every other type the online page
when(fragmentType){
0 -> {
b_2.r("onUpdateStatusChanged ", status, "PencilUpdateFragment")
// The cast throws ClassCastException if owner is not a PencilUpdateFragment, and the same holds
// for PencilOnlineFragment below.
val fragment = owner as PencilUpdateFragment
// lifecycleScope cancels the refresh if the fragment is destroyed before it runs.
fragment.lifecycleScope.launch {
PencilUpdateFragment.refreshUpdateStatus(fragment, status)
}
}

else -> {
b_2.r("onUpdateStatusChanged ", status, "PencilOnlineFragment")
(owner as PencilOnlineFragment).lifecycleScope.launch {
updatePageState(owner, status)
}
}
}

}

init {
// This registers the object under the listener interface descriptor.
attachInterface(this, "com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener")
}
}
