package df.jky.pda.router.net;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SECRET = "YOUR_SECRET";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "JKY";
    public static final String LIBRARY_PACKAGE_NAME = "df.jky.pda.router.net";
}
