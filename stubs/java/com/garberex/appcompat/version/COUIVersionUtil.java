// Stand-in for the COUI widget set's com.garberex.appcompat.version.COUIVersionUtil (outside code that
// cannot be had): the COUI OS version code the system publishes, 0 on a system that publishes none.
package com.garberex.appcompat.version;

public final class COUIVersionUtil {
    private COUIVersionUtil() {
    }

    /** 0: this system is no COUI OS. */
    public static int getOSVersionCode() {
        return 0;
    }
}
