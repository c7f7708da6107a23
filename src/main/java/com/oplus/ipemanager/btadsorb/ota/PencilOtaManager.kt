/*
 * Updates stylus firmware over Bluetooth through one of two DFU libraries, chosen per device by
 * its name. A start request (startPencilUpdate, then startPencilDfu, then startDfu2) works out the
 * target version from a bundled asset JSON and a SAU resource directory, records which source won
 * in a preference, and hands either a zip path to the Nordic DFU service or a .bin stream to
 * Goodix EasyDfu2. Both libraries report back to this one object through their listener
 * interfaces. Those callbacks move otaState through RUNNING, RESTART, IDLE and ERROR and relay
 * start, progress, completion and error to the registered DeviceOtaCallback observers. A new run
 * is accepted only while otaState is IDLE or ERROR, and failed Goodix runs are retried a limited
 * number of times.
 */
package com.oplus.ipemanager.btadsorb.ota

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils

import dfulog.DfuLogger

import com.goodix.ble.gr.lib.dfu.v2.DfuProgressListener
import com.goodix.ble.gr.lib.dfu.v2.EasyDfu2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.ipemanager.IUIPageCallback
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaCallback
import com.oplus.ipemanager.btadsorb.ota.common.DeviceOtaState
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo
import com.oplus.ipemanager.btadsorb.util.PencilUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import ipe.keyboard.IpeLog

import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

import prefs.PreferenceUtils

import analytics.pencil.PencilEventTracker

/**
 * Implements both libraries' DfuProgressListener interfaces, so the same instance is passed to
 * EasyDfu2.setListener and to DfuServiceListenerHelper.registerProgressListener.
 */
class PencilOtaManager : DfuProgressListener, no.nordicsemi.android.dfu.DfuProgressListener {
    @JvmField var uiPageCallback: IUIPageCallback? = null

    /**
     * Used for every BluetoothDevice lookup by MAC; while it is null those lookups give null, so
     * startPencilDfu passes a null name and startDfu2 returns at once.
     */
    var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * Controller returned by starting the Nordic DFU service in startDfu2; it stays null when
     * devMac was null.
     */
    var nordicDfuController: DfuServiceController? = null

    /**
     * Read only by onDfuError, where any value other than true allows a retry; startPencilDfu and
     * the Goodix branch of startDfu2 reset it to false.
     */
    var canceled: Boolean? = false

    /**
     * Set true after the Nordic branch of startDfu2 runs with a non-null context and false after
     * the Goodix branch; useNordicDfu and mDfuStarted read and write this same field.
     */
    var dfuStarted = false

    /**
     * Start methods refuse anything but IDLE or ERROR. The started handlers set RUNNING,
     * completion sets RESTART and then IDLE through launchRestartJob, and onError and onDfuError
     * set ERROR.
     */
    var otaState: DeviceOtaState = DeviceOtaState.PENCIL_OTA_IDLE

    /**
     * Built fresh for each Goodix run in startDfu2.
     */
    var dfuController: EasyDfu2? = null

    /**
     * Every lifecycle handler calls all of these. The Nordic handlers loop over a toList()
     * snapshot, so an observer whose binder died can be removed in the middle of the loop.
     */
    val callbacks = mutableMapOf<String, DeviceOtaCallback>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Delayed retry built by onDfuError; set back to null when it stops retrying.
     */
    var retryRunnable: Runnable? = null
    /**
     * Counts the Goodix retries of the current run. onDfuError gives up once it reaches 2, and
     * each completion or failure handler resets it to 0.
     */
    var retryCount: Int = 0
    /**
     * Per-run MAC and Context that onDfuError needs to rebuild a stream and call startPencilDfu
     * again. deviceAddress is set only on the Goodix path. handleDfuFailed, onDfuComplete and the
     * give-up branch of onDfuError clear both fields; handleDfuCompleted leaves them set.
     */
    var deviceAddress: String? = null
    var context: Context? = null
    var dfuJob: Job? = null
    private val dfuLogger = DfuLogger()
    @JvmField val eventListener = PencilConnectListener(this)

    @JvmField val retryTask = DeathRecipientHandler(this,1)

    // The same members under the names other callers use.
    var state: DeviceOtaState get() = otaState; set(value) { otaState = value }
    var mCanceled: Boolean? get() = canceled; set(value) { canceled = value }
    var mDfuCanceled: Boolean? get() = canceled; set(value) { canceled = value }
    var mRetryCount: Int get() = retryCount; set(value) { retryCount = value }
    var mDfuStarted: Boolean get() = dfuStarted; set(value) { dfuStarted = value }
    /**
     * Reads and writes dfuStarted, so it is true after a Nordic start and false after a Goodix
     * start.
     */
    var useNordicDfu: Boolean get() = dfuStarted; set(value) { dfuStarted = value }
    var mNordicDfuController: DfuServiceController? get() = nordicDfuController; set(value) { nordicDfuController = value }
    var dfuServiceController: DfuServiceController? get() = nordicDfuController; set(value) { nordicDfuController = value }
    var mDfuController: EasyDfu2? get() = dfuController; set(value) { dfuController = value }
    var mDeviceAddress: String? get() = deviceAddress; set(value) { deviceAddress = value }
    val dfuDevice: Context? get() = context
    val dfuParams: String? get() = deviceAddress

