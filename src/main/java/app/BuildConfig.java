package app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.franke.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "franke";
    public static final int VERSION_CODE = 102042125;
    public static final String VERSION_NAME = "2.3.106-1525";
    public static final String TEST_SCENARIO = "";
    public static final String TEST_TAGS = "";
    public static final String TEST_EMAIL = "null";
    public static final String TEST_PASSWORD = "null";
    public static final String FLAVOR_INSTANCE = "app.sharing.example";
    public static final boolean RUNNING_UI_TEST = false;
}
