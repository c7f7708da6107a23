/*
 * Builds the settings panel for a keyboard attached by pogo pins, hosted in PencilPanelActivity.
 * onCreatePreferences loads the preference tree, gets a view model scoped to the activity and
 * wires the settings rows; onCreateView wraps the standard preference list in a custom layout with
 * a how-to-connect button. Connection state 2 means connected: onStart and updateStates switch the
 * header views, enable or disable the keyboard settings and disconnect rows, and show the connect
 * button only when not connected. onResume and onPause report foreground changes to the view
 * model.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import fileutil.AppContextHolder
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.garberex.appcompat.tooltips.COUIToolTips
import com.google.android.material.appbar.AppBarLayout
import com.oplus.baselib.ui.batteryview.LinkBatteryView
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.DrawableIds
import com.oplus.ipemanager.btadsorb.LayoutIds
import com.oplus.ipemanager.btadsorb.LayoutIds2
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.StyleIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.ViewBinderFragment
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import panel.viewmodel.KeyboardPanelViewModel
import panel.viewmodel.KeyboardPanelViewModelFactory

class PogopinKeyboardPanelFragment : COUIPreferenceFragment(), View.OnClickListener {

    private val TAG = "PogopinKeyboardPanelPreferenceFragment"
    /**
     * Must be set before onCreatePreferences, which passes it both to the view model factory and
     * to the MAC address check for the pad settings row.
     */
    var deviceAddress: String? = null

    /**
     * Header views read by the state methods; this class never assigns them, so each update skips
     * any that is still null.
     */
    var connectIcon: AppCompatImageView? = null
    var statusText: AppCompatTextView? = null
    var batteryView: LinkBatteryView? = null
    var disconnectIcon: AppCompatImageView? = null
    var disconnectText: AppCompatTextView? = null
    private var connectContainer: FrameLayout? = null
    private var connectText: AppCompatTextView? = null
    var infoIcon: AppCompatImageView? = null
    /**
     * Shown from the info icon only when it already exists and is hidden, and dismissed on every
     * connect-state update.
     */
    var infoTooltip: COUIToolTips? = null
    var dialog: AlertDialog? = null
    /**
     * Last how-to-connect dialog, kept so a click while it is still showing does not open a second
     * one.
     */
    private var howToConnectDialog: AlertDialog? = null

    private var keyboardSettings: COUIJumpPreference? = null
    private var padSettings: COUIJumpPreference? = null
    private var disconnectPreference: COUIPreference? = null
    /**
     * Original title and layout of the disconnect row, captured once in onCreatePreferences so
     * updateStates can restore them after swapping in the placeholder.
     */
    private var disconnectTitle: CharSequence? = null
    private var disconnectLayoutResource: Int = 0
    /**
     * Preference list found in onCreateView; updatePadding does nothing while this is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Assigned in onCreatePreferences; onStart, onClick, onResume and onPause read it, so a call
     * before that point throws the lateinit error.
     */
    lateinit var mViewModel: KeyboardPanelViewModel

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(LayoutIds2.keyboard_panel)
        IpeLog.logDebug(TAG, "initViewModel")
        val factory = KeyboardPanelViewModelFactory(AppContextHolder.getApplication(), deviceAddress)
        // Scoping to the activity keeps the view model for the activity's lifetime and returns the
        // same instance to any caller using that owner; the cast throws if the host is not
        // PencilPanelActivity.
        this.mViewModel = ViewModelProvider(activity as PencilPanelActivity, factory)[KeyboardPanelViewModel::class.java]
        IpeLog.logDebug(TAG, "initObservers")
        this.mViewModel.batteryLevel.observe(this, DelegatingObserver(10, PogopinPanelConnectionObserver(this)))
        IpeLog.logDebug(TAG, "initKeyboardInfos")
        // The bind callback is attached only when the info preference exists in the loaded tree.
        findPreference<CustomPreference?>("keyboard_panel_info")?.bindCallback = ViewBinderFragment(this, 4)

        IpeLog.logDebug(TAG, "initSettings")
        keyboardSettings = findPreference<COUIJumpPreference?>("keyboard_settings")
        // The integer tells the shared listener class which row it serves: 0 for keyboard
        // settings, 1 for pad settings, 2 for disconnect.
        keyboardSettings?.setOnPreferenceClickListener(PogopinPanelPreferenceClickListener(this, 0))
        padSettings = findPreference<COUIJumpPreference?>("pad_settings")
        val context = getContext()
        val deviceName =
            PreferenceUtils.getString(context, "sp_key_keyboard_device_name", "")
        // Pad settings are removed when the address check fails and the stored name is empty or listed
        var k = (PencilUtils.isValidMacAddress(deviceAddress)) || ((!TextUtils.isEmpty(
            deviceName
        )) && (!KeyboardUtils.knownKeyboardNames.contains(deviceName)))
        if (k) {
            padSettings?.setOnPreferenceClickListener(PogopinPanelPreferenceClickListener(this, 1))
        } else if (padSettings != null) {
            // A row with no parent group is left in place untouched.
            val parent = padSettings!!.parent
            if (parent != null) {
                parent.removePreference(padSettings!!)
            }
        }
        disconnectPreference = findPreference<COUIPreference?>("disconnect_device")
        // Visibility is forced on and the original title and layout are saved before updateStates
        // can overwrite them; a missing row stores layout 0.
        disconnectPreference?.isVisible = true
        disconnectTitle = disconnectPreference?.title
        disconnectLayoutResource = disconnectPreference?.layoutResource ?: 0
        disconnectPreference?.setOnPreferenceClickListener(PogopinPanelPreferenceClickListener(this, 2))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        IpeLog.logDebug(TAG, "onCreateView")
        // The fragment's own layout wraps the standard preference view, which super.onCreateView
        // builds and which is then placed inside preference_container.
        val rootView =
            inflater.inflate(LayoutIds.fragment_keyboard_panel_preference, container, false)
        this.connectContainer =
            rootView.findViewById<FrameLayout?>(ViewIds.btn_connect_container)
        this.connectText = rootView.findViewById<AppCompatTextView?>(ViewIds.tv_connect_text)
        val loadingView =
            rootView.findViewById<LottieAnimationView>(ViewIds.lav_loading)
        val preferenceContainer =
            rootView.findViewById<FrameLayout>(ViewIds.preference_container)
        // The framework view is inflated against preferenceContainer but not attached, so it is
        // added by hand below.
        val scrollView = super@PogopinKeyboardPanelFragment.onCreateView(
            inflater,
            preferenceContainer,
            savedInstanceState
        )
        if (scrollView != null) {
            val appBar =
                scrollView.findViewById<AppBarLayout?>(ViewIds.appbar_layout)
            // Hides the default app bar and clears both backgrounds so the list shows over the
            // panel layout; preferenceContainer must exist or the assertion throws.
            appBar?.visibility = View.GONE
            scrollView.setBackgroundColor(Color.TRANSPARENT)
            preferenceContainer!!.setBackgroundColor(Color.TRANSPARENT)
            preferenceContainer.addView(scrollView)
            // Looks up the list by the framework id first and falls back to a depth-first search
            // when the layout uses another id.
            this.recyclerView = scrollView.findViewById<RecyclerView?>(android.R.id.list)
            if (recyclerView == null) {
                recyclerView = findRecyclerView(scrollView)
            }
            recyclerView?.isVerticalScrollBarEnabled = false
        }
        // Must run after connectContainer is assigned above, since it attaches the click listener
        // to it.
        this.initViewCallbacks()
        return rootView
    }

    fun initViewCallbacks() {
        IpeLog.logDebug(TAG, "initViewCallbacks")
        this.connectContainer?.setOnClickListener(this)
        // Only the first child receives the button background; an empty container keeps its
        // current look.
        if (this.connectContainer != null && connectContainer!!.childCount > 0) {
            val rippleView = this.connectContainer!!.getChildAt(0)
            rippleView?.setBackgroundResource(DrawableIds.bg_how_to_connect_button)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        IpeLog.logDebug(TAG, "onViewCreated")
        // recyclerView was found during onCreateView, so the footer padding can be applied now.
        this.updatePadding()
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        // Refreshes every state view from the view model's current value each time the fragment
        // starts, without waiting for an observer callback.
        this.updateStates(mViewModel.getConnectState())
    }

    fun updateConnectState(state: Int) {
        androidx.window.embedding.b_2.r(
            "updateConnectState, state = ",
            state,
            TAG
        )
        // The tooltip is dismissed because its text was picked from the state at the moment it was
        // shown; only 2 counts as connected, so 0, 1 or any other value shows the disconnected
        // look.
        this.infoTooltip?.dismiss()
        if (state == 2) {
            this.showConnectedState()
        } else {
            this.showDisconnectState()
        }
    }

    /**
     * Restores full opacity and hides the disconnect icon, text and connect button; unlike
     * showDisconnectState it leaves batteryView visibility unchanged.
     */
    private fun showConnectedState() {
        IpeLog.logDebug(TAG, "showConnectedState")
        this.connectIcon?.alpha = 1.0f
        this.statusText?.alpha = 1.0f
        this.disconnectText?.visibility = View.GONE
        this.disconnectIcon?.visibility = View.GONE
        this.connectContainer?.visibility = View.GONE
        this.connectText?.visibility = View.GONE
        this.connectText?.text = getString(StringResourceIds.how_to_connect)
        val context1 = getContext()
        // Without an attached context the text colour is skipped, but the rest of the update still
        // applies.
        if (context1 != null) {
            connectText?.setTextColor(
                ContextCompat.getColor(
                    context1,
                    ColorResources.how_to_connect_text
                )
            )
        }
        this.updatePadding()
    }

    /**
     * Sets bottom padding to the pencil_panel_footer_height dimension in pixels and keeps the
     * other sides; example: if it resolves to 120, padding 0,16,0,0 becomes 0,16,0,120.
     */
    private fun updatePadding() {
        val rv = this.recyclerView ?: return
        val bottomPadding = this.resources.getDimensionPixelSize(DimenIds.pencil_panel_footer_height)
        rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, bottomPadding)
    }

    private fun showDisconnectState() {
        IpeLog.logDebug(TAG, "showDisconnectState")
        this.connectIcon?.alpha = 1.0f
        this.statusText?.alpha = 1.0f
        this.disconnectIcon?.visibility = View.VISIBLE
        this.disconnectText?.text = getString(StringResourceIds.ipe_disconnected)
        this.disconnectText?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the battery view's space in the layout.
        this.batteryView?.visibility = View.INVISIBLE
        this.connectText?.visibility = View.VISIBLE
        this.connectText?.text = getString(StringResourceIds.how_to_connect)
        val context2 = getContext()
        if (context2 != null) {
            connectText?.setTextColor(
                ContextCompat.getColor(
                    context2,
                    ColorResources.how_to_connect_text
                )
            )
        }
        // The connect button is shown only in this disconnected path; showConnectedState hides it
        // again.
        this.connectContainer?.visibility = View.VISIBLE
        this.updatePadding()
    }

    /**
     * Example: state 2 enables keyboard settings and restores the disconnect row's saved title and
     * layout; state 0 disables both and swaps the disconnect row to the placeholder layout with an
     * empty title.
     */
    fun updateStates(state: Int) {
        IpeLog.logDebug(TAG, "updateStates: $state")
        this.updateConnectState(state)
        val isDisconnected = state != 2
        keyboardSettings?.isEnabled = state == 2
        disconnectPreference?.isEnabled = !isDisconnected
        disconnectPreference?.isSelectable = !isDisconnected
        disconnectPreference?.layoutResource =
            if (isDisconnected) LayoutIds.preference_disconnect_placeholder else disconnectLayoutResource
        disconnectPreference?.title = if (isDisconnected) "" else disconnectTitle
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btn_connect_container -> {
                IpeLog.logDebug(TAG, "how to connect button clicked")
                // Returns early only while the previous dialog is showing; a dismissed one is
                // replaced by a new dialog.
                if (this.howToConnectDialog != null && (howToConnectDialog!!.isShowing)) {
                    return
                }
                val context = getContext() ?: return
                var dialogView =
                    LayoutInflater.from(context)
                        .inflate(LayoutIds.dialog_pogopin_disconnect, null as ViewGroup?)
                var dialogTitle =
                    dialogView.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_title)
                var tvMessage =
                    dialogView.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_message)
                var tvConfirm =
                    dialogView.findViewById<AppCompatTextView>(ViewIds.tv_pogopin_disconnect_confirm)
                // The pogopin disconnect dialog layout is reused, with its title and message set
                // to the how-to-connect texts; missing ids throw at these assertions.
                dialogTitle!!.text = getString(StringResourceIds.how_to_connect)
                tvMessage!!.text = getString(StringResourceIds.pogopin_keyboard_connect_tip)
                tvMessage.visibility = View.VISIBLE
                val builder =
                    COUIAlertDialogBuilder(context, StyleIds.PencilPanelDialog).setView(dialogView)
                        .setCancelable(true)
                val newDialog = builder.create()
                newDialog.setOnShowListener(DialogShowListener(newDialog, 1))
                tvConfirm!!.setOnClickListener(DialogDismissClickListener(newDialog, 1))
                newDialog.show()
                // Stored after show so the guard above finds it showing on the next click.
                this.howToConnectDialog = newDialog
            }

            ViewIds.iv_keyboard_panel_info -> {
                infoIcon?.let { icon ->
                    if (this.infoTooltip != null && !infoTooltip!!.isShowing) {
                        infoTooltip?.let {
                            // The value compared with 2 here comes from batteryLevel, the same
                            // LiveData observed in onCreatePreferences, not from getConnectState.
                            val state = mViewModel.batteryLevel.value
                            if (state != null && state == 2) {
                                it.setContent(getString(StringResourceIds.pogopin_keyboard_disconnect_tip))
                            } else {
                                it.setContent(getString(StringResourceIds.pogopin_keyboard_connect_tip))
                            }
                            it.showWithDirection(icon, 4)
                        }
                    }
                }
                IpeLog.logDebug(TAG, "keyboard info clicked")
            }

            else -> IpeLog.logError(TAG, "onClick, wrong id")
        }
    }

    override fun onResume() {
        super.onResume()
        IpeLog.logDebug(TAG, "onResume")
        // onResume and onPause bracket the foreground period reported to the view model, while
        // onStop only logs.
        this.mViewModel.onForegroundChanged(true)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
    }

    override fun onPause() {
        super.onPause()
        IpeLog.logDebug(TAG, "onPause")
        this.mViewModel.onForegroundChanged(false)
    }

    companion object {
        const val defaultState: Int = 0

        // Depth-first search for the first RecyclerView in a view tree
        @JvmStatic
        fun findRecyclerView(view: View?): RecyclerView? {
            // A null view matches neither branch and returns null; children are searched in index
            // order, so in a layout holding a FrameLayout that wraps a RecyclerView and then a
            // second RecyclerView, the nested one is returned.
            if (view is RecyclerView) {
                return view
            } else if (view is ViewGroup) {
                for (i in 0..<view.childCount) {
                    val child: View? = view.getChildAt(i)
                    val target: RecyclerView? = findRecyclerView(child)
                    if (target != null) {
                        return target
                    }
                }
            }
            return null
        }
    }
}
