package theme;

import config.AppConfig;

/**
 * The theme colours under the names the screens use. The names it shares with AppConfig
 * (themeColor, primaryColor, accentColor, buttonColor) are AppConfig's own fields, inherited, so
 * a colour set through either class is read by both.
 */
public class ThemeColors extends AppConfig {
    public static String primary = defaultColor;
    public static String accent = defaultColor;
    public static String secondaryColor = defaultColor;
    public static String primaryTextColor = defaultColor;
    public static String priceColor = defaultColor;
    public static String listTheme = defaultColor;
    public static String strokeColor = defaultColor;
    public static String radioStrokeColor = defaultColor;
    public static String chipStrokeColor = defaultColor;
    public static String checkboxTintColor = defaultColor;
    public static String editTextColor = defaultColor;
    public static String progressColor = defaultColor;
    public static String progressBarColor = defaultColor;
    public static String SELECTION_COLOR = defaultColor;
}
