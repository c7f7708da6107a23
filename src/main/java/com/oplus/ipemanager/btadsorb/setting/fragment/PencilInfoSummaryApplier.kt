/*
 * Copies the hardware version, firmware version, pencil number and pencil type from a PencilInfo
 * into the matching info-page preference summaries, skipping null preferences.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import com.oplus.ipemanager.btadsorb.ota.common.PencilInfo

class PencilInfoSummaryApplier(private val fragment: PencilInfoFragment) : (PencilInfo) -> Unit {
    override fun invoke(info: PencilInfo) {
        fragment.hwVersionPref?.setSummary(info.pencilHw)
        fragment.fwVersionPref?.setSummary(info.pencilFw)
        fragment.pencilNumPref?.setSummary(info.pencilNum)
        fragment.pencilTypePref?.setSummary(info.pencilType)
    }
}
