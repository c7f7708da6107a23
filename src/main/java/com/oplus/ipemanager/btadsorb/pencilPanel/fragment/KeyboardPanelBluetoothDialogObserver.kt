/*
 * Shows or hides one dialog that asks the user to enable Bluetooth, based on a Boolean pushed from
 * the keyboard panel. The dialog is cached in the fragment's loadingDialog field, so it is built
 * once and reused by later show requests. Hide requests only dismiss it and leave the field set.
 * Both buttons get a KeyboardPanelBluetoothDialogListener: index 0 goes to the positive button and
 * 1 to the negative button.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import android.view.Gravity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.StyleIds
import ipe.keyboard.IpeLog

class KeyboardPanelBluetoothDialogObserver(private val fragment: KeyboardPanelPreferenceFragment) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        if (show) {
            // A cached dialog is reused, and a show request is skipped while that dialog is
            // already visible, so it is never shown twice.
            val dialog = fragment.loadingDialog
            if (dialog != null) {
                if (dialog.isShowing) {
                    IpeLog.logDebug("KeyboardPanelPreferenceFragment", "showBluetoothSettingDialog, dialog is still showing!")
                } else {
                    IpeLog.logDebug("KeyboardPanelPreferenceFragment", "showBluetoothSettingDialog, show dialog now")
                    dialog.show()
                }
                return
            }

            // A null context means no dialog is built, and the show request ends here.
            val context: Context? = fragment.context
            if (context != null) {
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "showBluetoothSettingDialog, create and show")
                fragment.loadingDialog = COUIAlertDialogBuilder(context, StyleIds.PencilPanelDialog).apply {
                    setTitle(StringResourceIds.keyboard_panel_enable_bluetooth_title)
                    setMessage(StringResourceIds.keyboard_panel_enable_bluetooth_desc)
                    setPositiveButton(
                        StringResourceIds.keyboard_panel_bluetooth_enable,
                        KeyboardPanelBluetoothDialogListener(fragment, 0)
                    )
                    setNegativeButton(
                        StringResourceIds.ipe_cancle,
                        KeyboardPanelBluetoothDialogListener(fragment, 1)
                    )
                    // Because the dialog is not cancelable, it closes only through its buttons or
                    // a later hide request.
                    setCancelable(false)
                    setWindowGravity(Gravity.CENTER)
                }.show()
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "BluetoothSettingDialog shown")
            }
            return
        }

        // Hide path: dismissing keeps the instance in loadingDialog, so the next show request
        // reuses it.
        val hideDialog = fragment.loadingDialog
        if (hideDialog != null) {
            if (hideDialog.isShowing) {
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "showBluetoothSettingDialog, dismiss")
                hideDialog.dismiss()
            } else {
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "showBluetoothSettingDialog, dialog is not showing, ignore!")
            }
        } else {
            IpeLog.logDebug("KeyboardPanelPreferenceFragment", "hideBluetoothSettingDialog, dialog is null")
        }
    }
}
