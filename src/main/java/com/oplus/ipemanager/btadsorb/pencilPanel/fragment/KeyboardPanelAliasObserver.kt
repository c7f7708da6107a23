/*
 * Passes the alias with the fragment tag to b_2.s, then shows the alias in the fragment's
 * keyboardInfoText view if that view is non-null.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import androidx.window.embedding.b_2

class KeyboardPanelAliasObserver(private val fragment: KeyboardPanelPreferenceFragment) : (String) -> Unit {

    override fun invoke(alias: String) {
        b_2.s("alias:", alias, "KeyboardPanelPreferenceFragment")
        val textView = fragment.keyboardInfoText
        textView?.text = alias
    }

}
