/*
 * Shows a keyboard panel's connection status above a preference list and keeps both in step with a
 * KeyboardPanelViewModel that is scoped to the hosting PencilPanelActivity. onCreatePreferences
 * runs first: it loads the preferences, builds the view model and attaches the observers.
 * onCreateView then wraps the superclass's list inside a layout that holds the connect button,
 * status text and loading animation. updateConnectStates maps a connect state (1 connecting, 2
 * connected, anything else disconnected) and the view model's connection type onto visibility,
 * battery, alias and preference enablement. It remembers the previous state, so a drop from
 * connecting to 0 or 3 shows a failure toast and schedules a re-check one second later.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.window.embedding.b_2
import app.ota.task.DebugLog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.tooltips.COUIToolTips
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.LayoutIds2 as XmlIds
import com.oplus.ipemanager.btadsorb.RawResources
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.data.IpeKeyboardConnectionType
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.ViewBinderFragment
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import ipe.keyboard.IpeLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fileutil.AppContextHolder
import panel.viewmodel.KeyboardPanelViewModel
import panel.viewmodel.KeyboardPanelViewModelFactory

/**
 * Second name for the same class; both names denote one type.
 */
typealias BluetoothPreferenceFragment = KeyboardPanelPreferenceFragment

/**
 * Implements View.OnClickListener itself, so the connect container and the info icon share the
 * single onClick dispatcher below.
 */
class KeyboardPanelPreferenceFragment : COUIPreferenceFragment(), View.OnClickListener {

    /**
     * Passed to KeyboardPanelViewModelFactory in onCreatePreferences, so it must be set before the
     * preferences are created; a null value is passed through unchanged.
     */
    var address: String? = null

    var batteryView: LinkBatteryView? = null
    var connectContainer: FrameLayout? = null
    private var connectText: AppCompatTextView? = null
    /**
     * Info button; onCreateView registers the click listener only if this is already non-null at
     * that point.
     */
    var infoIcon: AppCompatImageView? = null
    private var loadingView: LottieAnimationView? = null
    var keyboardInfoText: AppCompatTextView? = null
    /**
     * Assigned in onCreatePreferences; onStart, onPause, onResume and updateConnectStates all read
     * it, so none of them may run before that.
     */
    lateinit var mViewModel: KeyboardPanelViewModel
    /**
     * Reused for the info icon; every updateConnectStates call dismisses it, and
     * showKeyboardPanelInfo only shows it while it is not already showing.
     */
    var tooltips: COUIToolTips? = null
    var disconnectIcon: AppCompatImageView? =null
    var statusText: AppCompatTextView? = null
    var connectIcon:AppCompatImageView? =null
    // 键盘面板基础控制(键盘设置,手写板设置)
    private var keyboardSettingsPreference: COUIJumpPreference? = null
    private var padSettingsPreference: COUIJumpPreference? = null;
    // 断开连接 Preference
    private var disconnectPreference: COUIPreference? = null
    /**
     * Original title and layout of the disconnect preference, captured once so that
     * updateDisconnectPreference can restore them after swapping in the placeholder.
     */
    private var disconnectTitle: CharSequence? = null
    private var disconnectLayoutResource: Int = 0
    /**
     * Connect state from the previous updateConnectStates call; it starts at 0, so the first call
     * can never be taken as a failed attempt.
     */
    private var lastBlueToothStatus:Int = INITIAL_STATE
    /**
     * Delayed re-check scheduled after a failed attempt; at most one is kept active, and any
     * non-failure update cancels it.
     */
    private var resetJob: Job? = null
    /**
     * Bound in onCreateView; while it is null, updateFooterPadding does nothing.
     */
    private var recyclerView: RecyclerView? = null
    var loadingDialog: AlertDialog? = null
    var errorDialog: AlertDialog? = null

