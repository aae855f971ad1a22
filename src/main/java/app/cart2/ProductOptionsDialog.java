/*
 * Shows a product's images, prices, quantity controls and selectable options in a bottom-anchored
 * dialog, and sends an add-to-cart request. Product data comes from one of two places. It is
 * either passed in the arguments with a non-empty optionsData, or fetched with a getProductOptions
 * request whose reply getProductOptionsResponse parses into the fields. Both paths end in
 * bindProductDetails, which fills the views and calls buildOptionViews to add one label row per
 * option, plus a chip group, description and divider for radio options. On a tap,
 * addToCartListener reads the checked chips, reports the choice to the host's ItemResultListener
 * and posts addToCart when quantity and required options pass.
 */
package app.cart2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SizeGuideActivity;
import quateren.opencart.doduae.ViewPagerExampleActivity;
import quateren.opencart.doduae.ViewProductSimple;
import quateren.opencart.doduae.custom.textswitcher.AutoTextSwitcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.anim.BubbleInterpolator;
import util.DisplayUtils;
import app.model.PromotionTag;
import app.network.ApiRequestTask;
import util.PriceFormatter;
import theme.ThemeColors;
import app.ui.AppUtils;
import app.ui.ImageLoader;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductDetails2;
import app.ui.ProductOption;
import app.widget.DividerView;

/**
 * The public fields hold two kinds of state: the views found in onCreateView, and the product
 * state filled from the arguments or the options reply. The listeners, bindProductDetails and
 * buildOptionViews all read and write these fields directly. They must therefore be set in
 * lifecycle order (onAttach, onCreate, onCreateView, binding) before a tap reaches
 * addToCartListener.
 */
