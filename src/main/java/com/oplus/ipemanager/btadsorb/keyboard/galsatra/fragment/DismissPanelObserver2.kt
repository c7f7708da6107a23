package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

/**
 * Dismisses the panel of [fragment] when the observed value is true.
 */
class DismissPanelObserver2(
    private val fragment: BtOnlyKeyboardDiscoveryPanelFragment
) : (Boolean) -> Unit {
    /**
     * Invoked with each observed value. A false value is a no-op, so the panel stays open.
     */
    override fun invoke(needDismiss: Boolean) {
        if (needDismiss) {
            fragment.dismissPanel()
        }
    }
}
