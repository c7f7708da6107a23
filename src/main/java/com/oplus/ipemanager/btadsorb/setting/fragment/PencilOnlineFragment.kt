/*
 * Shows and edits the settings of one stylus pencil. The pencil's MAC address comes from the
 * fragment arguments or, failing that, from a global setting. From it the code derives the device
 * name, the project name and the pencil type, and these together with connectState (2 is treated
 * as connected) decide which preferences are visible and how they are titled. onCreate binds two
 * connections to CoreService, and onCreatePreferences looks up the preferences, attaches listeners
 * and registers a settings observer. onResume re-reads system settings and shared preferences to
 * refresh summaries, checked states and popup lists, and onDestroy undoes the bindings and the
 * observer through releaseServices. The refresh methods work on the preference fields that
 * onCreatePreferences fills, so they only have an effect after it has run.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference
import com.garberex.appcompat.seekbar.COUISectionSeekBar
import com.garberex.appcompat.textview.COUITextView
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import com.oplus.epona.Epona
import com.oplus.epona.Request
import com.oplus.epona.Response
import com.oplus.ipemanager.IUIPageCallback
import com.oplus.ipemanager.btadsorb.CoreService
import com.oplus.ipemanager.btadsorb.IUIServiceUpgrade
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ArrayResources
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.LayoutIds2
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils
import com.oplus.ipemanager.btadsorb.ota.DeathRecipientHandler
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo
import com.oplus.ipemanager.btadsorb.util.FeatureConfig
import com.oplus.ipemanager.btadsorb.util.PencilFeatureConfigUtils
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.BatteryLevelPreference
import com.oplus.ipemanager.btadsorb.widget.COUIAssignmentPreference
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import com.oplus.ipemanager.btadsorb.widget.CustomPreferenceSetting
import com.oplus.ipemanager.btadsorb.widget.LevelSettingPreference
import ipe.keyboard.IpeLog
import app.ota.task.DebugLog
import prefs.PreferenceUtils
import compat.PlatformCheck
import settings.bridge.GlobalSettingsProxy
import settings.fragment.BaseSettingsFragment
import kotlinx.coroutines.launch

/**
 * Every preference field stays null until onCreatePreferences looks it up, so the methods below
 * reach them through safe calls; setupLongClickConfigList is the one place that uses !! after its
 * own null check.
 */
class PencilOnlineFragment : BaseSettingsFragment() {


    /**
     * releaseServices unlinks this recipient from upgradeService's binder, so it must be the very
     * instance that was linked to that binder.
     */
    @JvmField val upgradeDeathRecipient: DeathRecipientHandler =
        DeathRecipientHandler(this, 3)
    /**
     * Bound in onCreate with the PEN_UPGRADE action and unbound in releaseServices, only while
     * upgradeBound is still true.
     */
    val upgradeConnection: PencilServiceConnection =
        PencilServiceConnection(this, 0)

    /**
     * Second connection to the same CoreService, bound with the TOUCH_FEEDBACK action and released
     * together with serviceCallback.
     */
    val touchFeedbackConnection =
        PencilServiceConnection(this, 1)

    /**
     * Set before bindService and cleared before unbindService, so releaseServices unbinds at most
     * once for each bind.
     */
    var touchFeedbackBound = false

    private var upgradeBound = false

    /**
     * When non-null, releaseServices uses it to unregister the firmware listener keyed by
     * sessionId and to unlink upgradeDeathRecipient.
     */
    @JvmField var upgradeService: IUIServiceUpgrade? = null

    @JvmField var serviceCallback: IUIPageCallback? = null

    var pageCallback: IUIPageCallback? = null

    /**
     * Cached in onCreatePreferences and used for the screen-off provider query and for both
     * registering and unregistering settingsObserver, so both of those calls go to the same
     * resolver.
     */
    var contentResolver: ContentResolver? = null

    /**
     * Read from the "connect_state" argument with 0 as fallback; every visibility check in this
     * class compares it with 2.
     */
    var connectState = 0

    /**
     * Resolved from macAddress in onCreatePreferences and used as the key for feature-config
     * lookups.
     */
    var deviceName: String? = null

    var macAddress: String? = null

    /**
     * Project name derived from deviceName; the literal "IceLand" selects the separate layout and
     * titles used throughout.
     */
    var productName: String? = null

    var aboutCategory: COUIPreferenceCategory? = null

    var connectStateCategory: COUIPreferenceCategory? = null

    var pencilOperationCategory: COUIPreferenceCategory? = null

    var icelandOperationCategory: COUIPreferenceCategory? = null

    var findDeviceCategory: COUIPreferenceCategory? = null

    var findDevicePref: COUIJumpPreference? = null

    var singleClickPref: COUIMenuPreference? = null

    var singleClickJumpPref: COUIJumpPreference? = null

    var doubleClickPref: COUIMenuPreference? = null

    var doubleClickJumpPref: COUIJumpPreference? = null

    var backgroundSetting: CustomPreferenceSetting? = null

    @JvmField var batteryLevelPref: BatteryLevelPreference? = null

    var doubleClickJumpIcelandPref: COUIJumpPreference? = null

    var longClickPref: COUIMenuPreference? = null

    var longClickV2Pref: COUIMenuPreference? = null

    var longClickJumpV2Pref: COUIJumpPreference? = null

    @JvmField var scrollUpDownPref: COUIMenuPreference? = null

    var writeSoundEffectPref: COUISwitchPreference? = null

    var writeSoundEffectLitePref: COUISwitchPreference? = null

    var scribePref: COUISwitchPreference? = null

    var screenOffSwitchPref: COUISwitchPreference? = null

    var palmRejectionPref: COUISwitchPreference? = null

    var learnToUseScribePref: COUIJumpPreference? = null

    /**
     * Set in onCreatePreferences; while it is null, isScreenOffGestureEnabled skips the query and
     * returns false.
     */
    var screenOffUri: Uri? = null

    var swipeFunctionPref: COUIMenuPreference? = null

    var saveMethodPref: COUIMenuPreference? = null

    @JvmField var statusTextView: COUITextView? = null

    var sectionSeekBarPref: CustomPreference? = null

    @JvmField var sectionSeekBar: COUISectionSeekBar? = null

    var laserPointerCategory: COUIPreferenceCategory? = null

    var demoModePref: COUISwitchPreference? = null

    var levelSettingPref: LevelSettingPreference? = null

    var touchFeedbackPref: COUIJumpPreference? = null

    var deviceInfoPref: COUIJumpPreference? = null

    var versionCodePref: COUIAssignmentPreference? = null

    var pencilUpdateAutoPref: COUISwitchPreference? = null

    /**
     * Dismissed when refreshUpdateStatus reports downloading or the final state, and dismissed and
     * cleared in onDestroy.
     */
    var updateDialog: AlertDialog? = null

