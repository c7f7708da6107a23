package com.oplus.ipemanager.btadsorb.ota

import android.content.Context
import android.os.DeadObjectException
import com.oplus.ipemanager.btadsorb.IFirmwareUpdateListener
import com.oplus.ipemanager.btadsorb.UIServiceUpgradeStub
import com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog

/**
 * Binder stub for "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade". Most methods take the pencil
 * manager from DeviceOtaFactory.create each time.
 */
class PencilUpgradeStub(val context: Context, val callback: BtAdsorbBleManager?) : UIServiceUpgradeStub() {

    init {
        // Registers this object as the local interface, so same-process callers get it back
        // directly from queryLocalInterface.
        attachInterface(this, "com.oplus.ipemanager.btadsorb.IUIServiceUpgrade")
    }

    private val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager

    override fun checkHasNewFmVersion(): Boolean {
        val hasNewVersion = PencilOtaManager.isFwUpdateAvailable(pencilManager, context)
        DebugLog.logBoolean("checkHasNewFmVersion ", hasNewVersion, UpgradeListenerRegistry.TAG)
        return hasNewVersion
    }

    override fun registerFirmwareUpdateListener(key: String?, listener: IFirmwareUpdateListener?) {
        IpeLog.logDebug(UpgradeListenerRegistry.TAG, "registerFirmwareUpdateListener")
        // A null key skips storing and death linking, but the registered callback and status
        // callback below still run.
        key?.let {
            UpgradeListenerRegistry.listeners[key] = listener
            try {
                listener?.asBinder()?.run {
                    // The listener is stored before linking. If its process is already dead, the
                    // entry stays in the map and only a log line follows.
                    linkToDeath(DeathRecipientHandler(it, 0), 0)
                }
            } catch (e: DeadObjectException) {
                androidx.window.embedding.b_2.y("Failed to link to binder death: ", e.message, UpgradeListenerRegistry.TAG)
            }
        }
        callback?.onListenerRegistered()
        val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
        val callback = OtaStatusCallback()
        // A single fixed key is used, so repeated registrations replace one status callback rather
        // than adding more.
        pencilManager.callbacks?.put("IPeManager_Pencil", callback)
    }

    override fun unRegisterFirmwareUpdateListener(key: String?) {
        val listenerMap = UpgradeListenerRegistry.listeners.apply { remove(key) }
        // The status callback is kept while any listener key remains and is removed only after the
        // last key goes.
        if (listenerMap.isEmpty()) {
            val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
            // Only the first entry in iteration order is checked and removed when its key matches.
            val iterator: MutableIterator<MutableMap.MutableEntry<String, DeviceOtaCallback>>? = pencilManager.callbacks?.iterator()
            if (iterator?.hasNext() == true) {
                val entry = iterator.next()
                if ("IPeManager_Pencil" == entry.key) {
                    iterator.remove()
                }
            }
        }
    }

    override fun startFirmwareUpdate() {
        val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
        PencilOtaNotifier.enabled = !collections.m_2.y0(context)
        pencilManager.startPencilUpdate(context)
    }

    override fun startFirmwareUpdateWithNotificationFlag(notificationFlag: Int) {
        val pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
        // Notifications are enabled only when the flag is 1; any other value turns them off.
        PencilOtaNotifier.enabled = notificationFlag == 1
        pencilManager.startPencilUpdate(context)
    }

    override fun getUpdateStatus(): Int {
        // Status codes: 1 running, 2 restarting or no new firmware, 0 idle with an update
        // available. Firmware is checked only outside the running and restart states.
        val status: Int = when (pencilManager.otaState) {
            DeviceOtaState.PENCIL_OTA_RUNNING -> {
                1
            }
            DeviceOtaState.PENCIL_OTA_RESTART -> {
                2
            }
            else -> {
                if (checkHasNewFmVersion()) {
                    0
                } else {
                    2
                }
            }
        }
        androidx.window.embedding.b_2.r("getUpdateStatus ", status, UpgradeListenerRegistry.TAG)
        return status
    }

}
