/*
 * Watches display changes and, while the pencil switch is on, asks the BLE manager for one pencil
 * refresh when the changed display's refresh rate is neither 90 nor 144. The manager's
 * pencilRefreshDone flag stops the call from repeating.
 */
package com.oplus.ipemanager.btadsorb.ble

import android.content.Context
import android.hardware.display.DisplayManager
import android.provider.Settings
import androidx.window.embedding.b_2
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog

class DisplayRefreshListener(val bleManager: BaseBleManager) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {

    }

    override fun onDisplayChanged(displayId: Int) {
        IpeLog.logDebug("BleManager", "onDisplayChanged displayId = $displayId")
        // A missing setting reads as 0, which never triggers a refresh.
        val pencilState = Settings.Global.getInt(
            bleManager.context?.contentResolver,
            "settings_enable_oppo_pencil",
            0
        )
        val enabledFlag = PencilUtils.enabledFlag
        val displayManager = bleManager.context?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

        val display = displayManager.getDisplay(displayId)
        // An unknown display id gives rate 0, which counts as neither 90 nor 144.
        val screenRefreshRate = display?.let {
            val refreshRate = it.mode.refreshRate.toInt()
            b_2.r("getScreenRefreshRate  ", refreshRate, "IPeManager: Utils")
            refreshRate
        } ?: 0

        IpeLog.logDebug("BleManager", "onDisplayChanged screenRefreshRate = $screenRefreshRate, pencilState = $pencilState")
        if (pencilState == 1) {
            val latestRate = screenRefreshRate
            // Example: a rate of 60 with pencilRefreshDone false sets the flag and calls
            // handlePencilRefresh, and a later change to 120 is skipped while the flag stays true.
            if (!bleManager.pencilRefreshDone && latestRate != 90 && latestRate != 144) {
                bleManager.pencilRefreshDone = true
                bleManager.handlePencilRefresh()
            }
        }
    }

    override fun onDisplayRemoved(displayId: Int) {

    }
}
