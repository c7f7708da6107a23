/*
 * When the failure flag is true, shows the find-ring failure dialog and posts false to the view
 * model's ringState. A false flag does nothing.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

class PencilPanelRingStateObserver(private val fragment: PencilPanelPreferenceFragment) : (Boolean) -> Unit {

    override fun invoke(failed: Boolean) {
        if (failed) {
            fragment.showFindRingFailedDialog()
            fragment.viewModel.run {
                ringState.postValue(false)
            }
        }
    }

}
