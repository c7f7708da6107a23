/*
 * Function object that starts a pencil OTA through the pencil OTA manager from DeviceOtaFactory.
 */
package com.oplus.ipemanager.btadsorb.ble

import analytics.pencil.PencilEventTracker
import com.oplus.ipemanager.btadsorb.ota.PencilManager
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType

/**
 * 启动笔的 OTA 更新流程。
 */
class PencilOtaStartAction(val manager: BtAdsorbBleManager) : () -> Unit {
    /** 重置 BLE 状态后启动 OTA 流程并上报埋点。 */
    override fun invoke() {
        manager.resetBleState()
        val otaUpdate = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilManager
        // Without a context the update is skipped, but the start event is still reported.
        manager.context?.let { otaUpdate.startPencilUpdate(it) }
        PencilEventTracker.reportUpdateStart("2")
    }
}
