/*
 * Builds the stylus settings panel: it nests the standard preference list inside a custom layout
 * that adds a connect button and a loading animation, then reshapes that list to fit the connected
 * pencil. onCreatePreferences loads the preference XML and then calls, in order, initViewModel,
 * initPencilInfos, initSettings and initPencilType; that order matters because the later steps
 * read the lateinit view model and the preferences that were looked up. Live data from a view
 * model scoped to the activity drives the observers, which call back into updateConnectState and
 * the ring and list refresh methods. Connection state arrives as an integer that picks one of four
 * card layouts: connect-failed, connecting (1), connected (2) or disconnected. View fields are
 * nullable and are used through safe calls, so an update made before a view is bound changes
 * nothing.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.window.embedding.b_2
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.epona.Epona
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.DismissDialogClickListener
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.ArrayResources
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.LayoutIds2 as XmlIds
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import com.oplus.ipemanager.pencilpanel.IPencilPanelInterface
import panel.viewmodel.PencilPanelViewModel
import panel.viewmodel.PencilPanelViewModelFactory
import app.dialog.resources.StyleRes
import app.ota.task.DebugLog
import ipe.keyboard.IpeLog
import net.lorralin.AppContextHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The main settings fragment for the Pencil panel.
 * This fragment displays device information, connection status, and various pencil-related settings.
 */
class PencilPanelPreferenceFragment : COUIPreferenceFragment(), View.OnClickListener {

    /**
     * Assigned only in initViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PencilPanelViewModel
    val mViewModel: PencilPanelViewModel get() = viewModel
    /**
     * Set in onViewCreated by a depth-first search; until then updateFooterPadding returns early.
     */
    var recyclerView: RecyclerView? = null
    var ringPreference: CustomPreference? = null
    var ringCategory: COUIPreferenceCategory? = null
    /**
     * Declared dialog handle; the dialogs shown here are built through COUIAlertDialogBuilder and
     * are not stored in it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Delayed refresh started after a connect failure; updateConnectState checks isActive so at
     * most one delay runs at a time, and any non-fail state cancels it.
     */
    var resetJob: Job? = null
    var ringImage: AppCompatImageView? = null
    var ringProgress: ProgressBar? = null
    /**
     * When true, updateRingButton shows a disabled start icon at 40% opacity, whatever the ring
     * flags in the view model say.
     */
    var ringActive = false
    var connectState = 0
    /**
     * Cancelled in initPencilType when the ring entry is hidden while a ring is active or pending.
     */
    var ringJob: Job? = null
    /**
     * Passed to the view model factory and to the IceLand device check in initPencilType.
     */
    var deviceAddress: String? = null

    var disconnectPreference: COUIPreference? = null
    var connectContainer: FrameLayout? = null
    var connectText: AppCompatTextView? = null
    var pencilImage: AppCompatImageView? = null
    var summaryText: AppCompatTextView? = null
    var batteryView: LinkBatteryView? = null
    var disconnectIcon: AppCompatImageView? = null
    var disconnectText: AppCompatTextView? = null
    var loadingView: LottieAnimationView? = null

    var doubleClickPreference: COUIJumpPreference? = null
    var doubleClickMenu: COUIMenuPreference? = null
    var doubleClickJumpPreference: COUIJumpPreference? = null
    var doubleClickIcelandPreference: COUIJumpPreference? = null
    var longClickMenu: COUIMenuPreference? = null
    var swipeFunctionMenu: COUIMenuPreference? = null
    var singleClickMenu: COUIMenuPreference? = null
    var singleClickJumpPreference: COUIJumpPreference? = null
    var longClickV2Menu: COUIMenuPreference? = null
    var longClickJumpV2Preference: COUIJumpPreference? = null
    var moreSettingsPreference: COUIJumpPreference? = null

    /**
     * Original title and layout of the disconnect preference, saved in initSettings so
     * setDisconnectPreferenceEnabled(false) can restore them after a placeholder swap.
     */
    var disconnectTitle: CharSequence? = null
    var disconnectLayoutResource = 0

