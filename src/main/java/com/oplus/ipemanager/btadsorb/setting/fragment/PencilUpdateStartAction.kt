/*
 * Starts a firmware update from the online page when the upgrade service status is 0, and reports
 * the start with source "1" on every call.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import analytics.pencil.PencilEventTracker

class PencilUpdateStartAction(private val fragment: PencilOnlineFragment) : () -> Unit {
    override fun invoke() {
        val upgradeService = fragment.upgradeService
        if (upgradeService?.updateStatus == 0) {
            fragment.upgradeService?.startFirmwareUpdate()
        }
        PencilEventTracker.reportUpdateStart("1")
    }
}
