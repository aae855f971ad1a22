/*
 * Shared base for fragments. It opens the chat screen and turns a JSON array of product objects
 * into ProductAttributes rows for product lists. items reads each object's optional fields with
 * defaults, fills fixed placeholder values for the rest, and adds the array's length to totalItems
 * on every call. Nothing here resets that count, so it keeps growing across calls.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.zopim.android.sdk.api.ZopimChat;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.ChatActivity;
import quateren.opencart.doduae.ProductAttributes;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

    public TextView retryConnection;
    Dialog mDialoge;
    /**
     * This is a running total across all calls to items, not the size of one list.
     */
    int totalItems;
    private static boolean m_iAmVisible;
    private Tracker mTracker;

    /**
     * Opens ChatActivity, then sends a chat tracking event whose text comes from the
     * chat_from_androd_app string resource.
     */
    public void chatHead(){
        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        startActivity(chatIntent);
        ZopimChat.trackEvent(getActivity().getResources().getString(R.string.chat_from_androd_app));
    }

    public List<ProductAttributes> items(JSONArray products){
        List<ProductAttributes> eachProductsArray = new ArrayList<>();
        // The whole array length is added before parsing. For example, a 10-entry array that fails
        // at entry 4 still adds 10 here.
        totalItems += products.length();
        // The try wraps the whole loop, so the first failing entry ends parsing. The rows built
        // before it are still returned.
        try {
            for (int a = 0; a< products.length(); a++){
                JSONObject eachProduct = products.getJSONObject(a);
                // optString logs "" when "thumb" is absent, so an entry without it continues.
                Log.d("image--->", eachProduct.optString("thumb"));
                // toString(4) prints the object indented by four spaces per level.
                Log.d("eachProduct--->", eachProduct.toString(4));
                // The localized "sale" text is the default, replaced by the discount value when
                // there is one.
                String sale = getString(R.string.sale);
                if (eachProduct.has("discount")) {
                    sale = eachProduct.getString("discount");
                }
                String model ="";
                if (eachProduct.has("model")){
                    model = eachProduct.getString("model");
                }
                String instock ="";
                if (eachProduct.has("instock")){
                    instock = eachProduct.getString("instock");
                }
                String description ="";
                if (eachProduct.has("description")){
                    description = eachProduct.getString("description");
                }
                // Rating defaults to null, not "", so an unrated product passes null to
                // ProductAttributes.
                String rating =null;
                if (eachProduct.has("rating")){
                    rating = eachProduct.getString("rating");
                }
                String special ="";
                if (eachProduct.has("special")){
                    special = eachProduct.getString("special");
                }
                String hours ="";
                if (eachProduct.has("hours")){
                    hours = eachProduct.getString("hours");
                }
                String percentage ="";
                if (eachProduct.has("sold_percentage")){
                    percentage = eachProduct.getString("sold_percentage");
                }
                String quantity ="";
                if (eachProduct.has("quantity")){
                    quantity = eachProduct.getString("quantity");
                }
                String hasOption ="";
                if (eachProduct.has("hasOption")){
                    hasOption = eachProduct.getString("hasOption");
                }
                String custom_tag ="";
                if (eachProduct.has("custom_tag")){
                    custom_tag = eachProduct.getString("custom_tag");
                }
                String price ="";
                if (eachProduct.has("price")){
                    price = eachProduct.getString("price");
                }
                String thumb ="";
                if (eachProduct.has("thumb")){
                    thumb = eachProduct.getString("thumb");
                }
                // Likes defaults to "0" and liked to false when absent.
                String likes = "0";
                if (eachProduct.has("likes")){
                    likes = eachProduct.getString("likes");
                }
                boolean liked = false;
                if (eachProduct.has("liked")){
                    // getBoolean throws JSONException for a value it cannot read as a boolean.
                    // That stops the loop at this entry.
                    liked = eachProduct.getBoolean("liked");
                }
                String color = Constants.APP_THEME_COLOR;
                // "name" and "product_id" are read without a has() check. An entry missing either
                // throws, so it and every later entry are dropped. The quoted "0", "3" and ""
                // arguments are fixed values, identical for every product.
                eachProductsArray.add(new ProductAttributes(eachProduct.getString("name"),
                        thumb, price, description,
                        rating, getActivity().getResources().getString(R.string.add_to_cart), getActivity().getResources().getString(R.string.add_to_wishlist), sale,
                        custom_tag, "0", "0", "3",
                        special, "0", model,
                        eachProduct.getString("product_id"), hasOption, instock, hours, percentage, quantity, color,
                        "", "", likes, liked));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eachProductsArray;
    }


}
