/*
 * Click handler for RadioOptionsAdapter buttons. It reads the row from the button's tag, records
 * it as the selection, reports that row's key to the adapter's listener and redraws every row.
 */
package app.adapters;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final RadioOptionsAdapter adapter;

    @Override
    public final void onClick(View view) {
        RadioOptionsAdapter adapter = this.adapter;
        int position = ((Integer) view.getTag()).intValue();
        adapter.selectedPosition = position;
        if (!(position == -1)) {
            String label = adapter.items.get(position).label;
            String id = adapter.items.get(adapter.selectedPosition).id;
            String key = adapter.items.get(adapter.selectedPosition).key;
            RadioOptionsAdapter.OptionSelectedListener optionSelectedListener = adapter.listener;
            optionSelectedListener.onSelected(key);
        }
        // Redrawing all rows is what unchecks and unbolds the row chosen before.
        adapter.notifyDataSetChanged();
    }

    public OptionClickListener(RadioOptionsAdapter adapter) {
        this.adapter = adapter;
    }
}