    companion object {
        private const val TAG = "KeyboardPanelPreferenceFragment"
        const val INITIAL_STATE = 0

        /**
         * Depth-first search that returns the view itself if it is a RecyclerView, else the first
         * one found among its descendants in child order, else null.
         */
        private fun findRecyclerView(view: View): RecyclerView? {
            if (view is RecyclerView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    val result = findRecyclerView(child)
                    if (result != null) return result
                }
            }
            return null
        }
    }

    /**
     * Both calls do nothing while the loading view is not yet bound.
     */
    private fun hideLoading() {
        IpeLog.logDebug(TAG, "hideLoading")
        loadingView?.visibility = View.GONE
        loadingView?.cancelAnimation()
    }

    /**
     * Restores full opacity on the connect icon and the keyboard info text; every state display
     * below starts with this call.
     */
    private fun showContent() {
        connectIcon?.alpha = 1f
        keyboardInfoText?.alpha = 1f
    }

    /**
     * Manages all Disconnect Preference configurations, handling both connected and not-connected states.
     *
     * @param isWaitingConnection Indicates whether the device is not connected (true = disconnected).
     */
    private fun updateDisconnectPreference(isWaitingConnection: Boolean) {
        // While waiting for a connection, the preference is disabled and unselectable and shows a
        // placeholder layout with an empty title. Otherwise the layout and title cached in
        // onCreatePreferences are put back.
        disconnectPreference?.apply {
            isEnabled = !isWaitingConnection
            isSelectable = !isWaitingConnection
            layoutResource =
                if (isWaitingConnection) {
                    LayoutIds.preference_disconnect_placeholder
                } else {
                    disconnectLayoutResource
                }
            title = if (isWaitingConnection) "" else disconnectTitle
        }
    }

    /**
     * Leaves the battery view untouched, which is why updateConnectStates sets its visibility
     * right after each call.
     */
    private fun showConnectedState() {
        IpeLog.logDebug(TAG, "showConnectedState")
        showContent()
        statusText?.visibility = View.GONE
        disconnectIcon?.visibility = View.GONE
        connectContainer?.visibility = View.GONE
        updateFooterPadding()
        updateDisconnectPreference(false)
        connectText?.visibility = View.GONE
        hideLoading()
    }

    /**
     * Shows the disconnected status with the connect-now text, hides the battery and the info
     * icon, and puts the disconnect preference into its placeholder form.
     */
    fun showDisconnectState() {
        IpeLog.logDebug(TAG, "showDisconnectState")
        showContent()
        disconnectIcon?.visibility = View.VISIBLE
        statusText?.text = getString(StringResourceIds.ipe_disconnected)
        statusText?.visibility = View.VISIBLE
        batteryView?.visibility = View.INVISIBLE
        connectContainer?.visibility = View.VISIBLE
        updateFooterPadding()
        updateDisconnectPreference(true)
        connectText?.visibility = View.VISIBLE
        connectText?.text = getString(StringResourceIds.connect_now)
        infoIcon?.visibility = View.GONE
        hideLoading()
    }

    /**
     * Replaces only the bottom padding with the footer height dimension; left, top and right keep
     * their current values.
     */
    private fun updateFooterPadding() {
        val list = recyclerView ?: return
        val footerHeight = resources.getDimensionPixelSize(DimenIds.pencil_panel_footer_height)
        list.setPadding(
            list.paddingLeft,
            list.paddingTop,
            list.paddingRight,
            footerHeight
        )
    }

    /**
     * Called from onStart and from the delayed re-check below. The first part picks a display, and
     * the second part refreshes the keyboard info when connected.
     */
    fun updateConnectStates(connectState: Int) {
        IpeLog.logDebug(TAG, "updateConnectStates: $connectState mLastBlueToothStatus $lastBlueToothStatus")
        b_2.r("updateConnectState, state = ", connectState, TAG)
        // Dismisses the tooltip so that a message about the previous state does not stay visible.
        tooltips?.dismiss()
        // 1: connecting, 2: connected; 0 or 3 after connecting means the attempt failed
        if (lastBlueToothStatus == 1 && (connectState == 0 || connectState == 3)) {
            IpeLog.logDebug(TAG, "showConnectFailState")
            showContent()
            disconnectIcon?.visibility = View.VISIBLE
            statusText?.text = getString(StringResourceIds.ipe_disconnected)
            statusText?.visibility = View.VISIBLE
            batteryView?.visibility = View.INVISIBLE
            connectContainer?.visibility = View.VISIBLE
            updateFooterPadding()
            updateDisconnectPreference(true)
            connectText?.visibility = View.VISIBLE
            connectText?.text = getString(StringResourceIds.connect_now)
            hideLoading()
            Toast.makeText(context, StringResourceIds.ipe_connect_failed, Toast.LENGTH_SHORT).show()
            IpeLog.logDebug(TAG, "resetConnectStateDelay")
            // Only one re-check is kept pending; a second failure while it is still waiting just
            // logs a message.
            if (resetJob == null || !(resetJob!!.isActive)) {
                // After 1000 ms the state is read again. By then lastBlueToothStatus holds the
                // failed value, so that call takes the else branch unless the state went back to 1
                // in between. lifecycleScope ties the job to the fragment's lifecycle.
                val job = lifecycleScope.launch {
                    delay(1000)
                    updateConnectStates(mViewModel.getConnectState())
                }
                resetJob = job
                IpeLog.logDebug(TAG, "resetConnectStateDelay: ${job.start()}")
            } else {
                IpeLog.logDebug(TAG, "resetJob is still active")
            }
        } else {
            IpeLog.logDebug(TAG, "clearResetConnectStateDelay")
            // Any non-failure update cancels a pending re-check, because the current state is
            // being shown right now.
            if (resetJob?.isActive == true) {
                resetJob?.cancel()
            }
            val connectionType = mViewModel.getKeyboardConnectionType2()
            IpeLog.logDebug(TAG, "updateConnectState, connectionType = $connectionType")
            // A wired link (POGOPIN or BOTH) is shown as connected whatever the numeric state is;
            // only BOTH also shows the battery.
            when (connectionType) {
                IpeKeyboardConnectionType.POGOPIN -> {
                    showConnectedState()
                    batteryView?.visibility = View.INVISIBLE
                }

                IpeKeyboardConnectionType.BOTH -> {
                    showConnectedState()
                    batteryView?.visibility = View.VISIBLE
                }

                else -> {
                    // Only for other connection types does the numeric state choose the display: 1
                    // shows the disconnected status with a looping loading animation in place of
                    // the connect text, 2 shows the connected look, and anything else the
                    // disconnected look.
                    when (connectState) {
                        1 -> {
                            IpeLog.logDebug(TAG, "showConnectingState")
                            showContent()
                            statusText?.text = getString(StringResourceIds.ipe_disconnected)
                            statusText?.visibility = View.VISIBLE
                            disconnectIcon?.visibility = View.VISIBLE
                            batteryView?.visibility = View.INVISIBLE
                            connectContainer?.visibility = View.VISIBLE
                            updateFooterPadding()
                            updateDisconnectPreference(true)
                            connectText?.visibility = View.GONE
                            infoIcon?.visibility = View.GONE
                            IpeLog.logDebug(TAG, "showLoading")
                            loadingView?.visibility = View.VISIBLE
                            loadingView?.setAnimation(RawResources.loading_white)
                            loadingView?.repeatCount = LottieDrawable.INFINITE
                            loadingView?.repeatMode = LottieDrawable.RESTART
                            loadingView?.playAnimation()
                        }

                        2 -> {
                            showConnectedState()
                        }

                        else -> {
                            showDisconnectState()
                        }
                    }
                }
            }
        }
        // Runs after every branch above, including the failure branch. When the state is 2 or the
        // type is wired, it refreshes alias, battery and charging, then overrides visibilities per
        // type.
        val connectionType =mViewModel.getKeyboardConnectionType2()
        if (connectState == 2 || connectionType == IpeKeyboardConnectionType.POGOPIN || connectionType == IpeKeyboardConnectionType.BOTH) {
            b_2.r("updateKeyboardInfo, state = ", connectState, TAG)
            // 设置键盘别名
            keyboardInfoText?.text = mViewModel.getAlias()
            val keyboardPanelInterface = mViewModel.keyboardPanelInterface
            val battery =keyboardPanelInterface.getBatteryLevel(mViewModel.address);
            b_2.r("getBatteryLevel = ", battery, "KeyboardPanelViewModel")
            batteryView?.setPower(battery)
            val address = mViewModel.address;
            // Charging is reported only when the interface also sees this address in state 2;
            // otherwise it is false whatever getChargingState returns.
            val isCharging = keyboardPanelInterface.getConnectState(address) == 2 && keyboardPanelInterface.getChargingState(address)
            DebugLog.logValue("getChargingState = ", isCharging, "KeyboardPanelViewModel")
            batteryView?.setIsCharging(isCharging)
            val keyboardConnectionType = mViewModel.getKeyboardConnectionType2()
            IpeLog.logDebug(TAG, "updateKeyboardInfo, connectionType = $keyboardConnectionType")
            infoIcon?.visibility = View.GONE
            when(keyboardConnectionType){
                IpeKeyboardConnectionType.POGOPIN-> {
                    batteryView?.visibility =View.INVISIBLE
                    statusText?.visibility =View.GONE
                    disconnectIcon?.visibility = View.GONE
                }
                IpeKeyboardConnectionType.BOTH-> {
                    batteryView?.visibility = View.VISIBLE
                    statusText?.visibility =View.GONE
                    disconnectIcon?.visibility = View.GONE
                }
                IpeKeyboardConnectionType.BLUETOOTH-> {
                    batteryView?.visibility = View.VISIBLE
                    statusText?.visibility =View.GONE
                    disconnectIcon?.visibility = View.GONE
                }
                // NONE shows the disconnected status and hides the battery, even when the state is
                // 2.
                IpeKeyboardConnectionType.NONE-> {
                    batteryView?.visibility = View.INVISIBLE
                    statusText?.text = getString(StringResourceIds.ipe_disconnected)
                    statusText?.visibility = View.VISIBLE
                    disconnectIcon?.visibility = View.VISIBLE
                }
                else ->{}
            }
        }
        //键盘设置(只有连接态或者蓝牙键盘autoConnect设置为1时才能设置)
        keyboardSettingsPreference?.isEnabled = connectState == 2 || KeyboardNodeHelper.getAutoConnectStatus() == "1"
        // Stored last so the next call compares against this state; the delayed re-check therefore
        // sees the failed value rather than 1.
        lastBlueToothStatus =connectState
    }

    /**
     * Only POGOPIN and BOTH have a tooltip message; any other type just logs a warning.
     */
    private fun showKeyboardPanelInfo(view: AppCompatImageView) {
        val type = mViewModel.getKeyboardConnectionType2();
        when (type){
            IpeKeyboardConnectionType.POGOPIN -> {
                tooltips?.takeIf { !it.isShowing }?.apply {
                    setContent(getString(StringResourceIds.keyboard_panel_keyboard_separation))
                    showWithDirection(view, 4)
                }
            }
            IpeKeyboardConnectionType.BOTH -> {
                tooltips?.takeIf { !it.isShowing }?.apply {
                    setContent(getString(StringResourceIds.keyboard_panel_disconnect_message))
                    showWithDirection(view, 4)
                }
            }

            else -> {
                IpeLog.logWarn(TAG,"showKeyboardPanelInfo error")
            }
        }
    }

    /**
     * Dispatches by view id: the connect container asks the view model to connect or disconnect,
     * the info icon shows the tooltip, and any other id is only logged.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_connect_container -> {
                IpeLog.logDebug(TAG, "connect disconnect clicked")
                mViewModel.connectDisconnect()
            }
            ViewIds.iv_keyboard_panel_info -> {
                infoIcon?.let { showKeyboardPanelInfo(it) }
                IpeLog.logDebug(TAG, "keyboard info clicked")
            }
            else -> IpeLog.logError(TAG, "onClick, wrong id")
        }
    }

    /**
     * Runs before onCreateView, so the view model and the cached disconnect values exist by the
     * time the views are built and onStart calls updateConnectStates.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?)
    {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(XmlIds.keyboard_panel)

        IpeLog.logDebug(TAG, "initViewModel")

        // The cast throws if the fragment is hosted by any other activity type.
        val pencilPanelActivity = activity as PencilPanelActivity

        val application: IPeApplication = AppContextHolder.getApplication()

        val factory = KeyboardPanelViewModelFactory(application, address)

        // Scoped to the activity, so fragments of that activity share one instance; the factory
        // and address only take effect when the instance is first created.
        mViewModel = ViewModelProvider(pencilPanelActivity, factory)[KeyboardPanelViewModel::class.java]

        IpeLog.logDebug(TAG, "initObservers")
        // Each LiveData is observed with this fragment as lifecycle owner, through a
        // DelegatingObserver that wraps an observer built from this fragment.
        mViewModel.connectRequest.observe(this,
            DelegatingObserver(7, KeyboardPanelBluetoothDialogObserver(this))
        )
        mViewModel.alias.observe(
            this,
            DelegatingObserver(7, KeyboardPanelAliasObserver(this))
        )
        mViewModel.connectState.observe(
            this,
            DelegatingObserver(7, KeyboardPanelBatteryObserver(this))
        )
        mViewModel.charging.observe(
            this,
            DelegatingObserver(7, KeyboardPanelChargingObserver(this))
        )
        mViewModel.batteryLevel.observe(
            this,
            DelegatingObserver(7, PencilConnectedObserver(this))
        )
        IpeLog.logDebug(TAG, "mViewModel = $mViewModel")
        IpeLog.logDebug(TAG, "initKeyboardInfos")
        findPreference<CustomPreference>("keyboard_panel_info")?.apply {
            bindCallback =
                ViewBinderFragment(this@KeyboardPanelPreferenceFragment, 3)
        }
        IpeLog.logDebug(TAG, "initSettings")
        // The three click listeners differ only in the index they are built with: 0, 1 or 2.
        keyboardSettingsPreference = findPreference<COUIJumpPreference>("keyboard_settings")?.apply {
            onPreferenceClickListener = PreferenceClickListener(this@KeyboardPanelPreferenceFragment, 0)
        }
        padSettingsPreference = findPreference<COUIJumpPreference>("pad_settings" )?.apply{
            onPreferenceClickListener = PreferenceClickListener(this@KeyboardPanelPreferenceFragment, 1)
        }
        val keyboardType = PencilUtils.getKeyboardType()
        // The pad settings entry is hidden only for the SWAN_GOOSE keyboard type.
        padSettingsPreference?.isVisible = (keyboardType != "SWAN_GOOSE")
        // 设置断开连接的 Preference
        disconnectPreference = findPreference<COUIPreference>("disconnect_device")?.apply {
            isVisible = true
        }
        // Captured before any updateDisconnectPreference call overwrites them; if the preference
        // is missing, the title stays null and the layout 0.
        disconnectTitle = disconnectPreference?.title
        disconnectLayoutResource = disconnectPreference?.layoutResource ?: 0
        disconnectPreference?.onPreferenceClickListener = PreferenceClickListener(this@KeyboardPanelPreferenceFragment, 2)
    }
        /**
         * Inflates the outer layout with the status header, then lets the superclass build its
         * list view and places that view into preference_container.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            b_2.s(
                "onCreateView - container: ",
                container?.javaClass?.simpleName,
                TAG
            )
            val v = inflater.inflate(
                LayoutIds.fragment_keyboard_panel_preference, container,
                false
            )

            connectContainer = v.findViewById<FrameLayout>(ViewIds.btn_connect_container)
            connectText = v.findViewById<AppCompatTextView>(ViewIds.tv_connect_text)
            loadingView = v.findViewById<LottieAnimationView>(ViewIds.lav_loading)
            IpeLog.logDebug(TAG, "initViewCallbacks")
            connectContainer?.setOnClickListener(this)
            // Registers only if infoIcon has already been assigned by this point; otherwise the
            // icon gets no listener here.
            infoIcon?.setOnClickListener(this)
//        加载fragment_keyboard_panel_preference布局后
//        获取到对应的Parent
           val parent = v.findViewById<FrameLayout>(ViewIds.preference_container)
           // The container is passed to super as the parent, and the resulting view is added to it
           // by hand below.
           val superView  : View? = super.onCreateView(inflater,parent,savedInstanceState)

            if (superView != null) {
            val appBar = superView.findViewById<AppBarLayout>(ViewIds.appbar_layout)
            // The superclass's app bar is hidden, and both backgrounds are set to color 0.
            appBar?.visibility = View.GONE

            superView.setBackgroundColor(0)
            // The double-bang throws if the layout has no preference_container.
            parent!!.setBackgroundColor(0)
            parent.addView(superView)
            // Falls back to the tree search when no view has android.R.id.list; item animations
            // and the vertical scrollbar are turned off on whichever list is found.
            recyclerView = superView.findViewById(android.R.id.list) ?: findRecyclerView(superView)
            recyclerView?.itemAnimator = null
            recyclerView?.isVerticalScrollBarEnabled = false
        }

            return v
        }

        override fun onPause() {
            super.onPause()
            IpeLog.logDebug(TAG, "onPause")
            // Paired with onResume, so the view model is told whether the fragment is in the
            // foreground.
            mViewModel.onForegroundChanged(false)

        }

        override fun onResume() {
            super.onResume()
            IpeLog.logDebug(TAG, "onResume")
            mViewModel.onForegroundChanged(true)
        }

        override fun onStart() {
            super.onStart()
            IpeLog.logDebug(TAG, "onStart")
        // Redraws the status from the view model's current state each time the fragment starts.
        updateConnectStates(mViewModel.getConnectState())

        }

        override fun onStop() {
            super.onStop()
            IpeLog.logDebug(TAG, "onStop")
            // Stops the animation while the fragment is not visible; the next onStart can start it
            // again through updateConnectStates if the state is still 1.
            hideLoading()
        }
}
