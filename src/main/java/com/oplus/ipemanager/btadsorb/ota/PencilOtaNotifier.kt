/*
 * Posts the pencil firmware-update notifications, chosen by the state number passed to
 * showNotification. State 0 announces a new version under id 10002, and state 1 shows progress
 * under id 10003. State 2 reports success and state 3 reports failure, each under a fresh id.
 * Nothing is posted while enabled is false, which is its starting value, so callers must set it
 * first. The pencil name used by states 1 to 3 is kept in this object and is set through
 * setPencilName, notifyOtaStarted or showProgress before posting.
 */
package com.oplus.ipemanager.btadsorb.ota

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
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
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog

object PencilOtaNotifier {

    /**
     * Checked first in showNotification. disableNotification clears it, and callers set it before
     * an update starts.
     */
    @JvmField var enabled: Boolean = false
    @JvmField var pendingStart: (() -> Unit)? = null
    @JvmField var pendingCancel: (() -> Unit)? = null
    /**
     * Null when no application object is available at first use. In that case every post and
     * cancel is skipped, although states 2 and 3 still advance the id.
     */
    val notificationManager: NotificationManager? =
        Epona.getApplication()?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    private val receiver = PencilOtaNotificationManagerReceiver()
    /**
     * Keeps the receiver from being registered twice. Nothing here sets it back to false, so the
     * receiver stays registered for the life of the process.
     */
    private var receiverRegistered = false

    /**
     * Next id for result notifications: 10004, then 10005 and so on. Each success or failure
     * therefore stays as its own entry and never replaces the fixed ids 10002 and 10003.
     */
    private var mNotificationId: Int = 10004
    private var mUpdatePencilName = ""
    const val TAG = "l"

    fun disableNotification() {
        enabled = false
    }

    fun setPencilName(pencilName: String) {
        // A name is logged and stored only when it changes. States 1 to 3 read it, while state 0
        // takes its title from PencilUtils.deviceName.
        if (mUpdatePencilName != pencilName) {
            IpeLog.logDebug(TAG, "mUpdatePencilName change $mUpdatePencilName to $pencilName")
            mUpdatePencilName = pencilName
        }
    }

