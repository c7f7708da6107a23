/*
 * Routes clicks on pencil panel preferences by clickType. 0 posts true to deviceInfo, 1 opens
 * PencilSettingActivity, and 4 disconnects. 2, 3 and any other value open
 * PencilGestureSettingActivity, labelled single, long v2 and double click. Each screen-opening
 * branch then calls a helper inside a coroutine in the fragment's lifecycleScope. Every branch
 * returns true, which marks the click as handled.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.setting.activity.PencilGestureSettingActivity
import com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog

// clickType selects which pencil panel preference this listener handles
internal class PencilPanelClickListener(
    private val fragment: PencilPanelPreferenceFragment,
    private val clickType: Int
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (clickType) {
            0 -> {
                // postValue queues the change onto the main thread, so observers see it after this
                // click returns.
                fragment.viewModel.deviceInfo.postValue(true)
                true
            }
            1 -> {
                // This branch builds its intent from the activity, while the gesture branches use
                // the context.
                val intent = Intent(fragment.activity, PencilSettingActivity::class.java)
                fragment.startActivity(intent)
                fragment.lifecycleScope.launch {
                    CloseActivityAfterDelay(fragment)
                }
                true
            }
            2 -> {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "singleJumpClick click")
                val intent =
                    Intent(fragment.context, PencilGestureSettingActivity::class.java)
                // The gesture screen reads click_type to pick its mode, and is_button_pen is true
                // only for SECOND_GENERATION_PENCIL_LITE.
                intent.putExtra("click_type", "single_click")
                intent.putExtra(
                    "is_button_pen",
                    PencilType.SECOND_GENERATION_PENCIL_LITE == fragment.viewModel.pencilType
                )
                // With no context the activity does not start, but the coroutine below is still
                // launched.
                fragment.context?.startActivity(intent)
                fragment.lifecycleScope.launch {
                    ClosePanelAfterDelay(fragment)
                }
                true
            }
            3 -> {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "longJumpClickV2 click")
                val intent =
                    Intent(fragment.context, PencilGestureSettingActivity::class.java)
                intent.putExtra("click_type", "long_click_v2")
                intent.putExtra(
                    "is_button_pen",
                    PencilType.SECOND_GENERATION_PENCIL_LITE == fragment.viewModel.pencilType
                )
                fragment.context?.startActivity(intent)
                fragment.lifecycleScope.launch {
                    ClosePanelDelayed(fragment)
                }
                true
            }
            4 -> {
                IpeLog.logDebug("PencilPanelPreferenceFragment", "disconnect device clicked")
                // Disconnecting opens no screen and launches no coroutine.
                fragment.viewModel.connectDisconnect()
                true
            }
            else -> {
                // Any clickType outside 0 to 4 falls here and is treated as the double-click
                // entry.
                IpeLog.logDebug("PencilPanelPreferenceFragment", "doubleJumpClick click")
                val intent =
                    Intent(fragment.context, PencilGestureSettingActivity::class.java)
                intent.putExtra("click_type", "double_click")
                intent.putExtra(
                    "is_button_pen",
                    PencilType.SECOND_GENERATION_PENCIL_LITE == fragment.viewModel.pencilType
                )
                fragment.context?.startActivity(intent)
                fragment.lifecycleScope.launch {
                    DelayedClosePanel(fragment)
                }
                true
            }
        }
    }
}