    /**
     * Creation time in milliseconds as a string, used as the key when this fragment's firmware
     * update listener is unregistered.
     */
    @JvmField val sessionId = System.currentTimeMillis().toString()

    /**
     * Handler() takes the looper of the thread that constructs the fragment, so observer callbacks
     * are delivered there; it is registered in onCreatePreferences and unregistered in
     * releaseServices.
     */
    val settingsObserver = SettingChangeObserver(this, Handler(), 0)

    /**
     * Returns true only when the provider returns at least one row and the first column of the
     * first row is 1. For example, a single row holding 0 gives false, and an empty cursor gives
     * false. Any exception is logged and also gives false.
     */
    fun isScreenOffGestureEnabled(): Boolean {
        var query: Cursor? = null
        var enabled = false
        try {
            val uri = screenOffUri
            if (uri != null) {
                query = contentResolver?.query(uri, null, null, null)
            }
            if (query != null && query.count > 0) {
                query.moveToFirst()
                if (query.getInt(0) == 1) {
                    enabled = true
                }
            }
        } catch (e: Exception) {
            IpeLog.logError(
                "PencilOnlineFragment",
                "query error $e"
            )
        } finally {
            // Closing the cursor in finally releases it even when moveToFirst or getInt throws.
            query?.close()
        }
        return enabled
    }

    /**
     * True if either of the two note packages is installed; this changes the order of the
     * swipe-function list and gates the screen-off switch.
     */
    fun isNoteAppInstalled(): Boolean {
        return PencilUtils.isPackageInstalled(
            activity,
            "com.coloros.note"
        ) || PencilUtils.isPackageInstalled(
            activity,
            "com.oneplus.note"
        )
    }

    /**
     * Looks up the feature configs for the trimmed device name and reports whether one of them is
     * named global_writing_sound_switch. A null or blank name returns false without loading the
     * config, and a name missing from the map also yields false through the elvis operator.
     */
    fun isWriteSoundFeatureSupported(): Boolean {
        val deviceName = deviceName
        val trimmedName = deviceName?.trim()

        val featureId = "global_writing_sound_switch".trim()

        var supported = false
        if (!trimmedName.isNullOrEmpty() && featureId.isNotEmpty()) {
            // Loads the feature config lazily on first use; later calls reuse the loaded map.
            if (!PencilFeatureConfigUtils.initialized) {
                PencilFeatureConfigUtils.loadConfig()
            }
            val supportedConfigs = PencilFeatureConfigUtils.featureConfigsByName.get(trimmedName) as List<FeatureConfig>?

            supported = supportedConfigs?.any { config -> config.name == featureId } ?: false
            IpeLog.logInfo(
                "PencilFeatureConfigUtils",
                "isFeatureSupported: $deviceName, global_writing_sound_switch, $supported"
            )
        }
        return supported
    }