    fun showNotification(context: Context, state: Int, progress: Int) {
        if (!enabled) {
            IpeLog.logDebug(TAG, "showNotification enable $enabled")
            return
        }
        IpeLog.logDebug(TAG, "showNotification $state $progress")
        when (state) {
            0 -> {
                IpeLog.logDebug(TAG, "registerReceiver")
                val intentFilter = IntentFilter()
                intentFilter.addAction("com.oplus.ipemanager.action.unic.start_update")
                intentFilter.addAction("com.oplus.ipemanager.action.unic.jump_page")
                val application = Epona.getApplication()
                // Registers only once, and only when the application object exists.
                // RECEIVER_NOT_EXPORTED stops other apps from sending these actions to the
                // receiver.
                if (!receiverRegistered && application != null) {
                    application.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                    receiverRegistered = true
                }
                notificationManager?.let {
                    val actionStartUpdate = Notification.Action.Builder(
                        null,
                        context.resources?.getText(StringResourceIds.ipe_firmware_update_right_now),
                        createPendingIntent(context, "com.oplus.ipemanager.action.unic.start_update")
                    )
                    // 通知
                    val pencilStartUpdateNotification: Notification =
                        Notification.Builder(context, "pencil_version_update")
                            .setSmallIcon(DrawableIds.pencil_notification_icon)
                            .setContentTitle(context.getString(StringResourceIds.ipe_fm_update_notification_title,
                                PencilUtils.deviceName))
                            .setContentText(context.getString(StringResourceIds.ipe_firmware_update_find_new_version_content))
                            .setContentIntent(
                                createPendingIntent(context, "com.oplus.ipemanager.action.unic.jump_page")
                            )
                            .addAction(actionStartUpdate.build())
                            .build()
                    // Posting under the fixed id 10002 replaces any earlier new-version notice
                    // instead of adding another.
                    it.notify(10002, pencilStartUpdateNotification)
                }
            }
            1 -> {
                // The new-version notice is removed as soon as progress is shown.
                notificationManager?.cancel(10002)
                notificationManager?.apply {
                    val views = RemoteViews(context.packageName, LayoutIds.pencil_ota_running_layout)
                    views.apply {
                        // Progress is a value out of 100. For example, 42 fills the bar to 42%,
                        // and the same number is formatted into the title next to the pencil name.
                        setProgressBar(ViewIds.progress_bar, 100, progress, false)
                        setTextViewText(
                            ViewIds.pencil_update_text_two, String.format(
                                context.getString(StringResourceIds.ipe_fm_updating_notification_title),
                                mUpdatePencilName, progress
                            )
                        )
                        setTextViewText(
                            ViewIds.pencil_update_text_three, String.format(
                                context.getString(StringResourceIds.ipe_fm_updating_notification_summary_new),
                                mUpdatePencilName
                            )
                        )
                    }
                    // Every progress post reuses id 10003, and only-alert-once stops repeated
                    // posts from sounding or vibrating again.
                    val notification = Notification.Builder(context, "pencil_version_update")
                        .setSmallIcon(DrawableIds.pencil_notification_icon)
                        .setCustomContentView(views)
                        .setStyle(Notification.DecoratedCustomViewStyle())
                        .setContentIntent(
                            createPendingIntent(context, "com.oplus.ipemanager.action.unic.jump_page")
                        )
                        .setOnlyAlertOnce(true)
                        .build()
                    // Below 100 the notification cannot be cleared by the user. At 100 the flag is
                    // left off, so progress 99 stays pinned but 100 can be dismissed.
                    if (progress < 100) {
                        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
                    }
                    notify(10003, notification)
                }
            }
            2 -> {
                notificationManager?.apply {
                    val notification: Notification =
                        Notification.Builder(context, "pencil_version_update")
                            .setSmallIcon(DrawableIds.pencil_notification_icon)
                            .setContentTitle(
                                context.getString(
                                    StringResourceIds.ipe_fm_updated_notification_title,
                                    mUpdatePencilName
                                )
                            )
                            .setAutoCancel(true)
                            .setContentIntent(
                                createPendingIntent(context, "com.oplus.ipemanager.action.unic.jump_page")
                            )
                            .build()
                    notify(mNotificationId, notification)
                }
                // The id advances after each post, even when no notification manager exists.
                mNotificationId++
            }
            // Failure uses the compat builder with big-text style, so the full summary shows when
            // the notification is expanded. Like success, it is removed when tapped.
            3 -> {
                notificationManager?.apply {
                    val notification: Notification =
                        NotificationCompat.Builder(context, "pencil_version_update")
                            .setSmallIcon(DrawableIds.pencil_notification_icon)
                            .setContentTitle(
                                context.getString(
                                    StringResourceIds.ipe_fm_update_fail_notification_title,
                                    mUpdatePencilName
                                )
                            )
                            .setStyle(
                                NotificationCompat.BigTextStyle()
                                    .bigText(context.getString(StringResourceIds.ipe_fm_update_fail_notification_summary))
                            )
                            .setContentText(
                                context.getString(StringResourceIds.ipe_fm_update_fail_notification_summary)
                            )
                            .setAutoCancel(true)
                            .setContentIntent(
                                createPendingIntent(context, "com.oplus.ipemanager.action.unic.jump_page")
                            )
                            .build()
                    notify(mNotificationId, notification)
                }
                mNotificationId++
            }
            else -> {
            }
        }

    }

    /**
     * Clears only the fixed-id new-version and progress notifications. Success and failure notices
     * posted under counter ids stay.
     */
    fun hideNotification() {
        IpeLog.logDebug(TAG, "hideNotification")
        notificationManager?.cancel(10002)
        notificationManager?.cancel(10003)
    }

    /**
     * False while a silent (not user started) update runs; the silent task clears it before it
     * starts the update service.
     */
    var manualUpgrade: Boolean = true

    /** The pencil being updated names the progress and result notifications. */
    fun notifyOtaStarted(pencilName: String) {
        setPencilName(pencilName)
    }

    /** Posts the progress notification for the named pencil. */
    fun showProgress(context: Context, pencilName: String, progress: Int) {
        setPencilName(pencilName)
        showNotification(context, 1, progress)
    }

    /**
     * The intent is limited to this app's package. The start-update and jump-page intents share
     * request code 0 but stay distinct because their actions differ. On Android 12 and later the
     * pending intent is immutable; on earlier versions it cancels and replaces any matching one.
     */
    private fun createPendingIntent(context: Context, action: String): PendingIntent? {
        val intent = Intent(action)
        intent.setPackage("com.oplus.ipemanager")
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        return PendingIntent.getBroadcast(context, 0, intent, flag)
    }

}
