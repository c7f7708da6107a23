/*
 * Turns a Boolean switch change into showing (true) or removing (false) the click config fragment
 * on the PencilPanelFragment.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

class ClickConfigSwitchListener(
    private val fragment: PencilPanelFragment,
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        if (enabled) {
            fragment.showClickConfigFragment()
        } else {
            fragment.removeClickConfigFragment()
        }
    }
}
