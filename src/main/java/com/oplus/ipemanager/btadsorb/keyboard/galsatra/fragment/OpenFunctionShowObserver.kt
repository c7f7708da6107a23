/*
 * Opens the panel's function-show fragment when invoked with true; false is ignored.
 */
package com.oplus.ipemanager.btadsorb.keyboard.galsatra.fragment

class OpenFunctionShowObserver(private val panel: KeyboardDiscoveryPanelFragment) :
    (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (connected) {
            panel.openFunctionShowFragment() }
    }
}
