package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import compat.DisplayUtils;
import helper.BundleUtil;
import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.MainActivity2;
import x6.c0_2;

/**
 * Checkout screen taking the customer through billing, shipping, shipping method, payment and
 * review. Each continue button builds a JSON object and sends it with ApiRequestTask under
 * "checkout".
 */
public class Checkout extends MainActivity2 implements LocationListener {
    public String shippingState;
    /**
     * One dialog reference is reused. Each request replaces it with a new dialog, so only the
     * latest one can be dismissed through this field.
     */
    public ProgressDialog progressDialog;
    public int radioId;
    public FloatingActionButton whatsAppButton;
    public LinearLayout registerLayout;
    public String area_id;
    public int screenWidth;
    public LinearLayout billingInfo;
    public LinearLayout shippingInfo;
    public LinearLayout checkoutContainer;
    public ArrayList addressesArrayList;
    public View registerFormView;
    public FirebaseAnalytics mFirebaseAnalytics;
    public View view;
    /**
     * This is set by updateNetworkStatus before the check at the top of onCreate.
     */
    public boolean networkAvailable;
    public int radioIdForShip;
    public boolean isGuestNotLoggedIn;
    public boolean isGuestLoggedIn;
    public String c_emailAddress;
    public LinearLayout addNewAddressCheck;
    public boolean isLoggedIn;
    public LinearLayout addNewAddressCheckForShip;
    public String requiredTitle;
    public String guestEmail;
    public LoginButton loginButton;
    public String countryId;
    public LoginButton loginButton1;
    public String shippingCountry_id;
    public CallbackManagerImpl callbackManager;
    public String zoneId;
    public CountryLoader countryLoader;
    public String state;
    public AddressLoader addressFetcher;
    public String shippingCity_1;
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
    public String customField;
    public Button mBtnContinueRegister;
    public boolean isShipChecked;
    public ActionBar actionBar;
    /**
     * The existing-address request sends this value as it stands, so "1" goes out if no saved
     * address has been picked by then.
     */
    public String addressId = "1";
    /**
     * Like addressId, this is sent unchanged with "existing" when no other shipping address has
     * been chosen.
     */
    public String shippingAddressId = "1";
    /**
     * This is shared by validateCheckoutForm and the shipping check. Each listener reads it right
     * after setting it, so it holds only the result of the latest validation.
     */
    public boolean isValid = false;
    public Boolean optionFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNetworkStatus();
        // When offline only the alert is built and setContentView never runs, so the activity has
        // no layout and none of the view fields below are assigned.
        if (!networkAvailable) {
            NetworkAlertListener listener = new NetworkAlertListener();

            AlertDialog.Builder ad = new AlertDialog.Builder(this, R.style.alertDialog);

            String message = getResources().getString(R.string.intenet_unavailable);

            ad.a.f = message;
            ad.c(getResources().getString(android.R.string.cancel), listener);
            ad.d(getResources().getString(android.R.string.ok), listener);
            ad.e();
        }else {
            c0_2.k(getApplicationContext());
            setContentView(R.layout.activity_checkout);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.m(true);
                actionBar.s(getResources().getString(R.string.checkout));
            }

            //obtain the FirebaseAnalytics instance
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


            //floating button
            FloatingActionMenu fam = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
            // Color.parseColor throws IllegalArgumentException unless themeColor is a form it
            // accepts, such as "#RRGGBB", "#AARRGGBB" or a named color. A bad theme value stops
            // onCreate here.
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
                    addNewAddressCheck1 = (LinearLayout) findViewById(R.id.addNewAddressCheck1);

                    // Later checkout stages start hidden, and the first stage is the one shown on
                    // entry.
                    findViewById(R.id.shippingMethodLayout).setVisibility(View.GONE);
                    findViewById(R.id.orderReviewLayout).setVisibility(View.GONE);
                    setupStepView(0, -1, -1);

                    loginButton = (LoginButton) findViewById(R.id.facebook_login_button2);
                    // Asking for "email" lets the login result carry the account's email for a
                    // guest or registering customer.
                    loginButton.setReadPermissions("email");


                    loginButton1 = (LoginButton) findViewById(R.id.facebook_login_button1);
                    loginButton1.setReadPermissions("email");


                    // Both login buttons share this manager. The Facebook SDK delivers login
                    // results to registered callbacks only through the activity results passed to
                    // it.
                    callbackManager = new CallbackManagerImpl();

                    createCountryLoader();
                    createAddressLoader();

