// Stand-in for the settingslib OplusSearchIndexableResource, which cannot be had: one xml screen
// offered to the settings search index.
package com.oplus.settingslib.provider;

public class OplusSearchIndexableResource {
    public int rank;
    public int xmlResId;
    public String className;
    public int iconResId;

    public OplusSearchIndexableResource(int rank, int xmlResId, String className, int iconResId) {
        this.rank = rank;
        this.xmlResId = xmlResId;
        this.className = className;
        this.iconResId = iconResId;
    }
}
