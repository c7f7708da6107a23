/*
 * Shows a read-only settings screen of four pencil info rows: hardware version, firmware version,
 * number and type. The rows come from the preference resource added in onCreatePreferences, and
 * onCreateView looks them up by key and styles them. onCreateView also creates the view model and
 * observes its pencilInfo data through a DelegatingObserver wrapping PencilInfoSummaryApplier.
 * Every onResume launches LoadPencilInfoCoroutine in the view model's scope. That call relies on
 * the lateinit viewModel already being set in onCreateView.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import settings.fragment.BaseSettingsFragment
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.ipemanager.btadsorb.LayoutIds2
import com.oplus.ipemanager.btadsorb.galsatra.fragment.DelegatingObserver
import com.oplus.ipemanager.btadsorb.setting.viewModel.LoadPencilInfoCoroutine
import com.oplus.ipemanager.btadsorb.setting.viewModel.PencilInfoViewModel
import kotlinx.coroutines.launch
import ipe.keyboard.IpeLog
import theme.ThemeColors

class PencilInfoFragment : BaseSettingsFragment() {
    var fwVersionPref: COUIJumpPreference? = null

    var hwVersionPref: COUIJumpPreference? = null

    lateinit var viewModel: PencilInfoViewModel

    var pencilNumPref: COUIJumpPreference? = null

    var pencilTypePref: COUIJumpPreference? = null

    override fun onCreatePreferences(bundle: Bundle?, str: String?) {
        addPreferencesFromResource(LayoutIds2.device_info)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        IpeLog.logDebug("PencilInfoPreference", "onCreateView")
        // ViewModelProvider(this) scopes the view model to the fragment, so the same instance
        // survives view recreation; it must be assigned here before onResume reads the lateinit
        // field.
        viewModel =
            ViewModelProvider(this).get(PencilInfoViewModel::class.java)
        // findPreference returns null when the key is absent from the added resource, so each
        // styling call below uses a safe call and skips a missing row.
        hwVersionPref = findPreference("pencil_hw_version")
        hwVersionPref?.isEnabled = true
        hwVersionPref?.isVisible = true
        // Rows stay enabled so they draw with normal styling, but are not selectable, so tapping
        // them does nothing.
        hwVersionPref?.isSelectable = false
        hwVersionPref?.setTitleColor(ContextCompat.getColorStateList(requireContext(), ThemeColors.coui_color_primary_neutral))
        fwVersionPref = findPreference("pencil_fw_version")
        fwVersionPref?.isEnabled = true
        fwVersionPref?.isVisible = true
        fwVersionPref?.isSelectable = false
        fwVersionPref?.setTitleColor(ContextCompat.getColorStateList(requireContext(), ThemeColors.coui_color_primary_neutral))
        pencilNumPref = findPreference("pencil_num")
        pencilNumPref?.isEnabled = true
        pencilNumPref?.isVisible = true
        pencilNumPref?.isSelectable = false
        pencilNumPref?.setTitleColor(ContextCompat.getColorStateList(requireContext(), ThemeColors.coui_color_primary_neutral))
        pencilTypePref = findPreference("pencil_type")
        pencilTypePref?.isEnabled = true
        pencilTypePref?.isVisible = true
        pencilTypePref?.isSelectable = false
        pencilTypePref?.setTitleColor(ContextCompat.getColorStateList(requireContext(), ThemeColors.coui_color_primary_neutral))
        // The observer is bound to viewLifecycleOwner, so it stops receiving updates when this
        // view is destroyed, and a new one is registered each time the view is created.
        viewModel.pencilInfo.observe(
            viewLifecycleOwner,
            DelegatingObserver(11, PencilInfoSummaryApplier(this))
        )
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onResume() {
        super.onResume()
        // Loading runs on every resume, so the rows refresh after returning to the screen; it is
        // skipped when the fragment has no context.
        context?.let {
            viewModel.scope.launch { LoadPencilInfoCoroutine(it, viewModel).run() }
        }
    }
}
