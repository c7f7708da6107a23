/*
 * Runs the pencil discovery-and-connect screen. It gets a view model shared with the host
 * activity, and observes that model's battery, charging and connect-state live data on the view
 * lifecycle. It plays Lottie animations chosen from the pencil's project name or type. The connect
 * button either posts to presentLiveData or starts a connection with a connecting animation, and
 * the close text posts to connectingLiveData. The view model must exist before onCreateView, which
 * onCreate guarantees, and currentViewState survives recreation through the saved-instance bundle.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.galsatra.activity.GalsaTraActivity
import com.oplus.ipemanager.btadsorb.util.FadeAnimationUtil
import com.oplus.ipemanager.btadsorb.util.PencilConstants
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import analytics.pencil.PencilEventTracker
import fileutil.AppContextHolder
import app.handler.MessageHandler
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import app.galsatra.ConnectViewModelFactory
import app.galsatra.GalsaTraViewModel

/**
 * Listens for its own button clicks; only the connect button and the close text are routed, and
 * any other view id falls through the when without effect.
 */
class GalsaTraFragment : Fragment(), View.OnClickListener {

    /**
     * Set from outside; the value "OAF" suppresses the initial enter animation and makes a connect
     * click replay the connecting animation without touching Bluetooth or listeners.
     */
    @JvmField var mode = ""
    /**
     * Read only when the view model is created in onCreate, so later changes do not reach an
     * existing view model.
     */
    var pencilName: String? = null
    /**
     * Written to and read from the saved-instance bundle; onClick turns a value of 6 back into
     * DEFAULT_STATE before handling the click.
     */
    @JvmField var currentViewState = DEFAULT_STATE

    @JvmField var aliasText: AppCompatTextView? = null
    @JvmField var batteryView: LinkBatteryView? = null
    @JvmField var enterAnimation: LottieAnimationView? = null
    @JvmField var connectingAnimation: LottieAnimationView? = null
    @JvmField var enlargeAnimation: LottieAnimationView? = null
    @JvmField var connectingText: AppCompatTextView? = null
    @JvmField var connectButton: AppCompatButton? = null
    @JvmField var successImage: AppCompatImageView? = null
    @JvmField var failedImage: AppCompatImageView? = null
    private var closeText: AppCompatTextView? = null
    @JvmField var tipText: AppCompatTextView? = null

    /**
     * All of its callbacks and messages are cleared in onDestroy, and message 1001 is dropped on
     * connect clicks.
     */
    @JvmField val handler = MessageHandler(this, Looper.getMainLooper(), 3)

    var isActive = false

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: GalsaTraViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(LayoutIds.discovery_connect_pencil, container, false)
        initViews(rootView)
        // Observers bind to viewLifecycleOwner, so they detach when the view is destroyed and are
        // re-added on the next onCreateView.
        initObservers()
        initViewCallbacks()
        // Must run after initViews, otherwise enterAnimation is still null and nothing plays.
        showInitialAnimation()
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        IpeLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        
        // A non-null bundle means the fragment is being recreated, so the last saved view state is
        // restored.
        if (savedInstanceState != null) {
            currentViewState = savedInstanceState.getInt("key_current_view_state", DEFAULT_STATE)
            IpeLog.d(TAG, "onCreate restored currentViewState=$currentViewState")
        }
        
        // pencilName and the host activity must be set before this point, since the factory reads
        // pencilName now. A host that is not GalsaTraActivity fails the cast.
        initViewModel()
        