    /**
     * Binds both service connections as soon as the fragment is created, before any preference
     * exists.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "onCreate"
        )
        val intent = Intent(context, CoreService::class.java)
        intent.setAction("com.oplus.ipemanager.action.PEN_UPGRADE")
        // Both bindings target CoreService and differ only by action, each through its own
        // connection.
        upgradeBound = true
        // BIND_AUTO_CREATE starts CoreService if it is not running, and the binding lasts until
        // releaseServices runs in onDestroy.
        context?.bindService(intent, upgradeConnection, Context.BIND_AUTO_CREATE)
        val touchFeedbackIntent = Intent(context, CoreService::class.java)
        touchFeedbackIntent.setAction("com.oplus.ipemanager.action.TOUCH_FEEDBACK")
        touchFeedbackBound = true
        context?.bindService(touchFeedbackIntent, touchFeedbackConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * The order of steps matters: macAddress, connectState, deviceName and productName are set
     * first, because every visibility decision further down reads them.
     */
    override fun onCreatePreferences(
        bundle: Bundle?,
        str: String?
    ) {
        addPreferencesFromResource(LayoutIds2.device_online_settings)
        // The argument MAC is tried first; if it fails validation, the MAC saved in the global
        // setting is used instead.
        macAddress = arguments?.getString("ipe_pencil_mac_addr")
        if (!PencilUtils.isValidMacAddress(macAddress)
        ) {
            macAddress =
                Settings.Global.getString(context?.contentResolver, "ipe_pencil_mac_addr")
        }
        // When no valid MAC is found the code only logs, and the lookups below still receive the
        // invalid value.
        if (macAddress.isNullOrEmpty() || !PencilUtils.isValidMacAddress(macAddress)
        ) {
            androidx.window.embedding.b_2.y(
                "onCreatePreferences invalid mac ",
                macAddress,
                "PencilOnlineFragment"
            )
        }
        backgroundSetting = findPreference("ipe_pencil_bg") as CustomPreferenceSetting?
        batteryLevelPref = findPreference("pencil_info") as BatteryLevelPreference?
        connectState = arguments?.getInt("connect_state") ?: 0
        IpeLog.logInfo(
            "PencilOnlineFragment",
            "onCreatePreferences connectState = $connectState  mac = ${collections.m_2.t0(macAddress)}"
        )

        // Stores the resolver in the field, which stays null if the fragment has no context yet.
        context?.contentResolver.also {
            contentResolver = it
        }
        screenOffUri = Uri.parse("content://com.oplus.gesture.ScreenOffGestureProvider")
        connectStateCategory = findPreference("pencil_connect_state") as COUIPreferenceCategory?
        findPreference("global_operation") as COUIPreferenceCategory?

        pencilOperationCategory =
            findPreference("pencil_operation") as COUIPreferenceCategory?
        icelandOperationCategory =
            findPreference("iceland_pencil_operation") as COUIPreferenceCategory?

        val deviceName = PencilUtils.getPencilNameByMacAddr(macAddress)
        this.deviceName = deviceName
        val productName = PencilUtils.getPencilProjectName(deviceName)
        this.productName = productName
        val isIceLand = "IceLand" == productName
        val levelMatch =
            (PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(macAddress))
        // Worked cases: an IceLand pencil that is connected shows both categories; a connected
        // lite pencil shows only pencilOperationCategory; any other type that is not connected
        // shows neither.
        pencilOperationCategory?.isVisible = isIceLand || levelMatch
        icelandOperationCategory?.isVisible = connectState == 2 && !levelMatch
        // The IceLand layout gets an empty category title, and other types get the pencil
        // operation title.
        icelandOperationCategory?.setTitle(
            if (isIceLand) "" else getString(StringResourceIds.ipe_setting_pencil_operation_title)
        )
        findDeviceCategory = findPreference("find_device") as COUIPreferenceCategory?
        findDevicePref = findPreference("find_device_p") as COUIJumpPreference?
        findDeviceCategory?.isVisible = false
        if ("IceLand" != productName) {
            IpeLog.logError(
                "PencilOnlineFragment",
                "initFindDevice return 1"
            )
        } else {
            findDevicePref?.setEnabled(true)
            findDevicePref?.setOnPreferenceClickListener(PencilOnlineListener(this, 1))
            context?.applicationContext?.let {
                lifecycleScope.launch { VisibilityUpdateCoroutine(this@PencilOnlineFragment, it).run() }
            }
        }

        singleClickPref = findPreference("single_click")
        singleClickJumpPref = findPreference("single_click_jump")
        singleClickJumpPref?.setOnPreferenceClickListener(
            PencilOnlineListener(this, 2)
        )
        singleClickPref?.setTitle(getString(StringResourceIds.ipe_setting_single_click_switch))
        singleClickPref?.setSummary(getString(StringResourceIds.setting_single_click_summary))
        // The lite block below runs after the IceLand block, so for a lite type its title and
        // empty summary are the ones that stay.
        if ("IceLand" == productName) {
            singleClickJumpPref?.setVisible(2 == connectState)
            singleClickJumpPref?.setTitle(getString(StringResourceIds.ipe_pinch_pencil_body))
            singleClickJumpPref?.setSummary(getString(StringResourceIds.ipe_pinch_pencil_front_quick_action))
        }
        if (PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(macAddress)) {
            singleClickJumpPref?.setVisible(2 == connectState)
            singleClickJumpPref?.setTitle(getString(StringResourceIds.setting_single_click_title))
            singleClickJumpPref?.setSummary("")
        }
        // The second element of the pair is shown as the assignment text; onResume reads it again
        // to pick up changes made on other screens.
        val pair = PencilUtils.getSinglePinchOption(Epona.getApplication())
        singleClickJumpPref?.setAssignment(pair.second as CharSequence?)
        doubleClickPref = findPreference("double_click")
        doubleClickJumpPref = findPreference("double_click_jump")
        doubleClickJumpIcelandPref = findPreference("double_click_jump_iceland")
        // One binder instance is applied to both double-click jump preferences, so the two are set
        // up the same way.
        val jumpPreferenceBinder = JumpPreferenceBinder(this)
        jumpPreferenceBinder.invoke(doubleClickJumpPref)
        jumpPreferenceBinder.invoke(doubleClickJumpIcelandPref)
        // Runs here and again at the end of this method; both runs read the same macAddress,
        // productName and connectState.
        updateDoubleClickJumpVisibility()
        setupDoubleClickConfigList()
        longClickPref = findPreference("long_click")

        setupLongClickConfigList()

        longClickV2Pref =
            findPreference("long_click_v2") as COUIMenuPreference?
        longClickJumpV2Pref =
            findPreference("long_click_jump_v2") as COUIJumpPreference?
        longClickJumpV2Pref?.setOnPreferenceClickListener(
            PencilOnlineListener(this, 12)
        )
        if ("IceLand" == productName) {
            longClickV2Pref?.setVisible(false)
            longClickJumpV2Pref?.isVisible = connectState == 2
            longClickJumpV2Pref?.setTitle(getString(StringResourceIds.ipe_long_press_pencil_body))
            longClickJumpV2Pref?.setSummary(getString(StringResourceIds.ipe_long_press_pencil_front_quick_action))
        }
        if (PencilType.SECOND_GENERATION_PENCIL_LITE
            == PencilUtils.getPencilTypeByMacAddr(
                macAddress
            )
        ) {
            longClickJumpV2Pref?.isVisible = connectState == 2
            longClickJumpV2Pref?.setTitle(getString(StringResourceIds.setting_long_click_title))
            longClickJumpV2Pref?.setSummary("")
        }

        IpeLog.logDebug(
            "PencilOnlineFragment",
            "initSingleClickSensitivitySeekBar"
        )

        sectionSeekBarPref = findPreference("pencil_section_seek_bar")
        // Setup of the seek bar is handed to PencilOnlineViewBinder as the preference's bind
        // callback, not done here.
        sectionSeekBarPref?.bindCallback = PencilOnlineViewBinder(
            this
        )
        scrollUpDownPref =
            findPreference("scroll_up_down_menu") as COUIMenuPreference?

        scrollUpDownPref?.isVisible =
            connectState == 2 && PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(
                macAddress
            )

        IpeLog.logDebug(
            "PencilOnlineFragment",
            "initWriteSoundEffect"
        )
        // This section uses the MAC saved in the global setting, not macAddress, so the pencil
        // type checked here is the saved pencil's.
        val savedMac = Settings.Global.getString(context?.contentResolver, "ipe_pencil_mac_addr")
        // Separate write sound switches are only used for a valid saved pencil that is not IceLand
        val shouldUseSeparateFeedback = PencilUtils.isValidMacAddress(savedMac) &&
                "IceLand" != PencilUtils.getPencilProjectName(PencilUtils.getPencilNameByMacAddr(savedMac))
        DebugLog.logBoolean(
            "initWriteSoundEffect shouldUseSeparateFeedback = ",
            shouldUseSeparateFeedback,
            "PencilOnlineFragment"
        )
        // When this check or the feature check fails, both write-sound fields stay null, and
        // refreshWriteSoundEffect then changes nothing.
        if (shouldUseSeparateFeedback) {
            if (!isWriteSoundFeatureSupported()) {
                IpeLog.logDebug(
                    "PencilOnlineFragment",
                    "initWriteSoundEffect: feature global_writing_sound_switch not supported"
                )
            } else {
                val pencilType = PencilUtils.getPencilTypeByMacAddr(savedMac)
                val isLite = (PencilType.SECOND_GENERATION_PENCIL_LITE == pencilType)
                val isConnected = (connectState == 2)
                // Exactly one of the two switches can be visible: the lite switch for a lite
                // pencil, the standard one otherwise, and only while connected.
                if (isLite) {
                    writeSoundEffectLitePref =
                        findPreference("write_sound_effect_lite") as COUISwitchPreference?
                    writeSoundEffectLitePref?.
                    isVisible = isConnected
                    writeSoundEffectPref =
                        findPreference("write_sound_effect") as COUISwitchPreference?
                    writeSoundEffectPref?.
                    isVisible = false
                } else {
                    writeSoundEffectPref =
                        findPreference("write_sound_effect") as COUISwitchPreference?
                    writeSoundEffectPref?.
                    isVisible = isConnected
                    writeSoundEffectLitePref =
                        findPreference("write_sound_effect_lite") as COUISwitchPreference?
                    writeSoundEffectLitePref?.
                    isVisible = false
                }
                // One listener instance serves both switches.
                val writeSoundListener = PencilOnlineListener(this, 13)
                writeSoundEffectPref?.setOnPreferenceChangeListener(writeSoundListener)
                writeSoundEffectLitePref?.setOnPreferenceChangeListener(
                    writeSoundListener
                )
            }
        }

        IpeLog.logDebug(
            "PencilOnlineFragment",
            "initScreenOff"
        )
        // The null guards mean a repeated run reuses the found preferences and does not attach
        // their listeners a second time; scribePref is the exception, as its listener is set again
        // on every run.
        if (screenOffSwitchPref == null) {
            screenOffSwitchPref =
                findPreference("scree_off_switch") as COUISwitchPreference?
            screenOffSwitchPref?.setOnPreferenceChangeListener(PencilOnlineListener(this, 4))
        }
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "initPalmRejection"
        )
        if (palmRejectionPref == null) {
            palmRejectionPref =
                findPreference("palm_rejection") as COUISwitchPreference?
            palmRejectionPref?.setOnPreferenceChangeListener(
                PencilOnlineListener(this, 10)
            )
        }
        if (scribePref == null) {
            scribePref = findPreference("scribe") as COUISwitchPreference?
        }
        scribePref?.setOnPreferenceChangeListener(PencilOnlineListener(this, 3))

