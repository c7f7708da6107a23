/*
 * Shows a user notice dialog as a system overlay window and reports the user's choice to a
 * callback that the binding client passes in. onBind stores that callback. showUserNoticeDialog
 * builds the dialog once, caches it, and registers a receiver for close-system-dialogs broadcasts.
 * A home-key or recent-apps reason posts a dismiss task to the main handler.
 * dismissUserNoticeDialog unregisters the receiver, dismisses the dialog, sends code 2 to a live
 * callback and clears the cache so the next show builds a new dialog. onConfigurationChanged
 * rebuilds a showing dialog when uiMode changes.
 */
package com.oplus.ipemanager.btfind;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import logging.Logger;
import com.oplus.ipemanager.btfind.ble.DisagreeClickListener;

public final class UIService extends Service {

    public final String logTag = "UIService";
    /**
     * Returned from every onBind call, whatever the intent holds.
     */
    public final UIServiceBinder binder = new UIServiceBinder(this);
    /**
     * Set by onBind to a local callback, a remote proxy, or null when the bind intent carries no
     * callback binder.
     */
    public IUIServiceCallback callback;
    /**
     * Created in onCreate; while it is null, the receiver skips posting the dismiss task.
     */
    public Handler mainHandler;

    public UIService serviceContext;
    public ContextThemeWrapper themeContext;

    /**
     * Null until showUserNoticeDialog builds a dialog; dismissal and a uiMode change set it back
     * to null.
     */
    public AlertDialog noticeDialog;
    /**
     * Starts at -1 and is replaced in onCreate; it can become null if the configuration cannot be
     * read, and onConfigurationChanged treats null as a changed mode.
     */
    public Integer lastUiMode = -1;
    /**
     * A non-null builder means the dialog was already built, so showUserNoticeDialog reuses
     * noticeDialog instead of creating another.
     */
    public COUIAlertDialogBuilder dialogBuilder;
    public CapsuleImpl capsuleImpl;
    /**
     * Keeps registerReceiver and unregisterReceiver paired, so repeated shows or dismissals never
     * register or unregister twice.
     */
    public boolean receiverRegistered;

    /**
     * Returns early when no dialog is showing, so the callback hears about a given shown dialog at
     * most once.
     */
    public final void dismissUserNoticeDialog() {
        if (noticeDialog == null || !noticeDialog.isShowing()) {
            Logger.debug(logTag, "dismissUserNoticeDialog: dialog is null or not showing, skip");
            return;
        }
        Logger.debug(logTag, "dismissUserNoticeDialog: dialog is showing, will dismiss");

        // The receiver is removed before dismissing, so a later close-system-dialogs broadcast
        // cannot post another dismissal.
        unregisterCloseReceiver();

        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        try {
            IUIServiceCallback callback = this.callback;
            // The liveness check skips the remote call for a client that has gone away; the
            // DeadObjectException catch still covers a binder that dies between the check and the
            // call.
            if (callback == null || callback.asBinder() == null || !callback.asBinder().isBinderAlive()) {
                Logger.warn(logTag, "Binder is not alive, skip onClick STATEMENT_EXIT on home/recent key");
            } else {
                IUIServiceCallback it = this.callback;
                if (it != null) {
                    // Code 2 is the one the log messages call STATEMENT_EXIT; the disagree
                    // button's listener is also created with 2.
                    it.onClick(2);
                }
                Logger.debug(logTag, "onClick STATEMENT_EXIT called successfully");
            }
        } catch (DeadObjectException e) {
            androidx.window.embedding.b_2.w("DeadObjectException when dismissing dialog: ", e.getMessage(), logTag);
        } catch (RemoteException e) {
            androidx.window.embedding.b_2.w("RemoteException when dismissing dialog: ", e.getMessage(), logTag);
        }
        // Clearing both fields forces the next showUserNoticeDialog to build a new dialog with a
        // fresh theme context.
        noticeDialog = null;
        dialogBuilder = null;
    }

