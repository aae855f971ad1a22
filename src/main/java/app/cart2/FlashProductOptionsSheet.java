/*
 * Bottom-sheet dialog that fetches a product's options, builds one chip group per radio option,
 * and submits the chosen quantity and option values with an addToFlashCart request. onCreate reads
 * the product id and position from the arguments, and onCreateView sends the
 * getFlashProductOptions request. getFlashProductOptionsResponse stores the product fields first
 * and then calls populateOptionViews, which reads them. The listener classes are given this sheet
 * and read or write its public fields and views directly. Each value chip carries its raw
 * option-value JSON as its tag, and the description, checked-change and add-to-cart handlers all
 * read that tag.
 */
package app.cart2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.anim.BubbleInterpolator;
import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.ItemResultListener;
import app.ui.ProductDetails2;
import app.ui.ProductOption;
import app.ui.MainActivity2;
import util.DisplayUtils;
import app.widget.DividerView;


/**
 * Fields are public because the separate listener classes reach into them: rootView, priceText,
 * specialPriceText, discountBadge, optionsArrayCopy and context are all read from outside this
 * class.
 */
public class FlashProductOptionsSheet extends DialogFragment {
    public Context context;
    public RelativeLayout mainLayout;

    public int screenWidth;
    public String optionsJson;
    public JSONArray optionsArray;
    /**
     * Listeners index this array by option position, so entry i must describe the same option as
     * optionItems.get(i).
     */
    public JSONArray optionsArrayCopy; // Copy of optionsArray
    public LinearLayout addToCartLayout;
    public LinearLayout optionsContainer;

    public TextView qtyText, addQtyButton, subtractQtyButton;
    public TextView optionLabelText;
    /**
     * Created only in onCreate when arguments exist. It holds one ProductOption per entry of the
     * options array, in response order, including options that are not radio type.
     */
    public ArrayList<ProductOption> optionItems;
    public ArrayList<ProductDetails2> optionValueItems;
    public TextView optionErrorText;

    public TextView addToCartButton;
    public String selectedQuantity = "1";
    public Boolean isValidSelection = true;
    /**
     * Maps option name to the chosen value name in option order; it is rebuilt on each add-to-cart
     * click and handed to the listener's onResult.
     */
    public LinkedHashMap<String, Object> selectedOptions;
    /**
     * Maps product_option_id to product_option_value_id as strings and is sent as the "option"
     * field of the cart request. Because it is keyed by option id, a later pick for the same
     * option replaces the earlier one.
     */
    public JSONObject selectedOptionValues;
    public ItemResultListener optionSelectListener;

    /**
     * All of these are strings, and an empty string means "absent": populateOptionViews compares
     * specialPrice, productPrice, minQuantity and maxQuantity against "" to decide what to show.
     */
    public String productPrice, specialPrice, productName, productImage, displayPrice, discountText, minQuantity, maxQuantity, stockQuantity,productModel;
    public int productId;
    //Others control
    public ImageView closeButton;
    public TextView viewDetailText, titleText, priceText, specialPriceText, discountBadge;
    public ImageView productImageView;
    public View rootView;
    /**
     * Stays 0 when no "product_position" argument is given, and is passed back unchanged in
     * onResult.
     */
    public int productPosition;
    /**
     * Reset to true on each add-to-cart click and cleared after the first missing required option,
     * so only one snackbar appears per click.
     */
    public Boolean canAddToCart;

    public FlashProductOptionsSheet() {
    }

    /**
     * The no-argument constructor leaves context null, so onAttach then sets it from the host; the
     * network tasks, RequestUtils.prepare, startActivity and the description animation all read
     * it.
     */
    public FlashProductOptionsSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which happens after onCreate, or the
        // bottom-sheet theme is not applied.
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            // Missing "product_id" gives 0, which is still sent as the request's product id.
            productId = getArguments().getInt("product_id", 0);

