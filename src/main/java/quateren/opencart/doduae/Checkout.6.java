package quateren.opencart.doduae;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.analytics.CustomerLoginTask;
import config.PayPalConfigBuilder;
import java.util.ArrayList;
import app.network.ApiRequestTask;
import org.json.JSONException;
import org.json.JSONObject;
import app.ui.MainActivity2;

/**
 * Checkout screen that walks through address, shipping method, payment method and order review.
 * Every server reply goes to checkoutResponse, and the top-level keys of that reply decide which
 * sections are rebuilt.
 */
public class Checkout extends MainActivity2 implements LocationListener {
    public static PayPalConfigBuilder analyticsHelper;
    public ProgressDialog progressDialog2;
    public LocationManager locationManager;
    public int addressFormId;
    public LinearLayout registerLayout;
    public int screenWidth;
    public LinearLayout addressListLayout;
    public LinearLayout billingEditLayout;
    public LinearLayout checkoutContainer;
    public JSONObject checkoutData;
    public JSONObject checkoutData2;
    public JSONObject reviewResponse;
    public JSONObject lastResponse;
    public ArrayList<String> shippingAddressLabels;
    public ArrayList<String> shippingAddressIds;
    public View formView;
    public View AddressForm1;
    public int newShipAddressId;
    public boolean billingAddressChanged;
    public boolean isGuest;
    public String email;
    public LinearLayout addNewAddressCheckLayout;
    public boolean loggedIn;
    public LinearLayout addNewShippingAddressLayout;
    public String checkoutError;
    public String addressLabel;
    public CheckoutStep addressFetcher;
    public String addressText;
    public String firstName;
    public boolean addressFetched;
    public LinearLayout addNewAddressCheck1Layout;
    public LinearLayout cityLayout;
    public RadioGroup paymentMethodGroup;
    public CheckBox newAddressCheck;
    public JSONObject quoteResponse;
    public JSONObject shippingMethodResponse;
    public RadioGroup checkoutMethodGroup;
    public Button continueButton;
    /**
     * Both address ids start as "1". Whenever a new address has to be entered, they are replaced
     * by the new_address string resource, and that string is also what the spinner's id list is
     * compared against.
     */
    public String billingAddressId = "1";
    public String shippingAddressId = "1";
    public String billingPostalCode = "";
    /**
     * An empty string means no shipping method is chosen; the shipping radio listener shows an
     * alert instead of sending a request.
     */
    public String shippingMethodCode = "";
    /**
     * Set to true only when an existing shipping address is picked in the spinner.
     */
    public boolean formValid = false;

