/*
 * Toggles a product's like from the grid. Logged-out users get a dialog offering login or cancel.
 * For logged-in users, the item is updated at once: liked flag, like count, a bubble animation
 * when liking, and a snackbar. A likeProduct request then goes out through the adapter's
 * SessionRequestTask. Afterwards the button is disabled for 1.5 seconds to absorb repeat taps.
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

import java.util.List;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.WishlistAnalytics;
import app.anim.BubbleInterpolator;

public final class LikeClickListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final ProductGridAdapter.ProductViewHolder holder;

    public LikeClickListener(ProductGridAdapter adapter, ProductGridAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        View likeView = this.holder.likeImageView;
        ProductGridAdapter gridAdapter = this.adapter;
        Context context = gridAdapter.context;
        // Login state comes from the customerData preferences, and a missing key counts as logged
        // out.
        if (!context.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            ((TextView) dialog.findViewById(R.id.dialoge_message)).setText(context.getResources().getString(R.string.login_to_like));
            Button yes = dialog.findViewById(R.id.btnYes);
            yes.setText(context.getResources().getString(R.string.login_action_title));
            yes.setTextColor(context.getResources().getColor(R.color.green_notification_txt_clr));
            yes.setOnClickListener(new LoginRedirectListener(gridAdapter, dialog));
            Button no = dialog.findViewById(R.id.btnNo);
            no.setText(context.getResources().getString(R.string.cancel));
            no.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
            return;
        }
        Animation bubble = AnimationUtils.loadAnimation(context, R.anim.bubble_animation);
        bubble.setInterpolator(new BubbleInterpolator());
        int liked;
        // The tag must hold five parts, "id/state/position/brand/name". The second part is the
        // state to apply: "true" (any case) likes, and anything else unlikes.
        String[] tag = ((String) likeView.getTag()).split("/");
        String productName = "";
        String productId = tag[0];
        boolean isLiked = Boolean.parseBoolean(tag[1]);
        int position = Integer.parseInt(tag[2]);
        String brand = tag[3];
        // A name equal to the adapter's defaultProductName is sent to analytics as an empty
        // string.
        if (!tag[4].equalsIgnoreCase(gridAdapter.defaultProductName)) {
            productName = String.valueOf(tag[4]);
        }

        List<ProductItem> items = gridAdapter.items;
        ProductItem item = items.get(position);
        if (isLiked) {
            MainActivity2.showWishlistSnackbar(context, view, true);
            item.liked = true;
            // likes is a numeric string, so "7" becomes "8" here; a non-numeric value throws
            // before any request is sent.
            item.setLikes(String.valueOf(Integer.parseInt(item.likes) + 1));
            likeView.startAnimation(bubble);
            // Notifies a change for this row only, with the item as payload.
            gridAdapter.notifyItemChanged(position, items.get(position));
            new WishlistAnalytics(context, gridAdapter.application)
                    .trackAddToWishlist(productName, productId, brand);
            liked = 1;
        } else {
            MainActivity2.showWishlistSnackbar(context, view, false);
            item.liked = false;
            item.setLikes(String.valueOf(Integer.parseInt(item.likes) - 1));
            gridAdapter.notifyItemChanged(position, items.get(position));
            liked = 0;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("liked", liked);
            json.put("product_id", productId);
            // The server gets liked as 1 or 0 together with the product id. The local state has
            // already changed and is not rolled back here.
            gridAdapter.new SessionRequestTask().execute(
                    "likeProduct",
                    json.toString()
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.setEnabled(false);
        // The Handler posts to the calling thread's looper, which is the main thread for a click,
        // so the view is re-enabled there after 1500 ms.
        new Handler().postDelayed(new EnableViewRunnable(view), 1500L);
    }
}
