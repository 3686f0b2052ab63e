package com.rentanor.dpschool;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.rentanor.dpschool";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2497;
    public static final String VERSION_NAME = "4.8.24";
}
