/*
 * Opens the Bluetooth keyboard discovery dialog for one device address when run as a coroutine
 * body. It builds a BtOnlyKeyboardDiscoveryPanelFragment that carries the address. It then wraps
 * that fragment in a BtPanelDialogFragment, shows it and stores it in activity.panelFragment.
 * While that field is set, later runs open no second dialog.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity

import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.BtOnlyKeyboardDiscoveryPanelFragment
import ipe.keyboard.IpeLog

/**
 * 显示蓝牙键盘发现连接弹窗
 */
class BtOnlyShowPanelCoroutine(
    private val activity: BtOnlyKeyboardGalsaTraActivity,
    private val mac: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        IpeLog.logDebug("BtKeyboardGalsaTraActivity", "showDialogFragment")

        // This is built on every run, even when the guard below skips the dialog and the fragment
        // is never shown.
        val mainPanelFragment = BtOnlyKeyboardDiscoveryPanelFragment().apply {
            macAddress = mac
        }
        IpeLog.logDebug("BtKeyboardGalsaTraActivity", "showPanelFragment")
        // 弹窗尚未创建时才显示
        if (activity.panelFragment == null) {
            activity.panelFragment = BtOnlyKeyboardGalsaTraActivity.BtPanelDialogFragment().apply {
                setMainPanelFragment(mainPanelFragment)
                setCanPullUp(false)
                setDraggable(false)
                // Because the dialog is not cancelable, back presses and taps outside it leave it
                // open.
                setCancelable(false)
                setIsShowInMaxHeight(false)
                show(
                    this@BtOnlyShowPanelCoroutine.activity.supportFragmentManager,
                    "BtKeyboardGalsaTraActivity"
                )
                // The width is set only after show(), from the discovery_dialog_connect_width
                // dimension rounded to whole pixels.
                setWidth(
                    this@BtOnlyShowPanelCoroutine.activity.applicationContext.resources
                        .getDimensionPixelSize(DimenIds.discovery_dialog_connect_width)
                )
            }
        }
    }
}
