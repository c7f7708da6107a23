package app.keyboard.intro

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

/**
 * The bottom sheet of a keyboard firmware upgrade. The connect panel tells it apart from its own
 * sheet when a dismiss comes in.
 */
open class KeyboardUpgradDialogFragment : COUIBottomSheetDialogFragment()
