package com.oplus.ipemanager.sdk;

/**
 * Vibration kinds of the pencil SDK (mapped by ipe.sdk.aidl.VibrationSwitchMap).
 */
public enum Vibration {
    PENCIL,
    ERASER,
    BALLPEN,
    PEN,
    MARKER_PEN,
    FUNCTION_VIBRATION
}
