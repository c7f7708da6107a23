/*
 * Sets a PencilPanelClickListener, built from the fragment and the value 5, as the preference's
 * click listener. A null preference is ignored.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import com.garberex.appcompat.preference.COUIJumpPreference

class PreferenceClickBinder(
    private val pencilFragment: PencilPanelPreferenceFragment,
) : (COUIJumpPreference?) -> Unit {
    override operator fun invoke(preference: COUIJumpPreference?) {
        preference?.setOnPreferenceClickListener(
            PencilPanelClickListener(
                pencilFragment,
                5,
            )
        )
    }
}
