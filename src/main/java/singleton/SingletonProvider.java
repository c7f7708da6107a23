package singleton;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaUiManager;

/** KeyboardManager.provider: hands out the shared keyboard manager and the OTA UI manager. */
public final class SingletonProvider {
    /** While true, a connect does not check for a newer firmware version. */
    public static boolean versionCheckDisabled;

    public final KeyboardManager getKeyboardManager() {
        return KeyboardManager.Companion.getInstance();
    }

    public static KeyboardOtaUiManager getOtaUiManager() {
        return KeyboardOtaUiManager.Companion.getINSTANCE();
    }
}
