/*
 * Reads keyboard and pencil device descriptions from the JSON assets keyboard_info.json and
 * pencil_info.json and parses them with Gson into a BlueDevicesList. Each device entry becomes a
 * DeviceResources record, which is stored once under every name that entry lists. The static
 * initializer calls loadPencilInfo first and then builds the keyboard map and keyboard name list,
 * so the static fields are filled as soon as the class is first used. The lookup methods read
 * these shared static fields. The name getters reread their asset only while the cached list is
 * null, and getPencilName reloads pencil data while its map is null. An IOException during reading
 * is logged and leaves the affected fields null.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.oplus.ipemanager.btadsorb.DrawableIds;
import com.oplus.ipemanager.btadsorb.RawResources;
import com.oplus.ipemanager.btadsorb.ota.common.BlueDevicesList;
import com.oplus.ipemanager.btadsorb.ota.common.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fileutil.AppContextHolder;
import app.ota.task.DebugLog;
import ipe.keyboard.IpeLog;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import collections.m_2;
import kotlin.text.Charsets;

import org.json.JSONException;

/**
 * The class is abstract, so it cannot be instantiated. Everything it offers is static state and
 * static helpers.
 */
public abstract class CommonConfig {
    private static final String TAG = "CommonConfig";
    /**
     * Holds the names from every keyboard entry, flattened in file order with duplicates kept. It
     * is null until the asset has been read successfully.
     */
    public static List<String> keyboardNameList = null;
    public static List<String> pencilNameList = null;
    /**
     * Maps each keyboard device name to its resources. This final field is assigned once, at the
     * end of the static initializer, and is null if the asset was missing or unreadable.
     */
    public static final Map<String, DeviceResources> keyboardResourceMappings;
    /**
     * Not final, because loadPencilInfo replaces the whole map each time it runs successfully,
     * including when getPencilName calls it lazily.
     */
    public static Map<String, DeviceResources> pencilResourceMappings;

