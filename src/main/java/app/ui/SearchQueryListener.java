package app.ui;

import android.widget.SearchView;

import org.json.JSONException;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchFragment fragment;

    public SearchQueryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // request suggestions for the typed query
        try {
            // The payload is updated even for an empty query.
            fragment.searchPayload.put("search", "" + query);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a non-empty query starts a SearchSuggestionTask. An empty one returns true as handled, with
        // no request.
        if (query.length() > 0) {
            fragment.new SearchSuggestionTask(fragment.getActivity())
                    .execute(new String[]{"searchTagSuggest", fragment.searchPayload.toString()});

        } else {
            return true;
        }

        return false;
    }

}
