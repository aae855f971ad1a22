package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.CustomerLoginTask;
import util.BundleUtil;
import com.facebook.CallbackManager;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import app.ui.SessionManager;
import app.network.ApiRequestTask;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ShippingAddress;
import util.PriceFormatter;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import app.ui.DeviceRegistrationTask;
import app.ui.MainActivity2;
import app.ui.ProductDetails;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import java.util.regex.Matcher;
import quateren.opencart.doduae.custom.PrefixEditText;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.github.clans.fab.FloatingActionMenu;
import util.DisplayUtils;
import theme.ThemeColors;
import androidx.activity2.ActivityHelpers;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import app.ui.ForgotPasswordClickListener;
import app.ui.ImageLoader;
import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import java.util.Currency;
import java.util.HashSet;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import app.ui.AppUtils;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Checkout extends MainActivity2 implements LocationListener {
    public static PayPalConfiguration payPalConfig;
    /**
     * Code of the checked payment method, read from the radio button's tag. The payment continue
     * button sends nothing while it is empty, and editBillingInfo and editShippingInfo reset it to
     * empty.
     */
    public String selectedPaymentCode;
    public double longitude;
    /**
     * Spinner shown before most checkout requests. Reply handlers such as checkoutResponse,
     * reportCheckoutErrors and confirmOrderResponse dismiss it, so it must already be assigned
     * when a reply arrives.
     */
    public ProgressDialog progressDialog2;
    public LocationManager locationManager;
    public int currentStep;
    /**
     * Tax from paypal_data, set by buildPayPalPayment and passed to PayPalPaymentDetails. It is a
     * field, so it keeps its value between calls.
     */
    public BigDecimal taxAmount;
    public int pendingStep;
    public FloatingActionButton whatsappButton;
    public int addressFormId;
    public LinearLayout actionsLayout;
    public int selectedCountryIndex;
    public String shippingMethodCode;
    public int itemCount;
    public LinearLayout addressListLayout;
    public LinearLayout addressEditLayout;
    /**
     * Product ids wrapped in quotes, for example "\"12\"", appended by populateOrderReview each
     * time it runs. confirmOrderResponse removes repeats through a HashSet before logging them.
     */
    public ArrayList cartItems = new ArrayList();
    public LinearLayout checkoutContainer;
    /**
     * Latest parsed checkout reply. checkoutResponse replaces it first, and the address, form and
     * error helpers read their section from it, so they must run after that assignment.
     */
    public JSONObject checkoutData;
    public JSONObject quoteResponse;
    /**
     * lastResponse and reviewResponse both point at the reply that carried "continue".
     * buildPayPalPayment reads products and paypal_data from lastResponse, and the billing name
     * and address from reviewResponse.
     */
    public JSONObject lastResponse;
    public JSONObject reviewResponse;
    public ArrayList<String> addressIds;
    public ArrayList reviewProducts;
    public ArrayList<String> addressLabels;
    /**
     * The same list object as products, rebuilt by populateOrderReview. logPurchase sends one
     * analytics product for each entry.
     */
    public ArrayList orderedProducts;
    /**
     * Billing or registration form currently on screen. checkoutResponse inflates a new one in
     * several sections, so views looked up from an earlier form are no longer the ones shown.
     */
    public View formView;
    public FirebaseAnalytics analytics;
    /**
     * Address form inflated once in onCreate (the same object as view) and placed in the
     * new-shipping-address slot. fillShippingAddress and the shipping continue button read their
     * fields from it.
     */
    public View alternateAddressForm;
    public boolean addressFetched;
    public Spinner shippingStatesSpinner;
    public int screenWidth;
    public Spinner billingStatesSpinner;
    /**
     * Set by validateCheckoutForm and cleared by the first scrollToView call. Only the first
     * failing field scrolls into view: with an empty name and a bad email, the view moves to the
     * name field.
     */
    public boolean scrollPending;
    public Spinner areaSpinner;
    /**
     * Outcome of validateCheckoutForm. The address selection listeners also set it to true when a
     * saved address is picked.
     */
    public boolean formValid;
    public Spinner shippingAreaSpinner;
    public String shippingAreaId;
    public LinearLayout addNewAddressCheckLayout;
    /**
     * Sign-in state read by checkoutResponse and validateCheckoutForm. It is re-read from
     * customerPrefs after the server reports a customer in its logged field.
     */
    public boolean loggedIn;
    public LinearLayout addNewAddressCheck1Layout;
    public String selectedAddressId;
    /**
     * PayPal line items built by buildPayPalPayment: one per product, plus one for a non-zero
     * coupon discount.
     */
    public PayPalItem[] cartItemArray;
    public PayPalPayment payPalPayment;
    public String firstName;
    public LoginButton facebookLoginButton;
    public String lastName;
    public LoginButton facebookLoginButton2;
    public String email;
    public CallbackManager loginCallbackManager;
    public String telephone;
    public CheckoutStep shippingStepExecutor;
    public String company;
    public CheckoutStep addressFetcher;
    public String address1;
    public String facebookName;
    public String facebookEmail;
    public Uri facebookPicture;
    public String address2;
    /**
     * Guest mode, set by onCLickChangeCheckoutMethod. It is cleared once a reply reports a
     * logged-in customer.
     */
    public boolean isGuest;
    public String city;
    public String postcode;
    public LinearLayout registerLayout;
    /**
     * Payment code that populateOrderReview compares, ignoring case, to choose the place-order
     * label and the two payment flags.
     */
    public String paymentCode;
    public LinearLayout savedAddressesLayout;
    public String billingZoneId;
    public RadioGroup paymentMethodGroup;
    public String customField;
    public String shippingMethodTitle;
    public String shippingFirstName;
    public String shippingMethodText;
    public String shippingAddress1;
    public CheckBox newAddressCheck;
    public String shippingPostCode;
    public JSONObject shippingMethodResponse;
    public String shippingZoneId;
    /**
     * Snapshot of the reply holding shippingMethods or paymentMethods. editShippingMethod reads it
     * after checkoutData has moved on to later replies.
     */
    public JSONObject checkoutData2;
    /**
     * Holds either a server address id or the new_address string resource. The spinner listeners
     * compare against that string to show the new-address form.
     */
    public String shippingAddressId;
    public RadioGroup checkoutMethodGroup;
    public String billingAddressId;
    public String customerName;
    public Button continueButton;
    /**
     * Set in onActivityResult for request code 1, before confirmOrder reads its response block.
     */
    public PaymentConfirmation paymentConfirmation;
    /**
     * Taken from the continue reply when the place-order button is pressed. buildPayPalPayment
     * uses it as the payment description, and confirmOrder sends it as order_id.
     */
    public String orderId;
    public boolean addShipFormApplied;
    public String customerEmail;
    public ActionBar actionBar;
    public String sendOrderId;
    public double latitude;
    public String paymentAddressType = "1";
    public String shippingAddressType = "1";
    public String shippingMethodValue = "";
    public String selectedPaymentMethodName = "";
    /**
     * Register mode, set by onCLickChangeCheckoutMethod. It turns on the mobile and terms checks
     * in validateCheckoutForm and the same-address option in setupPaymentAddress.
     */
    public boolean billingAddressChanged = false;
    public boolean addressPickerShown = false;
    public Boolean isPayPalPayment;
    /**
     * The chained assignment starts both flags as FALSE. populateOrderReview sets them from
     * paymentCode, and confirmOrder and the place-order button read them.
     */
    public Boolean isExternalPayment = isPayPalPayment = Boolean.FALSE;
    /**
     * Request code for NewAddressForm edits. When that screen returns, onActivityResult restarts
     * Checkout so the edited address is reloaded.
     */
    public final int editAddressRequestCode = 2;
    /**
     * orderTotal, shippingCost, couponAmount and taxTotal are text taken from the review totals by
     * populateOrderReview. The analytics calls parse the first three numbers with
     * Double.parseDouble.
     */
    public String orderTotal;
    public String shippingCost;
    public String couponAmount;
    public String taxTotal;
    public int selectedShippingIndex;
    public String countryId, countryName;
    public LinearLayout lnrPaymentMethods;
    public CallbackManager callbackManager;
    public String area;
    /**
     * Parts of the signed-in user's mobile number as split by validateCheckoutForm: "0501234567"
     * gives mobileCode "50" and mobileNumber "1234567".
     */
    public String mobileNumber, mobileCode;
    /**
     * The three step labels and states drawn by setupStepView. The list is rebuilt on every call.
     */
    public ArrayList<StepBean> stepItems;
    /**
     * When true, validateCheckoutForm marks the area spinner as missing even if a zone id is set.
     */
    public boolean areaMissing = false;
    public String shippingState;
    public ProgressDialog progressDialog;
    /**
     * Id of the checked billing option. The register and billing continue buttons branch on it;
     * the radio group listener in onCreate updates it.
     */
    public int radioId;
    public FloatingActionButton whatsAppButton;
    public String area_id;
    public LinearLayout billingInfo;
    public LinearLayout shippingInfo;
    public ArrayList addressesArrayList;
    /**
     * Form whose terms checkbox decides the shipping_address and agree values sent by the continue
     * buttons for guest modes.
     */
    public View registerFormView;
    public FirebaseAnalytics mFirebaseAnalytics;
    public View view;
    public boolean networkAvailable;
    public int radioIdForShip;
    /**
     * Guest states read only by the continue buttons. They pick saveGuest or saveRegister and
     * whether the new-address path runs without the new-address radio being checked.
     */
    public boolean isGuestNotLoggedIn;
    public boolean isGuestLoggedIn;
    public String c_emailAddress;
    public LinearLayout addNewAddressCheck;
    public boolean isLoggedIn;
    public LinearLayout addNewAddressCheckForShip;
    public String requiredTitle;
    public String guestEmail;
    public LoginButton loginButton;
    public LoginButton loginButton1;
    public String shippingCountry_id;
    public String zoneId;
    public CheckoutStep countryLoader;
    public String state;
    public String shippingCity_1;
    /**
     * The c_ fields, zoneId, state, area_id and phone_prefix are copied into the continue payloads
     * as they are. A null value drops its key, because org.json's put removes the mapping for
     * null.
     */
    public String c_firstName;
    public boolean stateFlag;
    public String c_company;
    public String c_phone;
    public LinearLayout addNewAddressCheck1;
    public String c_address;
    public String c_street;
    public String c_city;
    public String phone_prefix;
    public String c_pincode;
    public String c_mobile;
    public CheckBox checkUseBillingAddress;
    public String shippingFname;
    public String shippingStreetAdd1;
    public String shippingState_id;
    public String shippingCity;
    public Button mBtnContinueRegister;
    public boolean isShipChecked;
    /**
     * Sent as address_id when the existing-address option is chosen. It starts as "1".
     */
    public String addressId = "1";
    /**
     * Gate read by the continue buttons before they send a new address. The new-shipping-address
     * branch sets it from its own name and street checks.
     */
    public boolean isValid = false;
    public Boolean optionFlag;
    public boolean isOnline;
    /**
     * Connectivity helpers created in onCreate. Each must exist before start() there and before
     * onStop reads its toggle.
     */
    public CheckoutStep billingAddressLoader;
	/**
	 * Id of the shipping option that fillShippingAddress and checkoutResponse treat as current:
	 * new address for guests, the existing address once addresses load.
	 */
	public int newShipAddressId;
    /**
     * Static, so a configuration built during one checkout stays for later screens until
     * populateOrderReview replaces it. The place-order button passes it to PayPalService and
     * PaymentActivity.
     */
    public static PayPalConfiguration payPalConfiguration;
    public LinearLayout billingEditLayout;
    /**
     * Labels and ids of saved shipping addresses at matching positions. The shipping spinner's
     * listener looks up the id by the selected position.
     */
    public ArrayList<String> shippingAddressLabels;
    public ArrayList<String> shippingAddressIds;
    public View AddressForm1;
    public LinearLayout addNewShippingAddressLayout;
    public String selectedShippingCountryId;
    public String addressLabel;
    public String addressText;
    public LinearLayout paymentInfoLayout;
    public String billingCity;

	/**
	 * Review products collected by populateOrderReview. The same list is stored in
	 * orderedProducts.
	 */
	public ArrayList					products;
	/**
	 * Scratch text for markRequiredFields: a title with a red asterisk appended as HTML.
	 */
	public String						addressTitleHtml;
    public String paymentMethodCode = "";
    public String stateName;
    public boolean locationRequested;
    public LinearLayout optionsContainer;
    /**
     * Forms that onLocationChanged fills. It uses the billing view while billingInfo is visible,
     * otherwise the shipping view.
     */
    public View billingAddressView, shippingAddressView;
    public LinearLayout formContainer;
    public LinearLayout billingDetailsLayout, shippingDetailsLayout;
    public CheckoutStep checkoutStep;
    /**
     * Last parsed reply for the delete-address and password-reset dialogs.
     */
    public JSONObject jsonResponse;
    public int selectedZonePosition;

    /**
     * Sends a Google Analytics checkout_option event with the step number and a label.
     * checkoutResponse calls it with 1 at the address steps, 2 at shipping and payment, and 3 at
     * review. The &ni value of "1" marks the hit as non-interaction.
     */
    public final void logCheckoutOption(int stepNumber, String optionValue) {
        ProductAction productAction = new ProductAction("checkout_option");
        productAction.setCheckoutStep(stepNumber);

        productAction.setCheckoutOptions(optionValue);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setProductAction(productAction);
        builder.set("&ni", "1");
        analyticsTracker.send(builder.build());
    }

    /**
     * Requests the signed-in Facebook user's profile, then sends name, email and id to the store
     * as an addSocialCustomer request. The callback stores the facebook fields first, and
     * addSocialCustomerResponse reads them when it saves the customer.
     */
    public final void fetchFacebookProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject fbObj, GraphResponse response) {
                // A failed profile request gives no object, so nothing is sent.
                if (fbObj == null) {
                    return;
                }
                // If the profile lacks a field such as email, getString throws. The rest of the
                // try block, including the logout, is skipped, and the request below still goes
                // out with only the keys added so far.
                JSONObject jsonObject = new JSONObject();
                try {
                    facebookName = fbObj.getString("name");
                    facebookEmail = fbObj.getString("email");
                    facebookPicture = Uri.parse(fbObj.getJSONObject("picture").getJSONObject("data").getString("url"));
                    jsonObject.put("firstname", fbObj.getString("name"));
                    jsonObject.put("email", fbObj.getString("email"));
                    jsonObject.put("personId", fbObj.getString("id"));
                    // The SDK session is closed once the profile has been read. The store account
                    // created from it is what the app keeps.
                    LoginManager.getInstance().logOut();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getApplicationContext();
                showProgressDialog();
                // addSocialCustomerResponse, which parses a reply of this shape, calls
                // dismissProgressDialog for the dialog shown just above.
                new ApiRequestTask(Checkout.this).execute(new String[]{"addSocialCustomer", jsonObject.toString()});
            }
        };
        GraphRequest request = GraphRequest.newMeRequest(token, callback);
        // The fields the callback reads. picture must arrive as picture.data.url.
        Bundle bundle = BundleUtil.bundleOf("fields", "id,name,link,email,picture");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * Reports the finished order to Google Analytics: one event per ordered product, then a
     * purchase screen view carrying the totals. It reads orderedProducts and the total strings as
     * populateOrderReview left them, and takes order_id from response, which confirmOrderResponse
     * has just replaced with the confirm reply.
     */
    public final void logPurchase() {
        // Log purchase event
        try {
            Iterator variantIterator = orderedProducts.iterator();
            while (variantIterator.hasNext()) {
                ProductDetails productDetails = (ProductDetails) variantIterator.next();
                String category;
                // An empty category is reported as "N/A". A null category takes the else branch,
                // since "".equals(null) is false.
                if ("".equals(productDetails.category)) {
                    category = "N/A";
                } else {
                    category = productDetails.category;
                }
                // The formatted price must be numeric text, or Double.parseDouble below throws
                // NumberFormatException, which this method's catch does not handle.
                String value = PriceFormatter.toNumberString(productDetails.productPrice);
                Product productParams = new Product();
                productParams.setId(productDetails.productId);
                productParams.setName(productDetails.productName);
                productParams.setCategory(category);
                String brand;
                // An empty brand falls back to a fixed store brand string.
                if ("".equals(productDetails.brand))  {
                    brand = "Doduae";
                } else {
                    brand = productDetails.brand;
                }
                productParams.setBrand(brand);
                productParams.setVariant(productDetails.color);
                productParams.setPrice(Double.parseDouble(value));
                String couponCode;
                if (productDetails.couponCode.isEmpty()) {
                    couponCode = "";
                } else {
                    couponCode = productDetails.couponCode;
                }
                productParams.setCouponCode(couponCode);
                productParams.setQuantity(productDetails.optionCount);
                HitBuilders.EventBuilder productEvent = new HitBuilders.EventBuilder();
                productEvent.set("&ni", "1");
                productEvent.addProduct(productParams);
                analyticsTracker.send(productEvent.build());
            }
            ProductAction purchaseAction = new ProductAction("purchase");
            // order_id comes from response, so this must run after response holds the confirm
            // reply.
            purchaseAction.setTransactionId(response.getString("order_id"));
            purchaseAction.setTransactionAffiliation("Doduae Store - Online");
            // orderTotal, taxTotal and shippingCost must all hold numeric text. A null value
            // throws NullPointerException, and the JSONException catch does not handle it.
            purchaseAction.setTransactionRevenue(Double.parseDouble(orderTotal));
            purchaseAction.setTransactionTax(Double.parseDouble(taxTotal));
            purchaseAction.setTransactionShipping(Double.parseDouble(shippingCost));
            // A missing coupon is sent as an empty coupon code.
            String couponStr = couponAmount;
            if (couponStr == null) {
                couponStr = "";
            }
            purchaseAction.setTransactionCouponCode(couponStr);
            HitBuilders.ScreenViewBuilder screenView = new HitBuilders.ScreenViewBuilder();
            screenView.setProductAction(purchaseAction);
            // The purchase action is sent on a screen view, so the tracker's screen name is set to
            // "Order Placed" first.
            analyticsTracker.setScreenName("Order Placed");
            analyticsTracker.send(screenView.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to open the system location settings when GPS is off. getYourLocation and
     * onRequestPermissionsResult call it. setCancelable(false) blocks dismissal by the back key or
     * an outside touch, so Yes or No must be chosen.
     */
    public final void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Checkout.this, R.style.alertDialog);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // LOCATION_SOURCE_SETTINGS is the platform action for the location settings
                // screen. Location requests in the callers go ahead whatever the user picks.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        });

        builder.setNegativeButton("No", new DismissDialogListener());

        builder.create().show();
    }

    /**
     * Tells the server the order is paid or confirmed by sending a confirmOrder request. It is
     * called from the place-order button for methods that are neither PayPal nor external, from
     * onActivityResult after PayPal returns a confirmation, and after request code 2200 reports
     * status "100".
     */
    public final void confirmOrder() {

        // confirmOrderResponse dismisses this dialog.
        progressDialog2 = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true);
        progressDialog2.setCanceledOnTouchOutside(false);

        JSONObject orderJson = new JSONObject();
            try {
                // isPayPalPayment and isExternalPayment both start as FALSE. If neither has been set,
                // an empty JSON object is sent to confirmOrder.
                if (isPayPalPayment) {
                    // The PayPal branch needs paymentConfirmation, which onActivityResult stores
                    // before calling here. Each value comes from the confirmation's response
                    // block, and the "" + prefix turns it into text.
                    orderJson.put("state", ""+paymentConfirmation.toJSONObject().getJSONObject("response").getString("state"));
                    orderJson.put("id", ""+paymentConfirmation.toJSONObject().getJSONObject("response").getString("id"));
                    orderJson.put("create_time", ""+paymentConfirmation.toJSONObject().getJSONObject("response").getString("create_time"));
                    orderJson.put("intent", ""+paymentConfirmation.toJSONObject().getJSONObject("response").getString("intent"));
                    orderJson.put("response_type", ""+paymentConfirmation.toJSONObject().getString("response_type"));
                    // Amount and currency come from the payment that was sent, not from the
                    // response block.
                    orderJson.put("amount", ""+paymentConfirmation.getPayment().toJSONObject().getString("amount"));
                    orderJson.put("currency_code", ""+paymentConfirmation.getPayment().toJSONObject().getString("currency_code"));
                    // orderId was stored when the place-order button was pressed.
                    orderJson.put("order_id", ""+orderId);
                    orderJson.toString();
                } else if (isExternalPayment) {
                    // External payments send only the order id.
                    orderJson.put("order_id", ""+orderId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // The request is sent even if building the payload threw. It then holds only the keys put
        // before the failure.
        ApiRequestTask confirmTask = new ApiRequestTask(Checkout.this);
        confirmTask.execute(new String[]{"confirmOrder", orderJson.toString()});

    }


    /**
     * Handles the addSocialCustomer reply. With status "1" it saves the Facebook profile as the
     * logged-in customer, starts the login and device-registration tasks, and restarts Checkout,
     * which then loads as a signed-in user.
     */
    public void addSocialCustomerResponse(String result) {
        String customerId;
        try {
            JSONObject response = new JSONObject(result);
            if (response.has("status")) {
                if (response.getString("status").equalsIgnoreCase("1")) {
                    customerId = response.getString("customer_id");
                    // MODE_PRIVATE keeps the customerData preferences private to this app.
                    SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("customerData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", facebookEmail);
                    editor.putString("customerName", facebookName);
                    editor.putString("customerId", customerId);
                    // facebookPicture must already be set by fetchFacebookProfile.
                    editor.putString("customerPic", facebookPicture.toString());
                    // The stored cart badge count is replaced only when the reply sends
                    // cart_total.
                    if (response.has("cart_total")) {
                        editor.putString("cartItems", response.getString("cart_total"));
                    }
                    editor.apply();
                    dismissProgressDialog();
                    // The fourth argument is empty here. checkoutResponse passes the prefixed
                    // mobile number in that position.
                    new CustomerLoginTask(this, app).login(customerId, facebookName, facebookEmail, "");
                    new DeviceRegistrationTask(this).execute(null);
                    // Starting a new Checkout and finishing this one reloads the screen with the
                    // login state just stored.
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), Checkout.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), "Welcome, " + response.getString("firstname") + " " + response.getString("lastname"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {

                // A reply without a status key reaches this dialog, which shows the server's
                // message text.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                builder.setTitle(getResources().getString(R.string.Error));
                builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
                builder.setMessage(response.getString("message"));
                builder.show();
                dismissProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the PayPal payment for the order under review from lastResponse. Each product becomes
     * an item priced from usd_price, a non-zero paypal_data discount adds a coupon item, and
     * shipping and tax are then added to the item total. The billing name and address from
     * reviewResponse go in as the shipping address. All amounts are in USD and rounded to two
     * places by formatPrice.
     */
    public final PayPalPayment buildPayPalPayment() {

        JSONArray products;
        JSONArray orderTotals;
        try {
            products = lastResponse.getJSONObject("continue").getJSONArray("products");
            orderTotals = lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals");
            // formatPrice rounds half up to two places, so a discount of "3" becomes "3.00".
            String paypalDiscount = formatPrice(lastResponse.getJSONObject("continue").getJSONObject("paypal_data").getString("discount"));
            BigDecimal orderPayPalDiscount = new BigDecimal(paypalDiscount);
            BigDecimal subtotal;
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {
                // The rounded discount is compared to zero as a double, so "0.00" takes the
                // no-coupon path.
                Double coupenDiscount = Double.parseDouble(String.valueOf(orderPayPalDiscount));
                if (coupenDiscount != 0) {
                    String couponName = null;
                    // The title of the last totals entry coded "coupon" names the coupon line.
                    // With no such entry, the label reads "Coupon Cod (null)".
                    for (int i = 0; i < orderTotals.length(); i++) {
                        JSONObject jsonObject = orderTotals.getJSONObject(i);
                        if (jsonObject.getString("code").equals("coupon")) {
                            couponName = jsonObject.getString("title");

                        }

                    }
                    // One slot more than the product count, for the coupon line at the end.
                    cartItemArray = new PayPalItem[products.length() + 1];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);

                        // Each item takes the product name, its quantity parsed from text, its USD
                        // price rounded by formatPrice, and the model as its SKU.
                        cartItemArray[i] = new PayPalItem(
                                product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))), "USD",
                                product.getString("model"));

                    }
                    // The coupon line is one unit at the signed discount amount, so it changes the
                    // item total by exactly that amount.
                    cartItemArray[products.length()] = new PayPalItem("Coupen Cod (" + couponName + ")", 1, orderPayPalDiscount, "USD", "dicountsku");

                    // getItemTotal sums price times quantity over all items. For example, 2 x
                    // 10.00 and 1 x 5.50 with a coupon line of -3.00 give 22.50.
                    subtotal = PayPalItem.getItemTotal(cartItemArray);
                } else {
                    cartItemArray = new PayPalItem[products.length()];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        cartItemArray[i] = new PayPalItem(
                                product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))), "USD",
                                product.getString("model"));

                    }
                    subtotal = PayPalItem.getItemTotal(cartItemArray);
                }
            } else {
                cartItemArray = new PayPalItem[products.length()];
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    cartItemArray[i] = new PayPalItem(
                            product.getString("name"),
                            Integer.parseInt(product.getString("quantity")),
                            new BigDecimal(formatPrice(product.getString("usd_price"))), "USD",
                            product.getString("model"));

                }
                subtotal = PayPalItem.getItemTotal(cartItemArray);
            }
            // shipping stays null when paypal_data has no shipping entry, and PayPalPaymentDetails
            // then receives null for it.
            BigDecimal shipping = null;
            BigDecimal totalAmount;
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("shipping")) {
                String paypalShipping = formatPrice(lastResponse.getJSONObject("continue").getJSONObject("paypal_data").getString("shipping"));
                shipping = new BigDecimal(paypalShipping);
                totalAmount = subtotal.add(shipping);
            }
            else {
                totalAmount = subtotal;
            }

            // Tax is added last. For example, an item total of 22.50 with shipping 4.00 and tax
            // 1.13 gives a payment of 27.63.
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("tax")) {
                String paypalTax = formatPrice(lastResponse.getJSONObject("continue").getJSONObject("paypal_data").getString("tax"));
                taxAmount = new BigDecimal(paypalTax);
                BigDecimal tax = taxAmount;
                totalAmount = totalAmount.add(tax);
            }

            // taxAmount is a field. When paypal_data has no tax, it keeps the value from an
            // earlier call, which is null before the first one.
            PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, taxAmount);

            // orderId becomes the payment description, and PAYMENT_INTENT_SALE asks for the
            // payment to be taken at once. Every branch below attaches the same items and details;
            // only a non-zero discount adds the custom note.
            payPalPayment = new PayPalPayment(totalAmount, "USD", orderId, PayPalPayment.PAYMENT_INTENT_SALE);
            /* in case for discount */
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {

                Double coupenDiscount = Double.parseDouble(String.valueOf(orderPayPalDiscount));
                if (coupenDiscount != 0) {
                    payPalPayment.custom("This payment has discount price.");
                    payPalPayment.items(cartItemArray);
                    payPalPayment.paymentDetails(paymentDetails);
                } else {
                    payPalPayment.items(cartItemArray);
                    payPalPayment.paymentDetails(paymentDetails);
                }
            } else {
                payPalPayment.items(cartItemArray);
                payPalPayment.paymentDetails(paymentDetails);
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        // The payer fields start as null, so if reviewResponse lacks order_details the address
        // below is built from nulls.
        String payerName = null;
        String payerAddress = null;
        String payerCity = null;
        String payerPhoneCode = null;
        String payerCountryCode = null;
        String payerZone = null;

        try {
            JSONObject orderDetails = reviewResponse.getJSONObject("continue").getJSONObject("order_details");
            payerName = orderDetails.getString("payment_firstname");
            payerAddress = orderDetails.getString("payment_address_1");
            // payment_zone fills both the city and the state.
            payerCity = orderDetails.getString("payment_zone");
            payerZone = orderDetails.getString("payment_zone");
            payerPhoneCode = "+971";
            // The country code is a fixed value, not one read from the order.
            payerCountryCode = "AE";

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShippingAddress payerInfo = new ShippingAddress();
        payerInfo.recipientName(payerName);
        payerInfo.line1(payerAddress);
        payerInfo.city(payerCity);
        payerInfo.state(payerZone);
        payerInfo.countryCode(payerCountryCode);
        // Attached as the shipping address PayPal shows with the payment.
        payPalPayment.providedShippingAddress(payerInfo);
        return payPalPayment;
    }

    /**
     * Finds the first section of checkoutData that carries an error, checking paymentAddress, then
     * shippingAddress, then shippingMethods, and reports it. Returns true only when a warning
     * dialog was shown, which makes checkoutResponse skip its address and shipping-method blocks.
     * Field errors on the shipping form, and any exception, return false.
     */
    public final boolean reportCheckoutErrors() {
        // Dismissed first, so the spinner goes away whether or not an error is found.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        // Show any error message returned by the server.
        try {
            String warning = "";
            // For paymentAddress, the error object must hold a warning. A missing key ends in the
            // catch and a false return.
            if (checkoutData.has("paymentAddress") && checkoutData.getJSONObject("paymentAddress").has("error")) {
                warning = checkoutData.getJSONObject("paymentAddress").getJSONObject("error").getString("warning");
            } else if (checkoutData.has("shippingAddress") && checkoutData.getJSONObject("shippingAddress").has("error")) {
                if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("warning")) {
                    warning = checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("warning");
                } else {
                    // Field errors are set on formView for first name, then email, then telephone.
                    // Each requestFocus moves the focus, so the last field with an error keeps it:
                    // name and telephone errors leave the telephone field focused.
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("firstname")) {
                        ((EditText) formView.findViewById(R.id.firstname)).setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("firstname"));
                        ((EditText) formView.findViewById(R.id.firstname)).requestFocus();
                    }
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("email")) {
                        ((EditText) formView.findViewById(R.id.email_address)).setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("email"));
                        ((EditText) formView.findViewById(R.id.email_address)).requestFocus();
                    }
                    if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("telephone")) {
                        ((EditText) formView.findViewById(R.id.telephone)).setError(checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("telephone"));
                        ((EditText) formView.findViewById(R.id.telephone)).requestFocus();
                    }
                }
            } else if (checkoutData.has("shippingMethods") && checkoutData.getJSONObject("shippingMethods").has("error")) {
                warning = checkoutData.getJSONObject("shippingMethods").getJSONObject("error").getString("warning");
            }
            // An empty warning, as with a section that has only field errors, shows no dialog.
            if (!warning.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                builder.setTitle(getResources().getString(R.string.Error));
                builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
                // Html.fromHtml renders any markup the server puts in the warning.
                builder.setMessage(Html.fromHtml(warning));
                builder.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the server's message for an address deletion. Pressing OK restarts Checkout so the
     * address list is fetched again. Any failure, such as unparsable text, is swallowed and no
     * dialog appears.
     */
    public void deleteAddressResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            // progressDialog2 must still be set from the delete request. A null dialog throws here
            // and ends in the silent catch.
            progressDialog2.dismiss();
            AlertDialog.Builder builderx = new AlertDialog.Builder(this, R.style.alertDialog);
            builderx.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(Checkout.this, Checkout.class));
                    finish();
                }
            });
            builderx.setMessage(jsonResponse.getString("message"));
            builderx.show();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Redraws the three-step progress bar. Judging by the calls, 1 marks a passed step, 0 the
     * current step and -1 a step not yet reached: (0,-1,-1) at details, (1,0,-1) at shipping and
     * payment, (1,1,0) at review.
     */
    public final void setupStepView(int step1, int step2, int step3) {
        HorizontalStepView setpview1 = (HorizontalStepView) findViewById(R.id.horizontal_step_view);

        // A new list is built on each call, so repeated calls replace the steps instead of adding
        // to them.
        stepItems = new ArrayList<>();
        StepBean step = new StepBean(("DETAIL"), step1);
        StepBean step_2 = new StepBean("PAYMENT OPTION", step2);
        StepBean step_3 = new StepBean(("CONFIRM"), step3);
        stepItems.add(step);
        stepItems.add(step_2);
        stepItems.add(step_3);


        setpview1.setStepViewTexts(stepItems)
                .setTextSize(8)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.accent_color))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray_color1))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.completed))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_delivery));//设置StepsViewIndicator AttentionIcon
    }

    /**
     * Shows the message from a mobile password-reset reply. Any failure, including a null
     * progressDialog2, is caught and ignored, so no dialog appears.
     */
    public void forgotPasswordMobileResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            progressDialog2.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setTitle(getResources().getString(R.string.message));
            builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
            String message = jsonResponse.getString("message");
            builder.setMessage(message);
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Handles the email password-reset reply the same way as forgotPasswordMobileResponse.
     */
    public void forgotPasswordResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            progressDialog2.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setTitle(getResources().getString(R.string.message));
            builder.setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener());
            String message = jsonResponse.getString("message");
            builder.setMessage(message);
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the billing form in formView, sets formValid and marks invalid fields. Signed-out
     * users need a first name and a valid email; in register mode they also need a mobile starting
     * with 05 that is exactly 10 characters, and a ticked terms box. Signed-in users need a first
     * name, a valid mobile, a street of 10 to 128 characters, and city and area choices.
     */
    public final void validateCheckoutForm() {
        scrollPending = true;

        // # company, #street, #address_2, #city, #postcode, #country, #zone.form-control
        company = BundleUtil.getText((EditText) formView.findViewById(R.id.addBookCompanyValue));
        EditText editText_street = (EditText) formView.findViewById(R.id.addBookStreetAddValue);
        address1 = BundleUtil.getText(editText_street);
        address2 = BundleUtil.getText((EditText) formView.findViewById(R.id.addBookStreetAddSecondValue));
        city = BundleUtil.getText((EditText) formView.findViewById(R.id.addBookCityValue));
        postcode = BundleUtil.getText((EditText) formView.findViewById(R.id.addBookZipValue));
        formValid = true;
        // area takes the billing zone id. A null zone flags the area spinner later.
        area = billingZoneId;

        if (!loggedIn) {
            // ---------------------- validate form in case of guest ---------------------------
            EditText textEmail = (EditText) formView.findViewById(R.id.email_address);
            email = BundleUtil.getText(textEmail);
            EditText textFirst = (EditText) formView.findViewById(R.id.firstname);
            firstName = BundleUtil.getText(textFirst);
            if (firstName.matches("")) {
                textFirst.setError(getResources().getString(R.string.fname_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), textFirst);
                formValid = false;
            }

            // Uses the account-creation email pattern. An empty email fails it.
            Matcher matcher = CreateAccountActivity.emailPattern.matcher(email);
            if (!matcher.matches()) {
                textEmail.setError(getResources().getString(R.string.Invalid_email));
                scrollToView(findViewById(R.id.checkoutScroll), textEmail);
                formValid = false;
            }

            // billingAddressChanged marks register mode, so guests skip the mobile and terms
            // checks.
            if (billingAddressChanged) {
                EditText textMobile = (EditText) formView.findViewById(R.id.telephone);
                telephone = BundleUtil.getText(textMobile);
                // "0501234567" passes. "501234567" fails the 05 test, because this branch adds no
                // leading zero. "050123456" fails the length test.
                if (telephone.matches("") || !telephone.startsWith("05")) {
                    String errmsg = textMobile.getResources().getString(R.string.Mobile_Number_equired);
                    textMobile.setError(errmsg);
                    scrollToView(findViewById(R.id.checkoutScroll), textMobile);
                    formValid = false;
                } else if (telephone.length() < 10 || telephone.length() > 10) {
                    String errmsg = textMobile.getResources().getString(R.string.mobile_must_be);
                    textMobile.setError(errmsg);
                    scrollToView(findViewById(R.id.checkoutScroll), textMobile);
                    formValid = false;
                }
                if (!((CheckBox) formView.findViewById(R.id.tAndC)).isChecked()) {
                    formValid = false;
                    Toast.makeText(getApplicationContext(), R.string.agree_policy, Toast.LENGTH_SHORT).show();
                }
            }
            // customerName is a one-line summary built only when the form is valid. The branch
            // depends on which of company, address2 and countryName is null.
            if (formValid) {
                if (company == null) {
                    customerName = (firstName + " null " + telephone + ", \n" + address1 + "\n" + address2 + " " + city + " " + area + " ," + postcode + " " + countryName);
                } else if (address2 == null) {
                    customerName = (firstName + " null " + telephone + ", " + company + "\n" + address1 + "\n" + " " + city + " " + area + " ," + postcode + " " + countryName);
                } else if (countryName == null) {
                    customerName = (firstName + " null " + telephone + ", " + company + "\n" + address1 + "\n" + address2 + " " + city + " " + area + " ," + postcode);
                } else {
                    customerName = (firstName + " null,  " + telephone + company + "\n" + address1 + "\n" + address2 + " " + city + " " + area + " null " + postcode + " " + countryName);
                }
            }
        } else {
            // ---------------------- validate form in case of logged in user ---------------------------
            EditText textFirst = (EditText) formView.findViewById(R.id.addBookfirstnameValue);
            firstName = BundleUtil.getText(textFirst);
            if (firstName.matches("")) {
                textFirst.setError(getResources().getString(R.string.fname_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), textFirst);
                formValid = false;
            }

            // # .form-control phone number
            PrefixEditText textMobile = (PrefixEditText) formView.findViewById(R.id.telephoneTv);
            // If the first character is not a zero, one is added: "501234567" becomes
            // "0501234567".
            textMobile.setFocusable(true);
            textMobile.hasFocus();
            mobileNumber = textMobile.getText().toString();
            if (!mobileNumber.equalsIgnoreCase("")) {
                if (!mobileNumber.substring(0, 1).contains("0")) {
                    mobileNumber = "0" + mobileNumber;
                }
            }
            // The same 05-prefix and 10-character rules as the register branch, checked after the
            // zero is added.
            if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                String errmsg = getResources().getString(R.string.Mobile_Number_equired);
                textMobile.setError(errmsg);
                formValid = false;
            } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                String errmsg = getResources().getString(R.string.mobile_must_be);
                textMobile.setError(errmsg);
                formValid = false;
            } else {
                textMobile.setError(null);
            }
            // Splits the number for the payload: "0501234567" gives mobileCode "50" and
            // mobileNumber "1234567".
            if(!mobileNumber.equalsIgnoreCase("")){
                mobileCode = mobileNumber.substring(1,3).toString();
                mobileNumber = mobileNumber.substring(3);
            }

            // # street, #address_2, #city, #postcode, #country, #zone.form-control
            if (address1.matches("") || address1.length() < 10 || address1.length() > 128) {
                editText_street.setError(getResources().getString(R.string.street_address_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), editText_street);
                formValid = false;
            } else {
                editText_street.setError(null);
            }
            // While addressFetched is set, the city spinner's displayed row becomes a red prompt
            // and the form fails.
            if (addressFetched) {
                scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));
                // getSelectedView is the spinner's displayed row. setError with an empty string
                // still shows the error icon, and the row's text is replaced by the prompt.
                TextView errorText = (TextView) billingStatesSpinner.getSelectedView();
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);
                errorText.setText(getResources().getString(R.string.please_select_city));
                formValid = false;
            } else {
                TextView errorText = (TextView) billingStatesSpinner.getSelectedView();
                errorText.setError(null);
            }

            // A null area (no billing zone) or areaMissing marks the area spinner in the same way.
            if ((area == null) || areaMissing == true) {
                scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));
                TextView errorText = (TextView) areaSpinner.getSelectedView();
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);
                errorText.setText(getResources().getString(R.string.please_select_area));
                formValid = false;
            } else {
                TextView errorText = (TextView) areaSpinner.getSelectedView();
                errorText.setError(null);
            }

            // The order note goes into customField, which the continue payloads send as
            // custom_field.
            EditText customText = (EditText) formView.findViewById(R.id.addBookNoteValue);
            customField = customText.getText().toString();
            throw null;
        }
    }

    /**
     * Validates the sign-in form and posts a login function through the checkout action. The
     * username must match the account-creation email pattern and the password must be at least 4
     * characters. The request is sent only when every check passes.
     */
    public void loginPost(View V) {
        EditText textUsername = (EditText) findViewById(R.id.username);
        String username = BundleUtil.getText(textUsername);

        EditText textPassword = (EditText) findViewById(R.id.password);
        String password = BundleUtil.getText(textPassword);

        Boolean isFormValid = true;
        if (username.matches("")) {
            textUsername.setError(textUsername.getHint() + getResources().getString(R.string.is_require_text));
            isFormValid = false;
        }

        if (password.matches("")) {
            textPassword.setError(textPassword.getHint() + getResources().getString(R.string.is_require_text));
            isFormValid = false;
        }

        // An empty password fails this check too, so its is-required error is replaced by the
        // length message.
        if (password.length() < 4) {
            textPassword.setError(textPassword.getHint() + getResources().getString(R.string.alert_password_length));
            isFormValid = false;
        }

        Matcher matcher = CreateAccountActivity.emailPattern.matcher(username);
        if (!matcher.matches()) {
            textUsername.setError(getResources().getString(R.string.enter_valid_email));
            isFormValid = false;
        }

        if (isFormValid) {
            progressDialog2 = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response),
                    true);
            progressDialog2.setCanceledOnTouchOutside(false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", username);
                jsonObject.put("password", password);
                // The login is sent through the same checkout action as the address and payment
                // steps.
                jsonObject.put("function", "login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"checkout", jsonObject.toString()});
        }
    }

    /**
     * Routes activity results. 2200 reads a payment status saved in shared preferences,
     * editAddressRequestCode restarts Checkout, and 1 to 3 are PayPal SDK results. Any code other
     * than 1, 2 and 3 also reaches the last branch, which passes it to the superclass and the
     * Facebook callback manager.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2200) {
            super.onActivityResult(requestCode, resultCode, data);
            SharedPreferences preferences = getSharedPreferences("myapp_shared", MODE_PRIVATE);
            // Only a pt_response_code of "100" counts as success and triggers confirmOrder. Any
            // other value, including the "" default for a missing key, returns without confirming.
            String status = preferences.getString("pt_response_code", "");
            preferences.getString("pt_transaction_id", "");

            if (!status.equals("100")) return;
            confirmOrder();
        }


        if (requestCode == editAddressRequestCode) {
            // Restarting Checkout reloads the address list with the edited address.
            startActivity(new Intent(Checkout.this, Checkout.class));
            finish();
        }
        /* Paypal Payment Code */
        if (requestCode == 1) {
            String TAG = "paymentExample";
            if (resultCode == Activity.RESULT_OK) {
                // The confirmation is stored in the field before confirmOrder runs, because
                // confirmOrder reads it from there.
                paymentConfirmation = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (paymentConfirmation != null) {
                    try {
                        Log.i(TAG, paymentConfirmation.toJSONObject()
                                .toString(4));
                        Log.i(TAG, paymentConfirmation
                                .getPayment().toJSONObject()
                                .toString(4));
                        confirmOrder();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == 2) {
            String TAG = "FuturePaymentExample";
            if (resultCode == Activity.RESULT_OK) {
                // A future-payment authorization is only logged and acknowledged with a toast;
                // nothing is sent to the server.
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.i(TAG, auth.toJSONObject().toString(4));
                        Log.i(TAG, auth.getAuthorizationCode());
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.paypal_msg1), duration);
                        toast.show();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == 3) {
            String TAG = "ProfileSharingExample";
            if (resultCode == Activity.RESULT_OK) {
                // A profile-sharing authorization is handled the same way, with its own toast.
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.i(TAG, auth.toJSONObject().toString(4));

                        Log.i(TAG, auth.getAuthorizationCode());
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.paypal_msg2), duration);
                        toast.show();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Facebook login buttons deliver their result here, and callbackManager passes it to
            // the callbacks registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets up the checkout screen and sends the first request. Offline, it only shows a
     * no-connection dialog and builds no views. Online, it wires the toolbar, the Facebook
     * buttons, the connectivity receivers, the two address radio groups and the three continue
     * buttons. It then asks for the payment address when signed in, or for the checkout method
     * otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateNetworkStatus sets networkAvailable before the check below reads it.
        updateNetworkStatus();
        if (!networkAvailable) {
            NoConnectionDialogListener listener = new NoConnectionDialogListener();

            AlertDialog.Builder ad = new AlertDialog.Builder(this, R.style.alertDialog);

            String message = getResources().getString(R.string.intenet_unavailable);

            ad.setMessage(message);
            ad.setNegativeButton(getResources().getString(android.R.string.cancel), listener);
            ad.setPositiveButton(getResources().getString(android.R.string.ok), listener);
            ad.show();
        }else {
            // The Facebook SDK is initialised before the layout, which contains the login buttons.
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_checkout);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getResources().getString(R.string.checkout));
            }

            //obtain the FirebaseAnalytics instance
            analytics = mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


            //floating button
            FloatingActionMenu fam = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
            // The floating menu button uses the shared theme colour string.
            fam.setMenuButtonColorNormal(Color.parseColor(ThemeColors.themeColor));
            whatsAppButton = (com.github.clans.fab.FloatingActionButton)
                    findViewById(R.id.whatsapp);
            whatsAppButton.setColorNormal(getResources().getColor(R.color.whats_app_color));
            whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWhatsapp();
                }
            });

                    registerLayout = (LinearLayout) findViewById(R.id.registerLayout);
                    addNewAddressCheck1Layout = addNewAddressCheck1 = (LinearLayout) findViewById(R.id.addNewAddressCheck1);

                    // The shipping-method and review sections stay hidden until checkoutResponse
                    // reaches those steps.
                    findViewById(R.id.shippingMethodLayout).setVisibility(View.GONE);
                    findViewById(R.id.orderReviewLayout).setVisibility(View.GONE);
                    // The step bar starts at the details step.
                    setupStepView(0, -1, -1);

                    loginButton = (LoginButton) findViewById(R.id.facebook_login_button2);
                    // The email permission is requested because fetchFacebookProfile reads the
                    // email field.
                    loginButton.setReadPermissions("email");


                    loginButton1 = (LoginButton) findViewById(R.id.facebook_login_button1);
                    loginButton1.setReadPermissions("email");


                    // One callback manager serves both login buttons, and onActivityResult
                    // forwards results to it.
                    callbackManager = new CallbackManagerImpl();

                    // Both connectivity helpers must exist before start() below and before onStop
                    // unregisters them.
                    createCheckoutTask();
                    createCheckoutStep();

                    // Callback registration
                    loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            System.out.println("onSuccess");
                            String accessToken = loginResult.getAccessToken().getToken();
                            Log.i("accessToken", accessToken);
                            fetchFacebookProfile();

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            exception.printStackTrace();
                        }
                    });

            loginButton1.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {

                    System.out.println("onSuccess");
                    String accessToken = loginResult.getAccessToken().getToken();
                    Log.i("accessToken", accessToken);
                    fetchFacebookProfile();

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                }
            });

                    // Registers both connectivity receivers; each broadcast calls
                    // updateNetworkStatus. onStop unregisters them.
                    billingAddressLoader.start();
                    addressFetcher.start();

                    // initialize the views
                    billingInfo = (LinearLayout) findViewById(R.id.billingInfo);
                    shippingInfo = (LinearLayout) findViewById(R.id.shippingInfo);

                    checkoutContainer = (LinearLayout) findViewById(R.id.checkoutContainer);
                    // The checkout content stays hidden until checkoutResponse makes it visible at
                    // the end of a reply.
                    checkoutContainer.setVisibility(View.GONE);


                    checkUseBillingAddress = (CheckBox) findViewById(R.id.useBillingAddress);

                    // isLoggedIn drives the continue buttons and the first request below. The
                    // loggedIn field that checkoutResponse uses is separate and is set there from
                    // customerPrefs.
                    isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
                    // One inflated address form is kept as both view and alternateAddressForm, and
                    // is shown under the new-shipping-address option.
                    alternateAddressForm = view = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    // Section headers start unclickable; checkoutResponse enables them as the
                    // steps complete.
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    findViewById(R.id.billingInfoHoriLayout).setClickable(false);
                    findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
                    findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
                    findViewById(R.id.paymentInfoHoriLayout).setClickable(false);


                    addressesArrayList = new ArrayList<>();
                    configPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
                    String countryForCart = String.valueOf(configPrefs);

                    //newaddresses
                    addNewAddressCheckLayout = addNewAddressCheck = (LinearLayout) findViewById(R.id.addNewAddressCheck);
                    addNewAddressCheckForShip= (LinearLayout) findViewById(R.id.addNewAddressCheckForShip);

                    // A view can have only one parent, so this form instance cannot also be added
                    // to another layout.
                    addNewAddressCheckForShip.addView(view);
                    // mark the country and default address titles as required
                    requiredTitle = ((TextView) view.findViewById(R.id.addBookCountryTitle)).getText().toString()+"<font color=#FF2107>*</font>";
                    ((TextView) view.findViewById(R.id.addBookCountryTitle)).setText(Html.fromHtml(requiredTitle));
                    requiredTitle = ((TextView) view.findViewById(R.id.defaultAddressTitle)).getText().toString()+"<font color=#FF2107>*</font>";
                    ((TextView) view.findViewById(R.id.defaultAddressTitle)).setText(Html.fromHtml(requiredTitle));
                    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                    // The billing option checked at start. The continue buttons read it until the
                    // user changes it.
                    radioId = radioGroup.getCheckedRadioButtonId();

                    // Choosing an existing address shows the saved list and hides the new form;
                    // any other choice does the reverse.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            radioId = checkedId;
                            if (checkedId == R.id.existingAddress) {

                                findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                                findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);

                            } else {
                                findViewById(R.id.addNewAddressCheck).setVisibility(View.VISIBLE);
                                findViewById(R.id.AddressLayout).setVisibility(View.GONE);

                            }
                        }

                    });

                    RadioGroup radioGroupForShip = (RadioGroup) findViewById(R.id.radioGroupForShip);
                    radioIdForShip = radioGroupForShip.getCheckedRadioButtonId();

                    // Same switch for the shipping section, between the saved shipping address
                    // spinner and the new shipping form.
                    radioGroupForShip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            radioIdForShip = checkedId;

                            if (checkedId == R.id.existingAddressForShip) {
                                findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                                findViewById(R.id.shippingAddress).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.VISIBLE);
                                findViewById(R.id.shippingAddress).setVisibility(View.GONE);

                            }
                        }

                    });


                        // Continue button of the register and guest section. An existing address
                        // sends only its id. A new address, or any guest mode, is validated first,
                        // and its fields are then posted.
                        mBtnContinueRegister= (Button) findViewById(R.id.continueRegister);
                        mBtnContinueRegister.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (radioId == R.id.existingAddress) {

                                    progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("function", "shippingAddress");
                                        // addressId names the saved address to use; it starts as
                                        // "1".
                                        jsonObject.put("address_id", addressId);
                                        jsonObject.put("payment_address", "existing");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                                } else if (radioId == R.id.newAddress || isGuestLoggedIn || isGuestNotLoggedIn) {
                                    // The request below is sent only while isValid is true.
                                    validateCheckoutForm();
                                    if (isValid) {
                                        progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            if (isLoggedIn) {
                                                jsonObject.put("function", "shippingAddress");
                                                jsonObject.put("address_id", "");
                                                jsonObject.put("payment_address", "");

                                                jsonObject.put("function", "shippingMethod");
                                                jsonObject.put("shipping_address", "1");

                                            }else {
                                                // The guest state picks the save function:
                                                // saveGuest, or saveRegister with agree "1" or "0"
                                                // taken from registerFormView's terms box.
                                                if (isGuestLoggedIn) {
                                                    jsonObject.put("address_id", "");
                                                    jsonObject.put("function", "saveGuest");
                                                    if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                        jsonObject.put("shipping_address", "1");
                                                        String shippingEmail = guestEmail;

                                                    }
                                                } else if (isGuestNotLoggedIn) {
                                                    jsonObject.put("address_id", "");
                                                    jsonObject.put("telephone", c_phone);
                                                    if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                        jsonObject.put("agree", "1");
                                                    } else {
                                                        jsonObject.put("agree", "0");
                                                    }
                                                    jsonObject.put("function", "saveRegister");
                                                }
                                                jsonObject.put("email", c_emailAddress);
                                                // org.json's put removes the key for a null value,
                                                // so this and the other null puts leave those keys
                                                // out of the payload.
                                                jsonObject.put("fax", null);

                                            }

                                            jsonObject.put("firstname", c_firstName);
                                            jsonObject.put("lastname", null);
                                            jsonObject.put("company", c_company);
                                            jsonObject.put("address_1", c_address);
                                            jsonObject.put("address_2", c_street);
                                            jsonObject.put("city", c_city);
                                            jsonObject.put("zone_id", zoneId);
                                            jsonObject.put("city", state);
                                            jsonObject.put("area_id", area_id);
                                            // mobile_prefix_code is a fixed string; mobile_prefix
                                            // and mobile carry the user's number parts.
                                            jsonObject.put("mobile_prefix_code", "+971");
                                            jsonObject.put("mobile_prefix", phone_prefix);
                                            jsonObject.put("mobile", c_mobile);
                                            jsonObject.put("custom_field", customField);
                                            jsonObject.put("postcode", c_pincode);

                                            jsonObject.put("country_id", countryId);


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                                    }
                                }

                        }});

                    ((Button) findViewById(R.id.continueBilling)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Continue button of the billing section, branching the same way as
                            // the register continue button. The existing-address payload also
                            // names the address for shipping.
                            if (radioId == R.id.existingAddress) {

                                progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("function", "shippingAddress");
                                    jsonObject.put("address_id", addressId);
                                    jsonObject.put("payment_address", "existing");
                                    jsonObject.put("shipping_address", "existing");

                                    jsonObject.put("function", "shippingMethod");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                            } else if (radioId == R.id.newAddress || isGuestLoggedIn || isGuestNotLoggedIn) {
                                validateCheckoutForm();
                                if (isValid) {
                                    progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (isLoggedIn) {
                                            jsonObject.put("function", "shippingAddress");
                                            jsonObject.put("address_id", "");
                                            jsonObject.put("payment_address", "");
                                            jsonObject.put("shipping_address", "1");

                                            jsonObject.put("function", "shippingMethod");

                                        }else {

                                            if (isGuestLoggedIn) {
                                                jsonObject.put("address_id", "");
                                                jsonObject.put("function", "saveGuest");
                                                if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                    jsonObject.put("shipping_address", "1");
                                                    String shippingEmail = guestEmail;

                                                }
                                            } else if (isGuestNotLoggedIn) {
                                                jsonObject.put("address_id", "");
                                                jsonObject.put("function", "saveRegister");
                                                jsonObject.put("telephone", c_phone);
                                                if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                    jsonObject.put("agree", "1");
                                                } else {
                                                    jsonObject.put("agree", "0");
                                                }

                                            }
                                            jsonObject.put("email", c_emailAddress);

                                        }

                                        jsonObject.put("firstname", c_firstName);
                                        jsonObject.put("address_1", c_address);
                                        jsonObject.put("zone_id", zoneId);
                                        jsonObject.put("city", state);
                                        jsonObject.put("mobile_prefix_code", "+971");
                                        jsonObject.put("mobile_prefix", phone_prefix);
                                        jsonObject.put("mobile", c_mobile);
                                        jsonObject.put("custom_field", customField);
                                        jsonObject.put("area_id", area_id);

                                        jsonObject.put("country_id", countryId);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                                }
                            }

                        }});
                    findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
                    ((Button) findViewById(R.id.continueShipping)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Continue button of the shipping section. An existing address sends
                            // its id with the shippingMethod function. A new address is read from
                            // the alternate form, needs a first name and a street, and is sent as
                            // saveGuestShipping for guests or shippingMethod otherwise.
                            if (radioIdForShip == R.id.existingAddressForShip) {
                                progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                progressDialog.setCanceledOnTouchOutside(false);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("function", "shippingMethod");
                                    jsonObject.put("address_id", shippingAddressId);
                                    jsonObject.put("shipping_address", "existing");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                            }
                            if(radioIdForShip == R.id.newAddressForShip) {
                        isShipChecked=true;
                        EditText addBookfirstnameValue = (EditText) view.findViewById(R.id.addBookfirstnameValue);
                        shippingFname = BundleUtil.getText(addBookfirstnameValue);

                        EditText addBookStreetAddValue = (EditText) view.findViewById(R.id.addBookStreetAddValue);
                        shippingStreetAdd1 = BundleUtil.getText(addBookStreetAddValue);


                        // isValid is reset here and cleared by each failed check, so the two
                        // checks together decide whether the request is sent.
                        isValid=true;
                        // The zone and area ids come from shippingState and shippingCity_1 as they
                        // stand when the button is pressed.
                        shippingState_id = shippingState;
                        shippingCity=shippingCity_1;
                        if (shippingFname.matches("")) {
                            addBookfirstnameValue.setError(getResources().getString(R.string.fname_is_required));
                            scrollToView(findViewById(R.id.checkoutScroll), addBookfirstnameValue);
                            isValid = false;
                        }                if (shippingStreetAdd1.matches("")) {
                            addBookStreetAddValue.setError(getResources().getString(R.string.street_address_is_required));
                            scrollToView(findViewById(R.id.checkoutScroll), addBookStreetAddValue);
                            isValid = false;

                        }else {
                            addBookStreetAddValue.setError(null);
                        }

                        ((Spinner) view.findViewById(R.id.countrySpinner)).getSelectedItem().toString();
                        ((Spinner) view.findViewById(R.id.statesSpinner)).getSelectedItem().toString();

                        if (isValid) {
                            progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                if (isGuestLoggedIn) {
                                    jsonObject.put("function", "saveGuestShipping");
                                }else {
                                    jsonObject.put("function", "shippingMethod");
                                }
                                jsonObject.put("address_id", "");
                                jsonObject.put("shipping_address", "");
                                jsonObject.put("firstname", shippingFname);

                                jsonObject.put("lastname", null);
                                jsonObject.put("company", null);
                                jsonObject.put("address_1", shippingStreetAdd1);
                                jsonObject.put("address_2", null);
                                jsonObject.put("city", null);
                                jsonObject.put("zone_id", shippingState_id);
                                jsonObject.put("area_id", shippingCity);
                                jsonObject.put("custom_field", customField);
                                jsonObject.put("postcode", null);
                                jsonObject.put("country_id", shippingCountry_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                        }
                    }
                        }});

            JSONObject jsonObject1 = new JSONObject();
            try {
                // Signed-in users start at the payment address. Others pick guest or register
                // first, and onCLickChangeCheckoutMethod sends that request itself.
                if (isLoggedIn){
                    jsonObject1.put("function", "paymentAddress");
                }else {
                    onCLickChangeCheckoutMethod(new View(this));
                    // onCLickChangeCheckoutMethod shows progressDialog2, dismissed here.
                    progressDialog2.dismiss();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a signed-out user jsonObject1 stays empty, so this request carries an empty
            // object.
            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject1.toString()});
            // screenWidth sets the review image size and the shipping continue button width, and
            // is sent in the confirm payload.
            screenWidth = DisplayUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x;
        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Hides the cart, notification, search and settings menu items on this screen.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }



    @Override
    public final void onStop()
    {
        super.onStop();

        // Unregisters the connectivity receivers started in onCreate. toggle records whether a
        // receiver is registered, because unregisterReceiver throws IllegalArgumentException for
        // one that is not. Both loaders start together, so the outer check stands for both.
        if(billingAddressLoader.toggle) {
            if(billingAddressLoader.toggle) {
                billingAddressLoader.receiver.unregister(billingAddressLoader.filter);
                billingAddressLoader.toggle = false;
            }

            if(addressFetcher.toggle) {
                addressFetcher.receiver.unregister(addressFetcher.filter);
                addressFetcher.toggle = false;
            }
        }
    }
    /**
     * Opens the reset-password dialog. Its mobile link closes it and opens a second dialog with
     * email and mobile fields. Show listeners from separate classes wire the reset buttons once
     * each dialog is on screen.
     */
    public void openForgotPasswordDialog(View view) {
        View promptsView = getLayoutInflater().inflate(R.layout.forgot_password_dialog_layout, null);

        TextView emailTxt = (TextView) promptsView.findViewById(R.id.email);
        ImageView cancelButton = (ImageView) promptsView.findViewById(R.id.cancelbtn);
        TextView userEmail = (TextView) promptsView.findViewById(R.id.user_email);
        Button resetPasswordButton = (Button) promptsView.findViewById(R.id.resetPaswordBtn);
        emailTxt.setText(Html.fromHtml(emailTxt.getText() + "<font color=\"#FF2107\">*</font>"));

        TextView resetByMobile = (TextView) promptsView.findViewById(R.id.RecoverByMobile);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
        alertDialogBuilder.setView(promptsView);

        AlertDialog alertDialog = alertDialogBuilder.create();

        // The listener closes the first dialog before building the second.
        resetByMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                View promptsView = getLayoutInflater().inflate(R.layout.forgot_password_wd_email_mobile, null);

                TextView emailTxt = (TextView) promptsView.findViewById(R.id.email);
                TextView mobileTxt = (TextView) promptsView.findViewById(R.id.user_mobile);

                TextView resetByMobile = (TextView) promptsView.findViewById(R.id.RecoverByEmail);

                ImageView cancelButton = (ImageView) promptsView.findViewById(R.id.cancelbtn);

                Button resetPasswordButton = (Button) promptsView.findViewById(R.id.resetPaswordBtn);

                TextView userEmail = (TextView) promptsView.findViewById(R.id.user_email);

                emailTxt.setText(Html.fromHtml(emailTxt.getText() + "<font color=\"#FF2107\">*</font>"));


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Checkout.this, R.style.alertDialog);
                alertDialogBuilder.setView(promptsView);
                AlertDialog alertDialog = alertDialogBuilder.create();


                resetByMobile.setOnClickListener(new ForgotPasswordClickListener(Checkout.this,alertDialog));

                // Handlers are attached in the show listener, once the dialog's views exist.
                alertDialog.setOnShowListener(new ForgotPasswordListener(Checkout.this,resetPasswordButton,userEmail,mobileTxt,alertDialog,cancelButton));
                // show it
                alertDialog.show();
            }
        });

        cancelButton.setOnClickListener(new DismissDialogClickListener(alertDialog));

        alertDialog.setOnShowListener(new ForgotPasswordShowListener(Checkout.this,resetPasswordButton,userEmail,alertDialog));



        alertDialog.show();
    }




    /// This function get the active network information like connected/not connected
    @Override
    public final void updateNetworkStatus()
    {

        final ConnectivityManager connectivityManager = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // networkAvailable and isOnline get the same value here. With no active network, info is
        // null and both become false.
        networkAvailable = isOnline = info != null && info.isConnected() && info.isAvailable();
    }


    /**
     * Fills the saved-address section from the first of paymentAddress, guestShipping or
     * shippingAddress found in checkoutData. Each address becomes a header row with an Edit link
     * and a selectable radio card. The server's current address starts checked, and an area_status
     * of 0 disables the billing continue button. Finally formView goes into the new-address slot
     * and setupPaymentAddress prepares it.
     */
    public final void loadBillingAddresses() {
        final Spinner billingAddress = (Spinner) findViewById(R.id.billingAddress);
        addressLabels = new ArrayList<>();
        addressIds = new ArrayList<>();
        addressListLayout.setVisibility(View.VISIBLE);

        try {

            JSONObject pa = null;
            if (checkoutData.has("paymentAddress")) {
                pa = checkoutData.getJSONObject("paymentAddress");

            } else if (checkoutData.has("guestShipping")) {
                pa = checkoutData.getJSONObject("guestShipping");

            } else {
                pa = checkoutData.getJSONObject("shippingAddress");

            }
            // An empty addresses array shows the empty-address notice; the rest still runs and
            // builds an empty group.
            int ll = pa.getJSONArray("addresses").length();

            if (ll == 0) {
                findViewById(R.id.empty_addressLayout).setVisibility(View.VISIBLE);
            }


            LinearLayout.LayoutParams layoutParamsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsx.setMargins(5, 0, 5, 0);
            layoutParamsx.weight = (float) 0.7;

            LinearLayout.LayoutParams layoutParamsy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsy.setMargins(5, 0, 5, 0);

            LinearLayout.LayoutParams layoutParamsz = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsz.setMargins(7, 0, 7, 0);
            layoutParamsz.gravity = Gravity.TOP | Gravity.RIGHT;

            LinearLayout aL = (LinearLayout) findViewById(R.id.AddressLayout);

            // Each call adds a new RadioGroup, so a second call adds another group below the
            // earlier one.
            RadioGroup RG = new RadioGroup(this);

            aL.addView(RG);

            pa.getString("address_id");
            int selectedPos = 0;

            if (addressLabels.size() == 0) {

                for (int i = 0; i < ll; i++) {
                    addressLabels.add(pa.getJSONArray("addresses").getJSONObject(i).getString("formatted"));
                    addressIds.add(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"));


                    String Name = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("firstname");
                    String Address1 = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("address_1");
                    String City = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("city");
                    String Area = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("area");
                    String Area_status = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("area_status");
                    String Address_id = pa.getJSONArray("addresses").getJSONObject(i).getString("address_id");


                    // format2 is the same card with the area shown in red and a no-service note.
                    // It is used when area_status is 0.
                    String format1 = "<b>Name:</b>&nbsp;&nbsp;\t\t" + Name + "</br>" +
                            "<br><b>City:</b>&nbsp;&nbsp;&nbsp;\t\t\t" + City + "</br>" +
                            "<br><b>Area:</b>&nbsp;&nbsp;\t\t\t" + Area + "</br>" +
                            "<br><b>Address:</b>\t\t" + Address1 + "</br>";


                    String format2 = "<b>Name:</b>&nbsp;&nbsp;\t\t" + Name + "</br>" +
                            "<br><b>City:</b>&nbsp;&nbsp;&nbsp;\t\t\t" + City + "</br>" +
                            "<br><b>Area:</b>&nbsp;&nbsp;\t\t\t<font color=#FF2107>" + Area + "  <small> (No Service Area)</small></font></br><br><b>Address:</b>\t\t" + Address1 + "</br>";


                    LinearLayout linearLayout = new LinearLayout(this);
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 20, 5, 0);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(0, 5, 0, 5);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    // The header row's id and tag are the numeric address id, so Address_id must
                    // be an integer string or parseInt throws.
                    linearLayout.setId(Integer.parseInt(Address_id));
                    linearLayout.setTag(Integer.parseInt(Address_id));


                    TextView editText = new TextView(this);
                    TextView addressText = new TextView(this);

                    addressText.setTextColor(getResources().getColor(R.color.white));
                    addressText.setLayoutParams(layoutParamsx);
                    addressText.setTextSize(13);
                    addressText.setPadding(20, 5, 5, 5);
                    addressText.setText(City + "  (" + Area + ")");


                    editText.setLayoutParams(layoutParamsz);
                    editText.setText("Edit");
                    editText.setBackground(getResources().getDrawable(R.drawable.mybutton_white));
                    editText.setPadding(10, 3, 10, 6);
                    editText.setTextSize(13);
                    // The Edit link carries the address id as its tag. It opens NewAddressForm for
                    // that address, and the result comes back under editAddressRequestCode.
                    editText.setTag(Address_id);
                    editText.setTextColor(getResources().getColor(R.color.light_gray));
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    editText.setClickable(true);

                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String editAddressId = (String) v.getTag();
                            Intent intent = new Intent(Checkout.this, NewAddressForm.class);
                            intent.putExtra("addressId", editAddressId);
                            intent.putExtra("activity_title", getResources().getString(R.string.edit_address));
                            intent.putExtra("activityName", "checkout");
                            startActivityForResult(intent, editAddressRequestCode);

                        }
                    });

                    RadioButton rb1 = new RadioButton(this);

                    rb1.setMinimumWidth(100);
                    // With a null button drawable, the radio is drawn only by its state
                    // background.
                    rb1.setButtonDrawable(null);

                    rb1.setBackgroundResource(R.drawable.radio_address_states);
                    rb1.setPadding(20, 20, 12, 30);
                    rb1.setLayoutParams(layoutParamsy);

                    rb1.setTextSize(12);
                    rb1.setTextColor(getResources().getColor(R.color.gray));

                    if (Integer.parseInt(Area_status) != 0) {
                        rb1.setText(Html.fromHtml(format1));
                    } else {
                        rb1.setText(Html.fromHtml(format2));

                    }


                    // The tag packs the id and the service status, for example "42/1". The group
                    // listener splits it at the slash.
                    rb1.setTag(Address_id + "/" + Area_status);


                    linearLayout.addView(addressText);
                    linearLayout.addView(editText);
                    // The group holds header rows and radio cards in turn. RadioGroup makes only
                    // its direct RadioButton children exclusive.
                    RG.addView(linearLayout);
                    RG.addView(rb1);


                    // pa's own address_id names the current address, compared as text.
                    if (pa.getString("address_id").equalsIgnoreCase(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"))) {

                        rb1.setChecked(true);
                        rb1.isSelected();
                        selectedPos = i;
                        billingAddressId = String.valueOf(rb1.getTag());

                        if (Integer.parseInt(Area_status) != 0) {
                            findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
                            findViewById(R.id.continueBilling).setEnabled(true);

                        } else {
                            findViewById(R.id.continueBilling).setEnabled(false);
                            findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                        }
                    }


                }
            }


            // On a new choice the tag is split. "42/0" sets billingAddressId to "42" and, since
            // the status is 0, greys out and disables the billing continue button; a non-zero
            // status enables it.
            RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                    addNewAddressCheckLayout.setVisibility(View.GONE);
                    String text = String.valueOf(findViewById(checkedId).getTag());
                    String[] separated = (text).split("/");
                    formValid = true;
                    billingAddressId = String.valueOf(separated[0]);

                    String tag = billingAddressId;
                    if (Integer.parseInt(separated[1]) != 0) {
                        findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
                        findViewById(R.id.continueBilling).setEnabled(true);

                    } else {
                        findViewById(R.id.continueBilling).setEnabled(false);
                        findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                    }
                }
            });

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, addressLabels);
            billingAddress.setAdapter(adapter);
            billingAddress.setSelection(selectedPos);
            billingAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Ids are compared with the new_address string resource, the marker
                    // checkoutResponse stores when no saved address applies.
                    if (addressIds.get(position).equalsIgnoreCase(getResources().getString(R.string.new_address))) {
                        setupPaymentAddress();
                        Toast.makeText(getApplicationContext(), String.valueOf(addressIds.get(position)), Toast.LENGTH_SHORT).show();
                        billingAddressId = addressIds.get(position);
                        addNewAddressCheckLayout.setVisibility(View.VISIBLE);
                    } else {

                        addNewAddressCheckLayout.setVisibility(View.GONE);
                        billingAddressId = addressIds.get(position);
                        formValid = true;
                        customerName = addressLabels.get(position);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The old form is removed before formView is added, because a view can have only one
            // parent.
            addNewAddressCheckLayout.removeAllViews();
            addNewAddressCheckLayout.addView(formView);
            markRequiredFields();
            setupPaymentAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Spinner-only version of loadBillingAddresses for the shipping step. It builds labels and ids
     * from the same address block, selects the server's current address, shows the new-address
     * form when the new_address entry is picked, and adds formView to addNewAddressCheck1Layout,
     * which callers clear first.
     */
    public final void loadShippingAddresses() {
        final Spinner billingAddress = (Spinner) findViewById(R.id.billingAddress);
        addressLabels = new ArrayList<>();
        addressIds = new ArrayList<>();
        registerLayout.setVisibility(View.VISIBLE);
        addNewAddressCheck1Layout.setVisibility(View.VISIBLE);
        try {

            JSONObject pa = null;
            if (checkoutData.has("paymentAddress")) {
                pa = checkoutData.getJSONObject("paymentAddress");

            } else if (checkoutData.has("guestShipping")) {
                pa = checkoutData.getJSONObject("guestShipping");

            } else {
                pa = checkoutData.getJSONObject("shippingAddress");

            }

            int ll = pa.getJSONArray("addresses").length();

            int selectedPos = 0;

            if (addressLabels.size() == 0) {

                for (int i = 0; i < ll; i++) {
                    addressLabels.add(pa.getJSONArray("addresses").getJSONObject(i).getString("formatted"));
                    addressIds.add(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"));


                    if (pa.getString("address_id").equalsIgnoreCase(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"))) {

                        selectedPos = i;

                    }


                }
            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, addressLabels);
            billingAddress.setAdapter(adapter);
            billingAddress.setSelection(selectedPos);
            billingAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (addressIds.get(position).equalsIgnoreCase(getResources().getString(R.string.new_address))) {
                        setupPaymentAddress();
                        billingAddressId = addressIds.get(position);
                        addNewAddressCheck1Layout.setVisibility(View.VISIBLE);
                    } else {

                        addNewAddressCheckLayout.setVisibility(View.GONE);
                        addNewAddressCheck1Layout.setVisibility(View.GONE);
                        billingAddressId = addressIds.get(position);
                        formValid = true;
                        customerName = addressLabels.get(position);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            addNewAddressCheck1Layout.addView(formView);
            markRequiredFields();
            setupPaymentAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

	/**
	 * Prepares formView for the current mode and fills it from checkoutData. Guests lose the
	 * account-only fields, register mode offers the same-billing-and-delivery option when shipping
	 * is needed, and signed-in users get their stored name. It then stores the matching
	 * checkoutData section in response, fills in name and mobile from it, and loads the country
	 * spinner at selectedCountryIndex.
	 */
	public final void setupPaymentAddress() {

		SharedPreferences cPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
		String cFullName = cPrefs.getString("customerName", "");
		cPrefs.getString("mobile", "");
		cPrefs.getString("mobile_prefix", "");

		formView.findViewById(R.id.progress).setVisibility(View.GONE);

		formView.findViewById(R.id.appbar).setVisibility(View.GONE);

		if (this.isGuest) {

			addressFormId = R.id.newAddress;

			formView.findViewById(R.id.registerBtn).setVisibility(View.GONE);

			formView.findViewById(R.id.is_subscribed).setVisibility(View.GONE);
			formView.findViewById(R.id.group_id).setVisibility(View.GONE);
			formView.findViewById(R.id.passwordLayout).setVisibility(View.GONE);

			try {
				// For orders that need shipping, the guest entry_shipping text goes on the terms
				// field. The field is hidden in both cases.
				if (checkoutData.getBoolean("shipping_required")) {
					((TextView) formView.findViewById(R.id.tAndC)).setText(checkoutData.getJSONObject("guest").getString("entry_shipping"));
				}
				formView.findViewById(R.id.tAndC).setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.billingAddressChanged) {
			formView.findViewById(R.id.registerBtn).setVisibility(View.GONE);

			try {
				if (checkoutData.getBoolean("shipping_required")) {
					formView.findViewById(R.id.sameBillingAndDelivery).setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addressFormId = R.id.newAddress;

		} else {
			formView.findViewById(R.id.defaultAddress).setVisibility(View.GONE);

			formView.findViewById(R.id.defaultAddressTitle).setVisibility(View.GONE);

			// A blank name, or one made of a single space, leaves the field empty.
			if (!cFullName.equalsIgnoreCase("") && !cFullName.equalsIgnoreCase(" ")) {
				((EditText) formView.findViewById(R.id.addBookfirstnameValue)).setText(cFullName);
			}
			formView.findViewById(R.id.button1).setVisibility(View.GONE);

		}
		try {

			// The section read is shippingAddress if present; otherwise guest, register or
			// paymentAddress, depending on the mode.
			if (this.checkoutData.has("shippingAddress")) {
				this.response = this.checkoutData.getJSONObject("shippingAddress");
			} else if (this.isGuest) {
				this.response = this.checkoutData.getJSONObject("guest");
			} else {
				if (this.billingAddressChanged) {
					this.response = this.checkoutData.getJSONObject("register");
				} else {
					this.response = this.checkoutData.getJSONObject("paymentAddress");
				}
			}
			this.response.toString(3);

			if (this.response.has("login_data")) {
				findViewById(R.id.billingInfoLayout).setVisibility(View.VISIBLE);
				if (!this.response.getJSONObject("login_data").getString("firstname").equalsIgnoreCase("")) {
					String fullName = this.response.getJSONObject("login_data").getString("firstname") + " " + this.response.getJSONObject("login_data").getString("lastname");
					((EditText) formView.findViewById(R.id.addBookfirstnameValue)).setText(fullName);
				}

				String mobileNo = this.response.getJSONObject("login_data").getString("mobile");
				String mobilePrefix = this.response.getJSONObject("login_data").getString("mobile_prefix");

				// The server sends the text "false" for missing mobile parts, and then the field
				// is left unchanged. A prefix of "50" with mobile "1234567" fills "501234567".
				if (!mobileNo.equalsIgnoreCase("false") && !mobilePrefix.equalsIgnoreCase("false"))
					((PrefixEditText) formView.findViewById(R.id.telephoneTv)).setText(mobilePrefix + mobileNo);

			} else if (this.response.has("mobile")) {
				String mobileNo = this.response.getString("mobile");
				String mobilePrefix = this.response.getString("mobile_prefix");
				((PrefixEditText) formView.findViewById(R.id.telephoneTv)).setText(mobilePrefix + mobileNo);
			}

			this.billingStatesSpinner = ((Spinner) formView.findViewById(R.id.statesSpinner));
			Spinner countrySpinner = (Spinner) formView.findViewById(R.id.countrySpinner);
			this.areaSpinner = ((Spinner) formView.findViewById(R.id.areaSpinner));

			// Country names keep the server's order. selectedCountryIndex is shared with
			// fillShippingAddress, which sets it for guests.
			JSONArray countryData = this.response.getJSONArray("countryData");
			String[] countryNames = new String[countryData.length()];
			for (int i = 0; i < countryData.length(); i++)
				countryNames[i] = countryData.getJSONObject(i).getString("name");
			ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
			countrySpinner.setAdapter(countryAdapter);
			countrySpinner.setSelection(this.selectedCountryIndex);
			countrySpinner.setOnItemSelectedListener(new BillingCountryListener(this, countryAdapter));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Register-mode form setup. It hides the progress bar, app bar and register button, also hides
	 * the same-address option for orders that need shipping, and points response at the register
	 * section. It throws JSONException when checkoutData has no register section.
	 */
	public final void applyRegisterLayout() throws JSONException {
		SharedPreferences cPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
		cPrefs.getString("customerName", "");

		formView.findViewById(R.id.progress).setVisibility(View.GONE);

		formView.findViewById(R.id.appbar).setVisibility(View.GONE);

		formView.findViewById(R.id.registerBtn).setVisibility(View.GONE);

		try {
			if (this.checkoutData.getBoolean("shipping_required")) {
				formView.findViewById(R.id.sameBillingAndDelivery).setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		addressFormId = R.id.newAddress;

		this.response = this.checkoutData.getJSONObject("register");
	}

	/**
	 * Prepares the alternate shipping form from guestShipping or shippingAddress. Guests get every
	 * address field filled in and their saved country preselected; signed-in users get their
	 * stored name. The country spinner is rebuilt, and CheckoutCountrySelectListener handles new
	 * choices.
	 */
	public final void fillShippingAddress() {
		SharedPreferences cPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
		String cFullName = cPrefs.getString("customerName", "");

		try {
			if (this.checkoutData.has("guestShipping")) {
				this.response = this.checkoutData.getJSONObject("guestShipping");
			} else {
				this.response = this.checkoutData.getJSONObject("shippingAddress");
			}

			alternateAddressForm.findViewById(R.id.appbar).setVisibility(View.GONE);
			if (isGuest) {
				((EditText) alternateAddressForm.findViewById(R.id.addBookfirstnameValue)).setText(this.response.getString("firstname"));
				((EditText) alternateAddressForm.findViewById(R.id.addBooklastnameValue)).setText(this.response.getString("lastname"));
				((EditText) alternateAddressForm.findViewById(R.id.addBookCompanyValue)).setText(this.response.getString("company"));
				((EditText) alternateAddressForm.findViewById(R.id.addBookStreetAddValue)).setText(this.response.getString("address_1"));
				((EditText) alternateAddressForm.findViewById(R.id.addBookStreetAddSecondValue)).setText(this.response.getString("address_2"));
				((EditText) alternateAddressForm.findViewById(R.id.addBookZipValue)).setText(this.response.getString("postcode"));
				((EditText) alternateAddressForm.findViewById(R.id.addBookCityValue)).setText(this.response.getString("city"));

				alternateAddressForm.findViewById(R.id.defaultAddress).setVisibility(View.GONE);
				newShipAddressId = R.id.newAddressForShip;

			} else {
				alternateAddressForm.findViewById(R.id.defaultAddress).setVisibility(View.GONE);

				// A stored name containing a space goes to formView, and one without a space goes
				// to the alternate form; an empty name goes nowhere.
				if (cFullName.contains(" ")) {
					((EditText) formView.findViewById(R.id.addBookfirstnameValue)).setText(cFullName);
				} else if (!cFullName.equalsIgnoreCase("")) {
					((EditText) alternateAddressForm.findViewById(R.id.addBookfirstnameValue)).setText(cFullName);
				}
			}
			this.shippingStatesSpinner = ((Spinner) alternateAddressForm.findViewById(R.id.statesSpinner));
			this.shippingAreaSpinner = ((Spinner) alternateAddressForm.findViewById(R.id.areaSpinner));

			alternateAddressForm.findViewById(R.id.progress).setVisibility(View.GONE);
			alternateAddressForm.findViewById(R.id.button1).setVisibility(View.GONE);

			JSONArray countryData = this.response.getJSONArray("countryData");
			String[] countryNames = new String[countryData.length()];
			for (int i = 0; i < countryData.length(); i++) {
				JSONObject c = countryData.getJSONObject(i);

				countryNames[i] = c.getString("name");

				String tId = c.getString("country_id");

				// Only guests move selectedCountryIndex. Others keep the index already set, which
				// setupPaymentAddress also uses.
				if (isGuest && tId.equalsIgnoreCase(this.response.getString("country_id"))) {
					this.selectedCountryIndex = i;
				}
			}

			Spinner sameBillingAddcountrySpinner = (Spinner) alternateAddressForm.findViewById(R.id.countrySpinner);
			ArrayAdapter<String> sdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
			sameBillingAddcountrySpinner.setAdapter(sdapter);
			sameBillingAddcountrySpinner.setSelection(this.selectedCountryIndex);
			sameBillingAddcountrySpinner.setOnItemSelectedListener(new CheckoutCountrySelectListener(this, sdapter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The size is truncated to int: 1080 / 3.8 = 284.2 loads at 284 pixels.
	 */
	public final void loadImage(ImageView imageView, String imageUrl, double width, double height) {
		ImageLoader.loadImage(imageView, imageUrl, (int) width, (int) height);
	}

	// Sums the view's top offsets up to the root view.
	public final int getViewTopOffset(View paramView) {
		// Stops at the child of the root view. A field at top 40 inside a card at top 300 that
		// sits directly under the root gives 340.
		if (paramView.getParent() == paramView.getRootView()) {
			return paramView.getTop();
		}
		return paramView.getTop() + getViewTopOffset((View) paramView.getParent());
	}

    // Applies a checkout API response: fills in and toggles the billing, shipping,
    // payment and review sections and wires up their listeners.
    public void checkoutResponse(String result) {
        Intent intent;
        RadioButton radioButton;
        try {
            // Every call replaces checkoutData. The blocks below each react to the sections this
            // reply carries, so more than one block can run for the same reply.
            this.checkoutData = new JSONObject(result);
            // An empty cart (cartCount "0") or a cart redirect opens the cart screen. finish()
            // only schedules the close, so the rest of this method still runs.
            if ((this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) || (this.checkoutData.has("redirect") && this.checkoutData.getString("redirect").equalsIgnoreCase("cart"))) {
                intent = new Intent(this, Cart.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            // A true result means a warning dialog was shown. The paymentAddress, shippingAddress
            // and shippingMethods blocks are then skipped, while paymentMethods and continue still
            // run.
            boolean skipAddressSteps = reportCheckoutErrors();
            ((TextView) findViewById(R.id.shippingHeading)).setText(this.checkoutData.has("text_checkout_shipping_address") ? this.checkoutData.getString("text_checkout_shipping_address") : "Your Detail");
            ((TextView) findViewById(R.id.shippingMethodHeading)).setText(this.checkoutData.has("text_checkout_shipping_method") ? this.checkoutData.getString("text_checkout_shipping_method") : "Select Payment Method");
            ((TextView) findViewById(R.id.paymentInfoHeading)).setText(this.checkoutData.has("text_checkout_payment_method") ? this.checkoutData.getString("text_checkout_payment_method") : "Payment Method");
            ((TextView) findViewById(R.id.orderReviewHeading)).setText(this.checkoutData.has("text_checkout_confirm") ? this.checkoutData.getString("text_checkout_confirm") : "Payment Method");
            // The login section fills the new-customer panel with the server's texts. The guest
            // option is hidden when checkout_guest is false.
            if (this.checkoutData.has("login")) {
                findViewById(R.id.billingInfoLayout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.checkout_method_sub_title)).setText(this.checkoutData.getJSONObject("login").getString("text_new_customer"));
                ((TextView) findViewById(R.id.checkout_option)).setText(Html.fromHtml(this.checkoutData.getJSONObject("login").getString("text_checkout")));
                ((RadioButton) findViewById(R.id.checkout_as_guest)).setText(this.checkoutData.getJSONObject("login").getString("text_guest"));
                ((RadioButton) findViewById(R.id.checkout_and_register)).setText(this.checkoutData.getJSONObject("login").getString("text_register"));
                ((TextView) findViewById(R.id.checkout_method_footer_title)).setText(Html.fromHtml(this.checkoutData.getJSONObject("login").getString("text_register_account")));
                ((TextView) findViewById(R.id.forgot_password)).setText(Html.fromHtml(this.checkoutData.getJSONObject("login").getString("text_forgotten")));
                if (!this.checkoutData.getJSONObject("login").getBoolean("checkout_guest")) {
                    findViewById(R.id.checkout_as_guest).setVisibility(View.GONE);
                }
            }
            // Reply to the guest or register choice. Later sections are cleared, both address ids
            // take the new_address marker, and a fresh form is inflated: the address form when
            // loggedIn, otherwise the create-account form without its buttons and password.
            if (this.checkoutData.has("guest") || this.checkoutData.has("register")) {
                this.progressDialog2.dismiss();
                this.registerLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.checkout_method_heading_layout).setClickable(true);
                ((TextView) findViewById(R.id.billingHeading)).setText(Html.fromHtml(this.checkoutData.getString("text_checkout_payment_address")));
                this.billingAddressId = getResources().getString(R.string.new_address);
                this.shippingAddressId = getResources().getString(R.string.new_address);
                findViewById(R.id.billingInfoHeading).setVisibility(View.GONE);
                findViewById(R.id.AddressLayout).setVisibility(View.GONE);
                findViewById(R.id.radioGroup).setVisibility(View.GONE);
                findViewById(R.id.addNewAddressCheck1).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
                ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
                ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
                ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();
                findViewById(R.id.checkout_method_views_layout).setVisibility(View.GONE);
                if (this.loggedIn) {
                    this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    this.formView.setPadding(10, 0, 10, 0);
                    this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // Without a GPS provider, the fetch-address button is hidden on this form and
                    // on AddressForm1.
                    if (!this.locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                        this.formView.findViewById(R.id.fetch_address_button).setVisibility(View.GONE);
                        this.AddressForm1.findViewById(R.id.fetch_address_button).setVisibility(View.GONE);
                    }
                } else {
                    this.formView = getLayoutInflater().inflate(R.layout.activity_create_account, null);
                }
                this.formView.findViewById(R.id.RegisterbtnsCreatAccountLayout).setVisibility(View.GONE);
                this.formView.findViewById(R.id.WhatsAppLayoutAtCreateAccount).setVisibility(View.GONE);
                this.formView.findViewById(R.id.password).setVisibility(View.GONE);
                // The form is attached before markRequiredFields, which finds the state and area
                // titles by searching the activity's views.
                this.addNewAddressCheck1Layout.addView(this.formView);
                markRequiredFields();
                setupPaymentAddress();
                applyRegisterLayout();
            }
            // Payment-address step, with the step bar at details. If the server reports a customer
            // (logged is not "null") while the app still thinks it is signed out, the login_data
            // block is saved to customerPrefs, CustomerLoginTask is called, and the screen
            // switches to saved addresses.
            if (!skipAddressSteps && this.checkoutData.has("paymentAddress")) {
                setupStepView(0, -1, -1);
                logCheckoutOption(1, "Select Address");
                this.addressFormId = R.id.existingAddress;
                Dialog dialog = this.progressDialog2;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // logged is compared as text, so the string "null" means no customer. A logged
                // value of "57" is stored as customerId "57".
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor editor = this.customerPrefs.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerId", this.checkoutData.getString("logged"));
                    editor.putString("cartItems", this.checkoutData.getString("cartCount"));
                    editor.putString("customerEmail", this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email"));
                    editor.putString("customerName", this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname"));
                    String mobilePrefix = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix");
                    String mobile = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile");
                    editor.putString("mobile_prefix", mobilePrefix);
                    editor.putString("mobile", mobile);
                    editor.putString("customerMobile", mobilePrefix + mobile);
                    editor.apply();
                    String loginCustomerId = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("customer_id");
                    String loginName = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname");
                    String loginEmail = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email");
                    // The fourth argument joins a fixed prefix string with login_data's
                    // mobile_prefix and mobile.
                    new CustomerLoginTask(this, this.app).login(loginCustomerId, loginName, loginEmail, "+971" + this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix") + this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile"));
                    // loggedIn is read back from preferences, so it becomes true only after the
                    // apply above.
                    this.loggedIn = this.customerPrefs.getBoolean("isLoggedIn", false);
                    this.isGuest = false;
                    this.billingAddressChanged = false;
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                }
                if (this.loggedIn) {
                    this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    if (this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                        intent = new Intent(this, Cart.class);
                        startActivity(intent);
                        finish();
                    } else if (this.checkoutData.getJSONObject("paymentAddress").getJSONArray("addresses").length() == 0) {
                        this.addressFormId = R.id.newAddress;
                        findViewById(R.id.newAddress).isSelected();
                        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                        radioButton = (RadioButton) findViewById(R.id.newAddress);
                        radioGroup.check(1);
                        radioButton.setChecked(true);
                        radioButton.isSelected();
                        this.addressFormId = radioGroup.getCheckedRadioButtonId();
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                Checkout.this.addressFormId = checkedId;
                                if (checkedId == R.id.newAddress) {
                                    Checkout.this.findViewById(R.id.addNewAddressCheck).setVisibility(View.VISIBLE);
                                    Checkout.this.findViewById(R.id.AddressLayout).setVisibility(View.GONE);
                                    return;
                                }
                                Checkout.this.findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                                Checkout.this.findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    this.formView = getLayoutInflater().inflate(R.layout.activity_create_account, null);
                    this.formView.findViewById(R.id.RegisterbtnsCreatAccountLayout).setVisibility(View.GONE);
                    this.formView.findViewById(R.id.WhatsAppLayoutAtCreateAccount).setVisibility(View.GONE);
                    this.formView.findViewById(R.id.password).setVisibility(View.GONE);
                }
                if (this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                    intent = new Intent(this, Cart.class);
                    startActivity(intent);
                    finish();
                } else {
                    findViewById(R.id.checkout_method_views_layout).setVisibility(View.GONE);
                    // With no addresses key, a new address is needed and both ids take the
                    // new_address marker. Otherwise the saved list is built.
                    if (!this.checkoutData.getJSONObject("paymentAddress").has("addresses")) {
                        this.billingAddressId = getResources().getString(R.string.new_address);
                        this.shippingAddressId = getResources().getString(R.string.new_address);
                        findViewById(R.id.billingInfoHeading).setVisibility(View.GONE);
                        findViewById(R.id.AddressLayout).setVisibility(View.GONE);
                    } else {
                        loadBillingAddresses();
                        findViewById(R.id.checkout_method_layout).setVisibility(View.GONE);
                    }
                }
            }
            // Shipping-address step, for a reply whose shippingAddress has no error. It hides the
            // sign-in options, syncs a server-reported login as above, and fills the shipping
            // address spinner or the guest's new shipping form.
            if (!skipAddressSteps && this.checkoutData.has("shippingAddress") && !this.checkoutData.getJSONObject("shippingAddress").has("error")) {
                this.newShipAddressId = R.id.existingAddressForShip;
                logCheckoutOption(1, "Add Address");
                findViewById(R.id.or_lyaout_checkoutRegister).setVisibility(View.GONE);
                findViewById(R.id.facebook_login_button1).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.signin_return_layout)).setVisibility(View.GONE);
                findViewById(R.id.billingInfoLayout).setVisibility(View.GONE);
                this.progressDialog2.dismiss();
                this.shippingAddressLabels = new ArrayList<>();
                this.shippingAddressIds = new ArrayList<>();
                Spinner spinner = (Spinner) findViewById(R.id.shippingAddress);
                // Here the stored email and name come from the fields validateCheckoutForm filled,
                // and the customer id, name and email for the login task come from this section.
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor editor = this.customerPrefs.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerId", this.checkoutData.getString("logged"));
                    editor.putString("cartItems", this.checkoutData.getString("cartCount"));
                    editor.putString("customerEmail", this.email);
                    editor.putString("customerName", this.firstName);
                    editor.apply();
                    String loginCustomerId = this.checkoutData.getJSONObject("shippingAddress").getString("customer_id");
                    String loginName = this.checkoutData.getJSONObject("shippingAddress").getString("name");
                    String loginEmail = this.checkoutData.getJSONObject("shippingAddress").getString("email");
                    new CustomerLoginTask(this, this.app).login(loginCustomerId, loginName, loginEmail, "+971" + this.checkoutData.getJSONObject("shippingAddress").getString("mobile_prefix") + this.checkoutData.getJSONObject("shippingAddress").getString("mobile"));
                    this.loggedIn = this.customerPrefs.getBoolean("isLoggedIn", false);
                    this.isGuest = false;
                    this.billingAddressChanged = false;
                    this.addressFormId = R.id.existingAddress;
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    if (this.loggedIn) {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                        this.addNewAddressCheck1Layout.removeAllViews();
                        loadShippingAddresses();
                        this.addressFormId = R.id.newAddress;
                        // The continue button is screenWidth / 1.05 wide, for example 1028 px on a
                        // 1080 px screen.
                        LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams((int) (this.screenWidth / 1.05), LinearLayout.LayoutParams.WRAP_CONTENT);
                        continueParams.setMargins(5, 0, 8, 0);
                        this.continueButton.setLayoutParams(continueParams);
                        this.continueButton.setTypeface(Typeface.DEFAULT_BOLD);
                        this.continueButton.setText("CONTINUE");
                    } else {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_create_account, null);
                        this.formView.findViewById(R.id.RegisterbtnsCreatAccountLayout).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.WhatsAppLayoutAtCreateAccount).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.password).setVisibility(View.GONE);
                    }
                    this.addNewAddressCheckLayout.removeAllViews();
                    loadBillingAddresses();
                    setupPaymentAddress();
                }
                // Register mode shows the saved billing options again and refreshes the form.
                if (this.billingAddressChanged) {
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    setupPaymentAddress();
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                }
                if (this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                    intent = new Intent(this, Cart.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Billing collapses to its summary with an Edit link, and the saved address
                    // list is hidden.
                    this.billingEditLayout.setVisibility(View.VISIBLE);
                    this.addressListLayout.setVisibility(View.GONE);
                    findViewById(R.id.billingInfoHoriLayout).setClickable(true);
                    findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
                    // Without saved shipping addresses the spinner is hidden. Guests get the new
                    // shipping form, and the later sections are cleared.
                    if (!this.checkoutData.getJSONObject("shippingAddress").has("addresses")) {
                        this.billingAddressId = getResources().getString(R.string.new_address);
                        this.shippingAddressId = getResources().getString(R.string.new_address);
                        findViewById(R.id.shippingInfoHeading).setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        if (this.isGuest) {
                            findViewById(R.id.radioGroupForShip).setVisibility(View.GONE);
                            findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
                            ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
                            ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
                            ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();
                            findViewById(R.id.checkout_method_views_layout).setVisibility(View.GONE);
                            fillShippingAddress();
                        }
                    } else {
                        findViewById(R.id.radioGroupForShip).setVisibility(View.VISIBLE);
                        findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        int length = this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").length();
                        int selectedPos = 0;
                        // Builds the shipping spinner; the server's current address_id picks the
                        // starting position.
                        if (this.shippingAddressLabels.size() == 0) {
                            for (int i = 0; i < length; i++) {
                                this.shippingAddressLabels.add(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i).getString("formatted"));
                                this.shippingAddressIds.add(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i).getString("address_id"));
                                if (this.checkoutData.getJSONObject("shippingAddress").getString("address_id").equalsIgnoreCase(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i).getString("address_id"))) {
                                    selectedPos = i;
                                }
                            }
                        }
                        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.shippingAddressLabels));
                        spinner.setSelection(selectedPos);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Picking the new_address entry refills the alternate form,
                                // unchecks newAddressCheck and shows the new-address layout.
                                // Picking a saved entry hides that layout and makes the entry
                                // shippingAddressId.
                                if (Checkout.this.shippingAddressIds.get(position).equalsIgnoreCase(Checkout.this.getResources().getString(R.string.new_address))) {
                                    Checkout.this.fillShippingAddress();
                                    Checkout.this.shippingAddressId = Checkout.this.shippingAddressIds.get(position);
                                    Checkout.this.newAddressCheck.setChecked(false);
                                    if (!Checkout.this.newAddressCheck.isChecked()) {
                                        Checkout.this.addNewShippingAddressLayout.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    return;
                                }
                                Checkout.this.addNewShippingAddressLayout.setVisibility(View.GONE);
                                Checkout.this.shippingAddressId = Checkout.this.shippingAddressIds.get(position);
                                String label = Checkout.this.shippingAddressLabels.get(position);
                                Checkout.this.formValid = true;
                            }

                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        fillShippingAddress();
                    }
                }
            }
            // Shipping-method step, with the step bar on the second step. Each shipping method
            // without an error adds one radio button per quote.
            if (!skipAddressSteps && this.checkoutData.has("shippingMethods")) {
                findViewById(R.id.shippingMethodLayout).setVisibility(View.VISIBLE);
                setupStepView(1, 0, -1);
                logCheckoutOption(2, "Select Shipping and Payment Method");
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(0, 14, 0, 5);
                // checkoutData2 keeps this reply for the payment-method block and
                // editShippingMethod.
                this.checkoutData2 = this.checkoutData;
                findViewById(R.id.billingInfoHoriLayout).setClickable(true);
                findViewById(R.id.shippingInfoHoriLayout).setClickable(true);
                findViewById(R.id.shippingMethodHoriLayout).setClickable(true);
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor editor = this.customerPrefs.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerId", this.checkoutData.getString("logged"));
                    editor.putString("cartItems", this.checkoutData.getString("cartCount"));
                    editor.putString("customerEmail", this.email);
                    editor.putString("customerName", this.firstName);
                    editor.apply();
                    this.loggedIn = this.customerPrefs.getBoolean("isLoggedIn", false);
                    this.isGuest = false;
                    this.billingAddressChanged = false;
                    this.addressFormId = R.id.existingAddress;
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    findViewById(R.id.radioGroupForShip).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                    fillShippingAddress();
                    if (this.loggedIn) {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    } else {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_create_account, null);
                        this.formView.findViewById(R.id.RegisterbtnsCreatAccountLayout).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.WhatsAppLayoutAtCreateAccount).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.password).setVisibility(View.GONE);
                    }
                    this.addNewAddressCheckLayout.removeAllViews();
                    this.addNewAddressCheckLayout.addView(this.formView);
                    this.addNewAddressCheck1Layout.removeAllViews();
                    this.addNewAddressCheck1Layout.addView(this.formView);
                    loadBillingAddresses();
                    setupPaymentAddress();
                }
                if (this.isGuest) {
                    findViewById(R.id.radioGroupForShip).setVisibility(View.GONE);
                    findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.VISIBLE);
                    fillShippingAddress();
                }
                if (this.billingAddressChanged) {
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    setupPaymentAddress();
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    findViewById(R.id.radioGroupForShip).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                    fillShippingAddress();
                }
                if (this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) {
                    intent = new Intent(this, Cart.class);
                    startActivity(intent);
                    finish();
                } else {
                    this.addressListLayout.setVisibility(View.GONE);
                    this.billingEditLayout.setVisibility(View.GONE);
                    findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
                    findViewById(R.id.shippingEdit).setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.shippingMethod);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.setPadding(10, 10, 0, 0);
                    this.checkoutMethodGroup = new RadioGroup(this);
                    this.checkoutMethodGroup.setPadding(0, 0, 0, 0);
                    linearLayout.addView(this.checkoutMethodGroup);
                    // Choices are built only from a non-empty shipping_methods array. Otherwise a
                    // warning appears with a continue button that only shows an alert.
                    if (this.checkoutData2.getJSONObject("shippingMethods").has("shipping_methods") && this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").length() != 0) {
                        findViewById(R.id.checkout_method_layout).setVisibility(View.GONE);
                        findViewById(R.id.billingInfoLayout).setVisibility(View.VISIBLE);
                        for (int methodIndex = 0; methodIndex < this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").length(); methodIndex++) {
                            this.shippingMethodResponse = this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").getJSONObject(methodIndex);
                            // A method whose error field is "false" or empty is usable.
                            if (this.shippingMethodResponse.getString("error").equalsIgnoreCase("false") || this.shippingMethodResponse.getString("error").equalsIgnoreCase("")) {
                                // A zero-height spacer comes before each usable method's quotes,
                                // so that method's first quote is one child further along.
                                TextView spacer = new TextView(this);
                                spacer.setHeight(0);
                                this.checkoutMethodGroup.addView(spacer);
                                // One radio button per quote key, labelled with the title and the
                                // price text and tagged with the quote code.
                                for (int quoteIndex = 0; quoteIndex < this.shippingMethodResponse.getJSONObject("quote").names().length(); quoteIndex++) {
                                    String quoteKey = this.shippingMethodResponse.getJSONObject("quote").names().getString(quoteIndex);
                                    this.quoteResponse = this.shippingMethodResponse.getJSONObject("quote").getJSONObject(quoteKey);
                                    RadioButton quoteButton = new RadioButton(this);
                                    quoteButton.setText(this.quoteResponse.getString("title") + " - " + Html.fromHtml("<b>" + this.quoteResponse.getString("text") + "</b>"));
                                    quoteButton.setTag(this.quoteResponse.getString("code"));
                                    this.checkoutMethodGroup.addView(quoteButton);
                                }
                                ((RadioButton) this.checkoutMethodGroup.getChildAt(1)).setChecked(true);
                                ((RadioButton) this.checkoutMethodGroup.getChildAt(1)).isSelected();
                                // Child 1 is the first quote of the first method. With two methods
                                // of one quote each, the group holds spacer, A, spacer, B; each
                                // pass re-checks child 1, so A stays selected and becomes
                                // shippingMethodCode.
                                this.shippingMethodCode = String.valueOf(this.checkoutMethodGroup.getChildAt(1).getTag());
                                // Changing the choice clears the payment section and requests
                                // payment methods for the new code. An empty code shows an alert
                                // instead.
                                this.checkoutMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        String text = (String) ((RadioButton) Checkout.this.findViewById(checkedId)).getText();
                                        PayPalConfiguration config = Checkout.payPalConfiguration;
                                        Checkout.this.shippingMethodCode = (String) Checkout.this.findViewById(checkedId).getTag();
                                        if (Checkout.this.paymentInfoLayout != null) {
                                            Checkout.this.paymentInfoLayout.removeAllViews();
                                        }
                                        if (!Checkout.this.shippingMethodCode.equalsIgnoreCase("")) {
                                            Checkout.this.progressDialog2 = ProgressDialog.show(Checkout.this, (CharSequence) null, Checkout.this.getResources().getString(R.string.loading), true);
                                            Checkout.this.progressDialog2.setCanceledOnTouchOutside(false);
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("function", "paymentMethod");
                                                jsonObject.put("shipping_method", Checkout.this.shippingMethodCode);
                                                jsonObject.put("comment", "app");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                                            return;
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Checkout.this, R.style.alertDialog);
                                        builder.setPositiveButton(Checkout.this.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setMessage(Checkout.this.getResources().getString(R.string.alert_sipping_method));
                                        builder.show();
                                    }
                                });
                            }
                        }
                    } else {
                        // With no usable method, the server's error_warning is shown, or a default
                        // message.
                        TextView noMethodText = new TextView(this);
                        noMethodText.setText(this.checkoutData2.getJSONObject("shippingMethods").has("error_warning") ? this.checkoutData2.getJSONObject("shippingMethods").getString("error_warning") : getResources().getString(R.string.msg_sipping_method));
                        noMethodText.setTypeface(null, Typeface.BOLD);
                        noMethodText.setPadding(5, 5, 5, 10);
                        linearLayout.addView(noMethodText);
                        linearLayout.addView(createDivider());
                        Button noMethodButton = new Button(this);
                        noMethodButton.setText(getResources().getString(R.string.continue1));
                        noMethodButton.setLayoutParams(buttonParams);
                        linearLayout.addView(noMethodButton);
                        noMethodButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Checkout.this, R.style.alertDialog);
                                builder.setPositiveButton(Checkout.this.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setMessage(Checkout.this.getResources().getString(R.string.alert_no_shipping_method_available));
                                builder.show();
                            }
                        });
                    }
                }
                // Once the methods are drawn, payment methods are requested straight away for the
                // default shippingMethodCode, using the inherited sessionJson.
                this.progressDialog2.dismiss();
                try {
                    this.sessionJson.put("function", "paymentMethod");
                    this.sessionJson.put("shipping_method", this.shippingMethodCode);
                    this.sessionJson.put("comment", "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ApiRequestTask(this).execute(new String[]{"checkout", this.sessionJson.toString()});
            }
            // Payment-method step. An error with a redirect sends the user to the cart. Otherwise
            // the methods become radio buttons with the first preselected, and a continue button
            // posts the confirm step.
            if (this.checkoutData.has("paymentMethods")) {
                if (this.checkoutData.getJSONObject("paymentMethods").has("error") && this.checkoutData.getJSONObject("paymentMethods").has("redirect")) {
                    intent = new Intent(this, Cart.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                // Orders that need no shipping hide the address list; orders that do need shipping
                // lock the shipping-method header.
                if (!this.checkoutData.getBoolean("shipping_required")) {
                    this.addressListLayout.setVisibility(View.GONE);
                    findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
                }
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor editor = this.customerPrefs.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerId", this.checkoutData.getString("logged"));
                    editor.putString("cartItems", this.checkoutData.getString("cartCount"));
                    editor.putString("customerEmail", this.email);
                    editor.putString("customerName", this.firstName);
                    editor.apply();
                    this.loggedIn = this.customerPrefs.getBoolean("isLoggedIn", false);
                    this.isGuest = false;
                    this.billingAddressChanged = false;
                    this.addressFormId = R.id.existingAddress;
                    findViewById(R.id.radioGroup).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheck).setVisibility(View.GONE);
                    findViewById(R.id.AddressLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    findViewById(R.id.radioGroupForShip).setVisibility(View.VISIBLE);
                    findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                    fillShippingAddress();
                    if (this.loggedIn) {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    } else {
                        this.formView = getLayoutInflater().inflate(R.layout.activity_create_account, null);
                        this.formView.findViewById(R.id.RegisterbtnsCreatAccountLayout).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.WhatsAppLayoutAtCreateAccount).setVisibility(View.GONE);
                        this.formView.findViewById(R.id.password).setVisibility(View.GONE);
                    }
                    this.addNewAddressCheckLayout.removeAllViews();
                    this.addNewAddressCheckLayout.addView(this.formView);
                    loadBillingAddresses();
                    setupPaymentAddress();
                }
                ((TextView) findViewById(R.id.shippingMethodHeading)).setText("Shipping Method");
                findViewById(R.id.paymentInfo).setVisibility(View.VISIBLE);
                findViewById(R.id.payment_showing_under_ShippingMethod).setVisibility(View.VISIBLE);
                this.progressDialog2.dismiss();
                this.checkoutData2 = this.checkoutData;
                findViewById(R.id.billingInfoHoriLayout).setClickable(true);
                // paymentInfoLayout refers to the payment info container, and the shipping listener
                // empties it whenever the shipping method changes.
                this.paymentInfoLayout = (LinearLayout) findViewById(R.id.paymentInfo);
                LinearLayout.LayoutParams paymentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paymentParams.setMargins(0, 10, 0, 5);
                // A non-empty error_warning replaces the method list with red text.
                if (this.checkoutData2.getJSONObject("paymentMethods").has("error_warning") && !this.checkoutData2.getJSONObject("paymentMethods").getString("error_warning").equalsIgnoreCase("")) {
                    TextView warningText = new TextView(this);
                    warningText.setLayoutParams(paymentParams);
                    warningText.setText(this.checkoutData2.getJSONObject("paymentMethods").getString("error_warning"));
                    warningText.setTextColor(Color.RED);
                    this.paymentInfoLayout.addView(warningText);
                } else if (this.checkoutData2.getJSONObject("paymentMethods").has("payment_methods")) {
                    this.paymentMethodGroup = new RadioGroup(this);
                    this.paymentMethodGroup.setLayoutParams(paymentParams);
                    this.paymentInfoLayout.addView(this.paymentMethodGroup);
                    JSONObject paymentMethods = this.checkoutData2.getJSONObject("paymentMethods").getJSONObject("payment_methods");
                    // Methods appear in the key order that names() returns for payment_methods,
                    // each tagged with its code.
                    for (int methodIndex = 0; methodIndex < paymentMethods.length(); methodIndex++) {
                        JSONObject paymentMethod = paymentMethods.getJSONObject(paymentMethods.names().getString(methodIndex));
                        RadioButton methodButton = new RadioButton(this);
                        this.paymentMethodGroup.addView(methodButton);
                        methodButton.setTextColor(Color.BLACK);
                        methodButton.setText(Html.fromHtml(paymentMethod.getString("title")));
                        methodButton.setTag(paymentMethod.getString("code"));
                    }
                    ((RadioButton) this.paymentMethodGroup.getChildAt(0)).setChecked(true);
                    ((RadioButton) this.paymentMethodGroup.getChildAt(0)).isSelected();
                    // selectedPaymentCode holds the code of the chosen payment method. The first
                    // method is selected by default.
                    this.selectedPaymentCode = String.valueOf(this.paymentMethodGroup.getChildAt(0).getTag());
                    this.paymentMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            try {
                                Checkout.this.selectedPaymentCode = (String) Checkout.this.findViewById(checkedId).getTag();
                                ((RadioButton) Checkout.this.findViewById(checkedId)).getText().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A missing or empty custom_note hides the note card. Otherwise the note is
                    // rendered as HTML in a web view.
                    if (!this.checkoutData2.getJSONObject("paymentMethods").has("custom_note") || this.checkoutData2.getJSONObject("paymentMethods").getString("custom_note").equalsIgnoreCase("")) {
                        findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                    } else {
                        try {
                            String customNote = this.checkoutData2.getJSONObject("paymentMethods").getString("custom_note");
                            RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.note_layout1);
                            noteLayout.removeAllViews();
                            findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                            noteLayout.addView(MainActivity2.createHtmlWebView(this, customNote));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Button confirmButton = new Button(this);
                    confirmButton.setText(getResources().getString(R.string.continue1));
                    confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
                    confirmButton.setTextSize(16.0f);
                    LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    confirmParams.setMargins(8, 10, 8, 5);
                    confirmButton.setLayoutParams(confirmParams);
                    this.paymentInfoLayout.addView(confirmButton);
                    // confirm is sent with the selected code, the screen width and agree "1". With
                    // no code selected, an alert asks the user to choose one.
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Checkout.this.selectedPaymentCode.equalsIgnoreCase("")) {
                                Checkout.this.progressDialog2 = ProgressDialog.show(Checkout.this, (CharSequence) null, Checkout.this.getResources().getString(R.string.loading), true);
                                Checkout.this.progressDialog2.setCanceledOnTouchOutside(false);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("function", "confirm");
                                    jsonObject.put("payment_method", Checkout.this.selectedPaymentCode);
                                    jsonObject.put("width", Checkout.this.screenWidth);
                                    jsonObject.put("comment", "app");
                                    jsonObject.put("agree", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                                return;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(Checkout.this, R.style.alertDialog);
                            builder.setPositiveButton(Checkout.this.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setMessage(R.string.please_specify_payment_method);
                            builder.show();
                        }
                    });
                }
            }
            // Review step. The shipping and payment sections are collapsed, and editor links let the
            // user go back to them.
            if (this.checkoutData.has("continue")) {
                this.progressDialog2.dismiss();
                setupStepView(1, 1, 0);
                logCheckoutOption(3, "Review and Confirm order");
                findViewById(R.id.orderReviewLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.payment_showing_under_ShippingMethod).setVisibility(View.GONE);
                findViewById(R.id.shippingMethodHoriLayout).setClickable(true);
                findViewById(R.id.shippingMethodEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.shippingMethod).setVisibility(View.GONE);
                findViewById(R.id.paymentInfo).setVisibility(View.GONE);
                findViewById(R.id.orderReviewMethod).setVisibility(View.VISIBLE);
                findViewById(R.id.paymentInfoHoriLayout).setClickable(true);
                findViewById(R.id.paymentMethodEdit).setVisibility(View.VISIBLE);
                findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                // The review note works like the payment note, in its own card.
                if (!this.checkoutData.getJSONObject("continue").has("custom_note") || this.checkoutData.getJSONObject("continue").getString("custom_note").equalsIgnoreCase("")) {
                    findViewById(R.id.note_cardView2).setVisibility(View.GONE);
                } else {
                    try {
                        String customNote = this.checkoutData.getJSONObject("continue").getString("custom_note");
                        RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.note_layout2);
                        noteLayout.removeAllViews();
                        findViewById(R.id.note_cardView2).setVisibility(View.VISIBLE);
                        noteLayout.addView(MainActivity2.createHtmlWebView(this, customNote));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both references are set before populateOrderReview, which reads lastResponse and
                // checkoutData, and the place-order click reads them again later.
                this.lastResponse = this.reviewResponse = this.checkoutData;
                populateOrderReview();
            }
            // If anything above throws, the catch skips these two lines, and the content stays
            // hidden behind the progress bar.
            this.checkoutContainer.setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.main_progress_bar)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the confirmOrder reply. On success it opens the order-placed screen with the reply's
     * texts, sets the stored cart count to "0", and logs the purchase through the Facebook,
     * Firebase and Google Analytics paths. Whenever execution reaches the end, the cart screen and
     * this screen are finished.
     */
    public void confirmOrderResponse(String result) {
        try {
            response.toString(3);
            // The HashSet drops repeats: cartItems holding "\"12\"", "\"7\"" and "\"12\"" leave
            // two entries, which print as ["12", "7"] in hash order.
            HashSet productIds = new HashSet<>(cartItems);
            String.valueOf(productIds);

            progressDialog2.dismiss();
            // response is replaced by this reply before the logging calls, which read order_id
            // from it.
            response = new JSONObject(result);

            if (response.has("success")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.order_placed), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Checkout.this, OrderPlaceActivity.class);

                intent.putExtra("heading", response.getJSONObject("success").getString("heading_title"));
                intent.putExtra("message", response.getJSONObject("success").getString("text_message"));
                intent.putExtra("button_continue", response.getJSONObject("success").getString("button_continue"));
                intent.putExtra("order_id", response.getString("order_id"));

                // delivered_orders is optional and passes as empty text when absent.
                intent.putExtra("delivered_orders", response.getJSONObject("success").has("delivered_orders") ? response.getJSONObject("success").getString("delivered_orders") : "");

                startActivity(intent);

                // MODE_PRIVATE is private storage. The cart count is stored as the string "0", not an
                // int.
                SharedPreferences sp = getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("cartItems", "0");
                editor.apply();

                // orderTotal must be numeric text from populateOrderReview, or parseDouble throws
                // and the logging is skipped.
                logPurchaseEvent(itemCount,String.valueOf(productIds), Double.parseDouble(orderTotal));
                logPurchase();
            }

            // Cart.activeCart is the cart screen held in a static field. It is finished along with
            // this screen whether or not the order succeeded.
            Cart.activeCart.finish();

            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds a 1-pixel light grey line with 20 px of margin above and below. It separates the
     * no-shipping-method text from its button.
     */
    public final View createDivider() {
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        layoutParams.setMargins(4, 20, 4, 20);
        view.setLayoutParams(layoutParams);
        return view;
    }
    /**
     * Logs the purchase twice. First a Facebook purchase event with the item count, the id list
     * and the revenue in AED; then a Firebase purchase event with totals parsed from the strings
     * populateOrderReview stored, plus the order id from response.
     */
    public final void logPurchaseEvent(int numberOfItems, String itemDetails, double revenue) {
        // Log Facebook Event
        Bundle params = new Bundle();
        params.putInt("fb_num_items", numberOfItems);
        params.putString("fb_content_type", "product");
        params.putString("fb_content_id", itemDetails);
        params.putString("fb_currency", "AED");

        eventLogger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance("AED"), params);
        try {
            // Log Firebase Event
            Bundle eventParams = new Bundle();
            // The coupon is left out only when couponAmount is exactly empty text; a null value is
            // still put in.
            if (!"".equals(couponAmount))
                eventParams.putString(FirebaseAnalytics.Param.COUPON, couponAmount);
            eventParams.putString(FirebaseAnalytics.Param.CURRENCY, "AED");
            eventParams.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(orderTotal));
            eventParams.putDouble(FirebaseAnalytics.Param.TAX, Double.parseDouble(taxTotal));
            eventParams.putDouble(FirebaseAnalytics.Param.SHIPPING, Double.parseDouble(shippingCost));
            eventParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, response.getString("order_id"));

            analytics.logEvent("purchase", eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh Checkout and finishes this one, so billing is chosen again from a new load.
     * The view resets and the cleared codes below apply to this instance as it closes.
     */
    public void editBillingInfo(View view) {
        startActivity(new Intent(Checkout.this, Checkout.class));
        finish();
        addressListLayout.setVisibility(View.VISIBLE);
        billingEditLayout.setVisibility(View.GONE);

        findViewById(R.id.shippingMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();

        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);

        findViewById(R.id.billingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
        findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);

        selectedPaymentCode = "";
        shippingMethodCode = "";

    }

    /**
     * Reopens the shipping address step. Billing stays collapsed with its Edit link, later
     * sections are emptied and hidden, and both chosen codes are reset, so shipping and payment
     * must be picked again.
     */
    public void editShippingInfo(View view) {

        billingEditLayout.setVisibility(View.VISIBLE);


        findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);
        ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();

        selectedPaymentCode = "";
        shippingMethodCode = "";

    }

    /**
     * Returns to the shipping and payment step without a new request, reusing the views built from
     * checkoutData2. The review table and place-order button are removed.
     */
    public void editShippingMethod(View view) {
        setupStepView(1, 0, -1);
        findViewById(R.id.shippingMethod).setVisibility(View.VISIBLE);

        findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingEdit).setVisibility(View.VISIBLE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);

        try {
            // The payment note card comes back only when checkoutData2 has a non-empty
            // custom_note.
            if (checkoutData2.getJSONObject("paymentMethods").has("custom_note")) {
                if (!checkoutData2.getJSONObject("paymentMethods").getString("custom_note").equalsIgnoreCase("")) {
                    findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.note_cardView2).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.shippingMethodHeading)).setText("Shipping Method");
        findViewById(R.id.paymentInfo).setVisibility(View.VISIBLE);
        findViewById(R.id.payment_showing_under_ShippingMethod).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();
    }

	/**
	 * Builds the review step from the continue reply. It sets up the PayPal configuration when
	 * pp_express is present, stores coupon, shipping and total text for analytics, and lists each
	 * product with its options, price and quantity. It then adds the totals rows, the VAT note,
	 * and a place-order button whose action depends on paymentCode.
	 */
	public final void populateOrderReview() {

		try {
			// The PayPal config is built only when "continue" carries pp_express; otherwise the
			// static payPalConfiguration keeps whatever value it had before.
			if(checkoutData.getJSONObject("continue").has("pp_express")) {
				// SandBox and CLIENT_ID are read from the pp_express object itself.
				String paymentExpress = checkoutData.getJSONObject("continue").getString("pp_express");
				String sandBox = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("SandBox");
				String clintId = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("CLIENT_ID");

				// A SandBox value of "1" selects the sandbox environment; any other value selects
				// live.
				if(sandBox.equals("1")) {

					payPalConfiguration = new PayPalConfiguration();
					payPalConfiguration.environment("sandbox");
										payPalConfiguration.clientId(clintId);
					payPalConfiguration.merchantName("Sample Shop");
					payPalConfiguration.merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"));
					payPalConfiguration.merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
				} else {

					payPalConfiguration= new PayPalConfiguration();
					payPalConfiguration.environment("live");
										payPalConfiguration.clientId(clintId);
					payPalConfiguration.merchantName("SampleShop");
					payPalConfiguration.merchantPrivacyPolicyUri(Uri.parse("https://store.example/I3E-privacy-policy"));
					payPalConfiguration.merchantUserAgreementUri(Uri.parse("https://store.example/I5E-terms-and-conditions"));
				}
			}


			if(checkoutData.getJSONObject("continue").has("order_id")){
				String orderId=checkoutData.getJSONObject("continue").getString("order_id");
			}


			if(checkoutData.getJSONObject("continue").has("paypal_data")){
				String paypalData=checkoutData.getJSONObject("continue").getString("paypal_data");
			}

			if(checkoutData.getJSONObject("continue").has("paytabs")){
				String paytab_data=checkoutData.getJSONObject("continue").getString("paytab_data");
				String paytabs1=checkoutData.getJSONObject("continue").getString("paytabs");
			}

			if(checkoutData.getJSONObject("continue").has("paytm")){
				String paytm=checkoutData.getJSONObject("continue").getString("paytm");
			}



			if(checkoutData.has("currency_code")){
				String currency_code=checkoutData.getString("currency_code");
				String currencyCode=checkoutData.getString("currency_code");
			}


			if(lastResponse.getJSONObject("continue").has("order_details")) {
				String orderDetails=lastResponse.getJSONObject("continue").getJSONObject("order_details").toString(3);

				// Reads the totals. The coupon keeps its title without the word Coupon, while
				// shipping and total drop "AED" and commas: "AED 1,234.50" becomes " 1234.50",
				// which parseDouble accepts because it trims surrounding spaces.
				for(int i = 0; i < lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").length(); i++) {

					JSONObject item          = lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").getJSONObject(i);
					if(item.getString("code").equals("coupon")){
						couponAmount=item.getString("title").replace("Coupon","");
					}else {
						if (item.getString("code").equals("shipping")) {
							shippingCost = item.getString("value").replace("AED", "").replace(",", "");
						} else if (item.getString("code").equals("total")) {
							orderTotal = item.getString("value").replace("AED", "").replace(",", "");
						}
					}
				}
				String payment_method=lastResponse.getJSONObject("continue").getJSONObject("order_details").getString("payment_method");
			}
			boolean isItemPhysical=checkoutData.getBoolean("shipping_required");
		} catch (Resources.NotFoundException | JSONException e) {
			e.printStackTrace();
		}
		// products and orderedProducts point to the same new list, which the loop below fills for
		// logPurchase.
		orderedProducts = products = new ArrayList<>();
		try {
			LinearLayout orderReviewContainer = (LinearLayout) findViewById(R.id.orderReviewMethod);
			TableLayout orderCheckoutReviewTable = new TableLayout(this);
			TableRow review_table_headings = (TableRow) getLayoutInflater()
					.inflate(R.layout.review_table_headings, null);
			review_table_headings.setPaddingRelative(3, 0, 3, 0);
			review_table_headings.setBackgroundResource(R.drawable.border_thin);
			orderCheckoutReviewTable.addView(review_table_headings);

			JSONArray cartProductsArray;
			cartProductsArray = lastResponse.getJSONObject("continue")
					.getJSONArray("products");
			int itemsQuantity = 0;
			String  colorProduct = null;

			for (int i = 0; i < cartProductsArray.length(); i++) {

				JSONObject item = cartProductsArray.getJSONObject(i);
				String myString = item.toString(3);

				TableRow reviewRowItems = (TableRow) getLayoutInflater()
						.inflate(R.layout.review_table_row, null);
				reviewRowItems.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 10));
				reviewRowItems.setPaddingRelative(3, 0, 3, 0);
				reviewRowItems.setBackgroundResource(R.drawable.border_thin);
				ImageView reviewImage = (ImageView) reviewRowItems
						.findViewById(R.id.review_product_image);
				LinearLayout reviewOptions = (LinearLayout) reviewRowItems
						.findViewById(R.id.review_variation_layout);
				TextView reviewProductPrice = (TextView) reviewRowItems
						.findViewById(R.id.review_unit_price);
				TextView reviewTotalValue = (TextView) reviewRowItems
						.findViewById(R.id.review_total_value);
				TextView reviewQuantityValue = (TextView) reviewRowItems
						.findViewById(R.id.review_quantity_value);
                double doubleItemImageScreenWidth;

                String reviewProductImage = item.getString("image");
				// Product images load square, at screenWidth / 3.8 pixels per side.
				doubleItemImageScreenWidth = screenWidth / 3.8;
					loadImage(reviewImage, reviewProductImage,doubleItemImageScreenWidth, doubleItemImageScreenWidth);

				// For Product Options


				if(item.has("option")){
					// One inflated row per option, showing "-name:" and the value.
					for (int j = 0; j < item.getJSONArray("option").length(); j++) {
						LinearLayout optionLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.review_item_options_,null);

						TextView reviewOptionName=(TextView)optionLayout.findViewById(R.id.review_option_name);
						TextView reviewOptionValue=(TextView)optionLayout.findViewById(R.id.review_option_value);
						reviewOptionName.setText("-"+item.getJSONArray("option").getJSONObject(j).getString("name")+":  ");
						reviewOptionValue.setText(item.getJSONArray("option").getJSONObject(j).getString("value"));
						// Only an option named " Color ", with those spaces and in any case, sets
						// colorProduct.
						if(item.getJSONArray("option").getJSONObject(j).getString("name").equalsIgnoreCase(" Color ")) {
							colorProduct = item.getJSONArray("option").getJSONObject(j).getString("value");
						}

						reviewOptions.addView(optionLayout);
					}
				}


				// The unit price without "AED" and commas becomes the numeric price in
				// ProductDetails.
				String noTaxPrice = item.getString("price").replace("AED"	, "").replace(",", "");
				products.add(new ProductDetails(item.getString("product_id"), item.getString("name"), item.getString("model"), item.getString("image"), colorProduct, "", item.getString("option"), item.optString("base_price"), noTaxPrice, item.getString("total"), Integer.parseInt(item.getString("quantity"))));


				reviewProductPrice.setText(item.getString("price"));
				reviewTotalValue.setText(item.getString("total"));
				reviewQuantityValue.setText(item.getString("quantity"));

				orderCheckoutReviewTable.addView(reviewRowItems);


				// Each product's quantity is added to the count: quantities 2 and 3 give itemCount
				// 5. Each product id also goes into cartItems in quotes.
				if (item.length() > 1) {
					itemsQuantity += Integer.parseInt(item.getString("quantity"));
					cartItems.add("\"" + item.getString("product_id") + "\"");

				} else {
					itemsQuantity = Integer.parseInt(item.getString("quantity"));
					cartItems.add("\"" + item.getString("product_id") + "\"");
				}
			}
			itemCount = itemsQuantity;



			TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.7f);
            // for TOTAL,TAX AND ORDER TOTAL
            for (int i = 0; i < lastResponse.getJSONObject("continue").getJSONArray("totals").length(); i++) {
				TableRow totalRows = (TableRow) getLayoutInflater().inflate(R.layout.review_table_headings,null);
		        totalRows.setPaddingRelative(3, 0, 3, 0);
				totalRows.setBackgroundResource(R.drawable.border_thin);
				JSONObject item = lastResponse.getJSONObject("continue").getJSONArray("totals").getJSONObject(i);
				TextView reviewTitleHeading = (TextView) totalRows.findViewById(R.id.heading3);
				reviewTitleHeading.setGravity(Gravity.RIGHT);
				reviewTitleHeading.setTextSize(11);
				reviewTitleHeading.setText(item.getString("title"));
				// The VAT row's raw value, without stripping, becomes taxTotal for the analytics
				// calls.
				if (item.getString("title").equalsIgnoreCase("VAT")) {
					if(!item.getString("value").equals("")) {
						taxTotal = item.getString("value");
					}
				}
				TextView reviewTitleValue = (TextView) totalRows.findViewById(R.id.heading4);
				reviewTitleValue.setText(item.getString("text"));
				reviewTitleValue.setTextSize(11);
				reviewTitleValue.setGravity(Gravity.RIGHT);
				reviewTitleValue.setTypeface(Typeface.DEFAULT);
				String title=	 item.toString();
				// The heading layout is reused for the totals. Its first two columns are hidden,
				// leaving the title and the amount aligned right.
				totalRows.findViewById(R.id.heading2).setVisibility(View.GONE);
				totalRows.findViewById(R.id.heading1).setVisibility(View.GONE);
				orderCheckoutReviewTable.addView(totalRows);
			}
			orderReviewContainer.addView(orderCheckoutReviewTable);

			// ^^^^^^^^^^^^^^^^^^^^ For Tax ^^^^^^^^^^
			if (lastResponse.getJSONObject("continue").has("vat_note")&&!lastResponse.getJSONObject("continue").getString("vat_note").equalsIgnoreCase("false")) {
				// vat_note is shown unless it is absent or the text "false".
				LinearLayout.LayoutParams productDetailLayouParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				productDetailLayouParams.setMargins(0, 5, 0, 0);
				TextView myTextView = new TextView(this);
				myTextView.setText(lastResponse.getJSONObject("continue").getString("vat_note"));
				myTextView.setTextSize(10);
				myTextView.setLayoutParams(productDetailLayouParams);
				myTextView.setTextColor(getResources().getColor(R.color.light_gray));
				myTextView.setGravity(Gravity.RIGHT);

				orderReviewContainer.addView(myTextView);

			}


			Button placeOrderButton = new Button(this);
			LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			myLayoutParams.setMargins(15, 5, 15, 25);
			placeOrderButton.setLayoutParams(myLayoutParams);
			placeOrderButton.setTypeface(Typeface.DEFAULT_BOLD);
			placeOrderButton.setTextSize(16);

			// The three PayPal codes set isPayPalPayment, and only one other code sets
			// isExternalPayment.
			if (paymentCode.equalsIgnoreCase("pp_standard")|| paymentCode.equalsIgnoreCase("pp_express")
					|| paymentCode.equalsIgnoreCase("pp_pro")) {
				// The flags set in these branches decide what the place-order click does.
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paypal));
				isPayPalPayment=true;
				isExternalPayment=false;
			} else if (paymentCode.equalsIgnoreCase("paytabs")) {
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paytabs));
				isExternalPayment=true;
				isPayPalPayment=false;
			} else if (paymentCode.equalsIgnoreCase("paytm")) {
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paytm));
				isExternalPayment=false;
				isPayPalPayment=false;
			} else if (paymentCode.equalsIgnoreCase("EBS")) {
				placeOrderButton.setText(R.string.pay_with_ebs);
				isExternalPayment=false;
				isPayPalPayment=false;

			} else {
				placeOrderButton.setText(R.string.confirm_order);
				isExternalPayment=false;
				isPayPalPayment=false;
			}


			LinearLayout orderConfirmain = (LinearLayout) findViewById(R.id.orderPlaceButton);
			orderConfirmain.addView(placeOrderButton);


			placeOrderButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Flags are read at click time, so a later change to isPayPalPayment or
					// isExternalPayment changes what the button does.
					if (isPayPalPayment) {
						try {
							// PayPalService is started with the configuration before
							// PaymentActivity opens; onDestroy stops it.
							Intent intent = new Intent(Checkout.this, PayPalService.class);
							intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
							startService(intent);

							 // orderId is read from the continue reply at click time, before
							 // buildPayPalPayment uses it as the payment description.
							 orderId = checkoutData.getJSONObject("continue").getString("order_id");
							PayPalPayment paypalPayment =buildPayPalPayment();
							String string=String.valueOf(paypalPayment);

							Intent  paymentIntent = new Intent(Checkout.this, PaymentActivity.class);
							paymentIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfiguration);
							paymentIntent.putExtra("com.paypal.android.sdk.payment", paypalPayment);
							// Request code 1 brings the result to onActivityResult, which calls
							// confirmOrder on success.
							startActivityForResult(paymentIntent,1);
							Cart.activeCart.finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(!isExternalPayment){
						// Methods that are neither PayPal nor external are confirmed directly. An
						// external method does nothing from this button.
						confirmOrder();
					}

				}
				});


		} catch (JSONException e) {

			e.toString();
		}
	}

	/**
	 * Starts location updates for the fetch-address button, asking for permission first when
	 * neither location permission is granted. The permission answer comes to
	 * onRequestPermissionsResult under code 1, and locations come to onLocationChanged.
	 */
	public void getYourLocation(View view) {
		// Requests permission only when neither check is granted; if either location permission
		// passes, updates start.
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(
				this,
				"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.ACCESS_COARSE_LOCATION" }, 1);

		} else {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showGpsDialog();
			}
			// Updates come from the network provider with no minimum interval and a 10 m minimum
			// distance.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 10, this);
		}
	}

	/**
	 * Appends a red asterisk to the country title on formView, and to the state and area titles
	 * found in the activity's views. Each call adds another asterisk to titles it has already
	 * marked.
	 */
	public final void markRequiredFields() {
		addressTitleHtml = ((TextView) formView
				.findViewById(R.id.addBookCountryTitle)).getText()
				.toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) formView.findViewById(R.id.addBookCountryTitle))
				.setText(Html.fromHtml(addressTitleHtml));
		addressTitleHtml = ((TextView) findViewById(R.id.addBookStateTitle))
				.getText().toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) findViewById(R.id.addBookStateTitle)).setText(Html
				.fromHtml(addressTitleHtml));
		addressTitleHtml = ((TextView) findViewById(R.id.addBookAreaTitle))
				.getText().toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) findViewById(R.id.addBookAreaTitle)).setText(Html
				.fromHtml(addressTitleHtml));
	}

	/**
	 * Creates the billing connectivity helper. It must exist before start() in onCreate and before
	 * onStop reads its toggle.
	 */
	public final void createCheckoutTask() {
		billingAddressLoader = new CheckoutStep();
	}

	/**
	 * Creates the second connectivity helper, which onCreate starts and onStop unregisters.
	 */
	public final void createCheckoutStep() {
		addressFetcher = new CheckoutStep();
	}

	/**
	 * While the screen is started, keeps its network state current: start() registers for
	 * connectivity changes and onStop unregisters.
	 */
	public class CheckoutStep {
		/**
		 * True from start() until onStop unregisters the receiver.
		 */
		public boolean toggle;
		public final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		public final NetworkReceiver receiver = new NetworkReceiver();

		/**
		 * Registers the receiver with the activity, then records that in toggle.
		 */
		public void start() {
			registerReceiver(receiver, filter);
			toggle = true;
		}
	}

	/**
	 * Inner receiver of this activity. Each connectivity broadcast refreshes networkAvailable and
	 * isOnline.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateNetworkStatus();
		}

		/**
		 * The filter argument is not used; the receiver is unregistered from the activity as a
		 * whole.
		 */
		public void unregister(IntentFilter filter) {
			unregisterReceiver(this);
		}
	}

	/**
	 * Rounds decimal text half up to two places. The text goes through a double first, so the
	 * double's exact binary value decides: "19.9" gives "19.90", but "1.005" gives "1.00" because
	 * that double is slightly below 1.005. Text that Double.valueOf cannot parse throws
	 * NumberFormatException.
	 */
	public final String formatPrice(String priceValue) {

		BigDecimal bd = new BigDecimal(Double.valueOf(priceValue));
		bd = bd.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP);
		return String.valueOf(bd);

	}

	/**
	 * Scrolls the checkout scroll view to an invalid field, but only while scrollPending is set;
	 * the flag is then cleared. validateCheckoutForm sets it once per run, so only the first
	 * failing field scrolls.
	 */
	public final void scrollToView(final View scrollViewParent, final View view) {
		if (scrollPending) {
			view.requestFocus();
			Rect hitRect = new Rect();
			// getLocalVisibleRect overwrites the rect with the part of the view that is visible,
			// and returns false when none of it is on screen.
			scrollViewParent.getHitRect(hitRect);

			// Scroll only when the view is not already visible
			if (!view.getLocalVisibleRect(hitRect)) {
				// Posted so the scroll runs after the current UI work ends. The offset leaves 40
				// px above the field: a field at 900 in a scroll view at 120 scrolls to 740.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Get deepChild Offset
						int childOffset = getViewTopOffset(view)
								- getViewTopOffset(scrollViewParent) - 40;
						// Scroll to child.

						((ScrollView) scrollViewParent).smoothScrollTo(0,
								childOffset);
					}
				});
			}
		}
		// Cleared even when no scroll happened, so later fields in the same run do not scroll.
		scrollPending = false;
	}

	@Override
	public final void onBackPressed() {
		// super.onBackPressed finishes this screen. The cart screen is then started with CLEAR_TOP
		// and SINGLE_TOP, so an existing cart instance is reused.
		super.onBackPressed();
		Intent back = new Intent(this, Cart.class);
		back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(back);
		finish();
	}

	/**
	 * Sends the checkout-method choice. Guest sets isGuest, and register sets
	 * billingAddressChanged. With neither checked, an empty payload is sent and both flags keep
	 * their values. checkoutResponse's guest and register block handles the sections the reply
	 * carries.
	 */
	public void onCLickChangeCheckoutMethod(View view) {
		RadioGroup tempRadioGroup = (RadioGroup) findViewById(R.id.checkout_method_radio_group);
		final int selectedId = tempRadioGroup.getCheckedRadioButtonId();
		// For signed-out users, onCreate dismisses this dialog right after calling here.
		progressDialog2 = ProgressDialog.show(this, null, getResources()
				.getString(R.string.loading), true);
		progressDialog2.setCanceledOnTouchOutside(false);
		JSONObject guestCheckoutData = new JSONObject();

		if (selectedId == R.id.checkout_as_guest) {
			try {
				guestCheckoutData.put("function", "guest");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			billingAddressChanged = false;
			isGuest = true;
		} else if (selectedId == R.id.checkout_and_register) {
			try {
				guestCheckoutData.put("function", "register");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			billingAddressChanged = true;
			isGuest = false;
		}
		new ApiRequestTask(this).execute(new String[] { "checkout",
				guestCheckoutData.toString() });
	}

    // Returns the checkout screen to the checkout method choice and clears the later steps.
    public void onCLickEditCheckoutMethod(View v) {
        findViewById(R.id.checkout_method_views_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.billingInfoLayout).setVisibility(View.GONE);
        findViewById(R.id.registerLayout).setVisibility(View.GONE);
        billingDetailsLayout.setVisibility(View.GONE);
        findViewById(R.id.billingInfoHoriLayout).setClickable(false);
        shippingDetailsLayout.setVisibility(View.GONE);
        findViewById(R.id.shippingMethod).setVisibility(View.GONE);
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.id.orderPlaceButton)).removeAllViews();
        findViewById(R.id.paymentInfo).setVisibility(View.GONE);
        findViewById(R.id.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.id.billingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
        findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.id.paymentInfoHoriLayout).setClickable(false);
        // formContainer, optionsContainer, billingDetailsLayout and shippingDetailsLayout must be
        // assigned before this handler runs.
        formContainer.removeAllViews();
        optionsContainer.removeAllViews();
        shippingMethodCode = "";
        paymentMethodCode = "";
    }

    /**
     * Opens a fixed web page in the browser.
     */
    public void stripeUrl(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stripe.com/docs/testing"));
        startActivity(browserIntent);
    }


    /**
     * Provider changes are ignored; getYourLocation and onRequestPermissionsResult check GPS
     * themselves.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public final void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(reqCode, permissions, grantResults);
        // Code 1 answers getYourLocation's request. Only the first result is checked, which is the
        // fine-location entry since it was requested first. Updates then start with no minimum
        // time or distance.
        if (reqCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                    showGpsDialog();

                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

            }

        }

    }

    /**
     * Required by LocationListener; status changes are ignored.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }


    @Override
    public final void onDestroy() {
        // Stops the PayPal service started by the place-order button. Stopping a service that is
        // not running has no effect.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the cart badge from the stored cartItems count, which confirmOrderResponse
        // sets to "0".
        if (cartItem != null) {
            SharedPreferences prefs = getSharedPreferences("customerData",
                    Context.MODE_PRIVATE);
            AppUtils.setLayerBadgeCount(this,
                    (LayerDrawable) cartItem.getIcon(), prefs.getString("cartItems", "0"));
        }
    }


    // Fills the visible address form from the geocoded current location.
    @Override
    public final void onLocationChanged(Location location) {
        // Only the first geocoder match is used. It fills the billing view while billingInfo is
        // visible, otherwise the shipping view, and the country spinner ends on the last entry
        // whose name matches, ignoring case.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        View view = null;
        try {
            List<Address> fromLocation = new Geocoder(getApplicationContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            // An empty result, or an IOException from the geocoder, leaves view null, so the fetch
            // button stays enabled for another try.
            if (fromLocation != null && !fromLocation.isEmpty()) {
                String addressLine = fromLocation.get(0).getAddressLine(0);
                String addressLine1 = fromLocation.get(0).getAddressLine(1);
                String city = fromLocation.get(0).getLocality();
                String zip = fromLocation.get(0).getPostalCode();
                stateName = fromLocation.get(0).getAdminArea();
                countryName = fromLocation.get(0).getCountryName();
                if (findViewById(R.id.billingInfo).getVisibility() == View.VISIBLE) {
                    view = billingAddressView;
                } else {
                    view = shippingAddressView;
                }
                TextView streetAddress = (TextView) view.findViewById(R.id.addBookStreetAddValue);
                TextView addBookStreetAddSecondValue = (TextView) view.findViewById(R.id.addBookStreetAddSecondValue);
                TextView cityAddress = (TextView) view.findViewById(R.id.addBookCityValue);
                TextView zipCodeAddress = (TextView) view.findViewById(R.id.addBookZipValue);
                streetAddress.setText(addressLine);
                addBookStreetAddSecondValue.setText(addressLine1);
                cityAddress.setText(city);
                zipCodeAddress.setText(zip);
                Spinner sp = (Spinner) view.findViewById(R.id.countrySpinner);
                for (int i = 0; i < sp.getAdapter().getCount(); i++) {
                    if (sp.getAdapter().getItem(i).toString().equalsIgnoreCase(countryName)) {
                        sp.setSelection((i));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (view != null) {
            // After a fill, the fetch button is disabled and greyed out.
            view.findViewById(R.id.fetch_address_button).setEnabled(false);
            ((Button) view.findViewById(R.id.fetch_address_button)).
                    setTextColor(getResources().
                            getColor(android.R.color.darker_gray));
            view.findViewById(R.id.fetch_address_button)
                    .setBackgroundResource(R.drawable.accent_btn);
        }
    }


}
