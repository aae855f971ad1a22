package quateren.opencart.doduae.custom.spiner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

/**
 * A spinner whose choices open in a SearchableListDialog, filtered as the customer types; the
 * tapped row becomes the spinner's selection.
 */
public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener, SearchableListDialog.SearchableItem {
    public final SearchableListDialog searchableListDialog = new SearchableListDialog();

    public SearchableSpinner(Context context) {
        super(context);
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        searchableListDialog.selectedItem = this;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && !searchableListDialog.isAdded()) {
            ArrayList<Object> items = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
            Bundle arguments = new Bundle();
            arguments.putSerializable("items", items);
            searchableListDialog.setArguments(arguments);
            searchableListDialog.show(((Activity) getContext()).getFragmentManager(), "searchableSpinner");
        }
        return true;
    }

    @Override
    public void select(Object item) {
        setSelection(((ArrayAdapter) getAdapter()).getPosition(item));
    }
}
