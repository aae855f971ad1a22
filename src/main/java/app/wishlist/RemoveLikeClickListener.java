/*
 * Asks the user to confirm removing a product from the like list. On each click it refreshes the
 * adapter's login flag from preferences, parses productId and position from the like button's tag,
 * and shows an OK/Cancel dialog. OK hands both values to RemoveLikeConfirmListener, and Cancel
 * only dismisses.
 */
package app.wishlist;

import android.content.Context;
import android.view.View;

import quateren.opencart.doduae.R;

public final class RemoveLikeClickListener implements View.OnClickListener {

	public final WishlistAdapter adapter;
	public final WishlistAdapter.ViewHolder viewHolder;

	public RemoveLikeClickListener(WishlistAdapter adapter, WishlistAdapter.ViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

	@Override public void onClick(View view) {
		// The tag is read from this holder's likeButton, not from the clicked view.
		View likeButton = viewHolder.likeButton;

		Context context = adapter.context;
		// The flag is re-read on every click because RemoveLikeConfirmListener checks
		// adapter.loggedIn before doing anything.
		adapter.loggedIn = context.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);

    // the tag holds productId/status/position
    String[] likeTag =((String) likeButton.getTag()).split("/");

    String productId = String .valueOf(likeTag[0]);
    boolean status = Boolean.parseBoolean((likeTag)[1]);
    // This position is captured when the row was bound, and it is what the confirm step removes.
    int position = Integer.parseInt((likeTag)[2]);

		androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(context, R.style.alertDialog);

		String yesBtn = context.getResources().getString(android.R.string.ok);
		builder.setPositiveButton(yesBtn,
				new RemoveLikeConfirmListener(adapter,productId,position));
		String noBtn = context.getResources().getString(android.R.string.cancel);
		builder.setNegativeButton(noBtn, new DismissDialogListener());
		String message;

		message=context.getResources().getString(R.string.remove_from_likelist_ques);
		builder.setMessage(message);
		builder.show();
	}
}
