package quateren.opencart.doduae;

import config.AppConfig;

public final class Constants {
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String PACKAGE_NAME = "quateren.opencart.doduae";
    /**
     * Keys carry the package name as a prefix so they stay unique across apps.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    /**
     * Bundle keys of the category and offer lists that HomeViewModel shares.
     */
    public static final String CATEGORIES_LIST_DATA = PACKAGE_NAME + ".CATEGORIES_LIST_DATA";
    public static final String OFFERS_LIST_DATA = PACKAGE_NAME + ".OFFERS_LIST_DATA";
    /**
     * The theme colour, as AppConfig holds it.
     */
    public static String APP_THEME_COLOR = AppConfig.defaultColor;
    /**
     * These three are not final and can be reassigned at runtime.
     */
    public static String FACEBOOK_PAGE_ID = "examplestore";
    public static String FACEBOOK_URL = "https://www.facebook.com/examplestore";
    public static String TELEPHONE_Number="+10000000000";
    /** Seconds the verification-code resend waits, as MainActivity2.showWithCountdown runs it. */
    public static int numberOfSeconds = 100;
}
