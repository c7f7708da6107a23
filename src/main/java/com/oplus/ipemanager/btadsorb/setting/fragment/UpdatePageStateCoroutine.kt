/*
 * Forwards the status unchanged to the fragment's refreshUpdateStatus.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

fun updatePageState(fragment: PencilOnlineFragment, status: Int) {
    fragment.refreshUpdateStatus(status)
}