    static {
        IpeLog.logInfo(TAG, "init");
        // Runs before the keyboard parsing, so pencilResourceMappings and pencilNameList are set
        // even if the keyboard asset fails to load.
        loadPencilInfo();
        // Keeps its null value on every failure path. It is only copied into the final field after
        // the try block, so that field is assigned exactly once on all paths.
        Map<String, DeviceResources> keyboardMappings = null;
        try {
            if (false) {
                // Nothing below throws JSONException; this only lets its handler compile.
                throw (JSONException) null;
            }
            Context context = m_2.a_3;
            // A null context gives null assets, so no reader is opened, json stays null and no
            // parsing happens.
            AssetManager assets = (context != null) ? context.getAssets() : null;
            BufferedReader bufferedReader = null;
            if (assets != null) {
                // AssetManager.open throws IOException when the asset does not exist. Control then
                // jumps to the IOException handler, and the keyboard map ends up null.
                InputStream inputStream = assets.open("keyboard_info.json");
                bufferedReader = inputStream != null ? new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192) : null;
            }
            String json = null;
            if (bufferedReader != null) {
                try {
                    json = kotlin.io.TextStreamsKt.readText(bufferedReader);
                } catch (Throwable th) {
                    // Closes the reader with the read failure attached as context, then rethrows
                    // that failure. This gives the same behaviour as a Kotlin use block.
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
            }
            // Closes the reader after a successful read. closeFinally does nothing when the reader
            // is null, so the no-assets path is covered too.
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            if (json != null) {
                Gson gson = new Gson();
                // The type token instance supplies the target type that Gson maps the JSON text
                // onto.
                BlueDevicesList blueDevicesList = (BlueDevicesList) gson.fromJson(json, new BlueDevicesListTypeTokenThree().getType());
                // Collects (device name, DeviceResources) pairs from all entries before they are
                // turned into a map.
                ArrayList destination = new ArrayList();
                for (DeviceInfo deviceInfo : blueDevicesList.getBlueDevices()) {
                    String fluidImage = deviceInfo.getFluidPicture();
                    Context context2 = AppContextHolder.context;
                    Resources resources = context2.getResources();
                    String myDevice = deviceInfo.getMyDevice().trim();
                    // A blank or whitespace-only myDevice value trims to an empty string. It is
                    // replaced with a fallback name: for example, "  " trims to "" and becomes
                    // "hima_keyboard".
                    if (!(myDevice.length() > 0)) {
                        myDevice = "hima_keyboard";
                    }
                    Context context3 = AppContextHolder.context;
                    int identifier = resources.getIdentifier(myDevice, "drawable", context3.getPackageName());
                    // getIdentifier returns 0 when no drawable with that name exists in the app
                    // package. For example, a name like "unknown_pic" resolves to 0, so the
                    // built-in keyboard image id is used instead.
                    int deviceResId = identifier != 0 ? identifier : DrawableIds.img_my_device_keyboard;
                    Context context4 = AppContextHolder.context;
                    Resources resources2 = context4.getResources();
                    // The enter animation name follows the same rule: the value is trimmed, a
                    // blank value is replaced by a default name, and an unresolved name falls back
                    // to the built-in raw resource id.
                    String enterJson = deviceInfo.getEnterJson().trim();
                    if (!(enterJson.length() > 0)) {
                        enterJson = "keyboard_hima_enter";
                    }
                    Context context5 = AppContextHolder.context;
                    int enterIdentifier = resources2.getIdentifier(enterJson, "raw", context5.getPackageName());
                    int enterJsonId = enterIdentifier != 0 ? enterIdentifier : RawResources.keyboard_hima_enter;
                    Context context6 = AppContextHolder.context;
                    Resources resources3 = context6.getResources();
                    // The connect animation name is resolved the same way as the enter animation
                    // name, with its own default.
                    String connectJson = deviceInfo.getConnectJson().trim();
                    if (!(connectJson.length() > 0)) {
                        connectJson = "keyboard_hima_connect";
                    }
                    Context context7 = AppContextHolder.context;
                    int connectIdentifier = resources3.getIdentifier(connectJson, "raw", context7.getPackageName());
                    int connectJsonId = connectIdentifier != 0 ? connectIdentifier : RawResources.keyboard_hima_connect;
                    String version = deviceInfo.getVersion();
                    // The version is not trimmed, so only a truly empty string becomes "0.0". A
                    // value of " " is kept as it is.
                    if (!(version.length() > 0)) {
                        version = "0.0";
                    }
                    IpeLog.logDebug(TAG, "initKeyboardInfo version " + version);
                    String projectName = deviceInfo.getProjectName();
                    if (!(projectName.length() > 0)) {
                        // "INVALID_NAME" is a sentinel value. getKeyboardName turns it back into
                        // null, so callers never receive it as a project name.
                        projectName = "INVALID_NAME";
                    }
                    List<String> deviceNames = deviceInfo.getName();
                    // Every listed name gets its own pair with identical resource values. For
                    // example, an entry naming ["A","B"] yields A→res and B→res.
                    ArrayList namePairs = new ArrayList(deviceNames.size());
                    for (String it : deviceNames) {
                        Pair nameDevicePair = new Pair(it, new DeviceResources(fluidImage, deviceResId, enterJsonId, connectJsonId, version, projectName));
                        namePairs.add(nameDevicePair);
                    }
                    destination.addAll(namePairs);
                }
                // toMap keeps the last value when a key repeats. If two entries list the same
                // device name, the later entry in the file wins.
                keyboardMappings = kotlin.collections.MapsKt.toMap(destination);
                // Walks the entries a second time to build the flat name list. An entry with a
                // null name list contributes nothing here.
                List<DeviceInfo> blueDevices = blueDevicesList.getBlueDevices();
                List<String> names = null;
                if (blueDevices != null) {
                    ArrayList allNames = new ArrayList();
                    for (DeviceInfo deviceInfo : blueDevices) {
                        List deviceNameList = deviceInfo.getName();
                        if (deviceNameList == null) {
                            deviceNameList = EmptyList.INSTANCE;
                        }
                        allNames.addAll(deviceNameList);
                    }
                    names = kotlin.collections.CollectionsKt.toList(allNames);
                }
                // The name list is only written when the JSON text was read. Otherwise it keeps
                // whatever value it already had.
                keyboardNameList = names;
            }
            IpeLog.logDebug(TAG, "mKeyboardNameJson " + keyboardNameList);
        } catch (JSONException e) {
            IpeLog.logDebug(TAG, "initKeyboardInfo JSONException error " + e);
        } catch (IOException ex) {
            IpeLog.logDebug(TAG, "initKeyboardInfo IOException error " + ex);
        }
        // Assigned outside the try block, so the final field receives the parsed map on success
        // and null on every other path.
        keyboardResourceMappings = keyboardMappings;
    }

