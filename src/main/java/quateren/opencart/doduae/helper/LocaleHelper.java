/*
 * Saves a chosen language code in the "configureView" shared preferences under the "storeLanguage"
 * key and applies it to the process default locale and to the given context's resources. The
 * onCreate overloads read the saved code, falling back to the device language or a supplied
 * default, and pass it to setLocale, which saves it again before updating the resources.
 */
package quateren.opencart.doduae.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "storeLanguage";

    public static void onCreate(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        setLocale(context,lang);
    }

    public static void onCreate(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }


    public static void setLocale(Context context, String language) {
        persist(context, language);
        updateResources(context, language);
    }


    /**
     * Returns the saved code, or defaultLanguage when nothing has been saved yet, so the first
     * launch takes the fallback.
     */
    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        return sharedPreferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("configureView", Context.MODE_PRIVATE).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        // apply() writes to disk asynchronously, but a read through the same preferences object
        // straight after sees the new value.
        editor.apply();
    }

    @SuppressWarnings("deprecation")
    private static Context updateResources(Context context, String language) {

        Locale locale = new Locale(language);
        // Changes the default locale for the whole process, not only for this context.
        Locale.setDefault(locale);
        Log.d("SelectedLang",language);
        Resources res = context.getResources();
        // The new Configuration holds only the locale, and updateConfiguration applies it to this
        // context's Resources.
        Configuration config = new Configuration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Returns the context it was given, and setLocale ignores the result.
        return context;
    }

}
