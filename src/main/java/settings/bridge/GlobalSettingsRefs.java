/*
 * Exposes handles to three Settings.Global members, two int refs and one String object ref,
 * through plain getters; the handles are filled when the class loads.
 */
package settings.bridge;

import android.provider.Settings;

import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefInt;
import com.oplus.utils.reflect.RefObject;

/**
 * 引用--android.provider.Settings$Global
 */
public abstract class GlobalSettingsRefs {

    /**
     * Assigned nowhere in this class's own code; their values come only from RefClass.load in the
     * static block, which binds them against Settings.Global.
     */
    private static RefInt ZEN_MODE_IMPORTANT_INTERRUPTIONS;
    private static RefInt ZEN_MODE_OFF;
    private static RefObject<String> NTP_SERVER_2;

    static {
        RefClass.load(GlobalSettingsRefs.class, Settings.Global.class);
    }

    public static RefInt getZenModeImportantInterruptions() {
        return ZEN_MODE_IMPORTANT_INTERRUPTIONS;
    }

    public static RefInt getZenModeOff() {
        return ZEN_MODE_OFF;
    }

    /**
     * Returns the raw RefObject type, so callers such as GlobalSettingsProxy cast the value they
     * get.
     */
    public static RefObject getNtpServer2() {
        return NTP_SERVER_2;
    }
}
