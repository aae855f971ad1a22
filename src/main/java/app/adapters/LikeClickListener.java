/*
 * Toggles a product's like state from the product grid. Each click reloads the login flag from the
 * "customerData" preferences into the owning adapter. For a logged-in user it reads the heart
 * image's tag, sets the ProductItem's liked flag, changes its like count by one and refreshes that
 * row. It also shows a snackbar and sends a "likeProduct" request through the adapter's
 * ServerRequestTask, and only a like plays the bubble animation and logs analytics. The clicked
 * view is then disabled for one second, while a logged-out user gets a dialog offering login or
 * cancel instead.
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

import app.analytics.WishlistAnalytics;
import app.anim.BubbleInterpolator;
import app.ui.MainActivity2;
import app.ui.ProductItem;

public final class LikeClickListener implements View.OnClickListener {

    public final ProductGridAdapter.ProductViewHolder likeTarget;
    public final ProductGridAdapter owner;

    public LikeClickListener(ProductGridAdapter owner, ProductGridAdapter.ProductViewHolder viewToAnimate) {
        this.likeTarget = viewToAnimate;
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        final View viewToAnimate = likeTarget.likeImage;
        final Context context = owner.context;

        // Read again on every click, so a login made since the last click is taken into account.
        owner.customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);

        owner.loggedIn = owner.customerPrefs.getBoolean("isLoggedIn", false);

        if (owner.loggedIn) {
            // The -1 is always replaced by 1 or 0 before being sent.
            int status = -1;
            final Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.bubble_animation);
            BubbleInterpolator interpolator = new BubbleInterpolator();
            animation.setInterpolator(interpolator);

            // tag layout: id/liked/position/name/category
            String tag = (String) viewToAnimate.getTag();
            // The tag must hold exactly these five slash-separated parts; a slash inside the name
            // would shift the position, name and category.
            String tagParts[] = tag.split("/");

            int positionOfItem = Integer.parseInt(String.valueOf(tagParts[2]));
            String id = String.valueOf(tagParts[0]);
            String name = String.valueOf(tagParts[3]);
            // A category equal to the adapter's unavailableText, ignoring case, is sent to
            // analytics as an empty string.
            String category = (tagParts[4].equalsIgnoreCase(owner.unavailableText) ? "" : String.valueOf(tagParts[4]));


            boolean statusOfItem = false;
            ProductItem productItem = null;
            // The tag's flag is the state to apply. For tag "42/true/3/Shoes/Men", the item at
            // index 3 is liked, its likes "7" become "8", and the request carries liked 1.
            statusOfItem = Boolean.parseBoolean(tagParts[1]);
            productItem = owner.products.get(positionOfItem);

            if (statusOfItem) {
                status = 1;
                MainActivity2.showWishlistSnackbar(context, v, true);

                productItem.liked = true;
                // likes is stored as text, so a non-numeric value makes Integer.parseInt throw
                // NumberFormatException here.
                int likes = Integer.parseInt(productItem.likes);
                likes = likes + 1;
                productItem.setLikes(String.valueOf(likes));

                viewToAnimate.startAnimation(animation);
                owner.notifyItemChanged(positionOfItem);

                WishlistAnalytics analytics = new WishlistAnalytics(context, owner.application);
                analytics.trackAddToWishlist(category, id, name);

            } else {
                status = 0;
                MainActivity2.showWishlistSnackbar(context, v, false);
                productItem.liked = false;
                int likes = Integer.parseInt(productItem.likes);
                likes = likes - 1;
                productItem.setLikes(String.valueOf(likes));
                owner.notifyItemChanged(positionOfItem);
            }
            JSONObject body = new JSONObject();
            try {
                body.put("liked", status);
                body.put("product_id", id);

                // Sends the action name and a body such as {"liked":1,"product_id":"42"} as the
                // two string arguments of the adapter's inner request task.
                owner.new ServerRequestTask().execute(new String[]{"likeProduct", body.toString()});


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // disable click listener for 1000 ms
            v.setEnabled(false);

            // A Handler made with no argument posts to the calling thread's Looper, so the
            // re-enable runs on the same thread as this click.
            Handler handler = new Handler();
            handler.postDelayed(new EnableViewRunnable(v), 1000); // 1000 ms = 1 sec
        } else {
            // For a logged-out user, the exit-dialog layout is reused with a login message. Yes
            // opens the login screen through LoginDialogClickListener, No only dismisses, and back
            // or an outside tap also dismisses because the dialog is cancelable.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            TextView textView = (TextView) dialog.findViewById(R.id.dialoge_message);
            textView.setText(context.getResources().getString(R.string.login_to_like));
            Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
            btnYes.setText(context.getResources().getString(R.string.login_action_title));
            btnYes.setTextColor(context.getResources().getColor(R.color.green_notification_txt_clr));
            btnYes.setOnClickListener(new LoginDialogClickListener(owner, dialog));

            Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
            btnNo.setText(context.getResources().getString(R.string.cancel));
            btnNo.setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();
        }
    }
}
