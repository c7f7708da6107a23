/*
 * Decides whether a pencil firmware version supports a named feature, using an XML config file
 * picked through the vendor config-file policy. isFeatureSupported loads the config on first use
 * through loadConfig, which clears and refills the shared featureConfigsByName map via
 * parseConfigFile, readFeatures and registerFeatures, then sets initialized. A lookup then finds
 * the pencil's FeatureConfig list by name or alias and checks the firmware version against min and
 * max bounds. parseVersion and findMatchingVersion pick the bound whose dotted prefix equals the
 * firmware's.
 */
package com.oplus.ipemanager.btadsorb.util;

import android.os.Build;

import com.oplus.cust.OplusCfgFilePolicy;
import com.oplus.os.OplusBuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import collections.m_2;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import ipe.keyboard.IpeLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class PencilFeatureConfigUtils {
    private static final String CFG_FILENAME = "pencil_feature_config.xml";
    private static final String CFG_FILE_PATH = "/etc/";
    private static final String TAG = "PencilFeatureConfigUtils";
    /**
     * Maps each pencil name and alias to its list of FeatureConfig; all names from one pencil
     * element share a single list.
     */
    public static final HashMap featureConfigsByName = new HashMap();
    /**
     * Set by loadConfig after an attempt whether the file was found, missing or unreadable, so
     * isFeatureSupported does not load again; nothing here resets it.
     */
    public static boolean initialized;

    /**
     * Requires Android SDK 33 or higher and a vendor SDK version above 30, or exactly 30 with
     * sub-version at least 1; for example vendor 30.0 fails and 30.1 passes.
     */
    public static final boolean isSdkSupported() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 33) {
            return false;
        }
        if (OplusBuild.VERSION.SDK_VERSION > 30) {
            return true;
        }
        return OplusBuild.VERSION.SDK_VERSION == 30 && OplusBuild.VERSION.SDK_SUB_VERSION >= 1;
    }

    public static final File getConfigFile() {
        if (!isSdkSupported()) {
            return null;
        }
        // Returns null when the platform check fails; otherwise the policy picks the
        // highest-priority copy of the file under /etc/, and a null result is treated by
        // loadConfig as no config.
        return OplusCfgFilePolicy.getCfgTopPriorityFile(CFG_FILENAME, CFG_FILE_PATH, -2);
    }

    public static final void loadConfig() {
        try {
            HashMap hashMap = featureConfigsByName;
            // Cleared first so a reload replaces earlier entries rather than merging with them.
            hashMap.clear();
            File configFile = getConfigFile();
            if (configFile == null) {
                IpeLog.logDebug(TAG, "Pencil feature config file not found");
                initialized = true;
            } else {
                parseConfigFile(configFile);
                initialized = true;
                IpeLog.logInfo(TAG, "Pencil feature config loaded successfully: " + hashMap);
            }
        } catch (XmlPullParserException e) {
            // Parse and read failures are logged and still mark the config as initialized; pencils
            // registered before the failure stay in the map, while any other exception propagates
            // and leaves initialized as it was.
            IpeLog.logErrorWithThrowable(TAG, "Failed to parse pencil feature config XML", e);
            initialized = true;
        } catch (IOException e2) {
            IpeLog.logErrorWithThrowable(TAG, "Failed to read pencil feature config file", e2);
            initialized = true;
        }
    }

    public static final void parseConfigFile(File configFile) throws IOException, XmlPullParserException {
        // Failures creating the parser or opening the stream propagate before there is anything to
        // close.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        FileInputStream fis = new FileInputStream(configFile);
        // The stream is closed on both the error and the normal path.
        try {
            xpp.setInput(fis, "UTF-8");
            readFeatures(xpp);
        } catch (Throwable th) {
            // closeFinally closes the stream and attaches any close failure to the original error
            // as suppressed, so the parse error is what propagates.
            try {
                throw th;
            } finally {
                kotlin.io.CloseableKt.closeFinally(fis, th);
            }
        }
        kotlin.io.CloseableKt.closeFinally(fis, null);
    }

    /**
     * Walks the pull-parser events once, collecting feature elements under the current pencil and
     * registering them for all of that pencil's names when the pencil ends, a new pencil starts or
     * the document ends. Features outside a pencil, or under a pencil with no usable name or
     * alias, are dropped. Invariant: features is empty whenever currentPencilNames is null.
     */
    public static final void readFeatures(XmlPullParser parser) throws IOException, XmlPullParserException {
        String pencilName;
        int eventType = parser.getEventType();
        ArrayList currentPencilNames = null;
        ArrayList features = new ArrayList();
        // In XmlPullParser, event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
        while (eventType != 1) {
            if (eventType != 2) {
                if (eventType == 3 && kotlin.jvm.internal.Intrinsics.areEqual(parser.getName(), "pencil")) {
                    if (!(currentPencilNames == null || currentPencilNames.isEmpty())) {
                        registerFeatures(currentPencilNames, features);
                        features.clear();
                        currentPencilNames = null;
                    }
                }
            } else {
                String tag = parser.getName();
                if (kotlin.jvm.internal.Intrinsics.areEqual(tag, "pencil")) {
                    // A pencil start while another group is still open flushes that group first,
                    // so nested pencils do not merge their features.
                    if (!(currentPencilNames == null || currentPencilNames.isEmpty())) {
                        registerFeatures(currentPencilNames, features);
                        features.clear();
                    }
                    String attrName = parser.getAttributeValue(null, "name");
                    String attrAlias = parser.getAttributeValue(null, "alias");
                    currentPencilNames = new ArrayList();
                    if (attrName != null) {
                        pencilName = StringsKt.trim((CharSequence) attrName).toString();
                    } else {
                        pencilName = null;
                    }
                    // The trimmed name is kept only if non-empty; a pencil can still be named by
                    // aliases alone.
                    if (!(pencilName == null || pencilName.length() == 0)) {
                        currentPencilNames.add(pencilName);
                    }
                    // Aliases are split on unescaped ASCII or full-width commas, then unescaped.
                    Iterable aliases = attrAlias == null || StringsKt.isBlank(attrAlias) ? EmptyList.INSTANCE : new Regex("(?<!\\\\)[,\uff0c]").split(attrAlias, 0);
                    ArrayList parsedAliases = new ArrayList();
                    // Example: alias A\,1, B splits only at the second comma into A\,1 and " B",
                    // which trimming and unescaping turn into A,1 and B.
                    for (Object item : aliases) {
                        String trimmed = StringsKt.trim((CharSequence) (String) item).toString();
                        String unescaped = StringsKt.replace(StringsKt.replace(StringsKt.replace(trimmed, "\\,", ",", false), "\\\uff0c", "\uff0c", false), "\\\\", "\\", false);
                        // Empty pieces and the literal null in any letter case are dropped.
                        if (!(unescaped.length() == 0 || StringsKt.equals(unescaped, "null", true))) {
                            parsedAliases.add(unescaped);
                        }
                    }
                    Iterator aliasIterator = parsedAliases.iterator();
                    while (aliasIterator.hasNext()) {
                        String alias = (String) aliasIterator.next();
                        // An alias equal to the name or to an earlier alias is added once.
                        if (!currentPencilNames.contains(alias)) {
                            currentPencilNames.add(alias);
                        }
                    }
                    if (currentPencilNames.isEmpty()) {
                        // With no usable name the group becomes null, so its features are skipped
                        // until the next pencil.
                        currentPencilNames = null;
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(tag, "feature")) {
                    // A missing or blank feature name drops the element; min and max are parsed by
                    // splitVersions.
                    if (!(currentPencilNames == null || currentPencilNames.isEmpty())) {
                        String attrName2 = parser.getAttributeValue(null, "name");
                        if (attrName2 != null) {
                            tag = StringsKt.trim((CharSequence) attrName2).toString();
                        } else {
                            tag = null;
                        }
                        if (!(tag == null || tag.length() == 0)) {
                            features.add(new FeatureConfig(tag, splitVersions(parser.getAttributeValue(null, "minVersion")), splitVersions(parser.getAttributeValue(null, "maxVersion"))));
                        }
                    }
                }
            }
            eventType = parser.next();
        }
        // Registers a pencil still open when the document ends.
        if (!(currentPencilNames == null || currentPencilNames.isEmpty())) {
            registerFeatures(currentPencilNames, features);
        }
    }

    /**
     * Turns a comma-separated attribute into trimmed non-empty version strings; a missing or blank
     * value, or NA in any letter case, gives an empty list, meaning no bound. Example: " A.1.0A.00
     * , ,B.1.00.01" gives A.1.0A.00 and B.1.00.01.
     */
    public static final List splitVersions(String attrValue) {
        if (attrValue == null || StringsKt.isBlank(attrValue) || StringsKt.equals(StringsKt.trim((CharSequence) attrValue).toString(), "NA", true)) {
            return EmptyList.INSTANCE;
        }
        Iterable parts = StringsKt.split(attrValue, new String[]{","}, false, 0);
        ArrayList trimmedParts = new ArrayList();
        for (Object part : parts) {
            trimmedParts.add(StringsKt.trim((CharSequence) (String) part).toString());
        }
        ArrayList versions = new ArrayList();
        for (Object item : trimmedParts) {
            String version = (String) item;
            if (version.length() > 0) {
                versions.add(version);
            }
        }
        return versions;
    }

    /**
     * Stores one copy of the feature list under every name, so the caller can clear its working
     * list afterwards; a later pencil with the same name replaces the earlier entry.
     */
    public static final void registerFeatures(List pencilNames, List features) {
        if (!(pencilNames == null || pencilNames.isEmpty())) {
            List featuresCopy = CollectionsKt.toMutableList((Iterable) features);
            Iterator iterator = pencilNames.iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                featureConfigsByName.put(name, featuresCopy);
            }
        }
    }

    /**
     * Needs at least three dot-separated sections: the last two are concatenated and read as
     * hexadecimal, and the rest are rejoined with dots as the prefix. Example: X.1.0A.05 gives
     * prefix X.1 and 0x0A05 = 2565; X.01.02 gives prefix X and 258; A.1 returns null.
     */
    public static final ParsedVersion parseVersion(String version) {
        List parts = StringsKt.split(version, new String[]{"."}, false, 0);
        if (parts.size() <= 2) {
            IpeLog.logError(TAG, "Version string has too few sections: " + version);
            return null;
        }
        try {
            List prefixParts = parts.subList(0, parts.size() - 2);
            List numberParts = parts.subList(parts.size() - 2, parts.size());
            String prefix = CollectionsKt.joinToString(prefixParts, ".", "", "", -1, "...", null);
            String numStr = CollectionsKt.joinToString(numberParts, "", "", "", -1, "...", null);
            // Non-hex digits, or a value too large for an int, throw NumberFormatException, which
            // is logged and turned into null.
            int versionNum = Integer.parseInt(numStr, 16);
            return new ParsedVersion(prefix, versionNum);
        } catch (NumberFormatException e) {
            IpeLog.logErrorWithThrowable(TAG, "Failed to parse version number: " + version, e);
            return null;
        }
    }

    /**
     * Returns the first listed version that parses and whose prefix equals the firmware's exactly;
     * unparsable entries are skipped, and an empty list or no prefix match gives null, which the
     * caller treats as no bound.
     */
    public static final ParsedVersion findMatchingVersion(String currentPrefix, List configVersions) {
        Iterator iterator = configVersions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            String version = (String) iterator.next();
            ParsedVersion parsedVersion = parseVersion(version);
            if (parsedVersion != null && kotlin.jvm.internal.Intrinsics.areEqual(parsedVersion.prefix, currentPrefix)) {
                return parsedVersion;
            }
        }
    }

    /**
     * Trims the pencil and feature names and returns false if either is empty, loading the config
     * on the first call. The first FeatureConfig with that feature name for the pencil decides:
     * none gives false, no bounds gives true, a blank firmware version gives false, and an
     * unparsable one gives true. Otherwise the version must lie within the min and max whose
     * prefix matches; example: min X.1.0A.00 and firmware X.1.0A.05 give 2565 >= 2560, and with no
     * matching max the feature is supported.
     */
    public static final boolean isFeatureSupported(String pencilName, String featureName, String fwVersion) {
        String name;
        String name2;
        String str = null;
        if (pencilName != null) {
            name = StringsKt.trim((CharSequence) pencilName).toString();
        } else {
            name = null;
        }
        if (featureName != null) {
            name2 = StringsKt.trim((CharSequence) featureName).toString();
        } else {
            name2 = null;
        }
        if (name == null || name.length() == 0 || name2 == null || name2.length() == 0) {
            return false;
        }
        FeatureConfig match = null;
        if (!initialized) {
            loadConfig();
        }
        // The lookup uses the trimmed name, so surrounding spaces in the caller's value do not
        // matter.
        List features = (List) featureConfigsByName.get(name);
        if (features != null) {
            Iterator iterator = features.iterator();
            while (iterator.hasNext()) {
                FeatureConfig candidate = (FeatureConfig) iterator.next();
                if (kotlin.jvm.internal.Intrinsics.areEqual(candidate.name, name2)) {
                    match = candidate;
                    break;
                }
            }
        }
        FeatureConfig featureConfig = match;
        if (featureConfig == null) {
            IpeLog.logError(TAG, "isFeatureSupported: " + pencilName + ", " + featureName + ", false (not found)");
            return false;
        } else if (featureConfig.minVersions.isEmpty() && featureConfig.maxVersions.isEmpty()) {
            IpeLog.logInfo(TAG, "isFeatureSupported: " + pencilName + ", " + featureName + ", true (no version constraint)");
            return true;
        }
        if (fwVersion != null) {
            str = StringsKt.trim((CharSequence) fwVersion).toString();
        }
        if (str == null || str.length() == 0) {
            IpeLog.logError(TAG, "isFeatureSupported: " + pencilName + ", " + featureName + ", false (no fw version provided)");
            return false;
        }
        ParsedVersion currentVersion = parseVersion(str);
        if (currentVersion == null) {
            IpeLog.logInfo(TAG, "isFeatureSupported: " + pencilName + ", " + featureName + ", true (fw version parse failed)");
            return true;
        }
        String prefix = currentVersion.prefix;
        ParsedVersion parsedVersion = findMatchingVersion(prefix, featureConfig.minVersions);
        int versionNum = currentVersion.versionNum;
        // Bounds are inclusive; a firmware whose prefix matches no min entry has no lower bound,
        // and the max check runs only when the min check passes.
        boolean aboveMin = parsedVersion == null || versionNum >= parsedVersion.versionNum;
        boolean isSupported = false;
        if (aboveMin) {
            ParsedVersion parsedVersion2 = findMatchingVersion(prefix, featureConfig.maxVersions);
            isSupported = parsedVersion2 == null || versionNum <= parsedVersion2.versionNum;
        }
        IpeLog.logInfo(TAG, "isFeatureSupported: " + pencilName + ", " + featureName + ", " + fwVersion + ", " + isSupported);
        return isSupported;
    }
}
