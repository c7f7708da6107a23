/*
 * Shows a stylus panel: a header row with the pen's image, name, battery and a connect/disconnect
 * button, then menu rows for single click, double click and long press, and a link to more
 * settings. Connection state, battery, charging and error messages arrive as LiveData on a
 * ViewModel shared with the hosting activity. Each change is pushed into the header views and into
 * the enabled state and assignment text of the click rows. A failed connection stays on screen for
 * up to 60 seconds, then a coroutine replays the disconnected state. Header views are reachable
 * only after the info row is bound, so every update goes through safe calls.
 */
package com.oplus.ipemanager.btfind.pencilPanel.fragment

import android.app.Application
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btfind.IPeApplication
import com.oplus.ipemanager.btfind.R
import com.oplus.ipemanager.btfind.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btfind.settings.fragment.CustomPreference
import device.DeviceUtils
import logging.Logger
import viewmodel.PencilPanelViewModel
import viewmodel.PencilPanelViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Implements View.OnClickListener only for the header's connect/disconnect button, which
 * initPencilInfos wires to this fragment.
 */
class PencilPanelPreferenceFragmentVertical : COUIPreferenceFragment(), View.OnClickListener {

    companion object {
        private const val TAG = "PencilPanelPreferenceFragmentVertical"

        /**
         * Minimum gap in milliseconds between two accepted clicks on the same view; see onClick.
         */
        private const val CLICK_THRESHOLD = 500

        /**
         * These keys must match the preference keys in R.xml.pencil_panel; findPreference returns
         * null otherwise, and that row is then left unconfigured.
         */
        private const val KEY_PENCIL_PANEL_INFO = "pencil_panel_info"
        private const val KEY_SINGLE_CLICK = "single_click_pencil"
        private const val KEY_DOUBLE_CLICK = "double_click_pencil"
        private const val KEY_LONG_CLICK = "long_click_pencil"
        private const val KEY_MORE_SETTINGS = "more_settings"

        /**
         * How long the connect-failed text stays before resetConnectStateDelay replays the
         * disconnected state: 60 × 1000 = 60000 ms.
         */
        private const val CONNECT_FAIL_DELAY_TIME = 60 * 1000L

        /**
         * Battery level shown when the ViewModel has no battery value yet.
         */
        private const val defaultValue = 0
    }

    /**
     * Last accepted click time per view id, used by onClick to drop repeated taps.
     */
    private val lastClickTimes: MutableMap<Int, Long> = LinkedHashMap()
    /**
     * Pending replay after a failure; it is kept so that a second failure does not start a second
     * timer and a later non-failed state can cancel it.
     */
    private var resetJob: Job? = null
    private lateinit var viewModel: PencilPanelViewModel