    companion object {
        const val DEFAULT_VALUE = 0
        private const val TAG = "PencilPanelPreferenceFragment"

        /**
         * Depth-first search for the first RecyclerView in the given view hierarchy.
         */
        @JvmStatic
        fun findRecyclerView(view: View): RecyclerView? {
            // Pre-order search: the view itself is checked before its children, and children are
            // scanned in index order, so the first match in the first subtree wins. Example: a
            // FrameLayout holding [TextView, LinearLayout[RecyclerView A], RecyclerView B] returns
            // A. Views that are not ViewGroups and contain no RecyclerView yield null.
            if (view is RecyclerView) {
                return view
            }
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val childAt = view.getChildAt(i)
                    val found = findRecyclerView(childAt)
                    if (found != null) {
                        return found
                    }
                }
            }
            return null
        }
    }

    // --- Initialization and Setup ---

    /**
     * Initializes the ViewModel and sets up observers for LiveData.
     */
    private fun initViewModel() {
        IpeLog.logDebug(TAG, "initViewModel")
        // The as-cast throws ClassCastException if the fragment is hosted by any other activity.
        val activity = this.activity as PencilPanelActivity
        // Throws NullPointerException if the application instance has not been set.
        val application: IPeApplication = IPeApplication.instance!!
        val pencilPanelViewModelFactory = PencilPanelViewModelFactory(application, deviceAddress)
        // Scoping to the activity means fragments recreated within that activity get the same view
        // model, so flags such as pressed persist across them.
        viewModel = ViewModelProvider(
            activity,
            pencilPanelViewModelFactory
        )[PencilPanelViewModel::class.java]
        // pressed works as a one-time flag: the first fragment on a fresh view model clears the
        // mute and ringing state, and later fragments leave the ring state as they find it.
        if (!viewModel.pressed) {
            IpeLog.logDebug(TAG, "ringUiInitialized=false, reset ring UI to default")
            viewModel.updateMuteState(false)
            viewModel.updateRingingState(false)
            viewModel.pressed = true
        } else {
            IpeLog.logDebug(TAG, "ringUiInitialized=true, keep existing ring UI state")
        }
        // Resolves pencilType here so that initSettings and initPencilType, which run next in
        // onCreatePreferences, read the resolved type.
        updatePencilType()
        initObservers()
    }

    private fun initObservers() {
        IpeLog.logDebug(TAG, "initObservers")
        // Every stream is observed with the fragment as lifecycle owner, so values arrive only
        // while it is at least started and the observers are removed on destroy. Each callback is
        // wrapped in a DelegatingObserver built with the same constant.
        viewModel.connectRequest.observe(
            this,
            DelegatingObserver(
                9,
                BluetoothDialogToggle(this)
            )
        )
        viewModel.ringState.observe(
            this,
            DelegatingObserver(
                9,
                PencilPanelRingStateObserver(this)
            )
        )
        viewModel.aliasValue.observe(
            this,
            DelegatingObserver(
                9,
                PencilPanelAliasObserver(this)
            )
        )
        viewModel.connectStateLive.observe(
            this,
            DelegatingObserver(
                9,
                PencilPanelConnectionObserver(this)
            )
        )
        viewModel.chargingState.observe(
            this,
            DelegatingObserver(
                9,
                PencilPanelChargingObserver(this)
            )
        )
        viewModel.batteryLevel.observe(
            this,
            DelegatingObserver(
                9,
                PencilPanelBatteryObserver(this)
            )
        )
        viewModel.leftState.observe(
            this,
            DelegatingObserver(
                9,
                PencilAbsorbedObserver(this)
            )
        )
        // rightState is the ring-pending flag that updateRingButton and initPencilType read.
        viewModel.rightState.observe(
            this,
            DelegatingObserver(
                9,
                RefreshOnChangeObserver(this)
            )
        )
        // caseState is the ringing flag that updateRingButton and initPencilType read.
        viewModel.caseState.observe(
            this,
            DelegatingObserver(
                9,
                RingAutoStopObserver(this)
            )
        )
        IpeLog.logDebug(TAG, "mViewModel = $viewModel")
    }

    private fun initPencilInfos() {
        IpeLog.logDebug(TAG, "initPencilInfos")
        // Binder mode 0 attaches view binding to the info card; if the key is missing from the
        // XML, nothing is attached.
        findPreference<CustomPreference?>("pencil_panel_info")?.bindCallback =
            FragmentViewBinder(this, 0)
    }

    private fun initSettings() {
        IpeLog.logDebug(TAG, "initSettings")
        // Any key absent from the XML leaves its field null, and every later use of these fields
        // is a safe call. The integer passed to each PencilPanelClickListener (0 to 4) selects
        // which handler runs for that entry.
        doubleClickPreference =
            findPreference<COUIJumpPreference?>("double_click_pencil")
        doubleClickPreference?.setOnPreferenceClickListener(PencilPanelClickListener(this, 0))
        doubleClickMenu =
            findPreference<COUIMenuPreference?>("double_click_pencil2")
        longClickMenu = findPreference<COUIMenuPreference?>("long_click")
        swipeFunctionMenu =
            findPreference<COUIMenuPreference?>("swipe_function")
        singleClickMenu = findPreference<COUIMenuPreference?>("single_click")
        longClickV2Menu = findPreference<COUIMenuPreference?>("long_click_v2")
        moreSettingsPreference =
            findPreference<COUIJumpPreference?>("more_settings")
        ringCategory =
            findPreference<COUIPreferenceCategory?>("pencil_ring_category")
        ringPreference = findPreference<CustomPreference?>("pencil_ring")
        // Binder mode 1 attaches view binding to the ring entry, which holds the ring image and
        // progress used by updateRingButton.
        ringPreference?.bindCallback =
            FragmentViewBinder(this, 1)

        moreSettingsPreference?.setOnPreferenceClickListener(PencilPanelClickListener(this, 1))
        singleClickJumpPreference =
            findPreference<COUIJumpPreference?>("single_click_jump")
        singleClickJumpPreference?.setOnPreferenceClickListener(PencilPanelClickListener(this, 2))
        longClickJumpV2Preference =
            findPreference<COUIJumpPreference?>("long_click_jump_v2")
        longClickJumpV2Preference?.setOnPreferenceClickListener(PencilPanelClickListener(this, 3))
        doubleClickJumpPreference =
            findPreference<COUIJumpPreference?>("double_click_jump")
        doubleClickIcelandPreference =
            findPreference<COUIJumpPreference?>("double_click_jump_iceland")
        // One binder instance is applied to both double-click jump entries, so they share the same
        // click wiring.
        val presenter = PreferenceClickBinder(this)
        presenter.invoke(doubleClickJumpPreference)
        presenter.invoke(doubleClickIcelandPreference)
        disconnectPreference = findPreference<COUIPreference?>("disconnect_device")
        IpeLog.logDebug(
            TAG,
            "initSettings - disconnectDevice: $disconnectPreference, is null: ${disconnectPreference == null}"
        )
        // Title and layout are captured here, before any call to setDisconnectPreferenceEnabled.
        // If they were captured after setDisconnectPreferenceEnabled(true), the saved title would
        // be the blank string and the saved layout would be the placeholder.
        disconnectPreference?.isVisible = true
        disconnectTitle = disconnectPreference?.title
        // Falls back to 0 when the preference is missing.
        disconnectLayoutResource = disconnectPreference?.layoutResource ?: 0
        disconnectPreference?.setOnPreferenceClickListener(PencilPanelClickListener(this, 4))
    }

    fun initPencilType() {
        IpeLog.logDebug(TAG, "initPencilType, pencilType = ${viewModel.pencilType}")
        // TextUtils.equals accepts null, so an unknown project name simply fails the IceLand
        // checks below.
        val pencilProjectName = PencilUtils.getPencilProjectName(viewModel.deviceName)

        // For IceLand devices this first sets IceLand wording on every jump and menu entry. The
        // per-type branch below can then overwrite it: the LITE branch replaces titles with
        // generic ones and clears summaries.
        if (TextUtils.equals(pencilProjectName, "IceLand")) {
            singleClickJumpPreference?.title =
                getString(StringResourceIds.ipe_pinch_pencil_body)
            singleClickJumpPreference?.summary =
                getString(StringResourceIds.ipe_pinch_pencil_front_quick_action)
            doubleClickJumpPreference?.title =
                getString(StringResourceIds.ipe_pencil_double_tap_front)
            doubleClickJumpPreference?.summary =
                getString(StringResourceIds.ipe_pencil_double_tap_quick_action)
            doubleClickIcelandPreference?.title =
                getString(StringResourceIds.ipe_pencil_double_tap_front)
            doubleClickIcelandPreference?.summary =
                getString(StringResourceIds.ipe_pencil_double_tap_quick_action)
            longClickJumpV2Preference?.title =
                getString(StringResourceIds.ipe_long_press_pencil_body)
            longClickJumpV2Preference?.summary =
                getString(StringResourceIds.ipe_long_press_pencil_front_quick_action)
            longClickV2Menu?.title = getString(StringResourceIds.ipe_long_press_pencil_body)
            longClickV2Menu?.summary =
                getString(StringResourceIds.ipe_long_press_pencil_front_quick_action)
        }

        val pencilType = viewModel.pencilType
        // Example: a first-generation pencil hides the single, double and long jump entries and
        // shows only the IceLand double-tap entry. A second-generation pencil that is not IceLand
        // leaves single and long visibility untouched, hides the plain double-click entry and
        // shows the IceLand one. Other types change nothing here.
        when (pencilType) {
            PencilType.FIRST_GENERATION_PENCIL -> {
                singleClickJumpPreference?.setVisible(false)
                doubleClickJumpPreference?.setVisible(false)
                doubleClickJumpPreference?.title =
                    getString(StringResourceIds.ipe_pencil_double_tap_front)
                doubleClickJumpPreference?.summary =
                    getString(StringResourceIds.ipe_pencil_double_tap_quick_action)
                doubleClickIcelandPreference?.setVisible(true)
                longClickJumpV2Preference?.setVisible(false)
            }

            PencilType.SECOND_GENERATION_PENCIL_LITE -> {
                singleClickJumpPreference?.setVisible(true)
                singleClickJumpPreference?.title =
                    getString(StringResourceIds.setting_single_click_title)
                singleClickJumpPreference?.summary = ""
                doubleClickJumpPreference?.title =
                    getString(StringResourceIds.ipe_setting_double_click)
                doubleClickJumpPreference?.summary = ""
                doubleClickJumpPreference?.setVisible(true)
                doubleClickIcelandPreference?.setVisible(false)
                longClickJumpV2Preference?.setVisible(true)
                longClickJumpV2Preference?.title =
                    getString(StringResourceIds.setting_long_click_title)
                longClickJumpV2Preference?.summary = ""
            }

            PencilType.SECOND_GENERATION_PENCIL -> {
                if (TextUtils.equals(pencilProjectName, "IceLand")) {
                    singleClickJumpPreference?.setVisible(true)
                    singleClickJumpPreference?.title =
                        getString(StringResourceIds.ipe_pinch_pencil_body)
                    singleClickJumpPreference?.summary =
                        getString(StringResourceIds.ipe_pinch_pencil_front_quick_action)
                    longClickJumpV2Preference?.setVisible(true)
                    longClickJumpV2Preference?.title =
                        getString(StringResourceIds.ipe_long_press_pencil_body)
                    longClickJumpV2Preference?.summary =
                        getString(StringResourceIds.ipe_long_press_pencil_front_quick_action)
                }
                doubleClickJumpPreference?.setVisible(false)
                doubleClickIcelandPreference?.title =
                    getString(StringResourceIds.ipe_pencil_double_tap_front)
                doubleClickIcelandPreference?.summary =
                    getString(StringResourceIds.ipe_pencil_double_tap_quick_action)
                doubleClickIcelandPreference?.setVisible(true)
            }

            else -> {}
        }

        // Each refresh runs on every call, including the one from onResume, so menus and async
        // states match the current settings.
        updateClickConfigList()
        updateLongClickConfigList()
        updateSwipeFunctionList()
        updateDeviceInfoAsync()
        updateRingSettingsAsync()
        // Only show ring entry for IceLand
        val isIceLand = PencilUtils.getPencilProjectName(viewModel.deviceName) == "IceLand"
        ringCategory?.setVisible(isIceLand)
        ringPreference?.setVisible(isIceLand)

        // When ring is running or pending while page switches to non-iceland, stop ring logic
        val isRinging = viewModel.caseState.value == true
        val isRightPending = viewModel.rightState.value == true
        // Example: a non-IceLand device name, with caseState true or rightState true, clears the
        // ringing and mute flags, cancels the local ring job and resets the view-model ring state.
        // IceLand devices skip this block because their ring entry stays visible.
        if (!isIceLand && (isRinging || isRightPending)) {
            IpeLog.logDebug(
                TAG,
                "updateRingVisibility: hide ring entry, stop ring (active=$isRinging pending=$isRightPending)"
            )
            // Cancel any local coroutine and reset viewModel state
            viewModel.updateRingingState(false)
            viewModel.updateMuteState(false)
            ringJob?.apply { cancel() }
            viewModel.setRingState(0)
        }

        // The context is null when the fragment is detached; in that case the more-settings
        // summary is left unchanged.
        val application = context?.applicationContext
        if (application != null) {
            val isIcelandDevice = PencilUtils.isIceLandDevice(
                viewModel.deviceName,
                deviceAddress
            )
            if (!isIcelandDevice) {
                moreSettingsPreference?.setSummary(getString(StringResourceIds.pencil_panel_summary_settings_new))
            } else {
                // IceLand devices get their summary filled in from a coroutine on lifecycleScope,
                // which is cancelled when the fragment is destroyed; other devices get a fixed
                // string at once.
                lifecycleScope.launch { PencilSummaryUpdater(this@PencilPanelPreferenceFragment, application) }
            }
        }
    }

    // --- UI Update Methods ---

    /**
     * Updates the device info card and the pencil settings based on the current connection state.
     */
    fun updateConnectState(state: Int) {
        IpeLog.logDebug(TAG, "updateConnectStates: $state")
        IpeLog.logDebug(TAG, "updateConnectState, state = $state")
        // The connect-fail check runs before the state switch and takes priority over it. Numeric
        // visibilities follow the View constants: 0 is VISIBLE, 4 is INVISIBLE (keeps its space)
        // and 8 is GONE.
        if (viewModel.checkConnectFail(state)) {
            IpeLog.logDebug(TAG, "showConnectFailState")
            resetViewAlpha()
            connectContainer?.visibility = 0
            updateFooterPadding()
            setDisconnectPreferenceEnabled(true)
            connectText?.visibility = 0
            connectText?.text = getString(StringResourceIds.connect_now)
            disconnectIcon?.visibility = 8
            disconnectText?.text = getString(StringResourceIds.ipe_disconnected)
            disconnectText?.visibility = 0
            batteryView?.visibility = 4
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, StringResourceIds.mac_remote_connect_fail_again, 0).show()
            hideLoading()
            IpeLog.logDebug(TAG, "resetConnectStateDelay")
            val job = resetJob
            // Repeated failures while a delay is running do not restart it; only the first failure
            // schedules the refresh.
            if (job == null || !job.isActive) {
                resetJob = lifecycleScope.launch {
                    DelayedRefreshCoroutine(this@PencilPanelPreferenceFragment)()
                }
                IpeLog.logDebug(
                    TAG, "resetConnectStateDelay: ${
                        resetJob?.start()
                    }"
                )
            } else {
                IpeLog.logDebug(TAG, "resetJob is still active")
            }
        } else {
            IpeLog.logDebug(TAG, "clearResetConnectStateDelay")
            val job2 = resetJob
            // A pending delayed refresh is cancelled on any non-fail state, so it cannot overwrite
            // the newer layout.
            if (job2 != null && job2.isActive) {
                resetJob?.cancel()
            }

            when (state) {
                1 -> {
                    updateConnectState()
                }

                2 -> {
                    IpeLog.logDebug(TAG, "showConnectedState")
                    resetViewAlpha()
                    disconnectText?.visibility = 8
                    disconnectIcon?.visibility = 8
                    connectContainer?.visibility = 8
                    updateFooterPadding()
                    hideLoading()
                    val addr = viewModel.deviceName
                    IpeLog.logInfo(TAG, "updatePencilImg btName = $addr")
                    // The image name is the device name, or the alias when the device name is
                    // empty. If both are empty, the image is left as it was.
                    val btName = if (TextUtils.isEmpty(addr)) {
                        val alias = viewModel.alias
                        IpeLog.logInfo(TAG, "updatePencilImg getAlias btName = $alias")
                        alias
                    } else {
                        addr
                    }
                    if (!TextUtils.isEmpty(btName)) {
                        // Project name is matched first, then the exact product name. Example:
                        // "OnePlus Stylo R" with no project match maps to pencil2_lite_panel, and
                        // an unlisted name maps to default_pencil_panel.
                        val pencilPanel = when (PencilUtils.getPencilProjectName(btName)) {
                            "IceLand" -> DrawableIds.iceland_pencil_panel

                            "GreenLand" -> DrawableIds.greenland_panel

                            "Ivy" -> DrawableIds.ivy_pencil_panel

                            else -> null
                        }

                        val pencilImage = pencilImage

                        if (pencilPanel != null) {
                            pencilImage?.setImageResource(pencilPanel)
                        } else {
                            val defaultPencilPanel = when (btName) {
                                "OPPO Pencil 2" -> {
                                    DrawableIds.pencil2_lite_panel
                                }

                                "OPPO Pencil 2 Pro" -> {
                                    DrawableIds.oppo_pencil2_panel
                                }

                                "OPPO Pencil" -> {
                                    DrawableIds.oppo_pencil_panel
                                }

                                "OnePlus Stylo" -> {
                                    DrawableIds.oneplus_pencil_panel
                                }

                                "OnePlus Stylo 2" -> {
                                    DrawableIds.oneplus_pencil2_panel
                                }

                                "OnePlus Stylo R" -> {
                                    DrawableIds.pencil2_lite_panel
                                }

                                "OnePlus Pencil" -> {
                                    DrawableIds.pencil2_lite_panel
                                }

                                "OnePlus Pencil Pro" -> {
                                    DrawableIds.oneplus_pencil2_panel
                                }

                                else -> {
                                    DrawableIds.default_pencil_panel
                                }
                            }

                            pencilImage?.setImageResource(defaultPencilPanel)
                        }
                    }

                    // In the connected state false restores the disconnect entry's original title
                    // and layout and makes it clickable.
                    setDisconnectPreferenceEnabled(false)
                    view?.requestLayout()
                    view?.invalidate()
                }

                else -> {
                    showDisconnectState()
                }
            }
        }

        // The summary text is set to the alias only when connected; in other states it keeps its
        // last text.
        if (state == 2) {
            b_2.r("updatePencilInfo, state = ", state, TAG)
            summaryText?.setText(viewModel.alias)
        }

        when (viewModel.pencilType) {
            PencilType.FIRST_GENERATION_PENCIL -> {
                val enable = state == 2
                doubleClickPreference?.isEnabled = enable
                doubleClickIcelandPreference?.isEnabled = enable
                IpeLog.logDebug(TAG, "updateClickConfig enable = $enable")
                // Reads the global setting with a default of 1 when it is unset. 0, 2 and 3 pick
                // their own labels; 1 and any other value show the default double-click summary.
                val clickOption = Settings.Global.getInt(
                    activity?.contentResolver,
                    "ipe_pencil_double_click",
                    1
                )
                b_2.r("updateClickConfig current value = ", clickOption, TAG)

                val arrowTitle = context?.getString(
                    when (clickOption) {
                        0 -> StringResourceIds.ipe_close
                        2 -> StringResourceIds.pencil_recent_tool_switch
                        3 -> StringResourceIds.pencil_colors_switch
                        else -> StringResourceIds.double_click_pencil_summary
                    }
                )

                val mDoubleClickPreference = doubleClickPreference
                // The label is shown as the preference's assignment text.
                mDoubleClickPreference?.setAssignment(arrowTitle)
                updateDoubleClickState(state)
            }

            PencilType.SECOND_GENERATION_PENCIL_LITE -> {
                updateDoubleClickState(state)
                // Only the LITE type refreshes the long-click configuration on connection changes.
                lifecycleScope.launch { LongClickConfigUpdater(state, this@PencilPanelPreferenceFragment).update() }
                updateSingleClickState(state)
                updateSwipeFunctionList()
                updateDeviceInfoAsync()
                updateRingSettingsAsync()
            }

            PencilType.SECOND_GENERATION_PENCIL -> {
                updateDoubleClickState(state)
                updateSingleClickState(state)
                updateSwipeFunctionList()
                updateDeviceInfoAsync()
                updateRingSettingsAsync()
            }

            else -> {}
        }

        val enableMoreSetting = state == 2
        DebugLog.logInfo("updateMoreSetting enable = ", enableMoreSetting, TAG)
    }

    /**
     * Connecting layout: the connect container stays visible but its text is hidden, so only the
     * spinner shows, and the battery is INVISIBLE rather than GONE.
     */
    private fun updateConnectState() {
        IpeLog.logDebug(TAG, "showConnectingState")
        resetViewAlpha()
        disconnectText?.text = getString(StringResourceIds.ipe_disconnected)
        disconnectText?.visibility = 0
        disconnectIcon?.visibility = 0
        batteryView?.visibility = 4
        connectContainer?.visibility = 0
        updateFooterPadding()
        setDisconnectPreferenceEnabled(true)
        connectText?.visibility = 8
        IpeLog.logDebug(TAG, "showLoading")
        loadingView?.setAnimation(RawResources.loading_white)
        // -1 loops the animation forever, and repeat mode 1 restarts it from the start on each
        // loop.
        loadingView?.setRepeatCount(-1)
        loadingView?.setRepeatMode(1)
        loadingView?.setVisibility(View.VISIBLE)
        loadingView?.playAnimation()
        view?.requestLayout()
        view?.invalidate()
    }

    /**
     * Differs from the connect-fail layout in showing the disconnect icon, hiding the battery with
     * GONE and showing no toast.
     */
    fun showDisconnectState() {
        IpeLog.logDebug(TAG, "showDisconnectState")
        resetViewAlpha()
        disconnectIcon?.visibility = 0
        disconnectText?.text = getString(StringResourceIds.ipe_disconnected)
        disconnectText?.visibility = 0
        batteryView?.visibility = 8
        connectContainer?.visibility = 0
        updateFooterPadding()
        setDisconnectPreferenceEnabled(true)
        connectText?.visibility = 0
        connectText?.text = getString(StringResourceIds.connect_now)
        hideLoading()
        view?.requestLayout()
        view?.invalidate()
    }

    /**
     * true means "no device connected": the disconnect entry is disabled, made unselectable, given
     * the placeholder layout and a blank title. false reverses this using the values saved in
     * initSettings.
     */
    fun setDisconnectPreferenceEnabled(enabled: Boolean) {
        disconnectPreference?.isEnabled = !enabled
        disconnectPreference?.isSelectable = !enabled
        disconnectPreference?.layoutResource =
            if (enabled) LayoutIds.preference_disconnect_placeholder else disconnectLayoutResource
        disconnectPreference?.title = if (enabled) "" else disconnectTitle
    }

    /**
     * Called from the fail, connected and disconnected layouts and from onStop, so the looping
     * animation does not keep running after the connecting state ends.
     */
    fun hideLoading() {
        IpeLog.logDebug(TAG, "hideLoading")
        loadingView?.setVisibility(View.GONE)
        loadingView?.cancelAnimation()
    }

    fun updateClickConfigList() {
        // Returns at once if the menu preference is absent from the XML.
        val doubleClickMenu = doubleClickMenu ?: return
        IpeLog.logDebug(TAG, "updateClickConfigList")
        val titles = resources.getStringArray(ArrayResources.click_pencil_list)
        val values = resources.getStringArray(ArrayResources.click_pencil_list)
        val entries = resources.getStringArray(ArrayResources.click_pencil_list)
        val items = ArrayList<PopupListItem>()
        val iPeManager = Epona.getApplication()
        // The first element of the returned pair is the stored option's position in the list. It
        // must be a valid index, because items[currentPos] throws IndexOutOfBoundsException
        // otherwise.
        val currentPos = (PencilUtils.getDoubleClickPencilOption(iPeManager).first as Number).toInt()
        var index = 0
        for (title in titles) {
            items.add(
                PopupListItem.Builder()
                    .setTitle(title)
                    .setIsChecked(index == currentPos)
                    .setIsEnable(true)
                    .build()
            )
            index++
        }
        items[currentPos].isChecked = true
        doubleClickMenu.entryValues = values
        doubleClickMenu.entries = entries
        doubleClickMenu.setPopupList(items)
        // The trailing index passed to PencilConfigChangeListener (0 here, 1 for long click, 2 for
        // swipe) tells it which menu changed.
        doubleClickMenu.onPreferenceChangeListener = PencilConfigChangeListener(
            doubleClickMenu, this,
            0
        )
    }

    fun updateDoubleClickState(state: Int) {
        // Runs on lifecycleScope, so the update is dropped if the fragment is destroyed first.
        lifecycleScope.launch { UpdateDoubleClickPrefsCoroutine(state, this@PencilPanelPreferenceFragment)() }
    }

    fun updateLongClickConfigList() {
        val longClickMenu = longClickMenu ?: return
        IpeLog.logDebug(TAG, "longClickConfigList")
        val titles = resources.getStringArray(ArrayResources.long_click_list)
        val values = resources.getStringArray(ArrayResources.long_click_list)
        val entries = resources.getStringArray(ArrayResources.long_click_list)
        val items = ArrayList<PopupListItem>()
        val iPeManager = Epona.getApplication()
        // Same position contract as the double-click list: the stored position must index into
        // long_click_list.
        val currentPos = (PencilUtils.getLongClickPencilOption(iPeManager).first as Number).toInt()
        var index = 0
        for (title in titles) {
            items.add(PopupListItem(null, title, true, index == currentPos, true))
            index++
        }
        items[currentPos].isChecked = true
        longClickMenu.entryValues = values
        longClickMenu.entries = entries
        longClickMenu.setPopupList(items)
        longClickMenu.onPreferenceChangeListener = PencilConfigChangeListener(
            longClickMenu, this,
            1
        )
    }

    fun updateSwipeFunctionList() {
        val swipeFunctionMenu = swipeFunctionMenu ?: return
        IpeLog.logDebug(TAG, "updateSwipeFunctionList")
        val context = requireContext()
        val values: Array<String>
        val entries: Array<String>
        val entryValues: Array<String>
        // With the note app installed, the displayed order is the source array's entries 1, 0, 2,
        // so source entry 0 appears at position 1; without the app, the second array is used as
        // stored.
        if (PencilUtils.isNoteAppInstalled(context)) {
            val swipeFunctionList =
                resources.getStringArray(ArrayResources.swipe_function_list)
            values = arrayOf(swipeFunctionList[1], swipeFunctionList[0], swipeFunctionList[2])
            entries = arrayOf(swipeFunctionList[1], swipeFunctionList[0], swipeFunctionList[2])
            entryValues = arrayOf(swipeFunctionList[1], swipeFunctionList[0], swipeFunctionList[2])
        } else {
            values = resources.getStringArray(ArrayResources.swipe_function_list_2)
            entries = resources.getStringArray(ArrayResources.swipe_function_list_2)
            entryValues = resources.getStringArray(ArrayResources.swipe_function_list_2)
        }

        val items = ArrayList<PopupListItem>()
        val iPeManager = Epona.getApplication()
        var optionTitle = iPeManager.getString(StringResourceIds.global_annotations)
        val option = Settings.Global.getInt(iPeManager.contentResolver, "ipe_pencil_swipe_function", 1)
        b_2.r("getSwipeFunctionOption, current: ", option, "IPeManager: Utils")
        // Map the stored option to its position in the displayed list
        val optionPos: Int
        // Maps the stored option to its displayed position. Example, app installed: option 0 gives
        // position 1 and option 2 gives position 2, matching the reordering above. Without the
        // app, option 0 gives 0 and option 2 gives 1. Option 1 and unknown values give 0. The
        // setting defaults to 1 when unset.
        when (option) {
            0 -> {
                optionPos = if (PencilUtils.isNoteAppInstalled(requireContext())) 1 else 0
                optionTitle = iPeManager.getString(StringResourceIds.ipe_welcome_page_paper_quick_notes_title_new)
            }

            1 -> {
                optionTitle = iPeManager.getString(StringResourceIds.global_annotations)
                optionPos = 0
            }

            2 -> {
                optionPos = if (!PencilUtils.isNoteAppInstalled(requireContext())) 1 else 2
                optionTitle = iPeManager.getString(StringResourceIds.ipe_close)
            }

            else -> {
                optionPos = 0
            }
        }
        // The pair's first element is optionPos, so currentPos equals optionPos.
        val currentPos =
            (Pair(optionPos, optionTitle).first as Number).toInt()
        var i = 0
        while (i < values.size) {
            items.add(PopupListItem(null, values[i], true, i == currentPos, true))
            i++
        }
        IpeLog.logDebug(TAG, "swipeFunctionList currentPos = $currentPos")
        // Every check mark is cleared and then one is set, so exactly one item is checked even if
        // several matched during building.
        for (item in items) {
            item.isChecked = false
        }
        items[currentPos].isChecked = true
        swipeFunctionMenu.entryValues = entryValues
        swipeFunctionMenu.entries = entries
        swipeFunctionMenu.setPopupList(items)
        swipeFunctionMenu.onPreferenceChangeListener = PencilConfigChangeListener(
            swipeFunctionMenu, this,
            2
        )
    }

    fun updateSingleClickState(state: Int) {
        // Launches SwipeFunctionConfigUpdater on lifecycleScope with the given state.
        lifecycleScope.launch { SwipeFunctionConfigUpdater(state, this@PencilPanelPreferenceFragment) }
    }

    fun updateDeviceInfoAsync() {
        lifecycleScope.launch { PencilPreferenceStateUpdater(this@PencilPanelPreferenceFragment) }
    }

    // --- UI Interaction Methods ---

    fun showFindRingFailedDialog() {
        // Does nothing if the fragment is detached.
        val context = context ?: return
        val builder = COUIAlertDialogBuilder(context, StyleRes.COUIAlertDialog_Bottom)
        builder.setTitle(StringResourceIds.ipe_find_ring_failed)
        builder.setMessage(StringResourceIds.ipe_find_ring_failed_desc)
        builder.setNegativeButton(
            StringResourceIds.ipe_sure,
            DismissDialogClickListener(7)
        )
        builder.setCancelable(true)
        // 80 is Gravity.BOTTOM, which places the dialog at the bottom of the screen to match the
        // bottom dialog style.
        builder.setWindowGravity(80)
        builder.show()
    }

    fun updateRingSettingsAsync() {
        lifecycleScope.launch { DeviceNamePreferenceUpdater(this@PencilPanelPreferenceFragment).update() }
    }

    fun updateRingButton() {
        // Returns early until the ring entry's views have been bound.
        val ringImage = ringImage ?: return
        val ringProgress = ringProgress
        // Priority order: ringActive first, then pending (rightState), then ringing (caseState),
        // then idle. Example: pending and ringing both true shows the progress spinner, because
        // the pending check comes first.
        if (ringActive) {
            ringProgress?.visibility = 8
            ringImage.visibility = 0
            ringImage.isEnabled = false
            ringImage.alpha = 0.4f
            ringImage.setImageResource(DrawableIds.ic_pencil_ring_start)
            return
        }
        if (viewModel.rightState.value == true) {
            ringImage.isEnabled = false
            ringImage.alpha = 1f
            // The image is INVISIBLE rather than GONE, so the spinner takes its place without
            // shifting the layout.
            ringImage.visibility = 4
            ringProgress?.visibility = 0
        } else if (viewModel.caseState.value == true) {
            ringProgress?.visibility = 8
            ringImage.visibility = 0
            ringImage.isEnabled = true
            ringImage.alpha = 1f
            ringImage.setImageResource(DrawableIds.ic_pencil_ring_stop)
        } else {
            ringProgress?.visibility = 8
            ringImage.visibility = 0
            ringImage.isEnabled = true
            ringImage.alpha = 1f
            ringImage.setImageResource(DrawableIds.ic_pencil_ring_start)
        }
    }

    // --- Fragment Lifecycle and View Methods ---
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        b_2.s(
            "onCreateView - container: ",
            container?.javaClass?.simpleName,
            TAG
        )
        // The outer layout is inflated without attaching, then the superclass preference view is
        // built with preferenceContainer as its parent and added into it, so the connect button
        // and loading views sit outside the preference list.
        val inflate =
            inflater.inflate(
                LayoutIds.fragment_pencil_panel_preference,
                container,
                false
            )
        connectContainer = inflate.findViewById(ViewIds.btn_connect_container)
        connectText = inflate.findViewById(ViewIds.tv_connect_text)
        loadingView = inflate.findViewById(ViewIds.lav_loading)
        IpeLog.logDebug(TAG, "initViewCallbacks")
        // Taps on the connect container are routed to onClick.
        connectContainer?.setOnClickListener(this)
        val preferenceContainer =
            inflate.findViewById<FrameLayout>(ViewIds.preference_container)
        val createView =
            super.onCreateView(
                inflater,
                preferenceContainer,
                savedInstanceState
            )
        if (createView != null) {
            // The nested preference view's app bar is hidden and both backgrounds are made
            // transparent, so the outer layout shows through.
            createView.findViewById<AppBarLayout?>(ViewIds.appbar_layout)?.visibility =
                8
            createView.setBackgroundColor(0)
            // Throws NullPointerException if the layout lacks a preference container while the
            // superclass returned a view.
            preferenceContainer!!.setBackgroundColor(0)
            preferenceContainer.addView(createView)
        }
        return inflate
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The XML must be loaded before the findPreference lookups in initPencilInfos and
        // initSettings.
        addPreferencesFromResource(XmlIds.pencil_panel)
        // Must run first: every later init step reads the lateinit view model.
        initViewModel()
        initPencilInfos()
        initSettings()
        initPencilType()
    }

    override fun onResume() {
        IpeLog.logDebug(TAG, "onResume")
        super.onResume()
        // initPencilType runs again on every resume, reapplying the type-dependent layout and
        // starting its async refreshes once more.
        initPencilType()
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
        // Stops the loading animation whenever the fragment leaves the screen.
        hideLoading()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        IpeLog.logDebug(TAG, "onViewCreated")
        // The RecyclerView lives inside the nested preference view, so it is located by a search
        // rather than by id.
        recyclerView = findRecyclerView(view)
        recyclerView?.setVerticalScrollBarEnabled(false)
        // The first call that actually applies padding; earlier calls find recyclerView null and
        // return.
        updateFooterPadding()
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.btn_connect_container) {
            IpeLog.logDebug(TAG, "btn connect container clicked")
            // Only the connect container is handled; the view model decides whether the tap
            // connects or disconnects.
            viewModel.connectDisconnect()
            return
        }
        IpeLog.logError(TAG, "onClick, wrong id")
    }

    fun updateFooterPadding() {
        val recyclerView = recyclerView ?: return
        // Keeps the left, top and right padding and sets only the bottom padding to the footer
        // height, so repeated calls give the same result.
        val footerHeight =
            resources.getDimensionPixelSize(DimenIds.pencil_panel_footer_height)
        val paddingLeft = recyclerView.paddingLeft
        val paddingTop = recyclerView.paddingTop
        val paddingRight = recyclerView.paddingRight
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, footerHeight)
    }

    // --- Helper Methods ---

    fun resetViewAlpha() {
        // Every layout method calls this first, restoring full opacity to the image and summary.
        pencilImage?.alpha = 1f
        summaryText?.alpha = 1f
    }

    private fun updatePencilType() {
        val pencilPanelInterface = viewModel.pencilPanelInterface
        val addr = viewModel.address
        // The pencil type is resolved only when both the interface and the address are available;
        // otherwise the error is logged and pencilType keeps its previous value.
        if (pencilPanelInterface.value != null && addr != null) {
            val viewModelInterface = pencilPanelInterface.value as IPencilPanelInterface?
            val pencilType1 = viewModelInterface?.getPencilTypeByMac(addr)
            // Throws NullPointerException if the interface returns no type for this address.
            viewModel.pencilType = pencilType1!!
        } else {
            IpeLog.logError(
                "PencilPanelViewModel",
                "updatePencilType failed: interface=${pencilPanelInterface.value}, mMac=$addr"
            )
        }
    }

}
