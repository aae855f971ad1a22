/*
 * Runs when the removal dialog is confirmed. It sends a likeProduct request with liked set to 0
 * for the product, then drops the item from the adapter's list and notifies the RecyclerView. It
 * does this only if the user was logged in when the dialog opened.
 */
package app.wishlist;

import android.content.DialogInterface;

import java.util.List;

import app.network.ApiRequestTask;
import app.ui.ProductItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveLikeConfirmListener implements DialogInterface.OnClickListener {

	public final WishlistAdapter adapter;
	public final String productId;
	public final int position;

	public RemoveLikeConfirmListener(WishlistAdapter adapter, String productId,int position) {
    this.adapter = adapter;
    this.productId = productId;
    this.position = position;
  }

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		// When the user is not logged in, the dialog is dismissed and nothing else changes.
		if (adapter.loggedIn) {

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("liked", 0);
				jsonObject.put("product_id", productId);
        // The request only starts in the background; the item is removed locally right away
        // without waiting for its result.
        new ApiRequestTask(adapter.context).execute(new String[]{"likeProduct", jsonObject.toString()});

				List<ProductItem> productItems = adapter.items;
				productItems.remove(position);

				adapter.notifyItemRemoved(position);
				// Rows from position onward are rebound, so rows that shifted up show their new
				// positions.
				adapter.notifyItemRangeChanged(position, productItems.size());
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
		}
	}
}
