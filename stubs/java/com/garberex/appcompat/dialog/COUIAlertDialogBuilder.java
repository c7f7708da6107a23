// Stand-in for the COUI widget set's com.garberex.appcompat.dialog.COUIAlertDialogBuilder (outside code
// that cannot be had): an AndroidX AlertDialog.Builder whose setters return this builder, plus the
// window gravity / type / animation settings that the COUI builder applies to the dialog it creates.
// Its single-edit dialog style (COUIAlertDialog.SingleEdit) brings the one-line edit field
// normal_bottom_sheet_edit_text as the dialog's content. The dialog it creates is built at once, its
// message view under the app's id message, as the COUI dialog layout names it.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

/**
 * Setters forward to AlertDialog.Builder and return this builder so calls chain. The window
 * setters only store values that create applies once the dialog exists, so they must be called
 * before create or show.
 */
public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    private int windowGravity = -1;
    private int windowType = -1;
    private int windowAnimStyle = 0;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        if (themeResId == com.oplus.ipemanager.R.style.COUIAlertDialog_SingleEdit) {
            setView(com.oplus.ipemanager.R.layout.coui_alert_dialog_single_edit);
        }
    }

    public COUIAlertDialogBuilder setWindowGravity(int gravity) {
        this.windowGravity = gravity;
        return this;
    }

    public COUIAlertDialogBuilder setWindowType(int type) {
        this.windowType = type;
        return this;
    }

    /** Takes a style resource with window animations; a value that is no resource id is ignored. */
    public COUIAlertDialogBuilder setWindowAnimStyle(int animStyle) {
        this.windowAnimStyle = animStyle;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null) {
            if (windowGravity != -1) {
                window.setGravity(windowGravity);
            }
            if (windowType != -1) {
                window.setType(windowType);
            }
            // Applies only values with a nonzero top byte, the package byte of a resource id; the
            // default 0 and other small numbers never reach the window.
            if ((windowAnimStyle >>> 24) != 0) {
                window.setWindowAnimations(windowAnimStyle);
            }
        }
        // Builds the dialog's views now rather than at show, so the message view can be found and
        // given the app's id before the caller gets the dialog.
        dialog.create();
        View message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            // After this, looking the view up by android.R.id.message no longer finds it; callers
            // must use the app's id.
            message.setId(com.oplus.ipemanager.R.id.message);
        }
        return dialog;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    @Override
    public COUIAlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setCustomTitle(View customTitleView) {
        super.setCustomTitle(customTitleView);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setView(int layoutResId) {
        super.setView(layoutResId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }
}
