/*
 * A search-and-pick dialog fragment. It shows a filterable list of items passed in its arguments.
 * As the user types, the SearchView narrows the list through the ArrayAdapter's filter and reports
 * each query change to an optional listener. Tapping a row hands the chosen object to selectedItem
 * via SpinnerItemClickListener and dismisses the dialog. The selected item survives recreation
 * through the saved-instance bundle, and the dialog closes whenever the fragment pauses.
 */
package quateren.opencart.doduae.custom.spiner;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.List;

import quateren.opencart.doduae.R;

import config.AppConfig;

public final class SearchableListDialog extends DialogFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Receives the picked object through select(); it must be set before a row is clicked, since
     * the click listener calls it without a null check.
     */
    public SearchableItem selectedItem;
    public SearchTextListener listener;
    public ArrayAdapter adapter;
    public ListView listView;

    public SearchView searchView;

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; null falls back
     * to "CLOSE".
     */
    public String positiveButtonText;

    @Override  // android.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the SearchView does not launch a search
        // intent; clearing focus drops the keyboard.
        this.searchView.clearFocus();
        return true;
    }

    public void setPositiveButton(String name) {
        this.positiveButtonText = name;
    }

    @Override  // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // On recreation, restores the item saved by onSaveInstanceState.
        if (bundle != null) {
            this.selectedItem = (SearchableItem) bundle.getSerializable("item");
        }
        View dialogView = inflater.inflate(R.layout.searchable_list_dialog, (ViewGroup) null);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) dialogView.findViewById(R.id.search);
        this.searchView = searchView;
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Platform-internal views have no public R constant, so their ids are looked up by name at
        // run time.
        int voiceButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_voice_btn", null, null);
        ImageView imageView = (ImageView) searchView.findViewById(voiceButtonId);
        imageView.setImageResource(R.drawable.ic_mic_white);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        int submitAreaId = searchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View submitArea = searchView.findViewById(submitAreaId);
        // The submit area lookup may find nothing, so its background is set only if present.
        if (submitArea != null) {
            submitArea.setBackgroundColor(Color.parseColor("#00000000"));
        }
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnCloseListener(this);
        this.searchView.clearFocus();
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
        // Callers must supply a serializable List under "items" in the fragment arguments; its
        // elements' toString() values become the row text.
        List list = (List) getArguments().getSerializable("items");
        this.listView = (ListView) dialogView.findViewById(R.id.listItems);
        this.adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list);
        this.listView.setAdapter(this.adapter);
        this.listView.setTextFilterEnabled(true);
        this.listView.setOnItemClickListener(new SpinnerItemClickListener(this));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);


        String buttonText = this.positiveButtonText;
        if (buttonText == null) {
            buttonText = "CLOSE";
        }
        // A null click listener means the button just dismisses the dialog.
        builder.setPositiveButton(buttonText, null);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override  // android.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String newText) {
        // An empty query filters with null, which restores the full list.
        if (TextUtils.isEmpty(newText)) {
            ((ArrayAdapter) this.listView.getAdapter()).getFilter().filter(null);
        } else {
            ((ArrayAdapter) this.listView.getAdapter()).getFilter().filter(newText);
        }
        SearchTextListener searchTextListener = this.listener;
        // The listener is optional; filtering has already happened either way.
        if (searchTextListener == null) {
            return true;
        }
        searchTextListener.onSearchTextChanged(newText);
        return true;
    }

    @Override  // android.widget.SearchView.OnCloseListener
    public final boolean onClose() {
        // Returning false lets the SearchView apply its default close behaviour.
        return false;
    }


    @Override  // android.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override  // android.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        // SearchableItem extends Serializable so it can be stored here.
        bundle.putSerializable("item", this.selectedItem);
        super.onSaveInstanceState(bundle);
    }

    @Override  // android.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // onCreateDialog has already run by this point, so getDialog() returns the AlertDialog
        // built there.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override  // android.app.DialogFragment
    public final void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(AppConfig.themeColor));
    }

    @Override  // android.app.Fragment
    public final void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not stay open when the screen goes to the
        // background.
        dismiss();
    }

    public void setTitle(String title) {
    }

    /**
     * Receives every query change, including empty ones, after the list filter has been applied.
     */
    public interface SearchTextListener {
        void onSearchTextChanged(String searchText);
    }

    public interface SearchableItem<T> extends Serializable {
        void select(Object item);
    }

}
