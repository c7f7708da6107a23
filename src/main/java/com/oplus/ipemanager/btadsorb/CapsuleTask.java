/*
 * Runs on the service's main handler and performs one UI action on the given UIService, chosen by
 * the integer it was built with. UIServiceControlStub posts one task per request, so it decides
 * the kind and this class carries it out. Four kinds build a Capsule (title string, id and icon)
 * and hand it to the service's CapsuleImpl. One kind builds a permission dialog and stores it in
 * the service's userNoticeDialog field, and one delegates to the service. The task reads the
 * service's serviceContext, capsule and userNoticeDialog fields, and writes only userNoticeDialog.
 */
package com.oplus.ipemanager.btadsorb;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.preference.R;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import com.oplus.baselib.ui.capsule.impl.model.Capsule;
import com.oplus.ipemanager.btadsorb.keyboard.DismissListener;

import ipe.keyboard.IpeLog;

public final class CapsuleTask implements Runnable {
    /**
     * 0 is the unlock capsule, 1 is low battery, 2 is the permission dialog, 3 is start-connect
     * and 4 is the statement dialog. Any other value, such as the 5 posted by
     * showClickToConnectCapsule, reaches the default branch, which shows the click-to-connect
     * capsule.
     */
    public final int kind;
    /**
     * The service whose fields supply the context, the capsule implementation and the dialog slot.
     */
    public final UIService service;

    public CapsuleTask(UIService uIService, int kind) {
        this.kind = kind;
        this.service = uIService;
    }