        if (learnToUseScribePref == null) {
            learnToUseScribePref =
                findPreference("learn_to_use_scribe") as COUIJumpPreference?
        }

        learnToUseScribePref?.setOnPreferenceClickListener(
            PencilOnlineListener(this, 6)
        )

        // Passes macAddress, so the laser-pointer check uses the argument pencil's type.
        initDemoMode(macAddress)
        touchFeedbackPref = findPreference("touch_feedback") as COUIJumpPreference?
        touchFeedbackPref?.setOnPreferenceClickListener(
            PencilOnlineListener(this, 7)
        )
        swipeFunctionPref = findPreference("swipe_function") as COUIMenuPreference?

        saveMethodPref = findPreference("global_annotation_save_method") as COUIMenuPreference?
        saveMethodPref?.let { pref ->
            pref.isVisible = connectState == 2 &&
                    context?.let { ctx ->
                        try {
                            // 128 is PackageManager.GET_META_DATA; without that flag metaData is
                            // not filled in.
                            ctx.packageManager
                                .getApplicationInfo("com.oplus.screenshot", 128)
                                .metaData
                                ?.let { meta ->
                                    if (meta.containsKey("support_mark_save_mode")) {
                                        when (val value = meta["support_mark_save_mode"]) {
                                            is Boolean -> value
                                            is String -> {
                                                value.equals("true", ignoreCase = true)
                                            }
                                            is Int -> value != 0
                                            else -> false
                                        }
                                    } else false
                                } ?: false
                        } catch (_: PackageManager.NameNotFoundException) {
                            false
                        }
                    } ?: false
        }
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "initAboutInfo"
        )
        if (aboutCategory == null) {
            aboutCategory =
                findPreference("about") as COUIPreferenceCategory?
        }
        if (deviceInfoPref == null) {
            deviceInfoPref = findPreference("device_info") as COUIJumpPreference?
        }
        deviceInfoPref?.setOnPreferenceClickListener(PencilOnlineListener(this, 5))

        if (pencilUpdateAutoPref == null) {
            pencilUpdateAutoPref = findPreference("pencil_update_automatic") as COUISwitchPreference?
        }
        pencilUpdateAutoPref?.setOnPreferenceChangeListener(PencilOnlineListener(this, 11))
        if (versionCodePref == null) {
            versionCodePref = findPreference("version_code") as COUIAssignmentPreference?
        }

        versionCodePref?.setOnPreferenceClickListener(
            PencilOnlineListener(this, 14)
        )
        initBatteryLevel()
        // Watches the laser-only setting including descendant URIs; releaseServices unregisters
        // the same observer.
        contentResolver?.registerContentObserver(
            Settings.Global.getUriFor("ipe_setting_only_laser_enable"),
            true,
            settingsObserver
        )
        // The default background is the disconnect image, and the position value "middle" selects
        // the middle variant; an empty or any other value keeps the default.
        var bgResId = DrawableIds.device_pencil_disconnect_bg
        val position =
            context?.let {
                AppFeatureProviderUtils.getString(
                    it.contentResolver,
                    "com.oplus.ipemanager.pencil_adsorption_position",
                    ""
                )
            } ?: ""
        if ("middle" == position) {
            bgResId = DrawableIds.device_pencil_disconnect_bg_middle
        }
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "updatePencilBg deviceName = ${this.deviceName}  mac = ${collections.m_2.t0(macAddress)}"
        )
        // updatePenLayout and updatePencilVisibility suspend, so they run on lifecycleScope, which
        // ties them to the fragment's lifecycle.
        lifecycleScope.launch { updatePenLayout(bgResId) }

        // The state is copied before launching, so the coroutine uses the value current at this
        // point.
        val state = connectState
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "updateUIByConnectStatus state = $state"
        )
        lifecycleScope.launch { updatePencilVisibility(state) }
        updateDoubleClickJumpVisibility()
        // Hides find-device again for any MAC that is not recognised as an IceLand device,
        // whatever productName says.
        if (!PencilUtils.isIceLandDevice(null, macAddress)) {
            findDeviceCategory?.isVisible = false
        }
        findDevicePref?.setEnabled(true)
    }

    /**
     * releaseServices runs before super.onDestroy, and the dialog is cleared so that no later
     * refresh finds a stale instance.
     */
    override fun onDestroy() {
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "onDestroy"
        )
        releaseServices()
        updateDialog?.dismiss()
        updateDialog = null
        super.onDestroy()
    }

    /**
     * Re-reads every value that can change while another screen is in front, then rebuilds the
     * summaries and popup lists.
     */
    override fun onResume() {
        super.onResume()
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "onResume"
        )
        initBatteryLevel()

        val singleClickSummary = PencilUtils.getSinglePinchOption(
            Epona.getApplication()
        )
        singleClickJumpPref?.setAssignment(singleClickSummary.second as CharSequence?)
        val longPressSummary = PencilUtils.getLongClickPencilOptionV2(
            Epona.getApplication()
        )
        longClickJumpV2Pref?.setAssignment(longPressSummary.second as CharSequence?)

        IpeLog.logDebug(
            "PencilOnlineFragment",
            "updateSwipeUpDownConfig"
        )
        val context = context
        // Copy-paste support depends on the firmware version stored in shared preferences, besides
        // the device name.
        val fwVersion = PreferenceUtils.getString(context, "pencil_sp_fw_version", null as String?)
        val copyPasteSupported = PencilFeatureConfigUtils.isFeatureSupported(deviceName, "slide_to_copy_paste", fwVersion)
        DebugLog.logBoolean("updateSwipeUpDownConfig isCopyPasteSupported=", copyPasteSupported, "PencilOnlineFragment")

        if (!copyPasteSupported) {
            val cr = context?.contentResolver
            val currentVal = Settings.Global.getInt(cr, "ipe_setting_scroll", 0)
            // Scroll values above 1 need copy-paste support; for example, a stored 3 on firmware
            // without that feature is written back as 0.
            if (currentVal > 1) {
                IpeLog.logDebug("PencilOnlineFragment", "updateSwipeUpDownConfig currentValue $currentVal not supported, reset to RESET_SWITCH")
                GlobalSettingsProxy.putInt(
                    0,
                    "ipe_setting_scroll"
                )
            }
        }

        scrollUpDownPref?.setSummary(
            getString(
                if (copyPasteSupported) StringResourceIds.ipe_swipe_pencil_front_page_copy_paste else StringResourceIds.ipe_settings_scroll_up_down_desc
            )
        )

        // Clearing the listener first means the wrap below only happens when updateMenuConfigList
        // installs a new listener, so repeated resumes never wrap an earlier wrapper.
        scrollUpDownPref?.setOnPreferenceChangeListener(null)
        if (copyPasteSupported) {
            // With copy-paste support the full list is used; otherwise the shorter list is used
            // together with its own supplier and saver pair.
            PencilUtils.updateMenuConfigList(ArrayResources.swipe_up_down_list, Epona.getApplication(), scrollUpDownPref, SwipeSettingSupplier, SwipeConfigSaver)
        } else {
            PencilUtils.updateMenuConfigList(ArrayResources.swipe_up_down_list_without_copy_paste, Epona.getApplication(), scrollUpDownPref, SwipeIndexSupplier, SwipeDirectionSaver)
        }

        scrollUpDownPref?.getOnPreferenceChangeListener()?.let { listener ->
            scrollUpDownPref?.setOnPreferenceChangeListener(androidx.work.ScrollMenuChangeListener(this, listener))
        }
        val doubleClickValue = Settings.Global.getInt(context?.contentResolver, "ipe_pencil_double_click", -1)
        androidx.window.embedding.b_2.r("initDoubleClickSummary choice ==", doubleClickValue, "PencilOnlineFragment")
        // -1 marks a setting that was never written; it is set to 1 before the option is read.
        if (doubleClickValue == -1) {
            GlobalSettingsProxy.putInt(
                1,
                "ipe_pencil_double_click"
            )
        }
        val doubleClickPair = PencilUtils.getDoubleClickPencilOption(
            Epona.getApplication()
        )
        // The same description is shown on the menu preference and on both jump preferences.
        val doubleClickDesc = doubleClickPair.second as String?
        doubleClickPref?.setAssignment(doubleClickDesc)
        doubleClickJumpPref?.setAssignment(doubleClickDesc)
        doubleClickJumpIcelandPref?.setAssignment(doubleClickDesc)
        context?.let {
            val longPressPair = PencilUtils.getLongClickPencilOption(it)
            longClickPref?.setAssignment(longPressPair.second as CharSequence?)
        }
        refreshScreenOff()
        refreshPalmRejection()
        refreshWriteSoundEffect()
        refreshScribe()
        lifecycleScope.launch { updateSwipeFunctionConfig() }
        setupSwipeFunctionList()
        updateSaveMethodSummary(connectState)
        setupSaveMethodList()
        updateCursorSensitivity()
        setupDoubleClickConfigList()
        setupLongClickConfigList()
        pencilUpdateAutoPref?.isChecked = collections.m_2.y0(context)

        versionCodePref?.summary = PreferenceUtils.getString(context, "pencil_sp_fw_version", null as String?)
        Settings.Global.getInt(context?.contentResolver, "ipe_setting_scroll", 0)
        // For IceLand, a MAC that is not an IceLand device hides find-device; otherwise the
        // visibility update is launched again, but only while the category is still hidden.
        if ("IceLand" == productName) {
            if (!PencilUtils.isIceLandDevice(null, macAddress)) {
                findDeviceCategory?.isVisible = false
            } else if (findDeviceCategory?.isVisible != true) {
                context?.applicationContext?.let { appCtx: Context ->
                    lifecycleScope.launch { updatePreferenceVisibility(this@PencilOnlineFragment, appCtx) }
                }
            }
        }
    }

    /**
     * Syncs the demo-mode switch and the cursor level with the system. The level pref is enabled
     * only in demo mode, and the level shown is the pointer speed plus 5.
     */
    fun updateCursorSensitivity() {
        context?.let { appCompatActivity: Context ->
            val demoModeEnabled = PencilUtils.isDemoModeEnabled(appCompatActivity)
            DebugLog.logBoolean("updateDemoModeConfigs, demoEnabled = ", demoModeEnabled, "PencilOnlineFragment")
            demoModePref?.setChecked(demoModeEnabled)
            levelSettingPref?.setEnabled(demoModeEnabled)
            // When the system API is usable, pointer_speed is read directly. From Android S it is
            // fetched through an Epona call to "Settings.System" getInt. Below S, or when the call
            // fails, 0 is used, which makes the level 5.
            val currentSpeed: Int = if (PlatformCheck.canUseSystemApi()) {
                android.provider.Settings.System.getInt(
                    Epona.getContext().getContentResolver(),
                    "pointer_speed",
                    0
                )
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                val response: Response = Epona.newCall(
                    Request.Builder()
                        .setComponentName("Settings.System")
                        .setActionName("getInt")
                        .withString("SETTINGS_KEY", "pointer_speed")
                        .withInt("def", 0)
                        .build()
                ).execute()
                if (response.isSuccessful()) {
                    response.getBundle().getInt("result")
                } else {
                    Log.d("SettingsNative", "response: is failed ")
                    0
                }
            } else {
                Log.e(
                    "SettingsNative",
                    "SettingsNative.System.getInt is not supported before S"
                )
                0
            }
            levelSettingPref?.let { pref ->
                // The seek bar level is the pointer speed shifted by 5
                val level = currentSpeed + 5
                androidx.window.embedding.b_2.r("setCurrentLevel, level = ", level, "LevelSettingPreference")
                // Progress is written only when it differs, which avoids pushing an unchanged
                // value to the seek bar.
                if (level != pref.progress) {
                    pref.progress = level
                    pref.levelSeekBar?.setProgress(level, false)
                }
            }
        }
    }

    /**
     * Builds the swipe-function menu. With a note app installed the order is functionNames[1],
     * [0], [2]; without one, swipe_function_list_2 is used as it stands.
     */
    fun setupSwipeFunctionList() {
        val preference = swipeFunctionPref ?: return
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "swipeFunctionList"
        )
        val noteAppInstalled = isNoteAppInstalled()
        var position = 2
        var swipeFunctionList: Array<String>
        var entries: Array<String>
        var entryValues: Array<String>
        if (noteAppInstalled) {
            val functionNames = resources.getStringArray(ArrayResources.swipe_function_list)
            swipeFunctionList = arrayOf(
                functionNames[1],
                functionNames[0],
                functionNames[2]
            )
            entryValues =
                arrayOf(
                    functionNames[1],
                    functionNames[0],
                    functionNames[2]
                )
            entries =
                arrayOf(
                    functionNames[1],
                    functionNames[0],
                    functionNames[2]
                )
        } else {
            swipeFunctionList = resources.getStringArray(ArrayResources.swipe_function_list_2)
            entryValues =
                resources.getStringArray(ArrayResources.swipe_function_list_2)
            entries =
                resources.getStringArray(ArrayResources.swipe_function_list_2)
        }
        val newPopupListItems = ArrayList<PopupListItem>()
        val application: Context = Epona.getApplication()
        var optionTitle = application.getString(StringResourceIds.global_annotations)
        val swipeOption = Settings.Global.getInt(application.contentResolver, "ipe_pencil_swipe_function", 1)
        androidx.window.embedding.b_2.r("getSwipeFunctionOption, current: ", swipeOption, "IPeManager: Utils")
        // Maps the stored setting (default 1) to a checked position. With a note app: 0 gives 1, 1
        // gives 0 and 2 gives 2. Without one: 0 gives 0, 1 gives 0 and 2 gives 1. Any other value
        // gives 0.
        when (swipeOption) {
            0 -> {
                position = if (isNoteAppInstalled()) 1 else 0
                optionTitle = application.getString(StringResourceIds.ipe_welcome_page_paper_quick_notes_title_new)
            }
            1 -> {
                optionTitle = application.getString(StringResourceIds.global_annotations)
                position = 0
            }
            2 -> {
                if (!isNoteAppInstalled()) {
                    position = 1
                }
                optionTitle = application.getString(StringResourceIds.ipe_close)
            }
            else -> position = 0
        }
        val swipeFunctionOption = Pair(position, optionTitle)
        val currentPos = swipeFunctionOption.first
        for (i10 in swipeFunctionList.indices) {
            newPopupListItems.add(
                PopupListItem(
                    null,
                    swipeFunctionList[i10], true,
                    i10 == currentPos, true
                )
            )
        }
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "swipeFunctionList currentPos = $currentPos"
        )
        for (item in newPopupListItems) {
            item.setChecked(false)
        }
        // Indexing by currentPos requires the list to be long enough; for example, a setting of 2
        // with a note app needs at least three entries.
        newPopupListItems[currentPos].setChecked(true)
        preference.setEntryValues(entryValues)
        preference.setEntries(entries)
        preference.setPopupList(newPopupListItems)
        // The menu listener receives the preference itself and the selector 0.
        preference.setOnPreferenceChangeListener(
            PencilOnlineMenuListener(
                preference, this, 0
            )
        )
    }

    /**
     * Runs only while connected. dataList maps popup positions to stored values: position 0 is 2,
     * position 1 is 0 and position 2 is 1.
     */
    fun setupSaveMethodList() {
        val preference = saveMethodPref
        if (preference == null || connectState != 2) {
            return
        }
        val saveMethodList = resources.getStringArray(ArrayResources.global_annotation_save_method_assignments)
        val dataList = arrayOf("2", "0", "1")
        val localSave2DefaultValue = Settings.Global.getInt(context?.contentResolver, "ipe_global_annotation_save_method", 2)
        var selectedPosition = -1
        // Values above 2 are capped. For example, a stored 5 becomes 2 and selects position 0, and
        // a stored 0 selects position 1. A negative value matches nothing, so selectedPosition
        // stays -1 and no item is checked.
        val index = localSave2DefaultValue.coerceAtMost(2)
        var i10 = 0
        while (true) {
            if (i10 >= 3) {
                break
            }
            if (dataList[i10].toInt() == index) {
                selectedPosition = i10
                break
            }
            i10++
        }
        val newPopupListItems = ArrayList<PopupListItem>()
        var itemIndex = 0
        for (item in saveMethodList) {
            // Items are checked by position, so saveMethodList must be ordered to match dataList.
            newPopupListItems.add(PopupListItem(null, item, true, itemIndex++ == selectedPosition, true))
        }
        preference.setEntries(saveMethodList)
        preference.setEntryValues(dataList)
        preference.setPopupList(newPopupListItems)
        preference.setOnPreferenceChangeListener(PencilOnlineListener(this, 0))
    }

    /**
     * Does nothing unless connected and attached. The stored value (default 2) is capped at 2: 0
     * shows save to album, 1 shows save as PDF, and 2 or any negative value shows ask every time.
     */
    fun updateSaveMethodSummary(connectState: Int) {
        if (connectState != 2) return
        val context = context ?: return
        val saveMethod = Settings.Global.getInt(context.contentResolver, "ipe_global_annotation_save_method", 2)
        val i10 = saveMethod.coerceAtMost(2)
        val i11: Int = when (i10) {
            0 -> StringResourceIds.ipe_save_mode_save_to_album
            1 -> StringResourceIds.ipe_save_mode_save_as_pdf
            else -> StringResourceIds.ipe_save_mode_ask_every_time
        }
        val i12: Int = when (i10) {
            0 -> StringResourceIds.ipe_save_mode_save_as_image_desc
            1 -> StringResourceIds.ipe_save_mode_save_as_pdf_desc
            else -> StringResourceIds.ipe_save_mode_ask_every_time_desc_new
        }
        saveMethodPref?.setAssignment(context.getString(i11))
        saveMethodPref?.summary = context.getString(i12)
    }

    /**
     * Refreshes only the assignment text of the two jump preferences; doubleClickPref is left
     * untouched here.
     */
    fun setupDoubleClickConfigList() {
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "doubleClickConfigList"
        )
        val result = PencilUtils.getDoubleClickPencilOption(
            Epona.getApplication())
        doubleClickJumpPref?.setAssignment(result.second as CharSequence?)
        doubleClickJumpIcelandPref?.setAssignment(result.second as CharSequence?)
    }

    /**
     * Returns early when the menu preference was never found. The entries, values and labels all
     * come from long_click_list, so they are identical.
     */
    fun setupLongClickConfigList() {
        if (longClickPref == null) {
            return
        }
        IpeLog.logDebug(
            "PencilOnlineFragment",
            "longClickConfigList"
        )
        val nameList = resources.getStringArray(ArrayResources.long_click_list)
        val nameListStr = resources.getStringArray(ArrayResources.long_click_list)
        val descList = resources.getStringArray(ArrayResources.long_click_list)
        val newPopupListItems = ArrayList<PopupListItem>()
        val result = PencilUtils.getLongClickPencilOption(
            Epona.getApplication())
        // result.first is the checked index and must lie within the list; an index outside it
        // throws at the setChecked call below.
        val index = (result.first as Number).toInt()
        for (i in nameList.indices) {
            newPopupListItems.add(PopupListItem(null, nameList[i], true, i == index, true))
        }
        newPopupListItems[index].setChecked(true)
        longClickPref!!.setEntryValues(nameListStr as Array<CharSequence>?)
        longClickPref!!.setEntries(descList as Array<CharSequence>?)
        longClickPref!!.setPopupList(newPopupListItems)
        longClickPref!!.setOnPreferenceChangeListener(
            PencilOnlineMenuListener(
                longClickPref!!,
                this, 1
            )
        )
    }

    /**
     * Undoes onCreate and onCreatePreferences in order: observer, firmware listener, death link,
     * then both bindings. Each bound flag is cleared before its unbind, so a second call does not
     * unbind again.
     */
    fun releaseServices() {
        val contentResolver = contentResolver
        contentResolver?.unregisterContentObserver(this.settingsObserver)
        upgradeService?.unRegisterFirmwareUpdateListener(sessionId)
        if (upgradeService != null) {
            upgradeService?.asBinder()?.unlinkToDeath(upgradeDeathRecipient, 0)
        }
        if (upgradeBound) {
            upgradeBound = false
            context?.unbindService(upgradeConnection)
        }
        if (touchFeedbackBound) {
            touchFeedbackBound = false
            serviceCallback = null
            context?.unbindService(touchFeedbackConnection)
        }
    }

    /**
     * Scribe is allowed only with a supported default keyboard. The package is the part of
     * default_input_method before "/", and a null setting gives an empty name.
     */
    fun refreshScribe() {
        IpeLog.logInfo(
            "PencilOnlineFragment",
            "refreshScribe flavor= 1"
        )
        context?.let {
            val inputMethod = Settings.Secure.getString(it.contentResolver, "default_input_method")
            val packageName = (inputMethod ?: "").split("/")[0]
            var isKeyboardSupport: Boolean = packageName == "com.baidu.input_oppo"
            // The Baidu keyboard is always accepted, while Sogou is accepted only with versionCode
            // 2140 or higher; for example, 2139 disables the switch.
            if (!isKeyboardSupport && "com.sohu.inputmethod.sogouoem" == packageName) {
                val keyboardVersion: Long
                if (TextUtils.isEmpty("com.sohu.inputmethod.sogouoem")) {
                    IpeLog.logWarn("IPeManager: Utils", "getVersionCode error, pkgName is empty!")
                    keyboardVersion = -1L
                } else {
                    val packageInfo = it.packageManager.getPackageInfo("com.sohu.inputmethod.sogouoem", 0)
                    IpeLog.logDebug(
                        "IPeManager: Utils",
                        "getVersionCode, pkgName = com.sohu.inputmethod.sogouoem, versionCode = " + packageInfo.longVersionCode
                    )
                    keyboardVersion = packageInfo.longVersionCode
                }
                isKeyboardSupport = keyboardVersion >= 2140L
            }
            if (isKeyboardSupport) {
                scribePref?.setEnabled(true)
                scribePref?.setChecked(PencilUtils.isStylusHandwritingEnabled(it))
                scribePref?.setTitle(getString(StringResourceIds.ipe_scribe_title))
                scribePref?.setSummary(getString(StringResourceIds.ipe_setting_scribe_desc))
                // The "learn to use" entry follows the handwriting setting, so it is enabled only
                // while stylus handwriting is on.
                learnToUseScribePref?.setEnabled(PencilUtils.isStylusHandwritingEnabled(it))
            } else {
                scribePref?.setEnabled(false)
                scribePref?.setChecked(false)
                scribePref?.setTitle(getString(StringResourceIds.ipe_scribe_title))
                val disabledID = StringResourceIds.ipe_welcome_page_paper_scribe_describe_disabled
                scribePref?.setSummary(getString(disabledID))
                learnToUseScribePref?.setEnabled(false)
            }
        }
        learnToUseScribePref?.setTitle(getString(StringResourceIds.instructions_for_use_scribe))

        // When not connected, both entries are disabled whatever the keyboard check decided.
        if (connectState != 2) {
            scribePref?.setEnabled(false)
            learnToUseScribePref?.setEnabled(false)
        }
    }

    /**
     * IceLand shows the IceLand jump pref when connected. A lite pencil shows the standard pref
     * with an empty summary. Any other type shows the IceLand pref with the front double-tap text.
     * Both prefs are hidden first, so at most one is ever visible.
     */
    fun updateDoubleClickJumpVisibility() {
        val isLite = (PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(
            macAddress))
        val isConnected = (2 == connectState)
        val isIceLand = "IceLand" == productName

        IpeLog.logInfo("PencilOnlineFragment", "updateDoubleClickJumpVisibility button_pencil $isLite connected $isConnected")

        if (isIceLand) {
            doubleClickJumpPref?.isVisible = false
            doubleClickJumpIcelandPref?.isVisible = isConnected
            doubleClickJumpIcelandPref?.setTitle(getString(StringResourceIds.ipe_pencil_double_tap_front))
            doubleClickJumpIcelandPref?.setSummary(getString(StringResourceIds.ipe_pencil_double_tap_quick_action))
        } else {
            doubleClickJumpPref?.isVisible = false
            doubleClickJumpIcelandPref?.isVisible = false
            if (isLite) {
                doubleClickJumpPref?.isVisible = isConnected
                doubleClickJumpPref?.setTitle(getString(StringResourceIds.ipe_setting_double_click))
                doubleClickJumpPref?.setSummary("")
            } else {
                IpeLog.logInfo("PencilOnlineFragment", "updateDoubleClickJumpVisibility no button")
                doubleClickJumpIcelandPref?.isVisible = isConnected
                doubleClickJumpIcelandPref?.setTitle(getString(StringResourceIds.ipe_pencil_double_tap_front))
                doubleClickJumpIcelandPref?.setSummary(getString(StringResourceIds.ipe_pencil_double_tap_quick_action))
            }
        }
    }

    /**
     * The switch is visible only when a note app is installed and the note feature flag is
     * supported; its checked state comes from the provider query.
     */
    fun refreshScreenOff() {
        DebugLog.logBoolean("refreshScreenOff value = ", isScreenOffGestureEnabled(), "PencilOnlineFragment")
        screenOffSwitchPref?.let { switchPref ->
            var i = 0
            if (isNoteAppInstalled()) {
                val cr = context?.contentResolver
                if (cr != null) {
                    i = if (AppFeatureProviderUtils.isFeatureSupport(cr, "com.oplus.note.screen_off_note_support"
                            )
                    ) {
                        1
                    } else {
                        0
                    }
                }
            }
            switchPref.setVisible(i == 1)
        }
        activity?.applicationContext
        screenOffSwitchPref?.isChecked = isScreenOffGestureEnabled()
    }

    /**
     * Always visible; it is checked when the secure setting is non-zero, and the default is 0.
     */
    fun refreshPalmRejection() {
        DebugLog.logBoolean("refreshPalmRejection value = ", isScreenOffGestureEnabled(), "PencilOnlineFragment")
        palmRejectionPref?.setVisible(true)
        val palmRejection = Settings.Secure.getInt(context?.contentResolver, "ipe_palm_rejection", 0)
        palmRejectionPref?.isChecked = palmRejection != 0
    }

    /**
     * The stored value defaults to 1, and only 1 counts as on. Here the type comes from
     * macAddress, while onCreatePreferences used the saved global MAC.
     */
    fun refreshWriteSoundEffect() {
        val writeSound = Settings.Global.getInt(context?.contentResolver, "ipe_pencil_write_sound", 1)
        androidx.window.embedding.b_2.r("refreshWriteSoundEffect: ", writeSound, "PencilOnlineFragment")
        // IceLand or a missing feature hides both switches; otherwise the one matching the type is
        // shown while connected.
        if ("IceLand" == productName) {
            writeSoundEffectPref?.isVisible = false
            writeSoundEffectLitePref?.isVisible = false
        } else if (!isWriteSoundFeatureSupported()) {
            writeSoundEffectPref?.isVisible = false
            writeSoundEffectLitePref?.isVisible = false
        } else {
            val isLite = PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(macAddress)
            val isConnected = connectState == 2
            val isOn = writeSound == 1
            if (isLite) {
                writeSoundEffectLitePref?.isVisible = isConnected
                writeSoundEffectLitePref?.isChecked = isOn
                writeSoundEffectPref?.isVisible = false
            } else {
                writeSoundEffectPref?.isVisible = isConnected
                writeSoundEffectPref?.isChecked = isOn
                writeSoundEffectLitePref?.isVisible = false
            }
        }
    }

    /**
     * Status 1 shows downloading without a red dot. Status 0 shows a newer firmware found. Null or
     * any other value shows the current firmware version and the up-to-date text.
     */
    fun refreshUpdateStatus(updateStatus: Int?) {
        IpeLog.logDebug("PencilOnlineFragment", "refreshUpdateStatus $updateStatus")
        if (updateStatus != null && updateStatus == 1) {
            versionCodePref?.setAssignment(context?.getString(StringResourceIds.ipe_firmware_update_downloading))
            versionCodePref?.setEndRedDotMode(0)
            if (updateDialog?.isShowing == true) {
                updateDialog?.dismiss()
            }
        } else if (updateStatus != null && updateStatus == 0) {
            versionCodePref?.setAssignment(context?.getString(StringResourceIds.ipe_firmware_newest_found))
            val redDotMac = PreferenceUtils.getString(context, "sp_key_red_dot_device", "")
            androidx.window.embedding.b_2.s(
                "refreshUpdateStatus redDotMac = ",
                collections.m_2.t0(redDotMac),
                "PencilOnlineFragment"
            )
            // The red dot is shown only when collections.m_2.y0(context) is false and a red-dot
            // MAC is stored.
            if (!collections.m_2.y0(context) && !redDotMac.isNullOrEmpty()) {
                versionCodePref?.setEndRedDotMode(1)
            } else {
                versionCodePref?.setEndRedDotMode(0)
            }
        } else {
            context?.let {
                // The OTA manager's version competes with the version stored in shared
                // preferences, and the two are compared as strings.
                val newFwVersion: VersionInfo? = CommonUtils.getOtaManager().getNewFwVersion(it)
                var assertVersion = newFwVersion?.pencilVersion
                var spVersion = PreferenceUtils.getString(context, "pencil_sp_fw_version", null as String?)
                val versionUpdated = PreferenceUtils.getInt(context, 0, "is_pencil_fw_version_update")
                IpeLog.logDebug(
                    "PencilOnlineFragment",
                    "assertVersion:$assertVersion, spVersion:$spVersion"
                )
                // Prefer the stored version when it is newer than the one from the OTA manager
                if (TextUtils.isEmpty(assertVersion) ||
                    (spVersion != null && spVersion.compareTo(assertVersion.toString()) > 0)
                ) {
                    assertVersion = spVersion
                }
                // When the update flag is 1, the summary shows the chosen version instead of the
                // stored one. For example, with a stored "1.2" and an OTA "1.3", flag 0 shows
                // "1.2" and flag 1 shows "1.3".
                if (versionUpdated == 1) {
                    spVersion = assertVersion
                }
                versionCodePref?.summary = spVersion
            }
            versionCodePref?.setAssignment(
                this.context?.getString(StringResourceIds.ipe_firmware_update_newest)
            )
            versionCodePref?.setEndRedDotMode(0)
            if (updateDialog?.isShowing == true) {
                updateDialog?.dismiss()
            }
        }
    }

    /**
     * Updates only the checked state; updateCursorSensitivity also updates the level preference.
     */
    fun refreshDemoMode() {
        val ctx = context
        val demoModeEnabled = if (ctx != null) PencilUtils.isDemoModeEnabled(ctx) else false
        DebugLog.logBoolean("updateDemoModeConfigs, demoEnabled = ", demoModeEnabled, "PencilOnlineFragment")
        demoModePref?.setChecked(demoModeEnabled)
    }

    /**
     * Both values default to 0, and charging counts as true for state 1 or 32 only.
     */
    fun initBatteryLevel() {
        val batteryLevel = PreferenceUtils.getInt(context, 0, "pencil_sp_battery_level")
        val chargingState = PreferenceUtils.getInt(context, 0, "pencil_sp_charging_state")
        val isCharging = chargingState == 1 || chargingState == 32
        IpeLog.logDebug("PencilOnlineFragment", "initBatteryLevel $batteryLevel is charge:$isCharging")
        batteryLevelPref?.let {
            it.power = batteryLevel
            it.notifyChanged()
        }
        batteryLevelPref?.let {
            it.charging = isCharging
            it.notifyChanged()
        }
    }

    /**
     * The preferences are looked up even when hidden, so updateCursorSensitivity can still reach
     * them. Listeners are attached only for SECOND_GENERATION_PENCIL on a device with the laser
     * feature; in every other case the category is hidden and the method returns.
     */
    fun initDemoMode(mac: String?) {
        IpeLog.logDebug("PencilOnlineFragment", "initDemoMode")
        if (laserPointerCategory == null) {
            laserPointerCategory = findPreference("laser_pointer") as COUIPreferenceCategory?
        }
        if (demoModePref == null) {
            demoModePref = findPreference("demo_mode") as COUISwitchPreference?
        }
        if (levelSettingPref == null) {
            levelSettingPref = findPreference("cursor_sensitivity") as LevelSettingPreference?
        }
        val context = context
        if (PencilType.SECOND_GENERATION_PENCIL != PencilUtils.getPencilTypeByMacAddr(
                mac
            )
            || context == null || !context.packageManager.hasSystemFeature("oplus.software.laser.support")
        ) {
            laserPointerCategory?.setVisible(false)
            return
        }
        laserPointerCategory?.setVisible(true)
        demoModePref?.setOnPreferenceChangeListener(PencilOnlineListener(this, 8))
        levelSettingPref?.levelSettingObserver = PencilOnlineListener(this, 9)
        updateCursorSensitivity()
    }
    companion object {
        /**
         * Has the same value, 0, as the fallback that onCreatePreferences gives connectState.
         */
        const val DEFAULT_STATE = 0
    }
}
