/*
 * Turns pencil connection and firmware-update status changes into settings recommendation entries,
 * OTA notifications and calls to m_2.t1, and builds the upgrade confirmation dialogs. Callers
 * report events through onConnectStatusChanged and onUpdateStatusChanged. Each of these stores the
 * new value and, only on a real change, runs refreshUi, which decides the UI from both fields.
 * Firmware lookup reads the stored pencil version, matches it by its first 10 characters against a
 * downloaded JSON file and a bundled asset, and keeps the downloaded entry only when it sorts
 * higher. The one shared instance comes from lazyInstance.
 */
package com.oplus.ipemanager.btadsorb.ota

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.ble.PencilOtaStartAction
import com.oplus.ipemanager.btadsorb.ble.PencilSettingsAction
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.settingslib.messageentry.MessageEntry
import com.oplus.settingslib.messageentry.MessageEntryAgent
import ipe.keyboard.IpeLog
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.LazyThreadSafetyMode
import collections.m_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PreferenceUtils
import app.dialog.resources.StyleRes

class PencilFirmwareUpdateManager {

    /**
     * Class simple name, used as the log tag by every log call here.
     */
    @JvmField val tag: String = PencilFirmwareUpdateManager::class.java.simpleName

    /** Name of the connected pencil, as the connect flow stores it. */
    val deviceName: String
        get() = m_2.a_3?.let { PreferenceUtils.getString(it, "sp_key_pencil_device_name", "") } ?: ""

