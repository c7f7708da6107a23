/*
 * Reads and writes numbered touch nodes through OplusTouchNodeManager for keyboard updates. Node
 * 200 holds a colon-separated status line whose fields are picked by index: 0, 1 and 2 are version
 * strings, 3 is the can-update flag, 4 the progress and 5 the file size. Node 201 is written "1"
 * to start an update and read back as its result, 204 is the update flag, 205 takes the gesture
 * setting and 206 the auto-connect state. Every getter reads its node again; nothing is cached.
 * For example, the line "A:B:C:1:40:2048" gives version fields "A", "B" and "C", can-update true,
 * progress "40" and size "2048".
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.text.TextUtils;

import androidx.window.embedding.b_2;

import com.oplus.touchnode.OplusTouchNodeManager;

import ipe.keyboard.IpeLog;

import collections.m_2;
import kotlin.text.StringsKt;

import java.util.List;

public abstract class KeyboardNodeHelper {
    public static String getFmUpdateResult() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String result = manager.readNodeFile(201);
        b_2.s("getFmUpdateResult()  result = ", result, "KeyboardNodeHelper");

        // Trimmed of surrounding whitespace; a null reading is passed on as null.
        return result != null ? StringsKt.trim((CharSequence) result).toString() : null;
    }

    /**
     * A null or empty node 200 means the keyboard's node does not answer.
     */
    public static boolean isNodeAvailable() { return !TextUtils.isEmpty(OplusTouchNodeManager.getInstance().readNodeFile(200)); }

    /** Firmware file size: field 5 of node 200, "0" when absent. */
    public static String getFileSize() { List f = StringsKt.split(String.valueOf(OplusTouchNodeManager.getInstance().readNodeFile(200)).trim(), new String[]{":"}, false, 0); return f.size() > 5 ? (String) f.get(5) : "0"; }

    /** "1" while the keyboard sits on the pogo pin, i.e. its touch node answers. */
    public static String getPogopinState() { return isNodeAvailable() ? "1" : "0"; }

    public static String getNodeVersion() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String versionInfo = manager.readNodeFile(200);
        IpeLog.logDebug("KeyboardNodeHelper", "getKeyboardFmVersion()  versionInfo=" + versionInfo);

        // Unlike getFileSize, this throws when node 200 reads null, so callers check
        // isNodeAvailable first.
        kotlin.jvm.internal.Intrinsics.checkNotNull(versionInfo);
        List fields = StringsKt.split(StringsKt.trim((CharSequence) versionInfo).toString(), new String[]{":"}, false, 0);

        // Splitting an empty line still yields one empty field, which is returned as "".
        if (!fields.isEmpty()) {
            return (String) fields.get(0);
        }

        return null;
    }

    public static String getKeyboardLocalFmVersion() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String versionInfo = manager.readNodeFile(200);
        IpeLog.logDebug("KeyboardNodeHelper", "getKeyboardLocalFmVersion()  versionInfo=" + versionInfo);

        kotlin.jvm.internal.Intrinsics.checkNotNull(versionInfo);
        List fields = StringsKt.split(StringsKt.trim((CharSequence) versionInfo).toString(), new String[]{":"}, false, 0);

        // Fewer than three fields gives null.
        if (fields.size() > 2) {
            return (String) fields.get(2);
        }

        return null;
    }

    public static String getKeyboardUpdateVersion() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String versionInfo = manager.readNodeFile(200);
        IpeLog.logDebug("KeyboardNodeHelper", "getKeyboardLocalFmVersion()  versionInfo=" + versionInfo);

        kotlin.jvm.internal.Intrinsics.checkNotNull(versionInfo);
        List fields = StringsKt.split(StringsKt.trim((CharSequence) versionInfo).toString(), new String[]{":"}, false, 0);

        // Fewer than two fields gives null.
        if (fields.size() > 1) {
            return (String) fields.get(1);
        }

        return null;
    }

    public static String getKeyboardUpdateProgress() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String versionInfo = manager.readNodeFile(200);
        IpeLog.logDebug("KeyboardNodeHelper", "getKeyboardUpdateProgress()  versionInfo=" + versionInfo);

        kotlin.jvm.internal.Intrinsics.checkNotNull(versionInfo);
        List fields = StringsKt.split(StringsKt.trim((CharSequence) versionInfo).toString(), new String[]{":"}, false, 0);

        // Falls back to "0" when the line has fewer than five fields.
        return fields.size() > 4 ? (String) fields.get(4) : "0";
    }

    public static String getFmUpdateFlag() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        // Returned raw and untrimmed; it may be null.
        return manager.readNodeFile(204);
    }

    public static boolean isKeyboardCanUpdate() {
        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        String versionInfo = manager.readNodeFile(200);
        IpeLog.logDebug("KeyboardNodeHelper", "isKeyboardCanUpdate()  versionInfo=" + versionInfo);

        kotlin.jvm.internal.Intrinsics.checkNotNull(versionInfo);
        List fields = StringsKt.split(StringsKt.trim((CharSequence) versionInfo).toString(), new String[]{":"}, false, 0);

        // Fewer than four fields counts as not updatable.
        return fields.size() > 3 ? TextUtils.equals((CharSequence) fields.get(3), "1") : false;
    }

    /** "1" when the keyboard is set to connect by itself (node 206). */
    public static String getAutoConnectStatus() {
        return OplusTouchNodeManager.getInstance().readNodeFile(206);
    }

    public static void startFmUpdate() {
        IpeLog.logDebug("KeyboardNodeHelper", "startFmUpdate()");

        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();

        // The write that KeyboardManager.startFmUpdate performs before it reads node 204.
        manager.writeNodeFile(201, "1");
    }

    public static void setConfigTouchpadGesture(String gesture) {
        // A null gesture is rejected before anything is written to node 205.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gesture, "gesture");
        IpeLog.logDebug("KeyboardNodeHelper", "setConfigTouchpadGesture()  gesture = " + gesture);

        OplusTouchNodeManager manager = OplusTouchNodeManager.getInstance();
        manager.writeNodeFile(205, gesture);
    }
}
