/*
 * Handles a tap on a product's like control and keeps the row, the server and the analytics in
 * step. On each tap it first reads the login flag from the "customerData" preferences. A user who
 * is not logged in gets a dialog offering login or cancel, and nothing else happens. Otherwise the
 * like view's tag supplies the product id, the wanted like state, the list position, and an item
 * name and value. The matching ProductItem's liked flag and like count are updated and its row is
 * refreshed. A "likeProduct" request then goes through the adapter's ProductLoadTask, and the
 * tapped view is disabled for one second.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.WishlistAnalytics;
import app.anim.BubbleInterpolator;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LikeButtonListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder viewHolder;

    public LikeButtonListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final Dialog dialog;
        View likeView = this.viewHolder.likeImageView;
        ProductAdapter adapter = this.adapter;
        // Preferences are reread on every tap, so a login or logout made since the last tap is
        // seen here.
        adapter.customerPrefs = adapter.context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        this.adapter.loggedIn = this.adapter.customerPrefs.getBoolean("isLoggedIn", false);
        if (!this.adapter.loggedIn) {
            dialog = new Dialog(this.adapter.context);
            // No title, so the dialog shows only the custom layout.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The layout is shared with the exit dialog; only the message and button texts are
            // changed below.
            dialog.setContentView(R.layout.custome_exit_dialoge);
            ((TextView) dialog.findViewById(R.id.dialoge_message)).setText(this.adapter.context.getResources().getString(R.string.login_to_like));
            Button loginButton = (Button) dialog.findViewById(R.id.btnYes);
            loginButton.setText(this.adapter.context.getResources().getString(R.string.login_action_title));
            loginButton.setTextColor(this.adapter.context.getResources().getColor(R.color.green_notification_txt_clr));
            loginButton.setOnClickListener(new LoginClickListener(this.adapter, dialog));
            Button cancelButton = (Button) dialog.findViewById(R.id.btnNo);
            cancelButton.setText(this.adapter.context.getResources().getString(R.string.cancel));
            cancelButton.setOnClickListener(new DialogDismissListener(dialog));
            dialog.show();
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.bubble_animation);
        animation.setInterpolator(new BubbleInterpolator());
        // The tag holds five fields separated by "/". For example "42/true/3/Shirt/19.99" gives
        // product "42", liked true, position 3, name "Shirt" and value "19.99".
        String[] tagParts = ((String) likeView.getTag()).split("/");
        String productId = String.valueOf(tagParts[0]);
        boolean liked = Boolean.parseBoolean(tagParts[1]);
        int position = Integer.parseInt(tagParts[2]);
        String itemName = String.valueOf(tagParts[3]);
        String itemValue = String.valueOf(tagParts[4]);
        ProductItem productItem = this.adapter.products.get(position);
        // Sent to the server as "liked": 1 when the tag asks for a like, 0 when it asks to remove
        // one.
        int likedValue = 1;
        if (liked) {
            MainActivity2.showWishlistSnackbar(this.adapter.context, view, true);
            productItem.liked = true;
            // The count is stored as a string, so it is parsed, raised by one and turned back; for
            // example "5" becomes "6".
            productItem.setLikes(String.valueOf(Integer.parseInt(productItem.likes) + 1));
            likeView.startAnimation(animation);
            // Rebinds only this row so the new heart state and count show.
            this.adapter.notifyItemChanged(position);
            new WishlistAnalytics(this.adapter.context, this.adapter.app).trackAddToWishlist(itemValue, productId, itemName);
        } else {
            likedValue = 0;
            MainActivity2.showWishlistSnackbar(this.adapter.context, view, false);
            productItem.liked = false;
            productItem.setLikes(String.valueOf(Integer.parseInt(productItem.likes) - 1));
            this.adapter.notifyItemChanged(position);
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("liked", likedValue);
            requestJson.put("product_id", productId);
            // The task is an inner class of the adapter, so it is created through the adapter
            // instance.
            this.adapter.new ProductLoadTask().execute("likeProduct", requestJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabling the tapped view blocks repeated taps while the request runs; the runnable is
        // handed the view and posted to run after 1000 ms.
        view.setEnabled(false);
        new Handler().postDelayed(new EnableViewRunnable2(view), 1000L);
    }
}
