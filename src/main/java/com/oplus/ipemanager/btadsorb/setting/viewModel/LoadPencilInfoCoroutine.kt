/*
 * Reads four stored pencil strings (firmware, hardware, serial number and type) into a new
 * PencilInfo and publishes it through the view model's pencilInfo value.
 */
package com.oplus.ipemanager.btadsorb.setting.viewModel

import android.content.Context

import com.oplus.ipemanager.btadsorb.ota.common.PencilInfo

import prefs.PreferenceUtils

class LoadPencilInfoCoroutine(
    private val context: Context,
    private val viewModel: PencilInfoViewModel
) {
    fun run() {
        // Every lookup passes null as its default value.
        val pencilInfo = PencilInfo().apply {
            pencilFw =
                PreferenceUtils.getPreferenceValue(context, "pencil_sp_fw_version", null)
            pencilHw =
                PreferenceUtils.getPreferenceValue(context, "pencil_sp_hw_version", null)
            pencilNum =
                PreferenceUtils.getPreferenceValue(context, "pencil_sp_serial_num", null)
            pencilType =
                PreferenceUtils.getPreferenceValue(context, "pencil_sp_pencil_type", null)
        }
        // Observers get all four fields in one update, because the object is filled before it is
        // assigned.
        viewModel.pencilInfo.value = pencilInfo
    }
}
