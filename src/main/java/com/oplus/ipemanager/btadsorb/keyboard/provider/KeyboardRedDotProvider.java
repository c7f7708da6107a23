/*
 * Answers the "getJumpRedDot" call with a boolean under "com.oplus.settings.item_jump_red_dot"
 * that says whether the keyboard update entry shows a red dot. With a bonded Bluetooth keyboard
 * the answer comes from KeyboardUtils.isUpgradeRedDotShow. Without one, the node state is read
 * instead. Whenever the answer is false, KeyboardManager.refreshRedDot is called with the
 * provider's context before the Bundle is returned.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import keyboardota.KeyboardManagerCompanion;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import collections.m_2;

import ipe.keyboard.IpeLog;

public class KeyboardRedDotProvider extends ContentProvider {

    public boolean onCreate() {
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("getJumpRedDot".equals(method)) {
            KeyboardManagerCompanion mManagerHolder = KeyboardManager.holder;
            mManagerHolder.getInstance();
            BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
            // Starts true; only the no-bonded-keyboard branch can clear it without asking
            // KeyboardUtils.
            boolean isKeyboardRedDotVisible = true;
            if (bondedKeyboard != null) {
                String name = bondedKeyboard.getName();
                boolean pencilUtilsInitialized = PencilUtils.INSTANCE != null;
                // Both branches make the same call and differ only in the logged text.
                if (kotlin.jvm.internal.Intrinsics.areEqual(name, "Hi-HB436")) {
                    IpeLog.debug("KeyboardManager", "isKeyboardRedDotVisible() btOnly");
                    isKeyboardRedDotVisible = KeyboardUtils.isUpgradeRedDotShow(m_2.a_3);
                } else {
                    IpeLog.debug("KeyboardManager", "isKeyboardRedDotVisible() ble");
                    isKeyboardRedDotVisible = KeyboardUtils.isUpgradeRedDotShow(m_2.a_3);
                }
            } else {
                IpeLog.debug("KeyboardManager", "isKeyboardRedDotVisible() absorb");
                boolean isUpdateAllowed = KeyboardNodeHelper.isKeyboardCanUpdate();
                String updateStatus = String.valueOf(KeyboardNodeHelper.getFmUpdateResult());
                // The dot stays visible only when an update is allowed and the result is "0" or
                // "2"; for example, allowed with result "1", or a null result turned into "null",
                // gives false.
                if (!isUpdateAllowed || (!kotlin.jvm.internal.Intrinsics.areEqual(updateStatus, "0") && !kotlin.jvm.internal.Intrinsics.areEqual(updateStatus, "2"))) {
                    isKeyboardRedDotVisible = false;
                }
            }
            IpeLog.info("KeyboardManager", "isKeyboardRedDotVisible()  = " + isKeyboardRedDotVisible);
            // The refresh runs only when the dot is not shown.
            if (!isKeyboardRedDotVisible) {
                mManagerHolder.getInstance();
                KeyboardManager.refreshRedDot(getContext());
            }
            result.putBoolean("com.oplus.settings.item_jump_red_dot", isKeyboardRedDotVisible);
        }
        return result;
    }
}
