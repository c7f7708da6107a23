/*
 * Dialog button listener that runs a stored Kotlin action on click. The kind chosen at
 * construction selects a switch branch, but every branch, default included, invokes the action
 * only when it is non-null and ignores which button was pressed.
 */
package com.oplus.ipemanager.btadsorb.ota;

import android.content.DialogInterface;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.functions.Function0 action;
    /**
     * Any int is accepted; values other than 0, 1 and 2 fall to the default branch, which behaves
     * like the others.
     */
    public final int kind;

    public ActionClickListener(kotlin.jvm.functions.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (kind) {
            case 0:
                if (action != null) {
                    action.invoke();
                    break;
                }
                break;
            case 1:
                if (action != null) {
                    action.invoke();
                    break;
                }
                break;
            case 2:
                if (action != null) {
                    action.invoke();
                    break;
                }
                break;
            default:
                if (action != null) {
                    action.invoke();
                    break;
                }
                break;
        }
    }
}
