/*
 * Shows a landscape info panel for a pencil, built from a preference screen with its app bar
 * hidden, and reflects the connection state on the icons, the name text and a battery view.
 * onCreate gets the view model shared through the hosting PencilPanelActivity and registers one
 * observer per LiveData. onStart pushes the current connect state into updateConnectState.
 * updateConnectState is where every state change ends up: it sets alpha and visibility, fills in
 * the pencil details when connected, and after a failure schedules a one-second re-check. Clicks
 * pass a per-view debounce before they toggle the connection.
 */
package com.oplus.ipemanager.btfind.pencilPanel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btfind.IPeApplication
import com.oplus.ipemanager.btfind.IdResources
import com.oplus.ipemanager.btfind.LayoutResources
import com.oplus.ipemanager.btfind.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btfind.settings.fragment.CustomPreference
import device.DeviceUtils
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.Logger
import viewmodel.PencilPanelViewModel
import viewmodel.PencilPanelViewModelFactory
import java.util.LinkedHashMap

class PencilPanelPreferenceFragmentLandInfo : COUIPreferenceFragment(),
    View.OnClickListener {

    /**
     * Set in onCreate by initViewModel, so calling updateConnectState before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PencilPanelViewModel
    /**
     * Every use of these view fields goes through a null-safe call, so an update is skipped while
     * a field is null.
     */
    var penIcon: AppCompatImageView? = null
    var swanIcon: AppCompatImageView? = null
    var infoText: COUITextView? = null
    var batteryView: LinkBatteryView? = null

    /**
     * Holds at most one pending delayed re-check. It is tested before a new one is launched and
     * cancelled when a state that is not a failure arrives.
     */
    var resetJob: Job? = null

    /**
     * Last accepted click time in milliseconds, keyed by view id. Entries are overwritten and
     * never removed.
     */
    val lastClickTimes = LinkedHashMap<Int, Long>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.debug("PencilPanelPreferenceFragmentLandInfo", "onCreateView")
        // If the superclass gives no view, the app bar lookup is skipped and null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val appBarLayout = view.findViewById(IdResources.appbar_layout) as AppBarLayout?
        if (appBarLayout == null) {
            return view
        }
        // The panel shows no app bar
        appBarLayout.visibility = View.GONE
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("PencilPanelPreferenceFragmentLandInfo", "onCreate")
        super.onCreate(savedInstanceState)
        // initViewModel must run first, because initObservers reads viewModel.
        initViewModel()
        initObservers()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, listPreferenceSize: String?) {
        super.onCreatePreferences(savedInstanceState, listPreferenceSize)
        // The resource must be inflated before initPencilInfos, or findPreference returns null and
        // no binder is attached.
        addPreferencesFromResource(LayoutResources.pencil_panel_land_info)
        initPencilInfos()
    }

    override fun onStart() {
        super.onStart()
        Logger.debug("PencilPanelPreferenceFragmentLandInfo", "onStart")
        // Syncs the views with the current state right away instead of waiting for a LiveData
        // delivery.
        val connectState = viewModel.currentConnectState()
        updateConnectState(connectState)
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("PencilPanelPreferenceFragmentLandInfo", "onStop")
    }

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // A missing entry reads as 0L, but the containsKey test below lets the first click on any
        // id through. Example: clicks at 1000 and 1400 on one id differ by 400 ms, so the second
        // is dropped and not stored. A third click at 1600 is then measured against 1000, and its
        // 600 ms gap passes.
        val lastClickTime = lastClickTimes[v.id] ?: 0L
        Logger.debug(
            "PencilPanelPreferenceFragmentVertical",
            "onClick ${v.id} latTime: $lastClickTime, curTime:$currentTime"
        )
        // Ignore repeated clicks on the same view within 500 ms
        if (lastClickTimes.containsKey(v.id) && currentTime - lastClickTime <= 500) {
            return
        }
        // The time is stored before dispatch, so clicks with an unknown id also restart the
        // window.
        lastClickTimes[v.id] = currentTime
        if (v.id == IdResources.tv_connect_disconnect) {
            Logger.debug("PencilPanelPreferenceFragmentLandInfo", "connect disconnect clicked")
            viewModel.switchConnection()
        } else {
            Logger.error("PencilPanelPreferenceFragmentLandInfo", "onClick, wrong id")
        }
    }

    private fun initViewModel() {
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "initViewModel"
        )
        // Scoped to the activity, so fragments of the same PencilPanelActivity share one instance.
        // The cast and the !! throw if the host is another activity or the application instance is
        // null.
        viewModel = ViewModelProvider(
            activity as PencilPanelActivity,
            PencilPanelViewModelFactory(
                IPeApplication.instance!!, null
            )
        ).get(PencilPanelViewModel::class.java)
    }

    private fun initObservers() {
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "initObservers"
        )
        // The fragment is the lifecycle owner here, so callbacks arrive only while the fragment is
        // at least started. Each callback receives this fragment.
        viewModel.connectStateData.observe(this, ObserverAdapter(ConnectStateCallback(this), 6))
        viewModel.batteryLevelData.observe(this, ObserverAdapter(BatteryLevelCallback(this), 7))
        viewModel.chargingStateData.observe(this, ObserverAdapter(ChargingCallback(this), 8))
        viewModel.pencilNameData.observe(this, ObserverAdapter(PencilNameCallback(this), 9))
        viewModel.pencilInfoData.observe(this, ObserverAdapter(PencilInfoCallback(this), 10))
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "mViewModel = $viewModel"
        )
    }

    /**
     * A failure is tested first. Otherwise state 4 counts as connecting, 2 and 3 as connected, and
     * every other value as disconnected.
     */
    fun updateConnectState(state: Int) {
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "updateConnectStates: $state"
        )
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "updateConnectState, state = $state"
        )
        if (viewModel.isConnectFailed(state)) {
            Logger.debug(
                "PencilPanelPreferenceFragmentLandInfo",
                "showConnectFailState"
            )
            dimIcons()
            batteryView?.visibility = View.INVISIBLE

            Logger.debug(
                "PencilPanelPreferenceFragmentLandInfo",
                "resetConnectStateDelay"
            )
            // Failures reported while a check is pending do not queue more checks. The delayed
            // call below also runs inside the still-active job, so a state that stays failed is
            // re-checked only once.
            if (resetJob?.isActive == true) {
                Logger.debug(
                    "PencilPanelPreferenceFragmentLandInfo",
                    "resetJob is still active"
                )
            } else {
                // The job is created LAZY and starts only through the start() call inside the log
                // message below, so removing that call would stop the re-check.
                resetJob = lifecycleScope.launch(start = CoroutineStart.LAZY) {
                    delay(1000)
                    updateConnectState(viewModel.currentConnectState())
                }
                Logger.debug(
                    "PencilPanelPreferenceFragmentLandInfo",
                    "resetConnectStateDelay: ${resetJob?.start()}"
                )
            }
        } else {
            Logger.debug(
                "PencilPanelPreferenceFragmentLandInfo",
                "clearResetConnectStateDelay"
            )
            // Drops a pending re-check once a connecting, connected or disconnected state has been
            // shown.
            resetJob?.let {
                if (it.isActive) {
                    resetJob?.cancel()
                }
            }
            when (state) {
                4 -> {
                    Logger.debug(
                        "PencilPanelPreferenceFragmentLandInfo",
                        "showConnectingState"
                    )
                    dimIcons()
                    batteryView?.visibility = View.INVISIBLE
                }

                // Battery is first drawn from batteryLevelData, or 0 if it has no value. The
                // connected block below then overwrites it with currentBatteryLevel.
                2, 3 -> {
                    Logger.debug(
                        "PencilPanelPreferenceFragmentLandInfo",
                        "showConnectedState"
                    )
                    penIcon?.let { it.alpha = 1.0f }
                    swanIcon?.let { it.alpha = 1.0f }
                    infoText?.let { it.alpha = 1.0f }
                    batteryView?.let {
                        it.visibility = View.VISIBLE
                        it.setPower(viewModel.batteryLevelData.value ?: 0)
                    }
                }

                else -> {
                    Logger.debug(
                        "PencilPanelPreferenceFragmentLandInfo",
                        "showDisconnectState"
                    )
                    dimIcons()
                    batteryView?.visibility = View.INVISIBLE
                }
            }
        }

        // A second pass for connected states only: it sets the name, battery level, charging flag
        // and the device-specific icon.
        if (state == 2 || state == 3) {
            Logger.debug(
                "PencilPanelPreferenceFragmentLandInfo",
                "updatePencilInfo, state = $state"
            )
            val pencilInfo = viewModel.currentPencilName()
            infoText?.text = pencilInfo
            batteryView?.let {
                val power = viewModel.currentBatteryLevel()
                it.setPower(power)
                val isCharging = viewModel.isCharging()
                it.setIsCharging(isCharging)
            }
            val deviceType =
                DeviceUtils.getDeviceType(activity, null)
            // Exactly one of the two icons is made visible here. The other is GONE, so it takes no
            // space.
            if (DeviceUtils.isSwanGoose(deviceType)) {
                Logger.debug(
                    "PencilPanelPreferenceFragmentLandInfo",
                    "updatePencilInfo: 显示oppo_swangoose图标"
                )
                penIcon?.visibility = View.GONE
                swanIcon?.visibility = View.VISIBLE
            } else {
                Logger.debug(
                    "PencilPanelPreferenceFragmentLandInfo",
                    "updatePencilInfo: 显示默认oppo_pen图标"
                )
                penIcon?.visibility = View.VISIBLE
                swanIcon?.visibility = View.GONE
            }
        }
    }

    private fun initPencilInfos() {
        Logger.debug(
            "PencilPanelPreferenceFragmentLandInfo",
            "initPencilInfos"
        )
        val preference = findPreference<CustomPreference>("pencil_panel_info")
        // Lets the preference's view binding reach this fragment.
        preference?.viewBinder = PencilInfoClickListener(this, 1)
    }

    /**
     * 0.4 alpha is shared by the failed, connecting and disconnected states. The connected branch
     * sets it back to 1.0.
     */
    fun dimIcons() {
        penIcon?.let { it.alpha = 0.4f }
        swanIcon?.let { it.alpha = 0.4f }
        infoText?.let { it.alpha = 0.4f }
    }

    companion object {
        /**
         * Value 0 is none of 2, 3 or 4, so updateConnectState shows it as disconnected unless
         * isConnectFailed reports it as a failure.
         */
        const val defaultState: Int = 0
    }
}
