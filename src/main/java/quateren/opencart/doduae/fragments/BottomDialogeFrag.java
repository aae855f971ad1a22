/*
 * Shows the wishlist in a bottom sheet and lets each item be moved to the cart. setupDialog builds
 * the sheet, draws any wishlist JSON passed in arguments, then requests a fresh copy;
 * getWishlistResponse and the wishData broadcast receiver both pass wishlist JSON to
 * loadwishlistUI, which rebuilds the cards through setProducts. An add-to-cart tap either sends
 * addToCart at once or first shows a size selector. A successful addToCartResponse removes the
 * product from the wishlist and requests the cart. The cart response is rebroadcast, and the
 * removal response reloads the list. Fields carry the last tapped product and its options between
 * these steps.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.CustomoptionData;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.MyWishlistActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a HomeActivity, because onCreate casts it. onCreate runs before
 * setupDialog in the fragment lifecycle, so the screen size it records is ready when the sheet
 * height and card sizes are computed.
 */
public class BottomDialogeFrag extends BottomSheetDialogFragment {

    public Dialog mDialoge;
    /**
     * Request body for getWishlist, kept as a field and reused. Each call overwrites the same
     * width key instead of building a new object.
     */
    public JSONObject jo = new JSONObject();
    public SharedPreferences.Editor editor;
    public ProgressBar progressBar;
    public TextView productName, price, newPrice, discountPercentage;
    public RatingBar ratingBar;
    public ImageView productImage;
    public JSONObject ApplyConnectionobject;
    Object response = null;
    protected ProgressDialog progressdialog;
    String wishData;
    /**
     * Display size captured once in onCreate. The width sizes cards, thumbnails and request
     * bodies; the height sets the sheet height.
     */
    Point size;
    int screen_width, screen_height;
    View Wishlistview;
    ProgressBar spinner;
    /**
     * mywishlistLayout holds the row of item cards. viewProductLayout holds the size selector and
     * is looked up again on every render.
     */
    LinearLayout mywishlistLayout, viewProductLayout;
    HomeActivity homeActivity;
    /**
     * customOptionsArr, optionsObj and customOptnList describe the product whose add-to-cart was
     * tapped last. They are replaced on each tap, and radio listeners read them when a size is
     * picked later.
     */
    JSONArray customOptionsArr;
    JSONObject optionsObj;
    ArrayList<CustomoptionData> customOptnList;
    int[] radioProductOptionValueId;
    private DoduaeApplication mDoduaeApplication;
    private JSONObject responseObject;
    private WebView webView;
    private EditText mEditText;
    private Button gotoWhishlistbtn;
    /**
     * Set by the add-to-cart tap and read again by callRemoveFromWishlistApi after addToCart
     * succeeds, so the product removed is whichever one was tapped last.
     */
    private int productId;
    /**
     * Chosen product_option_value_id for the option ids the code treats as color (5) and size
     * (11). Each stays zero until a value is picked or preset.
     */
    private int radioProductOptionValueIdColor = 0;
    private int radioProductOptionValueIdSize = 0;
    /**
     * Every addToCart request sends this quantity; nothing in this class changes it.
     */
    private String qtyOfproduct = "1";
    private boolean discountAvailability = true;
    private String WishlistProductprice = null;
    private String ProductSize = null;
    private String ProductColor;
    private String PrName;
    /**
     * Numeric price of the tapped product. It keeps its previous value when the price is empty or
     * "false".
     */
    private Double base_price = 0.0;
    private String image_url = null;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent and set as the dialog content; its layout params come from the
        // sheet container it is placed in.
        Wishlistview = View.inflate(getContext(), R.layout.items_bottom_dialoge, null);
        dialog.setContentView(Wishlistview);

        ViewGroup.LayoutParams params = Wishlistview.getLayoutParams();
        // Sheet height is a fraction of the screen height: 2340 px divided by 2.1 gives 1114 px
        // after truncation.
        params.height = (int) ((screen_height) / 2.1);

