/*
 * Holds one static int under a guide name; the class can't be instantiated.
 */
package com.oplus.ipemanager.btadsorb;

public final class GuideResources {
    public static int ipe_setting_connect_guide2 = 2131689473;

    private GuideResources() {
    }
}
