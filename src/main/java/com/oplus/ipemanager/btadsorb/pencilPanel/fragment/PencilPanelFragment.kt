/*
 * Hosts the pencil settings panel inside a bottom sheet and switches it between a preference page
 * and a click-config page. onCreate gets a PencilPanelViewModel scoped to the PencilPanelActivity
 * and observes two LiveData values: one dismisses the sheet when it turns false, and the other
 * swaps the content page. initView paints the background, builds the toolbar and places a
 * PencilPanelPreferenceFragment for mMac in the content area. The toolbar's close item closes the
 * panel through the ViewModel rather than directly. The delete item opens a bottom dialog whose
 * delete button either starts a process-scoped coroutine or removes the bond and reports the
 * result with a toast.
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
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.ipemanager.btadsorb.ColorResources
import com.oplus.ipemanager.btadsorb.DimenIds
import com.oplus.ipemanager.btadsorb.IPeApplication
import com.oplus.ipemanager.btadsorb.MenuIds
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.pencilPanel.activity.PencilPanelActivity
import com.oplus.ipemanager.btadsorb.util.FindCapabilityUtils
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog
import app.dialog.resources.StyleRes as DialogStyles
import panel.viewmodel.PencilPanelViewModel
import panel.viewmodel.PencilPanelViewModelFactory

class PencilPanelFragment : COUIPanelFragment() {

    companion object {
        const val TAG = "PencilPanelFragment"
        /**
         * Used only as a back-stack entry name; the preference fragment itself is added under the
         * TAG tag.
         */
        const val TAG_PENCIL_PANEL_PREFERENCE = "PencilPanelPreferenceFragment"
        /**
         * Both the click-config fragment's tag and the name of its back-stack entry.
         */
        const val TAG_CLICK_CONFIG = "PencilPanelClickConfigFragment"
        const val DELAY_REMOVE_TIME_MS = 0L
        const val EMPTY_STRING = ""

        /**
         * 显示删除设备对话框
         */
        @JvmStatic
        fun showDeleteDeviceDialog(toolbar: COUIToolbar, fragment: PencilPanelFragment, menuItem: MenuItem) {
            // Without a toolbar context no dialog is shown and nothing is logged.
            toolbar.context?.let { context ->
                val deviceName = fragment.mViewModel.getDeviceName()
                // Computed once, when the dialog opens, and captured by the delete lambda, so the
                // message text and the delete path always agree. Because && short-circuits, the
                // capability query runs only for devices that isIceLandDevice accepts.
                val isFindEnabled =
                    PencilUtils.isIceLandDevice(deviceName, fragment.mViewModel.address) &&
                            FindCapabilityUtils.queryFindCapability(context)
                // 显示删除设备对话框
                COUIAlertDialogBuilder(context, DialogStyles.COUIAlertDialog_Bottom).apply {
                    setTitle(StringResourceIds.panel_delete_device_dialog_title)
                    setMessage(
                        if (isFindEnabled) StringResourceIds.panel_delete_device_dialog_content_new_1
                        else StringResourceIds.panel_delete_device_dialog_content
                    )
                    // Passes the builder itself (this), so the delete flow can reuse it after the
                    // dialog has closed.
                    setNeutralButton(StringResourceIds.panel_delete_device_dialog_delete) { _, _ ->
                        deleteDevice(fragment, isFindEnabled, context, this)
                    }
                    setNegativeButton(StringResourceIds.panel_delete_device_dialog_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    // Back or an outside tap dismisses the dialog without deleting anything.
                    setCancelable(true)
                    setWindowGravity(Gravity.BOTTOM)
                    show()
                }
                IpeLog.logDebug(TAG, "delete device dialog shown")
            }
        }

        /**
         * Deletes the device: through the find flow when it is supported, otherwise by removing the bond.
         */
        @JvmStatic
        fun deleteDevice(fragment: PencilPanelFragment, isSupportFind: Boolean, context: Context, builder: COUIAlertDialogBuilder) {
            IpeLog.logDebug(TAG, "delete device (mock), show remove-from-find-failed dialog")
            IpeLog.logDebug(TAG, "delete device")
            @Suppress("UNUSED_VARIABLE")
            val checkResult = PencilUtils.enabledFlag
            val address = fragment.mViewModel.address
            // An address that fails the MAC check ends the flow silently, with no toast.
            if (PencilUtils.isValidMacAddress(address)) {
                IpeLog.logDebug(TAG, "delete device remove find first")
                if (isSupportFind) {
                    // Uses the application context so the long-lived coroutine does not hold the
                    // dialog's context.
                    val appContext = context.applicationContext
                    // This scope belongs to the process, not the fragment, so the launched work is
                    // not cancelled when the dialog or panel closes.
                    val proc = ProcessLifecycleOwner.get()
                    proc.lifecycleScope.launch {
                        // Builds the coroutine object and calls it straight away through its
                        // invoke operator.
                        DeleteDeviceCoroutine(address, appContext, builder, fragment)()
                    }
                } else {
                    // 获取设备信息，如果取消配对则使用
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    val bluetoothDevice = adapter?.getRemoteDevice(address)
                    val deviceName = bluetoothDevice?.let { PencilUtils.getDeviceDisplayName(it) }
                    // A missing interface value falls through to the failure toasts below.
                    val pencilPanelInterface = fragment.mViewModel.pencilPanelInterface.value
                    // Checked in order: a successful removal; otherwise, if Bluetooth is off, a
                    // specific hint; otherwise a generic failure message.
                    if (pencilPanelInterface != null && pencilPanelInterface.removeBond(address)) {
                        Toast.makeText(
                            context,
                            String.format(
                                context.getString(StringResourceIds.panel_delete_device_success),
                                deviceName
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (!PencilUtils.isBluetoothEnabled()) {
                        Toast.makeText(
                            context,
                            StringResourceIds.panel_delete_device_failed_open_ble,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(context, StringResourceIds.panel_delete_device_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * 处理关闭按钮点击
         */
        @JvmStatic
        fun onCloseClicked(fragment: PencilPanelFragment, menuItem: MenuItem) {
            IpeLog.logDebug(TAG, "close clicked")
            // Posts asynchronously; the aliasLiveData observer set up in onCreate then calls
            // dismissPanel on the main thread.
            fragment.mViewModel.aliasLiveData.postValue(false)
        }
    }

    /**
     * Assigned in onCreate; the companion functions read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: PencilPanelViewModel
    /**
     * Must be set before onCreate to reach the ViewModel factory, and before initView to reach the
     * preference fragment.
     */
    @JvmField
    var mMac: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用自定义工厂来实例化ViewModel
        // 在ViewModel初始化前输出日志，便于调试
        IpeLog.logDebug(TAG, "initViewModel")
        val factory = PencilPanelViewModelFactory(IPeApplication.instance, mMac)
        // Scoped to the activity, so the factory is used only when no instance exists there yet.
        // The cast fails if the host is not a PencilPanelActivity.
        mViewModel = ViewModelProvider(activity as PencilPanelActivity, factory)[PencilPanelViewModel::class.java]
        // Only an explicit false dismisses the panel; true and null are ignored.
        mViewModel.aliasLiveData.observe(this) { isShow -> if (isShow == false) dismissPanel() }
        // Each value posted here must be a non-null Boolean, or the cast throws.
        mViewModel.deviceInfo.observe(this) { isClick -> onClickConfigSwitch(isClick as Boolean) }
    }

    override fun initView(view: View?) {
        IpeLog.logDebug(TAG, "initView")
        // The background is set only while the fragment is attached to an activity.
        activity?.let { activity ->
            val bgColor = activity.getColor(ColorResources.pencil_panel_bg)
            view?.setBackgroundColor(bgColor)
        }
        setupToolbar()
        // 显示笔面板设置内容
        val fragment = childFragmentManager.beginTransaction()
            .addToBackStack(TAG_PENCIL_PANEL_PREFERENCE) // add transaction to backstack
            .setReorderingAllowed(true)
        val pencilPanelPreferenceFragment = PencilPanelPreferenceFragment()
        // Set before commit, so the child fragment has the address when it is created.
        pencilPanelPreferenceFragment.deviceAddress = mMac
        fragment.replace(contentResId, pencilPanelPreferenceFragment, TAG)
            .commit()
        // 添加dismiss回调
        val parent = parentFragment
        // The dismiss listener is installed only when the parent is the bottom sheet.
        if (parent is COUIBottomSheetDialogFragment) {
            parent.setOnDismissListener(androidx.core.view.inputmethod.a(this, 8))
        }
    }

    /**
     * 设置顶部工具栏菜单
     */
    fun setupToolbar() {
        // With no toolbar, this block is skipped, but the title and drag views below are still
        // hidden.
        getToolbar()?.let { toolbar ->
            // 调整 toolbar 的上边距
            (toolbar.layoutParams as LinearLayout.LayoutParams).topMargin =
                toolbar.resources.getDimensionPixelOffset(DimenIds.default_xx_dp_minus2)
            // Clearing first keeps items from doubling up, because removeClickConfigFragment calls
            // this method again.
            toolbar.clearMenu()
            toolbar.inflateMenu(MenuIds.menu_pencil_panel)
            // 获取关闭按钮并设置点击监听
            toolbar.menu.findItem(ViewIds.close).let { item ->
                item.icon = null
                // Returning true marks the click as consumed.
                item.setOnMenuItemClickListener {
                    onCloseClicked(this, it)
                    true
                }
            }
            // 获取删除设备并设置点击监听
            toolbar.menu.findItem(ViewIds.menu_delete_device).let { item ->
                item.setOnMenuItemClickListener {
                    showDeleteDeviceDialog(toolbar, this, it)
                    true
                }
            }
            // 设置溢出菜单监听
            toolbar.menuView?.setOverflowMenuListener(androidx.constraintlayout.core.state.b_2(10))
            toolbar.visibility = View.VISIBLE
            toolbar.setIsTitleCenterStyle(true)
            // The title is blanked here and the separate title view is hidden below, so the panel
            // shows no title text.
            toolbar.title = EMPTY_STRING
        }
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE
    }

    /**
     *
     * [isClick] 点击配置开关
     */
    private fun onClickConfigSwitch(isClick: Boolean) {
        if (isClick) {
            showClickConfigFragment()
        } else {
            removeClickConfigFragment()
        }
    }

    private fun dismissPanel() {
        IpeLog.logDebug(TAG, "dismissPanel")
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    fun showClickConfigFragment() {
        // One commit forms a single back-stack entry, so one popBackStack in
        // removeClickConfigFragment undoes the whole replace and brings the preference page back.
        childFragmentManager.beginTransaction()
            .addToBackStack(TAG_PENCIL_PANEL_PREFERENCE)
            .setReorderingAllowed(true)
            .replace(contentResId, PencilPanelClickConfigFragment(), TAG_CLICK_CONFIG)
            .addToBackStack(TAG_CLICK_CONFIG)
            .commit()
        getToolbar()?.let { toolbar ->
            toolbar.clearMenu()
            // Swaps in a menu whose back item returns to the preference page.
            toolbar.inflateMenu(MenuIds.menu_pencil_panel_click_config)
            toolbar.menu.findItem(ViewIds.back).setOnMenuItemClickListener {
                removeClickConfigFragment()
                true
            }
            toolbar.visibility = View.VISIBLE
            toolbar.setIsTitleCenterStyle(true)
            toolbar.title = getString(StringResourceIds.double_click_pencil)
        }
        titleView?.visibility = View.GONE
    }

    fun removeClickConfigFragment() {
        // The pop runs asynchronously, but the main toolbar menu is restored right away.
        childFragmentManager.popBackStack()
        setupToolbar()
    }

}

/**
 * Device removal flow for devices that support find.
 */
private suspend fun checkFindCapability(
    address: String,
    remove: Context,
    builder: COUIAlertDialogBuilder,
    fragment: PencilPanelFragment
) {
    // Awaits the capability query with the given context; a true result only writes a log entry.
    val connectionCheck = connectionCheck(
    remove
)
    
    if (connectionCheck){
        IpeLog.logDebug(PencilPanelFragment.TAG, "checked remove-from-find-success dialog\"")
        
    }
}