    /**
     * Holds the single shared manager. SYNCHRONIZED mode means concurrent first accesses still
     * create only one instance.
     */
    companion object {
        @JvmField
        val lazyInstance =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PencilFirmwareUpdateManager() }
    }

    /**
     * Starts false and changes only through onConnectStatusChanged, so refreshUi treats the pencil
     * as disconnected until the first report of true.
     */
    private var isConnected: Boolean = false
    // 0: wait for update, 1: updating, 3: error
    private var updateStatus: Int = 2
    /**
     * Handle for the delayed notification launched in the wait-for-update branch; later branches
     * cancel it so a stale notification does not appear after the state moved on.
     */
    private var updateJob: Job? = null

    /**
     * Repeated reports of the same value are ignored, so two true reports in a row refresh the UI
     * once.
     */
    fun onConnectStatusChanged(context: Context, isConnected: Boolean) {
        IpeLog.logInfo(tag, "onConnectStatusChanged $isConnected")
        if (this.isConnected != isConnected) {
            this.isConnected = isConnected
            refreshUi(context)
        }
    }

    /**
     * Refreshes only on a change; because refreshUi resets an error (3) back to 2, a second error
     * report still counts as a change and is handled again.
     */
    fun onUpdateStatusChanged(context: Context, updateStatus: Int) {
        IpeLog.logDebug(tag, "onUpdateStatusChanged $updateStatus")
        if (this.updateStatus != updateStatus) {
            this.updateStatus = updateStatus
            refreshUi(context)
        }
    }

    fun notifyOtaState(context: Context, updateStatus: Int) = onUpdateStatusChanged(context, updateStatus)

    /**
     * Sets the status to 2 without refreshing the UI, so a following report of 0 is seen as a
     * change even if 0 was the last value reported.
     */
    fun resetUpdateStatus() {
        IpeLog.logDebug(tag, "resetUpdateStatus $updateStatus")
        updateStatus = 2
    }

    /**
     * Order matters here: the error state is handled first whatever the connection, then a
     * disconnected pencil clears everything, and only a connected pencil branches on the status.
     */
    private fun refreshUi(context: Context) {
        IpeLog.logInfo(
            tag,
            "refreshUi mUpdateStatus " + updateStatus + " mIsConnected " + isConnected
        )
        // Error path: cancels any pending delayed notification and replaces the current
        // notification with one for status 3. It then resets the status to 2 and returns, skipping
        // the connection checks.
        if (updateStatus == 3) {
            IpeLog.logError(tag, "refreshUi error")
            updateJob?.cancel()
            PencilOtaNotifier.hideNotification()
            PencilOtaNotifier.showNotification(
                context,
                updateStatus, 0
            )
            m_2.t1(context, false)
            updateStatus = 2
            return
        }
        if (isConnected) {
            when (updateStatus) {
                0 -> {
                    IpeLog.logDebug(tag, "refreshUi wait for update")
                    // The recommendation and delayed notification are set up only when m_2.y0
                    // returns false; otherwise the notifier is disabled and m_2.t1 gets false.
                    if (!m_2.y0(context)) {
                        showSettingRecommend(context, true)
                        PencilOtaNotifier.enabled = true
                        // Show the notification after a short delay
                        updateJob = MainScope().launch {
                            // Waits 3000 ms, then reads updateStatus at that moment, not at
                            // launch, so the notification reflects whatever the field holds when
                            // the delay ends.
                            delay(3000)
                            PencilOtaNotifier.showNotification(
                                context,
                                updateStatus, 0
                            )
                        }
                        m_2.t1(context, true)
                    } else {
                        PencilOtaNotifier.enabled = false
                        m_2.t1(context, false)
                    }
                }

                // Updating: cancels the pending delayed notification and shows the status-1
                // notification directly, without hiding the earlier one first.
                1 -> {
                    IpeLog.logDebug(tag, "refreshUi updating")
                    updateJob?.cancel()
                    PencilOtaNotifier.showNotification(
                        context,
                        updateStatus, 0
                    )
                }

                else -> {
                    // Covers 2 and any other unlisted value. It removes the recommendation and
                    // replaces the notification with one for the current status.
                    IpeLog.logDebug(tag, "refreshUi other")
                    updateJob?.cancel()
                    showSettingRecommend(context, false)
                    PencilOtaNotifier.hideNotification()
                    PencilOtaNotifier.showNotification(
                        context,
                        updateStatus, 0
                    )
                    m_2.t1(context, false)
                }
            }
        } else {
            // Disconnected: clears the recommendation, notification and pending job whatever the
            // status, but leaves updateStatus as it is for the next connection.
            IpeLog.logDebug(tag, "refreshUi cancel")
            updateJob?.cancel()
            showSettingRecommend(context, false)
            PencilOtaNotifier.hideNotification()
            m_2.t1(context, false)
        }
    }

    /**
     * The entry is keyed by "IPeManager_Pencil" plus the package name. The delete branch uses the
     * same pair, so calling with false removes an entry created with true.
     */
    fun showSettingRecommend(context: Context, show: Boolean) {
        if (show) {
            val builder = MessageEntry.Builder(
                "IPeManager_Pencil",
                context.packageName
            )
            builder
                .titleResName("ipe_firmware_newest_found")
                .moduleResName("ipe_firmware_update")
                .displayOrder(1700)
                .targetAction("com.oplus.ipemanager.action.pencil_setting_from_recommend")
                .targetPackageName(context.packageName)
                .entrancePath("ipe_entry_pencil_default")
                .recommend(true)
                .setAndroidVersionLimit(-1, -1)
            MessageEntryAgent.sendMessage(context, builder.build())
            IpeLog.logDebug(tag, "showSettingRecommend")
        } else {
            MessageEntryAgent.deleteMessage(
                context,
                "IPeManager_Pencil", context.packageName
            )
            IpeLog.logDebug(tag, "showSettingRecommend, delete")
        }
    }

    /**
     * Needs a stored version longer than 10 characters, because both lookups compare the first 10
     * characters. Otherwise it returns a placeholder VersionInfo with an empty pencilVersion.
     */
    fun getNewFwVersion(context: Context): VersionInfo? {
        IpeLog.logDebug(tag, "getAssertFwVersion")
        val pencilFwVersion = PreferenceUtils.getString(
            context, "pencil_sp_fw_version", null
        )
        if ((pencilFwVersion != null) && (pencilFwVersion.length > 10)) {
            val newFwVersion = getNewFwVersionFromConfigureFile(context)
            return getNewFwVersionFromAssertConfigureFile(context, newFwVersion)
        } else {
            val versionInfo = VersionInfo("0", "0", "0", "0", false)
            versionInfo.pencilVersion = ""
            return versionInfo
        }
    }

    /**
     * Reads the version list from the downloaded JSON and returns the first entry whose first 10
     * characters match the stored version, but only if its pen_fw_ota_<version>.bin exists. The
     * first match without a bin file ends the search with null. Precondition: the stored version
     * is non-null and over 10 characters, as getNewFwVersion checks before calling.
     */
    private fun getNewFwVersionFromConfigureFile(
        context: Context
    )
            : VersionInfo? {
        val pencilFwVersion = PreferenceUtils.getString(
            context, "pencil_sp_fw_version", null
        )
        val pencilFwSauPath =
            "/data/oplus/common/sau_res/res/ipemanager_firmware_update/pencil_version_info.json"
        val pencilFwSauVersionPath = Paths.get(pencilFwSauPath)
        if (!Files.exists(pencilFwSauVersionPath)) {
            IpeLog.logDebug(tag, "sau version file not exist")
            return null
        }
        val pencil_info_InputStream: InputStream? = Files.newInputStream(pencilFwSauVersionPath)
        if (pencil_info_InputStream == null) {
            return null
        }
        val pencil_info_content = PencilUtils.readStreamAsString(pencil_info_InputStream)
        val gsonSau = Gson()
        val pencilInfoSau = gsonSau.fromJson<PencilVersionInfo>(
            pencil_info_content,
            object : TypeToken<PencilVersionInfo>() {}.type
        )
        val sauVersions = pencilInfoSau.versions
        IpeLog.logDebug(tag, "getNewFwVersionFromSau pencilInfo =$sauVersions ")
        var i = 0
        // Example: stored "AAAAAAAAAA-1" matches an entry "AAAAAAAAAA-3"; the result is that entry
        // if pen_fw_ota_AAAAAAAAAA-3.bin exists, otherwise null.
        while (i < sauVersions.size) {
            val versionInfo = sauVersions.get(i)
            val pencilFwSauBinPath =
                "/data/oplus/common/sau_res/res/ipemanager_firmware_update/pen_fw_ota_" +
                    versionInfo?.pencilVersion + ".bin"
            val pencilFwBinPath = Paths.get(pencilFwSauBinPath)
            IpeLog.logDebug(tag, "binFile= $pencilFwBinPath ")

            val pencilVersion = versionInfo?.pencilVersion
            if (pencilVersion != null
                && pencilVersion.substring(0, 10) == pencilFwVersion!!.substring(0, 10)
            ) {
                if (Files.exists(pencilFwBinPath)) {
                    return versionInfo
                }
                IpeLog.logDebug(tag, "getNewFwVersionFromSau bin file not exist")
                break
            }
            i++
        }
        return null
    }

    /**
     * Looks up the same 10-character prefix in the bundled asset list, then picks between that
     * result and the downloaded one.
     */
    private fun getNewFwVersionFromAssertConfigureFile(
        context: Context,
        versionInfoSau: VersionInfo?
    )
            : VersionInfo? {
        IpeLog.logDebug(tag, "getAppVersion")
        var newVersionInfo: VersionInfo? = null
        var pencilVersions: Array<out VersionInfo?>
        val pencilFwVersion = PreferenceUtils.getString(
            context, "pencil_sp_fw_version", null
        )
        if ((pencilFwVersion != null) && (pencilFwVersion.length > 10)) {
            val pencilInfoInputStream = context.getAssets()?.open("pencil_version_info.json")

            if (pencilInfoInputStream != null) {
                val pencilInfoContent = PencilUtils.readStreamAsString(pencilInfoInputStream)
                val gson = Gson()
                val pencilInfo = (gson.fromJson<PencilVersionInfo>(
                    pencilInfoContent,
                    object : TypeToken<PencilVersionInfo?>() {}.type
                ))
                pencilVersions = pencilInfo.versions
                IpeLog.logDebug(tag, "getNewFwVersion pencilInfo =$pencilInfo ")
                // The first matching entry wins; if none matches, newVersionInfo stays null.
                for (versionInfo in pencilVersions) {
                    if (versionInfo?.pencilVersion?.substring(0, 10)
                        == pencilFwVersion.substring(0, 10)
                    ) {
                        newVersionInfo = versionInfo
                        break
                    }
                }
            }
        } else {
            // Placeholder with an empty pencilVersion, the same shape getNewFwVersion returns for
            // a missing or short stored version.
            newVersionInfo = VersionInfo("0", "0", "0", "0", false)
            newVersionInfo.pencilVersion = ""
        }

        // The downloaded entry wins only when both results exist and its pencilVersion is greater
        // by String.compareTo, which compares character by character. For example, "AAAAAAAAAA-2"
        // beats "AAAAAAAAAA-1". If the asset has no match, null is returned even when a downloaded
        // entry was found.
        if (((versionInfoSau != null)
                    && (newVersionInfo != null)
                    && (versionInfoSau.pencilVersion
                .compareTo(newVersionInfo.pencilVersion )> 0))
        ) {
            return versionInfoSau;
        }

        return newVersionInfo;
    }

    /**
     * Stores the action on PencilOtaNotifier.pendingCancel for the notifier to use; passing null
     * sets the field to null.
     */
    fun setJumpAction(action: PencilSettingsAction?) {
        IpeLog.logDebug(tag, "setJumpAction")
        PencilOtaNotifier.pendingCancel = action
    }

    /**
     * Stores the action on PencilOtaNotifier.pendingStart; passing null sets the field to null.
     */
    fun setUpdateAction(action: PencilOtaStartAction?) {
        IpeLog.logDebug(tag, "setUpdateAction")
        PencilOtaNotifier.pendingStart = action
    }

    /**
     * Function to set popup confirmation box
     *
     * @return AlertDialog
     */
    fun showPencilUpgradeDialog(
        context: Context,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ): AlertDialog {
        IpeLog.logDebug(tag, "showPencilUpgradeDialog")
        return context.run {
            // new version
            val newVersionUpgrade = getNewFwVersion(context)
            val info = newVersionUpgrade?.pencilVersion
            val size = newVersionUpgrade?.size
            IpeLog.logDebug(tag, "showUpgradeDialog " + positiveAction + " \$")
            val v = LayoutInflater.from(this)
                .inflate(
                    LayoutIds.coui_pencil_dialog_message_center_text,
                    null
                )
            // The !! assumes the inflated layout contains both view ids; otherwise this throws
            // before the dialog is built.
            val tvVersion = v.findViewById<TextView>(ViewIds.mTextVersion)!!
            tvVersion.text = String.format(context.getString(StringResourceIds.ipe_update_show_version_size), info, size)
            val tvDes = v.findViewById<TextView>(ViewIds.mTextDes)!!
            tvDes.text = context.getString(StringResourceIds.ipe_firmware_update_find_new_version_content)

            // Each button runs the caller's lambda. setCancelable(false) stops back presses and
            // outside touches from dismissing the dialog, so only the two buttons close it.
            COUIAlertDialogBuilder(this, StyleRes.COUIAlertDialog_Center)
                .setTitle(StringResourceIds.ipe_firmware_newest_found)
                .setPositiveButton(
                    StringResourceIds.ipe_firmware_update_right_now
                ) { _, _ -> positiveAction() }
                .setView(v)
                .setNegativeButton(
                    StringResourceIds.cancel
                ) { _, _ -> negativeAction() }
                .setCancelable(false).create().apply {
                    // The window type is set before show() so the dialog can appear over other
                    // apps from any Context. Android only allows this overlay type with the
                    // overlay permission.
                    window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    show()
                }
        }
    }

    /**
     * Function to set popup confirmation dialog for pencil feather
     *
     * @return AlertDialog
     */
    fun showPencilFeatherSupportUpgradeDialog(
        context: Context,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ): AlertDialog {
        IpeLog.logDebug(tag, "showPencilFeatherSupportUpgradeDialog")
        // Same dialog setup as showPencilUpgradeDialog, but with no title and no version lookup;
        // all content comes from the inflated layout.
        return context.run {
            IpeLog.logDebug(tag, "showUpgradeDialog " + positiveAction + " \$")
            val v = LayoutInflater.from(this)
                .inflate(
                    LayoutIds.pencil_feather_support_update_notify,
                    null
                )
            COUIAlertDialogBuilder(this, StyleRes.COUIAlertDialog_Center)
                .setView(v)
                .setPositiveButton(
                    StringResourceIds.ipe_firmware_update_right_now
                ) { _, _ -> positiveAction() }
                .setNegativeButton(
                    StringResourceIds.cancel
                ) { _, _ -> negativeAction() }
                .setCancelable(false).create().apply {
                    // Set before show() for the same overlay reason as the upgrade dialog.
                    window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    show()
                }
        }
    }
}
