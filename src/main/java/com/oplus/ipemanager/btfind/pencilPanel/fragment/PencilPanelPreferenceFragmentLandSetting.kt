/*
 * Drives a landscape pencil panel settings screen: it loads preferences from an XML resource,
 * binds to an activity-scoped PencilPanelViewModel and redraws the status text, pencil image,
 * action text and loading animation as the connect state changes. In onCreate, observers are
 * registered for the connect-state, pencil-info and click-config LiveData, and onStart pulls the
 * current state directly. updateConnectState is the central path: it chooses the failed, connected
 * (2 or 3), connecting (4) or disconnected display, keeps at most one active reset job, then calls
 * updateClickConfig to enable the single-click menu and set its summary. Taps on the
 * connect/disconnect action are debounced per view id before reaching the view model.
 */
package com.oplus.ipemanager.btfind.pencilPanel.fragment

import android.app.Application
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.AppContext
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.textview.COUITextView
import com.google.android.material.appbar.AppBarLayout
import com.oplus.ipemanager.btfind.R
import com.oplus.ipemanager.btfind.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btfind.settings.fragment.CustomPreference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import utils.DeviceUtils
import viewmodel.PencilPanelViewModel
import viewmodel.PencilPanelViewModelFactory
import java.util.ArrayList

class PencilPanelPreferenceFragmentLandSetting : COUIPreferenceFragment(), View.OnClickListener {
    /**
     * Assigned in onCreate, so it must not be read before then; the lateinit access would throw.
     */
    private lateinit var mViewModel: PencilPanelViewModel
    private var mPencilImage: AppCompatImageView? = null
    private var mStatusText: COUITextView? = null
    private var mActionText: COUITextView? = null
    private var mLoadingAnimation: LottieAnimationView? = null

    private var mSingleClickPreference: COUIMenuPreference? = null

    private var mMoreSettingsPreference: COUIJumpPreference? = null
    private var mAlertDialog: AlertDialog? = null

    /**
     * Job launched when a connect failure is shown; it is cancelled once any non-failed state
     * arrives.
     */
    private var mResetJob: Job? = null
    /**
     * Last accepted click time in milliseconds, keyed by view id, so each view is debounced on its
     * own.
     */
    private val mLastClickTime: MutableMap<Int, Long> = mutableMapOf<Int, Long>()
    override fun onCreate(bundle: Bundle?) {
        Logger.debug(TAG, "onCreate")
        super.onCreate(bundle)
        Logger.debug(TAG, "initViewModel")
        // The cast throws if the fragment is hosted by any other activity. Scoping the provider to
        // the activity means fragments of that same activity get the same view model instance.
        val activity =  activity as PencilPanelActivity
        mViewModel = ViewModelProvider(
            activity,
            PencilPanelViewModelFactory(AppContext.getApplication(), null)
        )
            .get(PencilPanelViewModel::class.java)
        Logger.debug(TAG, "initObservers")
        mViewModel.connectStateLiveData.observe(
            this, ObserverAdapter(
                ConnectStateObserver(
                    this
                ), 11
            )
        )
        mViewModel.pencilInfoLiveData.observe(
            this, ObserverAdapter(
                PencilInfoObserver(this), 12
            )
        )
        mViewModel.clickConfigLiveData.observe(
            this, ObserverAdapter(
                ClickConfigObserver(this), 13
            )
        )
        Logger.debug(TAG, "mViewModel = $mViewModel")
    }


