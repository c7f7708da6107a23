/*
 * Shows or hides the fragment's Bluetooth prompt dialog, depending on the Boolean passed to
 * invoke. The dialog lives in fragment.alertDialog. It is built once while that field is null, and
 * later calls reuse the same instance. A true call re-shows a hidden dialog, and a false call only
 * dismisses it. Both buttons go to PencilPanelBluetoothDialogListener, with code 0 for the
 * positive button and 1 for the negative one.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.view.Gravity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.StyleIds
import ipe.keyboard.IpeLog

/**
 * Implementing the function type lets an instance be passed wherever a (Boolean) -> Unit callback
 * is expected.
 */
internal class BluetoothDialogToggle(
    private val fragment: PencilPanelPreferenceFragment
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) {
            if (fragment.alertDialog == null) {
                // A detached fragment has no context, so nothing is built or stored, and a later
                // true call tries again.
                val ctx = fragment.context ?: return
                IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, create and show")

                val builder = COUIAlertDialogBuilder(ctx, StyleIds.PencilPanelDialog)
                builder.setTitle(StringResourceIds.pencil_panel_title_enable_bluetooth)
                builder.setMessage(StringResourceIds.pencil_panel_hint_enable_bluetooth)

                builder.setPositiveButton(
                    StringResourceIds.pencil_panel_enable_bluetooth,
                    PencilPanelBluetoothDialogListener(fragment, 0)
                )
                builder.setNegativeButton(
                    StringResourceIds.ipe_cancle,
                    PencilPanelBluetoothDialogListener(fragment, 1)
                )
                // Back presses and outside touches do not close the dialog, so the user must
                // choose one of the two buttons.
                builder.setCancelable(false)
                builder.setWindowGravity(Gravity.CENTER)
                // show() returns the dialog, and storing it is what lets later calls re-show or
                // dismiss this same instance.
                fragment.alertDialog = builder.show()

                IpeLog.logDebug("PencilPanelPreferenceFragment", "BluetoothSettingDialog shown")
                return
            }

            val dialog = fragment.alertDialog
            if (dialog != null && dialog.isShowing) {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, dialog is still showing!")
            } else {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, show dialog now")
                // This is reached only after the null check above returned, so it re-shows the
                // existing hidden dialog.
                dialog?.show()
            }
            return
        }

        // Hiding never clears fragment.alertDialog, so the next true call re-shows this dialog
        // instead of building a new one.
        val dialog = fragment.alertDialog
        if (dialog != null) {
            if (dialog.isShowing) {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, dismiss")
                dialog.dismiss()
            } else {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, dialog is not showing, ignore!")
            }
        } else {
            IpeLog.logDebug("PencilPanelPreferenceFragment", "showBluetoothSettingDialog, dialog is null")
        }
    }
}
