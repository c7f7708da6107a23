/*
 * Sends the pencil update-cancel analytics event, tagged with the "from" value the caller passes
 * in.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import analytics.pencil.PencilEventTracker

class UpdateCancelReportAction(private val fromValue: String) : () -> Unit {
    override fun invoke() {
        PencilEventTracker.track("event_pencil_update_cancel", linkedMapOf("from" to fromValue))
    }
}
