/*
 * Keyboard helpers for a tablet accessory manager. Fixed and configured name lists decide whether
 * a device counts as a known keyboard, whether it is pogo-pin only, and which connect-page style
 * it gets. The version helpers read the installed firmware version from a secure setting or a node
 * reading and compare it with entries in a bundled JSON asset and an optional system resource
 * directory. findVersionInfo feeds getOtaVersion, which feeds isUpdateAvailable, while
 * hasNewVersion does its own asset lookup keyed on a 7-character prefix. Flags for the upgrade red
 * dot and silent update are kept in secure settings and preferences.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.hardware.input.InputManager;
import android.provider.Settings;
import android.view.InputDevice;

import fileutil.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.epona.Epona;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.ipemanager.btadsorb.ota.common.PencilVersionInfo;
import com.oplus.ipemanager.btadsorb.ota.common.VersionInfo;
import com.oplus.ipemanager.btadsorb.util.CommonConfig;
import com.oplus.ipemanager.btadsorb.util.DeviceResources;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import collections.m_2;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import app.ota.task.DebugLog;
import compat.PlatformCheck;
import ipe.keyboard.IpeLog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import prefs.PreferenceUtils;
import settings.bridge.SecureSettingWriter;

public abstract class KeyboardUtils {
    /**
     * Filled once by the static initializer below, with the configured names appended after the 24
     * built-in ones; isDeviceNameMatched, and through it getBondedKeyboard, match against this
     * array.
     */
    public static final String[] knownKeyboardNames;

    // Keyboard names from the config combined with the built-in ones
    static {
        String[] builtInNames = new String[]{
                "OPPO Touchpad Keyboard",
                "OnePlus Pad Smart Keyboard",
                "OPPO Pad 3 Smart Touchpad Keyboard",
                "OPPO Pad 3 Pro Keyboard",
                "OnePlus Pad Pro Keyboard",
                "OnePlus Pad Smart Keyboard",
                "OPPO Pad 3 Smart Keyboard",
                "OnePlus Pad Keyboard",
                "OnePlus Pad Smart Keyboard",
                "Erhai 1KB CN",
                "Erhai 1KB EN",
                "Erhai 2KB",
                "OnePlus Pad 3 Keyboard",
                "OnePlus Pad 2 Pro Keyboard",
                "OPPO Pad 4 Pro Keyboard",
                "Hima Touchpad Keyboard",
                "Hima Smart Keyboard",
                "OnePlus Pad 2 Keyboard",
                "OPPO Pad 5 Smart Keyboard",
                "iceland-O keyboard",
                "iceland keyboard",
                "OPPO Pad 5 Pro Smart Keyboard",
                "OnePlus Pad 3 Pro Smart Keyboard",
                "OnePlus Pad 4 Smart Keyboard"
        };
        // A null list from the config becomes an empty array, so the result is just the built-in
        // names; a config list of one name gives 25 entries.
        List configNames = CommonConfig.getKeyboardNames();
        String[] configNameArray;
        if (configNames == null || (configNameArray = (String[]) ((Collection) configNames).toArray(new String[0])) == null) {
            configNameArray = new String[0];
        }
        knownKeyboardNames = (String[]) ArraysKt.plus(builtInNames, (Collection) ArraysKt.asList(configNameArray));
    }

    /**
     * Consulted only by isOnlySupportPogopinKeyboard2; every entry of icelandNames also appears
     * here.
     */
    public static final String[] pogopinOnlyNames = new String[]{
            "OPPO Pad 3 Smart Keyboard",
            "OnePlus Pad Keyboard",
            "OnePlus Pad Smart Keyboard",
            "iceland-O keyboard",
            "iceland keyboard",
            "OPPO Pad 5 Pro Smart Keyboard",
            "OnePlus Pad 3 Pro Smart Keyboard",
            "OnePlus Pad 4 Smart Keyboard"
    };

    /**
     * getPogopinConnectUiStyle checks this list only after erhaiNames has failed to match.
     */
    public static final String[] icelandNames = new String[]{
            "iceland-O keyboard",
            "iceland keyboard",
            "OPPO Pad 5 Pro Smart Keyboard",
            "OnePlus Pad 3 Pro Smart Keyboard",
            "OnePlus Pad 4 Smart Keyboard"
    };

    /**
     * Checked first by getPogopinConnectUiStyle, so a name in this list gets the ERHAI style.
     */
    public static final String[] erhaiNames = new String[]{
            "Erhai 1KB CN",
            "Erhai 1KB EN",
            "Erhai 2KB",
            "OnePlus Pad 3 Keyboard",
            "OnePlus Pad 2 Pro Keyboard",
            "OPPO Pad 4 Pro Keyboard",
    };

    /**
     * Each of these three names also appears in pogopinOnlyNames.
     */
    public static final String[] legacyKeyboardNames = new String[]{
            "OPPO Pad 3 Smart Keyboard",
            "OnePlus Pad Keyboard",
            "OnePlus Pad Smart Keyboard"
    };

    /**
     * Identifies the keyboard by vendor and product id rather than by name: vendor 8921 with
     * product 14440 or 14441 matches. A null context, a null id, a missing input service or an
     * unknown device id all give false.
     */
    public static final boolean isKeyboardDevice2(@Nullable Context context, @Nullable Integer deviceId) {
        IpeLog.logDebug("KeyboardUtils", "isKeyboardDevice()");
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService("input");
        } else {
            systemService = null;
        }

        // The instanceof test also turns a null service into a null manager, so the lookups below
        // are skipped.
        InputManager inputManager = systemService instanceof InputManager ? (InputManager)systemService : null;
        InputDevice device = deviceId != null && inputManager != null ? inputManager.getInputDevice(deviceId) : null;
        String deviceName = device != null ? device.getName() : null;
        Integer vendorId = device != null ? device.getVendorId() : null;
        Integer productId = device != null ? device.getProductId() : null;
        IpeLog.logDebug("KeyboardUtils", "isKeyboardDevice()  device = " + deviceName + "，" + " vendorId:" + vendorId + ", productId:" + productId);
        if (device != null && device.getVendorId() == 8921 && device.getProductId() == 14440) {
            IpeLog.logDebug("KeyboardUtils", "matched");
            return true;
        } else {
            if (device != null && device.getVendorId() == 8921 && device.getProductId() == 14441) {
                IpeLog.logDebug("KeyboardUtils", "matched");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true at the first input device that isKeyboardDevice2 accepts. A null or empty id
     * array gives false, and each id fetches the input service again inside isKeyboardDevice2.
     */
    public static final boolean haveKeyboardDevice2(@Nullable Context context) {
        IpeLog.logDebug("KeyboardUtils", "haveKeyboardDevice()");
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService("input");
        } else {
            systemService = null;
        }

        InputManager manager = systemService instanceof InputManager ? (InputManager)systemService : null;
        int[] deviceIds = manager != null ? manager.getInputDeviceIds() : null;
        if (deviceIds != null && deviceIds.length != 0) {
            int count = deviceIds.length;

            for(int index = 0; index < count; ++index) {
                int id = deviceIds[index];
                if (isKeyboardDevice2(context, id)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public static final boolean isPogopinKeyboardNeedShowConnectPage(String deviceName) {
        IpeLog.logDebug("KeyboardUtils", "isPogopinKeyboardNeedShowConnectPage");
        // Two separate ids are derived from the same name, and the device store is queried for
        // each of them.
        DeviceInfo pencilDevice = DeviceInfoManager.INSTANCE.queryDeviceById(m_2.r0(deviceName));
        DeviceInfo pogopinDevice = DeviceInfoManager.INSTANCE.queryDeviceById(m_2.q0(deviceName));
        // The connect page is needed only when neither id has a stored device record.
        return pencilDevice == null && pogopinDevice == null;
    }

    public static final boolean isDeviceNameMatched(@Nullable String deviceName) {
        // Exact, case-sensitive comparison against the combined built-in and configured names.
        boolean matched = ArraysKt.contains(knownKeyboardNames, deviceName);
        DebugLog.logBoolean("isDeviceNameMatched matched:", matched, "KeyboardUtils");
        return matched;
    }

    /**
     * Nothing is written for a null context or a version that fails PencilUtils.isValidDeviceName.
     * The context is only null-checked: the direct write uses the Epona context's resolver.
     */
    public static final void setKeyboardVersion(@Nullable Context context, @Nullable String version) {
        if (context == null) {
            IpeLog.logDebug("KeyboardUtils", "setKeyboardVersion null");
        } else if (!PencilUtils.isValidDeviceName(version)) {
            IpeLog.logError("KeyboardUtils", "setKeyboardVersion invalid version " + version);
        } else {
            IpeLog.logDebug("KeyboardUtils", "setKeyboardVersion ".concat(version));
            if (PlatformCheck.canUseSystemApi()) {
                Settings.Secure.putString(Epona.getContext().getContentResolver(), "sp_key_ble_keyboard_version", version);
            } else {
                // Without system API access, the same key and value travel as a remote putString
                // request to the Settings.Secure component.
                Response response = Epona.newCall((new Request.Builder()).setComponentName("Settings.Secure").setActionName("putString").withString("SETTINGS_KEY", "sp_key_ble_keyboard_version").withString("SETTINGS_VALUE", version).build()).execute();
                if (response.isSuccessful()) {
                    response.getBundle().getBoolean("result");
                }
            }

        }
    }

    /**
     * "0" stands for no usable version: it is returned for a null context or for a stored value
     * that is missing or invalid. hasNewVersion treats "0" as absent, and because it is shorter
     * than 10 characters, isUpdateAvailable returns false.
     */
    @NotNull
    public static final String getKeyboardVersion(@Nullable Context context) {
        if (context == null) {
            IpeLog.logDebug("KeyboardUtils", "getKeyboardVersion null");
            return "0";
        } else {
            String version = Settings.Secure.getString(context.getContentResolver(), "sp_key_ble_keyboard_version");
            if (version != null && PencilUtils.isValidDeviceName(version)) {
                IpeLog.logDebug("KeyboardUtils", "getKeyboardVersion ".concat(version));
                return version;
            } else {
                androidx.window.embedding.b_2.y("getKeyboardVersion invalid version ", version, "KeyboardUtils");
                return "0";
            }
        }
    }

    /**
     * Returns the version string and the source flag from findVersionInfo, where 1 means the
     * system resource directory and 0 otherwise. The version is empty when no entry was found.
     */
    public static final Pair getOtaVersion(@Nullable String deviceName) {
        Pair pair = findVersionInfo(deviceName);
        VersionInfo versionInfo = (VersionInfo)pair.component1();
        int device = ((Number)pair.component2()).intValue();
        String version;
        if (versionInfo == null) {
            IpeLog.logDebug("KeyboardUtils", "versionInfo is null");
            version = "";
        } else {
            version = versionInfo.getPencilVersion();
        }

        IpeLog.logDebug("KeyboardUtils", "version:" + version);
        return new Pair(version, device);
    }

    public static final boolean isUpdateAvailable(@Nullable String deviceName) {
        String curVersion = getKeyboardVersion(m_2.a_3);
        String otaVersion = (String)getOtaVersion(deviceName).component1();
        IpeLog.logDebug("KeyboardUtils", "curVersion:" + curVersion + ", otaVersion:" + otaVersion);
        // All three conditions are needed: both versions are at least 10 characters, and the OTA
        // version sorts higher as a string. For example, cur "ABCDEFGHIJ01" and ota "ABCDEFGHIJ02"
        // pass here, share the first 10 characters and give true. An ota of "ABCDEFGHIK00" also
        // sorts higher but has a different prefix, so it gives false.
        if (curVersion.length() >= 10 && otaVersion.length() >= 10 && otaVersion.compareTo(curVersion) > 0) {
            String otaPrefix = otaVersion.substring(0, 10);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(otaPrefix, "substring(...)");
            String curPrefix = curVersion.substring(0, 10);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(curPrefix, "substring(...)");
            return kotlin.jvm.internal.Intrinsics.areEqual(otaPrefix, curPrefix);
        } else {
            return false;
        }
    }

    /**
     * Looks in three sources. First, the bundled asset's entries are searched by product name. If
     * none matches, a version is built from CommonConfig.keyboardResourceMappings. Finally, the
     * system resource directory's list is scanned, and an entry there is accepted only if its .bin
     * file exists.
     */
    public static final Pair findVersionInfo(@Nullable String deviceName) {
        try {
            Context context = m_2.a_3;
            VersionInfo sauInfo = null;
            AssetManager assets = context != null ? context.getAssets() : null;
            InputStream stream;
            if (assets != null) {
                stream = assets.open("keyboard_version_info.json");
            } else {
                stream = null;
            }

            VersionInfo info;
            // A matching asset entry breaks out of this block with info already set, which skips
            // the fallback; otherwise the fallback below overwrites info.
            search: {
                if (stream != null) {
                    VersionInfo[] versions = ((PencilVersionInfo)(new Gson()).fromJson(PencilUtils.readStreamAsString(stream), (new TypeToken<PencilVersionInfo>() {}).getType())).getVersions();

                    // Entries are scanned in order and the first one whose product equals
                    // deviceName wins; null entries never match a non-null name.
                    for(int index = 0; index < versions.length; ++index) {
                        info = versions[index];
                        if (kotlin.jvm.internal.Intrinsics.areEqual(info != null ? info.getPencilProduct() : null, deviceName)) {
                            break search;
                        }
                    }
                }

                // Not in the bundled list: fall back to the version from the resource mappings
                Map resourceMappings = CommonConfig.keyboardResourceMappings;
                Set keys;
                String versionFromNew;
                if (resourceMappings != null && (keys = resourceMappings.keySet()) != null && CollectionsKt.contains(keys, deviceName)) {
                    Map mappings = CommonConfig.keyboardResourceMappings;
                    DeviceResources resources;
                    if (mappings != null && (resources = (DeviceResources)mappings.get(deviceName)) != null) {
                        versionFromNew = resources.version;
                    } else {
                        versionFromNew = null;
                    }
                } else {
                    versionFromNew = null;
                }

                IpeLog.logDebug("KeyboardUtils", "deviceName:" + deviceName + ", versionFromNew:" + versionFromNew);
                // The fallback version must be at least 10 characters, the same minimum used by
                // isUpdateAvailable, and a null name yields no fallback.
                if (versionFromNew != null && versionFromNew.length() >= 10 && deviceName != null) {
                    // Only the product name and the mapped version come from the input; the other
                    // constructor arguments are fixed values.
                    info = new VersionInfo(deviceName, "1", "0.15", versionFromNew, true);
                } else {
                    info = null;
                }
            }

            // Absolute path, read whether or not an application context is available.
            Path sauVersionPath = Paths.get("/data/oplus/common/sau_res/res/ipemanager_firmware_update/keyboard_version_info.json");
            if (Files.exists(sauVersionPath)) {
                InputStream sauStream = Files.newInputStream(sauVersionPath);
                if (sauStream != null) {
                    for (VersionInfo candidate : ((PencilVersionInfo)(new Gson()).fromJson(PencilUtils.readStreamAsString(sauStream), (new TypeToken<PencilVersionInfo>() {}).getType())).getVersions()) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(candidate != null ? candidate.getPencilProduct() : null, deviceName)) {
                            // The firmware file path is built from the directory, the candidate's
                            // version and ".bin".
                            String binPath = DebugLog.join("/data/oplus/common/sau_res/res/ipemanager_firmware_update/", candidate != null ? candidate.getPencilVersion() : null, ".bin");
                            if (Files.exists(Paths.get(binPath))) {
                                sauInfo = candidate;
                                break;
                            }

                            // A listed entry without its .bin file is skipped, and the scan moves
                            // on to later entries for the same product.
                            IpeLog.logDebug("KeyboardUtils", "sau bin file not exist");
                        }
                    }
                }
            } else {
                IpeLog.logDebug("KeyboardUtils", "sau version file not exist");
            }

            // A newer firmware delivered by SAU wins over the bundled one
            if (sauInfo != null && info != null && sauInfo.getPencilVersion().compareTo(info.getPencilVersion()) > 0 && sauInfo.getPencilVersion().length() > 10) {
                // The system entry replaces info only when info exists, the system version sorts
                // higher as a string and is longer than 10 characters. With no bundled or fallback
                // entry, a system entry is ignored.
                IpeLog.logDebug("KeyboardUtils", "sau version file " + sauInfo.getPencilVersion());
                return new Pair(sauInfo, 1);
            }
            return new Pair(info, 0);
        } catch (Throwable thrown) {
            // Any failure, such as an asset that cannot be opened or JSON that cannot be parsed,
            // reaches the caller unchecked instead of being swallowed.
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean isOnlySupportPogopinKeyboard2(@NotNull String deviceName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Context appContext = AppContextHolder.context;
        if (appContext == null) {
            // An uninitialized application context ends the call with an exception rather than a
            // default answer.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // Both preference flags default to 0 when unset.
        int notSupportBluetooth = PreferenceUtils.getInt(appContext, 0, "ipe_erhai_not_support_bluetooth");
        Context exportContext = AppContextHolder.context;
        if (exportContext == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        int isCaihongExport = PreferenceUtils.getInt(exportContext, 0, "ipe_is_caihong_export");
        IpeLog.logDebug("KeyboardUtils", "isOnlySupportPogopinKeyboard() deviceNmae " + deviceName + " isCaihongExport " + isCaihongExport);
        // The export flag set to 1 overrides everything, so the method returns false even for
        // names in pogopinOnlyNames.
        if (isCaihongExport == 1) {
            return false;
        } else {
            // Otherwise the answer is true if the name is pogo-pin only or if the
            // not-support-bluetooth flag equals 1, whatever the name.
            return ArraysKt.contains(pogopinOnlyNames, deviceName) || notSupportBluetooth == 1;
        }
    }

    public static final KeyboardUtils$PogopinConnectUiStyle getPogopinConnectUiStyle(@Nullable String deviceName) {
        // A null or empty name gives DEFAULT; otherwise ERHAI is tested before ICELAND, and an
        // unlisted name also falls back to DEFAULT.
        if (deviceName != null && deviceName.length() != 0) {
            return ArraysKt.contains(erhaiNames, deviceName) ? KeyboardUtils$PogopinConnectUiStyle.ERHAI
                    : ArraysKt.contains(icelandNames, deviceName) ? KeyboardUtils$PogopinConnectUiStyle.ICELAND
                    : KeyboardUtils$PogopinConnectUiStyle.DEFAULT;
        }
        return KeyboardUtils$PogopinConnectUiStyle.DEFAULT;
    }

    /**
     * Collects bonded Bluetooth devices whose name is a known keyboard or equals "Hi-HB436", then
     * returns the first of them that PencilUtils reports as connected. It returns null if none is
     * connected.
     */
    @Nullable
    public static final BluetoothDevice getBondedKeyboard() {
        IpeLog.logDebug("KeyboardUtils", "getBondedKeyboards");
        List<BluetoothDevice> bondedDevices = new ArrayList<>();
        try {
            Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            if (devices != null && devices.size() > 0) {
                for (BluetoothDevice device : devices) {
                    if (!isDeviceNameMatched(device.getName()) && !kotlin.jvm.internal.Intrinsics.areEqual(device.getName(), "Hi-HB436")) {
                        continue;
                    }
                    IpeLog.logDebug("KeyboardUtils", "havePencilBonded true");
                    bondedDevices.add(device);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException stops the collection but keeps the devices gathered so far, so
            // the connected-device check below still runs on them.
            IpeLog.logDebug("KeyboardUtils", "havePencilBonded, Exception!");
        }

        for (BluetoothDevice device : bondedDevices) {
            if (PencilUtils.isDeviceConnected(device)) {
                return device;
            }
        }
        return null;
    }

    public static final void setUpgradeRedDotShow(@Nullable Context context, boolean isShow) {
        if (context == null) {
            IpeLog.logDebug("KeyboardUtils", "setUpgradeRedDotShow null");
        } else {
            IpeLog.logDebug("KeyboardUtils", "setUpgradeRedDotShow " + isShow);
            // The context is only null-checked; the value is stored as 1 or 0 through
            // SecureSettingWriter.
            SecureSettingWriter.putInt(isShow ? 1 : 0, "sp_key_ble_keyboard_upgrade_red_dot_show");
        }
    }

    public static final boolean isUpgradeRedDotShow(@Nullable Context context) {
        if (context == null) {
            IpeLog.logDebug("KeyboardUtils", "isUpgradeRedDotShow null");
            // With no context, the red dot is reported as shown. A stored setting that is missing
            // reads as 0, so it is reported as hidden.
            return true;
        } else {
            int ret = Settings.Secure.getInt(context.getContentResolver(), "sp_key_ble_keyboard_upgrade_red_dot_show", 0);
            androidx.window.embedding.b_2.r("isUpgradeRedDotShow ", ret, "KeyboardUtils");
            return ret == 1;
        }
    }

    public static final void setSilentUpdateFlag(int flag) {
        IpeLog.logInfo("KeyboardUtils", "setSilentUpdateFlag flag = " + flag);
        // Stored in preferences under sp_keyboard_silent_update.
        PreferenceUtils.putInt(m_2.a_3, flag, "sp_keyboard_silent_update");
    }

    public static final void jumpPogopinKeyboardConnectActivity(@Nullable Context context, @Nullable String sn) {
        IpeLog.logDebug("KeyboardUtils", "jumpPogopinKeyboardConnectActivity sn = " + m_2.t0(sn));
        // The connect activity starts only when the notice dialog has been shown, Bluetooth
        // permissions are granted and the context is non-null; otherwise the call returns quietly.
        if (PencilUtils.isUserNoticeDialogShown() && PencilUtils.hasBluetoothPermissions(context)) {
            Intent intent = new Intent().setClassName("com.oplus.ipemanager", "com.oplus.ipemanager.btadsorb.keyboard.galsatra.activity.pogopin.KeyboardConnectActivity");
            intent.setPackage("com.oplus.ipemanager");
            // The serial number is passed to the activity under the extra key "sn".
            intent.putExtra("sn", sn);
            intent.setFlags(268468224);
            if (context != null) {
                context.startActivity(intent);
                return;
            }
        } else {
            IpeLog.logDebug("KeyboardUtils", "need to check permissions");
        }

    }

    public static final boolean hasNewVersion() {
        try {
            Context appContext = AppContextHolder.context;
            if (appContext == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // The version stored in the secure setting is preferred. The node version is used only
            // when the stored value is empty, contains characters outside ^[A-Za-z0-9_.]+$, or
            // equals "0".
            String btVersion = getKeyboardVersion(appContext);
            String nodeVersion = KeyboardNodeHelper.getNodeVersion();
            IpeLog.logInfo("KeyboardUtils", "btVersion " + btVersion + ", nodeVersion " + nodeVersion);
            String curVersion;
            if (btVersion.length() <= 0 || btVersion.length() == 0 || !(new Regex("^[A-Za-z0-9_.]+$")).matches(btVersion) || kotlin.jvm.internal.Intrinsics.areEqual(btVersion, "0")) {
                if (nodeVersion != null && nodeVersion.length() != 0 && nodeVersion.length() != 0 && (new Regex("^[A-Za-z0-9_.]+$")).matches(nodeVersion) && !kotlin.jvm.internal.Intrinsics.areEqual(nodeVersion, "0")) {
                    curVersion = nodeVersion;
                } else {
                    IpeLog.logWarn("KeyboardUtils", "currentKeyboardVersion is null or 0");
                    return false;
                }
            } else {
                curVersion = btVersion;
            }

            IpeLog.logDebug("KeyboardUtils", "hasNewVersion: curVersion=" + curVersion);
            // Versions of 7 characters or fewer are rejected, because the matching below depends
            // on a 7-character prefix.
            if (curVersion.length() <= 7) {
                IpeLog.logError("KeyboardUtils", "hasNewVersion: Invalid version - " + curVersion);
                return false;
            } else {
                Context context = m_2.a_3;
                AssetManager assetManager = context != null ? context.getAssets() : null;
                InputStream assets;
                if (assetManager != null) {
                    assets = assetManager.open("keyboard_version_info.json");
                } else {
                    assets = null;
                }

                String appVersion = "";
                if (assets != null) {
                    VersionInfo[] versions = ((PencilVersionInfo)(new Gson()).fromJson(PencilUtils.readStreamAsString(assets), (new TypeToken<PencilVersionInfo>() {}).getType())).getVersions();

                    for (VersionInfo version : versions) {
                        String pencilVersion = version != null ? version.getPencilVersion() : null;
                        String curVerTime = null;
                        if (pencilVersion != null) {
                            curVerTime = StringsKt.take(pencilVersion, 7);
                        }

                        // The first asset entry whose first 7 characters equal the current
                        // version's first 7 is taken, and the scan stops there.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(curVerTime, StringsKt.take(curVersion, 7))) {
                            String matchedVersion = version != null ? version.getPencilVersion() : null;
                            if (matchedVersion != null) {
                                appVersion = matchedVersion;
                            }

                            IpeLog.logDebug("KeyboardUtils", "hasNewVersion: version in app = " + appVersion);
                            break;
                        }
                    }
                }

                // If no entry matched, appVersion stays empty and the result is false.
                if (appVersion.length() > 7) {
                    // The asset version is cut to the current version's length before the string
                    // comparison. For example, cur "ABCDEFG100" and asset "ABCDEFG200X" compare as
                    // "ABCDEFG200" against "ABCDEFG100", giving true.
                    String appPrefix = StringsKt.take(appVersion, curVersion.length());
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appPrefix, "substring(...)");
                    return appPrefix.compareTo(curVersion) > 0;
                } else {
                    return false;
                }
            }
        } catch (Throwable thrown) {
            // Exceptions from reading or parsing the asset reach the caller unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so any Throwable, checked or not, is thrown
        // as is. The RuntimeException return type lets callers write "throw sneakyThrow(...)" so
        // the method ends without a return value.
        throw (T) thrown;
    }
}
