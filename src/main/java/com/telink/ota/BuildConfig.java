package com.telink.ota;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.telink.ota";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = true;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.telink.ota";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "2.1.6";
}
