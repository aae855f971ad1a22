package config;

/**
 * App-wide settings read as statics: the store's theme colour and the feature switches.
 * Every colour field holds the theme colour, a string Color.parseColor accepts such as "#RRGGBB".
 * MainActivity2.onCreate reloads themeColor from the "theme_color" preference, and the listing
 * screens set it, or accentColor, per section through ThemeColors. Nothing sets the switches, so
 * they keep the values below.
 */
public class AppConfig {
    /** The theme colour used when no colour preference is stored. */
    public static final String defaultColor = "#e75925";

    public static String themeColor = defaultColor;
    public static String primaryColor = defaultColor;
    public static String accentColor = defaultColor;
    public static String buttonColor = defaultColor;
    public static String THEME_COLOR = defaultColor;
    public static String appColor = defaultColor;
    public static String color = defaultColor;
    public static String sliderColor = defaultColor;
    public static String iconColor = defaultColor;
    public static String fieldColor = defaultColor;
    public static String saleBadgeColor = defaultColor;

    /** The chat, WhatsApp and Tabby instalment rows show only when switched on. */
    public static boolean chatEnabled = false;
    public static boolean whatsappEnabled = false;
    public static boolean tabbyEnabled = false;
    /** Add to cart from a product list opens the product options sheet. */
    public static boolean productOptionsEnabled = true;
    public static boolean optionsDialogEnabled = true;
    public static boolean optionsEnabled = true;

    /**
     * Set after login, registration, logout and self-processing; the home tab reloads once the
     * next time it is shown, and clears it.
     */
    public static boolean refreshHome;
    /** Set when a review is accepted; the account tab reloads its review card once. */
    public static boolean reviewRefreshPending;
    /** Whether the latest order waits to be confirmed by self-processing. */
    public static boolean selfProcessing;
    /** Set by logout. */
    public static boolean sessionCleared;
    /** Set once the dashboard has its account response. */
    public static boolean isResponseReceived;
}
