/*
 * Reacts to a newly checked chip in one radio option's group by showing that value's prices and
 * discount in the sheet's header views. The chip's JSON tag, attached when the sheet built the
 * chip, supplies option_price, option_special and option_discount. Missing "price", "option_price"
 * or "option_discount" keys make getString throw before any view changes, so the header stays as
 * it was.
 */
package app.cart2;

import android.text.Html;
import android.view.View;

import com.google.android.material.chip.ChipGroup;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionCheckedChangeListener implements ChipGroup.OnCheckedChangeListener {
    public final FlashProductOptionsSheet host;
    /**
     * The position of this option in the sheet's optionsArrayCopy.
     */
    public final int optionIndex;

    public OptionCheckedChangeListener(FlashProductOptionsSheet host, int optionIndex) {
        this.host = host;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        int index = optionIndex;
        FlashProductOptionsSheet sheet = host;

        try {
            View selectedChip = sheet.rootView.findViewById(checkedId);
            // The tag is the option-value JSONObject that populateOptionViews attached to each
            // chip.
            JSONObject selectedJson = (JSONObject) selectedChip.getTag();

            String optionValueId = selectedJson.getInt("product_option_value_id") + "";
            String optionValueName = selectedJson.getString("name") + "";
            String optionImage = selectedJson.getString("image") + "";


            String productPrice = selectedJson.getString("price");
            String optionPrice = selectedJson.getString("option_price");
            String optionSpecialPrice = selectedJson.optString("option_special", "");
            String optionDiscount = selectedJson.getString("option_discount");

            // With option_special "80" and option_price "100", the header shows 80 as the main
            // price and 100 beside it. With option_special "false" and option_price "100", only
            // 100 shows. If both are empty, the price views are left untouched.
            if (!optionSpecialPrice.equalsIgnoreCase("") && !optionSpecialPrice.equalsIgnoreCase("false")) {
                sheet.priceText.setText(Html.fromHtml(optionSpecialPrice));
                sheet.specialPriceText.setText(Html.fromHtml(optionPrice));
                sheet.specialPriceText.setVisibility(View.VISIBLE);
            } else if (!optionPrice.equalsIgnoreCase("")) {
                sheet.priceText.setText(Html.fromHtml(optionPrice));
                sheet.specialPriceText.setVisibility(View.GONE);
            }

            // An empty or "false" discount hides the badge.
            if (optionDiscount != null && !optionDiscount.equalsIgnoreCase("") && !optionDiscount.equalsIgnoreCase("false")) {
                sheet.discountBadge.setVisibility(View.VISIBLE);
                sheet.discountBadge.setText(optionDiscount + " " + sheet.getResources().getString(R.string.off));
            } else {
                sheet.discountBadge.setVisibility(View.GONE);
            }

            int optionId = sheet.optionsArrayCopy.getJSONObject(index).getInt("option_id");
            if (optionId != 5) {
                int optID = sheet.optionsArrayCopy.getJSONObject(index).getInt("option_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