    fun isFwUpdateAvailable(context: Context): Boolean = Companion.isFwUpdateAvailable(context)

    fun getPadBattery(context: Context): Int = getBatteryLevel(context)

    companion object {
        private val TAG = "PenManager"

        private const val SP_KEY_PENCIL_FW_VERSION = "pencil_sp_fw_version"

        private val DFU_VERSION_CONFIG_FILE: String = "pencil_version_info.json"

        private val KEY_SP_PENCIL_DEVICE_NAME: String = "sp_key_pencil_device_name"

        // Built on the first access to value; SYNCHRONIZED mode makes concurrent first callers run
        // the initializer only once.
        @JvmField
        val instance: Lazy<PencilOtaManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PencilManagerProvider)

        // The !! throws NullPointerException for a null context before anything is forwarded.
        fun isFwUpdateAvailable(manager: PencilOtaManager, context: Context?): Boolean = manager.isFwUpdateAvailable(context!!)

        // Deletes every cache file whose name starts with pen_fw_ota_, including the zips that
        // copyAssetToCache writes for Nordic runs; a null listFiles() result makes it a no-op. The
        // Nordic disconnect, completion, abort and error callbacks call it.
        fun clearCacheFiles(context: Context) {
            try {
                context.cacheDir.listFiles()?.forEach { file ->
                    if (file.name.startsWith("pen_fw_ota_")) {
                        file.delete()
                    }
                }
            } catch (e: IOException) {
                IpeLog.exception(TAG, "Failed to clear cache files due to IO error", e)
            } catch (e: SecurityException) {
                IpeLog.exception(TAG, "Failed to clear cache files due to security restriction", e)
            }
        }

        // Returns the absolute path of the cached copy, or an empty string after any IOException
        // or SecurityException or when the copy can't be read; startDfu2 skips the start when it
        // gets the empty string.
        fun copyAssetToCache(context: Context, fileName: String): String {
            val cacheFile = File(context.cacheDir, fileName)
            // The asset is opened first, so a missing asset returns before an output file is
            // written; the delete removes any older copy with the same name.
            val inputStream = try {
                context.assets.open(fileName)
            } catch (e: IOException) {
                cacheFile.delete()
                IpeLog.exception(TAG, "copyAssetToCache error", e)
                return ""
            } catch (e: SecurityException) {
                cacheFile.delete()
                IpeLog.exception(TAG, "copyAssetToCache error", e)
                return ""
            }

            try {
                // Both use blocks close their streams even if copyTo throws, and an existing cache
                // file of the same name is overwritten.
                inputStream.use { input ->
                    cacheFile.outputStream().use { output -> input.copyTo(output) }
                }
                if (cacheFile.exists() && cacheFile.canRead()) {
                    // Marked for removal at VM exit; the Nordic callbacks also remove it through
                    // clearCacheFiles.
                    cacheFile.deleteOnExit()
                    return cacheFile.absolutePath
                } else {
                    IpeLog.error(TAG, "Copied file is not accessible")
                    return ""
                }
            } catch (e: IOException) {
                cacheFile.delete()
                IpeLog.exception(TAG, "copyAssetToCache error", e)
                return ""
            } catch (e: SecurityException) {
                cacheFile.delete()
                IpeLog.exception(TAG, "copyAssetToCache error", e)
                return ""
            }
        }

        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing. The result is level*100/scale with integer division, e.g. level 45
        // and scale 50 give 90. With no intent it returns 0; a missing level counts as 0 and a
        // missing scale as 100.
        fun getBatteryLevel(context: Context): Int {
            val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            return batteryIntent?.let { intent ->
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                (level * 100) / scale
            } ?: 0
        }