    /**
     * The header fields below are filled by the binder in initPencilInfos; any update before that
     * bind sees null and changes nothing.
     */
    private var oppoPenImage: AppCompatImageView? = null
    private var swanGoosePenImage: AppCompatImageView? = null
    private var pencilNameView: COUITextView? = null
    private var batteryView: LinkBatteryView? = null
    private var connectIcon: AppCompatImageView? = null
    private var statusText: COUITextView? = null
    private var connectButton: COUITextView? = null
    private var loadingView: LottieAnimationView? = null
    private var singleClickPreference: COUIMenuPreference? = null
    private var doubleClickPreference: COUIMenuPreference? = null
    private var longPressPreference: COUIMenuPreference? = null
    private var moreSettingsPreference: COUIJumpPreference? = null
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // initViewModel must run first: initObservers and every later callback use the lateinit
        // viewModel, which throws UninitializedPropertyAccessException if it is read before
        // assignment.
        initViewModel()
        initObservers()
        Logger.debug(TAG, "mViewModel = $viewModel")
    }

    private fun initViewModel() {
        Logger.debug(TAG, "initViewModel")
        val viewModelFactory = PencilPanelViewModelFactory(IPeApplication.instance, null)
        // Scoping to the activity gives this fragment and the activity one shared ViewModel
        // instance that survives configuration changes; the cast throws ClassCastException under
        // any other host activity.
        viewModel = ViewModelProvider(activity as PencilPanelActivity, viewModelFactory)[PencilPanelViewModel::class.java]
    }

    private fun initObservers() {
        Logger.debug(TAG, "initObservers")
        // The observers use the fragment as LifecycleOwner, so they deliver only while it is at
        // least started and are removed when it is destroyed.
        viewModel.connectStates.observe(this) {
            updateConnectStates(it)
        }
        // The emitted value is ignored; the header is rebuilt from the ViewModel getters with the
        // current connect state.
        viewModel.pencilInfo.observe(this) {
            updatePencilInfo(viewModel.getConnectState())
        }
        viewModel.mBattery.observe(this) {
            updateBattery(it)
        }
        viewModel.mCharging.observe(this) {
            updateCharging(it)
        }
        // A mode change re-evaluates only the single-click row, using the current connect state.
        viewModel.mPencilMode.observe(this) {
            updateClickConfig(viewModel.getConnectState())
        }
        viewModel.mPanelErrorMessage.observe(this) {
            // Null and the "keyboard" layout marker are skipped. The message is cleared after
            // showing so it is not shown again on the next redelivery.
            if (it != null && it != "keyboard") {
                showToast(this, it)
                viewModel.clearPanelErrorMessage()
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The XML must be inflated before initPencilInfos and initSettings, because both look up
        // preferences by key.
        addPreferencesFromResource(R.xml.pencil_panel)
        initPencilInfos()
        initSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.debug(TAG, "onCreateView")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the appbar_layout inside the base fragment's layout, if that layout contains one.
        view?.findViewById<AppBarLayout>(R.id.appbar_layout)?.visibility = View.GONE
        return view
    }

    private fun initPencilInfos() {
        Logger.debug(TAG, "initPencilInfos")
        val pencilInfo: CustomPreference? = findPreference(KEY_PENCIL_PANEL_INFO)
        // The binder runs when the row's view is bound, not now. Each bind takes the views again
        // from the new holder.
        pencilInfo?.viewBinder = PreferenceViewBinder { holder, _ ->
            oppoPenImage = holder.findViewById(R.id.pencil_logo_oppo)
            swanGoosePenImage = holder.findViewById(R.id.pencil_logo_swangoose)
            pencilNameView = holder.findViewById(R.id.tv_pencil_name)
            batteryView = holder.findViewById(R.id.panel_battery)
            batteryView?.setProgressIndicatorScale(2.727f)
            batteryView?.setLevelList(intArrayOf(0, 0, 0))
            batteryView?.setConsiderHighPower(false)
            connectIcon = holder.findViewById(R.id.connect_icon)
            statusText = holder.findViewById(R.id.tv_connect_status)
            statusText?.maxLines = 2
            connectButton = holder.findViewById(R.id.tv_connect_disconnect)
            loadingView = holder.findViewById(R.id.loading)
            // The fragment handles this button itself; onClick debounces the tap and then calls
            // toggleConnect.
            connectButton?.setOnClickListener(this@PencilPanelPreferenceFragmentVertical)
        }
    }

    private fun initSettings() {
        Logger.debug(TAG, "initSettings")
        singleClickPreference = findPreference(KEY_SINGLE_CLICK)
        doubleClickPreference = findPreference(KEY_DOUBLE_CLICK)
        longPressPreference = findPreference(KEY_LONG_CLICK)
        moreSettingsPreference = findPreference(KEY_MORE_SETTINGS)
        // Returning false when there is no activity or no device address leaves the click
        // unhandled, so nothing opens; true marks it consumed after jumpToPencilSettings.
        moreSettingsPreference?.setOnPreferenceClickListener {
            val activity: FragmentActivity = activity ?: return@setOnPreferenceClickListener false
            Logger.debug(TAG, "more_settings click")
            val address = viewModel.getDeviceAddress()
            Logger.debug(TAG, "more_settings click, address = $address")
            if (address == null) {
                return@setOnPreferenceClickListener false
            }
            jumpToPencilSettings(activity, address)
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each builder does nothing when its preference was not found. The lists are built before
        // the layout choice below, so rows that end up hidden still get their lists.
        updateClickConfigList()
        updateDoubleClickConfigList()
        updateLongPressConfigList()

        // Picks one of three layouts by pencil name. The first name shows only the double-click
        // row, retitled as single click and with no summary. The second name, or an error message
        // equal to "keyboard", hides all click rows and retitles more settings for a keyboard. Any
        // other name shows single and double click, and shows long press only when
        // isGlobalCollectInstalled finds the package.
        val pencilName: String = DeviceUtils.getPencilName(requireContext())
        if (pencilName == "OPPO Pen") {
            singleClickPreference?.isVisible = false
            doubleClickPreference?.isVisible = true
            doubleClickPreference?.title = context?.getString(R.string.ipe_pencil_single_click)
            doubleClickPreference?.summary = null
            longPressPreference?.isVisible = false
        } else if (pencilName == "Hi-HB436" || viewModel.mPanelErrorMessage.value == "keyboard") {
            singleClickPreference?.isVisible = false
            doubleClickPreference?.isVisible = false
            longPressPreference?.isVisible = false
            moreSettingsPreference?.title = resources.getString(R.string.keyboard_panel_keyboard_settings)
            moreSettingsPreference?.summary = resources.getString(R.string.keyboard_panel_general_setting_desc)
        } else {
            singleClickPreference?.isVisible = true
            doubleClickPreference?.isVisible = true
            doubleClickPreference?.title = context?.getString(R.string.ipe_setting_double_click)
            doubleClickPreference?.summary = context?.getString(R.string.ipe_pencil_double_click_button)
            longPressPreference?.isVisible = isGlobalCollectInstalled(activity, "com.oplus.globalcollect")
        }
    }

    /**
     * Returns true only when the package manager reports the package. An empty name or a null
     * context gives false, and NameNotFoundException counts as not installed; flag 0 asks for no
     * extra package details.
     */
    private fun isGlobalCollectInstalled(context: Context?, packageName: String): Boolean {
        var installed = false
        if (!TextUtils.isEmpty(packageName)) {
            var info: PackageInfo? = null
            if (context != null) {
                try {
                    info = context.packageManager?.getPackageInfo(packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    // package is not installed
                }
            }
            installed = info != null
        }
        return installed
    }

    /**
     * Pulls the current state on every start, so the header matches the ViewModel whether or not
     * connectStates emitted while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
        val connectState = viewModel.getConnectState()
        updateConnectStates(connectState)
    }

    /**
     * Stops the loading animation while the fragment is not visible; onStart brings it back only
     * if the state is still connecting.
     */
    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")
        hideLoading()
    }

    /**
     * Name, battery and charging come from ViewModel getters rather than LiveData values. The logo
     * comes from DeviceUtils.getPencilName, not viewModel.getPencilName, so the image and the
     * shown name are chosen independently.
     */
    private fun updatePencilInfo(connectState: Int) {
        Logger.debug(TAG, "updatePencilInfo, state = $connectState")
        val pencilName = viewModel.getPencilName()
        pencilNameView?.text = pencilName
        batteryView?.setPower(viewModel.getBatteryLevel())
        batteryView?.setIsCharging(viewModel.isCharging())

        val pencilLogo = DeviceUtils.getPencilName(requireContext())
        // Only the first pencil name gets its own image; every other name, unknown ones included,
        // shows the second image.
        if ("OPPO Pen" == pencilLogo) {
            Logger.debug(TAG, "updatePencilInfo: oppo_pen")
            oppoPenImage?.visibility = View.VISIBLE
            swanGoosePenImage?.visibility = View.GONE
        } else {
            Logger.debug(TAG, "updatePencilInfo: oppo_swangoose")
            oppoPenImage?.visibility = View.GONE
            swanGoosePenImage?.visibility = View.VISIBLE
        }
    }

    private fun updateConnectStates(state: Int) {
        Logger.debug(TAG, "updateConnectStates: $state")
        updateConnectState(state)
    }

    /**
     * Order: status views first, then the header info for connected values, then the three click
     * rows. All of these run on every state change, even before the header views are bound.
     */
    private fun updateConnectState(state: Int) {
        Logger.debug(TAG, "updateConnectState, state = $state")

        // A failed state starts, or keeps, the 60 s timer; any other state cancels it. So a
        // failure followed by connecting within 60 s leaves no pending reset.
        if (viewModel.isConnectFailed(state)) {
            showConnectFailState()
            resetConnectStateDelay()
        } else {
            clearResetConnectStateDelay()
            // states 2 and 3 are shown as connected, 4 as connecting
            when (state) {
                BluetoothProfile.STATE_CONNECTED, 3 -> showConnectedState()
                4 -> showConnectingState()
                else -> showDisconnectState()
            }
        }

        // Header info is refreshed only for values 2 and 3; in the other states the dimmed name
        // and battery keep whatever was last set.
        if (state == BluetoothProfile.STATE_CONNECTED || state == 3) {
            updatePencilInfo(state)
        }

        // Single click is enabled for values 2 and 3, while double click and long press need value
        // 3 only. With value 2 the single-click row is editable, and the other two are disabled
        // with empty assignments.
        updateClickConfig(state)
        refreshDoubleClickPencil()
        refreshLongPressPencil()
    }

    private fun resetConnectStateDelay() {
        Logger.debug(TAG, "resetConnectStateDelay")
        // A new timer is made only when none exists or the last one finished or was cancelled. A
        // failure during a running timer keeps the original deadline, so failures at 0 s and 40 s
        // both reset at 60 s.
        if (resetJob == null || resetJob?.isActive == false) {
            // lifecycleScope cancels this job when the fragment's lifecycle is destroyed, so the
            // replay does not run after that.
            resetJob = lifecycleScope.launch {
                delay(CONNECT_FAIL_DELAY_TIME)
                // The replay takes the same path as a real state change, so the click rows are
                // refreshed too.
                updateConnectStates(BluetoothProfile.STATE_DISCONNECTED)
            }
            // launch has already started the coroutine, so start() returns false here; the call
            // only feeds the log.
            Logger.debug(TAG, "resetConnectStateDelay: ${resetJob?.start()}")
        } else {
            Logger.debug(TAG, "resetJob is still active")
        }
    }

    private fun clearResetConnectStateDelay() {
        Logger.debug(TAG, "clearResetConnectStateDelay")
        // A cancelled job reports isActive false, so the next failure passes the check in
        // resetConnectStateDelay and starts a fresh timer.
        if (resetJob?.isActive == true) {
            resetJob?.cancel()
        }
    }

    /**
     * The disconnected and failed screens differ only in status text. Both dim the header, hide
     * icon and battery, offer connect and stop loading.
     */
    private fun showDisconnectState() {
        Logger.debug(TAG, "showDisconnectState")
        dimViews()
        connectIcon?.visibility = View.GONE
        statusText?.text = getString(R.string.ipe_disconnected)
        batteryView?.visibility = View.INVISIBLE
        connectButton?.text = getString(R.string.ipe_connect)
        connectButton?.visibility = View.VISIBLE
        hideLoading()
    }

    private fun showConnectingState() {
        Logger.debug(TAG, "showConnectingState")
        dimViews()
        statusText?.text = getString(R.string.ipe_start_to_connect)
        connectIcon?.visibility = View.GONE
        batteryView?.visibility = View.INVISIBLE
        // INVISIBLE keeps the button's space, so the row does not shift while the loading
        // animation shows.
        connectButton?.visibility = View.INVISIBLE
        showLoading()
    }

    private fun showConnectedState() {
        Logger.debug(TAG, "showConnectedState")
        oppoPenImage?.alpha = 1F
        swanGoosePenImage?.alpha = 1F
        pencilNameView?.alpha = 1F
        statusText?.text = getString(R.string.ipe_connected)
        connectIcon?.visibility = View.VISIBLE
        batteryView?.visibility = View.VISIBLE
        // The cast to Int? with its fallback shows defaultValue, 0, when mBattery has no value
        // yet.
        batteryView?.setPower((viewModel.mBattery.value as Int?) ?: defaultValue)
        connectButton?.visibility = View.VISIBLE
        connectButton?.text = getString(R.string.ipe_disconnect)
        hideLoading()
    }

    private fun showConnectFailState() {
        Logger.debug(TAG, "showConnectFailState")
        dimViews()
        connectIcon?.visibility = View.GONE
        statusText?.text = getString(R.string.ipe_connect_failed)
        batteryView?.visibility = View.INVISIBLE
        connectButton?.text = getString(R.string.ipe_connect)
        connectButton?.visibility = View.VISIBLE
        hideLoading()
    }

    private fun dimViews() {
        // Alpha 0.4 dims the pen images and name in every state except connected;
        // showConnectedState restores alpha 1.
        oppoPenImage?.alpha = 0.4F
        swanGoosePenImage?.alpha = 0.4F
        pencilNameView?.alpha = 0.4F
    }

    private fun showLoading() {
        Logger.debug(TAG, "showLoading")
        loadingView?.visibility = View.VISIBLE
        // The animation is loaded on each call and loops without end, restarting from its first
        // frame on each repeat.
        loadingView?.setAnimation(R.raw.lottie_loading)
        loadingView?.repeatCount = LottieDrawable.INFINITE
        loadingView?.repeatMode = LottieDrawable.RESTART
        loadingView?.d()
    }

    private fun hideLoading() {
        Logger.debug(TAG, "hideLoading")
        loadingView?.visibility = View.GONE
        loadingView?.a()
    }

    private fun updateBattery(battery: Int) {
        Logger.debug(TAG, "updateBattery, battery = $battery")
        batteryView?.setPower(battery)
    }

    private fun updateCharging(charging: Boolean) {
        Logger.debug(TAG, "updateCharging, charging = $charging")
        batteryView?.setIsCharging(charging)
    }

    /**
     * Debounce per view id. With clicks at 1000, 1300 and 1600 ms, the first is accepted, the
     * second dropped because 300 is not above 500, and the third accepted because 600 is. Dropped
     * clicks do not move the stored time, and a gap of exactly 500 ms is dropped.
     */
    override fun onClick(v: View) {
        val curTime = System.currentTimeMillis()
        val latTime = lastClickTimes[v.id] ?: 0L
        Logger.debug(TAG, "onClick " + v.id + " latTime: " + latTime + ", curTime:" + curTime)
        // A view's first click passes through the containsKey check whatever the clock reads.
        if (!lastClickTimes.containsKey(v.id) || curTime - latTime > CLICK_THRESHOLD) {
            lastClickTimes[v.id] = curTime
            // A click from any other id is still recorded in lastClickTimes, but only logged.
            if (v.id == R.id.tv_connect_disconnect) {
                Logger.debug(TAG, "connect disconnect clicked")
                viewModel.toggleConnect()
            } else {
                Logger.error(TAG, "onClick, wrong id")
            }
        }
    }

    /**
     * The saved single-click index picks the checked popup item, so index 1 checks the second
     * entry. Edits go to onPreferenceValueChange.
     */
    private fun updateClickConfigList() {
        if (singleClickPreference != null) {
            Logger.debug(TAG, "updateClickConfigList")
            val entries = resources.getStringArray(R.array.click_pencil_list)
            val values = resources.getStringArray(R.array.click_pencil_list)
            val display = resources.getStringArray(R.array.click_pencil_list)
            val listItems: MutableList<PopupListItem> = ArrayList()
            // The saved index must lie within the array, because listItems[first] below indexes it
            // directly.
            val first = DeviceUtils.getSingleClickConfig(viewModel.getApplication<Application>()).first
            for (x in entries.indices) {
                listItems.add(PopupListItem.Builder().setTitle(entries[x]).setIsChecked(x == first).setIsEnable(true).build())
            }
            listItems[first].setChecked(true)
            singleClickPreference?.setEntryValues(values)
            singleClickPreference?.setEntries(display)
            singleClickPreference?.setPopupList(listItems)
            singleClickPreference?.setOnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                onPreferenceValueChange(preference, newValue)
            }
        }
    }

    /**
     * Same pattern as the single-click list, but reading the double-click array and config through
     * requireContext.
     */
    private fun updateDoubleClickConfigList() {
        if (doubleClickPreference != null) {
            val entries: Array<String> = resources.getStringArray(R.array.double_click_pencil_list)
            val values: Array<String> = resources.getStringArray(R.array.double_click_pencil_list)
            val displays: Array<String> = resources.getStringArray(R.array.double_click_pencil_list)
            val listItems: MutableList<PopupListItem> = ArrayList()
            val first: Int = DeviceUtils.getDoubleClickConfig(requireContext()).first
            for (x in entries.indices) {
                listItems.add(PopupListItem.Builder().setTitle(entries[x]).setIsChecked(x == first).setIsEnable(true).build())
            }
            listItems[first].setChecked(true)
            doubleClickPreference?.setEntryValues(values)
            doubleClickPreference?.setEntries(displays)
            doubleClickPreference?.setPopupList(listItems)
            doubleClickPreference?.setOnPreferenceChangeListener { preference: Preference?, newValue: Any? -> onPreferenceValueChange(preference, newValue) }
        }
    }

    /**
     * Same pattern again for long press, built from the long-press array and saved config.
     */
    private fun updateLongPressConfigList() {
        if (longPressPreference != null) {
            Logger.debug(TAG, "updateLongPressConfigList")
            val entries: Array<String> = resources.getStringArray(R.array.long_press_pencil_list)
            val values: Array<String> = resources.getStringArray(R.array.long_press_pencil_list)
            val displays: Array<String> = resources.getStringArray(R.array.long_press_pencil_list)
            val listItems: MutableList<PopupListItem> = ArrayList()
            val first: Int = DeviceUtils.getLongPressConfig(requireContext()).first
            for (x in entries.indices) {
                listItems.add(PopupListItem.Builder().setTitle(entries[x]).setIsChecked(x == first).setIsEnable(true).build())
            }
            listItems[first].setChecked(true)
            longPressPreference?.setEntryValues(values)
            longPressPreference?.setEntries(displays)
            longPressPreference?.setPopupList(listItems)
            longPressPreference?.setOnPreferenceChangeListener { preference: Preference?, newValue: Any? -> onPreferenceValueChange(preference, newValue) }
        }
    }

    /**
     * The row is enabled only for values 2 and 3 and shows the second element of the saved pair as
     * its assignment. Otherwise the assignment becomes empty, so no choice is displayed while not
     * connected.
     */
    private fun updateClickConfig(state: Int) {
        val supportEditSingleClickPencil = (state == 3 || state == BluetoothProfile.STATE_CONNECTED)
        singleClickPreference?.isEnabled = supportEditSingleClickPencil
        if (supportEditSingleClickPencil) {
            val currentValue: Int = Settings.Global.getInt(activity?.contentResolver, "ipe_pencil_single_click", 1)
            Logger.debug(TAG, "updateClickConfig current value = $currentValue")
            val value: Pair<Int, String?> = DeviceUtils.getSingleClickConfig(requireContext())
            singleClickPreference?.setAssignment(value.second)
        } else {
            singleClickPreference?.setAssignment("")
        }
    }

    /**
     * Reads the state from the ViewModel instead of taking it from the caller. It therefore
     * follows getConnectState even when updateConnectState got a different value, such as the 0
     * passed by the delayed replay.
     */
    private fun refreshDoubleClickPencil() {
        val value: Pair<Int, String?> = DeviceUtils.getDoubleClickConfig(requireContext())
        val state: Int = viewModel.getConnectState()
        if (state == 3) {
            doubleClickPreference?.isEnabled = true
            doubleClickPreference?.setAssignment(value.second)
        } else {
            doubleClickPreference?.isEnabled = false
            doubleClickPreference?.setAssignment("")
        }
        Logger.debug(TAG, "refreshDoubleClickPencil state " + state
                + " assignment = " + value.first + ", " + value.second)
    }

    /**
     * Uses the same rule as double click: only value 3 enables the row and shows the saved
     * assignment; any other state disables it and shows an empty assignment.
     */
    private fun refreshLongPressPencil() {
        val value: Pair<Int, String?> = DeviceUtils.getLongPressConfig(requireContext())
        Logger.debug(TAG, "refreshLongPressPencil assignment = $value")
        longPressPreference?.setAssignment(value.second)
        val state: Int = viewModel.getConnectState()
        if (state == 3) {
            longPressPreference?.isEnabled = true
            longPressPreference?.setAssignment(value.second)
        } else {
            longPressPreference?.isEnabled = false
            longPressPreference?.setAssignment("")
        }
        Logger.debug(TAG, "refreshLongPressPencil  assignment = " + value.first + "," + value.second + " ")
    }
}
