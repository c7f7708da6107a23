/*
 * Clears dialog-related state on an owning activity or service when a dialog is dismissed, with
 * kind choosing both the owner's expected type and what gets cleared. The constructor only stores
 * the owner and kind, and onDismiss switches on kind later, so the two must be paired correctly
 * when the listener is built.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Window;

import com.oplus.ipemanager.btadsorb.UIService;

import collections.m_2;

public final class DismissListener implements DialogInterface.OnDismissListener {
    // Selects which owner and dialog this listener handles
    public final int kind;
    public final ContextWrapper owner;

    public DismissListener(ContextWrapper contextWrapper, int i) {
        this.kind = i;
        this.owner = contextWrapper;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Each branch casts owner to the class its kind implies: kinds 0 and 1 need a
        // KeyboardActivity and any other kind needs a UIService, otherwise the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                KeyboardActivity keyboardActivity = (KeyboardActivity) this.owner;
                int i = KeyboardActivity.DEFAULT_EXTRA_FROM;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity, "this$0");
                Window window = keyboardActivity.getWindow();
                // When the activity has no window, dismissal changes nothing.
                if (window != null) {
                    window.clearFlags(2);
                    return;
                }
                return;
            case 1:
                KeyboardActivity keyboardActivity2 = (KeyboardActivity) this.owner;
                int i2 = KeyboardActivity.DEFAULT_EXTRA_FROM;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyboardActivity2, "this$0");
                keyboardActivity2.permissionDialog = null;
                return;
            default:
                UIService uiService = (UIService) this.owner;
                int i3 = UIService.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uiService, "this$0");
                uiService.userNoticeDialog = null;
                return;
        }
    }
}
