package app.keyboard.intro

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

/**
 * The app's bottom sheet around a keyboard panel. Its arguments carry the "isHeadSet" flag, which
 * the connect panel clears when the sheet is dismissed.
 */
open class IpeCOUIBottomSheetDialogFragment : COUIBottomSheetDialogFragment()
