/*
 * Turns keyboard connection and update-status changes into calls on
 * KeyboardOtaNotificationManager. One shared instance holds the connection flag, the last status
 * and a pending delayed job. onConnectStatusChanged and onUpdateStatusChanged call refreshUi only
 * when the value actually changes. refreshUi then hides, shows or delays the notification, and
 * onProgressChanged passes progress on with the stored status.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import android.content.Context
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PreferenceUtils

class KeyboardOtaUiManager {

    companion object {
        private const val TAG = "KeyboardOtaUiManager"
        private const val DELAY_SHOW_DOWNLOAD_NOTIFICATION_DURATION = 3000L

        /**
         * Stores the action that the notification manager's jump-page receiver runs.
         */
        @JvmStatic
        fun setJumpAction(action: () -> Unit) {
            IpeLog.logDebug(TAG, "setJumpAction")
            KeyboardOtaNotificationManager.jumpAction = action
        }

        /**
         * Only stops the foreground service; posted notifications are not cancelled.
         */
        @JvmStatic
        fun dismissNotification() {
            KeyboardOtaNotificationManager.stopForegroundNotification()
        }

        /**
         * Built on the first getINSTANCE call under a lock, so every caller shares one instance.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KeyboardOtaUiManager()
        }

        fun getINSTANCE(): KeyboardOtaUiManager = lazyInstance.value
    }

    private var isConnected = false
    /**
     * Starts at 2, the same value refreshUi returns to after a failure, so a first report of 2
     * triggers no refresh.
     */
    @JvmField var updateStatus = 2

    /**
     * Pending delayed show for status 0; cancelled by any refresh that decides what to display.
     */
    private var refreshJob: Job? = null

    fun onConnectStatusChanged(context: Context, connected: Boolean) {
        IpeLog.logDebug(TAG, "onConnectStatusChanged $connected")
        if (isConnected != connected) {
            isConnected = connected
            refreshUi(context, false)
        }
    }

    /**
     * Sets the flag without a refresh, so a later onConnectStatusChanged(true) counts as no
     * change.
     */
    fun markConnected() {
        IpeLog.logDebug(TAG, "setConnectedStatus true")
        isConnected = true
    }

    fun onProgressChanged(context: Context, progress: Int) {
        androidx.window.embedding.b_2.r("onProgressChanged ", progress, TAG)
        KeyboardOtaNotificationManager.showNotification(context, updateStatus, progress)
    }

    fun onUpdateStatusChanged(context: Context, status: Int, foceUpdate: Boolean) {
        IpeLog.logDebug(TAG, "onUpdateStatusChanged $status skipDelay=$foceUpdate")
        if (updateStatus != status) {
            updateStatus = status
            refreshUi(context, foceUpdate)
        }
    }

    fun refreshUi(context: Context, foceUpdate: Boolean) {
        IpeLog.logDebug(
            TAG,
            "refreshUi mUpdateStatus $updateStatus mIsConnected $isConnected skipDelay=$foceUpdate"
        )
        // A failure is shown at once, then the status is reset to 2 so the next report of 3 counts
        // as a change.
        if (updateStatus == 3) {
            IpeLog.logError(TAG, "refreshUi error")
            refreshJob?.cancel()
            KeyboardOtaNotificationManager.hideNotification()
            KeyboardOtaNotificationManager.showNotification(context, updateStatus, 0)
            collections.m_2.t1(context, false)
            updateStatus = 2
            return
        }

        if (isConnected) {
            when (updateStatus) {
                0 -> {
                    IpeLog.logDebug(TAG, "refreshUi wait for update")
                    val silentUpdating = PreferenceUtils.getInt(
                        context,
                        0,
                        "sp_keyboard_silent_update"
                    )
                    IpeLog.logDebug(
                        TAG,
                        "refreshUi silentUpdating $silentUpdating, switch:${PencilUtils.isSilentUpgradeSwitchOn(context)}"
                    )
                    // With the silent preference at 0 and the silent-upgrade switch on, this is
                    // false and showNotification stays quiet.
                    KeyboardOtaNotificationManager.notificationEnabled =
                        silentUpdating != 0 || !PencilUtils.isSilentUpgradeSwitchOn(context)
                    if (foceUpdate) {
                        refreshJob?.cancel()
                        KeyboardOtaNotificationManager.showNotification(context, updateStatus, 0)
                    } else {
                        refreshJob?.cancel()
                        // The delayed block reads updateStatus when it runs, so a status change
                        // within the 3000 ms that does not cancel the job changes what it shows.
                        refreshJob = MainScope().launch {
                            delay(DELAY_SHOW_DOWNLOAD_NOTIFICATION_DURATION)
                            KeyboardOtaNotificationManager.showNotification(context, updateStatus, 0)
                        }
                    }
                }

                1 -> {
                    IpeLog.logDebug(TAG, "refreshUi updating")
                    refreshJob?.cancel()
                    KeyboardOtaNotificationManager.showNotification(context, updateStatus, 0)
                }

                else -> {
                    IpeLog.logDebug(TAG, "refreshUi other")
                    KeyboardOtaNotificationManager.hideNotification()
                    KeyboardOtaNotificationManager.showNotification(context, updateStatus, 0)
                }
            }
        } else {
            IpeLog.logDebug(TAG, "refreshUi cancel")
            // Disconnected: drop any delayed show and clear the ongoing notices.
            refreshJob?.cancel()
            KeyboardOtaNotificationManager.hideNotification()
        }
        DebugLog.logBoolean("refreshUi mIsConnected ", isConnected, TAG)
    }
}
