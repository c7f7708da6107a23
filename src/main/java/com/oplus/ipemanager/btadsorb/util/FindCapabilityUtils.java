/*
 * Calls two methods, getFindCapability and removeDeviceFromFind, on a content provider at a fixed
 * URI through ContentResolver.call, always passing deviceType 7 in the extras bundle. Both read an
 * integer code from the returned bundle and treat a null bundle as code -1. Any thrown error is
 * logged and turned into false, so callers always get a plain boolean.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import collections.m_2;

import ipe.keyboard.IpeLog;

public abstract class FindCapabilityUtils {
    private static final String TAG = "FindCapabilityUtils";
    /**
     * Parsed once when the class loads; both methods call this same URI.
     */
    public static final Uri providerUri;

    static {
        Uri uri = Uri.parse("content://com.coloros.findmyphone.provider.SharedProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
        providerUri = uri;
    }

    /**
     * Returns true only when the reply holds code 200 and isSupport 1; a null reply, an exception,
     * or any other pair such as code 200 with isSupport 0 gives false.
     */
    public static final boolean queryFindCapability(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        ContentResolver resolver = context.getContentResolver();
        Bundle extras = new Bundle();
        extras.putInt("deviceType", 7);
        boolean z = false;
        try {
            Bundle data = resolver.call(providerUri, "getFindCapability", "joinFindEcosystem", extras);
            int code = data != null ? data.getInt("code", -1) : -1;
            int isSupport = data != null ? data.getInt("isSupport", 0) : 0;
            IpeLog.logInfo(TAG, "call code=" + code + " isSupport=" + isSupport + " ret=" + data);
            if (code == 200 && isSupport == 1) {
                z = true;
            }
            return z;
        } catch (Throwable th) {
            IpeLog.logWarn(TAG, "call provider failed, t=" + th);
            return false;
        }
    }

    public static boolean removeDeviceFromFind(Context context, String bluetoothMacAddress) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothMacAddress, "bluetoothMacAddress");
        // A blank address returns false before the provider is contacted.
        if (kotlin.text.StringsKt.isBlank(bluetoothMacAddress)) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        Bundle extras = new Bundle();
        extras.putString("bluetoothMacAddress", bluetoothMacAddress);
        extras.putInt("deviceType", 7);
        boolean z = false;
        try {
            Bundle data = resolver.call(providerUri, "removeDeviceFromFind", null, extras);
            int code = data != null ? data.getInt("code", -1) : -1;
            // Code 200 and code -526050004 both count as success; every other code, including -1
            // for a null reply, does not.
            boolean ok = code == 200 || code == -526050004;
            IpeLog.logInfo(TAG, "removeDeviceFromFind ok=" + ok + " ret=" + data);
            z = ok;
        } catch (Throwable th) {
            IpeLog.logWarn(TAG, "removeDeviceFromFind: call provider failed, t=" + th);
        }
        return z;
    }
}
