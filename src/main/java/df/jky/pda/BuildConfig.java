package df.jky.pda;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "df.jky.pda";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "JKY";

  public static final int VERSION_CODE = 110600;

  public static final String VERSION_NAME = "10.6";
}
