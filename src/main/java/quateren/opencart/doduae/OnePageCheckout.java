/*
 * Runs a one-screen checkout: it asks the server for the checkout state, builds the delivery
 * address, payment methods and order review from the JSON reply, and places the order through
 * PayPal, a card-payment SDK, or a direct confirm request for cash on delivery and free checkout.
 * Server requests go out through ApiRequestTask, and the public methods ending in Response parse
 * reply strings. checkoutResponse is the hub: it stores each reply in checkoutData, points
 * continueData and orderReviewData at the same object when a "continue" section exists, then calls
 * loadOrderReview to read them. Choosing a payment method sends a "confirm" request whose reply
 * rebuilds the review, and the order button then branches on selectedPaymentCode. Results from the
 * address picker and from PayPal come back through onActivityResult.
 */
package quateren.opencart.doduae;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CustomerLoginTask;
import app.ui.AppUtils;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import app.ui.ObjectLogger;
import app.ui.ProductDetails;
import app.ui.ToStringCallback;
import com.facebook.internal.CallbackManagerImpl;
import androidx.core.content.ContextCompat;
import app.decoration.DividerItemDecoration;
import util.DisplayUtils;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import util.BundleUtil;
import com.google.android.gms.analytics.HitBuilders;
import app.network.ApiRequestTask;
import app.payment2.PaymentMethod;
import app.payment2.PaymentMethodAdapter;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;
import androidx.core.app.ActivityCompat;
import util.PriceFormatter;
import com.facebook.FacebookSdk;
import theme.ThemeColors;
import animation.ViewVisibilityHelper;