    // kind selects the capsule or dialog that is shown on the service's main handler.
    @Override
    public final void run() {
        UIService uIService = this.service;
        Resources resources;
        switch (this.kind) {
            case 0:
                String str = uIService.TAG;
                IpeLog.logDebug(str, "showUnlockScreenCapsule");
                Capsule capsule = new Capsule();
                Context context = uIService.serviceContext;
                // The title stays null when serviceContext or its Resources is null; the capsule
                // is still built, then dropped by the check below.
                capsule.setTitle((context == null || (resources = context.getResources()) == null) ? null : resources.getString(StringResourceIds.ipe_unlock_to_connect));
                capsule.setId("capsule_id_pencil_unlock");
                capsule.setIconResId(DrawableIds.bg_capsule_pencil);
                UIService uIService2 = uIService.serviceContext;
                // Without a service context or capsule implementation the request is dropped
                // silently, with nothing logged beyond the debug line above.
                if (uIService2 == null) {
                    return;
                }
                CapsuleImpl capsuleImpl2 = uIService.capsule;
                if (capsuleImpl2 == null) {
                    return;
                }
                // The capsule is passed to the service's CapsuleImpl together with the service
                // context, and the capsule's id is later matched by dismissCapsule.
                capsuleImpl2.addCapsule(uIService2, capsule);
                return;
            case 1:
                String str2 = uIService.TAG;
                IpeLog.logDebug(str2, "showLowBatteryCapsule");
                Capsule capsule2 = new Capsule();
                Context context2 = uIService.serviceContext;
                capsule2.setTitle((context2 == null || (resources = context2.getResources()) == null) ? null : resources.getString(StringResourceIds.pencil_low_battery));
                capsule2.setId("capsule_pencil_low_battery");
                capsule2.setIconResId(DrawableIds.bg_capsule_pencil);
                UIService uIService3 = uIService.serviceContext;
                if (uIService3 == null) {
                    return;
                }
                CapsuleImpl capsuleImpl3 = uIService.capsule;
                if (capsuleImpl3 == null) {
                    return;
                }
                capsuleImpl3.addCapsule(uIService3, capsule2);
                return;
            case 2:
                String str3 = uIService.TAG;
                IpeLog.logDebug(str3, "showPermissionGuideSettingsDialog()");
                AppCompatDialog appCompatDialog = uIService.userNoticeDialog;
                // A new dialog is built only when the field is empty or its dialog is not showing.
                // Repeated requests therefore do not stack dialogs, and a dismissed dialog is
                // replaced by a fresh one.
                if (appCompatDialog == null || !appCompatDialog.isShowing()) {
                    // Theme overlays are applied to the wrapper before the builder is created, so
                    // that the dialog inflates with the overlaid theme.
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(uIService.serviceContext, StyleIds.AppNoTitleTheme);
                    COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper);
                    COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(contextThemeWrapper);
                    // The positive button hands the click to UIServiceClickListener with code 0,
                    // and the negative button to DismissDialogClickListener. Because the dialog is
                    // not cancelable, back or outside touches do not close it, so one of the two
                    // buttons must be used.
                    builder.setTitle(uIService.getString(StringResourceIds.ipe_open_permission_title)).setMessage(uIService.getString(StringResourceIds.ipe_open_permission_message)).setPositiveButton(StringResourceIds.system_setting, new UIServiceClickListener(uIService, 0)).setNegativeButton(StringResourceIds.cancel, new DismissDialogClickListener(0)).setCancelable(false);
                    uIService.userNoticeDialog = builder.create();
                    AppCompatDialog appCompatDialog2 = uIService.userNoticeDialog;
                    if (appCompatDialog2 != null) {
                        // The dismiss listener is attached before show(), so that every dismissal,
                        // from any button, reaches DismissListener with code 2.
                        appCompatDialog2.setOnDismissListener(new DismissListener(uIService, 2));
                    }
                    AppCompatDialog appCompatDialog3 = uIService.userNoticeDialog;
                    Window window = appCompatDialog3 != null ? appCompatDialog3.getWindow() : null;
                    if (window != null) {
                        // The window type is changed before show(), because the type is applied
                        // when the window is added.
                        window.setType(2038);
                    }
                    AppCompatDialog appCompatDialog4 = uIService.userNoticeDialog;
                    if (appCompatDialog4 != null) {
                        appCompatDialog4.show();
                    }
                    AppCompatDialog appCompatDialog5 = uIService.userNoticeDialog;
                    // The message view is looked up only after show(). If it is missing or not a
                    // TextView, its gravity is left as themed.
                    View findViewById = appCompatDialog5 != null ? appCompatDialog5.findViewById(R.id.message) : null;
                    if (findViewById instanceof TextView) {
                        ((TextView) findViewById).setGravity(1);
                        return;
                    }
                    return;
                }
                IpeLog.logDebug(str3, "showPermissionGuideSettingsDialog already");
                return;
            case 3:
                String str4 = uIService.TAG;
                IpeLog.logDebug(str4, "showStartConnect");
                Capsule capsule3 = new Capsule();
                Context context3 = uIService.serviceContext;
                capsule3.setTitle((context3 == null || (resources = context3.getResources()) == null) ? null : resources.getString(StringResourceIds.ipe_start_to_connect));
                capsule3.setId("capsule_id_pencil_start_connect");
                capsule3.setIconResId(DrawableIds.bg_capsule_pencil);
                UIService uIService4 = uIService.serviceContext;
                if (uIService4 == null) {
                    return;
                }
                CapsuleImpl capsuleImpl4 = uIService.capsule;
                if (capsuleImpl4 == null) {
                    return;
                }
                capsuleImpl4.addCapsule(uIService4, capsule3);
                return;
            case 4:
                // The statement dialog is built entirely by the service's own method, unlike the
                // permission dialog above.
                uIService.showUserNoticeDialog();
                return;
            default:
                String str5 = uIService.TAG;
                IpeLog.logDebug(str5, "showClickToConnectCapsule");
                Capsule capsule4 = new Capsule();
                Context context4 = uIService.serviceContext;
                capsule4.setTitle((context4 == null || (resources = context4.getResources()) == null) ? null : resources.getString(StringResourceIds.ipe_click_to_connect));
                capsule4.setId("capsule_id_pencil_click");
                capsule4.setIconResId(DrawableIds.bg_capsule_pencil);
                // Only the click-to-connect capsule sets a duration; the other capsules keep the
                // Capsule default.
                capsule4.setDuration(0);
                UIService uIService5 = uIService.serviceContext;
                if (uIService5 == null) {
                    return;
                }
                CapsuleImpl capsuleImpl5 = uIService.capsule;
                if (capsuleImpl5 == null) {
                    return;
                }
                capsuleImpl5.addCapsule(uIService5, capsule4);
                return;
        }
    }
}
