/*
 * Maps each Vibration ordinal to a case number from 1 to 6 for switch statements on Vibration. Any
 * constant that is not assigned keeps the default 0.
 */
package ipe.sdk.aidl;

import com.oplus.ipemanager.sdk.Vibration;

public abstract class VibrationSwitchMap {
    public static final int[] $SwitchMap$com$oplus$ipemanager$sdk$Vibration = new int[Vibration.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at runtime leaves its slot
        // at 0 and class initialization does not fail.
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.PENCIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.ERASER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.BALLPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.PEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.MARKER_PEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$oplus$ipemanager$sdk$Vibration[Vibration.FUNCTION_VIBRATION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
