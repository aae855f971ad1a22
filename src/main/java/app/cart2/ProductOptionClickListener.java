/*
 * Turns a tap on a wishlist entry into either an immediate addToCart request or a radio picker
 * inside the bottom sheet. onClick clears the sheet's option container and reads the product at
 * the tag's index. It then stores productId, its own copy of the option array and one
 * ProductOption per option in fields on the sheet. Those sheet fields are shared with the
 * RadioGroup listener created here and with addToCart. addToCart posts product_id, the sheet's
 * defaultValue as quantity, and an option map through ApiRequestTask.
 */
package app.cart2;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.MainActivity2;
import app.ui.ProductOption;

/**
 * Handles a tap on a wishlist item's option control. It fills the bottom sheet's option state from
 * the product at the tapped position. A product without options, or with exactly one, is sent to
 * the cart at once. Radio options get a RadioGroup instead.
 */
public final class ProductOptionClickListener implements View.OnClickListener {
    /**
     * The sheet owns all option state (options, itemsResponse, selectedOptions, selectedValueId,
     * sizeValueId) that both onClick and the radio listener read and write.
     */
    public final WishlistBottomSheet fragment;
    /**
     * The wishlist products, indexed by the leading number in a tapped view's tag.
     */
    public final JSONArray products;

    public ProductOptionClickListener(WishlistBottomSheet wishlistBottomSheet, JSONArray products) {
        this.products = products;
        this.fragment = wishlistBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final JSONArray productArray = this.products;
        WishlistBottomSheet wishlistBottomSheet = this.fragment;
        // The container is shown and emptied, and options is set to null, before any JSON is read.
        // If a key below is missing, the sheet is left with an empty container and null options
        // rather than the previous product's state.
        wishlistBottomSheet.contentView.findViewById(R.id.wishlistItemOptionContainer).setVisibility(View.VISIBLE);
        wishlistBottomSheet.customOptionLayout.removeAllViews();
        wishlistBottomSheet.options = null;
        // For example, a tag of "2/…" gives position 2. Only JSONException is caught below, so a
        // NumberFormatException from this parse leaves onClick.
        int position = Integer.parseInt(((String) view.getTag()).split("/")[0]);
        try {
            productArray.getJSONObject(position).getString("image_url");
            if (!productArray.getJSONObject(position).getString("price").equalsIgnoreCase("") && !productArray.getJSONObject(position).getString("price").equalsIgnoreCase("false")) {
                String price = productArray.getJSONObject(position).getString("price");
                Double.parseDouble(!String.valueOf(price).equalsIgnoreCase("") ? price.replaceAll("[^\\d.]", "") : "0.00");
            }
            // Kept on the sheet so that addToCart can read it; a non-numeric product_id throws
            // NumberFormatException.
            wishlistBottomSheet.productId = Integer.parseInt(productArray.getJSONObject(position).getString("product_id"));
            // Reparsing the array's text gives the sheet its own JSONArray, separate from the
            // product object held in products.
            wishlistBottomSheet.options = new JSONArray(productArray.getJSONObject(position).getJSONArray("option").toString());
            wishlistBottomSheet.itemsResponse = new ArrayList();
            wishlistBottomSheet.itemsResponse.clear();
            for (int i = 0; i < wishlistBottomSheet.options.length(); i++) {
                productArray.getJSONObject(position).getJSONArray("option").getJSONObject(i).toString(3);
                // Each option becomes a ProductOption with 0.0 as its fourth argument. The getInt
                // calls throw JSONException when required, option_id or product_option_id is
                // missing or not numeric, and that ends the whole loop.
                final ProductOption productOption = new ProductOption(wishlistBottomSheet.options.getJSONObject(i).getString("name"), wishlistBottomSheet.options.getJSONObject(i).getString("type"), wishlistBottomSheet.options.getJSONObject(i).getInt("required"), Double.valueOf(0.0d), wishlistBottomSheet.options.getJSONObject(i).getInt("option_id"), wishlistBottomSheet.options.getJSONObject(i).getInt("product_option_id"));
                wishlistBottomSheet.itemsResponse.add(productOption);
                // This is tested inside the loop, so with exactly one option the cart path runs on
                // the only iteration and the radio branch is never reached.
                if (wishlistBottomSheet.options.length() == 1) {
                    // A single option: take its first value and add the product to the cart right away.
                    wishlistBottomSheet.selectedOptions = new JSONObject();
                    wishlistBottomSheet.options.getJSONObject(i).getJSONArray("product_option_value").toString();
                    JSONArray optionValues = wishlistBottomSheet.options.getJSONObject(i).getJSONArray("product_option_value");
                    // The first available value. When no value is available, or the
                    // product_option_value array is empty, JSONException is thrown and nothing is sent.
                    int firstAvailable = firstAvailableIndex(optionValues);
                    wishlistBottomSheet.selectedValueId = optionValues.getJSONObject(firstAvailable).getInt("product_option_value_id");
                    optionValues.getJSONObject(firstAvailable).getString("name");
                    JSONObject selectedOptions = wishlistBottomSheet.selectedOptions;
                    // The map key is the option's product_option_id and the value is the chosen
                    // value id, both as strings; with ids 227 and 17 the map is {"227":"17"}.
                    selectedOptions.put("" + wishlistBottomSheet.itemsResponse.get(0).productOptionId, "" + wishlistBottomSheet.selectedValueId);
                    addToCart(wishlistBottomSheet.selectedOptions);
                } else if (wishlistBottomSheet.itemsResponse.get(i).type.equals("radio")) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    // setMargins replaces the two margins set just above, giving 15 on the left
                    // and right and 0 on the top and bottom.
                    layoutParams.setMargins(15, 0, 15, 0);
                    JSONArray optionValues = wishlistBottomSheet.options.getJSONObject(i).getJSONArray("product_option_value");
                    RadioGroup radioGroup = new RadioGroup(wishlistBottomSheet.homeActivity);
                    radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                    radioGroup.setGravity(Gravity.CENTER);
                    int groupId = View.generateViewId();
                    radioGroup.setId(groupId);
                    // Storing the generated id on the ProductOption links each radio option to its
                    // RadioGroup.
                    wishlistBottomSheet.itemsResponse.get(i).viewId = groupId;
                    int[] optionIds = new int[wishlistBottomSheet.options.length()];
                    for (int j = 0; j < optionValues.length(); j++) {
                        RadioButton radioButton = new RadioButton(wishlistBottomSheet.homeActivity);
                        radioButton.setMinimumWidth(wishlistBottomSheet.getResources().getInteger(R.integer.radio_width));
                        radioButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // With a null button drawable there is no radio circle, so the background
                        // drawable set below is what shows the state.
                        radioButton.setButtonDrawable(null);
                        radioButton.setId(View.generateViewId());
                        radioButton.setPadding(5, 5, 5, 5);
                        radioButton.setLayoutParams(layoutParams);
                        // The tag is "valueId/name". onCheckedChanged splits it with a limit of 2,
                        // so a name that contains "/" stays whole.
                        radioButton.setTag(optionValues.getJSONObject(j).getInt("product_option_value_id") + "/" + optionValues.getJSONObject(j).getString("name"));
                        radioButton.setTextSize(12.0f);
                        boolean enabled = true;
                        // A value with quantity of 0 or less is shown gray and disabled. A value
                        // without a quantity key is styled as selectable, the same as one in
                        // stock.
                        if (optionValues.getJSONObject(j).has("quantity")) {
                            if (optionValues.getJSONObject(j).getInt("quantity") > 0) {
                                radioButton.setTextColor(wishlistBottomSheet.getResources().getColor(R.color.text_color_black));
                                radioButton.setBackgroundResource(R.drawable.radio_button_states);
                                MainActivity2.setRadioStrokeColor(radioButton, ThemeColors.radioStrokeColor);
                            } else {
                                radioButton.setBackgroundResource(R.drawable.radio_disable_state);
                                radioButton.setTextColor(wishlistBottomSheet.getResources().getColor(R.color.light_gray));
                                enabled = false;
                            }
                        } else {
                            radioButton.setTextColor(wishlistBottomSheet.getResources().getColor(R.color.text_color_black));
                            radioButton.setBackgroundResource(R.drawable.radio_button_states);
                            MainActivity2.setRadioStrokeColor(radioButton, ThemeColors.radioStrokeColor);
                        }
                        radioButton.setEnabled(enabled);
                        radioButton.setText("" + optionValues.getJSONObject(j).getString("name"));
                        radioGroup.addView(radioButton, layoutParams);
                        // Buttons of option 5 are made INVISIBLE, which still keeps their layout
                        // space. The first enabled one is checked so that selectedValueId starts
                        // with a default.
                        if (wishlistBottomSheet.options.getJSONObject(i).getInt("option_id") == 5) {
                            radioButton.setVisibility(View.INVISIBLE);
                            // -1 means nothing is checked yet, so only the first enabled value is
                            // picked. The listener is attached after this loop, so this setChecked
                            // does not trigger it, which is why selectedValueId is assigned
                            // directly.
                            if (enabled && radioGroup.getCheckedRadioButtonId() == -1) {
                                radioButton.isChecked();
                                radioButton.setChecked(true);
                                wishlistBottomSheet.selectedValueId = optionValues.getJSONObject(j).getInt("product_option_value_id");
                                optionValues.getJSONObject(j).getString("name");
                            }
                        }
                    }
                    // Only the option 11 group is attached here. Earlier children are removed so a
                    // repeat tap shows one group, and the close and wishlist buttons go GONE
                    // while a value is chosen.
                    if (wishlistBottomSheet.options.getJSONObject(i).getInt("option_id") == 11) {
                        if (wishlistBottomSheet.customOptionLayout.getChildCount() > 0) {
                            wishlistBottomSheet.customOptionLayout.removeAllViews();
                        }
                        wishlistBottomSheet.customOptionLayout.addView(radioGroup, layoutParams);
                        wishlistBottomSheet.customOptionLayout.startAnimation(AnimationUtils.loadAnimation(wishlistBottomSheet.homeActivity, R.anim.slide_from_right));
                        wishlistBottomSheet.contentView.findViewById(R.id.selectSize).setVisibility(View.VISIBLE);
                        wishlistBottomSheet.gotoWishlistButton.setVisibility(View.GONE);
                        wishlistBottomSheet.contentView.findViewById(R.id.close_dialogbox).setVisibility(View.GONE);
                    }
                    // i is copied into a final local so that the anonymous listener can find this
                    // option in the sheet's options when a value is picked.
                    final int optionIndex = i;
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override // android.widget.RadioGroup.OnCheckedChangeListener
                        public final void onCheckedChanged(RadioGroup group, int checkedId) {
                            WishlistBottomSheet bottomSheet = fragment;
                            // The checked button is looked up under the sheet's contentView, and
                            // its tag is split into the value id and the name.
                            String[] split = ((String) bottomSheet.contentView.findViewById(checkedId).getTag()).split("/", 2);
                            int valueId = Integer.parseInt(split[0]);
                            split[1].toString();
                            // selectedOptions is replaced on every change, so a change in option 5
                            // leaves it as an empty object until option 11 rebuilds it.
                            bottomSheet.selectedOptions = new JSONObject();
                            try {
                                // For option 5 the value is only remembered; no request is sent.
                                if (bottomSheet.options.getJSONObject(optionIndex).getInt("option_id") == 5) {
                                    bottomSheet.selectedValueId = valueId;
                                    return;
                                }
                                // Choosing a value of option 11 adds the product to the cart with the selected options.
                                if (bottomSheet.options.getJSONObject(optionIndex).getInt("option_id") == 11) {
                                    bottomSheet.sizeValueId = valueId;
                                    // Options 5 and 11 get an entry: option 5 uses selectedValueId,
                                    // option 11 sizeValueId.
                                    for (int j = 0; j < bottomSheet.itemsResponse.size(); j++) {
                                        String.valueOf(checkedId);
                                        // This test does not depend on j, so it either passes for
                                        // every entry or for none. For example, if option 5 has
                                        // product_option_id 227 with selectedValueId 17 and option
                                        // 11 has 228 with sizeValueId 31, the map becomes
                                        // {"227":"17","228":"31"}.
                                        if (group.indexOfChild((RadioButton) bottomSheet.contentView.findViewById(group.getCheckedRadioButtonId())) != -1) {
                                            if (bottomSheet.itemsResponse.get(j).optionId == 5) {
                                                bottomSheet.selectedOptions.put("" + bottomSheet.itemsResponse.get(j).productOptionId, "" + bottomSheet.selectedValueId);
                                            } else if (bottomSheet.itemsResponse.get(j).optionId == 11) {
                                                bottomSheet.selectedOptions.put("" + bottomSheet.itemsResponse.get(j).productOptionId, "" + bottomSheet.sizeValueId);
                                            }
                                        }
                                    }
                                    addToCart(bottomSheet.selectedOptions);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // For an empty array the loop above never ran, so this is the only path that reaches
            // addToCart.
            if (wishlistBottomSheet.options.length() == 0) {
                // No options: the product is added to the cart right away.
                addToCart(new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shows the loading dialog and sends addToCart for the sheet's product with the given options. */
    private void addToCart(JSONObject options) {
        // The loading dialog is shown on the sheet's activity before the request body is built.
        MainActivity2.showLoadingDialog(fragment.getActivity());
        JSONObject request = new JSONObject();
        try {
            request.put("product_id", fragment.productId);
            // The quantity comes from the sheet's defaultValue, not from any control handled here.
            request.put("quantity", fragment.defaultValue);
            // The option map is nested as a JSON object under "option"; it is {} for a product
            // without options.
            request.put("option", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is named by its first element, "addToCart", followed by the body as JSON
        // text, and the sheet is passed along as the second constructor argument.
        new ApiRequestTask(fragment.homeActivity, fragment).execute(new String[]{"addToCart", request.toString()});
    }

    /**
     * Returns the index of the first value that lacks a quantity or has a quantity above 0.
     * Quantities [0, 3] give 1, an entry without quantity at index 0 gives 0, and [0, 0] give -1.
     */
    private static int firstAvailableIndex(JSONArray values) throws JSONException {
        for (int k = 0; k < values.length(); k++) {
            JSONObject value = values.getJSONObject(k);
            if (!value.has("quantity") || value.getInt("quantity") > 0) {
                return k;
            }
        }
        return -1;
    }
}
