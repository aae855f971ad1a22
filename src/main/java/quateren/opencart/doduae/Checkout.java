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

import androidx.appcompat.app.AlertController;
import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.internal.gtm.zzfs;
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
import callback.LoginCallbackManager;
import commerce.EventParams;
import commerce.ProductAction;
import app.ui.SessionManager;
import app.network.ApiRequestTask;
import payment.CartItem;
import payment.DialogHelper;
import payment.PayPalConfigBuilder;
import payment.PayPalPayment;
import payment.PayerInfo;
import payment.PaymentDetails;
import util.PriceFormatter;
import social.AuthToken;
import social.GraphCallbackWrapper;
import social.GraphQuery;
import social.GraphResult;
import hits.EventHitBuilder;
import tracking.HitMapBuilder;
import tracking.ScreenViewHitBuilder;
import app.ui.DeviceRegistrationTask;
import app.ui.MainActivity2;
import app.ui.ProductDetails;

public class Checkout extends MainActivity2 implements LocationListener {
    public static PayPalConfigBuilder payPalConfig;
    public String billingPostalCode;
    public double longitude;
    public ProgressDialog progressDialog2;
    public LocationManager locationManager;
    public int currentStep;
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
    public ArrayList cartItems;
    public LinearLayout checkoutContainer;
    public JSONObject checkoutData;
    public JSONObject quoteResponse;
    public JSONObject lastResponse;
    public JSONObject reviewResponse;
    public ArrayList<String> addressIds;
    public ArrayList reviewProducts;
    public ArrayList<String> addressLabels;
    public ArrayList orderedProducts;
    public View formView;
    public FirebaseAnalytics analytics;
    public View alternateAddressForm;
    public boolean addressFetched;
    public Spinner shippingStatesSpinner;
    public int screenWidth;
    public Spinner billingStatesSpinner;
    public boolean scrollPending;
    public Spinner areaSpinner;
    public boolean formValid;
    public Spinner shippingAreaSpinner;
    public String shippingAreaId;
    public LinearLayout addNewAddressCheckLayout;
    public boolean loggedIn;
    public LinearLayout addNewAddressCheck1Layout;
    public String selectedAddressId;
    public CartItem[] cartItemArray;
    public PayPalPayment payPalPayment;
    public String firstName;
    public LoginButton facebookLoginButton;
    public String lastName;
    public LoginButton facebookLoginButton2;
    public String email;
    public LoginCallbackManager loginCallbackManager;
    public String telephone;
    public shippingStep shippingStepExecutor;
    public String company;
    public dialogCheckout1 addressFetcher;
    public String address1;
    public String facebookName;
    public String facebookEmail;
    public Uri facebookPicture;
    public String address2;
    public boolean isGuest;
    public String city;
    public String postcode;
    public LinearLayout registerLayout;
    public String billingCountryId;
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
    public JSONObject checkoutData2;
    public String shippingAddressId;
    public RadioGroup checkoutMethodGroup;
    public String billingAddressId;
    public String customerName;
    public Button continueButton;
    public DialogHelper paymentConfirmation;
    public String orderId;
    public boolean addShipFormApplied;
    public String customerEmail;
    public androidx.appcompat.app.a_2 actionBar;
    public String sendOrderId;
    public double latitude;
    /**
     * Both address types start at "1" and are sent as strings.
     */
    public String paymentAddressType = "1";
    public String shippingAddressType = "1";
    public String shippingMethodValue = "";
    public String selectedPaymentMethodName = "";
    public boolean billingAddressChanged = false;
    public boolean addressPickerShown = false;
    public Boolean cachedFlag;
    public Boolean isExternalPayment = cachedFlag = Boolean.FALSE;
    public final int editAddressRequestCode;
    public String orderTotal;
    public String shippingCost;
    public String couponAmount;
    public String orderTotal2;
    public int selectedShippingIndex;

