/*
 * Reads the view model's current connectState once per run and passes it to the fragment's
 * handleConnectStateChange. It does not watch for later changes.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

class ViewModelCollectCoroutine(
    private val fragment: BtOnlyKeyboardGalsaTraFragment,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.viewModel.apply {
            fragment.handleConnectStateChange(connectState)
        }
    }
}
