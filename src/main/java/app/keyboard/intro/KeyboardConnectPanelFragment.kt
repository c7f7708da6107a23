/*
 * Hosts the keyboard cards inside a bottom-sheet panel by swapping child fragments into
 * contentResId. initView colours the background and hides the title and drag handle. Unless child
 * fragments were restored, it then shows either the connect card or, when ARG_START_AI_GUIDE_PANEL
 * is true, the function introduction. The connect card's button also calls
 * openFunctionIntroductionFragment. A dismiss listener on the enclosing sheet resets an isHeadSet
 * flag in that sheet's arguments.
 */
package app.keyboard.intro

import android.os.Bundle
import android.view.View
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.ipemanager.btadsorb.ColorResources
import ipe.keyboard.IpeLog

class KeyboardConnectPanelFragment : COUIPanelFragment() {
    companion object {
        const val TAG_KEYBOARD_CONNECT = "KeyboardConnectFragment"
        const val TAG_KEYBOARD_FUNCTION_INTRODUCTION = "KeyboardFunctionIntroductionFragment"
        const val ARG_START_AI_GUIDE_PANEL = "arg_start_ai_guide_panel"
    }

    /**
     * Set in initView; it falls back to false when arguments are absent or lack the key.
     */
    private var startAiGuidePanel: Boolean = false

    @JvmField var sn: String? = null

    override fun initView(view: View?) {
        IpeLog.logDebug(TAG_KEYBOARD_CONNECT, "initView")
        activity?.let { context ->
            val backgroundColor = context.getColor(ColorResources.discovery_dialog_bg)
            view?.setBackgroundColor(backgroundColor)
        }
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE
        // 如果是当前是恢复状态，不操作fragment，
        // 已恢复的旧fragment实例会保留，如果重复add一个新的fragment会导致ui重叠和回调失效
        startAiGuidePanel = arguments?.getBoolean(ARG_START_AI_GUIDE_PANEL, false) ?: false
        if (this.childFragmentManager.fragments.isEmpty()) {
            // Opening the introduction directly sends arg_from_external_app = true to it, whereas
            // the button path in the connect card sends false.
            if (startAiGuidePanel) {
                openFunctionIntroductionFragment(true)
            } else {
                childFragmentManager
                    .beginTransaction()
                    .addToBackStack(TAG_KEYBOARD_CONNECT)
                    .setReorderingAllowed(true)
                    .replace(contentResId, KeyboardConnectFragment(), TAG_KEYBOARD_CONNECT)
                    .commit()
            }
        } else {
            IpeLog.logDebug(TAG_KEYBOARD_CONNECT, "initView skip initial child transaction, fragments already restored")
        }

        (parentFragment as? COUIBottomSheetDialogFragment)?.setOnDismissListener { dialog ->

            val parentFragment = parentFragment
            // The flag is cleared on each dismissal, so a later showing of the same sheet starts
            // with isHeadSet false unless the caller sets it again.
            if (parentFragment is IpeCOUIBottomSheetDialogFragment) {
                val bundle = parentFragment.arguments
                if (bundle is Bundle) {
                    if (bundle.getBoolean("isHeadSet", false)) {
                        bundle.putBoolean("isHeadSet", false)
                        parentFragment.arguments = bundle
                    }
                }
            }
            // Both branches only log, so the dialog type changes nothing beyond the message.
            if (dialog is KeyboardUpgradDialogFragment) {
                IpeLog.logDebug(TAG_KEYBOARD_CONNECT, "KeyboardUpgradDialogFragment")
            } else {
                IpeLog.logDebug(TAG_KEYBOARD_CONNECT, "stopLottieAnimation")
            }
        }
    }

    fun openFunctionIntroductionFragment(fromExternalApp: Boolean = false) {
        // The replacement goes on the back stack, so Back restores the previous child, for example
        // the connect card when this is reached from its button.
        childFragmentManager
            .beginTransaction()
            .addToBackStack(TAG_KEYBOARD_CONNECT)
            .setReorderingAllowed(true)
            .replace(
                contentResId,
                KeyboardFunctionIntroductionFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("arg_from_external_app", fromExternalApp)
                    }
                },
                TAG_KEYBOARD_FUNCTION_INTRODUCTION,
            )
            .addToBackStack(TAG_KEYBOARD_FUNCTION_INTRODUCTION)
            .commit()
        // Hidden again here because this method can also run outside initView, from the connect
        // card's click.
        titleView?.visibility = View.GONE
        dragView.visibility = View.GONE
    }
}
