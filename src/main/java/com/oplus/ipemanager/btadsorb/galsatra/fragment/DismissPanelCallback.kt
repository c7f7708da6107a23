/*
 * A Boolean callback that asks the discovery panel fragment to dismiss only on a successful
 * connection; false is ignored.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

class DismissPanelCallback(private val fragment: DiscoveryPanelFragment):(Boolean) -> Unit {
    override fun invoke(connectSuccess: Boolean) {
        if (connectSuccess) {
            fragment.dismissPanel()
        }
    }
}
