package com.oplus.ipemanager.btadsorb.mydevices.net;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;

import ble.ota.HexByteFormatter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardNodeHelper;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.ota.PencilFirmwareUpdateManager;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.ipemanager.btadsorb.util.StringListMapTypeToken;

import device.DeviceInfoRepository2;

import drawing.DrawTarget;

import imagedecode.BaseBleManager;

import imagemapper.DataMapper;

import imagerequest.PageChangeListener;

import imagesize.DisplayTransformation;

import imagetarget.ImageLoadCallback;
import imagetarget.ViewImageLoadCallback;

import ipe.keyboard.IpeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import collections.m_2;
import kotlin.collections.p_2;
import kotlin.text.d_2;

import okhttp3.o0_2;

import okio.BufferedSource;

import prefs.PreferenceUtils;

import runtime.NameDevicePair;
import runtime.UnknownTypeException;

/**
 * The static caches here fill on first use without locking; two threads may both load, and the
 * last write wins.
 */
public abstract class CommonUtils {
    public static volatile o0_2 okHttpClient;
    public static Map pencilFeatureMap;
    public static Map keyboardFeatureMap;
    public static SharedPreferences tracePrefs;
    public static float baseScaleFactor = 0.008333334f;
    public static float defaultThreshold = 0.1f;
    public static float baseDensityDpi = 160.0f;
    public static Application application;

    /**
     * Returns an empty map for a null context or an IOException. Only IOException is caught, so
     * malformed JSON makes Gson throw to the caller.
     */
    public static Map loadJsonMapFromAssets(Context context, String fileName) {
        if (context == null) {
            IpeLog.logError("FeatureSupport", "context is null");
            return p_2.R1();
        }
        try {
            AssetManager assets = context.getAssets();
            InputStream stream = assets != null ? assets.open(fileName) : null;
            BufferedReader reader = stream != null
                    ? new BufferedReader(new InputStreamReader(stream, d_2.a), 8192)
                    : null;
            String json;
            try {
                json = reader != null ? kotlin.io.TextStreamsKt.readText(reader) : null;
            } catch (Throwable t) {
                // closes the reader, keeping the original failure
                kotlin.io.CloseableKt.closeFinally(reader, t);
                throw t;
            }
            // Closes the reader on success; the failure path above closes it before rethrowing.
            kotlin.io.CloseableKt.closeFinally(reader, null);
            Type type = new StringListMapTypeToken().getType();
            Object map = new Gson().fromJson(json, type);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(map, "fromJson(...)");
            return (Map) map;
        } catch (IOException e2) {
            IpeLog.logException("FeatureSupport", "getVersionName", e2);
            return p_2.R1();
        }
    }

