/*
 * Reads the keyboard firmware version, stores it ("0" when null) and clears the silent-update
 * flag. It then decides whether to show the upgrade recommendation and red dot. An upgrade is
 * recommended when the device reports no version, or when both versions share their first 10
 * characters and the target compares greater. Afterwards it notifies four attribute URIs so
 * observers re-query.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import com.oplus.ipemanager.btadsorb.util.appContext
import ipe.keyboard.IpeLog
import analytics.pencil.PencilEventTracker

class VersionReadAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        val version = keyboardManager.upgradeService?.readVersion()
        IpeLog.logInfo("KeyboardManager", "readVersion:$version")
        // Stays "0" when an upgrade is recommended and becomes "" when none is needed. It is then
        // copied into recommendFlag.
        var upgradeCheck = "0"
        KeyboardUtils.setKeyboardVersion(appContext, version ?: "0")
        KeyboardUtils.setSilentUpdateFlag(0)
        if (appContext != null) {
            keyboardManager.latestVersion = KeyboardUtils.getOtaVersion(keyboardManager.deviceName).component1() as String
            val otaVersion = keyboardManager.latestVersion
            if (version != null) {
                run check@{
                    // Example: target "ABCDEFGHIJ02" and device "ABCDEFGHIJ01" share their first
                    // 10 characters and the target is greater, so the card is shown. Different
                    // prefixes fall through to "no need to upgrade".
                    if (otaVersion.length >= 10 && version.length >= 10 && keyboardManager.latestVersion.compareTo(version) > 0) {
                        val substring = keyboardManager.latestVersion.substring(0, 10)
                        val substring2 = version.substring(0, 10)
                        if (substring == substring2) {
                            IpeLog.logDebug("KeyboardManager", "addSettingRecommendCard")
                            KeyboardUtils.setUpgradeRedDotShow(appContext, true)
                            KeyboardManager.addSettingRecommendCard(appContext)
                            keyboardManager.setRecommendVisible(false)
                            keyboardManager.handler?.post(ActionRunnable(0))
                            return@check
                        }
                    }
                    IpeLog.logDebug("KeyboardManager", "no need to upgrade")
                    KeyboardUtils.setUpgradeRedDotShow(appContext, false)
                    KeyboardManager.removeSettingRecommendCard(appContext)
                    upgradeCheck = ""
                }
                keyboardManager.recommendFlag = upgradeCheck
                val map = LinkedHashMap<String, String>()
                // The firmware version is tracked only when the device reported one.
                map["firmware_version"] = version
                PencilEventTracker.track("event_keyboard_firmware_version", map)
            } else {
                KeyboardUtils.setUpgradeRedDotShow(appContext, true)
                KeyboardManager.addSettingRecommendCard(appContext)
                IpeLog.logDebug("KeyboardManager", "addSettingRecommendCard")
                keyboardManager.recommendFlag = "0"
            }
            // Runs only inside the non-null appContext branch, so the listeners hear about all
            // four URIs only after the new state is stored.
            appContext?.contentResolver?.notifyChange(AttrUris.visibilityUri, null)
            appContext?.contentResolver?.notifyChange(AttrUris.summaryUri, null)
            appContext?.contentResolver?.notifyChange(AttrUris.jumpRedDotUri, null)
            appContext?.contentResolver?.notifyChange(AttrUris.assignmentUri, null)
        }
    }
}
