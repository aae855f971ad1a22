package app.ui;

import android.app.Dialog;
import android.view.View;

public final class CartClearListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SearchFragment fragment;

    public CartClearListener(SearchFragment searchFragment, Dialog dialog) {
        this.fragment = searchFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SearchFragment searchFragment = this.fragment;
        // Wipes every key in this preference file, so loadHistory must run after it to reread the
        // empty store.
        searchFragment.prefs.edit().clear().apply();
        searchFragment.loadHistory();
        searchFragment.adapter.notifyDataSetChanged();
        // GONE hides the view without keeping its space.
        searchFragment.clearButton.setVisibility(View.GONE);
    }
}
