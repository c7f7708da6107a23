/*
 * Collects dialog settings through chained setters and turns them into a dialog fragment:
 * CustomDialogFragment from build, or SupportCustomDialogFragment from buildV4. Before building,
 * notValidBuild finds the calling class from the stack. For callers outside the library's root
 * package, it rejects a missing type, and it rejects a missing title or message when no layout is
 * given; a rejected build returns null. A layout id of -1 selects the title-and-message form, any
 * other value selects the layout form, and each build creates a new DialogFragmentManager from the
 * type and the touch-outside flag.
 */
package com.dialog.suotalib.dialogs;

import android.text.TextUtils;
import android.util.Log;

public class DialogFragmentBuilder {

    public static final int ERROR = 504;
    public static final int REBOOT_DIALOG = 502;

    private static final String TAG = "DialogFragmentBuilder";
    /**
     * Both cancel flags default to true.
     */
    private boolean cancelable = true;
    private boolean cancelableOnTouchOutside = true;
    private int iconResourceId;
    /**
     * For both layoutResourceId and type, -1 means not set.
     */
    private int layoutResourceId = -1;
    private int type = -1;
    private String message;
    private String negative;
    private String positive;
    private String title;


    /**
     * Cuts the last two dot-separated parts from the class name of the first stack frame that calls
     * into this builder from outside it. For example,
     * "com.dialog.suotalib.dialogs.DialogFragmentBuilder" gives "com.dialog.suotalib". The checks
     * below apply only when this root differs. The name needs at least two dots, otherwise
     * substring(0, -1) throws.
     */
    private boolean notValidBuild() {
        // The first loop skips the frames above the builder's own, such as getStackTrace itself.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!stack[i].getClassName().equals(DialogFragmentBuilder.class.getName())) {
            i++;
        }
        // The second loop skips notValidBuild and build or buildV4, landing on the caller's frame.
        while (stack[i].getClassName().equals(DialogFragmentBuilder.class.getName())) {
            i++;
        }
        String className = stack[i].getClassName();

        String packageName = className.substring(0, className.lastIndexOf("."));
        // Example: "org.sample.app.ui.MainActivity" gives the package "org.sample.app.ui" and the
        // root "org.sample.app", so the checks apply. "com.dialog.suotalib.a.b.Widget" gives the
        // root "com.dialog.suotalib.a", so library classes nested two or more packages deep are
        // checked as well.
        String root = packageName.substring(0, packageName.lastIndexOf("."));
        if (!root.equals("com.dialog.suotalib")) {
            if (type == -1) {
                Log.e(TAG, "Cannot create SupportCustomDialogFragment without specifying a type");
                return true;
            }
            // A title and a message are both needed only when no layout is given; a layout alone
            // is enough.
            if ((TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) && layoutResourceId == -1) {
                Log.e(TAG, "Cannot create SupportCustomDialogFragment without either providing title and message for the " +
                        "Alert dialog or providing custom resource layout id");
                return true;
            }
        }

        return false;
    }

    public CustomDialogFragment build() {

        // A failed check yields null, so callers must test the result before using it.
        if (notValidBuild()) {
            return null;
        }

        // The touch-outside flag goes both into the arguments bundle and into the new manager.
        return layoutResourceId == -1 ? CustomDialogFragment.newInstance(type, title, message, positive, negative, iconResourceId,
                cancelable, cancelableOnTouchOutside, new DialogFragmentManager(getType(), cancelableOnTouchOutside)) :
                CustomDialogFragment.newInstance(type, layoutResourceId, cancelable, cancelableOnTouchOutside,
                        new DialogFragmentManager(getType(), cancelableOnTouchOutside));
    }

    public SupportCustomDialogFragment buildV4() {

        if (notValidBuild()) {
            return null;
        }

        // Makes the same choice as build, reading the fields through the getters.
        return getLayoutResourceId() == -1 ? SupportCustomDialogFragment.newInstance(getType(), getTitle(), getMessage(), getPositive(),
                getNegative(), getIconResourceId(), isCancelable(), isCancelableOnTouchOutside(),
                new DialogFragmentManager(getType(), cancelableOnTouchOutside)) :
                SupportCustomDialogFragment.newInstance(getType(), getLayoutResourceId(), isCancelable(),
                        isCancelableOnTouchOutside(), new DialogFragmentManager(getType(), cancelableOnTouchOutside));
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public String getMessage() {
        return message;
    }

    public String getNegative() {
        return negative;
    }

    public String getPositive() {
        return positive;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelableOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    public DialogFragmentBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogFragmentBuilder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public DialogFragmentBuilder setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
        return this;
    }

    public DialogFragmentBuilder setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        return this;
    }

    public DialogFragmentBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogFragmentBuilder setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public DialogFragmentBuilder setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public DialogFragmentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * No validation happens here; an unset type is caught only when building from outside the
     * library root.
     */
    public DialogFragmentBuilder setType(int type) {
        this.type = type;
        return this;
    }
}
