package com.valberen.vfxsdk.doodleengine.stylusapi;

/**
 * Receives every line the SDK logs (level as in android.util.Log).
 */
public interface LogCallback {
    void onLogEmitted(int level, String tag, String msg);
}
