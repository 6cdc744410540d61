package com.fenvatia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String TrackingKey = "";
    public static final String TouTiaoAPPID = "";
    public static final String TouTiaoAPPNAME = "";
    public static final String PAY_KEY = "";
    public static final String APPLICATION_ID = "com.example.game";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xz";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String channelId = "8024";
    public static final String channelSign = "android";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.1.4";
}
