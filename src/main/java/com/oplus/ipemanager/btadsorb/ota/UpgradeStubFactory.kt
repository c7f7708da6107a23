/*
 * Each invocation builds and returns a fresh PencilFirmwareUpdateManager, and no instance is
 * cached.
 */
package com.oplus.ipemanager.btadsorb.ota

object UpgradeStubFactory : () -> PencilFirmwareUpdateManager {

    override operator fun invoke(): PencilFirmwareUpdateManager {
        return PencilFirmwareUpdateManager()
    }
}
