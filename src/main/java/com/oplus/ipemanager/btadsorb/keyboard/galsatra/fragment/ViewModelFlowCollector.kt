/*
 * Suspending block that reads the view model's current connection state once and applies it
 * through the fragment's connection handler.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

import kotlinx.coroutines.CoroutineScope

class ViewModelFlowCollector(private val fragment: KeyboardGalsaTraFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currViewModel = fragment.viewModel
        KeyboardGalsaTraFragment.handleConnectState(fragment, currViewModel.getConnectState())
    }
}
