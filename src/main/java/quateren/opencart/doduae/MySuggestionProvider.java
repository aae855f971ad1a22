/*
 * Supplies recent search suggestions from Android's stored query history; AUTHORITY must match the
 * authority used when the provider is declared and when queries are saved.
 */
package quateren.opencart.doduae;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "quateren.opencart.doduae.MySuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