        // Tracked on every onCreate, including recreations, always with connect_status "0".
        val properties = linkedMapOf<String, String>()
        properties["connect_status"] = "0"
        PencilEventTracker.track("event_discovery_connect_show", properties)
    }

    override fun onStart() {
        super.onStart()
        IpeLog.d(TAG, "onStart")
        // Paired with onStop so the view model sees the foreground flag only between the two
        // calls.
        viewModel.setForeground(true)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.d(TAG, "onStop")
        viewModel.setForeground(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        IpeLog.d(TAG, "onDestroy")
        // A null token removes every pending callback and message, so none runs against a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        stopLottieAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key_current_view_state", currentViewState)
        IpeLog.d(TAG, "onSaveInstanceState currentViewState=$currentViewState")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun initViewModel() {
        IpeLog.d(TAG, "initViewModel")
        val activity = activity as GalsaTraActivity
        val application = AppContextHolder.getApplication()
        val factory = ConnectViewModelFactory(application, pencilName)
        // Scoped to the activity, so the instance is shared with it and outlives configuration
        // changes; the factory is used only when no instance exists yet.
        viewModel = ViewModelProvider(activity, factory)[GalsaTraViewModel::class.java]
        IpeLog.d(TAG, "viewModel = $viewModel mode $mode")
    }

    private fun initViews(rootView: View) {
        aliasText = rootView.findViewById(ViewIds.tv_pen_alias)
        batteryView = rootView.findViewById(ViewIds.lbv_pen_battery)
        connectingText = rootView.findViewById(ViewIds.tv_connecting)
        connectButton = rootView.findViewById(ViewIds.btn_pen_discovery_connect)
        enterAnimation = rootView.findViewById(ViewIds.iv_pencil_enter)
        connectingAnimation = rootView.findViewById(ViewIds.iv_pencil_connecting)
        enlargeAnimation = rootView.findViewById(ViewIds.iv_pencil_enlarge)
        successImage = rootView.findViewById(ViewIds.iv_connect_success)
        failedImage = rootView.findViewById(ViewIds.iv_connect_failed)
        // If the include is missing, closeText stays null and the close click is never registered.
        val cancelLayout = rootView.findViewById<View>(ViewIds.include_cancel)
        closeText = cancelLayout?.findViewById(ViewIds.tv_close)
        tipText = rootView.findViewById(ViewIds.tv_connection_hint)
    }

    private fun initObservers() {
        IpeLog.d(TAG, "initObservers")
        viewModel.batteryLiveData.observe(viewLifecycleOwner, Observer(BatteryLevelObserver(this)))
        viewModel.chargingLiveData.observe(viewLifecycleOwner, Observer(ChargingStateObserver(this)))
        viewModel.connectStateLiveData.observe(viewLifecycleOwner, Observer(ConnectStateObserver(this)))
    }

    private fun initViewCallbacks() {
        IpeLog.d(TAG, "initViewCallbacks")
        connectButton?.setOnClickListener(this)
        closeText?.setOnClickListener(this)
    }

    private fun showInitialAnimation() {
        // A live data value that was never set counts as state 0.
        val state = viewModel.connectStateLiveData.value ?: 0
        // The enter animation plays only for state 0 or 3, with nothing else animating, a mode
        // other than "OAF" and Bluetooth on; for example, state 1 skips it.
        if ((state == 0 || state == 3)
            && !isAnimationPlaying && mode != "OAF"
            && PencilUtils.isBluetoothEnabled()) {
            IpeLog.d(TAG, "onCreateView to show EnterAnimation, currentState=$state")
            enterAnimation?.visibility = View.VISIBLE
            enterAnimation?.setCacheComposition(false)
            enterAnimation?.setAnimation(this.enterAnimationRes)
            enterAnimation?.playAnimation()
            enterAnimation?.addAnimatorListener(PencilAnimationListener(this, 2))
        }
    }

    override fun onClick(v: View?) {
        IpeLog.d(TAG, "onClick")

        // State 6 is cleared before either button handler runs.
        if (currentViewState == 6) {
            currentViewState = DEFAULT_STATE
        }

        when (v?.id) {
            ViewIds.btn_pen_discovery_connect -> handleConnectButtonClick()
            ViewIds.tv_close -> handleCloseButtonClick()
        }
    }

    private fun handleConnectButtonClick() {
        // State 2 hands off to presentLiveData; any other state starts a new connection attempt.
        if (viewModel.connectState == 2) {
            IpeLog.d(TAG, "onClick openFunctionShow")
            handler.removeMessages(1001)
            viewModel.presentLiveData.postValue(true)
        } else {
            IpeLog.d(TAG, "onClick connect")
            // If connect failed, remove the pending message
            if (viewModel.checkConnectFail(viewModel.connectState)) {
                handler.removeMessages(1001)
            }
            viewModel.connect()
            FadeAnimationUtil.fadeOut(connectButton)
            // postValue delivers on the main thread later, so observers see 1 after this method
            // returns.
            viewModel.connectStateLiveData.postValue(1)

            // The "OAF" path cancels any running connecting animation and restarts it, keeping its
            // existing listeners.
            if (mode == "OAF") {
                connectingAnimation?.cancelAnimation()
                connectingAnimation?.setAnimation(this.connectingTextRes)
                connectingAnimation?.playAnimation()
            } else {
                // Bluetooth is enabled first, then the connecting animation starts without waiting
                // for it.
                if (!PencilUtils.isBluetoothEnabled()) {
                    PencilUtils.enableBluetooth()
                }
                playConnectingAnimation()
            }
        }
    }

    private fun handleCloseButtonClick() {
        // Only signals through the shared live data; what happens next is left to its observers.
        viewModel.connectingLiveData.postValue(true)
    }

    fun playConnectingAnimation() {
        // Turning composition caching off makes each call reload the chosen raw resource.
        connectingAnimation?.setCacheComposition(false)
        connectingAnimation?.setAnimation(this.connectingTextRes)
        // Clearing listeners first stops repeated clicks from stacking several listeners on the
        // same view.
        connectingAnimation?.removeAllAnimatorListeners()
        connectingAnimation?.addAnimatorListener(PencilAnimationListener(this, 0))
        connectingAnimation?.playAnimation()
    }

    /**
     * Takes the name mapped from the MAC address and falls back to pencilModel when that gives no
     * project name. GreenLand, IceLand and Ivy have their own resources; any other name, or none,
     * picks the standard resource for a second-generation pencil and the lite one otherwise.
     */
    private val connectingTextRes: Int
        get() {
            val deviceName = PencilUtils.getPencilNameByMacAddr(viewModel.macAddress)
            val productName = PencilUtils.getPencilProjectName(deviceName) ?: PencilUtils.getPencilProjectName(pencilModel)
            return when (productName) {
                "GreenLand" -> RawResources.discovery_connect_connecting_oaf
                "IceLand" -> RawResources.discovery_connect_connecting_iceland
                "Ivy" -> RawResources.discovery_connect_connecting_ivy
                else -> {
                    if (PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(viewModel.macAddress)) {
                        RawResources.discovery_connect_connecting
                    } else {
                        RawResources.discovery_connect_connecting_lite
                    }
                }
            }
        }

    /**
     * Uses the same resolution as connectingTextRes but returns enter resources, so a new product
     * name must be added to both.
     */
    val enterAnimationRes: Int
        get() {
            val deviceName = PencilUtils.getPencilNameByMacAddr(viewModel.macAddress)
            val productName = PencilUtils.getPencilProjectName(deviceName) ?: PencilUtils.getPencilProjectName(pencilModel)
            return when (productName) {
                "GreenLand" -> RawResources.discovery_connect_enter_oaf
                "IceLand" -> RawResources.discovery_connect_enter_iceland
                "Ivy" -> RawResources.discovery_connect_enter_ivy
                else -> {
                    if (PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(viewModel.macAddress)) {
                        RawResources.discovery_connect_enter
                    } else {
                        RawResources.discovery_connect_enter_lite
                    }
                }
            }
        }

    /**
     * Get the alias by pencilId
     */
    @get:JvmName("getDeviceName")
    val pencilModel: String?
        get() {
            // An empty or missing preference returns null; Java callers reach this getter as
            // getDeviceName.
            val pencilId = PreferenceUtils.getString(requireContext(), "ipe_pencil_id", "")
            if (TextUtils.isEmpty(pencilId)) {
                IpeLog.d(TAG, "getAliasByPencilId: pencilId is empty")
                return null
            }
            // The stored id is parsed as an integer, e.g. "3" looks up key 3; a non-numeric id
            // throws NumberFormatException, while an unknown number yields null and is only
            // logged.
            val alias = PencilConstants.pencilModelsById[pencilId!!.toInt()] as String?
            if (alias == null) {
                IpeLog.d(TAG, "getAliasByPencilId: unknown pencilId = $pencilId")
            }
            return alias
        }

    /**
     * A view that is still null counts as not animating.
     */
    val isAnimationPlaying: Boolean
        get() = (connectingAnimation?.isAnimating == true
                || enterAnimation?.isAnimating == true
                || enlargeAnimation?.isAnimating == true)

    /**
     * Each animation is cancelled only when it is running, which leaves idle views untouched.
     */
    fun stopLottieAnimation() {
        IpeLog.d(TAG, "stopLottieAnimation")
        if (enterAnimation?.isAnimating == true) {
            enterAnimation?.cancelAnimation()
        }
        if (enlargeAnimation?.isAnimating == true) {
            enlargeAnimation?.cancelAnimation()
        }
        if (connectingAnimation?.isAnimating == true) {
            connectingAnimation?.cancelAnimation()
        }
    }

    companion object {
        private const val TAG = "GalsaTraFragment"
        /**
         * Also the fallback when the saved bundle lacks the state key.
         */
        const val DEFAULT_STATE = 0
    }
}
