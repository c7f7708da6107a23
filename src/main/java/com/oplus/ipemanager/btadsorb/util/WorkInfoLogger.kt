/*
 * Acts as a function-typed observer that logs the periodic work request's id together with each
 * WorkInfo state it receives.
 */
package com.oplus.ipemanager.btadsorb.util

import androidx.work.WorkInfo

import ipe.keyboard.IpeLog

class WorkInfoLogger(
    private val workRequest: androidx.work.PeriodicWorkRequest
) : (WorkInfo?) -> Unit {
    override fun invoke(workInfo: WorkInfo?) {
        // Null updates are dropped without logging.
        if (workInfo != null) {
            IpeLog.logInfo(
                "SilentOtaManager",
                "work id=${workRequest.id}, state=${workInfo.state}"
            )
        }
    }
}
