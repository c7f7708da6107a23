/*
 * Runs connectionCheck on the IO dispatcher, then sets the more-settings summary on the caller's
 * context. A true result picks the find-pencil text, and false picks the plain one. Nothing is
 * shown if the preference is null, and the function must be called from a coroutine.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import com.oplus.ipemanager.btadsorb.StringResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PencilSummaryUpdater(
    fragment: PencilPanelPreferenceFragment,
    appCtx: Context
) {
    val devicesWithFindMyDevices = withContext(Dispatchers.IO) {
        connectionCheck(appCtx)
    }
    fragment.moreSettingsPreference?.summary = if (devicesWithFindMyDevices) {
        fragment.getString(StringResourceIds.pencil_panel_summary_settings_with_find_pencil)
    } else {
        fragment.getString(StringResourceIds.pencil_panel_summary_settings_new)
    }
}
