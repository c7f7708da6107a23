/*
 * Passes the alias with the fragment tag to b_2.s, then puts the alias in the pencil fragment's
 * summaryText view when that view is non-null.
 */
package com.oplus.ipemanager.btadsorb.pencilPanel.fragment

import androidx.window.embedding.b_2

class PencilPanelAliasObserver(private val fragment: PencilPanelPreferenceFragment) : (String) -> Unit {

    override fun invoke(alias: String) {
        b_2.s("alias:", alias, "PencilPanelPreferenceFragment")
        val textView = fragment.summaryText
        textView?.text = alias
    }
}
