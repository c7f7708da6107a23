/*
 * Drives a keyboard pairing screen through connecting, connected, failed and cancelled views. A
 * preference loaded from a layout resource hosts the screen, and a ViewBinderFragment holding this
 * fragment is set as its bind callback. The view fields start null and are only read through safe
 * calls, so view updates made before they are set do nothing. Connection state numbers arrive
 * through the static handleConnectState, which picks a show method. Each show method records
 * viewState, returns early when that view is already showing, sets visibility and text, then fades
 * in that state's views. The fail, connected and cancel views restart a 30-second timeout message
 * on timeoutHandler, and any click or onDestroy removes it.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import fileutil.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.LayoutIds2
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.KeyboardGalsaTraActivity
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import com.oplus.ipemanager.pencilpanel.IKeyboardPanelInterface
import app.ota.task.DebugLog
import app.handler.MessageHandler
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import analytics.pencil.PencilEventTracker

class KeyboardGalsaTraFragment : COUIPreferenceFragment(), View.OnClickListener {

    companion object {
        private const val TAG = "KeyboardGalsaTraFragment"
        /**
         * State numbers shared by handleConnectState and the show methods; in this class
         * STATE_HEADSET_REMOVING_VALUE is only reached through the close button's cancel path.
         */
        private const val STATE_CONNECTING = 1
        private const val STATE_CONNECTED = 2
        private const val STATE_HEADSET_CONNECTING_VALUE = 5
        private const val STATE_CONNECT_FAIL = 6
        private const val STATE_HEADSET_REMOVING_VALUE = 7
        private const val DURATION_30_SEC = 30000L
        private const val MSG_CONNECT_TIME_OUT = 1001

        /**
         * Values 1 and 5 both show the connecting view, 2 the connected view and 6 the failed
         * view; any other value, 7 included, is only logged. Because each show method ignores a
         * repeat of its own state, two calls with 5 in a row build the connecting view only once:
         * the first sets viewState to 1 and the second returns at the guard.
         */
        @JvmStatic
        fun handleConnectState(fragment: KeyboardGalsaTraFragment, state: Int) {
            IpeLog.logDebug(TAG, "handleConnectStateChange, state = $state currentViewState = ${fragment.viewState}")
            when(state) {
                STATE_CONNECTING, STATE_HEADSET_CONNECTING_VALUE -> {
                    fragment.showConnectingState()
                }
                STATE_CONNECTED -> {
                    fragment.showConnectedState()
                }
                STATE_CONNECT_FAIL -> {
                    fragment.showConnectFailState()
                }
            }
        }
    }

    /**
     * Assigned in onCreate by initViewModel; reading it earlier, for example from
     * handleConnectState before creation, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: KeyboardGalsaTraViewModel
    /**
     * Read only when the view model is created in onCreate, and ViewModelProvider uses the factory
     * only if the activity's store holds no view model yet, so a later assignment does not reach
     * an existing view model.
     */
    var deviceAddress: String? = null
    @JvmField var titleText: AppCompatTextView? = null
    var batteryView: LinkBatteryView? = null
    var statusText: AppCompatTextView? = null
    @JvmField var connectButton: AppCompatButton? = null
    @JvmField var discoveryAnimation: LottieAnimationView? = null
    var keyboardAnimation: LottieAnimationView? = null
    var failIcon: AppCompatImageView? = null
    @JvmField var successIcon: AppCompatImageView? = null
    @JvmField var closeText: AppCompatTextView? = null
    /**
     * Starts at 0, which matches no state constant, so the first call to any show method passes
     * its guard.
     */
    var viewState: Int = 0
    var reconnectButton: AppCompatButton? = null
    var functionShowButton: AppCompatButton? = null
    var cancelIcon: AppCompatImageView? = null
    /**
     * Selects what the close text does in onClick; every show method resets it to false.
     */
    @JvmField var cancelShowing = false
    /**
     * Set to true by showConnectedState. From then on, the connect button opens the function
     * screen instead of starting another connection.
     */
    @JvmField var functionShown = false
    var timeoutHandler: MessageHandler? = null

    /**
     * Cancels only animations that are running; unbound views are skipped by the safe calls.
     */
    fun stopLottieAnimation() {
        IpeLog.logDebug(TAG, "stopLottieAnimation")
        if (discoveryAnimation?.isAnimating == true) {
            discoveryAnimation?.cancelAnimation()
        }
        if (keyboardAnimation?.isAnimating == true) {
            keyboardAnimation?.cancelAnimation()
        }
    }

    /**
     * If no preference has the key "discovery_connect_keyboard", findPreference returns null and
     * no bind callback is set.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(LayoutIds2.discovery_connect_keyboard)
        IpeLog.logDebug(TAG, "initKeyboardInfo")
        val keyboardPreference = findPreference<CustomPreference>("discovery_connect_keyboard")
        keyboardPreference?.bindCallback = ViewBinderFragment(this, 1)
    }

    /**
     * The view model is created right after super.onCreate, so it exists before onStart and the
     * click handlers use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        IpeLog.logDebug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        initViewModel()
        PencilEventTracker.reportGalsaTra(null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The cast throws ClassCastException if the list is not a COUIRecyclerView; overscroll is
        // disabled on it.
        val listView = listView as COUIRecyclerView
        listView.setOverScrollEnable(false)
        return view
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        // Tells the shared view model that the screen became visible; onStop reports false.
        viewModel.onActivityLifecycleChanged(true)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
        viewModel.onActivityLifecycleChanged(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        IpeLog.logDebug(TAG, "onDestroy")
        // Passing null removes every pending message and callback, including the 30-second
        // timeout, so none is delivered after destruction. Clearing the field makes later show
        // calls skip scheduling through their safe calls.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
        stopLottieAnimation()
        clearViewAnimations()
    }

    override fun onClick(v: View?) {
        IpeLog.logDebug(TAG, "onClick")
        // Any click cancels the pending timeout; only a later show method schedules a new one.
        timeoutHandler?.removeMessages(MSG_CONNECT_TIME_OUT)
        when (v?.id) {
            ViewIds.btn_keyboard_discovery_connect -> {
                // After the connected view has relabelled this button, the same id posts
                // connectingLiveData instead of connecting again.
                if (functionShown) {
                    IpeLog.logDebug(TAG, "onClick openFunctionShow")
                    viewModel.connectingLiveData.postValue(true)
                    PencilEventTracker.reportGalsaTra("button_function", true)
                } else {
                    IpeLog.logDebug(TAG, "onClick connect")
                    // Starts the connection, hides the button, and reports 5, which
                    // handleConnectState treats as connecting.
                    viewModel.connect()
                    FadeAnimationUtil.fadeOut(connectButton)
                    viewModel.updateConnectState(STATE_HEADSET_CONNECTING_VALUE)
                    PencilEventTracker.reportGalsaTra("button_connect", null)
                }

            }

            ViewIds.tv_close -> {
                // When cancelShowing is set, the close text cancels the connection. Otherwise it
                // posts true to connectedLiveData.
                if (cancelShowing) {
                    IpeLog.logDebug(TAG, "onClick showCancelState")
                    IpeLog.logDebug("KeyboardGalsaTraViewModel", "removeConnect")
                    val galsaTraInterface: IKeyboardPanelInterface? = viewModel.galsaTraInterface
                    // With no panel interface, only an error is logged, but the cancel view is
                    // still shown and the event is still reported.
                    if (galsaTraInterface == null) {
                        IpeLog.logError("KeyboardGalsaTraViewModel", "galsaTraInterface is not initialized")
                    } else {
                        galsaTraInterface.removeConnect(viewModel.deviceAlias)
                    }
                    showConnectCancelState()
                    PencilEventTracker.reportGalsaTra("button_cancel", null)
                } else {
                    viewModel.connectedLiveData.postValue(true)
                }
            }

            // Function button on the failed or cancelled view; it sends the same LiveData signal
            // as the connect button does after a connection.
            ViewIds.btn_keyboard_connect_failed_function_show -> {
                IpeLog.logDebug(TAG, "onClick openFunctionShow")
                viewModel.connectingLiveData.postValue(true)
                PencilEventTracker.reportGalsaTra("button_function", false)
            }

            ViewIds.btn_keyboard_connect_failed_reconnect -> {
                IpeLog.logDebug(TAG, "onClick reconnect")
                viewModel.connect()
                // Retry hides both buttons of the failed view before reporting the connecting
                // state, as the first connect does.
                FadeAnimationUtil.fadeOut(functionShowButton, reconnectButton)
                viewModel.updateConnectState(STATE_HEADSET_CONNECTING_VALUE)
                PencilEventTracker.reportGalsaTra("button_retry", false)
            }
        }
    }

    /**
     * Reached only from the close button; the guard keeps a second cancel from rebuilding the view
     * while viewState is 7. The user then sees the cancel icon and a "no connection" title with
     * the function and retry buttons.
     */
    private fun showConnectCancelState() {
        IpeLog.logDebug(TAG, "showConnectCancelState")
        if (viewState == STATE_HEADSET_REMOVING_VALUE) return
        viewState = STATE_HEADSET_REMOVING_VALUE
        stopLottieAnimation()
        // Removing before sending keeps at most one timeout pending and restarts the 30 000 ms
        // count from this call.
        timeoutHandler?.removeMessages(MSG_CONNECT_TIME_OUT)
        timeoutHandler?.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, DURATION_30_SEC)
        discoveryAnimation?.visibility = View.INVISIBLE
        keyboardAnimation?.visibility = View.INVISIBLE
        successIcon?.visibility = View.INVISIBLE
        failIcon?.visibility = View.INVISIBLE
        cancelIcon?.visibility = View.VISIBLE
        titleText?.visibility = View.VISIBLE
        statusText?.visibility = View.INVISIBLE
        batteryView?.visibility = View.GONE
        connectButton?.visibility = View.INVISIBLE
        functionShowButton?.visibility = View.VISIBLE
        reconnectButton?.visibility = View.VISIBLE
        titleText?.text = getString(StringResourceIds.keyboard_bt_connect_none)
        closeText?.text = getString(StringResourceIds.keyboard_close)
        cancelShowing = false
        FadeAnimationUtil.fadeIn(cancelIcon, functionShowButton, reconnectButton)
    }

    /**
     * Returns while connecting or connected, so a connected screen never falls back to connecting
     * through this method. From 0, 6 or 7 it proceeds. For example, after a failure (6), a later
     * state 5 shows the connecting view again. Unlike the other show methods, it does not touch
     * timeoutHandler.
     */
    private fun showConnectingState() {
        IpeLog.logDebug(TAG, "showConnectingState")
        if (viewState == STATE_CONNECTING || viewState == STATE_CONNECTED) return
        viewState = STATE_CONNECTING
        discoveryAnimation?.setVisibility(View.VISIBLE)
        keyboardAnimation?.setVisibility(View.VISIBLE)
        // The discovery animation is made visible but stopped.
        discoveryAnimation?.cancelAnimation()
        statusText?.setVisibility(View.VISIBLE)
        failIcon?.setVisibility(View.INVISIBLE)
        successIcon?.setVisibility(View.INVISIBLE)
        cancelIcon?.setVisibility(View.INVISIBLE)
        titleText?.setVisibility(View.VISIBLE)
        statusText?.setVisibility(View.VISIBLE)
        batteryView?.setVisibility(View.GONE)
        connectButton?.setVisibility(View.INVISIBLE)
        reconnectButton?.setVisibility(View.INVISIBLE)
        functionShowButton?.setVisibility(View.INVISIBLE)
        titleText?.text = String.format(
            getString(StringResourceIds.keyboard_discovery_connect_welcome_use),
            viewModel.getAlias()
        )
        statusText?.text = getString(StringResourceIds.keyboard_discovery_connecting)
        closeText?.text = getString(StringResourceIds.keyboard_close)
        cancelShowing = false
        FadeAnimationUtil.fadeIn(keyboardAnimation, statusText)
        // The composition is chosen only when no loop is already running, so a running animation
        // is not restarted.
        if (keyboardAnimation?.isAnimating == false) {
            keyboardAnimation?.setCacheComposition(false)
            // The default connect animation is set first; the branches below can only replace it.
            keyboardAnimation?.setAnimation(RawResources.keyboard_connect)
            val keyboardType = PencilUtils.getKeyboardType()
            if (keyboardType == "ICELAND") {
                keyboardAnimation?.setAnimation(RawResources.keyboard_connect_iceland)
            } else if (keyboardType == "ERHAI") {
                keyboardAnimation?.setAnimation(RawResources.keyboard_connect_erhai)
            } else {
                // Reads the stored real device name, falling back to an empty string when none is
                // saved.
                val context = AppContextHolder.context
                val keyboardDeviceName = PreferenceUtils.getString(
                    context,
                    "sp_key_keyboard_real_device_name",
                    ""
                )
                // For "Caihong" the default animation stays. For other names the mapping's
                // connectJsonId replaces it, but only when the mapping exists and has that exact
                // device name as a key. Otherwise resourceId stays null and the default remains.
                if (CommonConfig.getKeyboardName(keyboardDeviceName) != "Caihong") {
                    var resourceId: Int? = null

                    if (CommonConfig.keyboardResourceMappings != null) {
                        if (CommonConfig.keyboardResourceMappings?.keys?.contains(keyboardDeviceName) == true) {
                            DebugLog.logValue("getKeyboardDeviceResource ", CommonConfig.keyboardResourceMappings?.get(keyboardDeviceName)?.connectJsonId, "CommonConfig")
                            resourceId = CommonConfig.keyboardResourceMappings?.get(keyboardDeviceName)?.connectJsonId
                        }
                    }
                    // The resource name is only resolved for the log line below.
                    val ivKeyboardConnecting = resourceId?.let { resources.getResourceName(it) }
                    androidx.window.embedding.b_2.s("ivKeyboardConnecting = ", ivKeyboardConnecting, TAG)
                    resourceId?.let {
                        keyboardAnimation?.setAnimation(it)
                    }
                }
            }
            // A repeat count of -1 loops forever with RESTART. The loop runs until
            // stopLottieAnimation cancels it from a later show method or from onDestroy.
            keyboardAnimation?.setRepeatCount(-1)
            keyboardAnimation?.setRepeatMode(ValueAnimator.RESTART)
            keyboardAnimation?.playAnimation()
        }
    }

    /**
     * Returns if the failed view is already showing. Otherwise it stops the animations, restarts
     * the timeout, and shows the fail icon with the function and retry buttons.
     */
    private fun showConnectFailState() {
        IpeLog.logDebug(TAG, "showConnectFailState")
        if (viewState == STATE_CONNECT_FAIL) return
        viewState = STATE_CONNECT_FAIL
        stopLottieAnimation()
        timeoutHandler?.removeMessages(MSG_CONNECT_TIME_OUT)
        timeoutHandler?.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, DURATION_30_SEC)
        discoveryAnimation?.setVisibility(View.INVISIBLE)
        keyboardAnimation?.setVisibility(View.INVISIBLE)
        batteryView?.setVisibility(View.INVISIBLE)
        successIcon?.setVisibility(View.INVISIBLE)
        failIcon?.setVisibility(View.VISIBLE)
        cancelIcon?.setVisibility(View.INVISIBLE)
        titleText?.setVisibility(View.VISIBLE)
        statusText?.setVisibility(View.INVISIBLE)
        batteryView?.setVisibility(View.GONE)
        connectButton?.setVisibility(View.INVISIBLE)
        reconnectButton?.setVisibility(View.VISIBLE)
        functionShowButton?.setVisibility(View.VISIBLE)
        titleText?.text = getString(StringResourceIds.keyboard_bt_connect_fail)
        closeText?.text = getString(StringResourceIds.keyboard_close)
        cancelShowing = false
        FadeAnimationUtil.fadeIn(failIcon, functionShowButton, reconnectButton)
        // The false argument marks a failed result in the analytics report, matching the true sent
        // by showConnectedState.
        PencilEventTracker.reportGalsaTra(null, false)
    }

    /**
     * Returns if already connected. The connecting view also returns once connected, so later
     * connecting reports leave this view in place.
     */
    private fun showConnectedState() {
        IpeLog.logDebug(TAG, "showConnectedState")
        if (viewState == STATE_CONNECTED) return
        viewState = STATE_CONNECTED
        stopLottieAnimation()
        timeoutHandler?.removeMessages(MSG_CONNECT_TIME_OUT)
        timeoutHandler?.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, DURATION_30_SEC)
        discoveryAnimation?.setVisibility(View.INVISIBLE)
        keyboardAnimation?.setVisibility(View.INVISIBLE)
        successIcon?.setVisibility(View.VISIBLE)
        failIcon?.setVisibility(View.INVISIBLE)
        cancelIcon?.setVisibility(View.INVISIBLE)
        titleText?.setVisibility(View.VISIBLE)
        statusText?.setVisibility(View.INVISIBLE)
        connectButton?.setVisibility(View.VISIBLE)
        reconnectButton?.setVisibility(View.INVISIBLE)
        functionShowButton?.setVisibility(View.INVISIBLE)
        titleText?.text = String.format(getString(StringResourceIds.keyboard_connected_device), viewModel.getAlias())
        // Relabelling the connect button and setting functionShown below together switch the
        // button's branch in onClick.
        connectButton?.text = getString(StringResourceIds.keyboard_function_show)
        closeText?.text = getString(StringResourceIds.keyboard_close)
        cancelShowing = false
        functionShown = true
        // The battery view is not made visible directly here; it is only passed to the fade-in
        // with the success icon and button.
        FadeAnimationUtil.fadeIn(successIcon, batteryView, connectButton)
        PencilEventTracker.reportGalsaTra(null, true)
    }

    /**
     * The view model is scoped to the host activity, so the activity shares the same instance. The
     * cast throws if the fragment is hosted by another activity or is detached, and the !! throws
     * if IPeApplication.instance is null.
     */
    private fun initViewModel() {
        IpeLog.logDebug(TAG, "initViewModel")
        viewModel = ViewModelProvider(
            activity as KeyboardGalsaTraActivity,
            KeyboardGalsaTraViewModelFactory(IPeApplication.instance!!, deviceAddress)
        ).get(KeyboardGalsaTraViewModel::class.java)
        IpeLog.logDebug("KeyboardGalsaTraFragment", "viewModel = $viewModel")
    }

    /**
     * Stops view-level Animation objects on the listed views, separately from the Lottie
     * cancellation in stopLottieAnimation.
     */
    private fun clearViewAnimations() {
        IpeLog.logDebug(TAG, "clearViewAnimations")
        successIcon?.clearAnimation()
        titleText?.clearAnimation()
        connectButton?.clearAnimation()
        batteryView?.clearAnimation()
        keyboardAnimation?.clearAnimation()
        statusText?.clearAnimation()
        failIcon?.clearAnimation()
        functionShowButton?.clearAnimation()
        reconnectButton?.clearAnimation()
        cancelIcon?.clearAnimation()
    }

    init {
        // Runs at construction, before any show method can schedule a timeout. The handler is
        // bound to the main looper, so the timeout message is handled on the UI thread.
        timeoutHandler = MessageHandler(this, Looper.getMainLooper(), 8)
    }

}
