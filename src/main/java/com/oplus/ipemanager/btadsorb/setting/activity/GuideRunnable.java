package com.oplus.ipemanager.btadsorb.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilAddToFindGuideFragment;

import ipe.keyboard.IpeLog;

/**
 * Runnables of the pencil pop-ups (kinds 21 to 24 of the shared dispatcher
 * androidx.constraintlayout.helper.widget.a, moved here because that dispatcher also holds library
 * internals that cannot build). 21: auto-dismiss of the add-to-Find sheet; 22: timed dismiss of
 * the position guide; 23: a view's height to MATCH_PARENT; 24: colours of the sheet's cancel button.
 */
public final class GuideRunnable implements Runnable {
    public final int a_3;
    public final Object b;

    public GuideRunnable(Object target, int id) {
        this.a_3 = id;
        b = target;
    }

    @Override
    public final void run() {
        int id = this.a_3;
        Object target = b;
        switch (id) {
            case 21:
                {
                    PencilAddToFindGuideActivity activity = (PencilAddToFindGuideActivity) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A finishing activity is left alone. The sheet is only dismissed when it is
                    // still added.
                    if (!activity.isFinishing()) {
                        Fragment fragment = activity.bottomSheet;
                        if (fragment != null && fragment.isAdded()) {
                            IpeLog.d("PencilAddToFindGuideActivity", "auto dismiss bottom sheet after timeout");
                            COUIBottomSheetDialogFragment bottomSheet = activity.bottomSheet;
                            if (bottomSheet != null) {
                                bottomSheet.dismiss();
                            }
                        }
                    }
                    return;
                }
            case 22:
                {
                    PencilPositionGuideActivity activity = (PencilPositionGuideActivity) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    Dialog dialog = activity.dialog;
                    // The activity only finishes when the dialog was still showing. An already
                    // dismissed dialog leaves it open.
                    if (dialog != null && dialog.isShowing()) {
                        IpeLog.d("PencilPositionGuideActivity", "Dismiss dialog after timeout");
                        Dialog guideDialog = activity.dialog;
                        if (guideDialog != null) {
                            guideDialog.dismiss();
                        }
                        activity.finish();
                    }
                    return;
                }
            case 23:
                {
                    View view = (View) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // -1 is MATCH_PARENT. The params are only reassigned when the height differs,
                    // which avoids a needless setLayoutParams call.
                    if (layoutParams != null && layoutParams.height != -1) {
                        layoutParams.height = -1;
                        view.setLayoutParams(layoutParams);
                    }
                    return;
                }
            case 24:
                {
                    PencilAddToFindGuideFragment fragment = (PencilAddToFindGuideFragment) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    COUIButton button = fragment.cancelButton;
                    if (button != null) {
                        Context context = button.getContext();
                        // Both the tint and the text colour come from the button's own context.
                        ViewCompat.setBackgroundTintList(button,
                                ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.pencil_add_to_find_cancel_bg)));
                        button.setTextColor(ContextCompat.getColor(context, ColorResources.pencil_add_to_find_cancel_text));
                    }
                    return;
                }
            default:
                return;
        }
    }
}
