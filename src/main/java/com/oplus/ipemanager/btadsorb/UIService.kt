/*
 * Keeps IUIServiceCallback binders that arrive through start intents and forwards click events to
 * them, and shows a themed user-notice dialog. onCreate applies the theme, records the current
 * uiMode, and creates the main handler and a capsule with its event listener. onStartCommand
 * unwraps the callback binder, stores it as the current callback and adds it to the list unless
 * the same binder is already there. onConfigurationChanged rebuilds a visible dialog when uiMode
 * changes, and notifyUiCallbacksOnClick sends an event to every known callback and drops dead
 * ones. Binding returns a single UIServiceControlStub.
 */
package com.oplus.ipemanager.btadsorb

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.ota.task.DebugLog
import bytes.Util
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.baselib.ui.capsule.impl.CapsuleImpl
import com.oplus.ipemanager.IUIServiceCallback
import capsule.ipc.UIServiceCallbackProxy
import capsule.ipc.UIServiceCallbackStub
import ipe.keyboard.IpeLog

class UIService : Service() {
    /**
     * Set to this in onCreate and used as the base context for the dialog's theme wrapper.
     */
    @JvmField var serviceContext: UIService? = null
    @JvmField var userNoticeDialog: AlertDialog? = null
    /**
     * A non-null builder means the dialog was already built; it is cleared together with
     * noticeDialog to force a rebuild.
     */
    @JvmField var dialogBuilder: COUIAlertDialogBuilder? = null
    @JvmField var noticeDialog: AlertDialog? = null
    @JvmField var capsule: CapsuleImpl? = null
    /**
     * The callback most recently received in onStartCommand; cleared on unbind while the list
     * keeps its entries.
     */
    @JvmField var uiCallback: IUIServiceCallback? = null