    /**
     * The step number goes in "&cos" and the chosen option in "&col", following the Analytics
     * checkout-option action.
     */
    public final void logCheckoutOption(int stepNumber, String optionValue) {
        ProductAction productAction = new ProductAction("checkout_option");
        productAction.put("&cos", Integer.toString(stepNumber));

        productAction.put("&col", optionValue);
        HitMapBuilder builder = new EventHitBuilder();
        builder.productAction = productAction;
        // "&ni" marks the hit as non-interaction, so it does not count as user activity.
        builder.set("&ni", zzfs.zzc(true));
        analyticsTracker.send(builder.build());
    }

    public final void fetchFacebookProfile() {
        Date date = AuthToken.maxDate;
        AuthToken token = AuthToken.Companion.getCurrent();
        GraphQuery.GraphCallback callback = new GraphQuery.GraphCallback() {
            @Override
            public void onCompleted(GraphResult response) {
                JSONObject fbObj = response.json;
                JSONObject jsonObject = new JSONObject();
                // If the profile lacks a field, for example email when that permission was not
                // granted, the catch leaves jsonObject partly filled. addSocialCustomer is still
                // called with it.
                try {
                    facebookName = fbObj.getString("name");
                    facebookEmail = fbObj.getString("email");
                    facebookPicture = Uri.parse(fbObj.getJSONObject("picture").getJSONObject("data").getString("url"));
                    jsonObject.put("firstname", fbObj.getString("name"));
                    jsonObject.put("email", fbObj.getString("email"));
                    jsonObject.put("personId", fbObj.getString("id"));
                    SessionManager manager = SessionManager.getInstance();
                    manager.logOut();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getApplicationContext();
                showProgressDialog();
                new ApiRequestTask(Checkout.this).execute(new String[]{"addSocialCustomer", jsonObject.toString()});
            }
        };
        GraphCallbackWrapper batch = new GraphCallbackWrapper(callback);
        GraphQuery request = new GraphQuery(token, "me", null, null, batch, 32);
        // Only these fields are requested. The picture URL is read from the nested
        // picture.data.url object.
        Bundle bundle = BundleUtil.of("fields", "id,name,link,email,picture");
        request.parameters = bundle;
        request.executeAsync();
    }

    public final void logPurchase() {
        // Log purchase event
        try {
            // Each ordered product is sent as its own event hit before the single purchase hit
            // below.
            Iterator variantIterator = orderedProducts.iterator();
            while (variantIterator.hasNext()) {
                ProductDetails productDetails = (ProductDetails) variantIterator.next();
                String str9;
                // An empty category is reported as "N/A", and an empty brand falls back to the
                // store's name.
                if ("".equals(productDetails.category)) {
                    str9 = "N/A";
                } else {
                    str9 = productDetails.category;
                }
                String value = PriceFormatter.normalize(productDetails.productPrice);
                EventParams productParams = new EventParams();
                productParams.put("id", productDetails.productId);
                productParams.put("nm", productDetails.productName);
                productParams.put("ca", str9);
                String str10;
                if ("".equals(productDetails.brand))  {
                    str10 = "Doduae";
                } else {
                    str10 = productDetails.brand;
                }
                productParams.put("br", str10);
                productParams.put("va", productDetails.color);
                // Parsing and reprinting the price normalises its form. For example, "12.50"
                // becomes "12.5". A value that is not numeric throws NumberFormatException, which
                // is not caught here.
                productParams.put("pr", Double.toString(Double.parseDouble(value)));
                String str11;
                if (productDetails.couponCode.isEmpty()) {
                    str11 = "";
                } else {
                    str11 = productDetails.couponCode;
                }
                productParams.put("cc", str11);
                productParams.put("qt", Integer.toString(productDetails.optionCount));
                HitMapBuilder<EventHitBuilder> productEvent = new EventHitBuilder();
                productEvent.set("&ni", zzfs.zzc(true));
                productEvent.addProduct(productParams);
                analyticsTracker.send(productEvent.build());
            }
            ProductAction purchaseAction = new ProductAction("purchase");
            purchaseAction.put("&ti", response.getString("order_id"));
            purchaseAction.put("&ta", "Doduae Store - Online");
            // orderTotal, orderTotal2 and shippingCost must all hold numeric text. A null value
            // throws NullPointerException, and the JSONException catch does not handle it.
            purchaseAction.put("&tr", Double.toString(Double.parseDouble(orderTotal)));
            purchaseAction.put("&tt", Double.toString(Double.parseDouble(orderTotal2)));
            purchaseAction.put("&ts", Double.toString(Double.parseDouble(shippingCost)));
            String couponStr = couponAmount;
            // A null coupon amount is sent as an empty string, so the "&tcc" field is always set.
            if (couponStr == null) {
                couponStr = "";
            }
            purchaseAction.put("&tcc", couponStr);
            HitMapBuilder screenView = new ScreenViewHitBuilder();
            screenView.productAction = purchaseAction;
            analyticsTracker.setScreenName("Order Placed");
            analyticsTracker.send(screenView.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showGpsDialog() {
        androidx.appcompat.app.e.a_2 builder = new androidx.appcompat.app.e.a_2(Checkout.this, R.style.alertDialog);
        AlertController.b_2 alertParams = builder.a;
        alertParams.f = "Your GPS seems to be disabled, do you want to enable it?";
        alertParams.k = false;
        builder.d("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This opens the system location settings screen so the user can turn location on.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        });

        builder.c("No", new GpsCancelListener());

        builder.a().show();
    }

    public final void confirmOrder() {

        // The dialog is not dismissed here. It stays up until the confirmOrder response is handled
        // elsewhere.
        progressDialog2 = ProgressDialog.show(this, null, getResources().getString(R.string.loading), true);
        progressDialog2.setCanceledOnTouchOutside(false);

        JSONObject obj = new JSONObject();
            try {
                // cachedFlag and isExternalPayment both start as FALSE. If neither has been set,
                // an empty JSON object is sent to confirmOrder.
                if (cachedFlag) {
                    // The "" + prefix turns a null value into the text "null" instead of failing,
                    // and the same holds for orderId below.
                    obj.put("state", ""+paymentConfirmation.toJson().getJSONObject("response").getString("state"));
                    obj.put("id", ""+paymentConfirmation.toJson().getJSONObject("response").getString("id"));
                    obj.put("create_time", ""+paymentConfirmation.toJson().getJSONObject("response").getString("create_time"));
                    obj.put("intent", ""+paymentConfirmation.toJson().getJSONObject("response").getString("intent"));
                    obj.put("response_type", ""+paymentConfirmation.toJson().getString("response_type"));
                    obj.put("amount", ""+paymentConfirmation.payment.toJson().getString("amount"));
                    obj.put("currency_code", ""+paymentConfirmation.payment.toJson().getString("currency_code"));
                    obj.put("order_id", ""+orderId);
                    obj.toString();
                } else if (isExternalPayment) {
                    obj.put("order_id", ""+orderId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        ApiRequestTask confirmTask = new ApiRequestTask(Checkout.this);
        confirmTask.execute(new String[]{"confirmOrder", obj.toString()});

    }


    public void addSocialCustomerResponse(String result) {
        String responseString;
        try {
            JSONObject response = new JSONObject(result);
            if (response.has("status")) {
                // Only status "1", in any letter case, logs the customer in. Any other status
                // value does nothing further here, including leaving the progress dialog open.
                if (response.getString("status").equalsIgnoreCase("1")) {
                    responseString = response.getString("customer_id");
                    // Mode 0 keeps the customerData preferences private to this app.
                    SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("customerData", 0);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", facebookEmail);
                    editor.putString("customerName", facebookName);
                    editor.putString("customerId", responseString);
                    editor.putString("customerPic", facebookPicture.toString());
                    if (response.has("cart_total")) {
                        editor.putString("cartItems", response.getString("cart_total"));
                    }
                    editor.apply();
                    dismissProgressDialog();
                    new CustomerLoginTask(this, app).logLogin(responseString, facebookName, facebookEmail, "");
                    new DeviceRegistrationTask(this).execute(null);
                    // A fresh Checkout is started and this instance finished, so the screen is
                    // rebuilt after the login state has been stored.
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), Checkout.class);
                    startActivity(i);
                    finish();
                    // The activity is already finishing at this point. A response without
                    // firstname or lastname throws here, after the login data was saved, so the
                    // toast is skipped.
                    Toast.makeText(getApplicationContext(), "Welcome, " + response.getString("firstname") + " " + response.getString("lastname"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {

                androidx.appcompat.app.e.a_2 builder = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
                AlertController.b_2 alertParams = builder.a;
                alertParams.d = getResources().getString(R.string.Error);
                builder.d(getResources().getString(android.R.string.ok), new ErrorOkListener());
                alertParams.f = response.getString("message");
                builder.e();
                dismissProgressDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final PayPalPayment buildPayPalPayment() {

        JSONArray products;
        JSONArray orderTotals;
        try {
            products = lastResponse.getJSONObject("continue").getJSONArray("products");
            orderTotals = lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals");
            // The discount string is read here, before the has("discount") checks below, so a
            // response without a discount key throws here and skips the rest of this block.
            String paypalDiscount = formatPrice(lastResponse.getJSONObject("continue").getJSONObject("paypal_data").getString("discount"));
            BigDecimal orderPayPalDiscount = new BigDecimal(paypalDiscount);
            BigDecimal subtotal;
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {
                Double coupenDiscount = Double.parseDouble(String.valueOf(orderPayPalDiscount));
                if (coupenDiscount != 0) {
                    String couponName = null;
                    // If several totals carry code "coupon", the title of the last one wins. If
                    // none do, couponName stays null and the label reads "(null)".
                    for (int i = 0; i < orderTotals.length(); i++) {
                        JSONObject jsonObject = orderTotals.getJSONObject(i);
                        if (jsonObject.getString("code").equals("coupon")) {
                            couponName = jsonObject.getString("title");

                        }

                    }
                    // With a non-zero discount the array gets one slot more than the product
                    // count. The extra last slot holds the coupon as a single line with quantity
                    // 1, priced at the discount exactly as the server sent it.
                    cartItemArray = new CartItem[products.length() + 1];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);

                        cartItemArray[i] = new CartItem(
                                product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))),
                                product.getString("model"));

                    }
                    cartItemArray[products.length()] = new CartItem("Coupen Cod (" + couponName + ")", 1, orderPayPalDiscount, "dicountsku");

                    // The subtotal includes the coupon line, so the sign of the server's discount
                    // value decides whether it lowers or raises the total.
                    subtotal = CartItem.total(cartItemArray);
                } else {
                    cartItemArray = new CartItem[products.length()];
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        cartItemArray[i] = new CartItem(
                                product.getString("name"),
                                Integer.parseInt(product.getString("quantity")),
                                new BigDecimal(formatPrice(product.getString("usd_price"))),
                                product.getString("model"));

                    }
                    subtotal = CartItem.total(cartItemArray);
                }
            } else {
                cartItemArray = new CartItem[products.length()];
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    cartItemArray[i] = new CartItem(
                            product.getString("name"),
                            Integer.parseInt(product.getString("quantity")),
                            new BigDecimal(formatPrice(product.getString("usd_price"))),
                            product.getString("model"));

                }
                subtotal = CartItem.total(cartItemArray);
            }
            // shipping stays null when paypal_data has no shipping entry, and PaymentDetails then
            // receives that null.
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

            // The total is built as subtotal, plus shipping if present, plus tax if present. For
            // example, a subtotal of 25.00, shipping of 4.00 and tax of 1.45 give 30.45.
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("tax")) {
                String paypalTax = formatPrice(lastResponse.getJSONObject("continue").getJSONObject("paypal_data").getString("tax"));
                taxAmount = new BigDecimal(paypalTax);
                BigDecimal tax = taxAmount;
                totalAmount = totalAmount.add(tax);
            }

            // taxAmount is a field, so when paypal_data has no tax key, PaymentDetails gets
            // whatever value the field already held.
            PaymentDetails paymentDetails = new PaymentDetails(shipping, subtotal, taxAmount);

            payPalPayment = new PayPalPayment(totalAmount, orderId);
            /* in case for discount */
            if (lastResponse.getJSONObject("continue").getJSONObject("paypal_data").has("discount")) {

                Double coupenDiscount = Double.parseDouble(String.valueOf(orderPayPalDiscount));
                if (coupenDiscount != 0) {
                    payPalPayment.note = "This payment has discount price.";
                    payPalPayment.items = cartItemArray;
                    payPalPayment.details = paymentDetails;
                } else {
                    payPalPayment.items = cartItemArray;
                    payPalPayment.details = paymentDetails;
                }
            } else {
                payPalPayment.items = cartItemArray;
                payPalPayment.details = paymentDetails;
            }
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        String payerName = null;
        String payerAddress = null;
        String payerCity = null;
        String payerPhoneCode = null;
        String payerCountryCode = null;
        String payerZone = null;

        // If order_details or any of its keys is missing, the payer fields that were not yet read
        // stay null and are still set on the payment.
        try {
            JSONObject obj = reviewResponse.getJSONObject("continue").getJSONObject("order_details");
            payerName = obj.getString("payment_firstname");
            payerAddress = obj.getString("payment_address_1");
            payerCity = obj.getString("payment_zone");
            payerZone = obj.getString("payment_zone");
            // The payer phone code and country code are fixed constants, whatever the order
            // response contains.
            payerPhoneCode = "+971";
            payerCountryCode = "AE";

        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayerInfo payerInfo = new PayerInfo();
        payerInfo.name = payerName;
        payerInfo.addressLine = payerAddress;
        payerInfo.city = payerCity;
        payerInfo.state = payerZone;
        payerInfo.phone = payerPhoneCode;
        payerInfo.countryCode = payerCountryCode;
        payPalPayment.payerInfo = payerInfo;
        return payPalPayment;
    }

    public final boolean reportCheckoutErrors() {
        // The loading dialog is dismissed before any check, whether or not an error is found.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        // Show any error message returned by the server.
        try {
            String warning = "";
            // The checks run in a fixed order: payment address, then shipping address, then
            // shipping methods. Only the first section that has an error is reported.
            if (checkoutData.has("paymentAddress") && checkoutData.getJSONObject("paymentAddress").has("error")) {
                warning = checkoutData.getJSONObject("paymentAddress").getJSONObject("error").getString("warning");
            } else if (checkoutData.has("shippingAddress") && checkoutData.getJSONObject("shippingAddress").has("error")) {
                if (checkoutData.getJSONObject("shippingAddress").getJSONObject("error").has("warning")) {
                    warning = checkoutData.getJSONObject("shippingAddress").getJSONObject("error").getString("warning");
                } else {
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
            // The method returns true only when a warning dialog is shown. Field-level errors
            // alone, and any exception, return false.
            if (!warning.isEmpty()) {
                androidx.appcompat.app.e.a_2 builder = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
                AlertController.b_2 alertParams = builder.a;
                alertParams.d = getResources().getString(R.string.Error);
                builder.d(getResources().getString(android.R.string.ok), new FormErrorListener());
                // The warning may hold HTML markup, which is rendered rather than shown as raw
                // text.
                alertParams.f = Html.fromHtml(warning);
                builder.e();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