    /**
     * Returns the drawable id stored for the given keyboard name. It returns null when the map is
     * null or the name is not one of its keys.
     */
    public static Integer getKeyboardDeviceResource(String keyboardName) {
        Map<String, DeviceResources> mappings = keyboardResourceMappings;
        Integer returnValue = null;
        if (mappings != null) {
            Set<String> keys = mappings.keySet();
            if (keys != null && keys.contains(keyboardName)) {
                Map<String, DeviceResources> mappings1 = keyboardResourceMappings;
                DeviceResources logged;
                Integer loggedResId;
                if (mappings1 != null && (logged = mappings1.get(keyboardName)) != null) {
                    loggedResId = logged.deviceResId;
                } else {
                    loggedResId = null;
                }
                // Logs the same id that is about to be returned. It is read with a separate map
                // lookup.
                DebugLog.logWithValue("getKeyboardDeviceResource ", loggedResId, TAG);
                Map<String, DeviceResources> mappings2 = keyboardResourceMappings;
                if (mappings2 != null) {
                    DeviceResources it = mappings2.get(keyboardName);
                    if (it != null) {
                        returnValue = it.deviceResId;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Serves the cached keyboard name list when it exists. Otherwise it rereads
     * keyboard_info.json, but only rebuilds the name list; keyboardResourceMappings is left
     * untouched.
     */
    public static final List<String> getKeyboardNames() {
        List<String> cached = keyboardNameList;
        if (cached != null) {
            IpeLog.logDebug(TAG, "mKeyboardNameJson " + cached);
            return keyboardNameList;
        }
        try {
            if (false) {
                // Nothing below throws JSONException; this only lets its handler compile.
                throw (JSONException) null;
            }
            Context context = m_2.a_3;
            List<String> names = null;
            AssetManager assets = (context != null) ? context.getAssets() : null;
            BufferedReader bufferedReader = null;
            if (assets != null) {
                InputStream inputStream = assets.open("keyboard_info.json");
                bufferedReader = inputStream != null ? new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192) : null;
            }
            // If no reader could be opened, json stays null. The method then falls through to
            // return the still-null cached field.
            String json = null;
            if (bufferedReader != null) {
                try {
                    json = kotlin.io.TextStreamsKt.readText(bufferedReader);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
            }
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            if (json != null) {
                BlueDevicesList list = (BlueDevicesList) new Gson().fromJson(json, new BlueDevicesListTypeTokenOne().getType());
                // A null parse result, or a null device list, leaves names null.
                if (list != null) {
                    List<DeviceInfo> blueDevices = list.getBlueDevices();
                    if (blueDevices != null) {
                        ArrayList allNames = new ArrayList();
                        for (DeviceInfo deviceInfo : blueDevices) {
                            List deviceNameList = deviceInfo.getName();
                            if (deviceNameList == null) {
                                deviceNameList = EmptyList.INSTANCE;
                            }
                            allNames.addAll(deviceNameList);
                        }
                        names = kotlin.collections.CollectionsKt.toList(allNames);
                    }
                }
                // The result is cached even when it is null, so the next call reads the asset
                // again.
                keyboardNameList = names;
                IpeLog.logDebug(TAG, "mKeyboardNameJson " + names);
                return keyboardNameList;
            }
        } catch (IOException ex) {
            // An IOException is logged, and the method returns whatever the field currently holds,
            // which is null on this path.
            IpeLog.logDebug(TAG, "getKeyboardNameFromJson IOException " + ex);
        } catch (JSONException e) {
            IpeLog.logDebug(TAG, "initKeyboardInfo JSONException error " + e);
        }
        return keyboardNameList;
    }

    /**
     * Returns the project name for a keyboard device name. It returns null for unknown names and
     * for entries whose project name was empty in the JSON, since those were stored as
     * "INVALID_NAME".
     */
    public static String getKeyboardName(String keyboardName) {
        Map<String, DeviceResources> mappings = keyboardResourceMappings;
        String returnValue = null;
        if (mappings != null) {
            Set<String> keys = mappings.keySet();
            if (keys != null && keys.contains(keyboardName)) {
                Map<String, DeviceResources> nameResources = keyboardResourceMappings;
                if (nameResources != null) {
                    DeviceResources resources = nameResources.get(keyboardName);
                    if (resources != null && !"INVALID_NAME".equals(resources.projectName)) {
                        returnValue = resources.projectName;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Works like getKeyboardNames but reads pencil_info.json. It returns the cached list when
     * present. Otherwise it caches and returns the freshly read names, or returns null when the
     * asset cannot be read.
     */
    public static final List<String> getPencilNames() {
        List<String> list = pencilNameList;
        if (list != null) {
            return list;
        }
        try {
            if (false) {
                // Nothing below throws JSONException; this only lets its handler compile.
                throw (JSONException) null;
            }
            Context context = m_2.a_3;
            AssetManager assets = (context != null) ? context.getAssets() : null;
            BufferedReader bufferedReader = null;
            if (assets != null) {
                InputStream inputStream = assets.open("pencil_info.json");
                bufferedReader = inputStream != null ? new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192) : null;
            }
            String json = null;
            if (bufferedReader != null) {
                try {
                    json = kotlin.io.TextStreamsKt.readText(bufferedReader);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
            }
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            if (json != null) {
                BlueDevicesList blueDevicesList = (BlueDevicesList) new Gson().fromJson(json, new BlueDevicesListTypeTokenTwo().getType());
                List<DeviceInfo> blueDevices;
                List<String> names;
                if (blueDevicesList != null && (blueDevices = blueDevicesList.getBlueDevices()) != null) {
                    ArrayList allNames = new ArrayList();
                    for (DeviceInfo deviceInfo : blueDevices) {
                        List deviceNameList = deviceInfo.getName();
                        if (deviceNameList == null) {
                            deviceNameList = EmptyList.INSTANCE;
                        }
                        allNames.addAll(deviceNameList);
                    }
                    names = kotlin.collections.CollectionsKt.toList(allNames);
                } else {
                    names = null;
                }
                pencilNameList = names;
                IpeLog.logDebug(TAG, "mPencilNameJson " + names);
                return pencilNameList;
            }
            // Reached when no assets or reader were available. The cached field is left null.
            return null;
        } catch (JSONException e) {
            IpeLog.logDebug(TAG, "initKeyboardInfo JSONException error " + e);
            return null;
        } catch (IOException ex) {
            IpeLog.logDebug(TAG, "initKeyboardInfo IOException error " + ex);
            return null;
        }
    }

    /**
     * If the pencil map is null, it is rebuilt through loadPencilInfo before the lookup. If that
     * reload fails, the map stays null and the method returns null.
     */
    public static String getPencilName(String pencelName) {
        IpeLog.logInfo(TAG, "mPencilResourceMappings name " + pencelName);
        if (pencilResourceMappings == null) {
            loadPencilInfo();
            IpeLog.logInfo(TAG, "null, init mPencilResourceMappings");
        }
        IpeLog.logInfo(TAG, "mPencilResourceMappings " + pencilResourceMappings);
        Map<String, DeviceResources> mappings = pencilResourceMappings;
        String returnValue = null;
        if (mappings != null) {
            Set<String> keys = mappings.keySet();
            if (keys != null && keys.contains(pencelName)) {
                Map<String, DeviceResources> nameResources = pencilResourceMappings;
                if (nameResources != null) {
                    DeviceResources resources = nameResources.get(pencelName);
                    // An entry stored with the "INVALID_NAME" sentinel yields null rather than the
                    // sentinel text.
                    if (resources != null && !"INVALID_NAME".equals(resources.projectName)) {
                        returnValue = resources.projectName;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Rebuilds pencilResourceMappings and pencilNameList from pencil_info.json, using
     * pencil-specific fallback names and ids. When it runs from the static initializer, these
     * fields are filled before the keyboard data.
     */
    public static void loadPencilInfo() {
        try {
            if (false) {
                // Nothing below throws JSONException; this only lets its handler compile.
                throw (JSONException) null;
            }
            Context context = m_2.a_3;
            AssetManager assets = context != null ? context.getAssets() : null;
            BufferedReader bufferedReader = null;
            if (assets != null) {
                InputStream inputStream = assets.open("pencil_info.json");
                // A missing asset throws IOException. That skips all the assignments, so both
                // pencil fields keep their previous values.
                bufferedReader = inputStream != null ? new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192) : null;
            }
            String json = null;
            if (bufferedReader != null) {
                try {
                    json = kotlin.io.TextStreamsKt.readText(bufferedReader);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
            }
            // Closes the reader after a successful read. This does nothing when no reader was
            // opened.
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            if (json != null) {
                Gson gson = new Gson();
                BlueDevicesList blueDevicesList = (BlueDevicesList) gson.fromJson(json, new BlueDevicesListTypeTokenFour().getType());
                ArrayList destination = new ArrayList();
                for (DeviceInfo deviceInfo : blueDevicesList.getBlueDevices()) {
                    String fluidImage = deviceInfo.getFluidPicture();
                    Context context2 = AppContextHolder.context;
                    Resources resources = context2.getResources();
                    String myDevice = deviceInfo.getMyDevice().trim();
                    if (!(myDevice.length() > 0)) {
                        myDevice = "pad_pen_caihong";
                    }
                    Context context3 = AppContextHolder.context;
                    int identifier = resources.getIdentifier(myDevice, "drawable", context3.getPackageName());
                    // An unresolved drawable name gives an identifier of 0, so the built-in
                    // default pencil panel image is used.
                    int deviceResId = identifier != 0 ? identifier : DrawableIds.default_pencil_panel;
                    Context context4 = AppContextHolder.context;
                    Resources resources2 = context4.getResources();
                    // Unlike the keyboard path, this value is not trimmed. A name like " x " is
                    // looked up as written, and if getIdentifier returns 0 the default raw id is
                    // used.
                    String enterJson = deviceInfo.getEnterJson();
                    if (!(enterJson.length() > 0)) {
                        enterJson = "discovery_connect_enter";
                    }
                    Context context5 = AppContextHolder.context;
                    int enterIdentifier = resources2.getIdentifier(enterJson, "raw", context5.getPackageName());
                    int enterJsonId = enterIdentifier != 0 ? enterIdentifier : RawResources.discovery_connect_enter;
                    Context context6 = AppContextHolder.context;
                    Resources resources3 = context6.getResources();
                    // The connect animation name is also used untrimmed. Only an empty string is
                    // replaced by the default name.
                    String connectJson = deviceInfo.getConnectJson();
                    if (!(connectJson.length() > 0)) {
                        connectJson = "discovery_connect_connecting";
                    }
                    Context context7 = AppContextHolder.context;
                    int connectIdentifier = resources3.getIdentifier(connectJson, "raw", context7.getPackageName());
                    int connectJsonId = connectIdentifier != 0 ? connectIdentifier : RawResources.discovery_connect_connecting;
                    String version = deviceInfo.getVersion();
                    if (!(version.length() > 0)) {
                        version = "0.0";
                    }
                    String projectName = deviceInfo.getProjectName();
                    if (!(projectName.length() > 0)) {
                        // The same "INVALID_NAME" sentinel as for keyboards, which getPencilName
                        // converts back to null.
                        projectName = "INVALID_NAME";
                    }
                    List<String> deviceNames = deviceInfo.getName();
                    ArrayList namePairs = new ArrayList(deviceNames.size());
                    for (String it : deviceNames) {
                        Pair nameDevicePair = new Pair(it, new DeviceResources(fluidImage, deviceResId, enterJsonId, connectJsonId, version, projectName));
                        namePairs.add(nameDevicePair);
                    }
                    destination.addAll(namePairs);
                }
                // Replaces the whole map, with no merging. A name that appears in several entries
                // keeps the values from the last entry.
                pencilResourceMappings = kotlin.collections.MapsKt.toMap(destination);
                List<DeviceInfo> blueDevices = blueDevicesList.getBlueDevices();
                List<String> names = null;
                if (blueDevices != null) {
                    ArrayList allNames = new ArrayList();
                    for (DeviceInfo deviceInfo : blueDevices) {
                        List deviceNameList = deviceInfo.getName();
                        if (deviceNameList == null) {
                            deviceNameList = EmptyList.INSTANCE;
                        }
                        allNames.addAll(deviceNameList);
                    }
                    names = kotlin.collections.CollectionsKt.toList(allNames);
                }
                // The pencil name list is always refreshed together with the map, so
                // getPencilNames sees the same file contents.
                pencilNameList = names;
            }
        } catch (JSONException e) {
            // Failures are logged at error level here, whereas the keyboard path logs them at
            // debug level. The pencil fields keep their earlier values.
            IpeLog.logError(TAG, "initKeyboardInfo JSONException error " + e);
        } catch (IOException ex) {
            IpeLog.logError(TAG, "initKeyboardInfo IOException error " + ex);
        }
    }
}
