package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

class KeyboardPanelRefreshCoroutine(private val fragment: KeyboardPanelPreferenceFragment) {

    /**
     * Reapplies the current connect state and alias. The text is skipped when keyboardInfoText is
     * null.
     */
    suspend fun execute() {
        fragment.updateConnectStates(fragment.viewModel.connectState)
        val textView = fragment.keyboardInfoText
        textView?.text = fragment.viewModel.getAlias()
    }
}
