/*
 * Reads the ipe_pencil_swipe_function global setting, which defaults to 1, and shows the matching
 * title on the swipe-function preference.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.provider.Settings
import androidx.window.embedding.b_2
import settings.bridge.GlobalSettingsProxy
import com.oplus.ipemanager.btadsorb.StringResourceIds

fun PencilOnlineFragment.updateSwipeFunctionConfig() {
val value: Int = Settings.Global.getInt(activity?.contentResolver, "ipe_pencil_swipe_function", 1)
b_2.r("updateSwipeFunctionConfig current value = ", value, "PencilOnlineFragment")
var title: String? = context?.getString(StringResourceIds.global_annotations)
title = when(value) {
// Value 0 needs the note app; if it is missing, the setting is rewritten to 1 so that it matches
// the global annotations title shown.
0 -> if (isNoteAppInstalled()) {
context?.getString(StringResourceIds.ipe_welcome_page_paper_quick_notes_title_new)
} else {
GlobalSettingsProxy.putInt(1, "ipe_pencil_swipe_function")
context?.getString(StringResourceIds.global_annotations)
}
1 -> context?.getString(StringResourceIds.global_annotations)
// Value 2 shows the close title, and unknown values fall back to global annotations.
2 -> context?.getString(StringResourceIds.ipe_close)
else -> context?.getString(StringResourceIds.global_annotations)
}
swipeFunctionPref?.setAssignment(title)
}