    /**
     * Accepts a click only if this id has no recorded time or more than 500 ms have passed. For
     * example, clicks at 1000 and 1400 ms: the second is dropped and the stored time stays 1000,
     * so a click at 1600 ms (600 ms later) is accepted.
     */
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime = mLastClickTime.getOrDefault(v.id, 0L)
        Logger.debug(
            "PencilPanelPreferenceFragmentVertical",
            "onClick " + v.id + " latTime: " + lastClickTime + ", curTime:" + currentTimeMillis
        )
        if (!mLastClickTime.containsKey(v.id) || currentTimeMillis - lastClickTime > 500) {
            mLastClickTime.set(v.id, currentTimeMillis)
            // Only the connect/disconnect action is handled; any other id is logged as an error
            // and does nothing else.
            if (v.id == R.id.tv_connect_disconnect) {
                Logger.debug(TAG, "connect disconnect clicked")
                mViewModel.connectOrDisconnect()
            } else {
                Logger.error(TAG, "onClick, wrong id")
            }
        }
    }

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.pencil_panel_land_right)


        Logger.debug(TAG, "initPencilInfos")
        var pencilInfo =
            findPreference<CustomPreference>(
                PENCIL_PANEL_INFO
            )
        if (null != pencilInfo) {
            // The info preference is optional in the layout; it gets a view binder only when it is
            // found.
            pencilInfo!!.viewBinder = PencilInfoClickListener(this, 2)
        }

        Logger.debug(TAG, "initSettings")


        mSingleClickPreference = findPreference<COUIMenuPreference>(SINGLE_CLICK_PENCIL)

        mMoreSettingsPreference = findPreference<COUIJumpPreference>(MORE_SETTINGS)
        if (mMoreSettingsPreference != null) {
            // Returning true marks the click as handled, so the preference does not run its own
            // default click action.
            mMoreSettingsPreference!!.setOnPreferenceClickListener { true }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.debug(TAG, "onCreateView")
        // Returns null when the base class makes no view. It returns the view as is when the
        // layout has no app bar.
        val view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState) ?: return null
        val appBarLayout: AppBarLayout =
            view.findViewById<AppBarLayout>(R.id.appbar_layout) ?: return view
        // The app bar from the base layout is hidden on this panel.
        appBarLayout.setVisibility(View.GONE)
        return view
    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
        // Syncs the UI with the view model's current state at once instead of waiting for the next
        // observer delivery.
        updateConnectState(mViewModel.currentConnectState())

    }

    override fun onStop() {
        super.onStop()
        Logger.debug(TAG, "onStop")
        // Hides the loading animation so it does not stay up while the fragment is stopped.
        hideLoading()
    }

    /**
     * Each view reference is used only when non-null, so this is harmless before the views are
     * bound.
     */
    fun hideLoading() {
        Logger.debug(TAG, "hideLoading")
        if (null != mLoadingAnimation) {
            mLoadingAnimation!!.setVisibility(View.GONE)
        }
        if (null != mLoadingAnimation) {
            mLoadingAnimation!!.a()
        }
    }

    /**
     * Fallback display for any state that is neither failed, connected (2, 3) nor connecting (4),
     * including STATE_UNKNOWN.
     */
    fun showDisconnectState() {
        Logger.debug(TAG, "showDisconnectState")
        if (null != mPencilImage) {
            mPencilImage!!.setVisibility(View.GONE)
        }
        if (null != mStatusText) {
            mStatusText!!.setText(getString(R.string.ipe_disconnected))
        }
        if (null != mActionText) {
            mActionText!!.setText(getString(R.string.ipe_connect))
        }
        if (null != mActionText) {
            mActionText!!.setVisibility(View.VISIBLE)
        }
        hideLoading()
    }
    /**
     * The menu can be changed only while connected (state 2 or 3). In every other state it is
     * disabled and its summary is cleared to an empty string.
     */
    fun updateClickConfig(
        connectState: Int
    ) {
        var enable: Boolean = true // switch can be toggled
        if (connectState == 3 || connectState == 2) {
        } else {
            enable = false
        }
        if (null != mSingleClickPreference) {
            mSingleClickPreference!!.setEnabled(enable)
        }

        if (enable) {
            Logger.debug(TAG, "updateClickConfig enable = $enable")
            // Reads the stored single-click action from global settings and uses 1 when the key is
            // absent.
            val value = Settings.Global.getInt(
                activity?.contentResolver,
                "ipe_pencil_single_click",
                1
            )
            Logger.debug(
                TAG,
                "updateClickConfig current value = $value"
            )
            var summary: String? = null
            // Maps the stored value to a summary: 0 shows the closed text, 2 recent tool switch
            // and 3 colour switch. Both 1 and any unknown value show the double-click summary, so
            // a value such as 7 still reads like 1.
            when (value) {
                0 -> summary =
                    context?.getString(R.string.ipe_close)

                1 -> summary =
                    context?.getString(R.string.double_click_pencil_summary)

                2 -> summary =
                    context?.getString(R.string.pencil_recent_tool_switch)

                3 -> summary =
                    context?.getString(R.string.pencil_colors_switch)

                else -> summary =
                    context?.getString(R.string.double_click_pencil_summary)

            }
            if (null != mSingleClickPreference) {
                mSingleClickPreference!!.setSummary(summary)
                return
            }
        } else {
            if (null != mSingleClickPreference) {
                mSingleClickPreference!!.setSummary("")
            }
        }
    }
    /**
     * Builds the popup choices for the single-click menu and marks the entry at the configured
     * index as checked. It returns early if the preference was not found in onCreatePreferences.
     */
    fun updateClickConfigList() {
        if (null == mSingleClickPreference) return
        Logger.debug("PencilPanelPreferenceFragmentVertical", "updateClickConfigList")
        val clickTitles =
            getResources().getStringArray(R.array.click_pencil_list)

        val clickValues =
            getResources().getStringArray(R.array.click_pencil_list)

        val clickEntries =
            getResources().getStringArray(R.array.click_pencil_list)

        val popupListItems: MutableList<PopupListItem> = ArrayList<PopupListItem>()
        val clickConfig = DeviceUtils.getSingleClickConfig(mViewModel.getApplication<Application>())
        // Used directly as an index into the popup list below, so it must lie within the size of
        // the string array.
        val clickIndex: Int = clickConfig.first

        for (index in clickTitles.indices) {
            popupListItems.add(
                PopupListItem.Builder()
                    .setTitle(clickTitles[index])
                    .setIsChecked(index == clickIndex)
                    .setIsEnable(true)
                    .build()
            )
        }
        popupListItems[clickIndex].setChecked(true)
        mSingleClickPreference!!.setEntryValues(clickValues)
        mSingleClickPreference!!.setEntries(clickEntries)
        mSingleClickPreference!!.setPopupList(popupListItems)
        // A new change listener is attached on every call, and it holds both the preference and
        // this fragment.
        mSingleClickPreference!!.setOnPreferenceChangeListener(SingleClickChangeListener(mSingleClickPreference!!, this))
    }

    fun updateConnectState(connectState: Int) {
        Logger.debug(TAG, "updateConnectStates: $connectState")
        Logger.debug(
            TAG,
            "updateConnectState, state = $connectState"
        )
        // The failure check runs first, so a state the view model marks as failed never reaches
        // the when branches below.
        if (mViewModel.isConnectFailed(connectState)) {
            Logger.debug(TAG, "showConnectFailState")
            if (null != mPencilImage) {
                mPencilImage!!.setVisibility(View.GONE)
            }
            if (null != mStatusText) {
                mStatusText!!.setText(getString(R.string.ipe_connect_failed))
            }
            if (null != mActionText) {
                mActionText!!.setText(getString(R.string.ipe_connect))
            }
            if (null != mActionText) {
                mActionText!!.setVisibility(View.VISIBLE)
            }
            hideLoading()
            Logger.debug(TAG, "resetConnectStateDelay")
            // While a reset job is still active, repeated failure updates launch no new one, so
            // only a single delayed reset is pending.
            if ((null != mResetJob) && mResetJob!!.isActive) {
                Logger.debug(TAG, "resetJob is still active")
            } else {
                // lifecycleScope ties the job to the fragment's lifecycle, so it is cancelled when
                // the fragment is destroyed.
                mResetJob = lifecycleScope
                    .launch(block = ResetConnectStateTask(this))
                Logger.debug(
                    TAG,
                    "resetConnectStateDelay: " + mResetJob?.start()
                )
            }
        } else {
            Logger.debug(TAG, "clearResetConnectStateDelay")
            // Any non-failed state cancels a pending reset job.
            if ((null != mResetJob) && mResetJob!!.isActive) {
                if (null != mResetJob) {
                    mResetJob!!.cancel()
                }
            }
            when (connectState) {
                // States 2 and 3 share the connected display: pencil image and a disconnect action
                // shown, loading hidden.
                2,
                3 -> {
                    Logger.debug(TAG, "showConnectedState")
                    if (null != mStatusText) {
                        mStatusText!!.setText(getString(R.string.ipe_connected))
                    }
                    if (null != mPencilImage) {
                        mPencilImage!!.setVisibility(View.VISIBLE)
                    }
                    if (null != mActionText) {
                        mActionText!!.setVisibility(View.VISIBLE)
                    }
                    if (null != mActionText) {
                        mActionText!!.setText(getString(R.string.ipe_disconnect))
                    }
                    hideLoading()
                }

                // Connecting display: the action text is made INVISIBLE rather than GONE, so it
                // keeps its layout space while the looping loading animation shows.
                4 -> {
                    Logger.debug(TAG, "showConnectingState")
                    if (null != mStatusText) {
                        mStatusText!!.setText(getString(R.string.ipe_start_to_connect))
                    }
                    if (null != mPencilImage) {
                        mPencilImage!!.setVisibility(View.GONE)
                    }
                    if (null != mActionText) {
                        mActionText!!.setVisibility(View.INVISIBLE)
                    }
                    Logger.debug(TAG, "showLoading")
                    if (null != mLoadingAnimation) {
                        mLoadingAnimation!!.setVisibility(View.VISIBLE)
                    }
                    if (null != mLoadingAnimation) {
                        mLoadingAnimation!!.setAnimation(R.raw.lottie_loading)
                    }
                    if (null != mLoadingAnimation) {
                        // A repeat count of -1 loops the animation without end, restarting from
                        // the first frame each time.
                        mLoadingAnimation!!.setRepeatCount(-1)
                    }
                    if (null != mLoadingAnimation) {
                        mLoadingAnimation!!.setRepeatMode(LottieDrawable.RESTART)
                    }
                    if (null != mLoadingAnimation) {
                        mLoadingAnimation!!.d()
                    }
                }
                else -> {

                    showDisconnectState()
                }


            }
        }
        // Runs after every branch, including the failure branch, so the click menu's enabled state
        // always follows the latest connect state.
        updateClickConfig(
            connectState
        )
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The popup list is built once the view exists; it uses the preference looked up in
        // onCreatePreferences.
        updateClickConfigList()
    }

    companion object {
        /**
         * Public value 0. It falls into the else branch of updateConnectState, so it shows the
         * disconnected display.
         */
        const val STATE_UNKNOWN: Int = 0
        private const val TAG = "PencilPanelPreferenceFragmentLandSetting"
        /**
         * Preference keys, which must match the keys in the pencil_panel_land_right XML for
         * findPreference to return non-null.
         */
        private const val PENCIL_PANEL_INFO = "pencil_panel_info"
        private const val SINGLE_CLICK_PENCIL = "single_click_pencil"
        private const val MORE_SETTINGS = "more_settings"
    }
}