public class ProductOptionsDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Used as the default for product_id and product_position, and as the empty length checked in
     * buildOptionViews.
     */
    public static final int ZERO_VALUE = 0;
    public View rootView;
    public TextView addToCartButton;
    public TextView qtyText;
    public TextView addQtyButton;
    public TextView subtractQtyButton;
    /**
     * optionsArray is parsed from optionsData. optionsCopy is an independent copy made by
     * reparsing its text. The option loop and the checked-change listeners read only optionsCopy.
     */
    public JSONArray optionsArray;
    public JSONArray optionsCopy;
    /**
     * Holds one descriptor per option, in optionsCopy order, so index i here matches index i of
     * optionsCopy. A radio descriptor's viewId is the generated id of its ChipGroup, which
     * addToCartListener uses to find the group again. The list is created in onCreate only when
     * arguments exist.
     */
    public ArrayList<ProductOption> optionDescriptors;
    /**
     * Rebuilt on every add-to-cart tap. It maps each radio option's name to the chosen value's
     * name, in option order, and is handed to the listener's onResult.
     */
    public LinkedHashMap<String, Object> selectedOptions;
    public RelativeLayout mainLayout;
    /**
     * Refreshed from the quantity view on each tap. It must parse as an int for the option checks
     * to run.
     */
    public String selectedQty = "1";
    /**
     * canAddToCart gates the addToCart request. allOptionsValid stays true until the first missing
     * required option in a tap, which limits the Snackbar to that one option.
     */
    public Boolean canAddToCart = true, allOptionsValid;
    /**
     * Maps product_option_id to product_option_value_id, both as strings, and is sent as the
     * option object of the cart request. buildOptionViews creates it empty, and it is kept across
     * taps, so a later tap overwrites the same keys.
     */
    public JSONObject selectedOptionValues;
    /**
     * Set in onAttach and cleared in onDetach. addToCartListener checks it for null before calling
     * onResult.
     */
    public ItemResultListener optionSelectListener;
    public int productId;
    public String productModel;
    public int productPosition = ZERO_VALUE;
    public String productTitle;
    public String productImageUrl;
    public String price;
    /**
     * finalPrice is the price reported to the listener. It is the special price when one is set,
     * otherwise the regular price; bindProductDetails sets it last.
     */
    public String specialPrice, finalPrice;
    public String optionsData, categoryId;
    public String discount = null;
    public boolean isSearchedItem = false;
    public TextView priceText, specialPriceText, discountText,
            titleText, viewDetailButton;
    public ImageView closeButton;
    public boolean isProductDetailPage = true;
    public TextView optionLabelText, descriptionText;
    public LinearLayout addToCartLayout, imagesLayout;
    /**
     * Recreated for each radio option, so after buildOptionViews it holds only the values of the
     * last radio option.
     */
    public ArrayList<ProductDetails2> optionValues;
    public JSONArray productImages;
    /**
     * Holds the full reply of the options request. When options come from the arguments it is an
     * empty object, so every has and opt lookup on it takes its absent or default path.
     */
    public JSONObject productJson;
    public Context context;
    public LinearLayout customOptionsLayout;
    public String quantity, minimumQty, maximumQty;
    /**
     * Width in pixels of the default display. It is sent with the options request and sizes the
     * thumbnails and the dialog window.
     */
    public int screenWidth;
    public AutoTextSwitcher promotionTagSwitcher;
    /**
     * sizeOrigins and sizeClasses are read from the reply and read again at the end of
     * buildOptionViews. Both are then passed to the size guide as JSON text.
     */
    public JSONArray productMessages, sizeOrigins = null, sizeClasses = null;

    /**
     * A fragment recreated through this constructor gets its context only from onAttach.
     */
    public ProductOptionsDialog() {
    }


    /**
     * context is set here and again in onAttach, so a fragment recreated through the
     * no-argument constructor also has one for the intents, thumbnails and add-to-cart request.
     */
    public ProductOptionsDialog(Context context) {
        this.context = context;
    }

    /**
     * Throws RuntimeException for any host that does not implement ItemResultListener, so this
     * dialog can only be shown from such a host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if (context instanceof ItemResultListener) {
            optionSelectListener = (ItemResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOptionSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps a tap that arrives after detach from calling the old host;
        // addToCartListener skips onResult while it is null.
        optionSelectListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is applied in onCreate so it is in place before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        // Every argument read falls back to an empty string, 0 or a boolean default, so the later
        // equalsIgnoreCase checks see empty text instead of a missing value. Without arguments
        // these fields keep their initial values and optionDescriptors is never created.
        if (getArguments() != null) {
            productId = getArguments().getInt("product_id", ZERO_VALUE);
            productTitle = getArguments().getString("product_title", "");
            productImageUrl = getArguments().getString("prImgUrl", "");
            price = getArguments().getString("price", "");
            specialPrice = getArguments().getString("special", "");
            discount = getArguments().getString("discount", "");
            optionsData = getArguments().getString("optionsData", "");
            quantity = getArguments().getString("prQty", "");
            minimumQty = getArguments().getString("minimum", "");
            maximumQty = getArguments().getString("maximum", "");
            productModel = getArguments().getString("model", "");
            // Defaults to true, so the View details button shows unless the caller passes false
            // while hosted by ViewProductSimple.
            isProductDetailPage = getArguments().getBoolean("productDetailPage", true);
            if (getArguments().containsKey("is_searched_item"))
                isSearchedItem = getArguments().getBoolean("is_searched_item", false);
            if (getArguments().containsKey("product_position"))
                productPosition = getArguments().getInt("product_position", ZERO_VALUE);
            // Created here, before onCreateView, so the first run of buildOptionViews appends to a
            // fresh empty list.
            optionDescriptors = new ArrayList<ProductOption>();
        }

        //Calculate Screen Width
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // DisplayUtils returns the display size as a Point; only its width x is kept.
        Point displaySize = DisplayUtils.getDisplaySize(defaultDisplay);
        screenWidth = displaySize.x;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, as a DialogFragment's view
        // requires.
        rootView = inflater.inflate(R.layout.fragment_product_options_bottom_dialoge_sheet, container,
                false);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        titleText = (TextView) rootView.findViewById(R.id.pr_title);
        priceText = (TextView) rootView.findViewById(R.id.product_price);
        specialPriceText = (TextView) rootView.findViewById(R.id.special_product_price);
        discountText = (TextView) rootView.findViewById(R.id.discount_percentage);
        customOptionsLayout = (LinearLayout) rootView.findViewById(R.id.customOptionLL);
        closeButton = (ImageView) rootView.findViewById(R.id.close_dialogbox);
        addToCartLayout = (LinearLayout) rootView.findViewById(R.id.addtoCartButtonLayout);
        viewDetailButton = (TextView) rootView.findViewById(R.id.view_product_detail);
        addToCartButton = (TextView) rootView.findViewById(R.id.addTocartButton);
        //Change Button shape and color
        Drawable sourceDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.mybutton_orange_circuler);
        //Set drawable to button shape
        addToCartLayout.setBackground(sourceDrawable);
        //Change add to cart button according to theme
        MainActivity2.applyButtonTheme(addToCartLayout, ThemeColors.buttonColor);
        imagesLayout = (LinearLayout) rootView.findViewById(R.id.pr_imagesHSV);
        qtyText = (TextView) rootView.findViewById(R.id.product_qty);
        addQtyButton = (TextView) rootView.findViewById(R.id.add_qty);
        subtractQtyButton = (TextView) rootView.findViewById(R.id.subtract_qty);

        //close Dialog box
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog discards every selection; nothing is reported to the
                // listener.
                dismiss();

            }
        });

        // The View details button is hidden only when the host is ViewProductSimple and
        // productDetailPage was passed as false. Any other host or flag shows it.
        if (context instanceof ViewProductSimple && !isProductDetailPage)
            viewDetailButton.setVisibility(View.GONE);
        else
            viewDetailButton.setVisibility(View.VISIBLE);

        //View to Product Detail
        viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Navigate to Product Details
                Intent intent = new Intent(context, ViewProductSimple.class);
                // The product page receives the id as a string. The image and both prices are
                // added only when an image URL is known, so an empty URL sends only the id and
                // name.
                intent.putExtra("idOfProduct", String.valueOf(productId));
                intent.putExtra("nameOfProduct", productTitle);
                if (!productImageUrl.equalsIgnoreCase("")) {
                    intent.putExtra("prImage", productImageUrl);
                    intent.putExtra("prSpecialPrice", specialPrice);
                    intent.putExtra("prPrice", price);
                }
                context.startActivity(intent);
                // A search click is recorded only for items flagged as search results and only
                // when the host is CategoryActivity; the dialog is dismissed either way.
                if (isSearchedItem && context instanceof CategoryActivity) {
                    CategoryActivity categoryActivity = (CategoryActivity) context;
                    categoryActivity.recordSearchClick(String.valueOf(productId), isSearchedItem);
                }
                //Close Dialog Box
                dismiss();
            }
        });
        ((ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container)).startShimmer();
        // A non-empty optionsData argument means the caller already has the options, so the view
        // is bound at once. Otherwise the options are requested and binding waits for the reply.
        if (!optionsData.equalsIgnoreCase("")) {
            // The empty object lets bindProductDetails and buildOptionViews read productJson
            // without a null check; all their lookups then take the absent path.
            if (productJson == null)
                productJson = new JSONObject();
            bindProductDetails();
        } else {
            //call api
            JSONObject submitObj = new JSONObject();
            try {
                // The request body carries the screen width, the product id and a fixed currency
                // code. A JSONException while building it is only logged, and the request is still
                // sent.
                submitObj.put("width", screenWidth);
                submitObj.put("product_id", productId);
                submitObj.put("currency_code", "AED");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task receives this fragment as well as the activity. getProductOptionsResponse
            // is the method in this class that parses a getProductOptions reply.
            new ApiRequestTask(getActivity(), this).execute(new String[]{"getProductOptions", submitObj.toString()});
        }
        // Anchors the window at the bottom of the screen. onStart later sets the final width and
        // height each time the dialog starts.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // rootView has not been laid out yet, so getHeight is zero here. The MATCH_PARENT by
        // WRAP_CONTENT layout in onStart replaces this size.
        getDialog().getWindow().setLayout(screenWidth, rootView.getHeight());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            // Runs on every start, so the sheet spans the full width and wraps its content height
            // even after the dialog is shown again.
            getDialog().getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Parses the options reply into the product fields and binds the view. When the reply has an
     * error key, it instead opens the full product page with the fields from the arguments and
     * closes the dialog.
     */
    public void getProductOptionsResponse(String data) {
        // The error branch starts the product page from this captured context.
        final Context activityContext = this.context;
        try {

            // A reply that is not valid JSON, or lacks price or options, throws JSONException. The
            // exception is only logged, and bindProductDetails does not run, so the empty layout
            // stays shown.
            productJson = new JSONObject(data);
            if (!productJson.has("error")) {
                //finalPrice
                if (!productJson.getString("price").equalsIgnoreCase("false")) {
                    // price is taken only when it is not the text false; getString throws when the
                    // key is missing. Example: price 100 with special false leaves finalPrice as
                    // 100.
                    price = productJson.getString("price");
                    finalPrice = price;
                }
                // optString gives an empty string for a missing key, and that is not false. So a
                // reply without special sets specialPrice and finalPrice to empty, and
                // bindProductDetails then falls back to price.
                if (!productJson.optString("special").equalsIgnoreCase("false")) {
                    specialPrice = productJson.optString("special");
                    finalPrice = specialPrice;
                }
                // These values overwrite the argument values, so the reply decides what the cart
                // request and the listener report.
                productId = productJson.optInt("product_id");
                categoryId = productJson.optString("category_id", "0");
                productTitle = productJson.optString("name", "");
                // quantity defaults to 0 when absent. bindProductDetails parses it together with
                // minimum and maximum when both of those are non-empty.
                quantity = productJson.optString("quantity", "0");
                productImageUrl = productJson.optString("image");
                productImages = productJson.optJSONArray("images");
                // The options are stored back as text because buildOptionViews always reparses
                // optionsData.
                optionsData = productJson.getJSONArray("options").toString();
                discount = productJson.optString("discount");
                minimumQty = productJson.optString("minimum");
                maximumQty = productJson.optString("maximum");
                productModel = productJson.optString("model", "");
                productMessages = productJson.optJSONArray("product_messages");
                sizeOrigins = productJson.optJSONArray("sizeOrigins");
                sizeClasses = productJson.optJSONArray("sizeClasses");
                bindProductDetails();
            } else {
                // The product page gets the same extras as the View details button, built from the
                // values known before this reply.
                Intent intent = new Intent(activityContext, ViewProductSimple.class);
                intent.putExtra("idOfProduct", String.valueOf(productId));
                intent.putExtra("nameOfProduct", productTitle);
                if (!productImageUrl.equalsIgnoreCase("")) {
                    intent.putExtra("prImage", productImageUrl);
                    intent.putExtra("prSpecialPrice", specialPrice);
                    intent.putExtra("prPrice", price);
                }
                activityContext.startActivity(intent);
                //Close Dialog Box
                dismiss();
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Parses optionsData and adds a label row to customOptionsLayout for each option. Radio
     * options also get a single-choice ChipGroup, a hidden description text and a divider. Other
     * option types get only their label and a descriptor, and addToCartListener skips them.
     */
    public void buildOptionViews() {
        TextView sizeButton = null;
        try {

            //ContextThemeWrapper with which the style is integrated into the ChipGroup object
            ContextThemeWrapper chipContext = new ContextThemeWrapper(getActivity(), R.style.MyChipGroupTheme);

            //Parse option data
            optionsArray = new JSONArray(optionsData);
            // Created before the empty check, so a product without options still sends an empty
            // option object in the cart request.
            selectedOptionValues = new JSONObject();

            optionsArray.toString(3);
            // With no options the method returns before the size-guide visibility step; no size
            // button exists in that case.
            if (optionsArray.length() == ZERO_VALUE)
                return;
            // Reparsing the text gives a copy that does not share objects with optionsArray.
            optionsCopy = new JSONArray(optionsArray.toString());
            int productOptionId;
            int optionId;
            for (int i = 0; i < optionsCopy.length(); i++) {
                // getInt and getString throw when product_option_id, option_id, name, type or
                // required is missing. That aborts the remaining options through the outer catch.
                productOptionId = optionsCopy.getJSONObject(i).getInt("product_option_id");
                optionId = optionsCopy.getJSONObject(i).getInt("option_id");
                // The descriptor keeps name, type, required, option id and product option id. The
                // price slot is 0.0, and viewId is filled in later for radio options.
                optionDescriptors.add(new ProductOption(optionsCopy.getJSONObject(i).getString("name"),
                        optionsCopy.getJSONObject(i).getString("type"),
                        optionsCopy.getJSONObject(i).getInt("required"),
                        0.0, optionId, productOptionId));
                // get(i) returns the descriptor just added only while the list started empty, so
                // this method relies on running once against a fresh list.
                String labelName = getResources().getString(R.string.select) + optionDescriptors.get(i).name;
                //Initialize Option Label
                optionLabelText = new TextView(getActivity());
                optionLabelText.setTextSize(12);
                optionLabelText.setTypeface(Typeface.DEFAULT_BOLD);
                optionLabelText.setTextColor(getResources().getColor(R.color.black));

                // Define LayoutParams
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                lp.setMargins(0, 5, 0, 8);
                // A required option gets a red asterisk appended to its label as HTML.
                if (optionDescriptors.get(i).required == 1) {
                    labelName = labelName + "<font color=\"#FF2107\">*</font></small></i>";
                }
                optionLabelText.setText(Html.fromHtml(labelName));
                optionLabelText.setPadding(0, 5, 0, 10);
                optionLabelText.setLayoutParams(lp);
                // The label is tagged with the option's name so addToCartListener can find it with
                // findViewWithTag. Two options with the same name would both resolve to the first
                // such label found.
                optionLabelText.setTag(optionsCopy.getJSONObject(i).getString("name"));

                // The label and, for option_id 11, the size guide button share one horizontal row.
                // The label's weight of 1 with zero width takes the spare space and pushes the
                // button to the end.
                LinearLayout parentLL = new LinearLayout(getActivity());
                parentLL.setOrientation(LinearLayout.HORIZONTAL);
                parentLL.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                parentLL.addView(optionLabelText);
                // Only for option_id 11, the label also shows size_origin_name in parentheses and
                // a size guide button is added. Example: a label Select Size with origin EU
                // becomes Select Size(EU). A red asterisk is appended here even when the option is
                // not required.
                if (optionId == 11) {
                    if (!productJson.optString("size_origin_name", "").equalsIgnoreCase("")) {
                        optionLabelText.setText(Html.fromHtml(labelName.replace("*","")+"(" +  productJson.optString("size_origin_name", "")+")" + "<font color=\"#FF2107\">*</font></small></i>"));
                    }

                    // sizeButton is a local variable reassigned for each such option. So when
                    // several options have option_id 11, only the last button is shown or hidden
                    // by the size_guide_button step at the end.
                    sizeButton = new TextView(getActivity());
                    sizeButton.setText(getResources().getString(R.string.size_guide_));
                    sizeButton.setTextSize(12);
                    sizeButton.setTextColor(getResources().getColor(R.color.colorPrimary_blue));
                    sizeButton.setBackground(getResources().getDrawable(R.drawable.mybutton_blue_border));
                    sizeButton.setPadding(10, 0, 12, 0);
                    LinearLayout.LayoutParams sizeButtonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    sizeButton.setLayoutParams(sizeButtonParam);
                    sizeButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    //Set drawable to button shape
                    Drawable selectSizeIcon = getResources().getDrawable(R.drawable.ic_scale);

                    // Tints the scale icon to the text's blue. setBounds is needed because
                    // setCompoundDrawables, unlike its intrinsic-bounds variant, draws with the
                    // bounds already on the drawable.
                    selectSizeIcon.setColorFilter(getResources().getColor(R.color.colorPrimary_blue), PorterDuff.Mode.SRC_IN);
                    selectSizeIcon.setBounds(0, 0, selectSizeIcon.getIntrinsicWidth(), selectSizeIcon.getIntrinsicHeight());
                    sizeButton.setCompoundDrawables(selectSizeIcon, null, null, null);
                    sizeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent sizeIntent = new Intent(getActivity(), SizeGuideActivity.class);
                                sizeIntent.putExtra("product_id", productId);
                                sizeIntent.putExtra("category_id", categoryId);
                                String sizeOriginId = "0";
                                // The origin id comes from size_origin_id when it is present and
                                // not 0, else from the first entry of sizeOrigins, else it stays
                                // 0. Example: size_origin_id 0 with a first origin entry of 3
                                // sends 3.
                                if (productJson.has("size_origin_id") && !productJson.optString("size_origin_id", "0").equalsIgnoreCase("0"))
                                    sizeOriginId = productJson.optString("size_origin_id");
                                else if (sizeOrigins != null) {
                                    if (sizeOrigins.length() > 0)
                                        sizeOriginId = sizeOrigins.getJSONObject(0).optString("size_origin_id");
                                }
                                // The origin and class arrays are sent as JSON text, and only when
                                // they are present.
                                if (sizeOrigins != null)
                                    sizeIntent.putExtra("origin_array", sizeOrigins.toString());
                                if (sizeClasses != null)
                                    sizeIntent.putExtra("size_class_array", sizeClasses.toString());
                                sizeIntent.putExtra("size_origin_id", sizeOriginId);
                                sizeIntent.putExtra("size_class_id", productJson.optString("size_class_id", "0"));
                                startActivity(sizeIntent);

                            } catch (JSONException e) {
                                // A malformed first sizeOrigins entry is rethrown unchecked from
                                // the click handler.
                                throw new RuntimeException(e);
                            }
                        }
                    });


                    parentLL.addView(sizeButton);
                }
                // The label row goes in first. Each radio option therefore occupies four
                // consecutive children of customOptionsLayout: label row, chip group, description,
                // divider.
                customOptionsLayout.addView(parentLL);
                // Captured as a final copy so the checked-change listener reads this option's
                // entry in optionsCopy.
                final int optionIndex = i;
                // Only the type radio builds chips; any other type leaves just the label row.
                if (optionDescriptors.get(i).type.equals("radio")) {
                    LinearLayout.LayoutParams chipLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    chipLayoutParams.topMargin = 0;
                    chipLayoutParams.bottomMargin = 0;
                    chipLayoutParams.setMargins(10, 0, 10, 0);
                    // Each value must carry product_option_value_id, name, image, price,
                    // option_price, option_special and option_discount. A missing key throws and
                    // stops the whole build.
                    JSONArray product_option_value = optionsCopy.getJSONObject(optionIndex).getJSONArray("product_option_value");
                    product_option_value.toString(3);

                    // The generated id lets addToCartListener find this group later through the
                    // descriptor's viewId.
                    final int groupId = View.generateViewId();
                    final ChipGroup chipGroup = new ChipGroup(chipContext);
                    chipGroup.setId(groupId);
                    // With single selection and selection required, at most one chip is checked,
                    // and once checked a tap cannot uncheck it.
                    chipGroup.setSingleSelection(true);
                    chipGroup.setSelectionRequired(true);

                    optionDescriptors.get(i).viewId = groupId;
                    String.valueOf(groupId);
                    // Recreated for every radio option, so values from earlier options are dropped
                    // from this list.
                    optionValues = new ArrayList<ProductDetails2>();
                    for (int j = 0; j < product_option_value.length(); j++) {
                        JSONObject optionValue = product_option_value.getJSONObject(j);

                        int product_option_value_id = optionValue.getInt("product_option_value_id");
                        String optionName = "" + optionValue.getString("name");
                        String optionImage = optionValue.getString("image");
                        String optionPrice = "" + optionValue.getString("price");
                        String optionPriceWithSymbol = optionValue.getString("option_price");
                        String optionSpecialPrice = optionValue.getString("option_special");
                        String optionDiscountPercentage = optionValue.getString("option_discount");
                        // description defaults to the text not available when the key is missing
                        // or empty.
                        String description = "not available";
                        if (optionValue.has("description")) {
                            if (!optionValue.getString("description").equalsIgnoreCase(""))
                                description = optionValue.getString("description");
                        }

                        final Chip optionButton = new Chip(chipContext);
                        optionButton.setCheckable(true);
                        optionButton.setClickable(true);
                        optionButton.setCheckedIcon(null);
                        optionButton.setChipCornerRadius(80);
                        optionButton.setTextSize(14);
                        optionButton.setChipIconVisible(false);
                        optionButton.setChipEndPadding(25);
                        optionButton.setChipStartPadding(25);
                        optionButton.setChipMinHeight(100);
                        // optInt gives 0 for a missing or non-numeric quantity. Such values, like
                        // out-of-stock ones, are drawn greyed out and disabled, so they cannot be
                        // chosen.
                        if (optionValue.optInt("quantity") <= 0) {
                            int qty = optionValue.optInt("quantity");
                            optionButton.setEnabled(false);
                            optionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_disable_state));
                            optionButton.setTextColor(getResources().getColor(R.color.light_gray));
                            optionButton.setChipStrokeColorResource(R.color.light_gray_color1);
                            optionButton.setChipBackgroundColorResource(R.color.light_border_color);
                            optionButton.setChipStrokeWidth(2);
                        } else {
                            // An available value gets a 4 px stroke that is silver grey while
                            // unchecked and the theme chip colour when checked, from
                            // createChipStateColors.
                            optionButton.setEnabled(true);
                            optionButton.setTextColor(getResources().getColor(R.color.text_color_black));
                            optionButton.setChipStrokeWidth(4);
                            optionButton.setChipBackgroundColorResource(R.color.white);
                            optionButton.setChipStrokeColor(createChipStateColors(ThemeColors.chipStrokeColor));
                        }


                        optionValues.add(new ProductDetails2(optionName, optionImage,
                                description, optionPriceWithSymbol, optionSpecialPrice, discount));

                        //Keep the option data on the chip
                        optionButton.setTag(optionValue);
                        //Add Option Button OnClick Listener
                        optionButton.setOnClickListener(new View.OnClickListener() {
                            // This click handler only updates the description text. Price changes
                            // come from the group's checked-change listener.
                            @Override
                            public void onClick(View buttonView) {
                                // If nothing follows the group, getChildAt returns null and the
                                // instanceof check skips the update.
                                View groupDescription = customOptionsLayout.getChildAt(customOptionsLayout.indexOfChild(chipGroup) + 1);
                                if (groupDescription instanceof TextView) {
                                    TextView textView = (TextView) groupDescription;
                                    try {
                                        JSONObject selectecOptionObj = (JSONObject) buttonView.getTag();
                                        // A non-empty description slides in and replaces the text.
                                        // Otherwise a visible description is hidden, so switching
                                        // to a value without one clears the previous text.
                                        if (selectecOptionObj.has("description") && !selectecOptionObj.getString("description").equalsIgnoreCase("")) {
                                            String description = selectecOptionObj.getString("description");
                                            Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                                            textView.startAnimation(slideUpAnimation);
                                            textView.setText(description);
                                            textView.setVisibility(View.VISIBLE);
                                        } else {
                                            if (textView.getVisibility() == View.VISIBLE) {
                                                textView.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        optionButton.setText(optionName);
                        chipGroup.addView(optionButton, chipLayoutParams);
                        // A value list with exactly one available entry is checked at once. This
                        // happens before the group's checked-change listener is attached, so that
                        // pre-selection leaves the price and discount views unchanged.
                        if (product_option_value.length() == 1 && optionButton.isEnabled())
                            optionButton.setChecked(true);
                    }
                    // Updates only the displayed price and discount texts. The price, finalPrice
                    // and discount fields passed to the listener keep their product-level values.
                    chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(ChipGroup group, int checkedId) {
                            try {
                                // The checked chip is looked up from rootView, and its tag holds
                                // the raw option value JSON.
                                JSONObject selectecOptionObj = (JSONObject) rootView.findViewById(checkedId).getTag();
                                // getInt and getString throw for a missing key. The exception is
                                // logged, and the price views keep their previous text.
                                final int product_option_value_id = selectecOptionObj.getInt("product_option_value_id");
                                final String optionName = selectecOptionObj.getString("name");
                                final String optionImage = selectecOptionObj.getString("image");
                                final String optionPrice = selectecOptionObj.getString("price");
                                final String optionPriceWithOutSymbol = selectecOptionObj.getString("option_price");
                                final String optionSpecialPrice = selectecOptionObj.optString("option_special", "");
                                final String optionDiscountPercentage = selectecOptionObj.getString("option_discount");
                                // When option_special is neither empty nor false, the main view
                                // shows it and the second view shows option_price. Otherwise a
                                // non-empty option_price replaces the main price and hides the
                                // second view. If both are empty, nothing changes.
                                if (!optionSpecialPrice.equalsIgnoreCase("") && !optionSpecialPrice.equalsIgnoreCase("false")) {
                                    priceText.setText(Html.fromHtml(optionSpecialPrice));
                                    specialPriceText.setText(Html.fromHtml(optionPriceWithOutSymbol));
                                    specialPriceText.setVisibility(View.VISIBLE);
                                }else if (!optionPriceWithOutSymbol.equalsIgnoreCase("")) {
                                    priceText.setText(Html.fromHtml(optionPriceWithOutSymbol));
                                    specialPriceText.setVisibility(View.GONE);
                                }

                                // Example: option_discount 20% shows 20% followed by a space and
                                // the off string. Empty or false hides the discount view.
                                if (optionDiscountPercentage != null && !optionDiscountPercentage.equalsIgnoreCase("") && !optionDiscountPercentage.equalsIgnoreCase("false")) {
                                    discountText.setVisibility(View.VISIBLE);
                                    discountText.setText(optionDiscountPercentage + " " + getResources().getString(R.string.off));
                                } else {
                                    discountText.setVisibility(View.GONE);
                                }


                                int option_id = optionsCopy.getJSONObject(optionIndex).getInt("option_id");
                                if (option_id != 5) {
                                    optionsCopy.getJSONObject(optionIndex).getInt("option_id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // The group is added right after its label row, so the description added next
                    // sits at the group's index plus one.
                    customOptionsLayout.addView(chipGroup);

                    LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    descLayoutParams.setMargins(0, 20, 0, 0);

                    //Initialize Option Description
                    descriptionText = new TextView(getActivity());
                    descriptionText.setTextSize(14);
                    // This Integer groupId tag ties the description text to its chip group. The
                    // chip click handler finds the text as the view added right after its group.
                    descriptionText.setTag(groupId);
                    descriptionText.setLayoutParams(descLayoutParams);
                    descriptionText.setPadding(5, 15, 5, 15);
                    descriptionText.setGravity(Gravity.CENTER);
                    descriptionText.setTextColor(getResources().getColor(R.color.gray));
                    descriptionText.setBackground(getResources().getDrawable(R.drawable.border_gray_with_gray_bg));
                    // Starts hidden; the chip click handler shows it when a chosen value has a
                    // description.
                    descriptionText.setVisibility(View.GONE);

                    customOptionsLayout.addView(descriptionText);

                    // A full-width divider 1 px tall closes each radio option's block.
                    DividerView divider = new DividerView(getActivity());
                    LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1
                    );
                    dividerParam.setMargins(0, 30, 0, 10);
                    divider.setLayoutParams(dividerParam);
                    customOptionsLayout.addView(divider);
                }
            }
            // These arrays are read again from productJson. With options from the arguments
            // productJson is empty, so both become null and the size guide receives no arrays.
            sizeOrigins = productJson.optJSONArray("sizeOrigins");
            sizeClasses = productJson.optJSONArray("sizeClasses");

            // A size_guide_button that is missing or false hides the button.
            boolean hasSizeGuide = productJson.optBoolean("size_guide_button", false);
            // Show/hide the size button based on hasSizeGuide
            if (sizeButton != null) {
                if (hasSizeGuide) {
                    sizeButton.setVisibility(View.VISIBLE);
                } else {
                    sizeButton.setVisibility(View.GONE);
                }
            }
        } catch (
                JSONException e) {
            // Any JSONException stops the build at that option. Views already added stay in the
            // layout.
            e.printStackTrace();
        }
    }

    /**
     * Binds click listeners, images, prices, quantity, options, promotion tags, the seller row and
     * the stock message. It reads productJson directly; options from the arguments give it an empty one.
     */
    public void bindProductDetails() {
        // Both the button layout and the text inside it trigger the same listener.
        addToCartLayout.setOnClickListener(addToCartListener);
        addToCartButton.setOnClickListener(addToCartListener);
        //images
        if (null != productImages && productImages.length() > 0) {
            // Define LayoutParams
            int imgHeight = (int) (screenWidth / 2.4);
            // Thumbnails are square with side screenWidth / 2.4, for example 450 px on a 1080 px
            // wide screen, with a 20 px gap after each.
            LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(imgHeight
                    , imgHeight);
            imageLP.setMargins(0, 0, 0, 0);
            imageLP.setMarginEnd(20);

            getActivity();
            // Only the images in the options reply appear here. Options from the arguments leave
            // productImages null and the image strip empty.
            for (int i = 0; i < productImages.length(); i++) {
                try {
                    String imageUrl = productImages.getJSONObject(i).getString("thumb");

                    ImageView image = new ImageView(context);
                    // The index tag lets the click handler open the viewer at this image.
                    image.setTag(i);
                    //Stretch the thumbnail to fill the view
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setLayoutParams(imageLP);
                    //Load the thumbnail
                    ImageLoader.loadImage(image, imageUrl, (int) (screenWidth / 2.4), (int) (screenWidth / 2.4));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The position comes back from the tag and selects the thumb URL.
                                // The whole image array is passed along as JSON text.
                                int position = (int) v.getTag();
                                String imgUrl = productImages.getJSONObject(position).getString("thumb");
                                openProductImageViewer((ImageView) v, productTitle, imgUrl, position, productImages.toString());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    imagesLayout.addView(image);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }


        titleText.setText(Html.fromHtml(productTitle));
        // A non-empty specialPrice takes priority: the main view shows the formatted special, the
        // second view shows the raw regular price struck through, and finalPrice becomes the
        // special. Otherwise a non-empty price is shown alone. With both empty, the views keep
        // their layout text and finalPrice keeps its earlier value.
        if (!specialPrice.equalsIgnoreCase("")) {
            priceText.setText(PriceFormatter.formatPrice(specialPrice));
            specialPriceText.setText(price);
            specialPriceText.setPaintFlags(specialPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialPriceText.setVisibility(View.VISIBLE);

           finalPrice = specialPrice;
        } else if (!price.equalsIgnoreCase(""))  {
            priceText.setText(PriceFormatter.formatPrice(price));
            specialPriceText.setVisibility(View.GONE);

           finalPrice = price;
        }

        // Example: discount 15% shows -15%. An empty, false or null discount leaves the discount
        // view as it is.
        if (discount != null && !discount.equalsIgnoreCase("") && !discount.equalsIgnoreCase("false")) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText("-" + discount);
        }

        //Quantity Option
        if (!minimumQty.equalsIgnoreCase("") && !maximumQty.equalsIgnoreCase("")) {
            // Quantity controls are wired only when both minimum and maximum are non-empty.
            // Integer.parseInt throws NumberFormatException for any non-numeric text, including an
            // empty quantity, and nothing in this method catches it.
            int minQty = Integer.parseInt(minimumQty);
            int maxQty = Integer.parseInt(maximumQty);
            int availableQty = Integer.parseInt(quantity);
            // Upper limit for the add button: the smaller of stock and maximum, minus one
            int maxIndex = availableQty <= maxQty ? availableQty - 1 : maxQty - 1;
            // The quantity text starts at minimum. Example for the limit above: stock 5 with
            // maximum 10 gives 4, stock 12 with maximum 10 gives 9, and stock 0 gives -1.
            qtyText.setText(minimumQty);
            // The increment and decrement listeners receive this fragment, the quantity view and
            // the computed limit or the minimum.
            View.OnClickListener incrementlistener = new IncrementQuantityClickListener(
                    this, qtyText, maxIndex);
            View.OnClickListener decremementListener = new DecrementQuantityClickListener(
                    this, qtyText, minQty);
            addQtyButton.setOnClickListener(incrementlistener);
            subtractQtyButton.setOnClickListener(decremementListener);
        }


        // Runs after the fields above are set, because it reads optionsData and productJson.
        buildOptionViews();
        // Once binding has run, the empty layout gives way to the options layout.
        if (rootView.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE)
            rootView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        if (rootView.findViewById(R.id.options_layout).getVisibility() == View.GONE)
            rootView.findViewById(R.id.options_layout).setVisibility(View.VISIBLE);


        promotionTagSwitcher = rootView.findViewById(R.id.promotionTagLL);
        // When productMessages is null, the switcher's visibility is left as the layout set it.
        if (productMessages != null) {
            if (productMessages.length() > 0) {
                ArrayList<PromotionTag> promotionTags = new ArrayList<PromotionTag>();
                JSONArray promotionTagsArr = productMessages;
                if (promotionTagsArr.length() > 0) {
                    // Each message becomes a PromotionTag of text, colour, background colour and
                    // icon. Missing keys become empty strings.
                    for (int i = 0; i < promotionTagsArr.length(); i++) {
                        String text = "", icon = "", color = "", bgcolor = "";
                        try {
                            JSONObject promotionTagsObj = promotionTagsArr.getJSONObject(i);
                            text = promotionTagsObj.optString("text");
                            icon = promotionTagsObj.optString("icon");
                            color = promotionTagsObj.optString("color");
                            bgcolor = promotionTagsObj.optString("bg_color");

                            promotionTags.add(new PromotionTag(text, color, bgcolor, icon));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // The switcher gets a text view factory built from this fragment and is then
                    // started with the full tag list.
                    promotionTagSwitcher.setFactory(new TextViewFactory(this));
                    promotionTagSwitcher.start(getActivity(), promotionTags, 45);
                }

                promotionTagSwitcher.setVisibility(View.VISIBLE);
            } else
                promotionTagSwitcher.setVisibility(View.GONE);
        }

        TextView soldBy = rootView.findViewById(R.id.sold_by_title);

        // The seller row changes only when vendor_market is present. It is shown with the name and
        // an optional icon when either is non-empty, and hidden otherwise.
        if (productJson.has("vendor_market")) {
            final String vendorName = productJson.optJSONObject("vendor_market").optString("name", "");
            final String icon = productJson.optJSONObject("vendor_market").optString("icon", "");
            final String vendorId = productJson.optJSONObject("vendor_market").optString("vendor_market_id", "");
            if (!vendorName.equalsIgnoreCase("") || !icon.equalsIgnoreCase("")) {
                soldBy.setText(Html.fromHtml(vendorName));
                if (!icon.equalsIgnoreCase("")) {
                    AppUtils.loadImage(getActivity(), soldBy, icon, 40);
                }
                if (!vendorId.equalsIgnoreCase("")) {
                    // Tapping opens CategoryActivity for this seller. FLAG_ACTIVITY_SINGLE_TOP
                    // reuses an instance already at the top of the stack instead of starting
                    // another.
                    soldBy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), CategoryActivity.class);
                            intent.putExtra("seller_id", vendorId);
                            intent.putExtra("seller_name", vendorName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                }
                rootView.findViewById(R.id.sold_by_label).setVisibility(View.VISIBLE);
                soldBy.setVisibility(View.VISIBLE);
            } else {
                soldBy.setVisibility(View.GONE);
                rootView.findViewById(R.id.sold_by_label).setVisibility(View.GONE);
            }
        }

        TextView stoctMsg = (TextView) rootView.findViewById(R.id.stoctMsg_tv);
        // Tapping the stock message also runs the add-to-cart listener.
        stoctMsg.setOnClickListener(addToCartListener);
        TextView stockMsgTv = (TextView) rootView.findViewById(R.id.stoctMsg_at_qty_tv);

        // If stock_message is present but both its text and icon are empty, the two views keep
        // their layout visibility. Without the key, both are hidden.
        if (productJson.has("stock_message")) {

            JSONObject stockMsgObj = productJson.optJSONObject("stock_message");
            final String text = stockMsgObj.optString("text");
            final String icon = stockMsgObj.optString("icon");
            if (!icon.equalsIgnoreCase("") || !text.equalsIgnoreCase("")) {
                stoctMsg.setText(text);
                stockMsgTv.setText(text);
                AppUtils.loadImage(getActivity(), stoctMsg, icon, 30);
                AppUtils.loadImage(getActivity(), stockMsgTv, icon, 35);
                stoctMsg.setVisibility(View.VISIBLE);
                stockMsgTv.setVisibility(View.VISIBLE);
            }
        } else {
            stoctMsg.setVisibility(View.GONE);
            stockMsgTv.setVisibility(View.GONE);
        }

    }
    //***************** Add To cart New Logic start***************************************

    public final View.OnClickListener addToCartListener = new View.OnClickListener() {
        // Each tap reads the quantity, checks every radio option, reports the selection to the
        // host and, unless something blocked it, posts the cart request. selectedOptions is
        // rebuilt on every tap, while selectedOptionValues is reused.
        @Override
        public void onClick(View view) {
            try {
                //Create LinkedHashMap object to our hashmap
                selectedOptions = new LinkedHashMap<String, Object>();
                // Reads the same view as qtyText, so it sees whatever the quantity listeners
                // wrote.
                selectedQty = ((TextView) rootView.findViewById(R.id.product_qty)).getText().toString();
                //Bubble Animation
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_animation);
                BubbleInterpolator interpolator = new BubbleInterpolator();
                myAnim.setInterpolator(interpolator);
                addToCartButton.startAnimation(myAnim);


                // A quantity below 1 sets canAddToCart to false and skips both the option checks
                // and the listener. If parseInt fails on non-numeric text, control jumps to the
                // catch, where canAddToCart keeps its value from before and the check below still
                // runs.
                if (Integer.parseInt(selectedQty) >= 1) {
                    canAddToCart = true;
                    allOptionsValid = true;
                    //Code for Select Options Required
                    for (int i = 0; i < optionDescriptors.size(); i++) {
                        // Only radio options are checked; other types add nothing to either map.
                        if (optionDescriptors.get(i).type.equals("radio")) {
                            ChipGroup chipGroup = (ChipGroup) rootView.findViewById(optionDescriptors.get(i).viewId);
                            // With no chip checked, getCheckedChipId returns View.NO_ID and
                            // findViewById gives null. indexOfChild(null) then returns -1, which
                            // is the unselected case below.
                            Chip selectedChip = (Chip) rootView.findViewById(chipGroup.getCheckedChipId());
                            TextView optionLabel = (TextView) rootView.findViewWithTag(optionDescriptors.get(i).name);
                            int selectedButtonIndex = chipGroup.indexOfChild(selectedChip);
                            // A selected value restores the label's black colour, which an earlier
                            // failed tap may have turned red, and records the value in both maps.
                            if (selectedButtonIndex != -1) {
                                optionLabel.setTextColor(getResources().getColor(R.color.black));
                                final JSONObject selectedValue = (JSONObject) selectedChip.getTag();
                                final int productOptionValueId = selectedValue.getInt("product_option_value_id");
                                final String optionValue = selectedValue.getString("name");
                                final int optionId = optionDescriptors.get(i).productOptionId;
                                // Keyed by product_option_id, so a repeated tap overwrites the
                                // same entry. Example: product option 227 with value 17 stores the
                                // pair 227 to 17.
                                selectedOptionValues.put("" + optionDescriptors.get(i).productOptionId, "" + productOptionValueId);
                                selectedOptions.put(optionDescriptors.get(i).name, optionValue);
                                if (optionDescriptors.get(i).optionId != 5) {
                                    int option_id = optionDescriptors.get(i).optionId;
                                }
                            } else if (optionDescriptors.get(i).required == 1) {
                                // An unselected optional option is skipped silently. A required
                                // one blocks the request, turns its label red and shakes it.
                                canAddToCart = false;
                                optionLabel.setTextColor(Color.parseColor("#FF2107"));
                                optionLabel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                                // Only the first missing required option in a tap gets the
                                // Snackbar; the others only turn red and shake.
                                if (allOptionsValid) {
                                    allOptionsValid = false;
                                    Snackbar.make(mainLayout,
                                            Html.fromHtml("<font color='#ffffff'>"
                                                    + getResources().getString(R.string.field_) + "<b>" + optionDescriptors.get(i).name + "</b></font>"),
                                            Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    // onResult runs whether or not every required option was chosen; only the
                    // addToCart call depends on canAddToCart.
                    final String productQuantity = selectedQty;
                    final LinkedHashMap<String, Object> finalSelectedOptions = selectedOptions;
                    //Notify the listener on item selection
                    if (null != optionSelectListener) {
                        // finalPrice here is the product-level price, not the chosen chip's price.
                        optionSelectListener.onResult(productId, productTitle, productImageUrl, productModel,
                                finalPrice, price, discount, productQuantity, finalSelectedOptions, productPosition);
                    }

                } else {
                    canAddToCart = false;
                }
            } catch (Exception e) {
                // Any exception here, including a chip group missing for a stored viewId, is only
                // logged.
                e.printStackTrace();
                e.getMessage();
            }

            // This check sits after the try, so it also runs when the try threw.
            if (canAddToCart) {
                addToCart(productId, selectedQty, selectedOptionValues);
            }
        }

    };

    /**
     * Shows a loading dialog and then posts the product id, the quantity text and the option map.
     * The task receives only the context, unlike the options request, which also receives this
     * fragment.
     */
    private void addToCart(int pId, String qty, JSONObject options) {
        MainActivity2.showLoadingDialog(context);
        JSONObject submitObj = new JSONObject();
        try {
            submitObj.put("product_id", pId);
            submitObj.put("quantity", qty);
            // options is null if buildOptionViews failed before creating it. JSONObject.put with a
            // null value removes the key, so the body then has no option entry.
            submitObj.put("option", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(context).execute(new String[]{"addToCart", submitObj.toString()});

    }
    //***************** Add To cart New Logic closed**********************************************

    //Opens the full-screen image viewer
    public void openProductImageViewer(ImageView prImageView, String productName, String imageUrl, int imageSwitcherSelection, String arrayOfImages) {
        // Opens the image pager at imageSwitcherSelection with the whole image array as JSON text.
        // A failure to start the activity is only logged.
        Intent viewImage = new Intent(context, ViewPagerExampleActivity.class);
        try {
            viewImage.putExtra("productID", productId);
            viewImage.putExtra("imageUrl", imageUrl);
            viewImage.putExtra("productName", productName);
            viewImage.putExtra("productImageArr", arrayOfImages);
            viewImage.putExtra("imageSelection", imageSwitcherSelection);

            startActivity(viewImage);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns a stroke colour list: silver grey when unchecked and the parsed colour when checked.
     * Example: #1E88E5 colours checked chips that blue. parseColor throws IllegalArgumentException
     * for text it cannot read, and nothing here catches it.
     */
    public ColorStateList createChipStateColors(String chipStrokeStateColor) {
        int chipStrokeCheckedColor = android.graphics.Color.parseColor(chipStrokeStateColor);
        // A ColorStateList picks the first entry whose states match. The negated state_checked
        // entry matches only unchecked chips, so the two entries never overlap.
        int[][] states = {
                new int[]{-android.R.attr.state_checked}, // Default state
                new int[]{android.R.attr.state_checked} // Checked state
        };
        // The colours pair with the state arrays by index, so their order must match.
        int[] colors = {
                getResources().getColor(R.color.silver_gray), // Default color
                chipStrokeCheckedColor // Checked color
        };
        return new ColorStateList(states, colors);
    }


}
