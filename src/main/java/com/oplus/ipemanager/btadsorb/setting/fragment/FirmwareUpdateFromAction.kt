/*
 * Starts a firmware update only when the fragment's upgrade service reports status 0, then reports
 * the start with the given source.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import analytics.pencil.PencilEventTracker

class FirmwareUpdateFromAction(
private val fragment: PencilUpdateFragment,
private val from: String
) : () -> Unit {
override fun invoke() {
val upgradeService = fragment.upgradeService
if (upgradeService?.updateStatus == 0) {
fragment.upgradeService?.startFirmwareUpdate()
}
// This runs on every call, even when no update was started or the service is null.
PencilEventTracker.reportUpdateStart(from)
}
}
