package com.oplus.ipemanager.btadsorb.pencilPanel.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.ipemanager.btadsorb.IPeApplication
import ipe.keyboard.IpeLog
import java.lang.ref.WeakReference
import panel.viewmodel.KeyboardPanelViewModel
import panel.viewmodel.KeyboardPanelViewModelFactory
import panel.viewmodel.PencilPanelViewModel
import panel.viewmodel.PencilPanelViewModelFactory

/**
 * Host of the quick panel of one device (extra "macAddr"; extra "deviceType" "keyboard" for a
 * keyboard, a pencil otherwise; extra "bt_only" for the Bluetooth-only keyboard). Binds the panel view model to CoreService; once the binder is
 * there the bottom sheet opens, and when the sheet goes away the activity finishes.
 */
class PencilPanelActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PencilPanelActivity"
        const val EXTRA_MAC = "macAddr"
        const val EXTRA_DEVICE_TYPE = "deviceType"
        const val DEVICE_TYPE_KEYBOARD = "keyboard"
    }

    @JvmField
    var bottomSheetFragment: COUIBottomSheetDialogFragment? = null
    private var mac: String = ""
    private var isKeyboard = false
    private val serviceListener = PencilServiceConnection(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mac = intent.getStringExtra(EXTRA_MAC) ?: ""
        isKeyboard = DEVICE_TYPE_KEYBOARD == intent.getStringExtra(EXTRA_DEVICE_TYPE)
        IpeLog.logDebug(TAG, "onCreate, keyboard = $isKeyboard")
        if (mac.isEmpty()) {
            IpeLog.logError(TAG, "no mac, finish")
            finish()
            return
        }
        // The sheet is restored by the fragment manager after a recreate.
        if (savedInstanceState != null) {
            bottomSheetFragment = supportFragmentManager.findFragmentByTag(TAG) as? COUIBottomSheetDialogFragment
        }
        val application = IPeApplication.instance!!
        if (isKeyboard) {
            val viewModel = ViewModelProvider(this, KeyboardPanelViewModelFactory(application, mac))[KeyboardPanelViewModel::class.java]
            viewModel.callbackRef = WeakReference(serviceListener)
            if (!viewModel.serviceBound) {
                val intent = Intent("com.oplus.ipemanager.btadsorb.KEYBOARD_PANEL").setPackage(packageName)
                    .putExtra("bt_only", getIntent().getBooleanExtra("bt_only", false))
                application.bindService(intent, viewModel.serviceConnection, Context.BIND_AUTO_CREATE)
            } else if (savedInstanceState == null) {
                showPanel()
            }
        } else {
            val viewModel = ViewModelProvider(this, PencilPanelViewModelFactory(application, mac))[PencilPanelViewModel::class.java]
            viewModel.callbackRef = WeakReference(serviceListener)
            if (!viewModel.serviceBound) {
                val intent = Intent("com.oplus.ipemanager.btadsorb.PENCIL_PANEL").setPackage(packageName)
                if (application.bindService(intent, viewModel.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    PencilPanelViewModel.bindCount++
                }
            } else if (savedInstanceState == null) {
                showPanel()
            }
        }
    }

    /** Opens the sheet once; later service reconnects keep the sheet that is shown. */
    fun showPanel() {
        if (bottomSheetFragment != null || isFinishing || supportFragmentManager.isStateSaved) {
            return
        }
        IpeLog.logDebug(TAG, "showPanel")
        if (isKeyboard) {
            ShowPencilPanelCoroutine(this, mac)()
        } else {
            ShowPreferencePanelCoroutine(this, mac)()
        }
    }

    /** The sheet was dismissed: the activity goes with it. */
    fun closePanel() {
        IpeLog.logDebug(TAG, "closePanel")
        bottomSheetFragment = null
        finish()
    }

    /** Closes at once, without the sheet's exit animation (used before starting a settings page). */
    fun closeWithoutAnimation() {
        IpeLog.logDebug(TAG, "closeWithoutAnimation")
        bottomSheetFragment?.dismissAllowingStateLoss()
        bottomSheetFragment = null
        finish()
        overridePendingTransition(0, 0)
    }
}
