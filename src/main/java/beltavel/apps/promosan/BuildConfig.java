package beltavel.apps.promosan;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String APPLICATION_ID = "beltavel.apps.promosan";
    public final static String BUILD_TYPE = "debug";
    public final static String VERSION_NAME = "2.000.000.013.019";
    public final static int VERSION_CODE = 13;
}
