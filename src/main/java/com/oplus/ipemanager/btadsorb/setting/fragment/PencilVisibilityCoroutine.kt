/*
 * Shows, hides, enables and disables PencilOnlineFragment's preference rows from an integer
 * connection state. State 2 shows the connected layout, and any other value hides or disables the
 * rows. In state 2, some rows depend on whether productName equals "IceLand" and on the pencil
 * type looked up from macAddress. Both branches then call refreshScribe and refreshScreenOff.
 */
package com.oplus.ipemanager.btadsorb.setting.fragment

import com.oplus.ipemanager.btadsorb.data.PencilType
import com.oplus.ipemanager.btadsorb.util.PencilUtils

internal fun PencilOnlineFragment.updatePencilVisibility(state: Int) {
        when (state) {
            // Example: productName "IceLand" with a pencil that is not the lite type shows
            // pencilOperationCategory, sectionSeekBarPref and icelandOperationCategory, and hides
            // both write-sound rows.
            2 -> {
                connectStateCategory?.isVisible = true
                // The operation category shows for an IceLand product or a lite-type pencil; the
                // type lookup by macAddress is repeated three times in this branch.
                pencilOperationCategory?.isVisible =
                    productName == "IceLand" || PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(macAddress)
                batteryLevelPref?.isVisible = true
                batteryLevelPref?.isEnabled = true
                batteryLevelPref?.isSelectable = false

                doubleClickPref?.isEnabled = true
                swipeFunctionPref?.isEnabled = true
                screenOffSwitchPref?.isEnabled = true

                scribePref?.isEnabled = true

                // Touch feedback appears only for SECOND_GENERATION_PENCIL; other types, including
                // the lite one, hide it.
                touchFeedbackPref?.isVisible =
                    PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(macAddress)
                aboutCategory?.isVisible = true
                deviceInfoPref?.isVisible = true
                versionCodePref?.isVisible = true
                pencilUpdateAutoPref?.isVisible = true
                saveMethodPref?.isVisible = true
                sectionSeekBarPref?.isVisible = productName == "IceLand"
                val secondGenerationPencilLiteSupported =
                    PencilType.SECOND_GENERATION_PENCIL_LITE == PencilUtils.getPencilTypeByMacAddr(macAddress)
                val icelandDevice = productName == "IceLand"
                val writeSoundEffectSupport = isWriteSoundFeatureSupported()
                // The two write-sound rows never show together: the standard row needs a non-lite
                // pencil on a non-IceLand product, the lite row needs a lite pencil, and both need
                // isWriteSoundFeatureSupported.
                writeSoundEffectPref?.isVisible = !secondGenerationPencilLiteSupported &&
                        !icelandDevice && writeSoundEffectSupport
                writeSoundEffectLitePref?.isVisible = secondGenerationPencilLiteSupported && writeSoundEffectSupport
                // This category hides only for the lite pencil type, whatever productName is.
                icelandOperationCategory?.isVisible = !secondGenerationPencilLiteSupported
            }
            else -> {
                // learnToUseScribePref, palmRejectionPref, demoModePref and laserPointerCategory
                // are reset only here; state 2 leaves them as they were.
                icelandOperationCategory?.isVisible = false
                connectStateCategory?.isVisible = false
                pencilOperationCategory?.isVisible = false
                batteryLevelPref?.isVisible = false

                doubleClickPref?.isEnabled = false
                swipeFunctionPref?.isEnabled = false
                screenOffSwitchPref?.isEnabled = false

                scribePref?.isEnabled = false
                learnToUseScribePref?.isEnabled = false
                palmRejectionPref?.isEnabled = false

                touchFeedbackPref?.isVisible = false
                aboutCategory?.isVisible = false
                deviceInfoPref?.isVisible = false
                versionCodePref?.isVisible = false
                demoModePref?.isVisible = false
                laserPointerCategory?.isVisible = false
                pencilUpdateAutoPref?.isVisible = false
                saveMethodPref?.isVisible = false
                sectionSeekBarPref?.isVisible = false
                writeSoundEffectPref?.isVisible = false
                writeSoundEffectLitePref?.isVisible = false
            }
        }
        // These calls run for every state, after the visibility and enablement changes above.
        refreshScribe()
        refreshScreenOff()
    
}
