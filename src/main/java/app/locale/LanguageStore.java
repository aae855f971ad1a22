/*
 * Stores the chosen language code in private preferences and applies it to the app.
 * getStoreLanguage falls back to the device's current default language when nothing has been
 * stored. setStoreLanguage saves the code, makes it the default Locale, and pushes it into the
 * resources configuration, so resources read from then on use that language.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public final class LanguageStore {
    public static String getStoreLanguage(FragmentActivity context) {
        return context.getSharedPreferences("configureView", Context.MODE_PRIVATE).getString("storeLanguage", Locale.getDefault().getLanguage());
    }

    public static void setStoreLanguage(Context context, String language) {
        SharedPreferences sp = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory value is visible to
        // getStoreLanguage at once.
        sp.edit().putString("storeLanguage", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
