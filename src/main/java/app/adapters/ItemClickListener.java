/*
 * Handles a tap on an ImageRadioAdapter item: the view's Integer tag becomes the selected
 * position, a loading dialog appears, and a "product" request carrying the item's value and the
 * adapter's item width is sent before the list redraws to show the new selection.
 */
package app.adapters;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;

public final class ItemClickListener implements View.OnClickListener {
    public ItemClickListener(ImageRadioAdapter adapters) {
        adapter = adapters;
    }

    public final ImageRadioAdapter adapter;

    @Override
    public void onClick(View v) {

        adapter.selectedPosition = (int) v.getTag();
        MainActivity2.showLoadingDialog(adapter.context);

        JSONObject params = new JSONObject();
        try {
            params.put("width", adapter.itemWidth);
            params.put("product_id", adapter.items.get(adapter.selectedPosition).value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(adapter.context).execute(new String[]{"product", params.toString()});
        adapter.notifyDataSetChanged();

    }

}