    // Applies a checkout API response: fills in and toggles the billing, shipping,
    // payment and review sections and wires up their listeners.
    public void checkoutResponse(String str) {
        Intent intent;
        RadioButton radioButton;
        try {
            // The sections below are not exclusive. One reply can carry several keys (for example
            // "shippingMethods" and "paymentMethods"), and each matching block runs in the order
            // written.
            this.checkoutData = new JSONObject(str);
            // An empty cart ("cartCount" equal to "0") or a "redirect" of "cart" opens the Cart
            // screen and finishes this activity.
            if ((this.checkoutData.has("cartCount") && this.checkoutData.getString("cartCount").equalsIgnoreCase("0")) || (this.checkoutData.has("redirect") && this.checkoutData.getString("redirect").equalsIgnoreCase("cart"))) {
                intent = new Intent(this, Cart.class);
                intent.setFlags(603979776);
                startActivity(intent);
                finish();
            }
            // When this is true, the address and shipping-method blocks are skipped. The payment
            // and review blocks do not check it.
            boolean skipAddressSteps = skipAddressSteps();
            ((TextView) findViewById(R.id.shippingHeading)).setText(this.checkoutData.has("text_checkout_shipping_address") ? this.checkoutData.getString("text_checkout_shipping_address") : "Your Detail");
            ((TextView) findViewById(R.id.shippingMethodHeading)).setText(this.checkoutData.has("text_checkout_shipping_method") ? this.checkoutData.getString("text_checkout_shipping_method") : "Select Payment Method");
            ((TextView) findViewById(R.id.paymentInfoHeading)).setText(this.checkoutData.has("text_checkout_payment_method") ? this.checkoutData.getString("text_checkout_payment_method") : "Payment Method");
            ((TextView) findViewById(R.id.orderReviewHeading)).setText(this.checkoutData.has("text_checkout_confirm") ? this.checkoutData.getString("text_checkout_confirm") : "Payment Method");
            // The login block only fills in texts. It hides the billing section, and also hides
            // the guest option when the server sets "checkout_guest" to false.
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
            // Guest or register checkout. Both address ids become the new_address marker, the
            // saved-address picker is hidden, and the later sections are emptied so no shipping,
            // payment or review views are left over from an earlier reply.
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
                // A logged-in user gets the plain address form; everyone else gets the account
                // form with its register buttons, WhatsApp row and password field hidden.
                if (this.loggedIn) {
                    this.formView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    this.formView.setPadding(10, 0, 10, 0);
                    this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    // The fetch-address button is hidden on both forms when the device has no GPS
                    // provider. AddressForm1 must already be set when this line runs.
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
                this.addNewAddressCheck1Layout.addView(this.formView);
                markRequiredFields();
                setupPaymentAddress();
                applyRegisterLayout();
            }
            // Payment address step, shown only when the address steps are not skipped.
            if (!skipAddressSteps && this.checkoutData.has("paymentAddress")) {
                setupStepView(0, -1, -1);
                setStepTitle(1, "Select Address");
                this.addressFormId = R.id.existingAddress;
                Dialog dialog = this.progressDialog2;
                // The progress dialog may not exist yet on this path, so it is checked for null
                // before being dismissed.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The server sends "logged" as the literal text "null" for an anonymous session.
                // Any other value is taken as the customer id, and the login is saved locally.
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor edit = this.customerPrefs.edit();
                    edit.putBoolean("isLoggedIn", true);
                    edit.putString("customerId", this.checkoutData.getString("logged"));
                    edit.putString("cartItems", this.checkoutData.getString("cartCount"));
                    edit.putString("customerEmail", this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email"));
                    edit.putString("customerName", this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname"));
                    String string = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix");
                    String string2 = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile");
                    edit.putString("mobile_prefix", string);
                    edit.putString("mobile", string2);
                    // The stored mobile is the prefix and the number joined with no separator,
                    // e.g. "50" and "1234567" give "501234567".
                    edit.putString("customerMobile", string + string2);
                    edit.apply();
                    String string3 = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("customer_id");
                    String string4 = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("firstname");
                    String string5 = this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("email");
                    new CustomerLoginTask(this, this.app).trackLogin(string3, string4, string5, "+971" + this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile_prefix") + this.checkoutData.getJSONObject("paymentAddress").getJSONObject("login_data").getString("mobile"));
                    // apply() updates the in-memory preferences straight away, so this read
                    // returns the true that was just written.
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
                        // Choosing the new-address radio shows the entry form and hides the saved
                        // list; any other choice does the reverse. The checked id is always stored
                        // in addressFormId.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                Checkout.this.addressFormId = i;
                                if (i == R.id.newAddress) {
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
                    // If "addresses" is missing, no saved addresses can be offered, so both ids
                    // fall back to the new_address marker. Otherwise the saved billing addresses
                    // are loaded and the checkout-method choice is hidden.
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
            // Shipping address step. It is skipped when the server reply holds an "error" entry.
            if (!skipAddressSteps && this.checkoutData.has("shippingAddress") && !this.checkoutData.getJSONObject("shippingAddress").has("error")) {
                this.newShipAddressId = R.id.existingAddressForShip;
                setStepTitle(1, "Add Address");
                findViewById(R.id.or_lyaout_checkoutRegister).setVisibility(View.GONE);
                findViewById(R.id.facebook_login_button1).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.signin_return_layout)).setVisibility(View.GONE);
                findViewById(R.id.billingInfoLayout).setVisibility(View.GONE);
                this.progressDialog2.dismiss();
                // The label and id lists are rebuilt on every such reply and are kept
                // index-aligned: position n in one belongs to position n in the other.
                this.shippingAddressLabels = new ArrayList<>();
                this.shippingAddressIds = new ArrayList<>();
                Spinner spinner = (Spinner) findViewById(R.id.shippingAddress);
                // Same local login capture as in the payment-address step, but the name and email
                // come from this activity's fields rather than from the reply.
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor edit2 = this.customerPrefs.edit();
                    edit2.putBoolean("isLoggedIn", true);
                    edit2.putString("customerId", this.checkoutData.getString("logged"));
                    edit2.putString("cartItems", this.checkoutData.getString("cartCount"));
                    edit2.putString("customerEmail", this.email);
                    edit2.putString("customerName", this.firstName);
                    edit2.apply();
                    String string6 = this.checkoutData.getJSONObject("shippingAddress").getString("customer_id");
                    String string7 = this.checkoutData.getJSONObject("shippingAddress").getString("name");
                    String string8 = this.checkoutData.getJSONObject("shippingAddress").getString("email");
                    new CustomerLoginTask(this, this.app).trackLogin(string6, string7, string8, "+971" + this.checkoutData.getJSONObject("shippingAddress").getString("mobile_prefix") + this.checkoutData.getJSONObject("shippingAddress").getString("mobile"));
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
                        // The continue button is sized to the screen width divided by 1.05,
                        // truncated. For example, 1080 px gives 1028 px.
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (this.screenWidth / 1.05), LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(5, 0, 8, 0);
                        this.continueButton.setLayoutParams(layoutParams2);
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
                // After the billing address was edited, the saved-address picker is shown again
                // and the payment address is set up once more.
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
                    this.billingEditLayout.setVisibility(View.VISIBLE);
                    this.addressListLayout.setVisibility(View.GONE);
                    findViewById(R.id.billingInfoHoriLayout).setClickable(true);
                    findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
                    // No saved shipping addresses. Both ids become the new_address marker and the
                    // spinner is hidden. A guest is also given the new shipping address form, and
                    // the later sections are cleared.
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
                        int i = 0;
                        // The lists are filled only while empty, so entries added earlier in this
                        // reply are not doubled.
                        if (this.shippingAddressLabels.size() == 0) {
                            for (int i2 = 0; i2 < length; i2++) {
                                this.shippingAddressLabels.add(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i2).getString("formatted"));
                                this.shippingAddressIds.add(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i2).getString("address_id"));
                                // Keeps the index of the address whose id matches the reply's
                                // current "address_id"; if several match, the last one wins, and
                                // if none matches, index 0 is used. For example, ids ["12","15"]
                                // with "address_id" "15" select position 1.
                                if (this.checkoutData.getJSONObject("shippingAddress").getString("address_id").equalsIgnoreCase(this.checkoutData.getJSONObject("shippingAddress").getJSONArray("addresses").getJSONObject(i2).getString("address_id"))) {
                                    i = i2;
                                }
                            }
                        }
                        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.shippingAddressLabels));
                        spinner.setSelection(i);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                // Picking the entry whose id is the new_address marker opens the
                                // new shipping address form. The checkbox is cleared first so that
                                // the form is always shown.
                                if (Checkout.this.shippingAddressIds.get(i).equalsIgnoreCase(Checkout.this.getResources().getString(R.string.new_address))) {
                                    Checkout.this.fillShippingAddress();
                                    Checkout checkout2 = Checkout.this;
                                    checkout2.shippingAddressId = checkout2.shippingAddressIds.get(i);
                                    Checkout.this.newAddressCheck.setChecked(false);
                                    if (!Checkout.this.newAddressCheck.isChecked()) {
                                        Checkout.this.addNewShippingAddressLayout.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    return;
                                }
                                // Picking a saved address hides the form, stores that address id
                                // and marks the form as valid.
                                Checkout.this.addNewShippingAddressLayout.setVisibility(View.GONE);
                                Checkout checkout3 = Checkout.this;
                                checkout3.shippingAddressId = checkout3.shippingAddressIds.get(i);
                                Checkout checkout4 = Checkout.this;
                                String label = checkout4.shippingAddressLabels.get(i);
                                checkout4.formValid = true;
                            }

                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        fillShippingAddress();
                    }
                }
            }
            // Shipping method step.
            if (!skipAddressSteps && this.checkoutData.has("shippingMethods")) {
                findViewById(R.id.shippingMethodLayout).setVisibility(View.VISIBLE);
                setupStepView(1, 0, -1);
                setStepTitle(2, "Select Shipping and Payment Method");
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(0, 14, 0, 5);
                // checkoutData2 points to the same object as checkoutData, not to a copy.
                this.checkoutData2 = this.checkoutData;
                findViewById(R.id.billingInfoHoriLayout).setClickable(true);
                findViewById(R.id.shippingInfoHoriLayout).setClickable(true);
                findViewById(R.id.shippingMethodHoriLayout).setClickable(true);
                // Same local login capture as above. In addition, it rebuilds the address forms
                // and reloads the saved billing addresses.
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor edit3 = this.customerPrefs.edit();
                    edit3.putBoolean("isLoggedIn", true);
                    edit3.putString("customerId", this.checkoutData.getString("logged"));
                    edit3.putString("cartItems", this.checkoutData.getString("cartCount"));
                    edit3.putString("customerEmail", this.email);
                    edit3.putString("customerName", this.firstName);
                    edit3.apply();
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
                // A guest always sees the new shipping address form instead of the saved-address
                // radios.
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
                    // A fresh radio group is created for each reply and holds the radios of every
                    // shipping method listed.
                    this.checkoutMethodGroup = new RadioGroup(this);
                    this.checkoutMethodGroup.setPadding(0, 0, 0, 0);
                    linearLayout.addView(this.checkoutMethodGroup);
                    if (this.checkoutData2.getJSONObject("shippingMethods").has("shipping_methods") && this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").length() != 0) {
                        findViewById(R.id.checkout_method_layout).setVisibility(View.GONE);
                        findViewById(R.id.billingInfoLayout).setVisibility(View.VISIBLE);
                        for (int i3 = 0; i3 < this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").length(); i3++) {
                            this.shippingMethodResponse = this.checkoutData2.getJSONObject("shippingMethods").getJSONArray("shipping_methods").getJSONObject(i3);
                            // Only methods whose "error" is "false" or empty are offered; the
                            // others are left out without any notice.
                            if (this.shippingMethodResponse.getString("error").equalsIgnoreCase("false") || this.shippingMethodResponse.getString("error").equalsIgnoreCase("")) {
                                TextView textView = new TextView(this);
                                // Each offered method starts with a zero-height spacer, followed
                                // by one radio per quote. Child 0 of the group is therefore a
                                // spacer and child 1 is the first real option.
                                textView.setHeight(0);
                                this.checkoutMethodGroup.addView(textView);
                                for (int i4 = 0; i4 < this.shippingMethodResponse.getJSONObject("quote").names().length(); i4++) {
                                    String string9 = this.shippingMethodResponse.getJSONObject("quote").names().getString(i4);
                                    this.quoteResponse = this.shippingMethodResponse.getJSONObject("quote").getJSONObject(string9);
                                    RadioButton radioButton2 = new RadioButton(this);
                                    radioButton2.setText(this.quoteResponse.getString("title") + " - " + Html.fromHtml("<b>" + this.quoteResponse.getString("text") + "</b>"));
                                    // The radio's tag holds the quote code, and that code is what
                                    // is sent as shipping_method.
                                    radioButton2.setTag(this.quoteResponse.getString("code"));
                                    this.checkoutMethodGroup.addView(radioButton2);
                                }
                                ((RadioButton) this.checkoutMethodGroup.getChildAt(1)).setChecked(true);
                                ((RadioButton) this.checkoutMethodGroup.getChildAt(1)).isSelected();
                                // By default the first quote of the first offered method is
                                // selected and its code is stored.
                                this.shippingMethodCode = String.valueOf(this.checkoutMethodGroup.getChildAt(1).getTag());
                                this.checkoutMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                        // Changing the shipping method clears the payment section
                                        // and asks the server for payment methods for the new
                                        // code.
                                        String text = (String) ((RadioButton) Checkout.this.findViewById(i)).getText();
                                        PayPalConfigBuilder config = Checkout.analyticsHelper;
                                        Checkout checkout = Checkout.this;
                                        checkout.shippingMethodCode = (String) checkout.findViewById(i).getTag();
                                        if (Checkout.this.cityLayout != null) {
                                            Checkout.this.cityLayout.removeAllViews();
                                        }
                                        if (!Checkout.this.shippingMethodCode.equalsIgnoreCase("")) {
                                            Checkout checkout2 = Checkout.this;
                                            checkout2.progressDialog2 = ProgressDialog.show(checkout2, (CharSequence) null, checkout2.getResources().getString(R.string.loading), true);
                                            Checkout.this.progressDialog2.setCanceledOnTouchOutside(false);
                                            JSONObject jSONObject = new JSONObject();
                                            try {
                                                jSONObject.put("function", "paymentMethod");
                                                jSONObject.put("shipping_method", Checkout.this.shippingMethodCode);
                                                jSONObject.put("comment", "app");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jSONObject.toString()});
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
                        // No shipping methods. The server's "error_warning" is shown, or a default
                        // message when that key is absent. The continue button here only opens an
                        // alert.
                        TextView textView2 = new TextView(this);
                        textView2.setText(this.checkoutData2.getJSONObject("shippingMethods").has("error_warning") ? this.checkoutData2.getJSONObject("shippingMethods").getString("error_warning") : getResources().getString(R.string.msg_sipping_method));
                        textView2.setTypeface(null, 1);
                        textView2.setPadding(5, 5, 5, 10);
                        linearLayout.addView(textView2);
                        linearLayout.addView(createDivider());
                        Button button2 = new Button(this);
                        button2.setText(getResources().getString(R.string.continue1));
                        button2.setLayoutParams(layoutParams3);
                        linearLayout.addView(button2);
                        button2.setOnClickListener(new View.OnClickListener() {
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
                // Payment methods are requested straight away for the shipping code currently
                // stored, so the payment step follows without a tap.
                this.progressDialog2.dismiss();
                try {
                    this.sessionJson.put("function", "paymentMethod");
                    this.sessionJson.put("shipping_method", this.shippingMethodCode);
                    this.sessionJson.put("comment", "app");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                new ApiRequestTask(this).execute(new String[]{"checkout", this.sessionJson.toString()});
            }
            // Payment method step. It runs even when the address steps are skipped.
            if (this.checkoutData.has("paymentMethods")) {
                // The Cart screen is opened only when the payment reply has both an "error" and a
                // "redirect".
                if (this.checkoutData.getJSONObject("paymentMethods").has("error") && this.checkoutData.getJSONObject("paymentMethods").has("redirect")) {
                    intent = new Intent(this, Cart.class);
                    intent.setFlags(603979776);
                    startActivity(intent);
                    finish();
                }
                // getBoolean throws when "shipping_required" is missing. The outer catch then
                // drops everything that follows for this reply.
                if (!this.checkoutData.getBoolean("shipping_required")) {
                    this.addressListLayout.setVisibility(View.GONE);
                    findViewById(R.id.billingEdit).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
                }
                if (!this.loggedIn && !this.checkoutData.getString("logged").equalsIgnoreCase("null")) {
                    SharedPreferences.Editor edit4 = this.customerPrefs.edit();
                    edit4.putBoolean("isLoggedIn", true);
                    edit4.putString("customerId", this.checkoutData.getString("logged"));
                    edit4.putString("cartItems", this.checkoutData.getString("cartCount"));
                    edit4.putString("customerEmail", this.email);
                    edit4.putString("customerName", this.firstName);
                    edit4.apply();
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
                // cityLayout refers to the payment info container, and the shipping listener
                // empties it whenever the shipping method changes.
                this.cityLayout = (LinearLayout) findViewById(R.id.paymentInfo);
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.setMargins(0, 10, 0, 5);
                // A non-empty "error_warning" takes the place of the payment method list. It is
                // shown in red and no continue button is added.
                if (this.checkoutData2.getJSONObject("paymentMethods").has("error_warning") && !this.checkoutData2.getJSONObject("paymentMethods").getString("error_warning").equalsIgnoreCase("")) {
                    TextView textView3 = new TextView(this);
                    textView3.setLayoutParams(layoutParams4);
                    textView3.setText(this.checkoutData2.getJSONObject("paymentMethods").getString("error_warning"));
                    textView3.setTextColor(Color.RED);
                    this.cityLayout.addView(textView3);
                } else if (this.checkoutData2.getJSONObject("paymentMethods").has("payment_methods")) {
                    this.paymentMethodGroup = new RadioGroup(this);
                    this.paymentMethodGroup.setLayoutParams(layoutParams4);
                    this.cityLayout.addView(this.paymentMethodGroup);
                    JSONObject jSONObject2 = this.checkoutData2.getJSONObject("paymentMethods").getJSONObject("payment_methods");
                    // One radio is added per entry in "payment_methods", in the order returned by
                    // names(), each tagged with its method code.
                    for (int i5 = 0; i5 < jSONObject2.length(); i5++) {
                        JSONObject jSONObject3 = jSONObject2.getJSONObject(jSONObject2.names().getString(i5));
                        RadioButton radioButton3 = new RadioButton(this);
                        this.paymentMethodGroup.addView(radioButton3);
                        radioButton3.setTextColor(Color.BLACK);
                        radioButton3.setText(Html.fromHtml(jSONObject3.getString("title")));
                        radioButton3.setTag(jSONObject3.getString("code"));
                    }
                    ((RadioButton) this.paymentMethodGroup.getChildAt(0)).setChecked(true);
                    ((RadioButton) this.paymentMethodGroup.getChildAt(0)).isSelected();
                    // billingPostalCode holds the code of the chosen payment method. The first
                    // method is selected by default.
                    this.billingPostalCode = String.valueOf(this.paymentMethodGroup.getChildAt(0).getTag());
                    this.paymentMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            try {
                                Checkout.this.billingPostalCode = (String) Checkout.this.findViewById(i).getTag();
                                ((RadioButton) Checkout.this.findViewById(i)).getText().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A note is shown only when "custom_note" is present and non-empty; it is
                    // rendered as HTML in a web view that replaces the earlier note.
                    if (!this.checkoutData2.getJSONObject("paymentMethods").has("custom_note") || this.checkoutData2.getJSONObject("paymentMethods").getString("custom_note").equalsIgnoreCase("")) {
                        findViewById(R.id.note_cardView1).setVisibility(View.GONE);
                    } else {
                        try {
                            String string10 = this.checkoutData2.getJSONObject("paymentMethods").getString("custom_note");
                            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.note_layout1);
                            relativeLayout.removeAllViews();
                            findViewById(R.id.note_cardView1).setVisibility(View.VISIBLE);
                            relativeLayout.addView(MainActivity2.createHtmlWebView(this, string10));
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    Button button3 = new Button(this);
                    button3.setText(getResources().getString(R.string.continue1));
                    button3.setTypeface(Typeface.DEFAULT_BOLD);
                    button3.setTextSize(16.0f);
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams5.setMargins(8, 10, 8, 5);
                    button3.setLayoutParams(layoutParams5);
                    this.cityLayout.addView(button3);
                    button3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Confirm request. It sends the payment code, the screen width and
                            // agree "1". An empty code shows an alert instead.
                            if (!Checkout.this.billingPostalCode.equalsIgnoreCase("")) {
                                Checkout checkout2 = Checkout.this;
                                checkout2.progressDialog2 = ProgressDialog.show(checkout2, (CharSequence) null, checkout2.getResources().getString(R.string.loading), true);
                                Checkout.this.progressDialog2.setCanceledOnTouchOutside(false);
                                JSONObject jSONObject = new JSONObject();
                                try {
                                    jSONObject.put("function", "confirm");
                                    jSONObject.put("payment_method", Checkout.this.billingPostalCode);
                                    jSONObject.put("width", Checkout.this.screenWidth);
                                    jSONObject.put("comment", "app");
                                    jSONObject.put("agree", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jSONObject.toString()});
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
            // Review step. The shipping and payment sections are collapsed, and edit links let the
            // user go back to them.
            if (this.checkoutData.has("continue")) {
                this.progressDialog2.dismiss();
                setupStepView(1, 1, 0);
                setStepTitle(3, "Review and Confirm order");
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
                if (!this.checkoutData.getJSONObject("continue").has("custom_note") || this.checkoutData.getJSONObject("continue").getString("custom_note").equalsIgnoreCase("")) {
                    findViewById(R.id.note_cardView2).setVisibility(View.GONE);
                } else {
                    try {
                        String string11 = this.checkoutData.getJSONObject("continue").getString("custom_note");
                        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.note_layout2);
                        relativeLayout2.removeAllViews();
                        findViewById(R.id.note_cardView2).setVisibility(View.VISIBLE);
                        relativeLayout2.addView(MainActivity2.createHtmlWebView(this, string11));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                // lastResponse and reviewResponse both refer to this same reply object.
                this.lastResponse = this.reviewResponse = this.checkoutData;
                populateOrderReview();
            }
            // These lines are reached only when nothing above threw. If an exception occurred, the
            // container visibility and the main progress bar are left as they were.
            this.checkoutContainer.setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.main_progress_bar)).setVisibility(View.GONE);
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
