/*
 * Sends the pencil update-cancel analytics event with "from" fixed at "1".
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import analytics.pencil.PencilEventTracker

object UpdateCancelEventReporter : () -> Unit {
    override fun invoke() {
        PencilEventTracker.track("event_pencil_update_cancel", linkedMapOf("from" to "1"))
    }
}
