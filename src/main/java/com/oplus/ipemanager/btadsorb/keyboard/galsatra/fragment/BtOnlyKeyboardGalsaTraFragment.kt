/*
 * Runs one preference screen that takes the user through finding and connecting a Bluetooth
 * keyboard, switching a single bound layout between its discovery, connecting, connected and
 * failed looks. The view model comes from the hosting activity's ViewModelProvider. Its
 * connectStateLive feeds handleConnectStateChange, which maps each state code to a view setup and
 * records the shown code in viewState. Views are looked up only when the preference's bind
 * callback fires, so until then every view update does nothing. Taps go through onClick, which
 * reads the view model's connectState to choose connect, retry or finish. A main-looper handler
 * keeps at most one delayed message 1001 pending.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import analytics.pencil.PencilEventTracker
import fileutil.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.R
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.BtOnlyKeyboardGalsaTraActivity
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import app.handler.MessageHandler
import app.guide.ViewCallback
import ipe.keyboard.IpeLog

/**
 * The fragment itself is the click listener for both buttons, so onClick tells them apart by view
 * id.
 */
class BtOnlyKeyboardGalsaTraFragment :
    COUIPreferenceFragment(),
    View.OnClickListener {

    /**
     * These view references stay null until the bind callback in initKeyboardInfo assigns them
     * from the bound view, so every use goes through ?.
     */
    var titleText: AppCompatTextView? = null
    var connectingText: AppCompatTextView? = null
    var primaryButton: AppCompatButton? = null
    var cancelButton: AppCompatButton? = null
    var successIcon: AppCompatImageView? = null
    var contentLayout: ConstraintLayout? = null
    var deviceIcon: AppCompatImageView? = null
    var connectAnimation: LottieAnimationView? = null
    var discoveryAnimation: LottieAnimationView? = null
    var connectFailIcon: AppCompatImageView? = null
    var batteryView: LinkBatteryView? = null
    /**
     * Assigned in initViewModel from onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BtOnlyKeyboardGalsaTraViewModel
    /**
     * Only reaches the view model factory, so a value set after onCreate has no effect there.
     */
    var deviceAddress: String? = null
    /**
     * Code of the look now shown: 0 discovery, 1 connecting, 2 connected, 6 failed. State 5 is
     * drawn as connecting but stored as 1.
     */
    var viewState: Int = 0
    /**
     * Blocks the discovery setup from running again on a repeated state 0; onDestroy resets it.
     */
    private var discoveryShown = false

    /**
     * Handles its messages on the main thread; this fragment only posts, cancels and clears
     * message 1001 on it.
     */
    private val timeoutHandler = MessageHandler(this, Looper.getMainLooper(), 7)


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The XML must hold a CustomPreference keyed "discovery_connect_keyboard" for
        // initKeyboardInfo to find.
        addPreferencesFromResource(R.xml.discovery_connect_bt_only_keyboard)
        initKeyboardInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The cast throws ClassCastException unless the preference list is a COUIRecyclerView.
        val listView = listView as COUIRecyclerView
        listView.setOverScrollEnable(false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        IpeLog.logDebug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so viewModel is set before onStart and onStop call into it.
        this.initViewModel()
        // Marks screen creation with both arguments null; later calls pass a button name or a
        // true/false result instead.
        PencilEventTracker.reportGalsaTra(null, null)
    }

    private fun initKeyboardInfo() {
        IpeLog.logDebug(TAG, "initKeyboardInfo")
        // If the key is missing, findPreference returns null, no callback is set and all view
        // fields stay null.
        val btSupport = findPreference<CustomPreference>("discovery_connect_keyboard")
        btSupport?.bindCallback = object : ViewCallback { override fun onViewClicked(v: View?) {
            if (v != null) {
                deviceIcon = v.findViewById(R.id.iv_keyboard_discovery_icon)
                cancelButton = v.findViewById(R.id.btn_keyboard_discovery_cancel)
                cancelButton?.setOnClickListener(this@BtOnlyKeyboardGalsaTraFragment)
                primaryButton = v.findViewById(R.id.btn_keyboard_discovery_connect)
                primaryButton?.setOnClickListener(this@BtOnlyKeyboardGalsaTraFragment)
                successIcon = v.findViewById(R.id.iv_keyboard_discovery_success_icon)
                connectingText = v.findViewById(R.id.tv_keyboard_discovery_connecting)
                contentLayout = v.findViewById(R.id.cl_keyboard_discovery_connect_content)
                titleText = v.findViewById(R.id.tv_keyboard_discovery_connect_title)
                discoveryAnimation = v.findViewById(R.id.lav_keyboard_discovery)
                connectAnimation = v.findViewById(R.id.lav_keyboard_connect)
                connectFailIcon = v.findViewById(R.id.iv_keyboard_discovery_connect_failed_icon)
                batteryView = v.findViewById(R.id.lbv_keyboard_discovery)
                // The fragment, not its view, is the lifecycle owner, so state updates are
                // delivered only while it is started and the observer is removed when it is
                // destroyed.
                viewModel.connectStateLive.observe(this@BtOnlyKeyboardGalsaTraFragment) { state ->
                    handleConnectStateChange(state)
                }
            }
        } }
    }

    private fun initViewModel() {
        IpeLog.logDebug(TAG, "initViewModel")
        // Throws ClassCastException if the fragment is hosted by any other activity.
        val btOnlyKeyboardGalsaTraActivity = activity as BtOnlyKeyboardGalsaTraActivity
        val btIPEApp = IPeApplication.instance!!
        val factory: ViewModelProvider.NewInstanceFactory =
            BtOnlyKeyboardGalsaTraViewModelFactory(btIPEApp, deviceAddress)
        // Scoping to the activity shares one view model instance with it; the factory, and so
        // deviceAddress, is used only when no instance exists yet.
        viewModel = ViewModelProvider(btOnlyKeyboardGalsaTraActivity, factory).get(BtOnlyKeyboardGalsaTraViewModel::class.java)
        IpeLog.logDebug(TAG, "viewModel = $viewModel")
    }

    fun handleConnectStateChange(state: Int) {
        IpeLog.logDebug(TAG, "handleConnectStateChange, state = $state currentViewState = $viewState")
        // the discovery state (0) is handled again even when it repeats
        if (state != viewState || state == 0) {
            // For example, with viewState 6 after a failure, a delivered 5 takes the connecting
            // branch and sets viewState to 1, while a delivered 6 would have been filtered out
            // above.
            when (state) {
                // discovered, waiting for the user to connect
                0 -> {
                    IpeLog.logDebug(TAG, "showDiscoveryState $discoveryShown")
                    // A second 0 while discovery is already shown still passes the outer check but
                    // changes no view here, though the timer below is still restarted.
                    if (!discoveryShown) {
                        setIsDiscoveryShown(true)
                        viewState = 0
                        deviceIcon?.visibility = View.VISIBLE
                        contentLayout?.visibility = View.VISIBLE
                        primaryButton?.visibility = View.VISIBLE
                        cancelButton?.visibility = View.VISIBLE
                        titleText?.visibility = View.VISIBLE
                        primaryButton?.text = getString(R.string.ipe_connect)
                        cancelButton?.text = getString(R.string.cancel)
                        titleText?.text = String.format(getString(R.string.keyboard_discovery_connect_welcome_use), viewModel.alias)
                        connectingText?.visibility = View.INVISIBLE
                        connectAnimation?.visibility = View.INVISIBLE
                        discoveryAnimation?.visibility = View.INVISIBLE
                        connectAnimation?.cancelAnimation()
                        connectFailIcon?.visibility = View.INVISIBLE
                        successIcon?.visibility = View.INVISIBLE
                        batteryView?.visibility = View.GONE
                        FadeAnimationUtil.fadeIn(deviceIcon, titleText, contentLayout)
                    }
                }

                // connecting
                1,
                5 -> {
                    IpeLog.logDebug(TAG, "showConnectingState")
                    // Skipped once connecting or connected is shown, so a late 1 or 5 after state
                    // 2 does not pull the screen back to connecting.
                    if (!(viewState == 1 ||
                            viewState == 5 ||
                            viewState == 2)
                    ) {
                        viewState = 1
                        deviceIcon?.visibility = View.VISIBLE
                        titleText?.visibility = View.VISIBLE
                        connectingText?.visibility = View.VISIBLE
                        contentLayout?.visibility = View.INVISIBLE
                        primaryButton?.visibility = View.INVISIBLE
                        cancelButton?.visibility = View.INVISIBLE
                        connectAnimation?.visibility = View.INVISIBLE
                        discoveryAnimation?.visibility = View.INVISIBLE
                        connectAnimation?.cancelAnimation()
                        connectFailIcon?.visibility = View.INVISIBLE
                        successIcon?.visibility = View.INVISIBLE
                        connectingText?.visibility = View.VISIBLE
                        batteryView?.visibility = View.GONE
                        primaryButton?.visibility = View.INVISIBLE
                        titleText?.text = String.format(getString(R.string.keyboard_discovery_connect_welcome_use), viewModel.alias)
                        connectingText?.text = getString(R.string.keyboard_discovery_connecting)
                        FadeAnimationUtil.fadeIn(discoveryAnimation, connectingText)
                    }
                }

                // connected
                2 ->
                    showConnectedState()

                // connect failed
                6 ->
                    showConnectFailState()
            }
            // Any state that passes the outer check, even one that hits no branch or a guarded-out
            // branch, replaces the pending message 1001 with a fresh 30 second one.
            timeoutHandler?.removeMessages(1001)
            timeoutHandler?.sendEmptyMessageDelayed(1001, 30000L)
        } else {
            IpeLog.logDebug(TAG, "handleConnectStateChange, state not change")
        }
    }

    private fun showConnectedState() {
        IpeLog.logDebug(TAG, "showConnectedState")
        // Guards against redrawing and reporting the success event twice when state 2 repeats.
        if (viewState != 2) {
            viewState = 2
            stopLottieAnimation()
            deviceIcon?.visibility = View.VISIBLE
            titleText?.visibility = View.VISIBLE
            contentLayout?.visibility = View.VISIBLE
            primaryButton?.visibility = View.VISIBLE
            batteryView?.visibility = View.VISIBLE
            titleText?.text = (
                String.format(
                    getString(R.string.keyboard_connected_device),
                    viewModel.alias
                )
                )
            primaryButton?.text = getString(R.string.ipe_finish)
            connectAnimation?.visibility = View.INVISIBLE
            discoveryAnimation?.visibility = View.INVISIBLE
            connectFailIcon?.visibility = View.INVISIBLE
            successIcon?.visibility = View.INVISIBLE
            connectingText?.visibility = View.INVISIBLE
            cancelButton?.visibility = View.GONE
            FadeAnimationUtil.fadeIn(deviceIcon, batteryView, primaryButton)
            PencilEventTracker.reportGalsaTra(null, true)
            // The battery level is read once when this look is entered; later changes are not
            // pushed to batteryView here.
            val linkPower = viewModel.batteryLevel
            batteryView?.setPower(linkPower)
        }
    }

    fun showConnectFailState() {
        IpeLog.logDebug(TAG, "showConnectFailState")
        // Like the connected case, the failure event is reported only once per entry into state 6.
        if (viewState != 6) {
            viewState = 6
            stopLottieAnimation()
            connectFailIcon?.visibility = View.VISIBLE
            titleText?.visibility = View.VISIBLE
            contentLayout?.visibility = View.VISIBLE
            primaryButton?.visibility = View.VISIBLE
            cancelButton?.visibility = View.GONE
            primaryButton?.text = getString(R.string.keyboard_retry)
            connectAnimation?.visibility = View.INVISIBLE
            discoveryAnimation?.visibility = View.INVISIBLE
            batteryView?.visibility = View.INVISIBLE
            deviceIcon?.visibility = View.INVISIBLE
            successIcon?.visibility = View.INVISIBLE
            connectingText?.visibility = View.INVISIBLE
            batteryView?.visibility = View.GONE
            titleText?.text = getString(R.string.keyboard_bt_connect_fail)
            FadeAnimationUtil.fadeIn(connectFailIcon)
            PencilEventTracker.reportGalsaTra(null, false)
        }
    }

    override fun onClick(view: View?) {
        IpeLog.logDebug(TAG, "onClick")
        // Any tap on either button first drops the pending message 1001.
        timeoutHandler?.removeMessages(1001)
        when (view?.id) {
            R.id.btn_keyboard_discovery_connect -> {
                IpeLog.logDebug(TAG, "onClick connect")
                // Dispatch uses the view model's connectState, not viewState; a tap while it is 1
                // or 5 does nothing more.
                val connectState = viewModel.connectState
                when (connectState) {
                    0 ->
                        handleConnect()

                    6 ->
                        handleReConnect()
                    2 ->
                        handleConnectDone()
                }
            }

            R.id.btn_keyboard_discovery_cancel -> {
                IpeLog.logDebug(TAG, "onClick cancel")
                // The view model is told about the user dismissal before the finish request is
                // posted.
                viewModel.notifyDialogDismissedByUser()
                // postValue delivers on the main thread later, so the activity finishes after this
                // method returns.
                viewModel.finishActivityLive.postValue(true)
            }
        }
    }

    private fun handleConnect() {
        IpeLog.logDebug(TAG, "handleConnect()")
        viewModel.connect()
        FadeAnimationUtil.fadeOut(primaryButton)
        // Setting 5 right after connect() makes a second tap on the primary button fall through
        // the dispatch in onClick.
        viewModel.connectState = 5
        PencilEventTracker.reportGalsaTra("button_connect", null)
    }

    private fun handleReConnect() {
        IpeLog.logDebug(TAG, "handleReConnect()")
        viewModel.connect()
        FadeAnimationUtil.fadeOut(primaryButton)
        viewModel.connectState = 5
        PencilEventTracker.reportGalsaTra("button_retry", null)
    }

    private fun handleConnectDone() {
        IpeLog.logDebug(TAG, "handleConnectDone()")
        // The source extra of 2 goes out with the broadcast; sendBroadcast with a permission
        // reaches only receivers holding that permission.
        val currentIntent = Intent("oplus.intent.action.SHOW_KEYBOARD_SHORTCUTS")
        currentIntent.putExtra("source", 2)
        AppContextHolder.context.sendBroadcast(currentIntent, "com.oplus.permission.safe.IOT")
        viewModel.finishActivityLive.postValue(true)
    }


    override fun onDestroy() {
        super.onDestroy()
        IpeLog.logDebug(TAG, "onDestroy")
        // Passing null removes every pending message and callback, so no message 1001 runs after
        // destruction.
        timeoutHandler?.removeCallbacksAndMessages(null)
        stopLottieAnimation()
        setIsDiscoveryShown(false)
    }

    private fun setIsDiscoveryShown(shown: Boolean) {
        this.discoveryShown = shown
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        // Reports visible (true) here and hidden (false) in onStop so the view model can track
        // whether the screen is shown.
        viewModel.onActivityLifeCycleChanged(true)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
        viewModel.onActivityLifeCycleChanged(false)
    }


    private fun stopLottieAnimation() {
        IpeLog.logDebug(TAG, "stopLottieAnimation")
        // Only a running animation is cancelled; a null or idle view is left alone.
        if (connectAnimation != null && connectAnimation?.isAnimating == true) {
            connectAnimation?.cancelAnimation()
        }
        if (discoveryAnimation != null && discoveryAnimation?.isAnimating == true) {
            discoveryAnimation?.cancelAnimation()
        }
    }

    companion object {
        private const val TAG = "BtOnlyKeyboardGalsaTraFragment"
    }
}
