// Stand-in for the settingslib search contract (com.oplus.settingslib.provider), which cannot be had:
// the paths a settings search host queries and the cursor columns of each answer, as the platform
// search-indexables contract defines them.
package com.oplus.settingslib.provider;

public final class OplusSearchIndexablesContract {
    public static final String INDEXABLES_XML_RES_PATH = "settings/indexables_xml_res";
    public static final String INDEXABLES_RAW_PATH = "settings/indexables_raw";
    public static final String NON_INDEXABLES_KEYS_PATH = "settings/non_indexables_key";

    public static final String[] INDEXABLES_XML_RES_COLUMNS = {
            "rank", "xmlResId", "className", "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass"};

    public static final String[] INDEXABLES_RAW_COLUMNS = {
            "rank", "title", "summaryOn", "summaryOff", "entries", "keywords", "screenTitle", "className",
            "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass", "key", "user_id",
            "payload_type", "payload"};

    public static final String[] NON_INDEXABLES_KEYS_COLUMNS = {"key"};

    private OplusSearchIndexablesContract() {
    }
}
