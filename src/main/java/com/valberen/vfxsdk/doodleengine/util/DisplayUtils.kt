/*
 * Reads the default display's physical size and refresh rate into public fields, which stay zero
 * until getScreenResolution or getDisplaySize runs. getDisplaySize also stores the size with the
 * shorter side as the width.
 */
package com.valberen.vfxsdk.doodleengine.util

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import com.valberen.vfxsdk.logger.AppLogger

class DisplayUtils(context: Context?) {
    private var mContext: Context? = context
    var mRefreshRate: Float = 0f
    var mScreenWidth: Int = 0
    var mScreenHeight: Int = 0
    var mDeviceWidth: Int = 0
    var mDeviceHeight: Int = 0

    companion object {
        const val TAG: String = "DisplayUtils"
    }

    fun getDisplaySize() {
        getScreenResolution()
        // Puts the shorter side in mDeviceWidth, so a 2400 × 1080 screen stores a width of 1080
        // and a height of 2400.
        if (mScreenWidth > mScreenHeight) {
            mDeviceWidth = mScreenHeight
            mDeviceHeight = mScreenWidth
        } else {
            mDeviceWidth = mScreenWidth
            mDeviceHeight = mScreenHeight
        }
    }

    fun getScreenResolution() {
        if (mContext == null) {
            AppLogger.PAINT.e(TAG, "mContext is null")
        }
        // A null context is logged above, and then this cast of null to a non-null type throws.
        val displayManager = mContext?.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        val supportedModes = display.supportedModes
        if (supportedModes.isNotEmpty()) {
            // Only the first supported mode is read. Real metrics are used only when the mode list
            // is empty.
            mScreenWidth = supportedModes[0].physicalWidth
            mScreenHeight = supportedModes[0].physicalHeight
        } else {
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            mScreenWidth = metrics.widthPixels
            mScreenHeight = metrics.heightPixels
        }
        mRefreshRate = display.refreshRate
        AppLogger.PAINT.d(TAG, "surface resolution: $mScreenWidth $mScreenHeight")
    }
}
