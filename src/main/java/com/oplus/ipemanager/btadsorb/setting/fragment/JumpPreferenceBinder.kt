/*
 * A function object that, given a jump preference, sets a PencilOnlineListener with action 15 as
 * its click listener, and does nothing for null.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import com.garberex.appcompat.preference.COUIJumpPreference

class JumpPreferenceBinder(private val fragment: PencilOnlineFragment) : (COUIJumpPreference?) -> Unit {
    override fun invoke(p: COUIJumpPreference?) {
        p?.onPreferenceClickListener = PencilOnlineListener(fragment, 15)
    }
}
