// Stand-in for the COUI widget set's com.garberex.appcompat.theme.COUIThemeOverlay (outside code that
// cannot be had). The COUI version lays the system's user-chosen accent overlay over a context's theme;
// a stock Android system has no such overlay, so the context keeps the theme it already has.
package com.garberex.appcompat.theme;

import android.content.Context;

public class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        // No system accent overlay exists outside the COUI system: the theme stays as it is.
    }
}
