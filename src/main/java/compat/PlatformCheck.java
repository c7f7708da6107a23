package compat;

import android.os.Build;

/**
 * Whether the app may call the system's settings API itself (Android S and later) or must go
 * through Epona.
 */
public final class PlatformCheck {
    private PlatformCheck() {
    }

    public static boolean canUseSystemApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
