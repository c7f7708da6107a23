package com.oplus.ipemanager.btadsorb.setting.fragment

import com.oplus.ipemanager.btadsorb.ota.common.PencilInfo

class PencilInfoSummaryApplier(private val fragment: PencilInfoFragment) : (PencilInfo) -> Unit {
    /**
     * A null preference is skipped; the others show the matching info field.
     */
    override fun invoke(info: PencilInfo) {
        fragment.hwVersionPref?.setSummary(info.getPencilHw())
        fragment.fwVersionPref?.setSummary(info.getPencilFw())
        fragment.pencilNumPref?.setSummary(info.getPencilNum())
        fragment.pencilTypePref?.setSummary(info.getPencilType())
    }
}
