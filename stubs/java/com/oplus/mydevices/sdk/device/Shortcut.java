// Stand-in for the My Devices SDK: a shortcut shown on a device card.
package com.oplus.mydevices.sdk.device;

public final class Shortcut {
    private String title;
    private String iconUri;

    public Shortcut(String title, String iconUri) {
        this.title = title;
        this.iconUri = iconUri;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUri() {
        return iconUri;
    }
}