            if (getArguments().containsKey("product_position")) {
                // getInt falls back to 1 only when the key exists but does not hold an int;
                // without the key the field keeps 0.
                productPosition = getArguments().getInt("product_position", 1);
            }

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = DisplayUtils.getDisplaySize(display);
            // The screen width is used twice: as the "width" request parameter and as the dialog
            // width set in onCreateView.
            screenWidth = size.x;

            // optionItems is created only here, so a sheet shown without arguments leaves it null.
            optionItems = new ArrayList<>();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context passed to the constructor wins over the host context.
        if (this.context == null) {
            this.context = context;
        }
        // The host activity must implement ItemResultListener; any other host makes attach throw,
        // so the sheet cannot be shown from it.
        if (context instanceof ItemResultListener) {
            optionSelectListener = (ItemResultListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnOptionSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, addToCartListener skips onResult but can still send the cart
        // request.
        optionSelectListener = null;
    }

    @SuppressLint({"SetTextI18n", "WrongViewCast"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_product_options_bottom_dialoge_sheet, container, false);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        titleText = rootView.findViewById(R.id.pr_title);
        priceText = rootView.findViewById(R.id.product_price);
        specialPriceText = rootView.findViewById(R.id.special_product_price);
        discountBadge = rootView.findViewById(R.id.discount_percentage);
        productImageView = rootView.findViewById(R.id.prImageview);
        optionsContainer = rootView.findViewById(R.id.customOptionLL);
        closeButton = rootView.findViewById(R.id.close_dialogbox);

        addToCartLayout = rootView.findViewById(R.id.addtoCartButtonLayout);
        viewDetailText = rootView.findViewById(R.id.view_product_detail);
        addToCartButton = rootView.findViewById(R.id.addTocartButton);
        // ThemeColors.themeColor must be a colour string that Color.parseColor accepts, otherwise
        // it throws IllegalArgumentException while the view is being built.
        addToCartLayout.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));

        qtyText = rootView.findViewById(R.id.product_qty);
        addQtyButton = rootView.findViewById(R.id.add_qty);
        subtractQtyButton = rootView.findViewById(R.id.subtract_qty);


