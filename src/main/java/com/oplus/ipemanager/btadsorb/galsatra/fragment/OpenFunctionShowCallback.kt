/*
 * A Boolean callback that opens the panel's function-show fragment when given true; false does
 * nothing.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

class OpenFunctionShowCallback(private val fragment: DiscoveryPanelFragment) :
    (Boolean) -> Unit {

    override fun invoke(fw: Boolean) {
        if (fw) fragment.openFunctionShowFragment()
    }
}
