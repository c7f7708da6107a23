/*
 * Dismiss listener that PencilPositionGuideActivity.showDialog attaches to its dialog on each
 * call.
 */
package com.oplus.ipemanager.btadsorb.setting.activity;

import android.content.DialogInterface;

public final class PositionGuideDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int code = PencilPositionGuideActivity.DISMISS_CODE;
    }
}
