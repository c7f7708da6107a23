/*
 * Builds a table once, when the class loads, from each ConnectState ordinal to a case number from
 * 1 to 4, so a switch can branch on these small integers.
 */
package device;

import com.oplus.mydevices.sdk.device.ConnectState;

/**
 * Maps each ConnectState ordinal to the case index used by switches over it.
 */
public abstract class ConnectStateMap {
    public static final int[] $SwitchMap$com$oplus$mydevices$sdk$device$ConnectState;

    static {
        // Slots default to 0. If the loaded enum lacks one of the named constants, its
        // NoSuchFieldError is caught and the remaining entries are still filled.
        int[] map = new int[ConnectState.values().length];
        try {
            map[ConnectState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConnectState.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConnectState.CONNECTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ConnectState.DISCONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oplus$mydevices$sdk$device$ConnectState = map;
    }
}
