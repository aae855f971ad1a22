/*
 * Handles a tap on a product's like icon. For a logged-in customer it reads the product id, list
 * position, name, brand and target like state from the icon's slash-separated tag. It then updates
 * the product's liked flag and like count, rebinds that row, sends a "likeProduct" request through
 * the adapter's LoadProductsTask and locks the tapped view for one second. Otherwise it shows a
 * dialog offering login or cancel.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;
import app.analytics.WishlistAnalytics;
import app.anim.BubbleInterpolator;

/**
 * Click listener to like/unlike a product.
 */
public final class LikeClickListener2 implements View.OnClickListener {

    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder viewHolder;

    public LikeClickListener2(ProductAdapter adapter, ProductAdapter.ProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        final View likeImage = viewHolder.likeImage;
        Context context = adapter.context;
        // Login state is read from the "customerData" preferences on every tap and cached on the
        // adapter, so a login made elsewhere takes effect without rebuilding the adapter.
        adapter.customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        adapter.loggedIn = adapter.customerPrefs.getBoolean("isLoggedIn", false);
        if (adapter.loggedIn) {
            int isLiked = 0;
            Animation bubbleAnimation = AnimationUtils.loadAnimation(context, R.anim.bubble_animation);
            BubbleInterpolator interpolator = new BubbleInterpolator();
            bubbleAnimation.setInterpolator(interpolator);
            // The tag layout is id/likeFlag/position/name/brand. For "42/true/3/Shirt/Acme" this
            // gives productId "42", position 3, name "Shirt", brand "Acme" and a like.
            String[] parts = ((String) likeImage.getTag()).split("/");
            String productId = String.valueOf(parts[0]);
            int position = Integer.parseInt(parts[2]);
            String productName = String.valueOf(parts[3]);
            String brand = "";
            // A brand equal to adapter.placeholderName is reported to analytics as an empty
            // string.
            if (!parts[4].equalsIgnoreCase(adapter.placeholderName)) {
                brand = String.valueOf(parts[4]);
            }
            // The flag is the state to apply. "true" sets isLiked to 1 and adds one to the count,
            // and anything else sends 0 and subtracts one.
            if (Boolean.parseBoolean(parts[1])) {
                isLiked = 1;
                MainActivity2.showWishlistSnackbar(context, view, true);
                adapter.products.get(position).liked = true;
                // likes is held as a string, so it is parsed, adjusted and written back. For
                // example, "7" becomes "8" here.
                final int likeCount = Integer.parseInt(adapter.products.get(position).likes);
                adapter.products.get(position).setLikes(String.valueOf(likeCount + 1));
                likeImage.startAnimation(bubbleAnimation);
                // notifyItemChanged makes RecyclerView rebind only this row from the updated
                // product.
                adapter.notifyItemChanged(position);
                new WishlistAnalytics(context, adapter.app).trackAddToWishlist(brand, productId, productName);
            } else {
                MainActivity2.showWishlistSnackbar(context, view, false);
                adapter.products.get(position).liked = false;
                final int likeCount = Integer.parseInt(adapter.products.get(position).likes);
                adapter.products.get(position).setLikes(String.valueOf(likeCount - 1));
                adapter.notifyItemChanged(position);
            }
            final JSONObject json = new JSONObject();
            try {
                json.put("liked", isLiked);
                json.put("product_id", productId);
                adapter.new LoadProductsTask().execute(new String[]{"likeProduct", json.toString()});
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            // Disabling the view for 1000 ms keeps rapid taps from sending several like requests.
            // The Handler posts to the looper of the thread that handles the click.
            view.setEnabled(false);
            new android.os.Handler().postDelayed(new EnableViewRunnable2(view), 1000L);
        } else {
            // Show login-to-like dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            TextView dialogeMessage = (TextView) dialog.findViewById(R.id.dialoge_message);
            dialogeMessage.setText(context.getResources().getString(R.string.login_to_like));
            Button btnLogin = (Button) dialog.findViewById(R.id.btnYes);
            btnLogin.setText(context.getResources().getString(R.string.login_action_title));
            btnLogin.setTextColor(context.getResources().getColor(R.color.green_notification_txt_clr));
            btnLogin.setOnClickListener(new LoginRedirectListener(adapter,dialog));
            Button btnCancel = (Button) dialog.findViewById(R.id.btnNo);
            btnCancel.setText(context.getResources().getString(R.string.cancel));
            btnCancel.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        }
    }
}
