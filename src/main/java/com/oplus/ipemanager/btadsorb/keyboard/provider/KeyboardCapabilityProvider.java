/*
 * Answers the "check_firmware_capability" call with an int under "check_capability_result": 0 when
 * no keyboard is connected or the check throws, 1 for a missing capability name or for a matched
 * version whose feature check fails, and 2 in the other cases. checkCapabilitySupport looks the
 * capability up in a feature map. That map is loaded from the asset keyboard_feature_support.json
 * the first time and kept in CommonUtils.keyboardFeatureMap. The current version is taken from
 * Bluetooth, or from the node when that is unusable, and its first seven characters are compared
 * with each version listed for the capability.
 */
package com.oplus.ipemanager.btadsorb.keyboard.provider;

import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.window.embedding.b_2;

import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import java.util.List;
import java.util.Map;

import collections.m_2;

import companions.CapabilityProviderCompanion;

import ipe.keyboard.IpeLog;

public final class KeyboardCapabilityProvider extends ContentProvider {
    private static final String KEY_CHECK_CAPABILITY_RESULT = "check_capability_result";
    private static final String KEY_CHECK_FIRMWARE_CAPABILITY = "check_firmware_capability";
    private static final String KEY_KEYBOARD_CAPABILITY = "keyboard_capability";
    /**
     * These three values match the literal results 0, 1 and 2 that checkCapabilitySupport returns.
     */
    private static final int STATUS_CONNECTED_SUPPORTED = 2;
    private static final int STATUS_CONNECTED_UNSUPPORTED = 1;
    private static final int STATUS_NOT_CONNECTED = 0;
    private static final String TAG = "KeyboardCapabilityProvider";
    public static final CapabilityProviderCompanion Companion = new CapabilityProviderCompanion();

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The Kotlin intrinsic throws on a null uri before the method returns; the same check
        // guards every stub below.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    public String getType(Uri uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(method, "method");
        Bundle result = new Bundle();
        // For any other method name the error is logged and the Bundle goes back without the
        // result key.
        if (kotlin.jvm.internal.Intrinsics.areEqual(KEY_CHECK_FIRMWARE_CAPABILITY, method)) {
            try {
                // A missing extras Bundle or missing key gives a null capability, which
                // checkCapabilitySupport answers with 1.
                result.putInt(KEY_CHECK_CAPABILITY_RESULT, checkCapabilitySupport(extras != null ? extras.getString(KEY_KEYBOARD_CAPABILITY) : null));
            } catch (IllegalArgumentException e) {
                b_2.y("Invalid argument: ", e.getMessage(), TAG);
                result.putInt(KEY_CHECK_CAPABILITY_RESULT, 0);
            } catch (SecurityException e) {
                b_2.y("Permission denied: ", e.getMessage(), TAG);
                result.putInt(KEY_CHECK_CAPABILITY_RESULT, 0);
            }
        } else {
            IpeLog.error(TAG, "unknown method: ".concat(method));
        }
        return result;
    }

    private final int checkCapabilitySupport(String capability) {
        // A null or empty capability gives 1 before any connection check.
        if (capability == null || capability.length() == 0) {
            IpeLog.error(TAG, "capability is null or empty");
            return 1;
        }
        getContext();
        BluetoothDevice bondedKeyboard = KeyboardUtils.getBondedKeyboard();
        // The keyboard counts as connected when a Bluetooth keyboard is bonded or the pogo pin
        // state is "1"; otherwise the result is 0.
        if (!(bondedKeyboard != null || kotlin.jvm.internal.Intrinsics.areEqual(KeyboardNodeHelper.getPogopinState(), "1"))) {
            IpeLog.error(TAG, "keyboard is not connected");
            return 0;
        }
        Context appContext = getContext();
        Map map = CommonUtils.keyboardFeatureMap;
        // The map is loaded only on the first call that finds the static field empty; later calls,
        // from any of these providers, reuse the stored map.
        if (map == null) {
            map = CommonUtils.loadJsonMapFromAssets(appContext, "keyboard_feature_support.json");
            CommonUtils.keyboardFeatureMap = map;
        }
        // A capability missing from the map is logged and falls through to the final return of 2.
        if (!map.containsKey(capability)) {
            IpeLog.warn("FeatureSupport", "key is not configured " + capability + ' ' + map);
        } else {
            String keyboardVersion = KeyboardUtils.getKeyboardVersion(appContext);
            String nodeVersion = KeyboardNodeHelper.getNodeVersion();
            IpeLog.info("FeatureSupport", "btVersion " + keyboardVersion + ", nodeVersion " + nodeVersion);
            // The Bluetooth version is rejected if it is empty, fails isValidDeviceName or equals
            // "0". The node version is then tried under the same rules, and if both are rejected
            // the answer is 2.
            if (keyboardVersion.length() <= 0 || !PencilUtils.isValidDeviceName(keyboardVersion) || kotlin.jvm.internal.Intrinsics.areEqual(keyboardVersion, "0")) {
                if (nodeVersion == null || nodeVersion.length() == 0 || !PencilUtils.isValidDeviceName(nodeVersion) || kotlin.jvm.internal.Intrinsics.areEqual(nodeVersion, "0")) {
                    IpeLog.warn("FeatureSupport", "currentKeyboardVersion is null or 0");
                    IpeLog.warn(TAG, capability + " feature not configured");
                    return 2;
                }
                keyboardVersion = nodeVersion;
            }
            IpeLog.info("FeatureSupport", "currentKeyboardVersion " + keyboardVersion + ' ' + map.get(capability));
            List<String> list = (List) map.get(capability);
            if (list != null) {
                for (String supportedVersion : list) {
                    // Only the first seven characters are compared, and versions shorter than
                    // seven are skipped; for example, "1234567x" matches a listed "1234567y".
                    if (keyboardVersion.length() >= 7 && supportedVersion.length() >= 7) {
                        String currentPrefix = keyboardVersion.substring(0, 7);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentPrefix, "substring(...)");
                        String supportedPrefix = supportedVersion.substring(0, 7);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(supportedPrefix, "substring(...)");
                        if (kotlin.jvm.internal.Intrinsics.areEqual(currentPrefix, supportedPrefix)) {
                            // The first listed version with the same prefix decides the result: 2
                            // if CommonUtils reports the feature supported, otherwise 1.
                            return CommonUtils.isKeyboardFeatureSupported(getContext(), capability) ? 2 : 1;
                        }
                    }
                }
            }
        }
        // Reached when the key is missing or no listed version shares the prefix, so both cases
        // count as supported.
        IpeLog.warn(TAG, capability + " feature not configured");
        return 2;
    }
}
