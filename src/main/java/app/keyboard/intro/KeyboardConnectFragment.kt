/*
 * Shows the card for a connected keyboard inside KeyboardConnectPanelFragment and starts a delayed
 * timeout message whenever it becomes visible. onCreatePreferences inflates the preference layout
 * and attaches a ViewBinderFragment callback to the connect preference. onClick handles two view
 * ids: the function-introduction button asks the parent panel to show the introduction page, and
 * the close text dismisses the enclosing bottom sheet. onStart re-arms the timeout, and onDestroy
 * clears every pending message and stops the animation.
 */
package app.keyboard.intro

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.COUIRecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.preference.COUIPreferenceFragment
import com.oplus.ipemanager.btadsorb.LayoutIds2
import com.oplus.ipemanager.btadsorb.ViewIds
import com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment.ViewBinderFragment
import com.oplus.ipemanager.btadsorb.widget.CustomPreference
import app.handler.MessageHandler
import analytics.pencil.PencilEventTracker
import ipe.keyboard.IpeLog

class KeyboardConnectFragment : COUIPreferenceFragment(), View.OnClickListener {

    /**
     * Created in init on the main looper, so delayed messages run on the UI thread; pending
     * messages survive onStop and are only cleared in onDestroy.
     */
    val handler: MessageHandler

    init {
        handler = MessageHandler(this, Looper.getMainLooper(), 9)
    }

    var functionButton: AppCompatButton? = null
    var animationView: LottieAnimationView? = null
    var descriptionText: AppCompatTextView? = null
    var closeText: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        IpeLog.logDebug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        PencilEventTracker.reportGalsaTra(null, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        (listView as COUIRecyclerView).setOverScrollEnable(false)
        return view
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        IpeLog.logDebug(TAG, "onCreatePreferences")
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(LayoutIds2.pogopin_connect_keyboard)
        IpeLog.logDebug(TAG, "initKeyboardInfo")
        // If the inflated resource has no preference with this key, the safe call leaves no
        // callback bound.
        val keyboardConnectPreference = findPreference<CustomPreference>(PREF_KEYBOARD_CONNECT)
        keyboardConnectPreference?.bindCallback = ViewBinderFragment(this, 2)
    }

    override fun onClick(v: View?) {
        IpeLog.logDebug(TAG, "onClick")
        when (v?.id) {
            ViewIds.btn_keyboard_function_introduction -> {
                IpeLog.logDebug(TAG, "onClick openFunctionShow")
                // Unchecked cast: this branch requires the parent to be
                // KeyboardConnectPanelFragment and throws if the parent is null or of another
                // type.
                val keyboardConnectPanelFragment = parentFragment as KeyboardConnectPanelFragment
                keyboardConnectPanelFragment.openFunctionIntroductionFragment()
                //触控笔发现连接：查看卡片页: 点击功能介绍埋点
                PencilEventTracker.reportGalsaTra("button_function", true)
            }
            // The bottom sheet sits two levels up (the panel, then the sheet); if either level is
            // missing or of another type, the safe cast makes this click do nothing.
            ViewIds.tv_close -> {
                ((parentFragment?.parentFragment) as? COUIBottomSheetDialogFragment)?.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        IpeLog.logDebug(TAG, "onStart")
        // Removing first keeps a single pending timeout, so each onStart restarts the 30 s
        // countdown instead of stacking a second message.
        handler.removeMessages(MSG_CONNECT_ACTIVATED_TIMEOUT)
        handler.sendEmptyMessageDelayed(MSG_CONNECT_ACTIVATED_TIMEOUT, 30000)
    }

    override fun onStop() {
        super.onStop()
        IpeLog.logDebug(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        IpeLog.logDebug(TAG, "onDestroy")
        // A null token removes all messages and callbacks, so the timeout cannot fire after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        IpeLog.logDebug(TAG, "stopLottieAnimation")
        animationView?.apply {
            if (animationView?.isAnimating == true) {
                animationView?.cancelAnimation()
            }
        }
    }

    companion object {
        private const val TAG = "KeyboardConnectFragment"
        private const val PREF_KEYBOARD_CONNECT = "pogopin_connect_keyboard"
        private const val MSG_CONNECT_ACTIVATED_TIMEOUT = 1001
    }
}
