/*
 * Handles clicks on the pogopin keyboard panel's preferences, where the action index given at
 * construction decides the result. Action 0 opens the system hardware keyboard settings and action
 * 1 opens the trackpad settings. Each is followed by a lifecycle-scoped coroutine that waits 100
 * ms and closes the panel activity. Any other action builds a disconnect dialog from a custom
 * layout and stores it in the fragment's dialog field. Every branch returns true.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.StyleIds
import com.oplus.ipemanager.btadsorb.ViewIds
import ipe.keyboard.IpeLog
import kotlinx.coroutines.launch

class PogopinPanelPreferenceClickListener(
    private val fragment: PogopinKeyboardPanelFragment,
    private val action: Int,
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(pref: Preference): Boolean {
        when (action) {
            0 -> {
                val intent = Intent().apply {
                    setPackage("com.android.settings")
                    setAction("android.settings.HARD_KEYBOARD_SETTINGS")
                    // NEW_TASK lets the settings screen start in its own task, and CLEAR_TOP
                    // clears any activities above an existing instance of it.
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                fragment.startActivity(intent)

                // The close runs on the fragment's lifecycleScope, so if the fragment is destroyed
                // during the 100 ms delay, the coroutine is cancelled and the panel is not closed.
                fragment.lifecycleScope.launch {
                    PogopinPanelDelayedRefreshCoroutine(fragment).execute()
                }
                return true
            }

            1 -> {
                val intent = Intent().apply {
                    setPackage("com.android.settings")
                    setAction("oplus.intent.action.settings.TRACKPAD")
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    IpeLog.logDebug("PogopinKeyboardPanelPreferenceFragment", "trackpad settings not found")
                    return true
                }

                fragment.lifecycleScope.launch {
                    PencilPanelDelayedRefreshCoroutine(fragment).execute()
                }
                return true
            }

            else -> {
                IpeLog.logDebug("PogopinKeyboardPanelPreferenceFragment", "disconnect device clicked")
                // A dialog that is already showing is not built again; the click is just consumed.
                if (fragment.dialog?.isShowing == true) {
                    return true
                }

                // Without a context no layout can be inflated, so the click ends here.
                val context = fragment.context ?: return true
                val view =
                    LayoutInflater.from(context).inflate(
                        LayoutIds.dialog_pogopin_disconnect, null
                    )
                val disconnectTitle =
                    view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_title)
                val disconnectMessage =
                    view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_message)
                val disconnectConfirm =
                    view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_confirm)

                val titleStr = fragment.getString(StringResourceIds.keyboard_panel_disconnect_message)
                // Only the text before the first newline of the disconnect message becomes the
                // title, and a string with no newline is used whole.
                val titlePart = titleStr.split("\n").firstOrNull() ?: ""
                disconnectTitle!!.text = titlePart

                val messageStr = fragment.getString(StringResourceIds.pogopin_keyboard_disconnect_tip)
                disconnectMessage!!.apply {
                    text = messageStr
                    // An empty tip hides the message view, and any other text shows it.
                    visibility = if (messageStr.isNotEmpty()) View.VISIBLE else View.GONE
                }

                val dialog: AlertDialog =
                    COUIAlertDialogBuilder(
                        context,
                        StyleIds.PencilPanelDialog
                    ).setView(view).setCancelable(true)
                        .create().apply {
                            // The show listener gets the dialog itself and index 2, the same index
                            // later given to the confirm button's listener.
                            setOnShowListener(DialogShowListener(this, 2))
                        }
                // The confirm button comes from the custom layout, so its click handler is set on
                // the view directly.
                disconnectConfirm!!.setOnClickListener(DialogDismissClickListener(dialog, 2))
                dialog.show()
                // Storing the dialog here is what makes the isShowing check above work on the next
                // click.
                fragment.dialog = dialog
                return true
            }
        }
    }

}
