/*
 * Shows a stylus panel as a preference screen: the pen picture, its name, the battery level, the
 * connection status, a connect/disconnect button, and a row that opens a settings activity.
 * onCreate takes a view model scoped to the host PencilPanelActivity and observes its LiveData.
 * onCreatePreferences attaches a binder that fills the view fields, so every UI update is
 * null-safe and does nothing until binding happens. updateConnectState maps an integer state to a
 * failed, connected, connecting or disconnected layout. A failure schedules a coroutine that
 * switches to the disconnected layout, and any later non-failure state cancels it.
 */
package com.oplus.ipemanager.btfind.pencilPanel.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btfind.IPeApplication
import com.oplus.ipemanager.btfind.IdResources
import com.oplus.ipemanager.btfind.IpeStrings
import com.oplus.ipemanager.btfind.LayoutResources
import com.oplus.ipemanager.btfind.pencilPanel.activity.KeyboardSettingsActivityVertical
import com.oplus.ipemanager.btfind.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btfind.settings.fragment.CustomPreference
import utils.DeviceUtils
import resources.LottieResources
import logging.Logger
import viewmodel.PencilPanelViewModel
import viewmodel.PencilPanelViewModelFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registers itself as the click listener for the connect/disconnect text, so onClick receives only
 * that view in the code shown here.
 */
class KeyboardPanelPreferenceFragmentVertical : COUIPreferenceFragment(), View.OnClickListener {

