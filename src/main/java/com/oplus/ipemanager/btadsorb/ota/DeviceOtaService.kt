/*
 * Runs as a started, unbound service that launches pencil firmware updates from start intents.
 * onStartCommand creates the pencil manager the first time device_type names the pencil type, and
 * registers this service in the manager's callbacks under TAG. For the silent-update OTA type, it
 * reads the pencil address from global settings, looks up the new firmware version and passes an
 * opened firmware stream to startPencilDfu. The manager reports back through the callback methods,
 * and only onComplete and onError do more than log. onDestroy resets the manager and removes this
 * service from its callbacks.
 */
package com.oplus.ipemanager.btadsorb.ota

import analytics.pencil.PencilEventTracker
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaFactory
import com.oplus.ipemanager.btadsorb.ota.common.DeviceType
import com.oplus.ipemanager.btadsorb.ota.common.OtaType
import ipe.keyboard.IpeLog
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths
import prefs.PreferenceUtils

class DeviceOtaService : Service(), DeviceOtaCallback {

    /**
     * Null until a start intent names the pencil device type. Once set, it is kept and reused by
     * every later start of this service instance.
     */
    private var pencilManager: PencilOtaManager? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        IpeLog.logDebug(TAG, "onCreate")
    }

    override fun onDestroy() {
        IpeLog.logDebug(TAG, "onDestroy")
        super.onDestroy()
        pencilManager?.reset()
        pencilManager?.callbacks?.remove(TAG)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        IpeLog.logInfo(TAG, "onStartCommand $intent $flags $startId")
        var mForPenFwOTAUpgrade: InputStream? = null
        val deviceName = intent?.getStringExtra("device_type")
        val otaTypeName = intent?.getStringExtra("device_ota_type")
        val deviceType = DeviceType.IPAD_PENCIL_DEVICE

        // If no earlier start has created the manager, any other device_type or a null intent
        // leaves it null. The silent branch below then gets no version and does nothing.
        if (deviceType.typeName == deviceName) {
            if (pencilManager == null) {
                pencilManager = DeviceOtaFactory.create(DeviceType.IPAD_PENCIL_DEVICE) as PencilOtaManager
                pencilManager?.callbacks?.put(TAG, this)
            }
        } else {
            IpeLog.logInfo(TAG, "device is not pencil")
        }
        if (OtaType.DEVICE_OTA_FROM_SILENT_UPDATE.typeName == otaTypeName) {
            val macAddress = Settings.Global.getString(contentResolver, "ipe_pencil_mac_addr")
            IpeLog.logInfo(TAG, "device is ${collections.m_2.t0(macAddress)}")
            try {
                val mFWVersion = if (pencilManager != null) PencilOtaManager.getNewFwVersion(this) else null
                if (!TextUtils.isEmpty(mFWVersion)) {
                    // The stored method picks the firmware source. "FW_SAU_UPDATE" reads the
                    // versioned .bin from the system update resource directory. Any other value,
                    // including the default "FW_APP_UPDATE", opens it from the app's assets. For
                    // example, version 2.0 looks for pen_fw_ota_2.0.bin in either place.
                    val key = PreferenceUtils.getString(this, "fw_update_method", "FW_APP_UPDATE")
                    // A stream is opened only when isPencilDevice does not return true for the
                    // address. Otherwise startPencilDfu is called with a null stream.
                    if (pencilManager?.isPencilDevice(macAddress!!) != true) {
                        if (key == "FW_SAU_UPDATE") {
                            IpeLog.logDebug(TAG, "KEY_SAU $mFWVersion")
                            mForPenFwOTAUpgrade =
                                Files.newInputStream(Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_${mFWVersion}.bin"))
                        } else {
                            mForPenFwOTAUpgrade = assets?.open("pen_fw_ota_${mFWVersion}.bin")
                        }
                    }
                    pencilManager?.startPencilDfu(this, macAddress, mForPenFwOTAUpgrade)
                }
            } catch (e: IOException) {
                // an unreadable firmware file leaves the update unstarted
                IpeLog.logInfo(TAG, "firmware file unavailable: $e")
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onStart() {
        IpeLog.logDebug(TAG, "onStart...")
    }

    override fun onProgressChanged(progress: Int) {
        IpeLog.logDebug(TAG, "onProgressChanged...")
    }

    override fun onComplete() {
        // Success is reported with code 1 and failure with code 3.
        PencilEventTracker.reportOtaResult(true, 1)
        IpeLog.logDebug(TAG, "onComplete...")
    }

    override fun onError() {
        PencilEventTracker.reportOtaResult(false, 3)
        IpeLog.logDebug(TAG, "onError...")
    }

    override fun onBackConnected(state: Int) {
        IpeLog.logDebug(TAG, "onBackConnected...")
    }

    companion object {
        private const val TAG = "DeviceOtaService"
    }
}
