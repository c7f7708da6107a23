/*
 * Shows the keyboard discovery dialog for a given address as a coroutine body. It wraps a
 * KeyboardDiscoveryPanelFragment in a COUIBottomSheetDialogFragment, which is shown under the tag
 * "KeyboardGalsaTraActivity". The dialog is kept in activity.panelFragment, and a non-null value
 * there makes later runs skip opening another one.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.KeyboardDiscoveryPanelFragment
import ipe.keyboard.IpeLog

/**
 * 显示键盘发现连接弹窗
 */
class KeyboardShowPanelCoroutine(
    private val activity: KeyboardGalsaTraActivity,
    private val mac: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        IpeLog.logDebug("KeyboardGalsaTraActivity", "showDialogFragment")

        val mainPanelFragment = KeyboardDiscoveryPanelFragment().apply {
            macAddress = mac
        }
        IpeLog.logDebug("KeyboardGalsaTraActivity", "showPanelFragment")
        // 弹窗尚未创建时才显示
        if (activity.panelFragment == null) {
            // This sheet cannot be pulled up, dragged or cancelled by the user, and it is never
            // shown at maximum height.
            activity.panelFragment = COUIBottomSheetDialogFragment().apply {
                setMainPanelFragment(mainPanelFragment)
                setCanPullUp(false)
                setDraggable(false)
                setCancelable(false)
                setIsShowInMaxHeight(false)
                show(this@KeyboardShowPanelCoroutine.activity.supportFragmentManager, "KeyboardGalsaTraActivity")
                setWidth(
                    this@KeyboardShowPanelCoroutine.activity.applicationContext.resources
                        .getDimensionPixelSize(DimenIds.discovery_dialog_connect_width)
                )
            }
        }
    }
}