        //Listener added
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The detail link is hidden, and if it is shown its click only closes the sheet.
        viewDetailText.setVisibility(View.GONE);
        viewDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // These are the request parameters: product id, screen width and a fixed "AED" currency
        // code.
        JSONObject optionParams = new JSONObject();
        try {
            optionParams.put("width", screenWidth);
            optionParams.put("product_id", productId);
            optionParams.put("currency_code", "AED");

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // The options request goes out as soon as the view exists, and the sheet is passed to the
        // task. The option UI is built later, when getFlashProductOptionsResponse runs with the
        // reply.
        new ApiRequestTask(context, this).execute(new String[]{"getFlashProductOptions", optionParams.toString()});
        ShimmerFrameLayout container_side_menu = rootView.findViewById(R.id.shimmer_view_container);
        // The shimmer runs inside the inflated layout while the options are not yet shown.
        container_side_menu.startShimmer();

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // rootView has not been measured yet, so getHeight() returns 0 here; onStart then replaces
        // this size with full width and wrap-content height.
        getDialog().getWindow().setLayout(screenWidth, rootView.getHeight());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set the dialog to wrap_content height
        if (getDialog() != null) {
            // onStart runs after onCreateView, so this size overrides the one set there.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @SuppressLint("SetTextI18n")
    public void populateOptionViews() {

        // The whole add-to-cart bar and the button inside it share one listener, so either one
        // submits.
        addToCartLayout.setOnClickListener(addToCartListener);
        addToCartButton.setOnClickListener(addToCartListener);


        // An empty URL is skipped because Picasso rejects an empty path with an exception.
        if (productImageView != null && !productImage.equalsIgnoreCase("")) {
            Picasso.get()
                    .load(productImage)
                    .into(productImageView, null);
        }

        titleText.setText(Html.fromHtml(productName));

        // When a special price exists, it becomes the main price and the regular price is struck
        // through beside it. For example, price "100" and special "80" show 80, with 100 struck,
        // and set displayPrice to 80. If both are empty, the price views keep their layout text.
        if (!specialPrice.equalsIgnoreCase("")) {

            priceText.setText(specialPrice);
            specialPriceText.setText(productPrice);
            specialPriceText.setPaintFlags(specialPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialPriceText.setVisibility(View.VISIBLE);
            displayPrice = specialPrice;

        } else if (!productPrice.equalsIgnoreCase("")) {
            priceText.setText(productPrice);
            specialPriceText.setVisibility(View.GONE);
            displayPrice = productPrice;
        }

        // The badge appears only for a real discount value; the server sends "false" when there is
        // none. It is never hidden here, but OptionCheckedChangeListener may hide it later.
        if (discountText != null && !discountText.equalsIgnoreCase("") && !discountText.equalsIgnoreCase("false")) {
            discountBadge.setVisibility(View.VISIBLE);

            GradientDrawable badgeBackground = new GradientDrawable();
            badgeBackground.setShape(GradientDrawable.RECTANGLE);
            badgeBackground.setColor(Color.parseColor(ThemeColors.themeColor));
            badgeBackground.setStroke(0, Color.YELLOW);
            badgeBackground.setCornerRadius(8.0f);
            discountBadge.setBackground(badgeBackground);
            discountBadge.setText(discountText + " " + getResources().getString(R.string.off));
        }
        // The quantity buttons get listeners only when both limits are present; otherwise the
        // quantity text keeps its layout value and the buttons do nothing.
        if (!minQuantity.equalsIgnoreCase("") && !maxQuantity.equalsIgnoreCase("")) {
            // increment quantity
            addQuantity(addQtyButton, qtyText, stockQuantity, minQuantity, maxQuantity);
            // decrement quantity
            subtractQuantity(subtractQtyButton, qtyText, minQuantity);
        }

        try {
            // Chips and chip groups are built with this themed context so they pick up the chip
            // group style.
            ContextThemeWrapper chipStyleContext = new ContextThemeWrapper(getActivity(), R.style.MyChipGroupTheme);

            optionsArray = new JSONArray(optionsJson);
            selectedOptionValues = new JSONObject();

            // An empty options array builds no option views, and the sheet shows only the product
            // header and quantity.
            if (optionsArray.toString(3) != null && optionsArray.length() != 0) {

                // The copy is parsed from the string form, so the listeners read a separate array
                // whose positions match optionItems.
                optionsArrayCopy = new JSONArray(optionsArray.toString());  // deep copy

                for (int index = 0; index < optionsArrayCopy.length(); ++index) {
                    int product_option_id = optionsArrayCopy.getJSONObject(index).getInt("product_option_id");

                    optionItems.add(new ProductOption(optionsArrayCopy.getJSONObject(index).getString("name"),
                            optionsArrayCopy.getJSONObject(index).getString("type"),
                            optionsArrayCopy.getJSONObject(index).getInt("required"),
                            0.00, optionsArrayCopy.getJSONObject(index).getInt("option_id"),
                            product_option_id));

                    // optionItems.get(index) assumes the list was empty when this loop began, so
                    // that each option's entry sits at its own index.
                    String optionName = getResources().getString(R.string.select) + optionItems.get(index).name;
// Create a TextView for the label
                    optionLabelText = new TextView(getActivity());
                    optionLabelText.setTextSize(12);
                    optionLabelText.setTextColor(getResources().getColor(R.color.black));
                    if (optionItems.get(index).required == 1) {
                        // Required options get a red asterisk after the label text.
                        optionName = optionName + "<font color=\"#FF2107\">*</font></small></i>";
                    }
                    optionLabelText.setText(Html.fromHtml(optionName));
// Set padding for label
                    optionLabelText.setPadding(0, 5, 0, 10);
                    // The label is tagged with the option name so that addToCartListener can find
                    // it with findViewWithTag and turn it red.
                    optionLabelText.setTag(optionsArrayCopy.getJSONObject(index).getString("name"));

// Add the label TextView to the container
                    optionsContainer.addView(optionLabelText);

                    // Only radio options get chips. Other types get just a label, and
                    // addToCartListener skips them, so they never reach the cart request.
                    if (optionItems.get(index).type.equals("radio")) {
                        LinearLayout.LayoutParams layoutParamsRadioButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsRadioButton.topMargin = 0;
                        layoutParamsRadioButton.bottomMargin = 0;
                        layoutParamsRadioButton.setMargins(10, 0, 10, 0);

                        JSONArray optionsValueArray = optionsArrayCopy.getJSONObject(index).getJSONArray("product_option_value");
                        optionsValueArray.toString(3);
                        // The generated id is stored on the ProductOption so that
                        // addToCartListener can find the group again. The same id also tags the
                        // description text view added below the group.
                        int chipGroupId = View.generateViewId();
                        ChipGroup chipGroup = new ChipGroup(chipStyleContext, null);
                        chipGroup.setId(chipGroupId);
                        // One value per option, and once a chip is checked, clicking it again does
                        // not clear the choice.
                        chipGroup.setSingleSelection(true);
                        chipGroup.setSelectionRequired(true);

                        optionItems.get(index).chipGroupId = chipGroupId;
                        // A new list is made per radio option, so after the loop it holds only the
                        // last radio option's values.
                        optionValueItems = new ArrayList<>();


                        for (int j = 0; j < optionsValueArray.length(); ++j) {

                            JSONObject optionValueJson = optionsValueArray.getJSONObject(j);

                            int product_option_value_id = optionValueJson.getInt("product_option_value_id");
                            String optionValueName = optionValueJson.getString("name");
                            String optionValueName2 = optionValueName + "";
                            String option_image = optionValueJson.getString("image");
                            String defaultPrice = optionValueJson.getString("price");
                            String option_price = optionValueJson.getString("option_price");
                            String option_value_special_price = optionValueJson.getString("option_special");
                            String option_discount = optionValueJson.getString("option_discount");
                            // The "not available" fallback goes only into ProductDetails2; the
                            // chip tag keeps the raw JSON, so OptionDescriptionClickListener still
                            // sees an empty description.
                            String option_descrition = (optionValueJson.has("description") && !optionValueJson.getString("description").equalsIgnoreCase("")) ? optionValueJson.getString("description") : "not available";
                            Chip chip = new Chip(chipStyleContext, null);

// Customize chip properties
                            chip.setCheckable(true);
                            chip.setClickable(true);
                            chip.setCheckedIcon(null);
                            chip.setChipCornerRadius(20);
                            chip.setTextSize(17);
                            chip.setChipIconVisible(false);
                            chip.setChipEndPadding(28);
                            chip.setChipStartPadding(28);
                            chip.setChipMinHeight(110f);

// Set colors for different states
                            int quantity = optionValueJson.optInt("quantity");

                            boolean optVisible = true;
                            // Values that are out of stock are drawn grey and disabled so they
                            // cannot be checked.
                            if (quantity <= 0) {
                                quantity = optionValueJson.getInt("quantity");

                                Drawable unCheckStateDrawable = getResources().getDrawable(R.drawable.radio_disable_state);
                                chip.setBackgroundDrawable(unCheckStateDrawable);
                                chip.setTextColor(getResources().getColor(R.color.light_gray));
                                chip.setChipStrokeColorResource(R.color.light_gray_color1);
                                chip.setChipBackgroundColorResource(R.color.light_border_color);
                                chip.setChipStrokeWidth(2);
                                optVisible = false;


                            } else {
                                // The stroke is silver when the chip is unchecked and the theme
                                // colour when it is checked.
                                ColorStateList chipStrokeColorStateList = buildChipStrokeColorList(ThemeColors.themeColor);

                                chip.setTextColor(getResources().getColor(R.color.text_color_black));
                                chip.setChipStrokeWidth(4);
                                chip.setChipBackgroundColorResource(R.color.white);
                                chip.setChipStrokeColor(chipStrokeColorStateList);
                                optVisible = true;
                            }

                            chip.setEnabled(optVisible);
                            optionValueItems.add(new ProductDetails2(optionValueName2, option_image, option_descrition, option_price, option_value_special_price, discountText));
                            // The whole value JSON rides on the chip, and the description,
                            // checked-change and add-to-cart handlers read ids, names and prices
                            // from it.
                            chip.setTag(optionValueJson);
                            // The description listener is given the group id, which it uses to
                            // find the description text view tagged with the same id.
                            chip.setOnClickListener(new OptionDescriptionClickListener(this, chipGroupId));

                            chip.setText(optionValueName2);
                            chipGroup.addView(chip, layoutParamsRadioButton);
                            // A lone value that is in stock is pre-selected. This happens before
                            // the checked-change listener is attached below, so the header keeps
                            // the product-level price instead of switching to the option's price.
                            if (optionsValueArray.length() == 1 && optVisible) {
                                chip.setChecked(true);
                            }
                        }



                        // The listener gets the option's index into optionsArrayCopy.
                        chipGroup.setOnCheckedChangeListener(new OptionCheckedChangeListener(this, index));

// Add the ChipGroup to the options container
                        optionsContainer.addView(chipGroup);

// Description TextView
                        LinearLayout.LayoutParams paramsOptionErrorText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsOptionErrorText.setMargins(0, 20, 0, 0);
                        // This view sits under the chip group and displays the description of the
                        // chip last clicked in that group. Its tag is the boxed chip group id,
                        // which findViewWithTag matches by equals.
                        optionErrorText = new TextView(getActivity());
                        optionErrorText.setTextSize(14);
                        optionErrorText.setTag(chipGroupId);
                        optionErrorText.setLayoutParams(paramsOptionErrorText);
                        optionErrorText.setPadding(5, 15, 5, 15);
                        optionErrorText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                        optionErrorText.setTextColor(getResources().getColor(R.color.gray));
                        optionErrorText.setBackground(getResources().getDrawable(R.drawable.border_gray_with_gray_bg));
                        // It stays hidden until a chip with a description is clicked.
                        optionErrorText.setVisibility(View.GONE);
                        optionsContainer.addView(optionErrorText);

                        //Option section divider
                        View divider = new DividerView(getActivity());
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        dividerParams.setMargins(0, 30, 0, 10);
                        divider.setLayoutParams(dividerParams);
                        optionsContainer.addView(divider);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after the catch, so the options area is shown even if JSON parsing stopped
        // partway through the loop.
        if (rootView.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        if (rootView.findViewById(R.id.options_layout).getVisibility() == View.GONE) {
            rootView.findViewById(R.id.options_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handler validates each radio option's selection, reports the result to the host
     * listener, and, if the selection is valid, shows a loading dialog and posts addToFlashCart.
     */
    public final View.OnClickListener addToCartListener = new View.OnClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View view) {
            try {
                selectedOptions = new LinkedHashMap<>();
                // The quantity is read back from the view, so whatever the quantity listeners last
                // wrote is what gets sent.
                selectedQuantity = ((TextView) rootView.findViewById(R.id.product_qty)).getText().toString();


                final Animation animShake = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.bubble_animation);
                BubbleInterpolator interpolator = new BubbleInterpolator(); // Custom bubble interpolator
                animShake.setInterpolator(interpolator);
                addToCartButton.startAnimation(animShake);
                // Non-numeric text makes parseInt throw, and the outer catch marks the selection
                // invalid, so no request is sent. A quantity of 0 goes to the else branch with the
                // same result.
                if (Integer.parseInt(selectedQuantity) >= 1) {
                    isValidSelection = canAddToCart = true;

                    for (int op = 0; op < optionItems.size(); op++) {

                        if (optionItems.get(op).type.equals("radio")) {

                            ChipGroup chipGroup = rootView.findViewById(optionItems.get(op).chipGroupId);

                            // With nothing checked, getCheckedChipId returns View.NO_ID,
                            // findViewById returns null, and indexOfChild(null) is -1, which
                            // routes to the required-option check.
                            Chip selectedChip = rootView.findViewById(chipGroup.getCheckedChipId());
                            TextView optionTextView = rootView.findViewWithTag(optionItems.get(op).name);

                            if (chipGroup.indexOfChild(selectedChip) != -1) {
                                optionTextView.setTextColor(getResources().getColor(R.color.black));
                                JSONObject chipTag = (JSONObject) selectedChip.getTag();
                                int value_id = chipTag.getInt("product_option_value_id");
                                String value_name = chipTag.getString("name");

                                int optionItem = optionItems.get(op).productOptionId;
                                String val = optionItem + "";
                                String value = value_id + "";
                                // For example, option id 227 with value id 17 stores {"227":"17"}.
                                selectedOptionValues.put(val, value);
                                selectedOptions.put(optionItems.get(op).name, value_name);

                                switch (optionItems.get(op).optionId) {
                                    case 1:
                                        break;
                                    case 5:
                                        break;
                                    default:
                                        break;
                                }
                            } else if (optionItems.get(op).required == 1) {
                                isValidSelection = false;
                                String message = getResources().getString(R.string.field_) + "<b>" + optionItems.get(op).name + "</b></font>";
                                optionTextView.setTextColor(Color.parseColor("#FF2107"));
                                Animation animShake1 = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.shake);
                                optionTextView.startAnimation(animShake1);

                                // Every missing required label turns red and shakes, but only the
                                // first one triggers a snackbar.
                                if (canAddToCart) {

                                    Snackbar snackbar = Snackbar.make(mainLayout,
                                            Html.fromHtml("<font color='#ffffff'>" + message), -1);
                                    snackbar.show();
                                    canAddToCart = false;
                                }
                            }
                        }
                    }


                    String finalSelectedQuantity = selectedQuantity;
                    LinkedHashMap<String, Object> finalSelectedOptions = selectedOptions;

                    // onResult runs whenever the quantity parses to at least 1 and nothing threw,
                    // even if a required option is missing; isValidSelection only gates the
                    // network request below.
                    if (optionSelectListener != null) {
                        optionSelectListener.onResult(productId, productName, productImage, productModel, displayPrice, productPrice, discountText, finalSelectedQuantity, finalSelectedOptions, productPosition);
                    }
                } else {
                    isValidSelection = false;
                }
            } catch (Exception e) {
                // Any exception in the block, including a cast or a JSON lookup on a chip tag,
                // cancels the request.
                isValidSelection = false;
                e.printStackTrace();
                e.getMessage();
            }

            if (isValidSelection) {
                MainActivity2.showLoadingDialog(context);
                JSONObject cartParams = new JSONObject();
                try {
                    cartParams.put("product_id", productId);
                    cartParams.put("quantity", selectedQuantity);
                    cartParams.put("option", selectedOptionValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This task is created without the sheet, unlike the options request.
                new ApiRequestTask(context).execute(new String[]{"addToFlashCart", cartParams.toString()});
            }
        }
    };

    /**
     * Derives the increment ceiling from stock and the allowed maximum, then seeds the quantity
     * text with the minimum. Non-numeric strings make parseInt throw; populateOptionViews calls
     * this outside its try block.
     */
    private void addQuantity(View addProductQtyButton, TextView qtyText, String stockQuantity, String minQuantity, String maxQuantity) {

        int stock = Integer.parseInt(stockQuantity);
        int minQuantitiesAllowed = Integer.parseInt(minQuantity);
        int maxQuantitiesAllowed = Integer.parseInt(maxQuantity);
        int maxQuantitiesLimit;

        // The limit is one below the smaller of stock and maximum, because
        // QuantityIncrementListener still adds one when the value equals the limit. With stock 5
        // and maximum 10 the limit is 4, so the quantity stops at 5. With stock 20 and maximum 10
        // it stops at 10. A stock of "0" gives -1 and blocks any increase.
        if (stock <= maxQuantitiesAllowed) {
            maxQuantitiesLimit = stock - 1;
        } else {
            maxQuantitiesLimit = maxQuantitiesAllowed - 1;
        }

        qtyText.setText(minQuantity);
        addProductQtyButton.setOnClickListener(new QuantityIncrementListener(this, qtyText, maxQuantitiesLimit));
    }

    private void subtractQuantity(View subtractProductQtyButton, TextView qtyText, String minQuantity) {
        int min_stock_quantity = 1;
        // The parsed minimum replaces the initial 1, and the decrement listener receives it as its
        // floor.
        min_stock_quantity = Integer.parseInt(minQuantity);
        subtractProductQtyButton.setOnClickListener(new QuantityDecrementListener(this, qtyText, min_stock_quantity));
    }

    /**
     * Parses the product options reply. Without an "error" key, it stores the product fields and
     * builds the option UI. With one, it opens ViewProductSimple for the product and closes the
     * sheet. A JSONException at any step is only printed, so nothing further happens.
     */
    public void getFlashProductOptionsResponse(String response) {
        Context context = this.context;
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (!jsonObject.has("error")) {
                // getString throws if "price" is absent, so a reply without it is ignored
                // entirely.
                if (!jsonObject.getString("price").equalsIgnoreCase("false")) {
                    displayPrice = productPrice = jsonObject.getString("price");
                }
                // optString returns "" for a missing "special", which is not "false", so
                // specialPrice and displayPrice both become "". populateOptionViews then treats
                // this as no special price and resets displayPrice to the regular price.
                if (!jsonObject.optString("special").equalsIgnoreCase("false")) {
                    displayPrice = specialPrice = jsonObject.optString("special");
                } else {
                    specialPrice = "";
                }
                productId = jsonObject.optInt("product_id");
                productName = jsonObject.optString("name", "");
                // The stock defaults to "0" when absent, which later blocks any quantity increase.
                stockQuantity = jsonObject.optString("quantity", "0");
                productImage = jsonObject.optString("image");
                // getJSONArray throws if "options" is missing or not an array, and then
                // populateOptionViews is never reached.
                optionsJson = jsonObject.getJSONArray("options").toString();
                discountText = jsonObject.optString("discount");
                minQuantity = jsonObject.optString("minimum");
                maxQuantity = jsonObject.optString("maximum");
                productModel = jsonObject.optString("model","");

                // This call must come after every field assignment above, because
                // populateOptionViews reads those fields.
                populateOptionViews();

            } else {
                Intent itemIntent = new Intent(context, ViewProductSimple.class);
                itemIntent.putExtra("idOfProduct", String.valueOf(productId));
                itemIntent.putExtra("nameOfProduct", productName);
                // The image and both prices are sent only when an image is known; the product id
                // and name are always sent.
                if (productImage != null && !productImage.equalsIgnoreCase("")) {
                    itemIntent.putExtra("prImage", productImage);
                    itemIntent.putExtra("prSpecialPrice", specialPrice);
                    itemIntent.putExtra("prPrice", productPrice);
                }
                context.startActivity(itemIntent);

                dismiss();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are matched in order, so an unchecked chip gets silver_gray and a checked one gets
     * the given colour. The hex string must be valid for Color.parseColor.
     */
    public ColorStateList buildChipStrokeColorList(String hexColor) {
        int colorInt = Color.parseColor(hexColor);

        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // Unchecked state
                        new int[]{android.R.attr.state_checked}   // Checked state
                },
                new int[]{
                        getResources().getColor(R.color.silver_gray), // Unselected stroke (gray)
                        colorInt                                      // Selected stroke (dynamic)
                }
        );
    }

}