        spinner = Wishlistview.findViewById(R.id.mywishlistprogress);
        // MULTIPLY tints the indeterminate spinner with the theme color parsed from
        // Constants.APP_THEME_COLOR.
        spinner.getIndeterminateDrawable().setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), android.graphics.PorterDuff.Mode.MULTIPLY);
        gotoWhishlistbtn = Wishlistview.findViewById(R.id.gotoWishlisthCartbtn);
        BaseActivity.defaultBtnBgColorChange(gotoWhishlistbtn, Constants.APP_THEME_COLOR);

        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) Wishlistview.getParent()).getLayoutParams();
        layoutParams.getBehavior();
        // Keeps the dialog window anchored to the bottom edge of the screen.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        mywishlistLayout = (LinearLayout) Wishlistview.findViewById(R.id.items_scrolling_layout);
        Wishlistview.findViewById(R.id.close_dialogbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A wishlist JSON passed in the arguments is drawn at once; callWishlist then asks for a
        // fresh copy. Without arguments the sheet stays empty until a wishlist response is drawn.
        Bundle bundle = getArguments();
        if (bundle != null) {
            wishData = bundle.getString("wishdata");
            loadwishlistUI(wishData);
            Log.d("dashboardData", wishData);
        }
        callWishlist();

    }

    /**
     * Sends getWishlist with the screen width and passes this fragment to the connection along
     * with the activity. It is called on open and again after each removal from the wishlist.
     */
    public void callWishlist() {

        try {
            jo.put("width", screen_width);
            DoduaeMakeConnection connection = new DoduaeMakeConnection(homeActivity, this);
            connection.execute("getWishlist", jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws ClassCastException if this sheet is shown from another activity. The
        // application object is kept so the product screen class can be resolved on tap.
        homeActivity = (HomeActivity) this.getActivity();
        mDoduaeApplication = (DoduaeApplication) homeActivity.getApplication();
        size = new Point();
        // The screen size is read before super.onCreate and reused by setupDialog, setProducts and
        // callviewCartApi.
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        screen_width = size.x;
        screen_height = size.y;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so wishlist broadcasts are handled only
        // while the sheet is resumed. The two calls must stay paired, or unregisterReceiver throws
        // IllegalArgumentException.
        homeActivity.registerReceiver(receiver, new IntentFilter("wishData"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Takes the wishlist JSON from the getwishlist extra of a wishData broadcast, hides the
     * fragment progress dialog and redraws the sheet with it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent resultIntent) {
            BaseActivity.hideFragProgressDialog();
            wishData = resultIntent.getStringExtra("getwishlist");
            loadwishlistUI(wishData);
            Log.i("TAG", "RESPONSE = " + response);
        }
    };

    /**
     * Requests the cart items again so the cart can be refreshed.
     */
    public void callviewCartApi() {

        // The currency code comes from the configurationPreference store and falls back to an
        // empty string when none is saved.
        SharedPreferences appInfo = getActivity().getSharedPreferences("configurationPreference", Context.MODE_PRIVATE);
        JSONObject jo1 = new JSONObject();
        screen_width = size.x;
        try {
            jo1.put("width", screen_width);
            jo1.put("currency_code", appInfo.getString("currencyCode", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Only the activity is passed to this connection; the other requests in this class also
        // pass the fragment.
        DoduaeMakeConnection connection = new DoduaeMakeConnection(homeActivity);
        connection.execute("viewCart", jo1.toString());
    }

    /**
     * Builds the request object and calls removeFromWishlist
     * for the current product.
     */
    public void callRemoveFromWishlistApi() {
        JSONObject jo1 = new JSONObject();
        try {
            // productId is the field set by the last add-to-cart tap, so this removes the product
            // that was just added to the cart.
            jo1.put("product_id", productId);
            DoduaeMakeConnection connection = new DoduaeMakeConnection(getActivity(), this);
            connection.execute("removeFromWishlist", jo1.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Navigates to the Wishlist activity.
     */
    public void gotoWishlist() {
        Intent wishintent = new Intent(homeActivity, MyWishlistActivity.class);
        // CLEAR_TOP reuses an existing wishlist screen in the task and closes the activities above
        // it, instead of stacking a second one.
        wishintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(wishintent);
    }

    /**
     * for getting the  whishlist items of
     * current authorized user.
     */
    public void getWishlistResponse(String response) {
        // Closes the progress dialog shown before the add-to-cart request, then redraws the list.
        BaseActivity.hideFragProgressDialog();
        loadwishlistUI(response);
    }

    /**
     * Handles the addToCart result: on success the product is removed
     * from the wishlist and the cart is refreshed, otherwise the
     * server message is shown.
     */
    public void addToCartResponse(String response) {
        try {
            JSONObject main = new JSONObject(response);
            // Only an error value of "0" counts as success. The progress dialog stays up on that
            // path, and the chain continues through removeFromWishlistResponse, which calls
            // callWishlist to reload the list.
            if (main.getString("error").equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "Product successfully Added to Cart", Toast.LENGTH_LONG).show();

                callRemoveFromWishlistApi();

                callviewCartApi();
            } else {
                BaseActivity.hideFragProgressDialog();
                // On failure the first entry of the message array is shown. A missing or non-array
                // message throws JSONException, which is only logged.
                JSONArray jsonArr = main.getJSONArray("message");
                Toast.makeText(getActivity(), jsonArr.getString(0), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            Log.d("Exception", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Rebroadcasts the cart JSON under the cartItemslist extra of a cartReceiver intent, for any
     * receiver registered for that action.
     */
    public void viewCartResponse(String response) {
        Intent wishintent = new Intent("cartReceiver");
        wishintent.putExtra("cartItemslist", response);
        getActivity().sendBroadcast(wishintent);
    }

    /**
     * The response is only parsed, and its error flag is not checked. The wishlist is reloaded
     * whenever the parse succeeds; an unparsable response skips the reload.
     */
    public void removeFromWishlistResponse(String response) {
        try {
            responseObject = new JSONObject(response);
            callWishlist();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * Rebuilds the sheet from a wishlist JSON. It first undoes what a size prompt leaves behind:
     * it clears both layouts, shows the go-to-wishlist button and sets its listener, hides the
     * select-size label and shows the close button. Any error value other than "1" is treated as a
     * list for setProducts. A value of "1" switches the sheet to the empty state. Parse errors or
     * missing keys are printed and leave the sheet partly updated.
     */
    public void loadwishlistUI(String mydata) {
        try {

            responseObject = new JSONObject(mydata);
            viewProductLayout = Wishlistview.findViewById(R.id.customOptionLL);

            if (mywishlistLayout != null) {

                mywishlistLayout.removeAllViews();
            }
            if (viewProductLayout.getChildCount() > 0) {

                viewProductLayout.removeAllViews();
            }
            if (gotoWhishlistbtn.getVisibility() == View.GONE) {

                gotoWhishlistbtn.setVisibility(View.VISIBLE);
            }

            gotoWhishlistbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoWishlist();
                }
            });
            if (Wishlistview.findViewById(R.id.selectSize).getVisibility() == View.VISIBLE) {
                Wishlistview.findViewById(R.id.selectSize).setVisibility(View.GONE);

            }
            if (Wishlistview.findViewById(R.id.close_dialogbox).getVisibility() == View.GONE) {
                Wishlistview.findViewById(R.id.close_dialogbox).setVisibility(View.VISIBLE);
            }
            if (!responseObject.getString("error").equalsIgnoreCase("1")) {
                JSONArray productJArray = responseObject.getJSONArray("wishlistData");

                mywishlistLayout.setTag("my_wishlist_item");
                setProducts(productJArray, mywishlistLayout);
            } else {
                // Empty state: the button is disabled and grayed, the product scroller is hidden,
                // and the header shows the server message.
                spinner.setVisibility(View.GONE);
                gotoWhishlistbtn.setEnabled(false);
                gotoWhishlistbtn.setTextColor(getResources().getColor(R.color.white));
                gotoWhishlistbtn.setBackground(getResources().getDrawable(R.color.light_gray));
                Wishlistview.findViewById(R.id.wishlist_product_hsv).setVisibility(View.GONE);
                Wishlistview.findViewById(R.id.svHeader).setVisibility(View.VISIBLE);

                ((TextView) Wishlistview.findViewById(R.id.emptyText)).setText(responseObject.getString("message"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the wishlist item views from the getwishlist response,
     * including the size selector shown for products with custom options.
     */
    private void setProducts(final JSONArray productJArray, LinearLayout layout) {

        try {
            // 5 dp converted to pixels; at density 2.0 the gap is 10 px.
            int separatorLength = (int) (5 * getResources().getDisplayMetrics().density);
            if (productJArray.length() != 0) {
                View child;
                for (int i = 0; i < productJArray.length(); i++) {
                    child = getLayoutInflater().inflate(R.layout.wishlist_item_on_cart_bottom, null);
                    final RelativeLayout productImageLayout = (RelativeLayout) child.findViewById(R.id.productImageLayout);
                    final RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) productImageLayout.getLayoutParams();
                    // Square image box of screen width divided by 2.5, e.g. 1080 / 2.5 = 432 px.
                    layoutparam.width = (int) (screen_width / 2.5);
                    layoutparam.height = (int) (screen_width / 2.5);
                    productImageLayout.setLayoutParams(layoutparam);
                    // Spacers are placed between cards, so the layout's child positions do not
                    // match product indices. The product index is therefore carried in tags.
                    child.setTag(i);
                    layout.addView(child);
                    /*
                     * Adding a transparent full height spacer view between children so they are separated
                     */
                    if (i < (productJArray.length() - 1)) {
                        // Three products give two spacers; no spacer follows the last card.
                        int nColor = Color.TRANSPARENT;
                        View v = new View(homeActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(separatorLength, LinearLayout.LayoutParams.MATCH_PARENT);
                        v.setLayoutParams(params);
                        v.setBackgroundColor(nColor);
                        layout.addView(v);
                    }
                    ((RelativeLayout) child.findViewById(R.id.relative)).setPadding(0, 0, 0, 0);
                    JSONObject productJObject = productJArray.getJSONObject(i);
                    TextView addToCartbtn = ((TextView) child.findViewById(R.id.wishlistAddtoCartbtn));
                    addToCartbtn.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
                    if (productJObject.has("quantity")) {
                        // quantity arrives as a string. A non-numeric value throws, and the outer
                        // catch stops the loop, so the remaining products are not built and the
                        // spinner is not hidden.
                        int qty = Integer.parseInt(productJObject.getString("quantity"));
                        if (qty <= 0) {
                            child.findViewById(R.id.outOfStock).bringToFront();
                            child.findViewById(R.id.outOfStock).setVisibility(View.VISIBLE);
                            addToCartbtn.setEnabled(false);
                            addToCartbtn.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                        }
                    }
                    // Tag format is index/0, e.g. "3/0" for the fourth product. Handlers split on
                    // the slash and use only the first part.
                    final String addToCartIndex = i + "/" + 0;
                    addToCartbtn.setTag(addToCartIndex);
                    addToCartbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped product is read from the captured array by its tag index.
                            // The per-card fields cannot be used here, because after the loop they
                            // point at the last card.
                            Wishlistview.findViewById(R.id.wishlistItemOptionContainer).setVisibility(View.VISIBLE);
                            customOptionsArr = null;
                            final String split[] = ((String) v.getTag()).split("/");
                            int indexProduct = Integer.parseInt(split[0]);

                            try {
                                image_url = productJArray.getJSONObject(indexProduct).getString("image_url");

                                // base_price changes only when price is neither empty nor "false";
                                // e.g. "$1,299.50" becomes 1299.5 through onlyNumericValue.
                                if (!(productJArray.getJSONObject(indexProduct).getString("price").equalsIgnoreCase("")) && !(productJArray.getJSONObject(indexProduct).getString("price").equalsIgnoreCase("false")))
                                    base_price = Double.parseDouble(onlyNumericValue(productJArray.getJSONObject(indexProduct).getString("price")));
                                productId = Integer.parseInt(productJArray.getJSONObject(indexProduct).getString("product_id"));

                                // Copying through toString makes the option array a separate
                                // object from the one held inside productJArray.
                                customOptionsArr = new JSONArray(productJArray.getJSONObject(indexProduct).getJSONArray("option").toString());

                                customOptnList = new ArrayList<>();
                                customOptnList.clear();
                                for (int i = 0; i < customOptionsArr.length(); i++) {
                                    Log.d("WishlistOption", String.valueOf(productJArray.getJSONObject(indexProduct).getJSONArray("option").getJSONObject(i).toString(3)));
                                    // Each CustomoptionData is added in the same order as
                                    // customOptionsArr, so index i names the same option in both.
                                    // The check listener below relies on this when it walks both
                                    // lists together.
                                    customOptnList.add(new CustomoptionData(customOptionsArr.getJSONObject(i).getString("name"), customOptionsArr.getJSONObject(i).getString("type"), customOptionsArr.getJSONObject(i).getInt("required"), 0.0d, "", "", customOptionsArr.getJSONObject(i).getInt("option_id"), productId, 0.0d, customOptionsArr.getJSONObject(i).getInt("product_option_id")));

                                    // With exactly one option no selector is shown. The first
                                    // value is chosen and addToCart is sent at once; e.g.
                                    // product_option_id 227 with first value 17 sends option
                                    // {"227":"17"}, both as strings.
                                    if (customOptionsArr.length() == 1) {
                                        optionsObj = new JSONObject();
                                        Log.d("optionsObj", String.valueOf(optionsObj.toString()));
                                        Log.d("ReadOptionValue", String.valueOf(customOptionsArr.getJSONObject(i).getJSONArray("product_option_value").toString()));
                                        JSONArray jsonArray = (customOptionsArr.getJSONObject(i).getJSONArray("product_option_value"));
                                        radioProductOptionValueIdColor = jsonArray.getJSONObject(0).getInt("product_option_value_id");
                                        ProductColor = jsonArray.getJSONObject(0).getString("name");
                                        ProductSize = "";
                                        optionsObj.put("" + customOptnList.get(0).getProductOptionId(), "" + radioProductOptionValueIdColor);
                                        BaseActivity.showProgressForFragments(getActivity());
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("product_id", productId);
                                            jsonObject.put("quantity", qtyOfproduct);
                                            jsonObject.put("option", optionsObj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        DoduaeMakeConnection connection = new DoduaeMakeConnection(homeActivity, BottomDialogeFrag.this);
                                        connection.execute("addToCart", jsonObject.toString());

                                    } else if (customOptnList.get(i).getType().equals("radio")) {
                                        RadioButton rdbtn = null;

                                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        param.topMargin = 0;
                                        param.bottomMargin = 0;
                                        param.setMargins(10, 0, 10, 0);

                                        RadioGroup radioGroup;
                                        JSONArray jsArr = customOptionsArr.getJSONObject(i).getJSONArray("product_option_value");
                                        radioGroup = new RadioGroup(homeActivity);
                                        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                                        radioGroup.setGravity(Gravity.CENTER);
                                        // The generated id is stored on the option entry, so the
                                        // group can be matched to its option.
                                        int id = View.generateViewId();
                                        radioGroup.setId(id);
                                        customOptnList.get(i).setId(id);
                                        radioProductOptionValueId = new int[customOptionsArr.length()];
                                        for (int k = 0; k < jsArr.length(); k++) {
                                            rdbtn = new RadioButton(homeActivity);
                                            // The button drawable is removed, so the selected
                                            // state shows only through the state background.
                                            rdbtn.setMinimumWidth(getResources().getInteger(R.integer.radio_width));
                                            rdbtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                            rdbtn.setButtonDrawable(null);
                                            rdbtn.setId(View.generateViewId());
                                            rdbtn.setPadding(20, 3, 20, 3);
                                            rdbtn.setLayoutParams(param);
                                            // The tag joins the value id and the name with a
                                            // slash, e.g. "48/XL"; the check listener splits it
                                            // back.
                                            rdbtn.setTag(jsArr.getJSONObject(k).getInt("product_option_value_id") + "/" + jsArr.getJSONObject(k).getString("name"));
                                            rdbtn.setTextSize(12);
                                            // A value with quantity 0 or less is grayed and
                                            // disabled. A value without a quantity field is
                                            // enabled like an in-stock one.
                                            if (jsArr.getJSONObject(k).has("quantity")) {
                                                if (jsArr.getJSONObject(k).getInt("quantity") <= 0) {
                                                    rdbtn.setBackgroundResource(R.drawable.radio_disable_state);
                                                    rdbtn.setTextColor(getResources().getColor(R.color.light_gray));
                                                    rdbtn.setEnabled(false);
                                                } else {
                                                    rdbtn.setTextColor(getResources().getColor(R.color.text_color_black));
                                                    rdbtn.setBackgroundResource(R.drawable.radio_button_states);
                                                    BaseActivity.CustomRadioBtnBg(rdbtn, Constants.APP_THEME_COLOR);
                                                    rdbtn.setEnabled(true);
                                                }
                                            } else {
                                                rdbtn.setTextColor(getResources().getColor(R.color.text_color_black));
                                                rdbtn.setBackgroundResource(R.drawable.radio_button_states);
                                                BaseActivity.CustomRadioBtnBg(rdbtn, Constants.APP_THEME_COLOR);
                                                rdbtn.setEnabled(true);
                                            }
                                            rdbtn.setText("" + jsArr.getJSONObject(k).getString("name"));
                                            radioGroup.addView(rdbtn, param);
                                            // color option: preselect the first value and keep it hidden
                                            if (customOptionsArr.getJSONObject(i).getInt("option_id") == 5) {
                                                rdbtn.isChecked();
                                                // These checks happen before the listener is
                                                // attached further down, so presetting color values
                                                // sends no addToCart.
                                                rdbtn.setChecked(true);
                                                rdbtn.setVisibility(View.INVISIBLE);
                                                radioProductOptionValueIdColor = jsArr.getJSONObject(0).getInt("product_option_value_id");
                                                ProductColor = jsArr.getJSONObject(0).getString("name");
                                            }
                                        }

                                        // size option: show the selector in the dialog
                                        if (customOptionsArr.getJSONObject(i).getInt("option_id") == 11) {
                                            // Only the size group is placed in the sheet; the
                                            // color group is never added to a layout.
                                            if (viewProductLayout.getChildCount() > 0) {
                                                viewProductLayout.removeAllViews();
                                            }
                                            viewProductLayout.addView(radioGroup, param);

                                            Animation animation = AnimationUtils.loadAnimation(homeActivity, R.anim.slide_from_right);
                                            viewProductLayout.startAnimation(animation);
                                            Wishlistview.findViewById(R.id.selectSize).setVisibility(View.VISIBLE);
                                            // The sheet's own close and go-to-wishlist buttons are
                                            // hidden while a size is chosen. loadwishlistUI shows
                                            // both again on the next render.
                                            gotoWhishlistbtn.setVisibility(View.GONE);
                                            Wishlistview.findViewById(R.id.close_dialogbox).setVisibility(View.GONE);
                                        }
                                        // finalI lets the listener look up which option this group
                                        // was built for.
                                        final int finalI = i;
                                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup group, int checkedId) {


                                                // The checked button is found by id inside the sheet
                                                // view, and its tag is split into value id and name.
                                                final String split[] = ((String) Wishlistview.findViewById(checkedId).getTag()).split("/");
                                                int optionIndex = Integer.parseInt(split[0]);
                                                String optionName = String.valueOf(split[1]);

                                                optionsObj = new JSONObject();
                                                try {
                                                    // Picking a color only records it. Only a size pick
                                                    // builds the option map and sends addToCart.
                                                    if (customOptionsArr.getJSONObject(finalI).getInt("option_id") == 5) {
                                                        radioProductOptionValueIdColor = optionIndex;

                                                    } else if (customOptionsArr.getJSONObject(finalI).getInt("option_id") == 11) {
                                                        radioProductOptionValueIdSize = optionIndex;
                                                        ProductSize = optionName;
                                                        // Builds one entry per option: color and size use
                                                        // the stored ids, and any other option uses its
                                                        // first value. E.g. color option 230 with value 60,
                                                        // then tapping "48/XL" on size option 231, gives
                                                        // {"230":"60","231":"48"}.
                                                        for (int j = 0; j < customOptnList.size(); j++) {
                                                            Log.d("NoOfViews_getId", String.valueOf(checkedId));

                                                            // indexOfChild returns -1 when the checked id is not
                                                            // a child of this group; then no entry is added for
                                                            // that option.
                                                            int index = group.indexOfChild(((RadioButton) Wishlistview.findViewById(group.getCheckedRadioButtonId())));
                                                            if (index != -1) {
                                                                if (customOptnList.get(j).getOptionId() == 5) {
                                                                    optionsObj.put("" + customOptnList.get(j).getProductOptionId(), "" + radioProductOptionValueIdColor);
                                                                } else if (customOptnList.get(j).getOptionId() == 11) {
                                                                    optionsObj.put("" + customOptnList.get(j).getProductOptionId(), "" + radioProductOptionValueIdSize);
                                                                } else {
                                                                    optionsObj.put("" + customOptnList.get(j).getProductOptionId(), "" + customOptionsArr.getJSONObject(j).getJSONArray("product_option_value").getJSONObject(0).getInt("product_option_value_id"));
                                                                }
                                                            }
                                                        }
                                                        // The progress dialog is shown before sending and
                                                        // stays up through the add, remove and reload chain.
                                                        BaseActivity.showProgressForFragments(getActivity());
                                                        JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            jsonObject.put("product_id", productId);
                                                            jsonObject.put("quantity", qtyOfproduct);
                                                            jsonObject.put("option", optionsObj);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        DoduaeMakeConnection connection = new DoduaeMakeConnection(homeActivity, BottomDialogeFrag.this);
                                                        connection.execute("addToCart", jsonObject.toString());
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        });
                                    }
                                }
                                // Products without options skip every branch of the loop and are
                                // sent with an empty option object.
                                if (customOptionsArr.length() == 0) {
                                    BaseActivity.showProgressForFragments(getActivity());
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("product_id", productId);
                                    jsonObject.put("quantity", qtyOfproduct);
                                    jsonObject.put("option", new JSONObject());
                                    DoduaeMakeConnection connection = new DoduaeMakeConnection(homeActivity, BottomDialogeFrag.this);
                                    connection.execute("addToCart", jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // These card controls are hidden in the sheet.
                    child.findViewById(R.id.addToCartPop).setVisibility(View.GONE);
                    child.findViewById(R.id.model).setVisibility(View.GONE);
                    child.findViewById(R.id.ratingBar).setVisibility(View.GONE);

                    productImage = (ImageView) child.findViewById(R.id.productImage);

                    progressBar = (ProgressBar) child.findViewById(R.id.progrestBarinImage);

                    productImage.setTag(addToCartIndex);
                    // Image and name both open the product screen class returned by the
                    // application, passing the product id and name. If reading them fails, the
                    // screen still opens without those extras.
                    productImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String split[] = ((String) v.getTag()).split("/");
                            Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                            try {
                                intent.putExtra("idOfProduct", productJArray.getJSONObject(Integer.parseInt(split[0])).getString("product_id"));
                                intent.putExtra("nameOfProduct", productJArray.getJSONObject(Integer.parseInt(split[0])).getString("name"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                            homeActivity.overridePendingTransition(R.anim.slide_from_right,
                                    R.anim.slide_to_left);
                        }
                    });
                    productName = (TextView) child.findViewById(R.id.productName);
                    productName.setTag(addToCartIndex);
                    productName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String split[] = ((String) v.getTag()).split("/");
                            Intent intent = new Intent(homeActivity, mDoduaeApplication.viewProductSimple());
                            try {
                                intent.putExtra("idOfProduct", productJArray.getJSONObject(Integer.parseInt(split[0])).getString("product_id"));
                                intent.putExtra("nameOfProduct", productJArray.getJSONObject(Integer.parseInt(split[0])).getString("name"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                            homeActivity.overridePendingTransition(R.anim.slide_from_right,
                                    R.anim.slide_to_left);
                        }
                    });
                    newPrice = (TextView) child.findViewById(R.id.newPrice);
                    price = (TextView) child.findViewById(R.id.price);

                    discountPercentage = (TextView) child.findViewById(R.id.sale);
                    // Each badge gets its own rounded theme-colored background from retunRadialBg.
                    discountPercentage.setBackground(retunRadialBg());
                    discountPercentage.setAlpha(0.9f);
                    price.setVisibility(View.GONE);
                    // Names may contain HTML entities, so they are decoded before display. PrName
                    // is overwritten on every card and ends up holding the last product's name.
                    PrName = String.valueOf(Html.fromHtml(productJObject.getString("name")));
                    newPrice.setSingleLine(false);
                    productName.setText(Html.fromHtml(productJObject.getString("name")));

                    // The discount text is shown as given, followed by a space and the
                    // R.string.off text, e.g. "20%" plus that label.
                    if (productJObject.has("discount") && !productJObject.getString("discount").equalsIgnoreCase("false")) {
                        discountPercentage.setText(productJObject.getString("discount")+" "+getResources().getString(R.string.off));
                        discountPercentage.setVisibility(View.VISIBLE);
                    }

                    // With a special price, the special is highlighted and the regular price is
                    // struck through beside it, and the badge stays. Without one, the badge is
                    // hidden even if a discount was set above, and a price of "false" hides the
                    // price line. A missing special key throws and ends the loop.
                    if (!productJObject.getString("special").equalsIgnoreCase("false")) {

                        newPrice.setText(Html.fromHtml(productJObject.getString("special")));
                        newPrice.setTextColor(ContextCompat.getColor(homeActivity, R.color.special_price_color));
                        price.setText(productJObject.getString("price"));
                        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        price.setTextSize(11.5f);
                        price.setVisibility(View.VISIBLE);

                        // Only the special-price branch updates WishlistProductprice, e.g.
                        // "$49.99" is stored as "49.99".
                        WishlistProductprice = onlyNumericValue(productJObject.getString("special"));

                        discountAvailability = true;
                    } else {
                        if (!productJObject.getString("price").equalsIgnoreCase("false")) {
                            newPrice.setText(productJObject.getString("price"));
                            discountPercentage.setVisibility(View.GONE);
                            discountAvailability = false;
                        } else {
                            newPrice.setVisibility(View.GONE);
                            discountPercentage.setVisibility(View.GONE);
                            discountAvailability = false;
                        }
                    }

                    final LoadImagewithPicasso instance = LoadImagewithPicasso.getContext(homeActivity);
                    if (!productJObject.getString("thumb").equalsIgnoreCase("")) {
                        // Thumbnails are requested at screen width / 2.3; 1080 px gives 469 after
                        // truncation. An empty thumb shows the placeholder at the same size.
                        instance.loadImageWithPlaceholder(productImage, progressBar, productJObject.getString("thumb"), (int) (screen_width / 2.3), (int) (screen_width / 2.3));
                    } else {
                        instance.loadPlaceHolder(productImage, (int) (screen_width / 2.3), (int) (screen_width / 2.3));
                    }
                }
            }
            // Reached only when every card was built; an exception above leaves the spinner
            // visible.
            spinner.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new drawable on each call. A stroke width of 0 means the yellow border is not
     * drawn, and the corner radius is 8 px.
     */
    public GradientDrawable retunRadialBg() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(Constants.APP_THEME_COLOR));
        drawable.setStroke(0, Color.YELLOW);
        drawable.setCornerRadius(8);
        return drawable;
    }

    /**
     * Keeps only digits and dots: "$1,299.50" gives "1299.50", and an empty string returns "0.00".
     * Commas, currency signs and letters are all dropped.
     */
    public String onlyNumericValue(String price) {
        String Value = "0.00";
        if (!String.valueOf(price).equalsIgnoreCase("")) {
            Value = price.replaceAll("[^\\d.]", "");
            return Value;
        }
        return Value;
    }
}
