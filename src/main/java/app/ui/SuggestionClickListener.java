/*
 * Suggestion handler that, on a suggestion click, opens CategoryActivity with the matching
 * LinkItem's href as the search term; plain selection returns false and is left to the default
 * handling.
 */
package app.ui;

import android.content.Intent;
import android.widget.SearchView;

import quateren.opencart.doduae.CategoryActivity;

public class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final SearchFragment searchFragment;

    public SuggestionClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The position indexes the fragment's suggestions list directly, so that list must match
        // the shown order and hold LinkItem entries.
        String query = ((LinkItem) searchFragment.suggestions.get(position)).href;
        Intent intent = new Intent(searchFragment.getActivity(), CategoryActivity.class);
        intent.putExtra("searchTerm", query);
        searchFragment.startActivity(intent);
        return true;
    }
}
