package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

class ViewModelCollectCoroutine(
    private val fragment: BtOnlyKeyboardGalsaTraFragment,
) : Runnable {
    /**
     * Replays the current connectState once; it does not subscribe to later changes.
     */
    override fun run() {
        fragment.viewModel.apply {
            fragment.handleConnectStateChange(connectState)
        }
    }
}
