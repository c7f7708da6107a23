/*
 * Adapts KeyboardPanelFragment.dismissPanel into a (Boolean) -> Unit callback, ignoring the
 * Boolean it receives.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

class BluetoothDismissPanelAction(
    private val fragment: KeyboardPanelFragment
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        fragment.dismissPanel()
    }
}
