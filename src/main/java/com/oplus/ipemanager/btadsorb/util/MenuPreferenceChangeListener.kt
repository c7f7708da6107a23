/*
 * Handles a choice in a COUI menu preference. It maps the new value to its entry index, logs it
 * and hands the index to the selection callback. It then asks PencilUtils to rebuild the menu list
 * with the same slot index, context and callbacks.
 */
package com.oplus.ipemanager.btadsorb.util

import android.content.Context

import androidx.preference.Preference

import com.garberex.appcompat.preference.COUIMenuPreference

import ipe.keyboard.IpeLog

class MenuPreferenceChangeListener(
    private val index: Int,
    private val context: Context,
    private val menuPreference: COUIMenuPreference,
    private val getCurrentPosition: () -> Int,
    private val onItemSelected: (Int) -> Unit
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?
    ): Boolean {
        // newValue is cast to String, and its position among the menu's entry values becomes the
        // index.
        val newIndex =
            menuPreference.findIndexOfValue(newValue as String)
        IpeLog.logDebug(
            "IPeManager: Utils",
            "Menu config changed: preference=" + menuPreference.key + ", index=" + newIndex
        )
        // The callback runs before the menu list is rebuilt.
        onItemSelected.invoke(newIndex)
        PencilUtils.updateMenuConfigList(
            index,
            context,
            menuPreference,
            getCurrentPosition,
            onItemSelected
        )
        // Returning true lets the preference keep the new value.
        return true
    }
}