    public final void showUserNoticeDialog() {
        Logger.debug(logTag, "showUserNoticeDialog");

        // A new theme wrapper with the overlays applied is made on every call, so a rebuilt dialog
        // picks up the current configuration.
        themeContext = new ContextThemeWrapper(serviceContext, StyleResIds.AppNoTitleTheme);
        COUIThemeOverlay.getInstance().applyThemeOverlays(themeContext);

        View dialogView = LayoutInflater.from(themeContext).inflate(LayoutRes.perimission_request_dialog, null);
        COUISwitch couiSwitch = (COUISwitch) dialogView.findViewById(IdResources.firmware_update_switch);
        if (couiSwitch != null) {
            couiSwitch.setChecked(true);
        }
        if (couiSwitch != null) {
            couiSwitch.setClickable(true);
        }

        if (dialogBuilder == null) {
            Context dialogContext = themeContext != null ? themeContext : this;
            COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(
                    dialogContext);
            builder.setView(dialogView);
            builder.setTitle(getString(IpeStrings.user_notice_title));
            // The agree listener is given the switch that was found in the inflated view, which
            // may be null if the layout lacks it.
            builder.setPositiveButton(IpeStrings.ipe_agree_and_use, new AgreeClickListener(this, couiSwitch, 0));
            builder.setNegativeButton(IpeStrings.ipe_disagree, new DisagreeClickListener(this, 2));
            // TYPE_APPLICATION_OVERLAY
            builder.setWindowType(2038);
            // Back-key cancellation goes to DialogCancelListener; touches outside are turned off
            // separately below, once the dialog exists.
            builder.setCancelable(true);
            builder.setOnCancelListener(new DialogCancelListener(this));
            noticeDialog = builder.create();
            dialogBuilder = builder;
        }
        if (noticeDialog != null) {
            noticeDialog.setCanceledOnTouchOutside(false);
        }

        // An already-showing dialog returns here, before the receiver code, so a repeated call
        // changes nothing.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            return;
        }

        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            // With a null scheduler, onReceive runs on the main thread.
            registerReceiver(closeDialogsReceiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
            Logger.debug(logTag, "Close system dialogs receiver registered successfully");
        } else {
            Logger.info(logTag, "Close system dialogs receiver is already registered");
        }
        if (noticeDialog != null) {
            noticeDialog.show();
        }
        Logger.debug(logTag, "User notice dialog shown");
    }

    /**
     * Can be called more than once; if the system rejects the unregister with
     * IllegalArgumentException, the flag is still reset so later shows register again.
     */
    public final void unregisterCloseReceiver() {
        try {
            if (receiverRegistered) {
                unregisterReceiver(closeDialogsReceiver);
                receiverRegistered = false;
                Logger.debug(logTag, "Close system dialogs receiver unregistered");
            }
        } catch (IllegalArgumentException e) {
            androidx.window.embedding.b_2.w("IllegalArgumentException when unregistering receiver: ", e.getMessage(), logTag);
            receiverRegistered = false;
        }
    }

    public final BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (com.bumptech.glide.d_2.c(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                Logger.debug(logTag, "ACTION_CLOSE_SYSTEM_DIALOGS received, reason: " + reason);
                // Only the home-key and recent-apps reasons dismiss the dialog; every other reason
                // is logged and ignored.
                if (com.bumptech.glide.d_2.c(reason, "homekey") || com.bumptech.glide.d_2.c(reason, "recentapps")) {
                    Logger.debug(logTag, "Home or Recent key pressed, dismissing user notice dialog");
                    Handler handler = mainHandler;
                    if (handler != null) {
                        // Posting defers the dismissal until after onReceive has returned.
                        handler.post(new HomeKeyDismissTask(UIService.this, 0));
                    }
                }
            }
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        Logger.debug(logTag, "onBind");
        // The callback binder is looked up under "uicallback" inside the "bundle" extra; if either
        // is missing, the callback becomes null.
        Bundle bundle = intent != null ? intent.getBundleExtra("bundle") : null;
        IBinder iBinder = bundle != null ? bundle.getBinder("uicallback") : null;
        IUIServiceCallback uiCallback = null;
        if (iBinder != null) {
            // Use the local callback directly, otherwise wrap the remote binder in a proxy
            IInterface localInterface = iBinder.queryLocalInterface("com.oplus.ipemanager.btfind.IUIServiceCallback");
            if (localInterface instanceof IUIServiceCallback) {
                uiCallback = (IUIServiceCallback) localInterface;
            } else {
                RemoteUICallbackProxy proxy = new RemoteUICallbackProxy();
                uiCallback = proxy;
                proxy.remote = iBinder;
            }
        }
        // Each bind replaces the previous callback, with null as well.
        this.callback = uiCallback;
        return binder;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(logTag, "uimode = " + newConfig.uiMode + " mCurrentUiMode = " + lastUiMode);
        // Rebuilds only when a dialog is showing and the mode differs; for example, a stored null
        // against any new uiMode counts as changed.
        if (noticeDialog != null && noticeDialog != null && noticeDialog.isShowing()
                && (lastUiMode == null || !lastUiMode.equals(newConfig.uiMode))) {
            if (noticeDialog != null) {
                noticeDialog.dismiss();
            }
            noticeDialog = null;
            dialogBuilder = null;
            // Both fields were cleared, so this builds a new dialog; the receiver is still
            // registered, so only the "already registered" branch runs.
            showUserNoticeDialog();
        }
        // Recorded on every change, even with no dialog showing, so the next comparison uses the
        // latest mode.
        lastUiMode = newConfig.uiMode;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        serviceContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
        setTheme(StyleResIds.AppNoTitleTheme);
        Context getContext = this.serviceContext;

        Resources resources;
        Configuration configuration;
        // Falls back to null if the context, its resources or its configuration is missing.
        lastUiMode = (getContext == null
                || (resources = getContext.getResources()) == null
                || (configuration = resources.getConfiguration()) == null) ? null
                : configuration.uiMode;
        this.capsuleImpl = new CapsuleImpl();
        CapsuleImpl capsuleImpl2 = this.capsuleImpl;
        if (capsuleImpl2 != null) {
            capsuleImpl2.setCapsuleEventCallback(new CapsuleEventListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Called here because dismissUserNoticeDialog returns early when no dialog is showing,
        // which would leave the receiver registered.
        unregisterCloseReceiver();
        // If a dialog is still showing, this also sends code 2 to the callback before the service
        // goes away.
        dismissUserNoticeDialog();
        Logger.debug(logTag, "UIService destroyed");
    }
}
