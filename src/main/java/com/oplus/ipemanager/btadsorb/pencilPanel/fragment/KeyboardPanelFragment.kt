/*
 * Hosts a bottom-sheet panel for one keyboard. onCreate gets the activity-scoped
 * KeyboardPanelViewModel for mMac and observes its deviceInfo LiveData through a
 * DelegatingObserver that wraps KeyboardDismissPanelAction. initView styles the toolbar, reads the
 * stored keyboard name, and uses it to choose a pogo-pin or Bluetooth child fragment and the
 * matching delete-menu listener. Each delete path that goes ahead posts true to deviceInfo, which
 * is how it reaches that observer. Dismissing the hosting sheet closes PencilPanelActivity through
 * DismissListener. mMac has to be set before onCreate, because the view-model factory reads it
 * there.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.core.state.b_2
import androidx.lifecycle.ViewModelProvider
import fileutil.AppContextHolder
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.DismissDialogClickListener
import com.oplus.ipemanager.btadsorb.MenuIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import ipe.keyboard.IpeLog
import prefs.PreferenceUtils
import app.dialog.resources.StyleRes
import panel.viewmodel.KeyboardPanelViewModel
import panel.viewmodel.KeyboardPanelViewModelFactory

class KeyboardPanelFragment : COUIPanelFragment() {

    /**
     * Plain JVM field for the keyboard's MAC address. It is read once in onCreate and again in
     * initView, and it also names the device card that confirmDeleteDevice removes.
     */
    @JvmField
    var mMac: String? = null
    /**
     * Set in onCreate. The companion functions read it from outside, so calling them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: KeyboardPanelViewModel

    companion object {
        const val TAG = "KeyboardPanelFragment"
        const val TAG_KEYBOARD_PANEL_PREFERENCE = "KeyboardPanelPreferenceFragment"
        const val EMPTY_STRING = ""

        /** The form the confirm-dialog listener calls: builds the dialog on the given context. */
        @JvmStatic
        fun confirmDeleteDevice(context: Context, fragment: KeyboardPanelFragment) =
            confirmDeleteDevice(fragment, COUIAlertDialogBuilder(context), context)

        /**
         * Pogo-pin delete path. While the keyboard is connected, deletion is refused with a bottom
         * dialog that has a single confirm button. Otherwise it posts true to deviceInfo, removes
         * the device card for mMac, and toasts success using the keyboard name stored in
         * preferences. When mMac is null, no card is removed, but the toast still appears.
         */
        @JvmStatic
        fun confirmDeleteDevice(
            fragment: KeyboardPanelFragment,
            dialogBuilder: COUIAlertDialogBuilder,
            context: Context
        ) {
            IpeLog.logDebug(TAG, "delete device")

            if (fragment.mViewModel.getConnectState() == BluetoothAdapter.STATE_CONNECTED) {
                // If the fragment is detached, its context is null and no dialog is shown, so
                // nothing happens at all.
                fragment.context?.let {
                    val dialog = COUIAlertDialogBuilder(it, StyleRes.COUIAlertDialog_Bottom)
                    dialog.setTitle(StringResourceIds.pogopin_keyboard_mydevice_delete_fail)
                    dialog.setMessage(StringResourceIds.pogopin_keyboard_mydevice_delete_fail_guide)
                    dialog.setNeutralButton(
                        StringResourceIds.ipe_sure,
                        DismissDialogClickListener(5)
                    )
                    dialog.setCancelable(true)
                    dialog.setWindowGravity(Gravity.BOTTOM)
                    dialog.show()
                    IpeLog.logDebug(TAG, "showDeletePogopinKeyboardFailDialog")
                }
            } else {
                fragment.mMac?.let {
                    val viewModel = fragment.mViewModel
                    // postValue delivers to the observer later on the main thread, so
                    // removeDeviceCard below still runs within this same call.
                    viewModel.deviceInfo.postValue(true)
                    viewModel.keyboardPanelInterface.removeDeviceCard(it)
                }
                // The name is read through the context of the builder passed in, which is the
                // dialog builder that triggered this call.
                val sharedPrefName =
                    PreferenceUtils.getString(dialogBuilder.context, "sp_key_keyboard_device_name", EMPTY_STRING)

                val deleteSuccess = context.getString(StringResourceIds.panel_delete_device_success)
                Toast.makeText(
                    context,
                    java.lang.String.format(deleteSuccess, sharedPrefName),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Bluetooth delete path: unbonds viewModel.address. It stops with a toast when Bluetooth
         * is off, and stops silently when the address is not a valid MAC.
         */
        @JvmStatic
        fun deleteDevice(context: Context, fragment: KeyboardPanelFragment) {
            IpeLog.logDebug(TAG, "delete device")

            if (!PencilUtils.isBluetoothEnabled()) {
                Toast.makeText(
                    context,
                    StringResourceIds.panel_delete_device_failed_open_ble,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
            // address, so this check has to run before both lookups below.
            if (!PencilUtils.isValidMacAddress(fragment.mViewModel.address)) {
                return
            }

            val remoteDevice =
                BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(fragment.mViewModel.address)
            // The display name is captured before removeBond runs, and the success toast uses it.
            val deviceDisplayName = remoteDevice?.let { PencilUtils.getDeviceDisplayName(it) }

            val viewModel = fragment.mViewModel
            val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(viewModel.address)
            // The device is null only when there is no default adapter. In that case the unbond is
            // skipped and the success toast still shows.
            if (device != null) {
                // deviceInfo is posted before removeBond, so the panel-dismiss observer is
                // notified even when the unbond then fails.
                viewModel.deviceInfo.postValue(true)
                val deleteResult = viewModel.keyboardPanelInterface.removeBond(viewModel.address)
                if (!deleteResult) {
                    Toast.makeText(
                        context,
                        StringResourceIds.panel_delete_device_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }

            val deleteSuccess = context.getString(StringResourceIds.panel_delete_device_success)
            Toast.makeText(context, java.lang.String.format(deleteSuccess, deviceDisplayName), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Only dismisses when the parent fragment is a COUIBottomSheetDialogFragment; for any other
     * parent, or none, nothing happens.
     */
    internal fun dismissPanel() {
        IpeLog.logDebug(TAG, "dismissPanel")
        val currentDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
        currentDialogFragment?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IpeLog.logDebug(TAG, "initViewModel")
        // The hard cast throws ClassCastException if this fragment is hosted by any activity other
        // than PencilPanelActivity.
        val activity = activity as PencilPanelActivity
        val factory = KeyboardPanelViewModelFactory(
            AppContextHolder.getApplication(),
            mMac
        )
        // The view model is scoped to the activity, so other fragments of the same activity share
        // it. The factory, and therefore mMac, takes effect only when the instance is first
        // created.
        mViewModel = ViewModelProvider(activity, factory).get(
            KeyboardPanelViewModel::class.java
        )
        // The observer is bound to this fragment's lifecycle, so it stops receiving values once
        // the fragment is destroyed.
        mViewModel.deviceInfo.observe(
            this,
            DelegatingObserver(6, KeyboardDismissPanelAction(this))
        )
    }

    override fun initView(view: View?) {
        IpeLog.logDebug(TAG, "initView")
        val activity = activity
        if (activity != null) {
            val backgroundColor =
                activity.getColor(ColorResources.pencil_panel_bg)
            view?.setBackgroundColor(backgroundColor)
        }

        val toolbar: COUIToolbar? = toolbar
        // The cast assumes the toolbar sits in a LinearLayout and throws otherwise.
        if (toolbar != null) {
            (toolbar.layoutParams as LinearLayout.LayoutParams).topMargin =
                toolbar.getResources()
                    .getDimensionPixelOffset(DimenIds.default_xx_dp_minus2)
            // Clearing the menu first stops a repeated initView from inflating duplicate items.
            toolbar.clearMenu()
            toolbar.inflateMenu(MenuIds.menu_pencil_panel)

            toolbar.menu.findItem(ViewIds.close).apply {
                setIcon(null)
                setOnMenuItemClickListener(MenuItemClickListener(this@KeyboardPanelFragment, 0))
            }

            val menuDeleteDevice =
                toolbar.menu.findItem(ViewIds.menu_delete_device)
            // Both the listener choice here and the child fragment choice below are driven by the
            // same preference key, so they agree.
            val keyboardName =
                PreferenceUtils.getString(toolbar.context, "sp_key_keyboard_device_name", EMPTY_STRING)!!

            // A pogo-pin-only keyboard gets kind 2, which checks the connection and removes the
            // card. Any other keyboard gets kind 1, which unbonds it.
            if (KeyboardUtils.isOnlySupportPogopinKeyboard2(keyboardName)) {
                menuDeleteDevice.setOnMenuItemClickListener(pogoPinMenuItemClickListener)
            } else {
                menuDeleteDevice.setOnMenuItemClickListener(menuItemClickListener)
            }

            toolbar.getMenuView()?.setOverflowMenuListener(b_2(9))
            toolbar.setVisibility(View.VISIBLE)
            toolbar.setIsTitleCenterStyle(true)
            toolbar.setTitle(EMPTY_STRING)
        }

        // The title and drag handle are hidden; the toolbar shown above takes their place.
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE

        val keyboardName =
            PreferenceUtils.getString(context, "sp_key_keyboard_device_name", EMPTY_STRING)!!
        if (KeyboardUtils.isOnlySupportPogopinKeyboard2(keyboardName)) {
            var fragment =
                PogopinKeyboardPanelFragment()
            fragment.deviceAddress = mMac

            // The child replaces whatever is in contentResId under tag TAG, and the transaction is
            // recorded on the back stack under TAG_KEYBOARD_PANEL_PREFERENCE.
            childFragmentManager
                .beginTransaction()
                .addToBackStack(TAG_KEYBOARD_PANEL_PREFERENCE)
                .setReorderingAllowed(true)
                .replace(contentResId, fragment, TAG)
                .commit()

            val currentDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
            // The dismiss listener is attached only when the parent is a
            // COUIBottomSheetDialogFragment.
            currentDialogFragment?.setOnDismissListener(DismissListener(this, 0))

        } else {
            val fragment =
                BluetoothPreferenceFragment()
            fragment.address = mMac

            childFragmentManager
                .beginTransaction()
                .addToBackStack(TAG_KEYBOARD_PANEL_PREFERENCE)
                .setReorderingAllowed(true)
                .replace(contentResId, fragment, TAG)
                .commit()

            val currentDialogFragment = parentFragment as? COUIBottomSheetDialogFragment
            currentDialogFragment?.setOnDismissListener(DismissListener(this, 1))
        }
    }

    /**
     * Both listeners are built once when the fragment is constructed and capture this fragment.
     * initView only assigns them.
     */
    private val menuItemClickListener: MenuItem.OnMenuItemClickListener =
        MenuItemClickListener(this, 1)
    private val pogoPinMenuItemClickListener: MenuItem.OnMenuItemClickListener =
        MenuItemClickListener(this, 2)
}

/**
 * Toolbar menu clicks of KeyboardPanelFragment: kind 0 closes the panel; kind 1 (Bluetooth keyboard)
 * and kind 2 (pogo-pin keyboard) ask before deleting the device, then run deleteDevice (unbond) or
 * confirmDeleteDevice (card removal, refused while connected).
 */
class MenuItemClickListener(private val fragment: KeyboardPanelFragment, private val kind: Int) :
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Kind 0 returns before any context is needed, so closing works even while the fragment is
        // detached.
        if (kind == 0) {
            fragment.dismissPanel()
            return true
        }
        // With no context, the click is still consumed (true) but no dialog is shown.
        val context = fragment.context ?: return true
        COUIAlertDialogBuilder(context, StyleRes.COUIAlertDialog_Bottom).apply {
            setTitle(StringResourceIds.panel_delete_device_dialog_title)
            setMessage(StringResourceIds.panel_delete_device_dialog_content)
            // For kind 2, this builder is passed along, and confirmDeleteDevice reads the stored
            // keyboard name from its context.
            setNeutralButton(StringResourceIds.panel_delete_device_dialog_delete) { _, _ ->
                if (kind == 1) KeyboardPanelFragment.deleteDevice(context, fragment)
                else KeyboardPanelFragment.confirmDeleteDevice(fragment, this, context)
            }
            // Cancel only closes the dialog; nothing is deleted.
            setNegativeButton(StringResourceIds.panel_delete_device_dialog_cancel) { dialog, _ -> dialog.dismiss() }
            setCancelable(true)
            setWindowGravity(Gravity.BOTTOM)
            show()
        }
        return true
    }
}

/**
 * Dismissal of the bottom sheet that hosts KeyboardPanelFragment (kind 0: pogo-pin child, 1:
 * Bluetooth child): closes PencilPanelActivity unless a configuration change dismissed it.
 */
class DismissListener(private val fragment: KeyboardPanelFragment, private val kind: Int) :
    COUIBottomSheetDialogFragment.OnDismissListener {
    /**
     * Runs whichever kind was given, so the pogo-pin and Bluetooth sheets close the activity the
     * same way.
     */
    override fun onDismiss() {
        val host = fragment.activity
        // During a configuration change such as a rotation, the sheet is dismissed while the
        // activity is recreated. Closing the panel at that point would end the activity. A null or
        // foreign host is ignored.
        if (host is PencilPanelActivity && !host.isChangingConfigurations) {
            host.closePanel()
        }
    }
}
