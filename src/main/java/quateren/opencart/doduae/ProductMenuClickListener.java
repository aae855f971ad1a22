/*
 * Shows a small popup menu under a product's menu button on the main screen, acting on the product
 * at the position held in the tapped view's Integer tag. Add to cart and add to wishlist show a
 * progress dialog and send a named request with a JSON body through ApiRequestTask. View product
 * opens the product screen with a slide animation. Wishlist requests need the "isLoggedIn" flag in
 * the "customerData" preferences; without it an alert with a message is shown instead. The
 * separate product object's "hasOption" value decides whether the add to cart or the view product
 * item is visible.
 */
package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class ProductMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * products is indexed by the tag position; product is only read for its "hasOption" field.
     */
    public final JSONArray products;
    public final JSONObject product;

    public ProductMenuClickListener(MainActivity activity, JSONArray products, JSONObject product) {
        this.activity = activity;
        this.products = products;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view's tag must be an Integer, or this cast throws before any popup appears.
        final int position = ((Integer) v.getTag());
        final LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu, null);
        // Measuring with 0, 0 (unspecified) lets the inflated content work out its wrap-content
        // size before the window is created.
        popupView.measure(0, 0);
        // The final true makes the popup focusable, so together with the background set below, a
        // back press or a touch outside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drawer_shadow));

        // Places the popup 5 px right of and 5 px below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(v, 5, 5);


        TextView addToCartTxt = (TextView) popupWindow.getContentView().findViewById(R.id.addToCart);
        addToCartTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popupWindow.dismiss();
                activity.progressDialog = ProgressDialog.show(activity,
                        activity.getResources().getString(R.string.please_wait), activity.getResources().getString(R.string.processing_request_response), false);
                JSONObject jobj = new JSONObject();
                try {
                    // A missing "product_id" is only printed; the request is still sent with
                    // whatever fields were put, and the quantity is always the string "1".
                    jobj.put("product_id", products.getJSONObject(position).getString("product_id"));
                    jobj.put("quantity", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first argument names the request and the second is the JSON body as text.
                new ApiRequestTask(activity).execute("addToCart", jobj.toString());

            }
        });

        TextView viewProductText = (TextView) popupWindow.getContentView().findViewById(R.id.viewProduct);
        TextView addToWishListTxt = (TextView) popupWindow.getContentView().findViewById(R.id.addToWishList);

        viewProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popupWindow.dismiss();
                Intent in = new Intent(activity, ViewProductSimple.class);
                // passed id and name of the product to be viewed on click
                try {
                    in.putExtra("idOfProduct", products.getJSONObject(position).getString("product_id"));
                    // If a lookup fails, the error is printed and the activity still starts,
                    // without the extras that failed.
                    in.putExtra("nameOfProduct", products.getJSONObject(position).getString("name"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        addToWishListTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                popupWindow.dismiss();
                SharedPreferences prfs = activity.getSharedPreferences("customerData", Context.MODE_PRIVATE);

                if (Boolean.valueOf(prfs.getBoolean("isLoggedIn", false)) == true) {
                    // This dialog goes into the static MainActivity.loadingDialog, unlike the add
                    // to cart flow, which uses the instance field progressDialog.
                    MainActivity.loadingDialog = ProgressDialog.show(activity,
                            activity.getResources().getString(R.string.please_wait), activity.getResources().getString(R.string.processing_request_response), true);
                    JSONObject jsonobj = new JSONObject();
                    try {
                        jsonobj.put("product_id", products.getJSONObject(position).getString("product_id"));
                        // Every "AED" substring is removed from the special price, so "AED 99.50"
                        // is stored as " 99.50" with its space kept. The price, id and name are
                        // kept on the activity next to the request.
                        activity.wishlistPrice = products.getJSONObject(position).getString("special").replace("AED","");
                        activity.wishlistProductId = products.getJSONObject(position).getString("product_id");
                        activity.wishlistTitle = products.getJSONObject(position).getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new ApiRequestTask(activity).execute("addToWishlist", jsonobj.toString());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.alertDialog);
                    builder.setPositiveButton(activity.getResources().getString(android.R.string.ok), new DismissDialogListener());
                    // The message resource is parsed as HTML before display, and the OK button's
                    // listener is DismissDialogListener.
                    Spanned message = Html.fromHtml(activity.getResources().getString(R.string.wishlist_msg));
                    builder.setMessage(message);
                    builder.create().show();
                }
            }
        });

        // check if product has option
        try {
            // If "hasOption" is absent, neither item's visibility is changed, so both keep their
            // layout defaults.
            if (product.has("hasOption")) {
                // The comparison ignores case, so "TRUE" also hides add to cart, and getString
                // renders a JSON boolean true as "true".
                if("true".equalsIgnoreCase(product.getString("hasOption"))) {
                    addToCartTxt.setVisibility(View.GONE);
                    viewProductText.setVisibility(View.VISIBLE);
                } else {
                    addToCartTxt.setVisibility(View.VISIBLE);
                    viewProductText.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
