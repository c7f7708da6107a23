package net.lorralin;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaUiManager;

/**
 * State of the Telink keyboard update: whether one is running, and the shared OTA UI manager.
 * The application context itself is held by fileutil.AppContextHolder.
 */
public final class AppContextHolder {
    /** True from the moment a Telink update has a device until it fails. */
    public static volatile boolean updating;

    public static KeyboardOtaUiManager getOtaUiManager() {
        return KeyboardOtaUiManager.Companion.getINSTANCE();
    }
}