        // Reads the stored current version and takes the first asset entry that shares its first
        // 10 characters. It then looks for a SAU entry with the same prefix whose .bin exists and
        // returns that one only if it sorts higher. As a side effect it writes fw_update_method,
        // which startDfu2, startPencilUpdate and onDfuError read just after calling this, so the
        // call has to come first.
        fun getNewFwVersion(context: Context?): String? {
            if (context == null) {
                IpeLog.error(TAG, "getNewFwVersionFromSauAndApp context null")
                // A null context returns an empty string and leaves fw_update_method unchanged.
                return ""
            }
            // Defaults to "0" when no version has been saved; only its first 10 characters take
            // part in matching.
            val versionFromSp = PreferenceUtils.getString(context, SP_KEY_PENCIL_FW_VERSION, "0")
            val versionFromApp = context.assets?.open(DFU_VERSION_CONFIG_FILE)?.use { inputStream ->
                val gson = Gson()
                var jsonText: String? = null
                try {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Reads 1024-byte chunks until read returns -1, then decodes the bytes with
                    // the platform default charset.
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        byteArrayOutputStream.write(buffer, 0, length)
                    }
                    jsonText = String(byteArrayOutputStream.toByteArray())
                } catch (e: IOException) {
                    IpeLog.exception(TAG, "inputCovertToString IO error", e)
                } catch (e: OutOfMemoryError) {
                    IpeLog.exception(TAG, "inputCovertToString memory error", e)
                }
                val pencilInfo: PencilVersionInfo =
                    gson.fromJson(jsonText, object : TypeToken<PencilVersionInfo>() {}.type)
                val versions = pencilInfo.versions
                IpeLog.debug(TAG, "getNewFwVersion pencilInfo =$pencilInfo ")
                // An entry matches when its first 10 characters equal those of the stored firmware
                // version. A version shorter than 10 characters is compared whole.
                versions.firstOrNull { info ->
                    info?.pencilVersion?.let { it.take(10) == versionFromSp!!.take(10) } == true
                }?.pencilVersion ?: ""
            }

            val currentVersion = PreferenceUtils.getString(context, SP_KEY_PENCIL_FW_VERSION, "0")
            var versionFromSau = ""
            // The SAU pass reads a version JSON from the SAU resource directory, with
            // pen_fw_ota_<version>.bin files beside it.
            val jsonPath = Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update", DFU_VERSION_CONFIG_FILE)
            if (Files.exists(jsonPath)) {
                Files.newInputStream(jsonPath)?.let { inputStream ->
                    val inputStreamJson = PencilUtils.readStreamAsString(inputStream)
                    val pencilInfo: PencilVersionInfo =
                        Gson().fromJson(inputStreamJson, object : TypeToken<PencilVersionInfo>() {}.type)
                    val versions = pencilInfo.versions
                    IpeLog.debug(TAG, "getNewFwVersionFromSau pencilInfo =$versions ")
                    for (version in versions) {
                        val filePath = Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_${version?.pencilVersion}.bin")
                        val pencilVersion = version?.pencilVersion ?: continue
                        // Same 10-character prefix rule as the asset pass: a stored "ABCDEFGHIJ01"
                        // matches "ABCDEFGHIJ05" but not "ABCDEFGHIK05".
                        if (pencilVersion.take(10) == currentVersion!!.take(10)) {
                            if (Files.exists(filePath)) {
                                versionFromSau = pencilVersion
                            } else {
                                IpeLog.debug(TAG, "getNewFwVersionFromSau bin file not exist")
                            }
                            // Stops at the first prefix match even if its .bin is missing, so a
                            // later entry with the same prefix is never tried.
                            break
                        }
                    }
                }
            } else {
                IpeLog.debug(TAG, "sau version file not exist")
            }