import com.facebook.appevents.AppEventsConstants;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payment.paymentsdk.PaymentSdkActivity;
import com.payment.paymentsdk.PaymentSdkConfigBuilder;
import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode;
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTokenFormat;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTokenise;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import quateren.opencart.doduae.custom.PrefixEditText;
import quateren.opencart.doduae.custom.spiner.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnePageCheckout extends MainActivity2 implements LocationListener, CallbackPaymentInterface {
    /**
     * Static, so the last PayPal configuration built by loadOrderReview from the "pp_express"
     * section is shared by every instance; the order button passes it to both PayPalService and
     * PaymentActivity, and it stays null until a reply carries that section.
     */
    public static PayPalConfiguration payPalConfig;
    public LinearLayout checkoutContainer;
    /**
     * Latest parsed checkout reply; checkoutResponse replaces it on every reply, and most other
     * methods read their sections ("paymentAddress", "shippingMethods", "paymentMethods",
     * "continue") from it.
     */
    public JSONObject checkoutData;
    public JSONObject paymentMethodsData;
    /**
     * After a reply with an error-free "continue" section, this and orderReviewData point to the
     * same object as checkoutData, so loadOrderReview, buildPayPalPayment and the card-payment
     * branch all read that one reply.
     */
    public JSONObject continueData;
    public JSONObject orderReviewData;
    public ActionBar actionBar;
    public View newAddressForm;
    public Spinner stateSpinner;
    public SearchableSpinner areaSpinner;
    public LinearLayout newAddressContainer;
    /**
     * Together with newAddressPending, marks that an address was just saved, so the next reply
     * carrying "shippingMethods" sends a full onePageCheckout request to rebuild the whole screen
     * and clears both flags.
     */
    public boolean newAddressAdded = false;
    public boolean newAddressPending = false;
    /**
     * Read together with orderEnabled in updateOrderButton; this one goes false when the selected
     * saved address has area_status "0", and orderEnabled goes false when the "continue" section
     * reports an error.
     */
    public boolean addressValid = true;
    public boolean orderEnabled = true;
    public LinearLayout paymentMethodsLayout;
    /**
     * PayPal line items built by buildPayPalPayment: one per product, plus one extra coupon item
     * when the PayPal data carries a non-zero discount.
     */
    public PayPalItem[] productItems;
    public PayPalPayment payPalPayment;
    public CallbackManagerImpl payPalResultHandler;
    public FirebaseAnalytics analytics;
    public LocationManager locationManager;
    public double latitude;
    public ProgressBar progressBar;
    public double longitude;
    public JSONObject couponResponse;
    public boolean shouldScroll;
    public String countryName;
    public String stateName;
    public ArrayList<PaymentMethod> paymentMethodList;
    /**
     * Raw list of ProductDetails rebuilt on each loadOrderReview call and iterated by
     * sendPurchaseHits, which casts every element back to ProductDetails.
     */
    public ArrayList productList;
    public PaymentMethodAdapter.OnMethodSelectedListener paymentSelectionListener;
    public PaymentConfirmation payPalConfirmation;
    /**
     * Start and end angles of the show/hide arrow rotation; the product-list toggle swaps them
     * after each animation, so clicks alternate between 0→180 and 180→0 degrees.
     */
    public int arrowAngleFrom = 0;
    public int arrowAngleTo = 180;

    public String selectedPaymentMethod;
    public String firstName;
    public String customerEmail;
    public Button orderPlaceButton;
    public String streetAddress;
    public String mobileNumber;
    public String mobilePrefix;
    public String customNote;
    public String cityName;

    public String countryId;
    public String zoneId;
    public String stateId;
    public String areaId;
    public BigDecimal taxAmount;

    /**
     * Payment code the order button branches on; set from the reply's preselected code, from the
     * first listed method, or from the adapter's selection listener, and compared
     * case-insensitively against codes such as "cod" or "paytabs".
     */
    public String selectedPaymentCode = "";
    public String lastPaymentCode = "";
    public boolean formValid = false;
    public boolean areaRequired = false;
    /** Zone and area spinner positions to preselect once (CountrySelectListener, ZoneSelectListener). */
    public int pendingCount, retryCount;
    public boolean cityRequired;
    public RadioGroup paymentMethodGroup;
    public boolean checkoutError;
    public boolean loggedIn;

    /**
     * Boxed flags that choose the order path in the order button listener and in sendConfirmOrder;
     * only one is meant to be true after a click, and the listener resets the others for the
     * branch it takes.
     */
    public Boolean payPalFlow = false;
    public Boolean payTabsFlow = false;
    public Boolean codFlow = false;
    public Boolean freeCheckoutFlow = false;
    public JSONObject paymentAddressData;
    public String orderId;
    /**
     * The three amounts below are plain numeric text taken from the order totals, with "AED" and
     * thousands commas removed; they stay null until loadOrderReview finds the matching total
     * code, and later Double.parseDouble calls need them set.
     */
    public String orderTotal = null;
    public String shippingCost = null;
    public String couponCode = null;
    public EditText couponField;
    /**
     * Starts as "0.00" so analytics can parse a tax value even when the totals have no "VAT" row;
     * loadOrderReview replaces it with the raw VAT text when one exists.
     */
    public String taxValue = "0.00";
    public int itemCount = 0;
    /**
     * Product ids wrapped in double quotes, appended on every loadOrderReview call and never
     * cleared; confirmOrderResponse removes repeats through a HashSet before sending them to
     * analytics.
     */
    public ArrayList productIds;
    public FloatingActionButton whatsappButton;
    public int screenWidth;
    public boolean internetAvailable;


    /**
     * Checks connectivity before inflating any layout: when offline, only a dialog is shown, both
     * of its buttons do nothing, and the activity stays without content. When online, it sets up
     * toolbar, theme colors, store locale and buttons, sends the first onePageCheckout request,
     * and wires the address form's save button to validate fields and send a shippingMethod
     * request.
     */
    @SuppressLint("InflateParams")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        String floralwhite = ThemeColors.themeColor;
        window.setStatusBarColor(Color.parseColor(floralwhite));
        // Fills internetAvailable from the active network, which the branch below depends on.
        updateNetworkStatus();
        if (!internetAvailable) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            String message = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(message)
                    .setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener)
                    .setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
        } else {

            FacebookSdk.sdkInitialize(this.getApplicationContext());
            setContentView(R.layout.activity_one_page_checkout);
            screenWidth = DisplayUtils.getDisplaySize(this.getWindowManager().getDefaultDisplay()).x;

            toolbar = (Toolbar) this.findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(floralwhite));
            this.setSupportActionBar(toolbar);
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                // Enable the Up button
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getResources().getString(R.string.checkout));
            }
            analytics = FirebaseAnalytics.getInstance(this);
            // Forces the resources to the store language saved under "configureView" (default
            // "en"), so strings loaded from here on, including dialog and error texts, use that
            // locale instead of the device one.
            String storeLanguage =
                    getSharedPreferences("configureView", MODE_PRIVATE)
                            .getString("storeLanguage", "en");

            Locale locale = new Locale(storeLanguage);

            Resources resources = getResources();

            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            Configuration configuration = resources.getConfiguration();

            configuration.locale = locale;

            resources.updateConfiguration(configuration, displayMetrics);
            FloatingActionMenu menu = this.findViewById(R.id.material_design_android_floating_action_menu);
            menu.setMenuButtonColorNormal(Color.parseColor(floralwhite));

            whatsappButton = (FloatingActionButton) this.findViewById(R.id.whatsapp);
            whatsappButton.setColorNormal(getResources().getColor(R.color.whats_app_color));
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWhatsapp();
                }
            });
            // First checkout request; screenWidth is sent so the server can size content, and the
            // reply is handled by checkoutResponse, which also reveals checkoutContainer.
            JSONObject params = new JSONObject();
            try {
                params.put("function", "onePageCheckout");
                params.put("width", screenWidth);
                params.put("comment", "app");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"checkout", params.toString()});
            payPalResultHandler = new CallbackManagerImpl();
            new ObjectLogger();
            new ToStringCallback();
            progressBar = findViewById(R.id.main_progress_bar);
            Drawable drawable = progressBar.getIndeterminateDrawable();
            drawable.setColorFilter(Color.parseColor(floralwhite), PorterDuff.Mode.MULTIPLY); // Change color here
            // customerPrefs comes from the base activity; this flag picks the guest or logged-in
            // validation branch in the save button and the login-storing branches in
            // checkoutResponse.
            loggedIn = customerPrefs.getBoolean("isLoggedIn", false);
            orderPlaceButton = this.findViewById(R.id.orderPlaceButton);
            LinearLayout shippingInfo_layout = findViewById(R.id.shippingInfo);
            checkoutContainer = (LinearLayout) this.findViewById(R.id.checkoutContainer);
            // Hidden until checkoutResponse finishes rendering a reply, so a half-built screen is
            // not shown while the first request is running.
            checkoutContainer.setVisibility(View.GONE);
            applyButtonTheme(orderPlaceButton, floralwhite);
            applyButtonTheme(this.findViewById(R.id.changeOrEditAddress), floralwhite);
            applyButtonTheme(this.findViewById(R.id.btn_apply), floralwhite);

            // Each selection stores the method code and sends a "confirm" request right away, so
            // the order review and totals are rebuilt for that method before the order button is
            // used.
            paymentSelectionListener = new PaymentMethodAdapter.OnMethodSelectedListener() {
                @Override
                public void onSelected(PaymentMethod method) {
                    selectedPaymentCode = String.valueOf(method.code);
                    choosePaymentMthod(selectedPaymentCode);
                }
            };

            couponField = this.findViewById(R.id.code_coupon);
            styleEditText(couponField, floralwhite);
            productIds = new ArrayList<>();

            final SharedPreferences customerData = this.getSharedPreferences("customerData", MODE_PRIVATE);
            Button addeditAddress = this.findViewById(R.id.save_new_address);
            applyButtonTheme(addeditAddress, floralwhite);
            // Validates the inline address form, sets formValid false for each failing field and
            // marks it, then sends a shippingMethod request only if everything passed.
            // shouldScroll is set first so that scrollToView moves to the first failing field
            // only, because scrollToView clears the flag on its first call.
            addeditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldScroll = true;
                    formValid = true;
                    // Copies the zone chosen in the form; the area check below treats a null value
                    // here as "no area selected".
                    stateId = zoneId;
                    if (!loggedIn) {
                        EditText emailValue = newAddressForm.findViewById(R.id.email_address);
                        customerEmail = BundleUtil.getText(emailValue);
                        EditText firstnameValue = newAddressForm.findViewById(R.id.firstname);
                        firstName = BundleUtil.getText(firstnameValue);
                        // matches("") is true only for an empty string, so this is an emptiness
                        // check; a name of spaces passes.
                        if (firstName.matches("")) {
                            firstnameValue.setError(getResources().getString(R.string.fname_is_required));
                            scrollToView(findViewById(R.id.checkoutScroll), firstnameValue);
                            formValid = false;
                        }
                        // The email must match the pattern kept in CreateAccountActivity; an empty
                        // email also fails it.
                        if (!CreateAccountActivity.emailPattern.matcher(customerEmail).matches()) {
                            emailValue.setError(getResources().getString(R.string.Invalid_email));
                            scrollToView(findViewById(R.id.checkoutScroll), emailValue);
                            formValid = false;
                        }
                    } else {
                        EditText firstnameValue = newAddressForm.findViewById(R.id.addBookfirstnameValue);
                        firstName = BundleUtil.getText(firstnameValue);
                        EditText streetAddressValue = newAddressForm.findViewById(R.id.addBookStreetAddValue);
                        streetAddress = BundleUtil.getText(streetAddressValue);

                        if (firstName.matches("")) {
                            firstnameValue.setError(getResources().getString(R.string.fname_is_required));
                            scrollToView(findViewById(R.id.checkoutScroll), firstnameValue);
                            formValid = false;
                        }


                        // Normalises the phone entry: a leading "0" is added when the first
                        // character is not "0", and the result must start with "05" and be exactly
                        // ten characters. Example: "501234567" becomes "0501234567", which passes.
                        PrefixEditText mobileValue = newAddressForm.findViewById(R.id.telephoneTv);
                        mobileValue.setFocusable(true);
                        mobileValue.hasFocus();
                        mobileNumber = mobileValue.getText().toString();

                        if (!mobileNumber.equalsIgnoreCase("")) {
                            if(!mobileNumber.substring(0,1).contains("0")){
                                mobileNumber = "0" + mobileNumber;
                            }
                        }
                        if (!mobileNumber.matches("")) {
                            if (mobileNumber.startsWith("05")) {
                                // Both bounds are ten, so only a length of exactly ten is
                                // accepted.
                                if (mobileNumber.length() >= 10 && mobileNumber.length() <= 10) {
                                    mobileValue.setError(null);
                                } else {
                                    mobileValue.setError(getResources().getString(R.string.mobile_must_be));
                                    formValid = false;
                                }
                            } else {
                                mobileValue.setError(getResources().getString(R.string.Mobile_Number_equired));
                                formValid = false;}
                        } else {
                            mobileValue.setError(getResources().getString(R.string.Mobile_Number_equired));
                            formValid = false;
                        }
                        // Splits the normalised number into the two digits after the leading zero
                        // and the remainder. Example: "0501234567" gives mobilePrefix "50" and
                        // mobileNumber "1234567", which is the form the request below sends.
                        if (mobileNumber.length() >= 3) {
                            mobilePrefix = mobileNumber.substring(1, 3).toString();
                            mobileNumber = mobileNumber.substring(3);
                        }

                       if (streetAddress.matches("")) {
                            streetAddressValue.setError(getResources().getString(R.string.street_address_is_required));
                            scrollToView(findViewById(R.id.checkoutScroll), streetAddressValue);
                            formValid = false;
                        } else {
                            streetAddressValue.setError(null);
                        }

                        // When a city is still required, the state spinner's selected row is
                        // repainted in red with a prompt in place of the chosen text; otherwise
                        // only its error marker is cleared.
                        if (cityRequired) {
                            scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));
                            TextView errorText = (TextView)stateSpinner.getSelectedView();
                            errorText.setError("");
                            errorText.setPadding(25, 0, 0, 0);
                            errorText.setTextColor(Color.RED);
                            errorText.setText(getResources().getString(R.string.please_select_city));
                            formValid = false;
                        } else {
                            TextView errorText = (TextView) stateSpinner.getSelectedView();
                            errorText.setError(null);
                        }
                        // Same treatment for the area spinner when no zone is known or an area is
                        // still required.
                        if (stateId == null || areaRequired) {
                            scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));

                            TextView errorAreaText = (TextView) areaSpinner.getSelectedView();
                            errorAreaText.setError("");
                            errorAreaText.setPadding(25, 0, 0, 0);
                            errorAreaText.setTextColor(Color.RED);
                            errorAreaText.setText(getResources().getString(R.string.please_select_area));
                            formValid = false;
                        } else {
                            TextView errorAreaText = (TextView) areaSpinner.getSelectedView();
                            errorAreaText.setError(null);
                        }

                        EditText customNoteValue = newAddressForm.findViewById(R.id.addBookNoteValue);
                        customNote = customNoteValue.getText().toString();

                        // These reads happen after validation, so the state spinner's display text
                        // replaces stateId, while zoneId keeps the value sent as zone_id.
                        Spinner countrySpinner = newAddressForm.findViewById(R.id.countrySpinner);
                        countryName = countrySpinner.getSelectedItem().toString();

                        Spinner statesSelector = newAddressForm.findViewById(R.id.statesSpinner);
                        stateId = statesSelector.getSelectedItem().toString();

                        Spinner areaSelector = newAddressForm.findViewById(R.id.areaSpinner);
                        areaSelector.getSelectedItem().toString();
                    }
                    // The JSON put with a null value removes the key in org.json, so "company" is
                    // left out and the first "city" entry is replaced by the later one holding
                    // cityName. The mobile prefix code is a fixed literal, and the reply is parsed
                    // by checkoutResponse.
                    if (formValid) {
                        getApplicationContext();
                        showProgressDialog();
                        JSONObject params = new JSONObject();
                        try {
                            params.put("function", "shippingMethod");
                            params.put("firstname", firstName);
                            params.put("company", null);
                            params.put("address_1", streetAddress);
                            params.put("city", null);
                            params.put("zone_id", zoneId);
                            params.put("city", cityName);
                            params.put("area_id", areaId);
                            params.put("mobile_prefix_code", "+971");
                            params.put("mobile_prefix", mobilePrefix);
                            params.put("mobile", mobileNumber);
                            params.put("custom_field", customNote);
                            params.put("country_id", countryId);
                            params.put("agree", "1");
                            params.put("shipping_address", "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                    }
                }
            });
        }
    }

    /**
     * Sends one Google Analytics event per ordered product, each marked as a non-interaction hit
     * with "&ni" set to "1", then one screen view with a "purchase" product action for the whole
     * order. The transaction id comes from the shared response field, which at that point holds
     * the confirm-order reply. Only JSONException is caught here, so a null or non-numeric
     * orderTotal, taxValue or shippingCost ends the method with a runtime exception that its
     * caller, confirmOrderResponse, must catch.
     */
    public final void sendPurchaseHits() {
        try {
            Iterator<?> iter = productList.iterator();
            while (iter.hasNext()) {
                ProductDetails item = (ProductDetails) iter.next();
                // The product price text is turned into a plain number string before parsing,
                // since setPrice needs a double.
                String price = PriceFormatter.toNumberString(item.productPrice);
                Product params = new Product();
                params.setId(item.productId);
                params.setName(item.productName);
                String category = item.category;
                category = category == "" ? "N/A" : category;
                params.setCategory(category);
                String brand = item.brand;
                brand = brand == "" ? "Examplestore" : brand;
                params.setBrand(brand);
                params.setVariant(item.color);
                params.setPrice(Double.parseDouble(price));
                String couponCode = item.couponCode;
                params.setCouponCode(!couponCode.isEmpty() ? couponCode: "");
                params.setQuantity(item.optionCount);
                HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
                hitBuilder.set("&ni", "1");
                hitBuilder.addProduct(params);
                analyticsTracker.send(hitBuilder.build());
            }
            // Revenue, tax and shipping come from the strings loadOrderReview and its totals loop
            // stored, so that method must have run for the current order before this one.
            ProductAction productAction = new ProductAction("purchase");
            productAction.setTransactionId(response.getString("order_id"));
            productAction.setTransactionAffiliation("Examplestore Store - Online");
            productAction.setTransactionRevenue(Double.parseDouble(orderTotal));
            productAction.setTransactionTax(Double.parseDouble(taxValue));
            productAction.setTransactionShipping(Double.parseDouble(shippingCost));
            productAction.setTransactionCouponCode(couponCode != null ? couponCode : "");
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            screenViewBuilder.setProductAction(productAction);
            analyticsTracker.setScreenName("Order Placed");
            analyticsTracker.send(screenViewBuilder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers to open the system location settings; the dialog cannot be dismissed by tapping
     * outside, and "No" only cancels it.
     */
    public final void showGpsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
        alertDialogBuilder
                .setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog create = alertDialogBuilder.create();
        create.show();
    }

    /**
     * Location permission is requested with request code 1 when neither fine nor coarse access is
     * granted; onRequestPermissionsResult handles that code and starts the updates itself, so this
     * method returns early. Updates come from the network provider with a 10-metre minimum
     * distance, while the GPS check only decides whether the settings dialog is offered.
     */
    @SuppressLint("MissingPermission")
    public void getYourLocation(View v) {
        if ((ContextCompat.checkSelfPermission(OnePageCheckout.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(OnePageCheckout.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED)) {

            ActivityCompat.requestPermissions(OnePageCheckout.this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1);

            return;
        }
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            // notify user
            showGpsDialog();
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, this);
    }

    /**
     * Reverse-geocodes the first result for the new position into street lines, city and postal
     * code, and writes them into the new-address form when the billing section is visible. The
     * country spinner is matched by case-insensitive name, and if several entries match, the last
     * one wins. Geocoder failures come as IOException and are only printed.
     */
    @Override
    public final void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        View newAddress = null;
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String address_1 = addresses.get(0).getAddressLine(0);
            String address_2 = addresses.get(0).getAddressLine(1);
            String city = addresses.get(0).getLocality();
            String zip = addresses.get(0).getPostalCode();
            stateName = addresses.get(0).getAdminArea();
            countryName = addresses.get(0).getCountryName();

            if (findViewById(R.id.billingInfo).getVisibility() == View.VISIBLE) {
                newAddress = newAddressForm;
            }
            TextView editAddress1 = newAddress.findViewById(R.id.addBookStreetAddValue);
            TextView editAddress2 = newAddress.findViewById(R.id.addBookStreetAddSecondValue);
            TextView editCity = newAddress.findViewById(R.id.addBookCityValue);
            TextView editZIP = newAddress.findViewById(R.id.addBookZipValue);
            editAddress1.setText(address_1);
            editAddress2.setText(address_2);
            editCity.setText(city);
            editZIP.setText(zip);
            Spinner editCountry = newAddress.findViewById(R.id.countrySpinner);
            for (int i = 0; i < editCountry.getAdapter().getCount(); i++) {
                if (editCountry.getAdapter().getItem(i).toString().equalsIgnoreCase(countryName)) {
                    editCountry.setSelection(i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a fill, the fetch-address button is disabled and greyed out, so the form is filled
        // at most once per screen unless it is rebuilt.
        if (newAddress != null) {
            newAddress.findViewById(R.id.fetch_address_button).setEnabled(false);
            ((Button) newAddress.findViewById(R.id.fetch_address_button)).setTextColor(getResources().getColor(android.R.color.darker_gray));
            newAddress.findViewById(R.id.fetch_address_button).setBackgroundResource(R.drawable.accent_btn);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Shows the server's "message" text; confirming restarts this activity with a fresh Intent and
     * finishes the current one, so the whole checkout is reloaded after an address is deleted. Any
     * exception, including a missing "message", is swallowed without feedback.
     */
    public void deleteAddressResponse(String result) {
        try {
            response = new JSONObject(result);
            dismissProgressDialog();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
            alertDialogBuilder
                    .setNegativeButton(getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(OnePageCheckout.this, OnePageCheckout.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
            String sucessMsg = response.getString("message");
            alertDialogBuilder.setMessage(sucessMsg);
            alertDialogBuilder.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The flag is true only when an active network exists and reports itself both connected and
     * available.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            internetAvailable = true;
        } else {
            internetAvailable = false;
        }
    }

    /**
     * Prepares the inflated new-address layout for use inside checkout: hides the parts it does
     * not need, styles the inputs, and pre-fills the name and phone. Saved preferences fill the
     * name first, and the server's login_data then overrides it when it has a non-empty first
     * name. It then fills the country spinner, whose listener fills the state list.
     */
    public final void prefillAddressForm() {
        newAddressForm.findViewById(R.id.progress).setVisibility(View.GONE);
        newAddressForm.findViewById(R.id.appbar).setVisibility(View.GONE);
        newAddressForm.findViewById(R.id.defaultAddress).setVisibility(View.GONE);
        newAddressForm.findViewById(R.id.defaultAddressTitle).setVisibility(View.GONE);
        newAddressForm.findViewById(R.id.button1).setVisibility(View.GONE);
        final SharedPreferences customerData = this.getSharedPreferences("customerData", MODE_PRIVATE);
        String customerName = customerData.getString("customerName", "");
        String customerMobile = customerData.getString("mobile", "");
        String customerPrefix = customerData.getString("mobile_prefix", "");
        EditText firstnameValue = newAddressForm.findViewById(R.id.addBookfirstnameValue);
        styleEditText(firstnameValue, ThemeColors.themeColor);
        EditText streetAddressValue = newAddressForm.findViewById(R.id.addBookStreetAddValue);
        styleEditText(streetAddressValue, ThemeColors.themeColor);

        EditText customNoteValue = newAddressForm.findViewById(R.id.addBookNoteValue);
        styleEditText(customNoteValue, ThemeColors.themeColor);
        if (!customerName.equalsIgnoreCase("") && !customerName.equalsIgnoreCase(" ")) {
            EditText fullName = newAddressForm.findViewById(R.id.addBookfirstnameValue);
            fullName.setText(customerName);
        }
        try {
            // Stores the address section in the shared response field; the country listener reads
            // "countryData" from that same field later, so nothing may replace response between
            // this call and the country selection.
            if (checkoutData.has("shippingAddress")) {
                response = checkoutData.getJSONObject("shippingAddress");
            } else {
                response = checkoutData.getJSONObject("paymentAddress");
            }
            if (response.has("login_data")) {
                if (!response.getJSONObject("login_data").getString("firstname").equalsIgnoreCase("")) {
                    String fullName = response.getJSONObject("login_data").getString("firstname") + " " +
                            response.getJSONObject("login_data").getString("lastname");
                    EditText fullNameValue = newAddressForm.findViewById(R.id.addBookfirstnameValue);
                    fullNameValue.setText(fullName);
                }

                String mobileNumber = response.getJSONObject("login_data").getString("mobile");
                String mobilePrefix = response.getJSONObject("login_data").getString("mobile_prefix");
                // The server sends the literal text "false" for a missing phone, so the field is
                // filled only when both parts are real values; the two parts are joined with no
                // separator, for example "50" and "1234567" give "501234567".
                if (!mobileNumber.equalsIgnoreCase("false") && !mobilePrefix.equalsIgnoreCase("false")) {
                    PrefixEditText telephoneValue = newAddressForm.findViewById(R.id.telephoneTv);
                    telephoneValue.setText(mobilePrefix + mobileNumber);
                }
            } else {
                if (response.has("mobile")) {
                    String mobileNumber = response.getString("mobile");
                    String mobilePrefix = response.getString("mobile_prefix");
                    PrefixEditText telephoneValue = newAddressForm.findViewById(R.id.telephoneTv);
                    telephoneValue.setText(mobilePrefix + mobileNumber);
                }
            }
            stateSpinner = (Spinner) newAddressForm.findViewById(R.id.statesSpinner);
            Spinner spinnerCountry = (Spinner) newAddressForm.findViewById(R.id.countrySpinner);
            areaSpinner = (SearchableSpinner) newAddressForm.findViewById(R.id.areaSpinner);

            JSONArray countryArray = response.getJSONArray("countryData");

            // Country names are copied in array order, so a spinner position maps straight back to
            // the same index in "countryData".
            String[] countries = new String[countryArray.length()];
            for (int k = 0; k < countryArray.length(); k++) {
                JSONObject countryObj = countryArray.getJSONObject(k);
                countries[k] = countryObj.getString("name");
            }

            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countries) ;
            spinnerCountry.setAdapter(adapter);
            spinnerCountry.setSelection(0);
            // Attaches the package-level CountrySelectListener, named by its full qualified name,
            // rather than the nested class of the same name below; selecting position 0 first
            // makes the spinner report a selection once it is laid out.
            spinnerCountry.setOnItemSelectedListener(new quateren.opencart.doduae.CountrySelectListener(this));

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the cart, notification, search and settings items that the base activity's menu adds.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }

    /**
     * An empty URL loads a placeholder of the same size instead of a remote image; a null URL
     * would throw at the emptiness check.
     */
    public final void loadImage(ImageView imageView, String url, int width, int height) {
        if (!url.equalsIgnoreCase("")) {
            ImageLoader.loadImage(imageView, url, width, height);
        } else {
            ImageLoader.loadPlaceholder(imageView, width, height);
        }
    }

    /**
     * Sums each view's getTop up the parent chain until the parent is the root view, giving a
     * position relative to the root's direct child. Example: a view 20 px down inside a container
     * that is 100 px down inside the root's child gives 120.
     */
    public final int getAbsoluteTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getAbsoluteTop((View) myView.getParent());
    }

    /**
     * Scrolls only while shouldScroll is set and always clears it on exit, so within one
     * validation pass only the first failing field is scrolled to. The scroll is posted to a
     * Handler so it runs after layout, and it stops 40 px above the target; it is skipped when
     * part of the target is already visible.
     */
    public final void scrollToView(final View templeteScrollRoot, final View targetView) {
        if (shouldScroll) {
            targetView.requestFocus();
            Rect rect = new Rect();
            templeteScrollRoot.getHitRect(rect);
            if (!targetView.getLocalVisibleRect(rect)) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int scrollingDistance = getAbsoluteTop(targetView) - getAbsoluteTop(templeteScrollRoot);
                        ((ScrollView) templeteScrollRoot).smoothScrollTo(0, scrollingDistance - 40);
                    }
                });
            }
        }
        shouldScroll = false;
    }

       /**
        * Records the chosen state name and clears cityRequired each time the user picks a state.
        */
       public class StateSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner stateSpinner = newAddressForm.findViewById(R.id.statesSpinner);
                stateName = stateSpinner.getSelectedItem().toString();
                cityRequired = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * On each country choice, looks up the same index in "countryData" from the shared response
     * field, stores its country_id, and fills the state spinner with that country's zone names.
     * cityName ends up holding the "city" of the last zone in the list, and a StateSelectListener
     * is attached afresh each time.
     */
    public class CountrySelectListener implements AdapterView.OnItemSelectedListener {
        public CountrySelectListener(OnePageCheckout contex) {
            context = contex;
        }

        public Context context;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinnerCountry = newAddressForm.findViewById(R.id.countrySpinner);
                JSONArray countryArray = null;
                countryName = spinnerCountry.getSelectedItem().toString();
                try {
                    countryArray = response.getJSONArray("countryData");

                    JSONObject countryObj = countryArray.getJSONObject(spinnerCountry.getSelectedItemPosition());
                    String cId = countryObj.getString("country_id");
                    countryId = cId;
                    JSONArray statesArray = countryObj.getJSONArray("zone");

                    String[] name = new String[statesArray.length()];
                    for (int m = 0; m < statesArray.length(); m++) {
                        JSONObject countryStates = statesArray.getJSONObject(m);
                        name[m] = countryStates.getString("name");
                        cityName = countryStates.getString("city");
                        cityRequired =  false;
                    }
                    ArrayAdapter<String> adapter;
                    adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, name);
                    stateSpinner.setAdapter(adapter);
                    stateSpinner.setOnItemSelectedListener(new StateSelectListener());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The two dialog listeners below behave the same: each only dismisses the dialog that was
     * clicked.
     */
    public static class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public static class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Logs one purchase to the Facebook event logger and one "purchase" event to Firebase, both in
     * AED. Revenue is passed in by the caller, while Firebase value, tax and shipping are parsed
     * from the stored total strings and the transaction id comes from the shared response field. A
     * JSONException only skips the Firebase event; a parse failure propagates to the caller.
     */
    public final void logPurchaseEvent(int numItems, String productIds, double revenue) {
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productIds);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "AED");
        eventLogger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance("AED"), parameters);
        try {
            Bundle params = new Bundle();
            String couponCode = this.couponCode;
            if (couponCode != "")
                params.putString(FirebaseAnalytics.Param.COUPON, couponCode);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
            params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(orderTotal));
            params.putDouble(FirebaseAnalytics.Param.TAX, Double.parseDouble(taxValue));
            params.putDouble(FirebaseAnalytics.Param.SHIPPING, Double.parseDouble(shippingCost));
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, response.getString("order_id"));
            analytics.logEvent("purchase", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads payment settings and totals from the last checkout reply, then builds the order
     * review: a product table, a totals table and an optional VAT note, and wires the place-order
     * button. It is called by checkoutResponse after continueData and orderReviewData are pointed
     * at the reply. The first try block only affects fields, so any JSON error there skips the
     * rest of that block but still lets the views below be built.
     */
    public final void loadOrderReview() {
        try {
            if (checkoutData.getJSONObject("continue").has("pp_express")) {
                String headPPexpress = checkoutData.getJSONObject("continue").getString("pp_express");
                String sandBox = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("SandBox");
                String clientId = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("CLIENT_ID");
                PayPalConfiguration config;
                Uri agreementUri;
                // A "SandBox" value of "1" selects the PayPal sandbox environment; any other value
                // selects live. Both use the same client id taken from the reply.
                if (sandBox.equals("1")) {
                    config = new PayPalConfiguration();
                    config.environment("sandbox");
                    config.clientId(clientId);
                    config.merchantName("Examplestore");
                    config.merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"));
                    agreementUri = Uri.parse("https://www.example.com/legal");
                } else {
                    config = new PayPalConfiguration();
                    config.environment("live");
                    config.clientId(clientId);
                    config.merchantName("Examplestore");
                    config.merchantPrivacyPolicyUri(Uri.parse("https://examplestore.example/I3E-privacy-policy"));
                    agreementUri = Uri.parse("https://examplestore.example/I5E-terms-and-conditions");
                }
                config.merchantUserAgreementUri(agreementUri);
                payPalConfig = config;
            }
            if (checkoutData.getJSONObject("continue").has("order_id")) {
                String orderIds = checkoutData.getJSONObject("continue").getString("order_id");
            }
            if (checkoutData.getJSONObject("continue").has("paypal_data")) {
                String ppData = checkoutData.getJSONObject("continue").getString("paypal_data");

            }
            if (checkoutData.getJSONObject("continue").has("paytabs")) {
                String paytabData = checkoutData.getJSONObject("continue").getString("paytab_data");
                String paytabs = checkoutData.getJSONObject("continue").getString("paytabs");
            }
            if (checkoutData.getJSONObject("continue").has("paytm")) {
                String oSrc = checkoutData.getJSONObject("continue").getString("paytm");

            }
            if (checkoutData.has("currency_code")) {
                String ccc = checkoutData.getString("currency_code");
                String currency = checkoutData.getString("currency_code");
            }
            // Walks the order totals by code: "coupon" takes the title with "Coupon" removed,
            // while "shipping" and "total" take the value with "AED" and commas removed. Example:
            // "AED 1,234.50" becomes " 1234.50", and Double.parseDouble later ignores the leading
            // space.
            if (continueData.getJSONObject("continue").has("order_details")) {
                for (int s = 0; s < continueData.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").length(); s++) {
                    JSONObject jarry = continueData.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").getJSONObject(s);
                    if (jarry.getString("code").equals("coupon")) {
                        couponCode = jarry.getString("title").replace("Coupon", "");
                    } else if (jarry.getString("code").equals("shipping")) {
                        shippingCost = jarry.getString("value").replace("AED", "").replace(",", "");
                    } else if (jarry.getString("code").equals("total")) {
                        orderTotal = jarry.getString("value").replace("AED", "").replace(",", "");

                    }

                }
                String paymentMethod = continueData.getJSONObject("continue").getJSONObject("order_details").getString("payment_method");
            }
            checkoutData.getBoolean("shipping_required");
        } catch (Resources.NotFoundException | JSONException e) {
            e.printStackTrace();
        }
        // The list is replaced on every call, so analytics always sees the products of the latest
        // review.
        productList = new ArrayList();
        try {
            ViewGroup orderReviewMethod = findViewById(R.id.orderReviewMethod);
            ViewGroup productReviewContainer = findViewById(R.id.productReviewLayout);
            // Both containers are cleared first because this method runs after every confirm or
            // checkout reply; without the clear, each reload would append a second copy of the
            // tables.
            productReviewContainer.removeAllViews();
            orderReviewMethod.removeAllViews();
            LinearLayout productMainLayout = new LinearLayout(this);
            productMainLayout.setOrientation(LinearLayout.VERTICAL);
            TableRow tr_head = (TableRow) getLayoutInflater().inflate(R.layout.review_table_headings, null);
            TextView Quantity = tr_head.findViewById(R.id.heading2);
            Quantity.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f));
            tr_head.setPaddingRelative(3, 0, 3, 0);
            tr_head.setBackgroundResource(R.drawable.border_thin);
            productMainLayout.addView(tr_head);
            int quantity = 0;
            JSONArray productDetails = continueData.getJSONObject("continue").getJSONArray("products");
            for (int i = 0; i < productDetails.length(); i++) {
                JSONObject product = productDetails.getJSONObject(i);
                product.toString(3);
                LinearLayout productsSingleReview = (LinearLayout) getLayoutInflater().inflate(R.layout.order_review_item_row, null);
                productsSingleReview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 2.7), 10.0f));
                ImageView productImage = productsSingleReview.findViewById(R.id.review_product_image);
                LinearLayout variationLayout = productsSingleReview.findViewById(R.id.review_variation_layout);
                TextView unitPrice = productsSingleReview.findViewById(R.id.review_unit_price);
                TextView totalPrice = productsSingleReview.findViewById(R.id.review_total_value);
                TextView quantityValue = productsSingleReview.findViewById(R.id.review_quantity_value);
                productsSingleReview.setGravity(Gravity.CENTER_VERTICAL);
                TableRow.LayoutParams tr = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                productsSingleReview.setLayoutParams(tr);
                productsSingleReview.setBackgroundResource(R.drawable.border_bottom);

                String productImageURL = product.getString("image");
                // Thumbnails are square and scale with the screen; a 1080 px wide screen gives 196
                // px images.
                int imageWidth = (int) (screenWidth / 5.5);
                int imageHeight = imageWidth;
                loadImage(productImage, productImageURL, imageWidth, imageHeight);
                String size = "";
                String color = null;
                // Each product option gets its own row under the product; the option with
                // option_id "5" supplies the colour and the one with "11" supplies the size sent
                // to analytics, while other options are only displayed.
                if (product.has("option")) {
                    for (int k = 0; k < product.getJSONArray("option").length(); k++) {
                        LinearLayout productOption = (LinearLayout) getLayoutInflater().inflate(R.layout.review_items_option_checkout, null);
                        TextView optionName = productOption.findViewById(R.id.review_option_name);
                        TextView optionValue = productOption.findViewById(R.id.review_option_value);
                        optionName.setText("-" + product.getJSONArray("option").getJSONObject(k).getString("name") + ": ");
                        optionValue.setText(product.getJSONArray("option").getJSONObject(k).getString("value"));
                        variationLayout.addView(productOption);
                        if (product.getJSONArray("option").getJSONObject(k).getString("option_id").equalsIgnoreCase("5")) {
                            color = product.getJSONArray("option").getJSONObject(k).getString("value");
                        }
                        if(product.getJSONArray("option").getJSONObject(k).getString("option_id").equalsIgnoreCase("11")) {
                            size = product.getJSONArray("option").getJSONObject(k).getString("value");
                        }
                    }
                }
                // Unit price without the currency code or commas, for analytics; the row on screen
                // keeps the original formatted text.
                String ttPrice = product.getString("price").replace("AED", "").replace(",", "");
                productList.add(new ProductDetails(product.getString("product_id"), product.getString("name"),
                        product.getString("model"), product.getString("image"), color, size,
                        product.getString("option"), product.optString("base_price", ""), ttPrice,
                        product.getString("total"), Integer.parseInt(product.getString("quantity"))));

                unitPrice.setText(product.getString("price"));
                totalPrice.setText(product.getString("total"));
                quantityValue.setText(product.getString("quantity"));
                productMainLayout.addView(productsSingleReview);
                // product.length() counts the keys of the product object, not its quantity; with
                // more than one key the quantity is added to the running sum, otherwise it
                // replaces the sum. Every branch appends the quoted id.
                if (product.length() > 1) {
                    quantity += Integer.parseInt(product.getString("quantity"));
                    productIds.add("\"" + product.getString("product_id") + "\"");
                } else {
                    quantity = Integer.parseInt(product.getString("quantity"));
                    productIds.add("\"" + product.getString("product_id") + "\"");
                }
            }
            productReviewContainer.addView(productMainLayout);
            View productReview = this.findViewById(R.id.productReview);
            productReview.setVisibility(View.VISIBLE);
            final Button viewProductBtn = this.findViewById(R.id.view_product_btn);
            viewProductBtn.setPaintFlags(viewProductBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Each click rotates the arrow 180 degrees and swaps the stored angles so the next
            // click turns it back; setFillAfter keeps the arrow in its end position. The button
            // label is then chosen from whether the product container is GONE after the helper
            // runs.
            viewProductBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation arrow_anim = new RotateAnimation(arrowAngleFrom, arrowAngleTo,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    arrow_anim.setDuration(500);
                    arrow_anim.setInterpolator(new LinearInterpolator());
                    arrow_anim.setFillAfter(true);
                    ImageView sign = findViewById(R.id.sign_);
                    sign.startAnimation(arrow_anim);
                    int temp = arrowAngleFrom;
                    arrowAngleFrom = arrowAngleTo;
                    arrowAngleTo = temp;
                    new ViewVisibilityHelper(productReviewContainer);
                    boolean itemsHidden = productReviewContainer.getVisibility() == View.GONE;
                    viewProductBtn.setText(itemsHidden ? getResources().getString(R.string.hide_cart_items) : getResources().getString(R.string.show_cart_items));
                }
            });
            itemCount = quantity;
            TableLayout t_layout = new TableLayout(this);
            ViewGroup.LayoutParams layoutParams = new TableRow.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 3.7f);
            // Each total reuses the heading row layout with its first two columns hidden, leaving
            // a right-aligned title and text. A row titled "VAT" (any case) with a non-empty value
            // stores that raw value in taxValue for analytics.
            for (int j = 0; j < continueData.getJSONObject("continue").getJSONArray("totals").length(); j++) {
                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.review_table_headings, null);
                row.setPaddingRelative(3, 0, 3, 0);
                row.setBackgroundResource(R.drawable.border_thin);
                JSONObject order_totals = continueData.getJSONObject("continue").getJSONArray("totals").getJSONObject(j);
                TextView totalTitle = row.findViewById(R.id.heading3);
                totalTitle.setGravity(Gravity.RIGHT);
                totalTitle.setTextSize(11);
                totalTitle.setTypeface(Typeface.DEFAULT);
                totalTitle.setText(order_totals.getString("title"));
                if (order_totals.getString("title").equalsIgnoreCase("VAT") && !order_totals.getString("value").equals(""))
                    this.taxValue = order_totals.getString("value");
                TextView totalText = row.findViewById(R.id.heading4);
                totalText.setText(order_totals.getString("text"));
                totalText.setTextSize(11);
                totalText.setGravity(Gravity.RIGHT);
                totalText.setTypeface(Typeface.DEFAULT);
                String vatvalue = order_totals.toString();
                View heading2View = row.findViewById(R.id.heading2);
                heading2View.setVisibility(View.GONE);
                View heading1View = row.findViewById(R.id.heading1);
                heading1View.setVisibility(View.GONE);
                t_layout.addView(row);
            }
            orderReviewMethod.addView(t_layout);
            // The server sends the text "false" when there is no VAT note, so the note is shown
            // only for other values.
            if (continueData.getJSONObject("continue").has("vat_note") && !continueData.getJSONObject("continue").getString("vat_note").equalsIgnoreCase("false")) {
                LinearLayout.LayoutParams paramsVatNote = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsVatNote.setMargins(0, 5, 0, 0);
                TextView vatNoteStr = new TextView(this);
                vatNoteStr.setText((continueData.getJSONObject("continue").getString("vat_note")));
                vatNoteStr.setTextSize(10);
                vatNoteStr.setLayoutParams(paramsVatNote);
                vatNoteStr.setTextColor(getResources().getColor(R.color.light_gray));
                vatNoteStr.setGravity(Gravity.RIGHT);
                orderReviewMethod.addView(vatNoteStr);
            }
            // Maps the selected payment code to a flow: PayPal codes start the PayPal SDK,
            // "paytabs" starts the card-payment SDK, and "cod" and "free_checkout" confirm
            // directly through sendConfirmOrder. Any unknown code shows an error toast. The button
            // label is also set to match the chosen method.
            orderPlaceButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onClick(View view) {
                    if (selectedPaymentCode.equalsIgnoreCase("pp_standard") || selectedPaymentCode.equalsIgnoreCase("pp_express") || selectedPaymentCode.equalsIgnoreCase("pp_pro")) {
                        orderPlaceButton.setText(getResources().getString(R.string.pay_with_paypal));
                        payPalFlow = true;
                        payTabsFlow  = false;

                    }else if(selectedPaymentCode.equalsIgnoreCase("paytabs")){
                        orderPlaceButton.setText(getResources().getString(R.string.pay_with_paytabs));
                        payTabsFlow = true;
                        payPalFlow = false;
                    }else if (selectedPaymentCode.equalsIgnoreCase("paytm")){
                        orderPlaceButton.setText(getResources().getString(R.string.pay_with_paytm));
                        payPalFlow = payTabsFlow = false;
                    }else if (selectedPaymentCode.equalsIgnoreCase("EBS")){
                        orderPlaceButton.setText(R.string.pay_with_ebs);
                        payPalFlow = payTabsFlow = false;
                    }
                    else if (selectedPaymentCode.equalsIgnoreCase("cod")) {
                        orderPlaceButton.setText(R.string.confirm_order);
                        codFlow = true;
                        payPalFlow = payTabsFlow = freeCheckoutFlow = false;
                    } else if (selectedPaymentCode.equalsIgnoreCase("free_checkout")) {
                        orderPlaceButton.setText(R.string.confirm_order);
                        freeCheckoutFlow = true;
                        payPalFlow = payTabsFlow = codFlow = false;
                    }
                    else {
                        showCustomToast(getResources().getString(R.string.error)
                                , getResources().getString(R.string.something_went_wrong_please_try_again_later));
                    }
                    // Starts PayPalService with the stored configuration, then launches
                    // PaymentActivity with request code 1, so the outcome arrives in
                    // onActivityResult. The order id is read before the payment is built because
                    // buildPayPalPayment uses it as the payment description. The cart screen kept
                    // in Cart.activeCart is closed here.
                    if (payPalFlow) {
                        try {
                            Intent intent = new Intent(OnePageCheckout.this, PayPalService.class);
                            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
                            startService(intent);
                            orderId = checkoutData.getJSONObject("continue").getString("order_id");
                            PayPalPayment payment = buildPayPalPayment();
                            String object = String.valueOf(payment);
                            Intent paymentIntent = new Intent(OnePageCheckout.this, PaymentActivity.class);
                            paymentIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
                            paymentIntent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
                            startActivityForResult(paymentIntent, 1);
                            Cart.activeCart.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (payTabsFlow){
                        // Collects card-payment settings from the reply: profile id and keys from
                        // "paytabs", currency and amount from "paytab_data", and payer details
                        // from the order details. An empty total becomes 0.0, and a JSON failure
                        // leaves the defaults, so in both cases the amount check below shows the
                        // error toast instead of opening payment.
                        String storeLanguage = getSharedPreferences("configureView", MODE_PRIVATE)
                                .getString("storeLanguage", "en");
                        String payTabsClientKey = "";
                        Double payTabsAmount = 0.0;
                        String paymentphone = null;
                        String payTabsServerKey = "";
                        String paymentfirstname = null;
                        String pp_add_1 = null;
                        String paymentcity = null;
                        String paymentemail = null;
                        String payTabsCurrencyCode = null;
                        String payTabsProfileId = "";
                        try {
                            JSONArray jsonArray = continueData.getJSONObject("continue").getJSONArray("products");
                            JSONObject jsonObject = orderReviewData.getJSONObject("continue").getJSONObject("order_details");
                            payTabsProfileId =  checkoutData.getJSONObject("continue").getJSONObject("paytabs").getString("profile_id");
                            payTabsServerKey = checkoutData.getJSONObject("continue").getJSONObject("paytabs").getString("server_key");
                            payTabsClientKey = checkoutData.getJSONObject("continue").getJSONObject("paytabs").getString("client_key");
                            orderId =  checkoutData.getJSONObject("continue").getString("order_id");
                            checkoutData.getJSONObject("continue").getJSONObject("paytabs").optString("secret_key_ptv2");
                            checkoutData.getJSONObject("continue").getJSONObject("paytabs").optString("merchant_email");
                            payTabsCurrencyCode =  checkoutData.getJSONObject("continue").getJSONObject("paytab_data").optString("currency_code");
                            String total = checkoutData.getJSONObject("continue").getJSONObject("paytab_data").optString("total");
                            payTabsAmount =  Double.parseDouble(total.equalsIgnoreCase("") ? "0.0" : total);
                            List<String> productList = new ArrayList<>();
                            String[] productNames = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                productNames[i] = jsonArray.getJSONObject(i).getString("name");
                                productList.add(productNames[i]);
                                String products = TextUtils.join(", ", productList);
                            }
                            paymentfirstname =  jsonObject.getString("payment_firstname");
                            pp_add_1 = jsonObject.getString("payment_address_1");
                            jsonObject.getString("payment_zone");
                            paymentcity = jsonObject.getString("payment_zone");
                            jsonObject.getString("payment_country");
                            paymentemail = jsonObject.getString("email");
                            // The payer phone is rebuilt with a leading zero, for example prefix
                            // "50" and number "1234567" give "0501234567".
                            paymentphone = "0" + jsonObject.getString("payment_mobile_prefix") + jsonObject.getString("payment_mobile");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The SDK language is Arabic only when the store language is "ar",
                        // otherwise English. Billing and shipping details are the same values with
                        // a fixed country code, and the SDK's own address screens are hidden. The
                        // order id becomes the cart id, and this activity receives the SDK
                        // callbacks.
                        if(payTabsAmount > 0){
                            PaymentSdkLanguageCode language = storeLanguage.equalsIgnoreCase("ar")
                                    ? PaymentSdkLanguageCode.AR : PaymentSdkLanguageCode.EN;
                            String cartId = orderId;
                            double amountValue = payTabsAmount;

                            PaymentSdkTokenise tokenise = PaymentSdkTokenise.NONE;
                            new PaymentSdkTokenFormat.Hex32Format();
                            PaymentSdkBillingDetails billingData = new PaymentSdkBillingDetails(paymentcity,"AE",paymentemail,
                                    paymentfirstname,paymentphone,paymentcity,pp_add_1,"9714");
                            PaymentSdkShippingDetails shippingData;
                            shippingData = new PaymentSdkShippingDetails(paymentcity,"AE",paymentemail,
                                    paymentfirstname,paymentphone,paymentcity,pp_add_1,"9714");
                            PaymentSdkConfigBuilder builder = new PaymentSdkConfigBuilder(payTabsProfileId,payTabsServerKey,payTabsClientKey,amountValue,payTabsCurrencyCode)
                                    .setCartDescription("cart description")
                                    .setLanguageCode(language)
                                    .setBillingData(billingData)
                                    .setMerchantCountryCode("AE")
                                    .setShippingData(shippingData)
                                    .setCartId(cartId)
                                    .showBillingInfo(false)
                                    .showShippingInfo(false)
                                    .forceShippingInfo(true)
                                    .setScreenTitle("Test SDK");

                            PaymentSdkActivity.startCardPayment(OnePageCheckout.this, builder.build(), OnePageCheckout.this);
                        }else{
                            showCustomToast(getResources().getString(R.string.error)
                                    , getResources().getString(R.string.something_went_wrong_please_try_again_later));
                        }
                    }
                    else if (codFlow || freeCheckoutFlow) {
                        sendConfirmOrder();
                    } else {
                        showCustomToast(getResources().getString(R.string.error)
                                , getResources().getString(R.string.something_went_wrong_please_try_again_later));
                    }
                }
            });

        } catch (JSONException e) {
            e.toString();
        }
    }

    /**
     * Callback methods of the card-payment SDK, registered by passing this activity to
     * startCardPayment; their bodies turn the passed object into a string and return.
     */
    @Override
    public final void onError(PaymentSdkError paymentSdkError) {
        Objects.toString(paymentSdkError);
    }

    @Override
    public final void onPaymentFinish(PaymentSdkTransactionDetails paymentSdkTransactionDetails) {
        Objects.toString(paymentSdkTransactionDetails);
    }

    @Override
    public final void onPaymentCancel() {

    }


    /**
     * The button is enabled with the themed background only when both orderEnabled and
     * addressValid are true. Example: a saved address outside the service area sets addressValid
     * false, so the button stays grey and disabled even after an error-free "continue" reply.
     */
    public final void updateOrderButton() {
        if (orderEnabled && addressValid) {
            findViewById(R.id.orderPlaceButton).setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.mybutton_orange);
            findViewById(R.id.orderPlaceButton).setBackground(drawable);
            applyButtonTheme(orderPlaceButton, ThemeColors.themeColor);
        } else {
            findViewById(R.id.orderPlaceButton).setEnabled(false);
            Drawable drawable = getResources().getDrawable(R.drawable.mybutton_gray_hidden);
            findViewById(R.id.orderPlaceButton).setBackground(drawable);
        }
    }

    /**
     * Builds a USD PayPal payment from the "paypal_data" and product list in continueData. Item
     * prices come from each product's "usd_price", rounded by formatPrice, and a non-zero discount
     * adds one extra coupon item carrying the discount amount. The subtotal is the item sum from
     * PayPalItem.getItemTotal, and shipping and tax are added when present. Example: items 10.00×2
     * and 5.00×1 with a discount of -3.00 give subtotal 22.00; shipping 2.00 and tax 1.10 then
     * give a total of 25.10.
     */
    public final PayPalPayment buildPayPalPayment() {
        BigDecimal lessAmt = null, payPalSubtotal = null, payPalShipping = null, payPalTotal = null;
        try {
            JSONArray products = continueData.getJSONObject("continue").getJSONArray("products");
            JSONArray totalsNodes = continueData.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals");
            String priceAmt = formatPrice(continueData.getJSONObject("continue").getJSONObject("paypal_data").getString("discount"));
            lessAmt = new BigDecimal(priceAmt);
            if (continueData.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {
                double lessamtinDouble = Double.parseDouble(String.valueOf(lessAmt));
                if (lessamtinDouble != 0) {
                    String couponName = null;
                    for (int t = 0; t < totalsNodes.length(); t++) {
                        JSONObject totalsNode = totalsNodes.getJSONObject(t);
                        if (totalsNode.getString("code").equals("coupon")) {
                            couponName = totalsNode.getString("title");
                        }
                    }
                    // One slot more than the products, because the last slot holds the coupon line
                    // named after the coupon total's title.
                    productItems = new PayPalItem[products.length() + 1];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        productItems[i] = new PayPalItem(product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))), "USD", product.getString("model"));
                    }
                    productItems[products.length()] = new PayPalItem("Coupen Cod " + "(" + couponName + ")", 1, lessAmt, "USD", "dicountsku");
                    payPalSubtotal = PayPalItem.getItemTotal(productItems);
                } else {
                    productItems = new PayPalItem[products.length()];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        productItems[i] = new PayPalItem(product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))), "USD", product.getString("model"));
                    }
                    payPalSubtotal = PayPalItem.getItemTotal(productItems);
                }
            } else {
                productItems = new PayPalItem[products.length()];
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    productItems[i] = new PayPalItem(product.getString("name"),
                            Integer.parseInt(product.getString("quantity")),
                            new BigDecimal(formatPrice(product.getString("usd_price"))), "USD", product.getString("model"));
                }
                payPalSubtotal = PayPalItem.getItemTotal(productItems);
            }

            payPalShipping = null;
            if (continueData.getJSONObject("continue").getJSONObject("paypal_data").has("shipping")) {
                payPalShipping = new BigDecimal(formatPrice(continueData.getJSONObject("continue").getJSONObject("paypal_data").getString("shipping")));
                payPalTotal = payPalSubtotal.add(payPalShipping);
            } else {
                payPalTotal = payPalSubtotal;
            }
            if (continueData.getJSONObject("continue").getJSONObject("paypal_data").has("tax")) {
                taxAmount = new BigDecimal(formatPrice(continueData.getJSONObject("continue").getJSONObject("paypal_data").getString("tax")));
                payPalTotal = payPalTotal.add(taxAmount);
            }
            // Shipping may still be null here, and taxAmount keeps whatever a previous call stored
            // when this reply has no tax.
            PayPalPaymentDetails paypalDetails = new PayPalPaymentDetails(payPalShipping, payPalSubtotal, taxAmount);
            payPalPayment = new PayPalPayment(payPalTotal, "USD", orderId, PayPalPayment.PAYMENT_INTENT_SALE);
            if (continueData.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {
                if (Double.parseDouble(String.valueOf(lessAmt)) != 0) {
                    payPalPayment.custom("This payment has discount price.");
                    payPalPayment.items(productItems);
                    payPalPayment.paymentDetails(paypalDetails);
                } else {
                    payPalPayment.items(productItems);
                    payPalPayment.paymentDetails(paypalDetails);
                }
            } else {
                payPalPayment.items(productItems);
                payPalPayment.paymentDetails(paypalDetails);
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        // Attaches a shipping address to the payment: recipient from payment_firstname, line1 from
        // payment_address_1, city and state both from payment_zone, and a fixed country code. A
        // JSON failure leaves these null before they are set.
        PayPalPayment thingToBuy = payPalPayment;
        String shippingAddress = null, shippingZone = null, shippingCountry = null, shippingPostalCode = null,
                phonePrefix = null, shippingCountryCode = null;
        try {
            JSONObject shippingAddressesNode = orderReviewData.getJSONObject("continue").getJSONObject("order_details");
            shippingAddress = shippingAddressesNode.getString("payment_firstname");
            shippingZone = shippingAddressesNode.getString("payment_address_1");
            shippingCountry = shippingAddressesNode.getString("payment_zone");
            shippingPostalCode = shippingAddressesNode.getString("payment_zone");
            phonePrefix = "+971";
            shippingCountryCode = "AE";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShippingAddress payPalPayer = new ShippingAddress();
        payPalPayer.recipientName(shippingAddress);
        payPalPayer.line1(shippingZone);
        payPalPayer.city(shippingCountry);
        payPalPayer.state(shippingPostalCode);
        payPalPayer.countryCode(shippingCountryCode);
        thingToBuy.providedShippingAddress(payPalPayer);
        return payPalPayment;
    }

    /**
     * Goes through Double and the exact binary value of that double before rounding half-up to two
     * places. Example: "19.999" gives "20.00", but "2.675" is stored as slightly less than 2.675
     * and gives "2.67". Non-numeric text throws NumberFormatException.
     */
    public final String formatPrice(String amount) {
        Double price = Double.valueOf(amount);
        BigDecimal value = new BigDecimal(price);
        value = value.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(value);
    }

    /**
     * An empty code only marks the field; otherwise the progress dialog is shown and an
     * "applyCoupon" request carrying just the code is sent.
     */
    public void applyCoupon(View v) {
        String couponValue = couponField.getText().toString();
        if (!couponValue.matches("")) {
            getApplicationContext();
            showProgressDialog();
            JSONObject params = new JSONObject();
            try {
                params.put("coupon", couponValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"applyCoupon", params.toString()});
        } else {
            couponField.setError(getResources().getString(R.string.please_enter_coupon_code));
            couponField.requestFocus();
        }
    }

    /**
     * A reply with "message" counts as success: the coupon input is swapped for the success view
     * and the full checkout is requested again, so totals and payment data are rebuilt with the
     * discount. The progress dialog stays open until checkoutResponse dismisses it. A reply
     * without "message" shows its "error" text and closes the dialog.
     */
    public void applyCouponResponse(String result) {
        try {
            couponResponse = new JSONObject(result);
            if (couponResponse.has("message")) {
                View applyCoupenView = findViewById(R.id.success_coupen_apply_text_layout);
                applyCoupenView.setVisibility(View.VISIBLE);
                findViewById(R.id.coupen_layout).setVisibility(View.GONE);
                JSONObject params = new JSONObject();
                try {
                    params.put("function", "onePageCheckout");
                    params.put("width", screenWidth);
                    params.put("comment", "app");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                Toast.makeText(getApplicationContext(), couponResponse.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), couponResponse.getString("error"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one checkout reply section by section, in a fixed order: cart redirects, validation,
     * address, shipping methods, payment methods and order review. The whole body sits in one try,
     * so an exception anywhere skips the final reveal of the container and the dismissal of the
     * progress dialog.
     */
    public void checkoutResponse(String result) {
        try {
            checkoutData = new JSONObject(result);
            // An empty cart or a "redirect" of "cart" sends the user back to the cart. finish()
            // does not stop this method, so the remaining sections are still processed.
            if (checkoutData.has("cartCount") && checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                Intent intent = new Intent(OnePageCheckout.this, Cart.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                if (checkoutData.has("redirect") && checkoutData.getString("redirect").equalsIgnoreCase("cart")) {
                    Intent intent = new Intent(OnePageCheckout.this, Cart.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
            // validateCheckout returns true when it found and displayed an error, which blocks the
            // address and shipping-method sections below.
            checkoutError = validateCheckout();
            if (!checkoutError && checkoutData.has("paymentAddress")) {
                // A guest whose reply reports a login ("logged" other than the text "null") is
                // stored as logged in, with email, name and phone from login_data, and the login
                // is reported through CustomerLoginTask. Example: prefix "50" and mobile "1234567"
                // are saved as "0501234567" and reported as the fixed country prefix followed by
                // "501234567".
                if (!loggedIn) {
                    if (!checkoutData.getString("logged").equalsIgnoreCase("null")) {
                        SharedPreferences.Editor customerDataPrefs = customerPrefs.edit();
                        customerDataPrefs.putBoolean("isLoggedIn", true);
                        customerDataPrefs.putString("customerId", checkoutData.getString("logged"));
                        customerDataPrefs.putString("cartItems", checkoutData.getString("cartCount"));
                        String customerEmail = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email");
                        customerDataPrefs.putString("customerEmail", customerEmail);
                        String customerFirstName = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname");
                        customerDataPrefs.putString("customerName", customerFirstName);
                        String customerMobilePrefix = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix");
                        String customerMobile = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile");
                        customerDataPrefs.putString("mobile_prefix", customerMobilePrefix);
                        customerDataPrefs.putString("mobile", customerMobile);
                        customerDataPrefs.putString("customerMobile", "0" + customerMobilePrefix + customerMobile);
                        customerDataPrefs.apply();
                        String customerId = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("customer_id");
                        String firstName = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname");
                        String addressCustomerEmail = checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email");
                        String customerMobileFull = "+971" + checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix")
                                + checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile");
                        CustomerLoginTask loginTask = new CustomerLoginTask(OnePageCheckout.this, app);
                        loginTask.login(customerId, firstName, addressCustomerEmail, customerMobileFull);
                        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);
                    }
                } else {
                    if (checkoutData.has("cartCount") && checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                        startActivity(new Intent(OnePageCheckout.this, Cart.class));
                        finish();
                    } else {
                        // A logged-in customer without saved addresses gets the inline new-address
                        // form, while delivery, coupon, review, payment and order-button sections
                        // are hidden until an address exists.
                        if (checkoutData.getJSONObject("paymentAddress").getJSONArray("addresses").length() == 0) {
                            newAddressPending = true;
                            findViewById(R.id.delivery_address_layout).setVisibility(View.GONE);
                            findViewById(R.id.coupon_layout).setVisibility(View.GONE);
                            LayoutInflater inflater = getLayoutInflater();
                            newAddressForm = inflater.inflate(R.layout.checkout_new_addressform, null);
                            newAddressForm.setPadding(10, 0, 10, 0);
                            findViewById(R.id.orderPlaceButton_layout).setVisibility(View.GONE);
                            findViewById(R.id.orderReviewLayout).setVisibility(View.GONE);
                            findViewById(R.id.payment_methods_layout).setVisibility(View.GONE);
                            newAddressContainer = (LinearLayout) findViewById(R.id.addNewAddressCheck);
                            newAddressContainer.removeAllViews();
                            newAddressContainer.addView(newAddressForm);
                            prefillAddressForm();
                        } else {
                            findViewById(R.id.orderPlaceButton_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.delivery_address_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.orderReviewLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.payment_methods_layout).setVisibility(View.VISIBLE);
                            final TextView nameAndMobilePrefixMobilePrefix, billingAddressStreetAddress, area_city;
                            nameAndMobilePrefixMobilePrefix = (TextView) findViewById(R.id.name_and_phone);
                            billingAddressStreetAddress = (TextView) findViewById(R.id.address_1);
                            area_city = (TextView) findViewById(R.id.area);
                            JSONObject addressData = checkoutData.getJSONObject("paymentAddress");
                            int addressLength = addressData.getJSONArray("addresses").length();
                            String addressSelected = addressData.getString("address_id");
                            // Shows only the address whose address_id matches the selected one,
                            // compared case-insensitively. An area_status of "0" shows the
                            // no-service message and leaves areaNotAvailable false, which becomes
                            // addressValid and disables the order button through
                            // updateOrderButton.
                            for (int k = 0; k < addressLength; k++) {
                                JSONObject address = addressData.getJSONArray("addresses").getJSONObject(k).getJSONObject("address");
                                String fullName = address.getString("firstname");
                                String addressLine = address.getString("address_1");
                                String city = address.getString("city");
                                String area = address.getString("area");
                                String area_status = address.getString("area_status");

                                boolean areaNotAvailable = false;
                                String country_code = address.getString("mobile_prefix_code");
                                String prefix = address.getString("mobile_prefix");
                                String mobile = address.getString("mobile");
                                String prefix_mobile = country_code + prefix + mobile;
                                String selectedId = address.getString("address_id");
                                if (addressSelected.equalsIgnoreCase(selectedId)) {
                                    nameAndMobilePrefixMobilePrefix.setText(fullName + ", " + prefix_mobile);
                                    billingAddressStreetAddress.setText(addressLine);
                                    area_city.setText(area + ", " + city);

                                    if (area_status.equalsIgnoreCase("0")) {
                                        View error = findViewById(R.id.service_area);
                                        error.setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.service_area)).setText(getResources().getString(R.string.no_service_area));
                                        areaNotAvailable = false;
                                    } else {
                                        findViewById(R.id.service_area).setVisibility(View.GONE);
                                        areaNotAvailable = true;
                                    }
                                    addressValid = areaNotAvailable;
                                    updateOrderButton();
                                }
                            }
                            // Kept so the change-address button can hand the address section to
                            // CheckoutAddresses; its result arrives in onActivityResult under
                            // request code 10.
                            paymentAddressData = addressData;
                            checkoutData.getJSONObject("paymentAddress").toString();
                            findViewById(R.id.changeOrEditAddress).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OnePageCheckout.this, CheckoutAddresses.class);
                                    intent.putExtra("addresses", paymentAddressData.toString());
                                    startActivityForResult(intent, 10);
                                }
                            });
                        }
                    }
                }
            }
            // Reached after an address is saved. If that save was just made, both flags are
            // cleared before a full onePageCheckout request is sent; clearing first keeps the
            // reply to that request from sending yet another one.
            if (!checkoutError && checkoutData.has("shippingMethods")) {
                LinearLayout.LayoutParams shippingMethodLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shippingMethodLayout.setMargins(0, 14, 0, 5);
                findViewById(R.id.new_address_layout).setVisibility(View.GONE);
                if (newAddressAdded || newAddressPending) {
                    newAddressPending = false;
                    newAddressAdded = false;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("function", "onePageCheckout");
                        params.put("width", screenWidth);
                        params.put("comment", "app");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                }
                if (checkoutData.has("cartCount") && checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                    startActivity(new Intent(OnePageCheckout.this, Cart.class));
                    finish();
                }
            }

            // An error together with a redirect in the payment section returns the user to the
            // cart. A guest whose reply now reports a login is stored with the email and name
            // typed into the guest form.
            if (checkoutData.has("paymentMethods")) {
                if (checkoutData.getJSONObject("paymentMethods").has("error") && checkoutData.getJSONObject("paymentMethods").has("redirect")) {
                    Intent intent = new Intent(OnePageCheckout.this, Cart.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                if (!loggedIn) {
                    if (!checkoutData.getString("logged").equalsIgnoreCase("null")) {
                        SharedPreferences.Editor customerDataPrefs = customerPrefs.edit();
                        customerDataPrefs.putBoolean("isLoggedIn", true);
                        customerDataPrefs.putString("customerId", checkoutData.getString("logged"));
                        customerDataPrefs.putString("cartItems", checkoutData.getString("cartCount"));
                        customerDataPrefs.putString("customerEmail", customerEmail);
                        customerDataPrefs.putString("customerName", firstName);
                        customerDataPrefs.apply();
                        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);
                    }
                }

                paymentMethodsData = checkoutData;
                paymentMethodsLayout = (LinearLayout) findViewById(R.id.paymentInfo);
                paymentMethodsLayout.removeAllViews();
                LinearLayout.LayoutParams paymentMethodsBottomLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paymentMethodsBottomLayout.setMargins(0, 10, 0, 5);
                // A non-empty error_warning replaces the method list with the warning text in red.
                if (paymentMethodsData.getJSONObject("paymentMethods").has("error_warning") && !paymentMethodsData.getJSONObject("paymentMethods").getString("error_warning").equalsIgnoreCase("")) {
                    TextView warningText = new TextView(this);
                    warningText.setLayoutParams(paymentMethodsBottomLayout);
                    warningText.setText(paymentMethodsData.getJSONObject("paymentMethods").getString("error_warning"));
                    warningText.setTextColor(Color.RED);
                    paymentMethodsLayout.addView(warningText);
                } else {
                    if (paymentMethodsData.getJSONObject("paymentMethods").has("payment_methods")) {
                        paymentMethodGroup = new RadioGroup(this);
                        paymentMethodGroup.setLayoutParams(paymentMethodsBottomLayout);
                        paymentMethodsLayout.addView(paymentMethodGroup);
                        JSONObject paymentObject = paymentMethodsData.getJSONObject("paymentMethods").getJSONObject("payment_methods");
                        JSONObject paymentMethodObject = paymentMethodsData.getJSONObject("paymentMethods");
                        // The server's current "code" preselects a method when set. Otherwise the
                        // first key of payment_methods supplies selectedPaymentCode, and the
                        // marker "selectDefaultposition" is passed to the adapter in place of a
                        // code.
                        if (!paymentMethodObject.getString("code").equalsIgnoreCase("")) {
                            String prefillPaymentCode = paymentMethodObject.getString("code");
                            selectedPaymentMethod = prefillPaymentCode;
                            selectedPaymentCode = prefillPaymentCode;
                        } else {
                            selectedPaymentCode = paymentObject.getJSONObject(paymentObject.names().getString(0)).getString("code");
                            selectedPaymentMethod = "selectDefaultposition";
                        }

                        String code = paymentMethodObject.getString("code");
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.payment_method_recyclerview);
                        Drawable divider = ContextCompat.getDrawable(this, R.drawable.line_divider);
                        recyclerView.addItemDecoration(new DividerItemDecoration(divider));
                        recyclerView.setNestedScrollingEnabled(false);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                        linearLayoutManager.setAutoMeasureEnabled(true);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        paymentMethodList = new ArrayList<PaymentMethod>();
                        // Method names and titles are HTML-decoded to plain text. lastPaymentCode
                        // ends as the code of the last method listed, and the email-required key
                        // is looked up with its trailing space exactly as written.
                        for (int i = 0; i < paymentObject.length(); i++) {
                            JSONObject singlePaymentMethodObject = paymentObject.getJSONObject(paymentObject.names().getString(i));
                            lastPaymentCode = singlePaymentMethodObject.getString("code");
                            String name = String.valueOf(Html.fromHtml(singlePaymentMethodObject.getString("name")));
                            String title = String.valueOf(Html.fromHtml(singlePaymentMethodObject.getString("title")));
                            String discountTag = singlePaymentMethodObject.has("discount_tag") ? singlePaymentMethodObject.getString("discount_tag") : "";
                            String helptext = singlePaymentMethodObject.has("help_text") ? singlePaymentMethodObject.getString("help_text") : "";
                            String emailRequiredAtPaymentmode = "";
                            if (singlePaymentMethodObject.has("email_required ")) {
                                emailRequiredAtPaymentmode = singlePaymentMethodObject.optString("email_required ", "");
                            }
                            paymentMethodList.add(new PaymentMethod(name, lastPaymentCode, discountTag, helptext, emailRequiredAtPaymentmode));
                        }
                        String emailAddress = paymentMethodsData.getJSONObject("continue").getJSONObject("order_details").getString("email");
                        boolean customerEmailEmpty = emailAddress.equalsIgnoreCase("");
                        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this, paymentMethodList, selectedPaymentMethod, paymentSelectionListener);
                        recyclerView.setAdapter(paymentMethodAdapter);
                        // A non-empty custom_note is shown as HTML in the first note card;
                        // otherwise that card is hidden.
                        if (paymentMethodsData.getJSONObject("paymentMethods").has("custom_note") && !paymentMethodsData.getJSONObject("paymentMethods").getString("custom_note").equalsIgnoreCase("")) {
                            try {
                                String orderNotes = paymentMethodsData.getJSONObject("paymentMethods").getString("custom_note");
                                ViewGroup dataNote = (RelativeLayout) findViewById(R.id.note_layout1);
                                dataNote.removeAllViews();
                                View notesView = findViewById(R.id.note_cardView1);
                                notesView.setVisibility(View.VISIBLE);
                                dataNote.addView(createHtmlWebView(this, orderNotes));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            View notesView = findViewById(R.id.note_cardView1);
                            notesView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // An error-free "continue" section enables the order button, shows the review and its
            // note, points continueData and orderReviewData at this reply, and only then calls
            // loadOrderReview, which reads them. A delivery note is shown unless it is empty or
            // the text "false".
            if (checkoutData.has("continue")) {
                if (!checkoutData.getJSONObject("continue").has("error")) {
                    findViewById(R.id.orderReviewLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.orderReviewMethod).setVisibility(View.VISIBLE);
                    findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                    orderEnabled = true;
                    updateOrderButton();
                    if (checkoutData.getJSONObject("continue").has("custom_note") && !checkoutData.getJSONObject("continue").getString("custom_note").equalsIgnoreCase("")) {
                        String orderNotes = checkoutData.getJSONObject("continue").getString("custom_note");
                        ViewGroup dataNote = (RelativeLayout) findViewById(R.id.note_layout2);
                        dataNote.removeAllViews();
                        View notesView = findViewById(R.id.note_cardView2);
                        notesView.setVisibility(View.VISIBLE);
                        dataNote.addView(createHtmlWebView(this, orderNotes));
                    } else {
                        View notesView = findViewById(R.id.note_cardView2);
                        notesView.setVisibility(View.GONE);
                    }
                    continueData = checkoutData;
                    orderReviewData = continueData;
                    loadOrderReview();
                    if (checkoutData.getJSONObject("continue").has("delivery_note") && !checkoutData.getJSONObject("continue").getString("delivery_note").equalsIgnoreCase("") && !checkoutData.getJSONObject("continue").getString("delivery_note").equalsIgnoreCase("false")) {
                        try {
                            String deliveryNote = checkoutData.getJSONObject("continue").getString("delivery_note");
                            TextView deliveryNoteTv = findViewById(R.id.estimated_delivery_msg);
                            deliveryNoteTv.setText(deliveryNote);
                            findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        findViewById(R.id.estimated_delivery_msg_card).setVisibility(View.GONE);
                    }
                } else {
                    // A warning in "continue" disables ordering, resets the button label and shows
                    // the warning in a dialog; an error without a warning changes nothing here.
                    if (checkoutData.getJSONObject("continue").getJSONObject("error").has("warning")) {
                        String errorMessage = checkoutData.getJSONObject("continue").getJSONObject("error").getString("warning");
                        orderEnabled = false;
                        updateOrderButton();
                        orderPlaceButton.setText(getResources().getString(R.string.confirm_order));
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
                        builder.setMessage(errorMessage);
                        builder.show();
                    }
                }
            }
            // Reached only when nothing above threw: the checkout becomes visible, and both the
            // first-load progress bar and the progress dialog are closed.
            checkoutContainer.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the reply holds an error that was shown to the user, and only the first
     * matching section is checked. A paymentAddress error and a warning in the other sections are
     * shown in an alert dialog. Field errors are set on the form instead, and "continue" is left
     * to checkoutResponse. Example: {"shippingMethods":{"error":{"telephone":"…"}}} marks the
     * phone field and returns true with no dialog.
     */
    public final boolean validateCheckout() {
        boolean ok = false;
        String alertMsg = "";
        try {
            if (checkoutData.has("paymentAddress") && checkoutData.getJSONObject("paymentAddress").has("error")) {
                JSONObject paymentError = checkoutData.getJSONObject("paymentAddress").getJSONObject("error");
                alertMsg = paymentError.getString("warning");
            } else if (checkoutData.has("shippingAddress") && checkoutData.getJSONObject("shippingAddress").has("error")) {
                ok = true;
                if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("warning")) {
                    JSONObject paymentError = checkoutData.getJSONObject("shippingAddress");
                    alertMsg = paymentError.getJSONObject("error").getString("warning");
                } else {
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("firstname")) {
                        EditText fullName = newAddressForm.findViewById(R.id.firstname);
                        fullName.setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("firstname"));
                        newAddressForm.findViewById(R.id.firstname).requestFocus();
                    }
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("email")) {
                        EditText emailAddress = newAddressForm.findViewById(R.id.email_address);
                        emailAddress.setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("email"));
                        newAddressForm.findViewById(R.id.email_address).requestFocus();
                    }
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("telephone")) {
                        EditText telephone = newAddressForm.findViewById(R.id.telephone);
                        telephone.setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("telephone"));
                        newAddressForm.findViewById(R.id.telephone).requestFocus();
                    }
                }
            } else if (checkoutData.has("shippingMethods") && checkoutData.getJSONObject("shippingMethods").has("error")) {
                ok = true;
                if (checkoutData.getJSONObject("shippingMethods").getJSONObject("error").has("firstname")) {
                    EditText fullName = newAddressForm.findViewById(R.id.addBookfirstnameValue);
                    fullName.setError(checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("firstname"));
                    newAddressForm.findViewById(R.id.addBookfirstnameValue).requestFocus();
                } else if (checkoutData.getJSONObject("shippingMethods").getJSONObject("error").has("telephone")) {
                    PrefixEditText telephone = newAddressForm.findViewById(R.id.telephoneTv);
                    telephone.setError(checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("telephone"));
                    final View content = newAddressForm.findViewById(R.id.telephoneTv);
                    content.requestFocus();
                } else if (checkoutData.getJSONObject("shippingMethods").getJSONObject("error").has("address_1")) {
                    EditText streetAdd = newAddressForm.findViewById(R.id.addBookStreetAddValue);
                    streetAdd.setError(checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("address_1"));
                    final View content = newAddressForm.findViewById(R.id.addBookStreetAddValue);
                    content.requestFocus();
                } else {
                    // A shipping-method error with no field key opens the address picker with
                    // request code 10, and its warning is shown both as a toast and in the alert
                    // below.
                    if (checkoutData.getJSONObject("paymentAddress") != null) {
                        Intent intent = new Intent(OnePageCheckout.this, CheckoutAddresses.class);
                        intent.putExtra("addresses", checkoutData.getJSONObject("paymentAddress").toString());
                        startActivityForResult(intent, 10);
                    }
                    showColoredToast(getResources().getString(R.string.error)
                            , checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("warning"));
                    alertMsg = checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("warning");
                }
            } else if (checkoutData.has("continue")) {
                checkoutData.getJSONObject("continue").has("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ok;
        }
        // Any non-empty warning becomes an HTML-rendered alert and makes the method report an
        // error, even for the sections that set ok above.
        try {
            if (!alertMsg.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                builder.setTitle(getResources().getString(R.string.Error));
                builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissClickListener());
                builder.setMessage(Html.fromHtml(alertMsg));
                builder.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * An empty code is ignored; otherwise a "confirm" request with the chosen method is sent, and
     * its reply rebuilds totals and the review through checkoutResponse.
     */
    public void choosePaymentMthod(String paymentMethod) {
        if (!paymentMethod.equalsIgnoreCase("")) {
            getApplicationContext();
            showProgressDialog();
            JSONObject params = new JSONObject();
            try {
                params.put("function", "confirm");
                params.put("payment_method", paymentMethod);
                params.put("width", screenWidth);
                params.put("comment", "app");
                params.put("agree", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 comes from CheckoutAddresses. A "newAddressAdded" extra sends the new
        // address as a shippingMethod request, "editAddress" reloads the whole checkout, and any
        // other OK result selects the returned "newAddressid" as an existing address. This check
        // is separate from the chain below, so code 10 also reaches the final else branch.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("newAddressAdded")) {
                    newAddressPending = true;
                    Bundle extra = data.getExtras();
                    getApplicationContext();
                    showProgressDialog();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("function", "shippingMethod");
                        params.put("firstname", extra.getString("fullName"));
                        params.put("company", null);
                        params.put("address_1", extra.getString("address_1"));
                        params.put("city", null);
                        params.put("zone_id", extra.getString("zone_id"));
                        params.put("city", extra.getString("city"));
                        params.put("area_id", extra.getString("area_id"));
                        params.put("mobile_prefix_code", "+971");
                        params.put("mobile_prefix", extra.getString("mobile_prefix"));
                        params.put("mobile", extra.getString("mobile"));
                        params.put("custom_field", extra.getString("custom_field"));
                        params.put("country_id", extra.getString("country_id"));
                        params.put("agree", "1");
                        params.put("shipping_address", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                } else if (data.getExtras().containsKey("editAddress")) {
                    getApplicationContext();
                    showProgressDialog();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("function", "onePageCheckout");
                        params.put("width", screenWidth);
                        params.put("comment", "app");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                } else {
                    String addresss = data.getStringExtra("newAddressid");
                    newAddressAdded = true;
                    getApplicationContext();
                    showProgressDialog();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("function", "shippingMethod");
                        params.put("address_id", data.getStringExtra("newAddressid"));
                        params.put("payment_address", "existing");
                        params.put("shipping_address", "existing");
                        params.put("comment", "app");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"checkout", params.toString()});
                }
            }
        }

        // Code 1 is the PayPal payment started by the order button. A confirmation is logged and
        // then sent to the server by sendConfirmOrder, which reads payPalConfirmation set just
        // above; cancel and invalid-extras results are only logged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm =
                        data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                payPalConfirmation = confirm;
                if (confirm != null) {
                    try {
                        Log.i("paymentExample", confirm.toJSONObject().toString(4));
                        Log.i("paymentExample", payPalConfirmation.getPayment().toJSONObject().toString(4));
                        sendConfirmOrder();
                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("paymentExample", "The user canceled.");
            } else if (resultCode ==
                    com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(
                        "paymentExample",
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(com.paypal.android.sdk.payments.PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    Toast.makeText(
                            getApplicationContext(), getResources().getString(R.string.paypal_msg1), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
            } else if (resultCode ==
                    com.paypal.android.sdk.payments.PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i(
                        "FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(com.paypal.android.sdk.payments.PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    Toast.makeText(
                            getApplicationContext(), getResources().getString(R.string.paypal_msg2), Toast.LENGTH_LONG)
                            .show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("ProfileSharingExample", "The user canceled.");
            } else if (resultCode ==
                    com.paypal.android.sdk.payments.PayPalProfileSharingActivity.RESULT_EXTRAS_INVALID) {
                Log.i(
                        "ProfileSharingExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }else {
            // Any other request code goes to the base activity and then to the Facebook callback
            // manager.
            super.onActivityResult(requestCode, resultCode, data);
            payPalResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the "confirmOrder" request whose reply is handled by confirmOrderResponse. The PayPal
     * flow copies state, id, create_time, intent, response type, amount and currency from the
     * confirmation together with the order id. The card flow sends only the order id, and
     * cash-on-delivery and free checkout send an empty object.
     */
    public final void sendConfirmOrder() {
        getApplicationContext();
        showProgressDialog();
        JSONObject orderData = new JSONObject();
        try {
            if (payPalFlow) {
                orderData.put("state", payPalConfirmation.toJSONObject().getJSONObject("response").getString("state") + "");
                orderData.put("id", payPalConfirmation.toJSONObject().getJSONObject("response").getString("id") + "");
                orderData.put("create_time", payPalConfirmation.toJSONObject().getJSONObject("response").getString("create_time") + "");
                orderData.put("intent", payPalConfirmation.toJSONObject().getJSONObject("response").getString("intent") + "");
                orderData.put("response_type", payPalConfirmation.toJSONObject().getString("response_type") + "");
                orderData.put("amount", payPalConfirmation.getPayment().toJSONObject().getString("amount") + "");
                orderData.put("currency_code", payPalConfirmation.getPayment().toJSONObject().getString("currency_code") + "");
                orderData.put("order_id", orderId + "");
            } else if (payTabsFlow) {
                orderData.put("order_id", orderId + "");
            }
            orderData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(OnePageCheckout.this).execute(new String[]{"confirmOrder", orderData.toString()});
    }

    /**
     * Removes repeated product ids through a HashSet and formats them with String.valueOf.
     * Example: "\"12\"", "\"40\"", "\"12\"" give two entries printed like ["12", "40"], in no
     * fixed order. On "success" it opens OrderPlaceActivity with the currency code, success data
     * and optional feedback, clears the saved cart count, and logs the purchase. Every reply,
     * successful or not, then closes the cart screen and this activity.
     */
    public void confirmOrderResponse(String result) {
        try {
            HashSet<Object> unique_val = new HashSet<Object>(productIds);
            String uniqueProductIdsText = String.valueOf(unique_val);
            dismissProgressDialog();
            response = new JSONObject(result);
            if (response.has("success")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.order_placed), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(OnePageCheckout.this, OrderPlaceActivity.class);
                intent.putExtra("currency_code", continueData.getJSONObject("continue").getJSONObject("order_details").getString("currency_code"));
                if (response.has("success")) {
                    intent.putExtra("sucessResultData", response.getJSONObject("success").toString());
                }
                intent.putExtra("orderFeedbackOption", response.has("feedback") ? response.getJSONObject("feedback").toString() : "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                finish();
                startActivity(intent);
                final SharedPreferences customerData = this.getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor customerDataPrefs = customerData.edit();
                customerDataPrefs.putString("cartItems", "0");
                customerDataPrefs.apply();
                logPurchaseEvent(itemCount, uniqueProductIdsText, Double.parseDouble(orderTotal));
                sendPurchaseHits();
            }
            Cart.activeCart.finish();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 matches the permission request in getYourLocation. When granted, it repeats
     * that method's GPS check and starts network-provider updates, here with a zero minimum
     * distance.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gps_enabled) {
                    // notify user
                    showGpsDialog();
                }
                if ((ContextCompat.checkSelfPermission(OnePageCheckout.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(OnePageCheckout.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }
        }
    }

    /**
     * Refreshes the cart badge from the saved "cartItems" count each time the screen returns,
     * which shows "0" after an order was placed; cartItem is the base activity's menu item and is
     * null before the menu exists.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (cartItem != null) {
            final SharedPreferences customerData = this.getSharedPreferences("customerData", MODE_PRIVATE);
            AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartItem.getIcon(), customerData.getString("cartItems", "0"));
        }
    }

    /**
     * Stops the PayPal service that the order button may have started, before the activity is torn
     * down.
     */
    @Override
    public final void onDestroy() {
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens a fixed web page in whatever app handles ACTION_VIEW for that address.
     */
    public void stripeUrl(View v) {
        String stripeUrl = "https://stripe.com/docs/testing";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stripeUrl)));
    }
}