    /**
     * Priority is a single bit: 1 verbose, 2 debug, 4 info, 8 warn, 16 error. Any other value is
     * dropped silently. A null tag still logs under "BLE_OTA:".
     */
    public static void logBleOta(int priority, String tag, Object msg) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("BLE_OTA:");
        sb2.append(tag != null ? tag : "");
        String string = sb2.toString();
        String string2 = String.valueOf(msg);
        if (priority == 1) {
            Log.v(string, string2);
        } else if (priority == 2) {
            Log.d(string, string2);
        } else if (priority != 4) {
            if (priority == 8) {
                Log.w(string, string2);
            } else if (priority == 16) {
                Log.e(string, string2);
            }
        } else {
            Log.i(string, string2);
        }
    }

    /**
     * ':' follows '9', and 'G'/'g' follow 'F'/'f', so the ranges are inclusive hex digits.
     * Example: 'b' gives 98 - 87 = 11. Any other char throws.
     */
    public static int hexCharToInt(char c) {
        if ('0' <= c && c < ':') {
            return c - 48;
        }
        if ('A' <= c && c < 'G') {
            return c - 55;
        }
        if ('a' <= c && c < 'g') {
            return c - 87;
        }
        throw new RuntimeException("Invalid hex char '" + c + "'");
    }

    /**
     * An unconfigured key, or no usable version, gives false. The keyboard version falls back to
     * the node version when it is empty, invalid or "0".
     */
    public static boolean isKeyboardFeatureSupported(Context context, String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        Map map = keyboardFeatureMap;
        if (map == null) {
            map = loadJsonMapFromAssets(context, "keyboard_feature_support.json");
            keyboardFeatureMap = map;
        }
        if (!map.containsKey(key)) {
            IpeLog.logWarn("FeatureSupport", "key is not configured " + key + " " + map);
            return false;
        }
        String keyboardVersion = KeyboardUtils.getKeyboardVersion(context);
        String nodeVersion = KeyboardNodeHelper.getNodeVersion();
        IpeLog.logInfo("FeatureSupport", "btVersion " + keyboardVersion + ", nodeVersion " + nodeVersion);
        if (keyboardVersion.length() <= 0 || !PencilUtils.isValidDeviceName(keyboardVersion) || kotlin.jvm.internal.Intrinsics.areEqual(keyboardVersion, "0")) {
            if (nodeVersion == null || nodeVersion.length() == 0 || !PencilUtils.isValidDeviceName(nodeVersion) || kotlin.jvm.internal.Intrinsics.areEqual(nodeVersion, "0")) {
                IpeLog.logWarn("FeatureSupport", "currentKeyboardVersion is null or 0");
                return false;
            }
            keyboardVersion = nodeVersion;
        }
        IpeLog.logInfo("FeatureSupport", "currentKeyboardVersion " + keyboardVersion + " " + map.get(key));
        List listO = (List) map.get(key);
        if (listO != null) {
            Iterator it = listO.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Versions or entries shorter than 7 chars can never match; if nothing matches,
                // the result is false.
                if (keyboardVersion.length() < 7 || str.length() < 7) {
                    continue;
                }
                String strSubstring = keyboardVersion.substring(0, 7);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                String strSubstring2 = str.substring(0, 7);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                // The first 7 chars pick the entry; only the first entry with the same prefix is
                // compared.
                if (kotlin.jvm.internal.Intrinsics.areEqual(strSubstring, strSubstring2)) {
                    // Both strings are cut to the shorter length, then compared lexicographically,
                    // not numerically. Example: "ABCDEFG9" vs "ABCDEFG10" compares "ABCDEFG9" with
                    // "ABCDEFG1" and passes.
                    int iMin = Math.min(keyboardVersion.length(), str.length());
                    String strSubstring3 = keyboardVersion.substring(0, iMin);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring3, "substring(...)");
                    String strSubstring4 = str.substring(0, iMin);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring4, "substring(...)");
                    return strSubstring3.compareTo(strSubstring4) >= 0;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The defaults are the reverse of the keyboard check: an unconfigured key or no matching entry
     * gives true, while a missing stored firmware version gives false.
     */
    public static boolean isPencilScrollSupported(Context context) {
        Map mapLoadJsonMapFromAssets = pencilFeatureMap;
        if (mapLoadJsonMapFromAssets == null) {
            mapLoadJsonMapFromAssets = loadJsonMapFromAssets(context, "pencil_feature_support.json");
            pencilFeatureMap = mapLoadJsonMapFromAssets;
        }
        if (!mapLoadJsonMapFromAssets.containsKey("scroll")) {
            IpeLog.logDebug("FeatureSupport", "key is not configured scroll " + mapLoadJsonMapFromAssets);
            return true;
        }
        String string = PreferenceUtils.getString(context, "pencil_sp_fw_version", null);
        if (string == null || string.length() == 0) {
            IpeLog.logDebug("FeatureSupport", "currentPencilVersion is null");
            return false;
        }
        IpeLog.logDebug("FeatureSupport", "currentPencilVersion " + string + " " + mapLoadJsonMapFromAssets.get("scroll"));
        List list = (List) mapLoadJsonMapFromAssets.get("scroll");
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (string.length() < 7 || str.length() < 7) {
                    continue;
                }
                String strSubstring = string.substring(0, 7);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                String strSubstring2 = str.substring(0, 7);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                if (kotlin.jvm.internal.Intrinsics.areEqual(strSubstring, strSubstring2)) {
                    // The full strings are compared without truncation. Example: "ABCDEFG1" vs
                    // "ABCDEFG10" is negative, so it is unsupported.
                    return string.compareTo(str) >= 0;
                }
            }
            return true;
        }
        return true;
    }

    public static DeviceInfoRepository2 getDeviceInfoRepository() {
        return (DeviceInfoRepository2) DeviceInfoRepository2.lazyInstance.getValue();
    }

    public static PencilFirmwareUpdateManager getOtaManager() {
        return (PencilFirmwareUpdateManager) PencilFirmwareUpdateManager.lazyInstance.getValue();
    }

    /**
     * Throws when byteLength bytes do not fit from offset to the end. Example: 10 bytes with
     * byteLength 4 allows offsets up to 6. Bit 4 in inputType reduces the need to one byte.
     */
    public static void checkOffset(byte[] buf, int offset, int byteLength, int inputType) {
        if ((inputType & 4) != 0) {
            byteLength = 1;
        }
        if (offset > buf.length - byteLength) {
            throw new IllegalArgumentException("The value of \"offset\" is out of range. It must be >= 0 and <= " + (buf.length - byteLength) + ". Received " + offset);
        }
    }

    /**
     * File and line come from the exception's first frame; an exception with no frames throws.
     */
    public static final StackTraceElement buildCoroutineTrace(String name, Exception e2) {
        StackTraceElement element = e2.getStackTrace()[0];
        return new StackTraceElement("_COROUTINE.".concat(name), "_", element.getFileName(), element.getLineNumber());
    }

    public static final boolean hasBluetoothConnectPermission(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == 0;
    }

    public static final SharedPreferences getTracePrefs(Context context) {
        // Created once with mode 0 (MODE_PRIVATE) from whichever context arrives first.
        if (tracePrefs == null) {
            tracePrefs = context.getSharedPreferences("utrace", 0);
        }
        SharedPreferences prefs = tracePrefs;
        kotlin.jvm.internal.Intrinsics.checkNotNull(prefs);
        return prefs;
    }

    /**
     * Falls back to the app details settings page when the permission app is missing, has no
     * metadata, or lacks the navigateToAppPermissions flag. If the dedicated screen fails to open,
     * that is only logged, with no fallback.
     */
    public static final void jumpToGrantPermission(ContextWrapper contextWrapper, ArrayList<String> arrayList) {
        Bundle bundle;
        ApplicationInfo applicationInfo;
        try {
            // 128 is GET_META_DATA, needed for metaData to be filled.
            applicationInfo = contextWrapper.getPackageManager().getApplicationInfo("com.oplus.securitypermission", 128);
        } catch (PackageManager.NameNotFoundException e2) {
            IpeLog.logWarn("PermissionUtil", "canNavigateToAppPermissions error = " + e2);
            applicationInfo = null;
        }
        if (applicationInfo == null || (bundle = applicationInfo.metaData) == null) {
            IpeLog.logDebug("PermissionUtil", "jumpToGrantPermission, can not navigateToAppPermissions");
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", "com.oplus.ipemanager", null));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the caller may not be an
            // Activity.
            intent.setFlags(268435456);
            contextWrapper.startActivity(intent);
            return;
        }
        IpeLog.logDebug("PermissionUtil", "canNavigateToAppPermissions, metaData = " + bundle);
        if (applicationInfo.metaData.getBoolean("navigateToAppPermissions", false)) {
            IpeLog.logDebug("PermissionUtil", "jumpToGrantPermission, canNavigateToAppPermissions");
            Intent intent2 = new Intent("oplus.intent.action.PERMISSION_APP_DETAIL");
            Bundle bundle2 = new Bundle();
            bundle2.putStringArrayList("permissionList", arrayList);
            bundle2.putString("packageName", "com.oplus.ipemanager");
            intent2.putExtras(bundle2);
            intent2.setFlags(268435456);
            try {
                contextWrapper.startActivity(intent2);
                return;
            } catch (ActivityNotFoundException e4) {
                IpeLog.logError("PermissionUtil", "oplus.intent.action.PERMISSION_APP_DETAIL undeclared in safe center AndroidManifest.xml");
                return;
            } catch (SecurityException e5) {
                IpeLog.logError("PermissionUtil", "oplus.intent.action.PERMISSION_APP_DETAIL permission error");
                return;
            }
        }
        IpeLog.logDebug("PermissionUtil", "jumpToGrantPermission, can not navigateToAppPermissions");
        Intent intent3 = new Intent();
        intent3.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent3.setData(Uri.fromParts("package", "com.oplus.ipemanager", null));
        intent3.setFlags(268435456);
        contextWrapper.startActivity(intent3);
    }

    public static final byte[] sliceBytes(int i10, int i11, byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "<this>");
        // inputType 12 has bit 4 set, so only the start must lie inside the array. An empty array
        // always throws.
        checkOffset(bArr, i10, 0, 12);
        // The end is clamped. Example: 10 bytes, offset 8, count 5 end at 10, giving 2 bytes.
        int end = i10 + i11;
        if (end > bArr.length) {
            end = bArr.length;
        }
        return p_2.O1(i10, end, bArr);
    }

    public static final String toHexString(boolean z, byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "<this>");
        return p_2.X1(bArr, "", new HexByteFormatter(z));
    }

    /**
     * The masks drop sign extension from negative bytes. Example: {0x12,0x34,0x56,0x78} gives
     * 0x12345678.
     */
    public static final int readIntBigEndian(int i10, byte[] bArr) {
        checkOffset(bArr, i10, 4, 8);
        return ((bArr[i10] << 24) & (-16777216)) | ((bArr[i10 + 1] << 16) & 16711680) | ((bArr[i10 + 2] << 8) & 0xff00) | (bArr[i10 + 3] & 255);
    }

    /**
     * Low byte first; bits above 16 are dropped. Example: 0x1234 writes 0x34, 0x12.
     */
    public static final void writeShortLE(int i10, int i11, byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "<this>");
        checkOffset(bArr, i11, 2, 8);
        bArr[i11] = (byte) (i10 & 255);
        bArr[i11 + 1] = (byte) ((i10 & 65280) >>> 8);
    }

    /**
     * Example: {0x78,0x56,0x34,0x12} gives 0x12345678.
     */
    public static final int readIntLittleEndian(int i10, byte[] bArr) {
        checkOffset(bArr, i10, 4, 8);
        return ((bArr[i10 + 3] << 24) & (-16777216)) | ((bArr[i10 + 2] << 16) & 16711680) | ((bArr[i10 + 1] << 8) & 0xff00) | (bArr[i10] & 255);
    }

    /**
     * Always writes bytes 2..5, so the array needs at least 6 bytes; bits above 32 are dropped.
     * Example: 0x01020304 writes 04 03 02 01.
     */
    public static final void writeUInt32LE(byte[] bArr, long j10) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bArr, "<this>");
        checkOffset(bArr, 2, 4, 8);
        bArr[2] = (byte) (255 & j10);
        bArr[3] = (byte) ((65280 & j10) >>> 8);
        bArr[4] = (byte) ((16711680 & j10) >>> 16);
        bArr[5] = (byte) ((j10 & 4278190080L) >>> 24);
    }

    /**
     * The first decoder in list order that handles the source wins; an empty list or no match
     * throws. data is used only in the message.
     */
    public static final BaseBleManager findDecoder(coil.b_2 components, Object obj, BufferedSource bufferedSource, String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(components, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "data");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bufferedSource, "source");
        List list = (List) components.d;
        int i10 = 0;
        int size = list.size() - 1;
        BaseBleManager decoder = null;
        if (size >= 0) {
            while (true) {
                int i11 = i10 + 1;
                BaseBleManager candidate = (BaseBleManager) list.get(i10);
                if (candidate.handles(bufferedSource, str)) {
                    decoder = candidate;
                    break;
                }
                if (i11 > size) {
                    break;
                }
                i10 = i11;
            }
        }
        if (decoder == null) {
            throw new IllegalStateException(m_2.v1(obj, "Unable to decode data. No decoder supports: ").toString());
        }
        return decoder;
    }

    /**
     * The first pair whose class accepts the runtime type and whose fetcher accepts the data wins;
     * no match throws.
     */
    public static final coil.fetch.f_2 findFetcher(coil.b_2 components, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(components, "<this>");
        List list = (List) components.c;
        int size = list.size() - 1;
        NameDevicePair nameDevicePair = null;
        if (size >= 0) {
            int i10 = 0;
            while (true) {
                int i11 = i10 + 1;
                NameDevicePair nameDevicePair2 = (NameDevicePair) list.get(i10);
                coil.fetch.f_2 fetcher = (coil.fetch.f_2) nameDevicePair2.component1();
                if (((Class) nameDevicePair2.component2()).isAssignableFrom(obj.getClass()) && fetcher.a(obj)) {
                    nameDevicePair = nameDevicePair2;
                    break;
                }
                if (i11 > size) {
                    break;
                }
                i10 = i11;
            }
        }
        if (nameDevicePair == null) {
            throw new IllegalStateException(m_2.v1(obj, "Unable to fetch data. No fetcher supports: ").toString());
        }
        return (coil.fetch.f_2) nameDevicePair.getFirst();
    }

    /**
     * Every matching mapper runs in order, each on the previous output, with the type check made
     * against the current value. With no match, the input is returned unchanged.
     */
    public static final Object mapData(coil.b_2 components, Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(components, "<this>");
        List list = (List) components.b;
        int size = list.size() - 1;
        if (size >= 0) {
            int i10 = 0;
            while (true) {
                int i11 = i10 + 1;
                NameDevicePair nameDevicePair = (NameDevicePair) list.get(i10);
                DataMapper mapper = (DataMapper) nameDevicePair.component1();
                if (((Class) nameDevicePair.component2()).isAssignableFrom(obj.getClass()) && mapper.accepts(obj)) {
                    obj = mapper.map(obj);
                }
                if (i11 > size) {
                    break;
                }
                i10 = i11;
            }
        }
        return obj;
    }

    /**
     * No pair gives null. A type mismatch throws rather than falling back.
     */
    public static final coil.fetch.f_2 getRequestFetcher(PageChangeListener pageChangeListener, Object obj) {
        NameDevicePair nameDevicePair = pageChangeListener.fetcherPair;
        if (nameDevicePair == null) {
            return null;
        }
        coil.fetch.f_2 fetcher = (coil.fetch.f_2) nameDevicePair.component1();
        Class clsComponent2 = (Class) nameDevicePair.component2();
        if (!clsComponent2.isAssignableFrom(obj.getClass())) {
            throw new IllegalStateException((fetcher.getClass().getName() + " cannot handle data with type " + obj.getClass().getName() + ".").toString());
        }
        return fetcher;
    }

    /**
     * Recycled bitmaps throw. The fallback estimates bytes per pixel: ALPHA_8 1, RGB_565/ARGB_4444
     * 2, RGBA_F16 8, others 4. Example: 100x50 RGB_565 gives 10000.
     */
    public static final int getAllocationByteCountCompat(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException(("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()).toString());
        }
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception unused) {
            return bitmap.getWidth() * bitmap.getHeight() * (bitmap.getConfig() != Bitmap.Config.ALPHA_8 ? (bitmap.getConfig() == Bitmap.Config.RGB_565 || bitmap.getConfig() == Bitmap.Config.ARGB_4444) ? 2 : bitmap.getConfig() == Bitmap.Config.RGBA_F16 ? 8 : 4 : 1);
        }
    }

    public static final boolean allowsInexactSize(PageChangeListener pageChangeListener) {
        boolean allowed = false;
        switch (pageChangeListener.precision) {
            case EXACT:
                break;
            case INEXACT:
                allowed = true;
                break;
            // AUTOMATIC allows inexact only with no size override and a DisplayTransformation.
            case AUTOMATIC: {
                ImageLoadCallback placeholder = pageChangeListener.placeholder;
                if (placeholder instanceof ViewImageLoadCallback) {
                    ((ViewImageLoadCallback) placeholder).getClass();
                }
                return pageChangeListener.defaults.sizeOverride == null
                        && pageChangeListener.transformation instanceof DisplayTransformation;
            }
            default:
                throw new UnknownTypeException();
        }
        return allowed;
    }

    /**
     * Order: explicit drawable, then the fallback when there is no id. Id 0 means no drawable. An
     * unresolvable id throws.
     */
    public static final Drawable resolveDrawable(PageChangeListener pageChangeListener, Drawable drawable, Integer num, Drawable drawable2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pageChangeListener, "<this>");
        if (drawable != null) {
            return drawable;
        }
        if (num == null) {
            return drawable2;
        }
        if (num.intValue() == 0) {
            return null;
        }
        Drawable resolved = AppCompatResources.getDrawable(pageChangeListener.context, num.intValue());
        if (resolved == null) {
            throw new IllegalStateException(m_2.v1(num, "Invalid resource ID: ").toString());
        }
        return resolved;
    }

    public static final boolean isHardware(Bitmap.Config config) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "<this>");
        return config == Bitmap.Config.HARDWARE;
    }

    /**
     * Default does nothing; subclasses override.
     */
    public void onReset() {
    }

    public abstract List filterItems(String query, List items);

    public abstract void applyPosition(float x, float y, DrawTarget target);

    /**
     * Default does nothing; subclasses override.
     */
    public void onFabReady(FloatingActionButton button) {
    }
}
