/*
 * Handles clicks and value changes for the pencil settings page, with one listener instance per
 * preference and its action code choosing the branch. Clicks mostly open a detail activity, the
 * upgrade dialog or a find-device deep link. Changes write the new value to global, secure or
 * provider-backed settings, record analytics events and then ask the owning fragment to refresh
 * the affected preferences. Every branch reads its context, services and cached state from the
 * fragment at event time, so nothing is stored here beyond the fragment and the action code.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import analytics.pencil.PencilEventTracker
import androidx.preference.Preference
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import com.oplus.ipemanager.btadsorb.setting.activity.PencilGestureSettingActivity
import com.oplus.ipemanager.btadsorb.setting.activity.PencilInfoActivity
import com.oplus.ipemanager.btadsorb.setting.activity.PencilTouchFeedbackActivity
import com.oplus.ipemanager.btadsorb.setting.activity.ScribeShowToUseActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import settings.bridge.GlobalSettingsProxy
import java.util.LinkedHashMap

/**
 * The action code is fixed at construction; codes not matched by a branch fall to the else branch
 * of each callback, so code 15 opens the double-click gesture page on click.
 */
class PencilOnlineListener(
    @JvmField val fragment: PencilOnlineFragment,
    val action: Int
) : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Every branch returns true, so the click is always reported as handled, even when the context
     * is missing and no activity starts.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            2 -> {
                IpeLog.logDebug(TAG, "singleJumpClick click")
                val intent = Intent(fragment.context, PencilGestureSettingActivity::class.java)
                intent.putExtra("click_type", "single_click")
                // The same flag is built for the single, long and double click pages: it is true
                // only when the type looked up from the fragment's MAC address is
                // SECOND_GENERATION_PENCIL_LITE.
                intent.putExtra("is_button_pen", PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(fragment.macAddress))
                fragment.context?.startActivity(intent)
                return true
            }
            5 -> {
                IpeLog.logDebug(TAG, "pencil_info click")
                fragment.context?.startActivity(Intent(fragment.context, PencilInfoActivity::class.java))
                return true
            }
            14 -> {
                IpeLog.logDebug(TAG, "showUpgradeDialog")
                val upgradeService = fragment.upgradeService
                // The dialog is shown only when an upgrade service is bound, its status is 0 and
                // the fragment still has a context; the returned dialog is kept on the fragment.
                if (upgradeService != null && upgradeService.getUpdateStatus() == 0) {
                    val context = fragment.context
                    if (context != null) {
                        fragment.updateDialog = CommonUtils.getOtaManager().showPencilUpgradeDialog(context, PencilUpdateStartAction(fragment), UpdateCancelEventReporter)
                    }
                }
                // The red-dot marker is cleared whether or not the dialog was shown, so one tap
                // always dismisses the badge.
                fragment.context?.let {
                    PreferenceUtils.putString(it, "sp_key_red_dot_device", "")
                }
                fragment.versionCodePref?.setEndRedDotMode(0)
                return true
            }
            6 -> {
                IpeLog.logDebug(TAG, "learn_to_use_scribe click")
                fragment.context?.startActivity(Intent(fragment.context, ScribeShowToUseActivity::class.java))
                // A single-entry map records that the scribe tutorial was opened from this page,
                // with source value "1".
                val map = LinkedHashMap<String, String>()
                map["learn_scribe_from"] = "1"
                PencilEventTracker.track("event_learn_scribe_start", map)
                return true
            }
            7 -> {
                IpeLog.logDebug(TAG, "touchFeedback click")
                fragment.context?.startActivity(Intent(fragment.context, PencilTouchFeedbackActivity::class.java))
                return true
            }
            12 -> {
                IpeLog.logDebug(TAG, "initLongClickV2 click")
                val intent = Intent(fragment.context, PencilGestureSettingActivity::class.java)
                intent.putExtra("click_type", "long_click_v2")
                intent.putExtra("is_button_pen", PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(fragment.macAddress))
                fragment.context?.startActivity(intent)
                return true
            }
            1 -> {
                // A missing setting or a null context yields an empty string, which ends the click
                // here after an error log, without navigating.
                val mac = Settings.Global.getString(fragment.context?.contentResolver, "ipe_pencil_mac_addr") ?: ""
                if (mac.isEmpty()) {
                    IpeLog.logError(TAG, "find_device_p click: empty mac")
                    return true
                }
                // For mac "AA:BB" this gives "bluetoothId=AA:BB&thingType=7"; appendQueryParameter
                // encodes the '&' and '=' so the whole string stays one pageExtra value.
                val pageExtra = "bluetoothId=$mac&thingType=7"
                val uriBuilder = Uri.parse("htfind://find.example/route").buildUpon()
                    .appendQueryParameter("pageType", "1")
                    .appendQueryParameter("pageId", "1")
                    .appendQueryParameter("enterFrom", fragment.activity?.packageName ?: "com.oplus.ipemanager")
                    .appendQueryParameter("newTask", "true")
                    .appendQueryParameter("pageExtra", pageExtra)

                val uri = uriBuilder.build()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK lets the target app open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Fragment.startActivity throws IllegalStateException when the fragment is
                    // detached, and the generic catch below logs it too.
                    fragment.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    IpeLog.logErrorWithThrowable(TAG, "deeplink ActivityNotFound: $uri", ex)
                } catch (t: Throwable) {
                    IpeLog.logErrorWithThrowable(TAG, "deeplink failed: $uri", t)
                }
                return true
            }
            else -> {
                IpeLog.logDebug(TAG, "doubleJumpClick click")
                val intent = Intent(fragment.context, PencilGestureSettingActivity::class.java)
                intent.putExtra("click_type", "double_click")
                intent.putExtra("is_button_pen", PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(fragment.macAddress))
                fragment.context?.startActivity(intent)
                return true
            }
        }
    }

    /**
     * Every branch returns true, so the preference always keeps the new value, including when the
     * change is redirected to an upgrade dialog.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (action) {
            0 -> {
                // The connection state is read before the setting is written, and that same value
                // is passed to the summary refresh.
                val current = fragment.connectState
                // A non-string or non-numeric value falls back to 2; for example "1" stores 1
                // while "abc" or null stores 2.
                val intValue = (newValue as? String)?.toIntOrNull() ?: 2
                GlobalSettingsProxy.putInt(intValue, "ipe_global_annotation_save_method")
                // The summary is refreshed first and the list rebuilt second, both after the
                // global value has been written.
                fragment.updateSaveMethodSummary(current)
                fragment.setupSaveMethodList()
                return true
            }
            4 -> {
                // This and the other switch branches require a Boolean; any other value, including
                // null, throws ClassCastException.
                val value = newValue as Boolean
                IpeLog.logDebug(TAG, "screen_off click value = $value")
                val map = LinkedHashMap<String, String>()
                map["key_pencil_screen_off_click"] = if (value) "on" else "off"
                PencilEventTracker.track("event_pencil_screen_off_click", map)
                try {
                    val values = ContentValues()
                    values.put("default_gesture_note", value)
                    // Update and notify each run only when the fragment has a provider URI; with
                    // no resolver both become no-ops.
                    fragment.screenOffUri?.let { uri ->
                        fragment.contentResolver?.update(uri, values, null, null)
                    }
                    fragment.screenOffUri?.let { uri ->
                        fragment.contentResolver?.notifyChange(uri, null, 0)
                    }
                } catch (exception: Exception) {
                    IpeLog.logError(TAG, "query error $exception")
                }
                fragment.activity?.applicationContext
                return true
            }
            3 -> {
                val enabled = newValue as Boolean
                IpeLog.logDebug(TAG, "pencil quick scribe state = $enabled")
                // The handwriting state is written before refreshScribe so the refresh reads the
                // new value.
                PencilUtils.setStylusHandwritingState(enabled)
                fragment.refreshScribe()
                PencilEventTracker.reportFunctionSwitch("switch_type_scribe", enabled)
                return true
            }
            10 -> {
                val enabled = newValue as Boolean
                IpeLog.logDebug(TAG, "initPalmRejection click value = $enabled")
                // Stores 1 for on and 0 for off in the secure table.
                Settings.Secure.putInt(fragment.context?.contentResolver, "ipe_palm_rejection", if (enabled) 1 else 0)
                val properties = LinkedHashMap<String, String>()
                properties["palm_rejection_switch"] = if (enabled) "1" else "0"
                PencilEventTracker.track("event_palm_rejection_switch", properties)
                return true
            }
            11 -> {
                val newSetting = newValue as Boolean
                // Called with the new setting, then with false, before the switch is reported with
                // type "2".
                collections.m_2.s1(fragment.context, newSetting)
                collections.m_2.t1(fragment.context, false)
                PencilEventTracker.reportAutoUpdateSwitch("2", newSetting)
                return true
            }
            8 -> {
                val enabled = newValue as Boolean
                val pencilScrollSupported = CommonUtils.isPencilScrollSupported(fragment.context)
                // Without pencil scroll support the new value is not applied; an upgrade prompt is
                // shown instead.
                if (!pencilScrollSupported) {
                    fragment.context?.let { context ->
                        fragment.updateDialog = CommonUtils.getOtaManager().showPencilFeatherSupportUpgradeDialog(context, {
                            fragment.upgradeService?.let { service ->
                                if (service.getUpdateStatus() == 0) {
                                    fragment.upgradeService?.startFirmwareUpdateWithNotificationFlag(1)
                                }
                            }
                            fragment.refreshDemoMode()
                        }, { fragment.refreshDemoMode() })
                    }
                } else {
                    IpeLog.logDebug(TAG, "demo mode changed, enabled = $enabled")
                    if (enabled) {
                        // The explanatory toast is shown only when turning the mode on;
                        // requireContext throws if the fragment is detached.
                        Toast.makeText(fragment.requireContext(), StringResourceIds.setting_desc_demo_laser, Toast.LENGTH_LONG).show()
                    }
                    fragment.pageCallback?.setDemoModeEnable(enabled)
                    // Cursor sensitivity is updated after the page callback so it sees the new
                    // demo-mode state.
                    fragment.updateCursorSensitivity()
                    val map = LinkedHashMap<String, String>()
                    map["demo_mode_enabled"] = if (enabled) "1" else "0"
                    PencilEventTracker.track("event_demo_mode_enabled", map)
                }
                return true
            }
            else -> {
                // Any other action code is treated as the writing-sound switch, stored as 1 or 0.
                val value = if (newValue as Boolean) 1 else 0
                Settings.Global.putInt(fragment.context?.contentResolver, "ipe_pencil_write_sound", value)
                return true
            }
        }
    }

    companion object {
        /**
         * Uses the fragment's tag, so these log lines appear under the page's name.
         */
        private const val TAG: String = "PencilOnlineFragment"
    }
}
