/*
 * Runs as a suspend lambda that passes the view model's current connect state to the fragment,
 * then shows the view model's alias in keyboardInfoText if that view is present.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import kotlinx.coroutines.CoroutineScope

class KeyboardPanelRefreshCoroutine(private val fragment: KeyboardPanelPreferenceFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.updateConnectStates(fragment.mViewModel.getConnectState())
        val textView = fragment.keyboardInfoText
        textView?.text = fragment.mViewModel.getAlias()
    }
}
