/*
 * Row-click handler for SearchableListDialog. It passes the tapped item to the dialog's
 * selectedItem and then closes the dialog.
 */
package quateren.opencart.doduae.custom.spiner;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchableListDialog dialog;

    public SpinnerItemClickListener(SearchableListDialog searchableListDialog) {
        this.dialog = searchableListDialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is relative to the currently filtered list; the adapter's getItem reads that
        // filtered list, so the visible row's object is delivered.
        this.dialog.selectedItem.select(this.dialog.adapter.getItem(position));
        this.dialog.getDialog().dismiss();
    }
}
