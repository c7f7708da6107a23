/*
 * Hosts the pencil settings screen: onCreate binds CoreService with a BATTERY_NOTIFY intent
 * through serviceConnection and shows PencilLoadingFragment. showPage later replaces that fragment
 * with a PencilOnlineFragment built from the device MAC, the connection state and the
 * showUpdateDialog flag. showPage reads and writes connectState, currentFragment and
 * showUpdateDialog, and it compares against macAddress, so these fields carry state from one call
 * to the next. showUpdateDialog is true on a fresh launch, false after a recreation, and cleared
 * once the first online page is committed. onDestroy clears the callback and unbinds only when
 * isBound is set.
 */
package com.oplus.ipemanager.btadsorb.setting.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.oplus.ipemanager.IUIPageCallback
import com.oplus.ipemanager.btadsorb.CoreService
import com.oplus.ipemanager.btadsorb.StringResourceIds
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilLoadingFragment
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilOnlineFragment
import landeto.ServiceConnectionDispatcher
import collections.m_2
import ipe.keyboard.IpeLog

class PencilSettingActivity : BaseSettingsActivity() {

    companion object {
        private const val TAG = "PencilSettingActivity"
        const val NO_STATE = -1

        @JvmStatic
        fun showPage(activity: PencilSettingActivity, state: Int?, mac: String?) {
            val showedMac = m_2.t0(mac)
            IpeLog.logDebug(TAG, "showPage  state = $state   mac =$showedMac")
            val currentFragment = activity.currentFragment
            if (currentFragment != null && currentFragment.isAdded
                && currentFragment.arguments?.getString("ipe_pencil_mac_addr") == activity.macAddress
                && activity.connectState == state
            ) {
                IpeLog.logDebug("PencilSettingActivity", "mCurrentFragment is PencilOnlineFragment for same device ")
            } else {
                activity.apply {
                    connectState = state
                    val bundle = Bundle()
                    bundle.putString("ipe_pencil_mac_addr", mac)
                    bundle.putBoolean("show_update_dialog", showUpdateDialog)
                    // connect_state is put only for a non-null state, so a null state leaves the
                    // key out of the fragment's arguments.
                    if (state != null) {
                        bundle.putInt("connect_state", state)
                    }
                    val updateDialogFragment = PencilOnlineFragment().apply {
                        arguments = bundle
                    }
                    activity.currentFragment = updateDialogFragment
                    // The page callback is handed over only once uiPageCallback has been set;
                    // until then the new fragment keeps its own default.
                    uiPageCallback?.let {
                        updateDialogFragment.pageCallback = it
                    }
                    // replace removes the loading fragment or the previous online page.
                    // commitAllowingStateLoss does not throw after onSaveInstanceState, but then
                    // this change is not part of the saved state.
                    supportFragmentManager.beginTransaction().replace(
                        ViewIds.fragment_container,
                        updateDialogFragment
                    ).commitAllowingStateLoss()
                    // Cleared after the first page, so later state or device changes build pages
                    // with show_update_dialog set to false.
                    showUpdateDialog = false
                }
            }
        }
    }

    var isBound = false
    @JvmField var uiPageCallback: IUIPageCallback? = null
    @JvmField var handler: Handler? = null
    /**
     * Starts at -1, the same value as NO_STATE; showPage overwrites it with each state it renders,
     * including null.
     */
    var connectState: Int? = -1
    /**
     * Compared with the MAC stored in the current page's arguments; showPage itself never assigns
     * it.
     */
    @JvmField var macAddress: String? = ""
    @JvmField var currentFragment: PencilOnlineFragment? = null
    var showUpdateDialog = true

    /**
     * Created in onCreate and passed to clearIUIPageCbBinder in onDestroy before being set to
     * null.
     */
    @JvmField var uiPageCallbackHelper: PencilStateCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        IpeLog.logDebug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        uiPageCallbackHelper = PencilStateCallback(this)
        window.setNavigationBarContrastEnforced(true)
        val toolBar = toolbar
        toolBar?.title = getString(StringResourceIds.ipe_pencil)

        // 判断是否重建
        showUpdateDialog = savedInstanceState == null || !savedInstanceState.getBoolean("is_recreate", false)

        IpeLog.logDebug(TAG, "bindCoreService")
        val bundle = Bundle()
        Intent(this, CoreService::class.java).apply {
            action = "com.oplus.ipemanager.action.BATTERY_NOTIFY"
            putExtra("bundle", bundle)
            // Set before bindService runs, whatever bindService returns; onDestroy checks it
            // before clearing the callback and unbinding.
            isBound = true
            bindService(this, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        // Placeholder page until showPage replaces the same container with the online page.
        supportFragmentManager.beginTransaction().replace(ViewIds.fragment_container, PencilLoadingFragment()).commitAllowingStateLoss()
        handler = Handler(Looper.getMainLooper())
    }

    override fun onDestroy() {
        IpeLog.logDebug(TAG, "onDestroy")
        super.onDestroy()

        IpeLog.logDebug(TAG, "unbindCoreService")
        if (isBound) {
            isBound = false
            // 取消监听
            uiPageCallback?.clearIUIPageCbBinder(uiPageCallbackHelper)
            // 解绑 CoreService
            unbindService(serviceConnection)
        }
        // Drops anything still queued on the main-thread handler, so no posted work runs after
        // destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        uiPageCallbackHelper = null
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A recreated instance sees this flag in onCreate. For example, after a rotation
        // showUpdateDialog becomes false, so the update dialog flag is not raised a second time.
        outState.putBoolean("is_recreate", true)
        super.onSaveInstanceState(outState)
    }

    /**
     * ServiceConnection 代码
     */
    val serviceConnection = ServiceConnectionDispatcher(this, 12)
}