                    // Callback registration
                    loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            System.out.println("onSuccess");
                            String accessToken = loginResult.getAccessToken().getToken();
                            Log.i("accessToken", accessToken);
                            // Both buttons end in the same handler, so whichever one the user
                            // taps, the outcome is the same.
                            onFacebookLoginSuccess();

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
                    onFacebookLoginSuccess();

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException exception) {
                    exception.printStackTrace();
                }
            });

                    countryLoader.start();
                    // Both loaders are started before billingInfo, shippingInfo and the radio
                    // groups are looked up further down.
                    addressFetcher.start();

                    // initialize the views
                    billingInfo = (LinearLayout) findViewById(R.id.billingInfo);
                    shippingInfo = (LinearLayout) findViewById(R.id.shippingInfo);

                    checkoutContainer = (LinearLayout) findViewById(R.id.checkoutContainer);
                    // The container stays hidden until a later step makes it visible.
                    checkoutContainer.setVisibility(View.GONE);


                    checkUseBillingAddress = (CheckBox) findViewById(R.id.useBillingAddress);

                    // This is read once at creation. The request at the end of onCreate and every
                    // continue button branch on this value.
                    isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
                    view = getLayoutInflater().inflate(R.layout.activity_new_address, null);
                    // Step headings are made non-clickable so tapping one does not jump to that
                    // step. The continue buttons move the flow on.
                    findViewById(R.id.checkout_method_heading_layout).setClickable(false);
                    findViewById(R.id.billingInfoHoriLayout).setClickable(false);
                    findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
                    findViewById(R.id.shippingMethodHoriLayout).setClickable(false);
                    findViewById(R.id.paymentInfoHoriLayout).setClickable(false);


                    addressesArrayList = new ArrayList<>();
                    configPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
                    String countryForCart = String.valueOf(configPrefs);

                    //newaddresses
                    addNewAddressCheck = (LinearLayout) findViewById(R.id.addNewAddressCheck);
                    addNewAddressCheckForShip= (LinearLayout) findViewById(R.id.addNewAddressCheckForShip);

                    // The inflated address form goes into the shipping container, and the shipping
                    // listener reads its fields through view. A View can have only one parent, so
                    // adding it a second time throws IllegalStateException.
                    addNewAddressCheckForShip.addView(view);
                    // mark the country and default address titles as required
                    requiredTitle = ((TextView) view.findViewById(R.id.addBookCountryTitle)).getText().toString()+"<font color=#FF2107>*</font>";
                    ((TextView) view.findViewById(R.id.addBookCountryTitle)).setText(Html.fromHtml(requiredTitle));
                    requiredTitle = ((TextView) view.findViewById(R.id.defaultAddressTitle)).getText().toString()+"<font color=#FF2107>*</font>";
                    ((TextView) view.findViewById(R.id.defaultAddressTitle)).setText(Html.fromHtml(requiredTitle));
                    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
                    // getCheckedRadioButtonId returns -1 when nothing is checked. In that case
                    // neither the existing nor the new address branch runs for a logged-in
                    // customer until a choice is made, while guests still reach validation through
                    // their flags.
                    radioId = radioGroup.getCheckedRadioButtonId();

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            radioId = checkedId;
                            // Only existingAddress shows the saved-address list. Any other id,
                            // including -1 after clearCheck, shows the new-address form instead.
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
                    // This starts at -1 if no shipping option is checked, and then a tap on
                    // continueShipping sends nothing.
                    radioIdForShip = radioGroupForShip.getCheckedRadioButtonId();

                    radioGroupForShip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            radioIdForShip = checkedId;

                            // As with billing, only existingAddressForShip shows the saved list,
                            // and every other id shows the form.
                            if (checkedId == R.id.existingAddressForShip) {
                                findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.GONE);
                                findViewById(R.id.shippingAddress).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.addNewAddressCheckForShip).setVisibility(View.VISIBLE);
                                findViewById(R.id.shippingAddress).setVisibility(View.GONE);

                            }
                        }

                    });


                        mBtnContinueRegister= (Button) findViewById(R.id.continueRegister);
                        mBtnContinueRegister.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (radioId == R.id.existingAddress) {

                                    // Passing true makes the dialog indeterminate, and
                                    // setCanceledOnTouchOutside(false) keeps a stray tap from
                                    // dismissing it while the request runs.
                                    progressDialog = ProgressDialog.show(Checkout.this, null, getResources().getString(R.string.loading), true);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("function", "shippingAddress");
                                        jsonObject.put("address_id", addressId);
                                        jsonObject.put("payment_address", "existing");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog shown above stays up after this call. Nothing in
                                    // this listener dismisses it.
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

                                                jsonObject.put("function", "shippingMethod");
                                                jsonObject.put("shipping_address", "1");

                                            }else {
                                                if (isGuestLoggedIn) {
                                                    jsonObject.put("address_id", "");
                                                    jsonObject.put("function", "saveGuest");
                                                    // Shipping is marked as the same address only when
                                                    // the terms box is ticked.
                                                    if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                        jsonObject.put("shipping_address", "1");
                                                        String shippingEmail = guestEmail;

                                                    }
                                                } else if (isGuestNotLoggedIn) {
                                                    jsonObject.put("address_id", "");
                                                    jsonObject.put("telephone", c_phone);
                                                    // agree is sent as the string "1" or "0" from the
                                                    // terms checkbox, never as a boolean.
                                                    if (((CheckBox) registerFormView.findViewById(R.id.tAndC)).isChecked()) {
                                                        jsonObject.put("agree", "1");
                                                    } else {
                                                        jsonObject.put("agree", "0");
                                                    }
                                                    jsonObject.put("function", "saveRegister");
                                                }
                                                jsonObject.put("email", c_emailAddress);
                                                // A null value removes the key, so fax does not
                                                // appear in the request.
                                                jsonObject.put("fax", null);

                                            }

                                            jsonObject.put("firstname", c_firstName);
                                            // A null value removes the key, so lastname is not
                                            // present in the request at all.
                                            jsonObject.put("lastname", null);
                                            jsonObject.put("company", c_company);
                                            jsonObject.put("address_1", c_address);
                                            jsonObject.put("address_2", c_street);
                                            jsonObject.put("city", c_city);
                                            jsonObject.put("zone_id", zoneId);
                                            // city receives state, the last value put under that
                                            // key, so c_city is not what gets sent.
                                            jsonObject.put("city", state);
                                            jsonObject.put("area_id", area_id);
                                            // The prefix code is a fixed literal whatever country
                                            // was selected. phone_prefix carries the user's chosen
                                            // prefix in its own key.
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
                                                // The terms checkbox decides whether
                                                // shipping_address "1" is added for a guest.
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
                                        // This billing request carries fewer fields than the
                                        // register one. Company, address_2 and postcode are not
                                        // sent from here.
                                        jsonObject.put("address_1", c_address);
                                        jsonObject.put("zone_id", zoneId);
                                        // city here carries state and not c_city.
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
                    // This repeats the earlier setClickable(false) on the same heading, so
                    // removing either line alone changes nothing.
                    findViewById(R.id.shippingInfoHoriLayout).setClickable(false);
                    ((Button) findViewById(R.id.continueShipping)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // These are two separate ifs on distinct ids, so at most one of them
                            // runs per tap. With no option checked, nothing is sent.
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


                        // Reset before the checks so a failure from an earlier tap does not block
                        // a corrected form. Any failing check below sets it back to false.
                        isValid=true;
                        // The state and city are copied at the moment of the click. shippingCity
                        // is sent as area_id, not as city.
                        shippingState_id = shippingState;
                        shippingCity=shippingCity_1;
                        // String.matches("") is true only for an empty string, so a name made of
                        // spaces passes this check.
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
                                // A guest saves the shipping address through its own function.
                                // Everyone else sends it along with the shipping method request.
                                if (isGuestLoggedIn) {
                                    jsonObject.put("function", "saveGuestShipping");
                                }else {
                                    jsonObject.put("function", "shippingMethod");
                                }
                                // Empty address_id and shipping_address go with a full address
                                // body here, while the existing branch sends an id with
                                // "existing".
                                jsonObject.put("address_id", "");
                                jsonObject.put("shipping_address", "");
                                jsonObject.put("firstname", shippingFname);

                                // org.json's put with a null value removes the key, so lastname,
                                // company, address_2, city and postcode are left out of the
                                // request rather than sent as JSON null.
                                jsonObject.put("lastname", null);
                                jsonObject.put("company", null);
                                jsonObject.put("address_1", shippingStreetAdd1);
                                jsonObject.put("address_2", null);
                                jsonObject.put("city", null);
                                jsonObject.put("zone_id", shippingState_id);
                                // The city picked for shipping travels as area_id, matching how
                                // billing sends area_id.
                                jsonObject.put("area_id", shippingCity);
                                jsonObject.put("custom_field", customField);
                                jsonObject.put("postcode", null);
                                // shippingCountry_id is sent as it stands and is not checked here,
                                // so whatever value it holds at the tap goes out.
                                jsonObject.put("country_id", shippingCountry_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The request goes out only when both name and street passed, since
                            // isValid stays false after any failed check.
                            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject.toString()});
                        }
                    }
                        }});

            // This request goes out only after every listener and view above is set up. A
            // logged-in customer asks for paymentAddress, and anyone else is first sent to the
            // checkout method step.
            JSONObject jsonObject1 = new JSONObject();
            try {
                if (isLoggedIn){
                    jsonObject1.put("function", "paymentAddress");
                }else {
                    // A throwaway View is created only because the handler takes a View argument.
                    onCLickChangeCheckoutMethod(new View(this));
                    // This dismiss relies on progressDialog having been assigned by the time
                    // onCLickChangeCheckoutMethod returns.
                    progressDialog.dismiss();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(Checkout.this).execute(new String[]{"checkout", jsonObject1.toString()});
            // getDisplaySize(...).x is the width of the default display in pixels, measured once
            // here.
            screenWidth = DisplayUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x;
        }


    }


}
