/*
 * Handles clicks on the keyboard panel's preferences; the index fixed at construction picks the
 * action. Index 0 opens the system hardware-keyboard settings, index 1 opens the trackpad
 * settings, and any other value starts a disconnect. Both settings actions start an activity in
 * the settings package and then launch a coroutine on the fragment's lifecycleScope, so that work
 * ends with the fragment. A disconnect depends on the ViewModel's connection type: POGOPIN or BOTH
 * shows a custom dialog stored in fragment.errorDialog, while any other type calls
 * connectDisconnect. Every branch returns true.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.StyleIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog

internal class PreferenceClickListener(
    private val fragment: KeyboardPanelPreferenceFragment,
    private val index: Int
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (index) {
            0 -> {
                // NEW_TASK lets a fragment context start the activity, and CLEAR_TOP reuses an
                // existing settings screen instead of stacking another one.
                val intent = Intent().apply {
                    setPackage("com.android.settings")
                    setAction("android.settings.HARD_KEYBOARD_SETTINGS")
                    setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                }
                fragment.startActivity(intent)
                fragment.lifecycleScope.launch {
                    // Launched on the fragment's lifecycleScope, so it is cancelled if the
                    // fragment is destroyed first.
                    CloseBluetoothPanelAfterDelay(fragment)
                }
                return true
            }

            1 -> {
                try {
                    val intent = Intent().apply {
                        setPackage("com.android.settings")
                        setAction("oplus.intent.action.settings.TRACKPAD")
                        setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                    fragment.startActivity(intent)
                    fragment.lifecycleScope.launch {
                        // Builds the coroutine object and invokes it with the launching scope.
                        DelayedActivityCoroutine(fragment)(this)
                    }

                } catch (e: ActivityNotFoundException) {
                    IpeLog.logError("KeyboardPanelPreferenceFragment", "showPadSettings failed: $e")
                }
                return true
            }

            else -> {
                IpeLog.logDebug("KeyboardPanelPreferenceFragment", "disconnect device clicked")
                val connectionType = fragment.mViewModel.getKeyboardConnectionType2()
                when (connectionType) {
                    IpeKeyboardConnectionType.POGOPIN, IpeKeyboardConnectionType.BOTH -> {
                        //如果弹窗正在显示，则不再执行后续动作
                        if (fragment.errorDialog?.isShowing() == true) {
                            return true
                        }
                        // When the fragment is detached, the click is consumed without showing a
                        // dialog.
                        val contextN = fragment.context ?: return true
                        val view = LayoutInflater.from(contextN)
                            .inflate(LayoutIds.dialog_pogopin_disconnect, null)
                        val title = view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_title)
                        val message = view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_message)
                        val confirm =
                            view.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_confirm)
                        val fullMessage =
                            fragment.getString(StringResourceIds.keyboard_panel_disconnect_message)
                        // 将文本拆分为标题和内容
                        val parts = fullMessage.split("\n")
                        val titleText = parts.firstOrNull()
                        title!!.text = titleText ?: ""
                        // Reads the connection type again rather than reusing connectionType.
                        val contentText =
                            if (fragment.mViewModel.getKeyboardConnectionType2() == IpeKeyboardConnectionType.BOTH) {
                                // 只有BOTH类型时才包含标题行以外的内容
                                parts.drop(1).joinToString ("\n")
                            } else {
                                // 其他情况只显示提示信息
                                fragment.getString(StringResourceIds.keyboard_panel_keyboard_separation)
                            }
                        message!!.text = contentText
                        message.visibility =
                            if (contentText.isNotEmpty()) View.VISIBLE else View.GONE
                        //保存弹窗引用
                        val dialog = COUIAlertDialogBuilder(contextN, StyleIds.PencilPanelDialog)
                            .setView(view).setCancelable(true)
                            .create()
                        dialog.setOnShowListener(DialogShowListener(dialog, 0))
                        confirm!!.setOnClickListener(DialogDismissClickListener(dialog, 0))
                        dialog.show()
                        // Stored after show(), so the isShowing check above sees this dialog on
                        // later clicks.
                        fragment.errorDialog = dialog
                        return true
                    }

                    else -> {
                        // 执行实际的取消配对操作
                        fragment.mViewModel.connectDisconnect()
                        return true
                    }
                }
            }
        }
    }

}
