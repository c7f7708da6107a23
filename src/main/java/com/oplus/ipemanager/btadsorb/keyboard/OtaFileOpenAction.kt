/*
 * A callable that starts a keyboard firmware update when the version from getOtaVersion is greater
 * than the version read from the device. With update method 1 the firmware is read from a fixed
 * data directory; otherwise it comes from the app's bundled assets. A missing file resets the
 * manager's state, turns the upgrade red dot back on and notifies observers of jumpRedDotUri.
 */
package com.oplus.ipemanager.btadsorb.keyboard

import com.oplus.ipemanager.btadsorb.util.appContext
import ipe.keyboard.IpeLog
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Paths

class OtaFileOpenAction(private val keyboardManager: KeyboardManager) : () -> Unit {
    override fun invoke() {
        // The unchecked cast throws if getOtaVersion returns something that is not a Pair.
        val (otaVersionVersion, updateMethod) = KeyboardUtils.getOtaVersion(keyboardManager.deviceName) as Pair<String, Int>
        val version = keyboardManager.upgradeService?.readVersion()
        IpeLog.logInfo("KeyboardManager", "otaVersion: $otaVersionVersion, version: ${version}updateMethod: $updateMethod")
        // Versions are compared as strings, character by character. For example, "A10" beats "A09"
        // because '1' > '0'. A null device version, or one shorter than 10 characters, skips the
        // update.
        if (version != null && version.length >= 10 && otaVersionVersion.compareTo(version) > 0) {
            try {
                IpeLog.logError("KeyboardManager", "open file $otaVersionVersion.bin")
                // Method 1 reads the firmware pushed to the device, otherwise the bundled asset is used
                val inputStreamOpen: InputStream? = if (updateMethod == 1) {
                    FileInputStream(Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/" + otaVersionVersion + ".bin").toFile())
                } else {
                    // Gives null when appContext is null, and that null stream is still passed to
                    // startOta.
                    appContext?.assets?.open("$otaVersionVersion.bin")
                }
                keyboardManager.upgradeService?.startOta(inputStreamOpen)
            } catch (e: FileNotFoundException) {
                keyboardManager.resetState()
                KeyboardUtils.setUpgradeRedDotShow(appContext, true)
                appContext?.contentResolver?.notifyChange(AttrUris.jumpRedDotUri, null)
                IpeLog.logError("KeyboardManager", "file not found")
            }
        }
    }
}