    /**
     * Last uiMode seen; -1 before onCreate, and null if the resource chain in onCreate yields
     * null.
     */
    var uiMode: Int? = -1
    @JvmField var mainHandler: Handler? = null
    /**
     * Unique by asBinder identity; an entry is removed only when a call to it throws
     * DeadObjectException.
     */
    val callbacks: ArrayList<IUIServiceCallback> = ArrayList()
    @JvmField val TAG: String = "UIService"
    fun showUserNoticeDialog() {
        IpeLog.logDebug(this.TAG, "showUserNoticeDialog")
        val context = ContextThemeWrapper(this.serviceContext, StyleIds.AppNoTitleTheme)
        // The overlay is applied before inflation so the inflated views pick up the themed
        // context.
        COUIThemeOverlay.getInstance().applyThemeOverlays(context)
        val view_user_notice_dialog = LayoutInflater.from(context).inflate(LayoutIds.perimission_request_dialog, null as ViewGroup?)
        val view_switch = view_user_notice_dialog?.findViewById<View?>(ViewIds.firmware_update_switch)
        val custom_switch: COUISwitch? = view_switch as? COUISwitch
        if (custom_switch != null) {
            val pencilName = collections.m_2.b
            custom_switch.setChecked(collections.m_2.y0(this.getApplicationContext()))
        }
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        custom_switch?.isClickable = true
        custom_switch?.setOnCheckedChangeListener(UIServiceCheckedChangeListener(this))
        val txt_statement = view_user_notice_dialog?.findViewById<TextView?>(ViewIds.txt_statement)
        // On Android 12 (API 31) and later, the second permission text is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            txt_statement?.setText(getString(StringResourceIds.user_notice_permission_2))
        } else {
            txt_statement?.setText(getString(StringResourceIds.user_notice_permission_1))
        }
        // Only the first call builds the dialog; later calls reuse it and leave the newly inflated
        // view unused.
        if (this.dialogBuilder == null) {
            val dialog_builder = COUIAlertDialogBuilder(context)
            dialog_builder.setView(view_user_notice_dialog)
            dialog_builder.setTitle(getString(StringResourceIds.user_notice_title))
            dialog_builder.setPositiveButton(StringResourceIds.ipe_agree_and_use, ConfirmDialogClickListener(this, custom_switch, 0))
            dialog_builder.setNegativeButton(StringResourceIds.ipe_disagree, UIServiceClickListener(this, 1))
            dialog_builder.setWindowType(2038)

            dialog_builder.setCancelable(true)
            dialog_builder.setOnCancelListener(UIServiceCancelListener(this))
            this.noticeDialog = dialog_builder.create()
            this.dialogBuilder = dialog_builder
        }
        // Touching outside does nothing, but the dialog stays cancelable, so the back key still
        // cancels it and reaches UIServiceCancelListener.
        this.noticeDialog?.setCanceledOnTouchOutside(false)
        if (this.noticeDialog?.isShowing == true) {
            return
        }
        this.noticeDialog?.show()
    }

    override fun onBind(intent: Intent?): IBinder? {
        IpeLog.logDebug(this.TAG, "onBind")
        // The same binder instance is returned for every bind.
        return this.binder
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val content = "uimode = " + newConfig.uiMode + " mCurrentUiMode = " + this.uiMode
        IpeLog.logDebug(this.TAG, content)
        if (this.noticeDialog?.isShowing == true) {
            val temp = this.uiMode
            // A null stored mode also rebuilds. Example: light 0x11 to night 0x21 differ, so the
            // dialog is dismissed and shown again with the new theme.
            if (temp == null || temp != newConfig.uiMode) {
                this.noticeDialog?.dismiss()
                this.noticeDialog = null
                // Clearing the builder is required; otherwise showUserNoticeDialog would just show
                // the old dialog again.
                this.dialogBuilder = null
                this.showUserNoticeDialog()
            }
        }
        // Recorded even when no dialog is showing, so the next comparison uses the current mode.
        this.uiMode = newConfig.uiMode
    }

    override fun onCreate() {
        super.onCreate()
        this.serviceContext = this
        this.setTheme(StyleIds.pencilTheme)
        val ctx = this.serviceContext
        this.uiMode = ctx?.getResources()?.getConfiguration()?.uiMode
        this.mainHandler = Handler(Looper.getMainLooper())
        this.capsule = CapsuleImpl()
        val capsuleImpl = this.capsule
        capsuleImpl?.setCapsuleEventCallback(CapsuleEventListener(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val str_intent = intent?.toString()
        val table = Util.byteTable
        val msg = "onStartCommand Service Intent: " + str_intent + "  flags: " + Integer.toHexString(
            flags
        ) + " StartId: " + startId + " PID: " + Binder.getCallingPid() + " UID: " + Binder.getCallingUid()
        IpeLog.logDebug(this.TAG, msg)
        // Expects a "bundle" extra holding a "uicallback" binder; if either is missing, it only
        // logs.
        val bundle = intent?.getBundleExtra("bundle")
        val uiBinder: IBinder? = bundle?.getBinder("uicallback")

        if (bundle == null || uiBinder == null) {
            IpeLog.logDebug(this.TAG, "onStartCommand input Failed")
        } else {
            val transactionCode = UIServiceCallbackStub.transactionCode
            // A same-process caller yields its local object directly; otherwise the raw binder is
            // wrapped in a proxy.
            val iInterface = uiBinder.queryLocalInterface("com.oplus.ipemanager.IUIServiceCallback")
            val callback: IUIServiceCallback = if (iInterface is IUIServiceCallback)
                iInterface
            else
                UIServiceCallbackProxy().apply { remote = uiBinder }

            this.uiCallback = callback
            val incomingBinder = callback.asBinder()
            // Proxies differ per call, but their binders compare equal, so repeated start intents
            // from one client add only one entry.
            val isDuplicate = this.callbacks.any { it.asBinder() == incomingBinder }
            if (!isDuplicate) {
                this.callbacks.add(callback)
            }
            DebugLog.logWithValue("onStartCommand add callback, listSize=", this.callbacks.size, this.TAG)
        }
        // A restarted service may receive a null intent, which the null-safe calls above turn into
        // the logged failure path.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        IpeLog.logDebug(this.TAG, "onUnbind")
        // The list survives unbinding, so those callbacks still get events.
        if (callbacks.isNotEmpty()) {
            DebugLog.logWithValue("onUnbind keep callback list, size=", this.callbacks.size, this.TAG)
        }
        this.uiCallback = null
        return super.onUnbind(intent)
    }

    fun notifyUiCallbacksOnClick(eventId: Int) {
        // Iterating over a copy lets dead entries be removed from the live list; uiCallback is
        // added only if its binder is not already listed, hence the extra capacity.
        val callbackSnapshot = ArrayList<IUIServiceCallback>(callbacks.size + 1).apply {
            addAll(callbacks)
            uiCallback?.let { if (callbacks.none { c -> c.asBinder() == it.asBinder() }) add(it) }
        }
        if (callbackSnapshot.isEmpty()) {
            IpeLog.logWarn(TAG, "notifyUiCallbacksOnClick: no callback binder, eventId=$eventId")
            return
        }
        IpeLog.logDebug(
            TAG,
            "notifyUiCallbacksOnClick: eventId=$eventId callbackCount=${callbackSnapshot.size}",
        )
        callbackSnapshot.forEach { callback ->
            try {
                callback.onClick(eventId)
            } catch (e: DeadObjectException) {
                IpeLog.logErrorWithThrowable(TAG, "notifyUiCallbacksOnClick dead binder, eventId=$eventId", e)
                runCatching { callbacks.remove(callback) }
            } catch (e: RemoteException) {
                // Other remote or security errors keep the callback for later events.
                IpeLog.logErrorWithThrowable(TAG, "notifyUiCallbacksOnClick remote error, eventId=$eventId", e)
            } catch (e: SecurityException) {
                IpeLog.logErrorWithThrowable(TAG, "notifyUiCallbacksOnClick security error, eventId=$eventId", e)
            }
        }
    }

    /**
     * Created when the service object is constructed, before onCreate.
     */
    val binder: UIServiceControlStub = UIServiceControlStub(this)

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