            /**
             * 如果SAU比app的版本低，则优先使用app的升级文件，防止SAU文件有误
             */
            if (!TextUtils.isEmpty(versionFromSau) && versionFromSau.length > 10 && versionFromSau.compareTo(versionFromApp.toString()) > 0) {
                // Reached when the SAU version is non-empty, longer than 10 characters and greater
                // under String.compareTo, which compares character codes from left to right (e.g.
                // "X1B" beats "X1A"). A tie or a lower value falls through to the asset version.
                PreferenceUtils.putString(context, "fw_update_method", "FW_SAU_UPDATE")
                IpeLog.debug(TAG, "sau version file $versionFromSau")
                return versionFromSau
            }
            PreferenceUtils.putString(context, "fw_update_method", "FW_APP_UPDATE")
            return versionFromApp
        }

        // The int preference is_pencil_fw_version_update must be non-zero. Then the stored and new
        // versions are each split into a prefix and a hexadecimal number, and the result is true
        // only when the prefixes are equal and the new number is larger.
        fun isFwUpdateAvailable(context: Context): Boolean {
            val currentVersion = PreferenceUtils.getString(context, SP_KEY_PENCIL_FW_VERSION, "0")
            val update = PreferenceUtils.getInt(context, 0, "is_pencil_fw_version_update")
            if (update == 0) {
                IpeLog.debug(TAG, "handleFwVersionResult update 0, return")
                return false
            }

            var result = false

            if (currentVersion != null) {
                try {
                    val newFwVersion = getNewFwVersion(context)
                    if (!TextUtils.isEmpty(newFwVersion)) {
                        val versionLength = currentVersion.length
                        val updateVersionLength: Int = newFwVersion?.length ?: 0
                        IpeLog.debug(TAG, "checkEnableOta versionLength=${versionLength}, updateVersionLength=$updateVersionLength")
                        val versionNum: Int
                        val versionPre: String
                        val newVersionNum: Int
                        val newVersionPre: String
                        // The split scheme depends on whether the stored version starts with 4F50;
                        // the new version is split the same way.
                        val isOPPSupportedPencil = currentVersion.startsWith("4F50")
                        IpeLog.debug(TAG, "checkEnableOta isOPPSupportedPencil=$isOPPSupportedPencil")
                        if (isOPPSupportedPencil) {
                            // The number is the last 5 characters with dots removed, read as hex,
                            // and the prefix is everything before the last 6. "4F50_1.2.3" gives
                            // prefix "4F50" and 0x123 = 291, so "4F50_1.2.4" (292) counts as
                            // newer.
                            versionNum = Integer.parseInt(currentVersion.substring(currentVersion.length - 5).replace(".", ""), 16)
                            versionPre = currentVersion.substring(0, currentVersion.length - 6)
                            newVersionNum = Integer.parseInt(newFwVersion?.substring(updateVersionLength - 5)?.replace(".", "") ?: "0", 16)
                            newVersionPre = newFwVersion?.substring(0, updateVersionLength - 6) ?: ""
                        } else {
                            // The last two characters are the hex number and the rest is the
                            // prefix: "AB12" gives "AB" and 0x12 = 18, while "AB1A" gives 26, so
                            // going from AB12 to AB1A returns true.
                            versionNum = Integer.parseInt(currentVersion.substring(currentVersion.length - 2, currentVersion.length), 16)
                            versionPre = currentVersion.substring(0, currentVersion.length - 2)
                            newVersionNum = Integer.parseInt(newFwVersion?.substring(updateVersionLength - 2, updateVersionLength) ?: "0", 16)
                            newVersionPre = newFwVersion?.substring(0, updateVersionLength - 2) ?: ""
                        }
                        IpeLog.info(TAG, "checkEnableOta newVersionNum=$newVersionNum versionNum=$versionNum versionPre=$versionPre newVersionPre=$newVersionPre")
                        if (versionPre == newVersionPre && newVersionNum > versionNum) {
                            result = true
                        }
                    }
                } catch (e: StringIndexOutOfBoundsException) {
                    // Versions too short for the chosen split end up here, and result stays false.
                    IpeLog.error(TAG, "substring error")
                }
            }

            return result
        }
    }

    /**
     * Names that pass PencilUtils.isNoNorDevices go to the Nordic DFU service with a zip path, and
     * inputStream is ignored. Every other name goes to EasyDfu2 in copy mode with inputStream. A
     * null deviceName returns at once.
     */
    fun startDfu2(context: Context?, inputStream: InputStream?, deviceName: String?, devMac: String?) {
        if (deviceName == null) return
        val isOPPSupportedPencil = PencilUtils.isNoNorDevices(deviceName)
        if (isOPPSupportedPencil) {
            if (context != null) {
                // Nordic path: a start is accepted only from IDLE or ERROR. The version lookup
                // also decides between the SAU zip and an asset copied into the cache.
                if (otaState == DeviceOtaState.PENCIL_OTA_IDLE || otaState == DeviceOtaState.PENCIL_OTA_ERROR) {
                    try {
                        val newVersion = getNewFwVersion(context)

                        if (newVersion == null) {
                            IpeLog.error(TAG, "No valid firmware version found")
                            handleDfuFailed("No firmware version")
                        } else {
                            val fileName = newVersion.let {
                                val sauVersion = PreferenceUtils.getString(context, "fw_update_method", "FW_APP_UPDATE")
                                val updateFilePath = if (sauVersion == "FW_SAU_UPDATE") {
                                    "/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_$it.zip"
                                } else {
                                    // An empty result from copyAssetToCache makes the fileName
                                    // check below skip the start.
                                    copyAssetToCache(context, "pen_fw_ota_$it.zip")
                                }
                                IpeLog.info(TAG,"startNordicDfu filePath $updateFilePath" )
                                updateFilePath
                            }
                            if (fileName != "") {
                                // 注册进度监听器
                                collections.m_2.a_3?.let {
                                    // The listener is registered before the service starts, so the
                                    // service's first events reach this object's Nordic callbacks.
                                    DfuServiceListenerHelper.registerProgressListener(it, this)
                                }

                                // 创建DFU启动器
                                val starter = devMac?.let {
                                    // With a null devMac, starter is null and no service is
                                    // started.
                                    DfuServiceInitiator(it)
                                        .setKeepBond(true)  // 保持绑定状态
                                        .setDisableNotification(true)  // 禁用通知
                                        .setZip(fileName)  // 传入包含固件文件的ZIP文件
                                }

                                // 使用应用上下文启动DFU服务
                                val starterApply = collections.m_2.a_3?.let { context ->
                                    starter?.start(context, DfuService::class.java)
                                }

                                // 保存DFU控制器
                                nordicDfuController = starterApply
                                IpeLog.info(TAG,"startNordicDfu nordicDfuController $nordicDfuController" )

                                // Sets RUNNING at once. onDfuProcessStarting calls
                                // handleDfuStarted again when the service reports in, so observers
                                // receive onStart from both.
                                handleDfuStarted()

                            }
                        }
                    } catch (e: IOException) {
                        IpeLog.exception(TAG,"startNordicDfu error",e)
                        handleDfuFailed(e.message)
                    } catch (e: IllegalStateException) {
                        IpeLog.exception(TAG,"startNordicDfu error",e)
                        handleDfuFailed(e.message)
                    }

                } else {
                    IpeLog.debug(TAG, "Nordic DFU already running")
                }
                // Runs whenever context is non-null, whether or not a new start was accepted.
                dfuStarted = true
            }
        } else {
            // Goodix path: a fresh run clears any earlier cancellation so that onDfuError may
            // retry.
            canceled = false
            if (otaState == DeviceOtaState.PENCIL_OTA_IDLE || otaState == DeviceOtaState.PENCIL_OTA_ERROR) {
                try{
                    var devicePencil = bluetoothAdapter?.getRemoteDevice(devMac)
                    if (context != null) {
                        IpeLog.debug(TAG,"startGoodixDfu startDfu()")
                        deviceAddress = devMac
                        this@PencilOtaManager.context = context
                        dfuController = EasyDfu2()
                        // The listener is attached before startDfuInCopyMode, so the Goodix
                        // callbacks below receive this run's events.
                        dfuController?.setListener(this)
                        dfuController?.setLogger(dfuLogger)

                        val pencilLiteAddress = "246000"
                        // The copy-mode address depends on the model: one hex constant for the
                        // second-generation lite type, another for the IceLand project, a third
                        // otherwise. Each is parsed with Integer.valueOf(…, 16).
                        if (PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(devMac)) {
                            dfuController?.startDfuInCopyMode(
                                context,
                                devicePencil,
                                inputStream,
                                java.lang.Integer.valueOf(pencilLiteAddress, 16)
                            )
                        } else {
                            //判断是升级冰岛还是普通版本，两者使用不同的起始地址
                            val productName = PencilUtils.getPencilNameByMacAddr(devMac)
                            if ("IceLand" == PencilUtils.getPencilProjectName(productName)) {
                                IpeLog.debug(TAG, "startDfu for Iceland")
                                dfuController?.startDfuInCopyMode(
                                    context,
                                    devicePencil,
                                    inputStream,
                                    java.lang.Integer.valueOf("01096000", 16)
                                )
                            } else {
                                IpeLog.debug(TAG, "startDfu for normal")
                                dfuController?.startDfuInCopyMode(
                                    context,
                                    devicePencil,
                                    inputStream,
                                    java.lang.Integer.valueOf("01090000", 16)
                                )
                            }
                        }
                    }
                }catch (e: IOException){
                    IpeLog.exception(TAG,"startDfu IO error", e)
                }catch (e: IllegalStateException){
                    IpeLog.exception(TAG,"startDfu illegal state error", e)
                }
            }else{
                IpeLog.debug(TAG,"startDfu is interrupt")
            }
            // Cleared after every Goodix branch call, including a rejected one.
            dfuStarted = false
        }
    }

    /**
     * True when the device's name passes PencilUtils.isNoNorDevices, the same test startDfu2 uses
     * to choose the Nordic path. With an empty MAC it checks the stored device name; otherwise it
     * checks the Bluetooth device's current name, and it returns false when that name is null or
     * empty.
     */
    fun isPencilDevice(devMac: String?): Boolean {
        if (TextUtils.isEmpty(devMac)) {
            // Reads the preference through the stored context field, which is null until a run has
            // stored one.
            val pencilName = PreferenceUtils.getString(context, KEY_SP_PENCIL_DEVICE_NAME, "")
            return PencilUtils.isNoNorDevices(pencilName!!)
        } else {
            var bluetoothDevice = bluetoothAdapter?.getRemoteDevice(devMac)
            return bluetoothDevice?.name?.takeIf { it.isNotEmpty() }?.let { deviceName ->
                PencilUtils.isNoNorDevices(deviceName)
            } ?: false
        }
    }

    /**
     * Nordic completion: sets RESTART, schedules the return to IDLE, notifies observers, then
     * tracks success with the version from getNewFwVersion, which also rewrites fw_update_method.
     */
    private fun handleDfuCompleted() {
        IpeLog.debug(TAG, "DFU completed")
        retryCount = 0
        otaState = DeviceOtaState.PENCIL_OTA_RESTART
        // Launched after RESTART is set, so the IO coroutine switches the state back to IDLE soon
        // after and a new run can be accepted.
        launchRestartJob()
        callbacks.toList().forEach { (key, observer) ->
            try {
                observer.onComplete()
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "Observer ${key} binder died, removing")
                callbacks.remove(key)
            }
        }
        // 升级成功,拼装一个Map数据上报
        val versionMap = linkedMapOf<String, String>()
        val version = getNewFwVersion(context)
        if(version != null) {
            versionMap["key_pencil_ota_update_version"] = version
            PencilEventTracker.track("event_pencil_ota_success", versionMap)
            // 升级成功,调用接口上报结果
            PencilEventTracker.reportUpdateResult("1","")
        }
    }

    /**
     * Nordic failure path: clears per-run fields and notifies observers but leaves otaState alone.
     * onError sets ERROR before calling it, while startDfu2 calls it with the state still IDLE or
     * ERROR.
     */
    private fun handleDfuFailed(message: String?) {
        retryCount = 0
        deviceAddress = null
        context = null
        callbacks.toList().forEach { (key, observer) ->
            try {
                observer.onError()
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "Observer $key binder died, removing")
                callbacks.remove(key)
            }
        }
        PencilEventTracker.track("event_pencil_ota_failed",null)
        PencilEventTracker.reportUpdateResult("0",message ?: "")
    }

    /**
     * Shared by startDfu2 and onDfuProcessStarting; RUNNING blocks further starts until completion
     * or an error changes the state.
     */
    private fun handleDfuStarted() {
        IpeLog.debug(TAG, "DFU started")
        otaState = DeviceOtaState.PENCIL_OTA_RUNNING
        PencilUtils.deviceName?.let { device -> PencilOtaNotifier.notifyOtaStarted(device) }
        callbacks.toList().forEach { (key, callback) ->
            try {
                callback.onStart()
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "Observer $key binder died, removing")
                callbacks.remove(key)
            }
        }
        PencilEventTracker.track("event_pencil_ota_start",null)
    }

    /**
     * Its only work is resetting otaState to IDLE on an IO thread after the caller has set
     * RESTART.
     */
    fun launchRestartJob() {
        dfuJob = scope.launch {
            otaState = DeviceOtaState.PENCIL_OTA_IDLE
        }
    }

    /**
     * Rejects a null MAC or a busy state, clears canceled, stores context and resolves the device
     * name that startDfu2 uses to choose a library. onDfuError's delayed retry also calls it, and
     * that passes the state check because onDfuError sets ERROR first.
     */
    fun startPencilDfu(context: Context?, devMac: String?, inputStream: InputStream?) {
        if(devMac == null) {
            IpeLog.error(TAG, "startDfu devMac is null")
            return
        }
        canceled = false
        if (otaState != DeviceOtaState.PENCIL_OTA_IDLE && otaState != DeviceOtaState.PENCIL_OTA_ERROR) {
            IpeLog.debug(TAG, "startDfu is interrupt")
            return
        }
        try{
            var devicePencil = bluetoothAdapter?.getRemoteDevice(devMac)
            if (context != null) {
                this.context = context
                startDfu2(context, inputStream,devicePencil?.name,devMac)
                IpeLog.debug(TAG,"startDfu()")
            }
        }catch (e: IOException){
            IpeLog.exception(TAG,"startDfu IO error", e)
        }catch (e: IllegalStateException){
            IpeLog.exception(TAG,"startDfu illegal state error", e)
        }
    }

    /**
     * Reads the stylus MAC from Settings.Global and picks the version. A .bin stream is opened
     * only for non-Nordic devices; Nordic devices get a null stream because startDfu2 uses a zip
     * path for them.
     */
    fun startPencilUpdate(context: Context){
        if (otaState != DeviceOtaState.PENCIL_OTA_IDLE && otaState != DeviceOtaState.PENCIL_OTA_ERROR) {
            IpeLog.debug(TAG, "startPencilUpdate is running")
            return
        }
        // 从Settings.Global中获取笔的MAC地址
        val devMac: String? = Settings.Global.getString(context.contentResolver, "ipe_pencil_mac_addr")
        // A null MAC is only logged here; startPencilDfu rejects it later.
        if(devMac == null) {
            IpeLog.error(TAG, "startPencilUpdate devMac is null")
        }else{
            IpeLog.info(TAG, "startPencilUpdate devMac = ${collections.m_2.t0(devMac)}")
        }
        val newVersion = getNewFwVersion(context)
        try {
            // An empty or null version ends the call with nothing started.
            if (newVersion != null && !TextUtils.isEmpty(newVersion)) {
                val sauVersion = PreferenceUtils.getString(context, "fw_update_method", "FW_APP_UPDATE")
                var inputStream: InputStream? = null
                if (devMac != null && !isPencilDevice(devMac)) {
                    if (sauVersion == "FW_SAU_UPDATE") {
                        IpeLog.debug(TAG, "startPencilUpdate KEY_SAU $newVersion")
                        val updateFilePath = Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_$newVersion.bin")
                        IpeLog.debug(TAG, "startPencilUpdate filePath $updateFilePath")
                        inputStream = Files.newInputStream(updateFilePath)
                    } else {
                        inputStream = context.assets?.open("pen_fw_ota_$newVersion.bin")
                    }
                }
                startPencilDfu(context, devMac, inputStream)
            }
        } catch (e: IOException) {
            IpeLog.error(TAG, "startPencilUpdate $e")
        }
    }

    /**
     * Nordic状态监听
     */
    override fun onProgressChanged(
        deviceAddress: String, // 设备地址
        percentage: Int,       // 更新进度百分比
        speed: Float,          // 更新速度
        avgSpeed: Float,       // 平均速度
        currentPart: Int,      // 当前部分
        partsTotal: Int        // 总部分数
    ) {
        // Forwards only the percentage to observers; speed and part counts are not used.
        IpeLog.error(TAG, "Nordic event onProgressChanged")
        // 处理进度变化逻辑
        callbacks.toList().forEach { (key, callback) ->
            try {
                callback.onProgressChanged(percentage)
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "Observer $key binder died, removing")
                callbacks.remove(key)
            }
        }
    }

    override fun onDeviceConnecting(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDeviceConnecting")
    }

    override fun onDeviceConnected(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDeviceConnected")
    }

    /**
     * Second call to handleDfuStarted for a Nordic run, after the one in startDfu2.
     */
    override fun onDfuProcessStarting(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDfuProcessStarting")
        try {
            handleDfuStarted()
        } catch (e: IllegalStateException) {
            IpeLog.exception(TAG, "Nordic event handling error - illegal state: ${e.message}", e)
        } catch (e: IOException) {
            IpeLog.exception(TAG, "Nordic event handling error - IO: ${e.message}", e)
        }
    }

    override fun onDfuProcessStarted(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDfuProcessStarted")
    }

    override fun onEnablingDfuMode(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onEnablingDfuMode")
    }

    override fun onFirmwareValidating(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onFirmwareValidating")
    }

    override fun onDeviceDisconnecting(deviceAddress: String?) {
        IpeLog.error(TAG, "Nordic event onDeviceDisconnecting")
    }

    /**
     * Only clears cached firmware copies; state and observers are left unchanged.
     */
    override fun onDeviceDisconnected(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDeviceDisconnected")
        // 处理设备断开连接逻辑
        context?.let { ctx ->
            clearCacheFiles(ctx)
        }
    }

    /**
     * handleDfuCompleted runs before the cleanup and does not clear context, so clearCacheFiles
     * still runs.
     */
    override fun onDfuCompleted(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDfuCompleted")
        // DFU升级完成逻辑
        try {
            handleDfuCompleted()
        } catch (e: IllegalStateException) {
            IpeLog.exception(TAG, "Nordic event handling error - illegal state: ${e.message}", e)
        } catch (e: IOException) {
            IpeLog.exception(TAG, "Nordic event handling error - IO: ${e.message}", e)
        }
        context?.let { ctx ->
            clearCacheFiles(ctx)
        }
    }

    /**
     * Only clears cached copies; neither otaState nor the observers change.
     */
    override fun onDfuAborted(deviceAddress: String) {
        IpeLog.error(TAG, "Nordic event onDfuAborted")
        // 处理DFU升级中止逻辑
        context?.let { ctx ->
            clearCacheFiles(ctx)
        }
    }

    override fun onError(
        deviceAddress: String,
        error: Int,
        errorType: Int,
        message: String?
    ) {
        // 处理通用错误逻辑
        IpeLog.error(TAG, "Nordic event onError")
        // ERROR is set before handleDfuFailed so that a later start passes the IDLE-or-ERROR
        // check.
        otaState = DeviceOtaState.PENCIL_OTA_ERROR
        try {
            handleDfuFailed(message)
        } catch (e: IllegalStateException) {
            IpeLog.exception(TAG, "Nordic event handling error - illegal state: ${e.message}", e)
        } catch (e: IOException) {
            IpeLog.exception(TAG, "Nordic event handling error - IO: ${e.message}", e)
        }
        context?.let { ctx ->
            clearCacheFiles(ctx)
        }
    }

    /**
     * Goodix状态监听
     */
    override fun onDfuStart() {
        // Goodix start: same effects as handleDfuStarted, but it loops over callbacks directly
        // rather than a snapshot.
        IpeLog.debug(TAG, "onDfuStart() called")
        PencilUtils.deviceName?.let { device -> PencilOtaNotifier.notifyOtaStarted(device) }
        otaState = DeviceOtaState.PENCIL_OTA_RUNNING
        callbacks.forEach { (key, callback) ->
            try {
                callback.onStart()
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "onDfuStart Binder died for observer $key, removed")
            }
        }

        PencilEventTracker.track("event_pencil_ota_start",null)
    }

    /**
     * Forwards only progress; chunk and message are not used.
     */
    override fun onDfuProgress(progress: Int, chunk: Int, message: String?) {
        IpeLog.debug(TAG, "onDfuProgress() called")
        callbacks.forEach { (key, callback) ->
            try {
                callback.onProgressChanged(progress)
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "onDfuProgress Binder died for observer, removed")
            }
        }
    }

    /**
     * Goodix completion: unlike handleDfuCompleted, this also clears deviceAddress and context,
     * and it reports the result even when no version is found.
     */
    override fun onDfuComplete() {
        IpeLog.debug(TAG, "onDfuComplete() called")
        retryCount = 0
        deviceAddress = null
        context = null
        otaState = DeviceOtaState.PENCIL_OTA_RESTART
        launchRestartJob()
        callbacks.forEach { (key, callback) ->
            try {
                callback.onComplete()
            } catch (e: DeadObjectException) {
                IpeLog.error(TAG, "onDfuComplete Binder died for observer, removed")
            }
        }
        // 升级成功,拼装一个Map数据上报
        val versionMap = linkedMapOf<String, String>()
        // getNewFwVersion here also rewrites fw_update_method.
        val version = getNewFwVersion(collections.m_2.a_3)
        if(version != null) {
            versionMap["key_pencil_ota_update_version"] = version
            PencilEventTracker.track("event_pencil_ota_success", versionMap)
        }
        // 升级成功,调用接口上报结果
        PencilEventTracker.reportUpdateResult("1","")
    }

    /**
     * Retries up to twice, 3 seconds apart, unless canceled. On the first error retryCount goes 0
     * to 1 and a retry is posted; on the second it goes to 2 and another is posted; the third
     * error sees 2 and reports failure, so a run gets three attempts.
     */
    override fun onDfuError(
        p0: String?,
        error: Error?
    ) {
        IpeLog.error(TAG, "onDfuError() called p0 =$p0" +
                "  Error = $error" +
                "  mRetryCount=$retryCount" +
                " mCanceled $canceled")
        // Set first so that the delayed startPencilDfu retry passes its IDLE-or-ERROR check.
        otaState = DeviceOtaState.PENCIL_OTA_ERROR
        // Giving up clears the retry and per-run fields, notifies all observers and tracks the
        // failure with p0 as the message.
        if (canceled == true || retryCount >= 2) {
            retryRunnable = null
            retryCount = 0
            deviceAddress = null
            context = null
            callbacks.forEach { (_, callback) ->
                callback.onError()
            }
            PencilEventTracker.track("event_pencil_ota_failed",null)
            PencilEventTracker.reportUpdateResult("0",p0 ?: "")
        } else {
            retryCount++
            val currentContext = context
            // With no stored context it returns after the increment, and no retry is posted.
            if (currentContext == null) {
                IpeLog.error(TAG, "onDfuError() mContext null")
                return
            }
            val newVersion = getNewFwVersion(currentContext)
            if (!TextUtils.isEmpty(newVersion)) {
                val sauVersion = PreferenceUtils.getString(context, "fw_update_method", "FW_APP_UPDATE")
                var inputStream: InputStream? = null
                val address = deviceAddress
                // Reopens the .bin stream the same way startPencilUpdate does, choosing SAU or
                // asset by fw_update_method; a null address also opens a stream.
                if (address == null || !isPencilDevice(address)) {
                    if (sauVersion == "FW_SAU_UPDATE") {
                        IpeLog.debug(TAG, "onDfuError KEY_SAU $newVersion")
                        val updateFilePath = Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_$newVersion.bin")
                        inputStream = try {
                            Files.newInputStream(updateFilePath)
                        } catch (e: IOException) {
                            IpeLog.exception(TAG, "onDfuError open error", e)
                            null
                        }
                    } else {
                        inputStream = context?.assets?.open("pen_fw_ota_$newVersion.bin")
                    }
                }
                // The lambda reads the context and deviceAddress fields when it runs, not when it
                // is built, so it uses whatever they hold after the delay.
                retryRunnable = Runnable { startPencilDfu(context, deviceAddress, inputStream) }
                // Posted on the main looper, so the retry starts on the main thread 3000 ms later.
                Handler(Looper.getMainLooper()).postDelayed(retryRunnable!!,3000L)
            }
        }
    }

    // 提供一个reset方法
    fun reset() {

    }
}
