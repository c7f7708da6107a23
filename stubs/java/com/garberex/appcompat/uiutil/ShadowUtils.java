// Stand-in for the COUI widget set's com.garberex.appcompat.uiutil.ShadowUtils (outside code that cannot
// be had): tells whether the system's View class has the extended elevation (blur shadow) API.
package com.garberex.appcompat.uiutil;

import android.view.View;

public final class ShadowUtils {
    private ShadowUtils() {
    }

    public static boolean checkOPlusViewElevationSDK() {
        try {
            View.class.getMethod("setViewElevationShadow", int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
