/*
 * Uses the clicked view's tag to pick an entry from a wishlist JSON array, copies that entry's
 * fields and options into the shared Cart, and decides from its option list how the add-to-cart
 * request is built. Cart holds all shared state: onClick resets productsArray, wishlistEntries and
 * requestData, and the radio listener later reads productsArray and wishlistEntries by the same
 * index, so both must still describe the item last clicked. Every request goes through addToCart,
 * which wraps the chosen options with product id and quantity and hands them to ApiRequestTask.
 */
package quateren.opencart.doduae;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.MainActivity2;
import app.ui.ProductDetails2;
import app.ui.ProductOption;

/**
 * Loads a clicked wishlist item into the cart's fields. Without options it is sent to the cart at
 * once, and so is the first value of a single option. Otherwise radio buttons are built for each
 * radio option, and picking an option_id 11 value sends the request.
 */
public final class WishlistItemClickListener implements View.OnClickListener {

    /**
     * Shared state: onClick writes the chosen item's fields here, and both the radio listener and
     * addToCart read them back.
     */
    public final Cart cart;

    /**
     * Wishlist items, addressed by the number before the first "/" in the clicked view's tag.
     */
    public final JSONArray items;

    /**
     * Receives the option_id 11 radio group; it is emptied on every click and again just before
     * that group is added.
     */
    public final LinearLayout optionContainer;

