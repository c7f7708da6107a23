/*
 * Posts and clears the keyboard firmware-update notifications and keeps a foreground service in
 * step with them. showNotification is the entry point: it reads the silent-update preference and
 * the stored device name, then picks a notification by the status it is given. It can post an
 * update offer with a start-now action, a progress view, a completion notice or a failure notice.
 * Offer and progress notifications also go through startForegroundNotification; completion,
 * failure and hideNotification go through stopForegroundNotification. Both share
 * foregroundServiceRunning under foregroundLock, so only one start is sent until a stop goes
 * through, and every notification opens one cached PendingIntent.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.oplus.epona.Epona
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils

object KeyboardOtaNotificationManager {
    /**
     * Completion notices start at this id and move up by one per completion, so an earlier
     * completion notice is never replaced by a later one.
     */
    private const val COMPLETE_NOTIFICATION_ID = 11002
    private const val DOWNLOAD_NOTIFICATION_ID = 11001
    private const val ENCRYPTED_COMPLETE_NOTIFICATION_ID = 11003
    private const val FOREGROUND_UPDATING_NOTIFICATION_ID = 11000
    /**
     * Id shared by the update offer and its foreground start; hideNotification cancels it together
     * with the progress and download ids.
     */
    private const val NOTIFICATION_ID = 1004
    private const val TAG = "KeyboardOtaNotificationManager"
    @JvmField var defaultJumpAction: (() -> Unit)? = null
    /**
     * Checked by showNotification together with the silent-update preference: when this is false
     * and the preference is 0, nothing is posted or cancelled. KeyboardOtaUiManager sets it each
     * time its status-0 refresh runs.
     */
    @JvmField var notificationEnabled = false
    /**
     * Runs jumpAction only for the jump-page action; any other intent is ignored.
     */
    val jumpPageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.oplus.ipemanager.action.unic.keyboard_jump_page") {
                jumpAction?.invoke()
            }
        }
    }
    /** The registered receiver is the fuller Java one: it handles start_update as well as jump_page. */
    val mReceiver: BroadcastReceiver = `KeyboardOtaNotificationManager$mReceiver$1`()
    /**
     * Set by registerReceiver so that repeated calls do not register mReceiver twice; nothing here
     * clears it.
     */
    var receiverRegistered = false
    /**
     * True from a foreground start that did not throw until a stop that did not throw; read and
     * written only inside foregroundLock, so concurrent start and stop calls see one value.
     */
    var foregroundServiceRunning = false
    val foregroundLock = Any()
    /**
     * Set through KeyboardOtaUiManager.setJumpAction; while it is null the jump broadcast does
     * nothing.
     */
    var jumpAction: (() -> Unit)? = null
    @JvmField var lastProgress = -1
    /**
     * Id for the next completion notice, read before it is advanced in showNotification.
     */
    var updateCompleteNotificationId = COMPLETE_NOTIFICATION_ID

    /**
     * Looked up once, when the object is first used; if Epona has no application at that point it
     * stays null, and every post and cancel below is skipped.
     */
    @JvmField val notificationManager: NotificationManager? =
        Epona.getApplication()?.getSystemService("notification") as NotificationManager?

    var jumpPendingIntent: PendingIntent? = null

    /**
     * Returns the cached activity PendingIntent and builds it only on the first call, so later
     * calls ignore the context they pass.
     */
    fun getJumpPendingIntent(context: Context): PendingIntent {
        val currentIntent = jumpPendingIntent
        if (currentIntent != null) {
            return  currentIntent
        }
        // Opens the hardware-keyboard screen of the settings package as a new task, clearing any
        // activities above it.
        val intent = Intent("android.settings.HARD_KEYBOARD_SETTINGS")
        intent.setPackage("com.android.settings")
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Chooses one of two flag sets by SDK level; request code 0 with these flags backs the
        // cached intent.
        val flag = if (Build.VERSION.SDK_INT >= 31) 201326592 else 134217728
        IpeLog.logDebug(TAG, "getJumpActivityPendingIntent create")
        return PendingIntent.getActivity(context, 0, intent, flag).also { jumpPendingIntent = it }
    }

    /**
     * Stops the foreground service and cancels the offer, progress and download notifications.
     * Completion and failure notices use other ids and stay visible.
     */
    @JvmStatic fun hideNotification() {
        IpeLog.logDebug(TAG, "hideNotification")
        stopForegroundNotification()
        notificationManager?.cancel(FOREGROUND_UPDATING_NOTIFICATION_ID)
        notificationManager?.cancel(DOWNLOAD_NOTIFICATION_ID)
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    /**
     * Registers mReceiver, not exported, for both the start-update and the jump-page actions; the
     * early return keeps this to one registration.
     */
    fun registerReceiver() {
        DebugLog.logBoolean("registerReceiver ", receiverRegistered, TAG)
        if (receiverRegistered) {
            return
        }
        receiverRegistered = true
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.oplus.ipemanager.action.unic.keyboard_start_update")
        intentFilter.addAction("com.oplus.ipemanager.action.unic.keyboard_jump_page")
        val application = Epona.getApplication()
        if (application != null) {
            application.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Asks KeyboardOtaForegroundService to start in the foreground, passing the notification and
     * its id as extras. Only the first call after a stop does anything; later calls return inside
     * the lock. The start is tried only on SDK 31 and newer, and if the system refuses it the
     * exception is logged and the flag stays false, so the next call tries again.
     */
    fun startForegroundNotification(
        notification: Notification,
        notificationId: Int
    ) {
        IpeLog.logInfo(TAG, "startForegroundNotification")
        synchronized(foregroundLock) {
            IpeLog.logInfo(TAG, "startForegroundNotification synchronized")
            if (foregroundServiceRunning) {
                IpeLog.logInfo(TAG, "Foreground service already running, skip start")
                return
            }

            val startFlag = Intent(
                Epona.getApplication(),
                KeyboardOtaForegroundService::class.java
            )
            startFlag.putExtra(
                "notification",
                notification
            )
            startFlag.putExtra(
                "notification_id",
                notificationId
            )
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    val application = Epona.getApplication()
                    if (application != null) {
                        application.startForegroundService(
                            startFlag,
                        )
                    }
                    foregroundServiceRunning = true
                    IpeLog.logInfo(TAG, "startForegroundNotification end")
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    IpeLog.logError(TAG, "startForegroundNotification service not allowed")
                }
            }
        }
    }

    /**
     * If a start was recorded, sends an intent with action STOP to the same service class and
     * clears the flag once the send does not throw. Below SDK 31 nothing is sent and the flag is
     * left as it is.
     */
    fun stopForegroundNotification() {
        IpeLog.logInfo(TAG, "stopForegroundNotification")
        synchronized(foregroundLock) {
            IpeLog.logInfo(TAG, "stopForegroundNotification synchronized")
            if (foregroundServiceRunning) {
                val stopIntent = Intent(
                    Epona.getApplication(),
                    KeyboardOtaForegroundService::class.java
                )
                stopIntent.setAction("STOP")
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        val application = Epona.getApplication()
                        if (application != null) {
                            application.startService(stopIntent)
                        }
                        foregroundServiceRunning = false
                        IpeLog.logDebug(TAG, "stopForegroundNotification end")
                    } catch (e: ForegroundServiceStartNotAllowedException) {
                        IpeLog.logError(TAG, "stopForegroundNotification service not allowed")
                    }
                }
                return
            }
            IpeLog.logInfo(TAG, "Foreground service not running, skip stop")
        }
    }

    /**
     * Status 0 offers the update with a start-now action, 1 shows progress, 2 posts a completion
     * notice and 3 a failure notice; any other value does nothing. For example, status 1 with
     * progress 40 fills the bar to 40 of 100 and formats "40" into the title text.
     */
    @kotlin.jvm.JvmStatic
    fun showNotification(context: Context, updateStatus: Int, progress: Int) {
        val silentUpdating = PreferenceUtils.getInt(
            context,
            0,
            "sp_keyboard_silent_update"
        )
        // Returning here also skips every cancel below, so a notification that is already shown
        // stays as it was.
        if (!notificationEnabled && silentUpdating == 0) {
            IpeLog.logInfo(TAG, "mNotificationEnable " + notificationEnabled + " silentUpdating " + silentUpdating)
            return
        }
        IpeLog.logInfo(
            TAG,
            DebugLog.startMessage("showNotification ", updateStatus, " ", progress, " ")
                .append(silentUpdating).toString()
        )
        val manager = notificationManager
        if (updateStatus != 0) {
            if (updateStatus == 1) {
                if (manager != null) {
                    val currentDeviceName = PreferenceUtils.getString(
                        context,
                        "sp_key_keyboard_real_device_name",
                        ""
                    )
                    val remoteViews = RemoteViews(
                        context.packageName,
                        LayoutIds.pencil_ota_running_layout
                    )
                    remoteViews.setProgressBar(
                        ViewIds.progress_bar,
                        100,
                        progress,
                        false
                    )
                    remoteViews.setTextViewText(
                        ViewIds.pencil_update_text_two,
                        java.lang.String.format(
                            context.getString(StringResourceIds.ipe_fm_updating_notification_title),
                            currentDeviceName,
                            progress.toString()
                        )
                    )
                    // Picks the summary string by whether KeyboardUtils reports the stored name as
                    // pogo-pin only.
                    if (KeyboardUtils.isOnlySupportPogopinKeyboard2(
                            currentDeviceName
                        )
                    ) {
                        remoteViews.setTextViewText(
                            ViewIds.pencil_update_text_three,
                            java.lang.String.format(
                                context.getString(StringResourceIds.ipe_keyboard_pogopin_fm_updating_notification_summary),
                                currentDeviceName
                            )
                        )
                    } else {
                        remoteViews.setTextViewText(
                            ViewIds.pencil_update_text_three,
                            java.lang.String.format(
                                context.getString(StringResourceIds.ipe_keyboard_fm_updating_notification_summary),
                                currentDeviceName
                            )
                        )
                    }

                    val notification = Notification.Builder(
                        context,
                        "keyboard_version_update"
                    ).setSmallIcon(DrawableIds.pencil_notification_icon)
                        .setCustomContentView(remoteViews)
                        .setStyle(Notification.DecoratedCustomViewStyle())
                        .setContentIntent(
                            getJumpPendingIntent(
                                context
                            )
                        )
                        .setOnlyAlertOnce(true).build()
                    // While progress is below 100 an extra flag bit is set; the final update at
                    // 100 is posted without it.
                    if (progress < 100) {
                        notification.flags = notification.flags or 32
                    }
                    // The first progress call starts the service with this notification. Later
                    // calls skip the start under the lock and only replace the posted notification
                    // through notify with the same id.
                    startForegroundNotification(
                        notification,
                        FOREGROUND_UPDATING_NOTIFICATION_ID
                    )
                    manager.notify(FOREGROUND_UPDATING_NOTIFICATION_ID, notification)
                }
            } else if (updateStatus != 2) {
                if (updateStatus == 3) {
                    // Failure: the stop and the cancel run even in silent mode, but the failure
                    // notice is posted only when the silent preference is not 1.
                    stopForegroundNotification()
                    manager?.cancel(FOREGROUND_UPDATING_NOTIFICATION_ID)
                    if (silentUpdating == 1) {
                        return
                    }
                    if (manager != null) {
                        val currentDeviceName: String = PreferenceUtils.getString(
                            context,
                            "sp_key_keyboard_real_device_name",
                            ""
                        )
                        val notification = NotificationCompat.Builder(
                            context,
                            "keyboard_version_update"
                        ).setSmallIcon(DrawableIds.pencil_notification_icon)
                            .setContentTitle(
                                context.getString(StringResourceIds.ipe_fm_update_fail_notification_title,
                                    currentDeviceName
                                )
                            ).setStyle(NotificationCompat.BigTextStyle()
                                .bigText(context.getString(
                                    StringResourceIds.ipe_fm_update_fail_notification_summary_new
                                )
                                )
                            ).setContentText(
                                context.getString(StringResourceIds.ipe_fm_update_fail_notification_summary_new)
                            )
                            .setAutoCancel(true).setContentIntent(getJumpPendingIntent(context)).build()
                        // Usually only logs, since the stop above has normally cleared the running
                        // flag already.
                        stopForegroundNotification()
                        // Failure notices use one fixed id, so a later failure replaces the
                        // earlier one instead of stacking.
                        manager.notify(ENCRYPTED_COMPLETE_NOTIFICATION_ID, notification)
                    }
                }
            } else {
                // In silent mode the receiver is registered here, so that the start-update and
                // jump broadcasts are handled after a silent completion.
                if (silentUpdating == 1) {
                    registerReceiver()
                }
                manager?.cancel(FOREGROUND_UPDATING_NOTIFICATION_ID)
                if (manager != null) {
                    val notificationId = updateCompleteNotificationId
                    val currentDeviceName: String = PreferenceUtils.getString(
                        context,
                        "sp_key_keyboard_real_device_name",
                        ""
                    )
                    val notification = Notification.Builder(context, "keyboard_version_update")
                        .setSmallIcon(
                            DrawableIds.pencil_notification_icon
                        )
                        .setContentTitle(
                            context.getString(
                                StringResourceIds.ipe_fm_updated_notification_title,
                                currentDeviceName
                            )
                        )
                        .setStyle(Notification.BigTextStyle())
                        .setAutoCancel(true).setContentIntent(
                            getJumpPendingIntent(
                                context
                            )
                        ).build()
                    stopForegroundNotification()
                    manager.notify(notificationId, notification)
                }
                // Example: after a notice at 11002 the id becomes 11003, the failure id, so it
                // moves on to 11004 and the two kinds never share an id.
                updateCompleteNotificationId++
                if (updateCompleteNotificationId == ENCRYPTED_COMPLETE_NOTIFICATION_ID) {
                    updateCompleteNotificationId++
                }
            }
        } else {
            // Offer branch: registering first puts mReceiver in place before the start-now action
            // can be tapped.
            registerReceiver()
            if (manager != null) {
                val actionText = context.resources?.getText(
                    StringResourceIds.ipe_firmware_update_right_now
                )
                val intent = Intent("com.oplus.ipemanager.action.unic.keyboard_start_update")
                intent.setPackage("com.oplus.ipemanager")
                // Selects the broadcast flags by SDK level, the same way getJumpPendingIntent
                // does; request code 1 is used for this broadcast.
                val pendingIntentFlag = if (Build.VERSION.SDK_INT >= 31) 335544320 else 268435456
                IpeLog.logDebug(TAG, "createPendingIntent getBroadcast")
                // The broadcast is limited to this app's package and carries the start-update
                // action that mReceiver listens for.
                val broadcast = PendingIntent.getBroadcast(context, 1, intent, pendingIntentFlag)
                val actionBuilder = Notification.Action.Builder(null, actionText, broadcast)
                val currentDeviceName = PreferenceUtils.getString(
                    context,
                    "sp_key_keyboard_real_device_name",
                    ""
                )
                IpeLog.logDebug(TAG, "current bluetooth Name " + currentDeviceName)
                val notification = Notification.Builder(context, "keyboard_version_update")
                    .setSmallIcon(DrawableIds.pencil_notification_icon)
                    .setContentTitle(
                        context.getString(StringResourceIds.ipe_fm_update_notification_title, currentDeviceName)
                    )
                    .setContentText(
                        context.getString(StringResourceIds.ipe_firmware_update_find_new_version_content)
                    )
                    .setContentIntent(getJumpPendingIntent(context))
                    .addAction(actionBuilder.build()).build()
                // Handed to the service and posted under the same id; repeated offers only
                // re-post, because the start is skipped while the service is marked running.
                startForegroundNotification(notification, NOTIFICATION_ID)
                manager.notify(NOTIFICATION_ID, notification)
            }
        }
    }
}
