// Stand-in for the vendor OS build-info SDK class: exposes the vendor OS SDK version. A plain
// Android host has no vendor OS, so the versions read as 0 (not supported).
package com.oplus.os;

public class OplusBuild {
    public static class VERSION {
        public static final int SDK_VERSION = Integer.getInteger("oplus.sdk.version", 0);
        public static final int SDK_SUB_VERSION = Integer.getInteger("oplus.sdk.sub_version", 0);
    }
}
