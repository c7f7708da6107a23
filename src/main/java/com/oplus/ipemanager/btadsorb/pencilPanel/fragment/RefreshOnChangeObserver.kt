/*
 * Refreshes the fragment's ring button on every change, ignoring the value itself.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

internal class RefreshOnChangeObserver(private val fragment: PencilPanelPreferenceFragment) : Function1<Boolean?, Unit> {

    override fun invoke(value: Boolean?) {
        fragment.updateRingButton()
    }
}