    public WishlistItemClickListener(Cart cart, JSONArray items, LinearLayout optionContainer) {
        this.cart = cart;
        this.items = items;
        this.optionContainer = optionContainer;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout optionContainer = this.optionContainer;
        // Show the option container in the wishlist dialog
        cart.wishlistDialogView.findViewById(R.id.wishlistItemOptionContainer).setVisibility(View.VISIBLE);
        // The previous item's buttons and options are cleared first, so a failed parse leaves
        // productsArray null rather than holding the old item's options.
        optionContainer.removeAllViews();
        cart.productsArray = null;
        // Only tempArr[0] is used: a tag "3/Shirt" selects index 3 of items. A non-numeric first
        // part throws NumberFormatException, which the JSONException catch below does not handle;
        // an index past the end throws JSONException and is caught.
        String[] tempArr = ((String) v.getTag()).split("/");
        try {
            cart.priceValueString = items.getJSONObject(Integer.parseInt(tempArr[0])).getString("image_url");
            cart.totalValue = items.getJSONObject(Integer.parseInt(tempArr[0])).getString("price");
            // productQuantity receives the product_id, parsed from its string form, and addToCart
            // sends it as product_id.
            cart.productQuantity = Integer.parseInt(items.getJSONObject(Integer.parseInt(tempArr[0])).getString("product_id"));
            cart.emptyValue = items.getJSONObject(Integer.parseInt(tempArr[0])).getString("model");
            // Parsing the text again gives a separate array, so later reads of productsArray never
            // change items.
            cart.productsArray = new JSONArray(items.getJSONObject(Integer.parseInt(tempArr[0])).getJSONArray("option").toString());
            cart.wishlistEntries = new ArrayList<>();
            cart.wishlistEntries.clear();
            for (int i = 0; i < cart.productsArray.length(); i++) {
                // One entry per option in array order, with price fixed at 0, so wishlistEntries
                // index k matches productsArray index k; the radio listener relies on this.
                cart.wishlistEntries.add(new ProductOption(
                        cart.productsArray.getJSONObject(i).getString("name"),
                        cart.productsArray.getJSONObject(i).getString("type"),
                        cart.productsArray.getJSONObject(i).getInt("required"),
                        0d,
                        cart.productsArray.getJSONObject(i).getInt("option_id"),
                        cart.productsArray.getJSONObject(i).getInt("product_option_id"))
                );
                // A lone option needs no choice from the user, so its first value is sent at once.
                // For example, product_option_id 227 with first value id 17 gives options
                // {"227":"17"}.
                if (cart.productsArray.length() == 1) {
                    cart.requestData = new JSONObject();
                    cart.productsArray.getJSONObject(i).getJSONArray("product_option_value").toString();
                    JSONArray productOptionValue = cart.productsArray.getJSONObject(i).getJSONArray("product_option_value");
                    cart.quantityLimit = productOptionValue.getJSONObject(0).getInt("product_option_value_id");
                    cart.priceText = productOptionValue.getJSONObject(0).getString("name");

                    cart.requestData.put(cart.wishlistEntries.get(0).productOptionId + "", cart.quantityLimit + "");
                    // wishlistItemsMap is keyed by option name and holds the name of the chosen
                    // value.
                    cart.wishlistItemsMap.put(cart.productsArray.getJSONObject(i).getString("name"), productOptionValue.getJSONObject(0).getString("name"));
                    addToCart(cart.requestData);
                } else {
                    // With several options, those of any type other than radio are only recorded
                    // in wishlistEntries and get no buttons, so nothing is sent for them here.
                    if (cart.wishlistEntries.get(i).type.equals("radio")) {
                            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            optionParams.topMargin = 3;
                            optionParams.bottomMargin = 3;
                            optionParams.setMargins(5, 0, 5, 0);
                            JSONArray productOptionValue = cart.productsArray.getJSONObject(i).getJSONArray("product_option_value");
                            RadioGroup rg = new RadioGroup(cart);
                            rg.setOrientation(RadioGroup.HORIZONTAL);
                            rg.setGravity(Gravity.CENTER);
                            // The generated id is also stored in the entry's viewId, linking the
                            // option to its group.
                            int uniqueId = View.generateViewId();
                            rg.setId(uniqueId);
                            cart.wishlistEntries.get(i).viewId = uniqueId;
                            ArrayList<ProductDetails2> productDetailsArrayList = new ArrayList<ProductDetails2>();
                            // The list starts with a -1 entry, so value j ends up at index j+1.
                            productDetailsArrayList.add(new ProductDetails2(-1));

                            cart.wishlistEntries.get(i).getClass();
                            int[] optionsNumberID = new int[cart.productsArray.length()];

                        String.valueOf(productOptionValue.length());
                        for (int j = 0; j < productOptionValue.length(); j++) {
                            boolean flag = true;
                            RadioButton rb = new RadioButton(cart);

                            rb.setMinimumWidth(cart.getResources().getInteger(R.integer.radio_width));

                            rb.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            // With no button drawable, the background drawable alone shows the
                            // checked and disabled looks.
                            rb.setButtonDrawable(null);
                            rb.setId(View.generateViewId());
                            rb.setPadding(5, 5, 5, 5);
                            rb.setLayoutParams(optionParams);
                            // Parsed back as "valueId/name" in the listener. Only the first "/"
                            // separates the id from the name.
                            rb.setTag(productOptionValue.getJSONObject(j).getInt("product_option_value_id") + "/" + productOptionValue.getJSONObject(j).getString("name"));
                            rb.setTextSize(12);
                            // A value with no quantity field counts as available. A quantity of 0
                            // or less gives a disabled button with light_gray text.
                            if (productOptionValue.getJSONObject(j).has("quantity")) {
                                if (productOptionValue.getJSONObject(j).getInt("quantity") <= 0) {
                                    rb.setBackgroundResource(R.drawable.radio_disable_state);
                                    rb.setTextColor(cart.getResources().getColor(R.color.light_gray));
                                    flag = false;
                                } else {
                                    rb.setTextColor(cart.getResources().getColor(R.color.text_color_black));
                                    rb.setBackgroundResource(R.drawable.radio_button_states);
                                    MainActivity2.setRadioStrokeColor(rb, ThemeColors.strokeColor);
                                    flag = true;
                                }
                            } else {
                                rb.setTextColor(cart.getResources().getColor(R.color.text_color_black));
                                rb.setBackgroundResource(R.drawable.radio_button_states);
                                MainActivity2.setRadioStrokeColor(rb, ThemeColors.strokeColor);
                                flag = true;
                            }
                            rb.setEnabled(flag);
                            productDetailsArrayList.add(new ProductDetails2(productOptionValue.getJSONObject(j).getInt("product_option_value_id")));

                            String buttonText = productOptionValue.getJSONObject(j).getString("name");

                            rb.setText("" + buttonText);

                            rg.addView(rb, optionParams);
                            // Option 5 values are picked without the user: every button is checked
                            // and hidden, and quantityLimit and priceText always take value 0,
                            // whatever j is. The change listener is attached only after this loop,
                            // so these checks send no request.
                            if (cart.productsArray.getJSONObject(i).getInt("option_id") == 5) {
                                if (rb.isChecked()) {

                                } else {
                                    rb.setChecked(true);
                                }
                                rb.setVisibility(View.INVISIBLE);
                                cart.quantityLimit = productOptionValue.getJSONObject(0).getInt("product_option_value_id");
                                cart.priceText = productOptionValue.getJSONObject(0).getString("name");
                                cart.wishlistItemsMap.put(cart.productsArray.getJSONObject(i).getString("name"), cart.priceText);
                            }
                        }
                        // Only an option_id 11 group is shown: it replaces whatever the container
                        // held and slides in, and the selectSize view is shown while the
                        // gotoWishlisthCartbtn and close_dialogbox views are hidden.
                        if (cart.productsArray.getJSONObject(i).getInt("option_id") == 11) {
                            if (optionContainer.getChildCount() > 0) {
                                optionContainer.removeAllViews();
                            }
                            optionContainer.addView(rg, optionParams);
                            Animation animSlide = AnimationUtils.loadAnimation(cart, R.anim.slide_from_right);
                            optionContainer.startAnimation(animSlide);
                            cart.wishlistDialogView.findViewById(R.id.selectSize).setVisibility(View.VISIBLE);
                            cart.wishlistDialogView.findViewById(R.id.gotoWishlisthCartbtn).setVisibility(View.GONE);
                            cart.wishlistDialogView.findViewById(R.id.close_dialogbox).setVisibility(View.GONE);
                        }
                        // The anonymous listener needs an effectively final copy of i; it uses
                        // this copy to index productsArray.
                        final int position = i;
                            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    // checkedId is looked up through wishlistDialogView, so the
                                    // group has to sit inside that view. tagValue is the value id
                                    // and buttonText is its name.
                                    String[] tempArr = ((String) cart.wishlistDialogView.findViewById(checkedId).getTag()).split("/", 2);
                                    int tagValue = Integer.parseInt(tempArr[0]);
                                    String buttonText = String.valueOf(tempArr[1]);
                                    JSONObject requestJson = new JSONObject();
                                    // Each change starts from an empty requestData, so options
                                    // from an earlier pick are not sent again.
                                    cart.requestData = requestJson;
                                    try {
                                            // A pick in an option 5 group only stores the choice;
                                            // a request goes out only when an option_id 11 value
                                            // is picked.
                                            if (cart.productsArray.getJSONObject(position).getInt("option_id") == 5) {
                                                cart.quantityLimit = tagValue;
                                                cart.wishlistItemsMap.put(cart.productsArray.getJSONObject(position).getString("name"), buttonText);
                                            } else if (cart.productsArray.getJSONObject(position).getInt("option_id") == 11) {
                                                cart.maxQuantity = tagValue;
                                                // Options 5 and 11 get an entry: option 5 gets
                                                // quantityLimit, option 11 the id just picked.
                                                // For example, options 5 and 11 give
                                                // {"p5":"q","p11":"m"}.
                                                for (int k = 0; k < cart.wishlistEntries.size(); k++) {
                                                    // The checked button and its index don't depend on
                                                    // k. The index is -1 only when the checked id is not
                                                    // a child of this group, and then no entry is added.
                                                    RadioButton radioButton = cart.wishlistDialogView.findViewById(group.getCheckedRadioButtonId());
                                                    int index = group.indexOfChild(radioButton);
                                                    if (index != -1) {
                                                        if (cart.wishlistEntries.get(k).optionId == 5) {
                                                            cart.requestData.put(cart.wishlistEntries.get(k).productOptionId + "", cart.quantityLimit + "");
                                                        } else if (cart.wishlistEntries.get(k).optionId == 11) {
                                                            cart.requestData.put(cart.wishlistEntries.get(k).productOptionId + "", cart.maxQuantity + "");
                                                            cart.wishlistItemsMap.put(cart.productsArray.getJSONObject(k).getString("name"), buttonText);
                                                        }
                                                    }
                                                }
                                                // This is sent even if the loop added nothing, in
                                                // which case options is {}.
                                                addToCart(cart.requestData);
                                            }
                                        } catch(JSONException e){
                                            e.printStackTrace();
                                        }
                                    }
                            });

                        }
                    }

                }
            // With exactly one option the request has already gone out inside the loop; with
            // several, it waits for a radio pick.
            if (cart.productsArray.length() == 0) {
                // No options: the product is added to the cart right away.
                addToCart(new JSONObject());
            }

        } catch(JSONException e){
            // Fields read before the failing key stay on cart, and nothing is sent unless
            // addToCart already ran inside the loop.
            e.printStackTrace();
        }
    }

    /** Shows the loading dialog and sends addToCart for the clicked item with the given options. */
    private void addToCart(JSONObject options) {
        MainActivity2.showLoadingDialog(cart);
        JSONObject mainObj = new JSONObject();
        try {
            // The body takes the form {"product_id":42,"quantity":1,"option":{"227":"17"}}, with
            // product_id from productQuantity and quantity from defaultQuantity.
            mainObj.put("product_id", cart.productQuantity);
            mainObj.put("quantity", cart.defaultQuantity);
            mainObj.put("option", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action name "addToCart" and the body, as text, are passed together to
        // ApiRequestTask.
        new ApiRequestTask(cart).execute(new String[]{"addToCart", mainObj.toString()});
    }
}