    companion object {
        private const val TAG = "KeyboardPanelPreferenceFragmentVertical"
        /**
         * Used as the battery level when the power LiveData has no value yet.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * Assigned in onCreate; the observers, onStart and updateConnectState all read it, so none of
     * them may run before onCreate.
     */
    private lateinit var mViewModel: PencilPanelViewModel
    //笔图片
    private var penImage: AppCompatImageView? = null
    //天鹅笔图片
    private var swanGooseImage: AppCompatImageView? = null
    //笔的名字文字
    private var pencilInfoText: COUITextView? = null
    private var batteryView: LinkBatteryView? = null
    //连接标志
    private var connectIcon: AppCompatImageView? = null
    //连接状态文字
    private var statusText: COUITextView? = null
    //连接/断开文字
    private var connectButton: COUITextView? = null
    //加载动画
    private var loadingView: LottieAnimationView? = null
    private var dialog:AlertDialog? = null
    /**
     * Pending reset from the failed layout to the disconnected one; it is checked so that pending
     * resets never stack, and it is cancelled when a non-failure state arrives.
     */
    private var resetJob:Job? = null

    // 保存点击事件最新时间
    private val lastClickTimes = mutableMapOf<Int,Long>()




    /**
     * initPencilInfos()与initSettings()
     *
     * @param savedInstanceState
     * @param rootKey
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Loads the preference hierarchy; it must come before findPreference, or both lookups
        // return null.
        addPreferencesFromResource(LayoutResources.keyboard_panel)
        // 初始化笔相关信息
        Logger.debug(TAG, "initPencilInfos")
        // If this key is missing, the binder is never set, the view fields stay null and every
        // later UI update is skipped silently.
        val infos: CustomPreference? = findPreference<CustomPreference>("pencil_panel_info")
        infos?.let {
            // The binder only stores view references and wires the click listener; it does not
            // render state, so the layout is set later by updateConnectState in onStart or by the
            // observers.
            it.viewBinder = { view: View ->
                //笔图片id
                penImage = view.findViewById<AppCompatImageView>(IdResources.img_pen)
                //天鹅笔图片id
                swanGooseImage = view.findViewById<AppCompatImageView>(IdResources.img_swan_goose)
                //笔的名字文字id
                pencilInfoText = view.findViewById<COUITextView>(IdResources.pencil_info_text)
                //电量设置
                batteryView = view.findViewById(IdResources.battery_view)
                //连接标志id
                connectIcon = view.findViewById(IdResources.img_connect_icon)
                //“已连接”文字id
                statusText = view.findViewById(IdResources.tv_connect_status)
                //连接/断开文字id
                connectButton = view.findViewById<COUITextView>(IdResources.tv_connect_disconnect)
                connectButton?.setOnClickListener(this@KeyboardPanelPreferenceFragmentVertical)
                //加载动画的id
                loadingView = view.findViewById(IdResources.lottie_loading_view)

            }
        }

        // 初始化设置选项界面
        Logger.debug(TAG, "initSettings")
        val more: COUIJumpPreference? = findPreference<COUIJumpPreference>("more_settings")
        // Returning true marks the click as handled after launching the vertical keyboard settings
        // activity.
        more?.setOnPreferenceClickListener {
            // 启动设置详情界面
            val intent = Intent(this@KeyboardPanelPreferenceFragmentVertical.requireContext(), KeyboardSettingsActivityVertical::class.java)
            startActivity(intent)
            true
        }
    }


    /**
     * onCreate中初始化viewmodel以及initObservers()
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // 初始化ViewModel
        Logger.debug(TAG, "initViewModel")
        // The owner is the host activity, so fragments in the same activity share one instance;
        // the cast throws if the fragment is hosted by any other activity or is detached.
        mViewModel = ViewModelProvider(
            activity as PencilPanelActivity,
            PencilPanelViewModelFactory(IPeApplication.instance, null)
        ).get(PencilPanelViewModel::class.java)

        // 初始化LiveData观察者
        Logger.debug(TAG, "initObservers")
        //连接状态
        mViewModel.connectState.observe(this) { updateConnectState(it) }
        //笔的信息信息
        mViewModel.pencilInfo.observe(this) { pencilInfoText?.text = mViewModel.pencilName() }
        //电量信息
        mViewModel.power.observe(this) { batteryView?.setPower(it) }
        //充电信息
        mViewModel.charging.observe(this) { batteryView?.setIsCharging(it) }
        //连接/断开文字状态
        mViewModel.buttonText.observe(this) { connectButton?.text = it }
        // connectManager changes carry no state of their own, so the current state is read back
        // from the view model and the whole layout is redrawn.
        mViewModel.connectManager.observe(this) { updateConnectState(mViewModel.currentState()) }
        Logger.debug(TAG, "mViewModel = $mViewModel")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.debug(TAG, "onCreateView")
        // If the parent creates no view, null is passed on and the app bar lookup is skipped.
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // The preference fragment's own app bar is removed from this panel; if that id is absent,
        // nothing changes.
        view.findViewById<AppBarLayout>(IdResources.appbar_layout)?.visibility = View.GONE
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * LiveData holds back updates while the fragment is stopped, so the layout is refreshed from
     * the current state every time it becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
        //更新连接状态
        updateConnectState(mViewModel.currentState())

    }


    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")
        // The loading animation is stopped whenever the fragment leaves the screen, even in the
        // middle of connecting.
        hideLoading()
    }


    /**
     * Debounces per view id, for example: an accepted click at 1000 ms stores 1000; a click at
     * 1400 ms (gap 400 ≤ 500) is dropped without updating the time; a click at 1600 ms (gap 600)
     * is accepted.
     */
    override fun onClick(v: View) {
        val curTime = System.currentTimeMillis()
        val lastTime = lastClickTimes[v.id] ?: 0L
        Logger.debug(TAG, "onClick ${v.id} latTime: $lastTime, curTime:$curTime")
        // 防抖
        if (lastClickTimes.containsKey(v.id) && (curTime - lastTime) <= 500L) {
            return
        }
        lastClickTimes[v.id] = curTime
        if (v.id == IdResources.tv_connect_disconnect) {
            Logger.debug(TAG, "connect disconnect clicked")
            // The view model decides whether to connect or disconnect; the resulting state comes
            // back through the observers.
            mViewModel.toggleConnect()
        } else {
            Logger.warn(TAG, "onClick, wrong id")
        }
    }


    /**
     * 隐藏加载动画
     */
    fun hideLoading() {
        Logger.debug(TAG, "hideLoading")
        loadingView?.visibility = View.GONE
        loadingView?.a()
    }


    /**
     * 根据连接状态刷新界面
     *
     * @param state 连接状态
     */
    fun updateConnectState(state: Int) {
        Logger.debug(TAG, "updateConnectStates: $state")
        Logger.debug(TAG, "updateConnectState, state = $state")
        //展示不同的状态
        if (mViewModel.isConnectFailed(state)) {
            Logger.debug(TAG, "showConnectFailState")
            dimIcons()
            connectIcon?.visibility = View.GONE
            statusText?.text = getString(IpeStrings.ipe_connect_failed)
            batteryView?.visibility = View.INVISIBLE
            connectButton?.text = getString(IpeStrings.ipe_connect)
            connectButton?.visibility = View.VISIBLE
            hideLoading()
            Logger.debug(TAG, "resetConnectStateDelay")
            // A repeated failure while a reset is pending does not restart the timer; the
            // disconnected layout still appears one second after the first failure.
            if (resetJob?.isActive == true) {
                Logger.debug(TAG, "resetJob is still active")
            } else {
                // Runs in the fragment's lifecycle scope, so the pending reset is dropped when the
                // fragment is destroyed.
                resetJob = lifecycleScope.launch {
                    // The failure stays on screen for a second before the disconnected layout.
                    delay(1000)
                    showDisconnectState()
                }
                Logger.debug(TAG, "resetConnectStateDelay: ${resetJob?.start()}")
            }
        } else {
            Logger.debug(TAG, "clearResetConnectStateDelay")
            // Cancelling here stops a pending reset from overwriting the new layout a second
            // later.
            if (resetJob?.isActive == true) {
                resetJob?.cancel()
            }
            when {
                // Values 2 and 3 share the same connected layout: full opacity, battery shown and
                // the button offered as disconnect.
                state == 2 || state == 3 -> {
                    Logger.debug(TAG, "showConnectedState")
                    penImage?.alpha = 1f
                    swanGooseImage?.alpha = 1f
                    pencilInfoText?.alpha = 1f
                    statusText?.text = getString(IpeStrings.ipe_connected)
                    connectIcon?.visibility = View.VISIBLE
                    batteryView?.visibility = View.VISIBLE
                    // Shows the last known power, or 0 if none; the block after the when
                    // overwrites it with pencilPower().
                    batteryView?.setPower(mViewModel.power.value ?: DEFAULT_STATE)
                    connectButton?.visibility = View.VISIBLE
                    connectButton?.text = getString(IpeStrings.ipe_disconnect)
                    hideLoading()
                }

                // While in this state the button is hidden, so the user cannot toggle again until
                // the state changes.
                state == 4 -> {
                    Logger.debug(TAG, "showConnectingState")
                    dimIcons()
                    statusText?.text = getString(IpeStrings.ipe_start_to_connect)
                    connectIcon?.visibility = View.GONE
                    batteryView?.visibility = View.INVISIBLE
                    connectButton?.visibility = View.INVISIBLE
                    Logger.debug(TAG, "showLoading")
                    loadingView?.visibility = View.VISIBLE
                    loadingView?.setAnimation(LottieResources.lottie_loading)
                    // A repeat count of -1 loops the animation forever, and RESTART plays every
                    // loop from the beginning.
                    loadingView?.setRepeatCount(-1)
                    loadingView?.setRepeatMode(LottieDrawable.RESTART)
                    loadingView?.d()
                }

                else -> {
                    // Any value that is not failed, 2, 3 or 4 falls back to the disconnected
                    // layout.
                    showDisconnectState()
                }
            }
        }
        //更新笔和电池图标
        if (state == 2 || state == 3) {
            Logger.debug(TAG, "updatePencilInfo, state = $state")
            val pencilName = mViewModel.pencilName()
            pencilInfoText?.text = pencilName
            batteryView?.setPower(mViewModel.pencilPower())
            batteryView?.setIsCharging(mViewModel.isCharging())
            // Only an exact match with this product name shows the pen picture; any other name
            // shows the swan goose picture instead.
            if (DeviceUtils.productName(requireContext()) == "OPPO Pen") {
                Logger.debug(TAG, "updatePencilInfo: acme_pen")
                penImage?.visibility = View.VISIBLE
                swanGooseImage?.visibility = View.GONE
            } else {
                Logger.debug(TAG, "updatePencilInfo: acme_swangoose")
                penImage?.visibility = View.GONE
                swanGooseImage?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * 显示断开状态
     */
    fun showDisconnectState() {
        // Called directly and from the delayed reset; the pen name and picture stay in place but
        // are dimmed, and the button offers connect.
        Logger.debug(TAG, "showDisconnectState")
        dimIcons()
        connectIcon?.visibility = View.GONE
        statusText?.text = getString(IpeStrings.ipe_disconnected)
        batteryView?.visibility = View.INVISIBLE
        connectButton?.text = getString(IpeStrings.ipe_connect)
        connectButton?.visibility = View.VISIBLE
        hideLoading()
    }


    /**
     * 将笔图片和笔的名字置灰
     */
    fun dimIcons() {
        // Dimmed to 40% opacity for the failed, connecting and disconnected layouts; the connected
        // layout restores them to 1.
        penImage?.alpha = 0.4f
        swanGooseImage?.alpha = 0.4f
        pencilInfoText?.alpha = 0.4f
    }
}
