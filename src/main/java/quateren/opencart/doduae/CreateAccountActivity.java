/*
 * Runs the customer sign-up screen. onCreate checks the network, then wires up the form, a
 * Facebook login button and a WhatsApp button, and requests the form data. The reply to that
 * request, in registerAccountResponse, makes the terms text clickable and fills the country and
 * state spinners. Text watchers and the terms checkbox keep the register button enabled only while
 * all four text fields are filled and the terms are accepted. createPost validates the fields,
 * scrolls to the first invalid one and sends an addCustomer request; on success,
 * addCustomerResponse or addSocialCustomerResponse saves the login to the customerData preferences
 * and opens the dashboard.
 */
package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.CustomerLoginTask;
import app.network.ApiRequestTask;
import util.BundleUtil;
import app.ui.CreateAccountSocialListener;
import app.ui.DeviceRegistrationTask;
import app.ui.MainActivity2;
import app.ui.ObjectLogger;
import app.ui.ToStringCallback;

import config.AppConfig;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

public class CreateAccountActivity extends MainActivity2 {

    /**
     * The reply to the registerAccount request, kept so that the terms link and the country and
     * state spinner listeners can read agreeInfo and countryData after registerAccountResponse
     * returns.
     */
    public JSONObject responseJson;
    public boolean isNetworkAvailable;
    public Uri socialPictureUri;

    public String socialName, socialEmail;
    public String customerFirstName, email, telephone;
    public Spinner statesSpinner;
    /**
     * isSubscribed is 0 or 1 and is set by createPost from the radio group.
     * pendingSpinnerSelection is the state index to select on the next zone load, and it is reset
     * to 0 after one use.
     */
    public int isSubscribed, pendingSpinnerSelection = 0;
    public ProgressBar progressBar;
    public Button registerButton;
    public EditText firstName;
    public EditText emailAddressEditText;
    public EditText passwordEditText;
    public EditText telephoneEditText;
    public FloatingActionButton whatsAppButton;
    public LoginButton facebookLoginButton;
    public CallbackManager callbackManager;
    public CheckBox termsCheckBox;
    /**
     * Stays null until onCreate reads the checkbox, and it is unboxed by createPost and
     * updateRegisterButtonState, so neither may run before onCreate has set up the form.
     */
    public Boolean termsAccepted;

    public ProgressDialog progressDialog;

    /**
     * The last dot-separated label of the domain must be two or more letters, so a domain ending
     * in ".c" fails, while the local part may hold letters, digits, "_", "-", "+" and inner dots.
     */
    public static final Pattern emailPattern =
            Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /**
     * Set to true at the start of each createPost and cleared by the first scrollToView call, so
     * only the first invalid field in check order gets focus and a scroll.
     */
    public boolean scrollPending;

    /**
     * Adds each view's top offset up the parent chain until the parent is the root view. For
     * example, a field 20 px into a layout that sits 100 px into the root gives 120.
     */
    public final int getAbsoluteTop(View view) {
        if (view.getParent() == view.getRootView())
            return view.getTop();
        return view.getTop() + getAbsoluteTop((View) view.getParent());
    }

    /**
     * Does nothing unless scrollPending is set, then focuses the view and scrolls only when the
     * view is not visible at all; view must be an EditText because of the cast in the posted
     * runnable.
     */
    public final void scrollToView(final View scrollView, final View view) {
        if (scrollPending) {
            view.requestFocus();
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            if (!view.getLocalVisibleRect(rect)) {
                final Handler handler = new Handler();
                final EditText editText = (EditText) view;
                // The scroll is posted to run after the focus change has been handled, and it
                // targets the field's offset inside the scroll view minus 40 px, so that the
                // field's label or error stays visible above it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int absoluteTop = CreateAccountActivity.this.getAbsoluteTop(editText) - CreateAccountActivity.this.getAbsoluteTop(scrollView);
                        ((ScrollView) scrollView).smoothScrollTo(0, absoluteTop - 40);
                    }
                });
            }
            this.scrollPending = false;
        }
    }


    /**
     * Enables the button and gives it the orange background only when the four fields are
     * non-empty and termsAccepted is true; otherwise it disables the button and shows the gray
     * background.
     */
    public static void updateRegisterButtonState(CreateAccountActivity createAccountActivity) {
        if (!TextUtils.isEmpty(createAccountActivity.firstName.getText()) &&
                !TextUtils.isEmpty(createAccountActivity.emailAddressEditText.getText()) &&
                !TextUtils.isEmpty(createAccountActivity.passwordEditText.getText()) &&
                !TextUtils.isEmpty(createAccountActivity.telephoneEditText.getText()) &&
                createAccountActivity.termsAccepted == true) {


            createAccountActivity.registerButton.setEnabled(true);
            createAccountActivity.registerButton.setBackground(createAccountActivity.getResources().getDrawable(R.drawable.mybutton_orange));
        } else {
            createAccountActivity.registerButton.setEnabled(false);
            createAccountActivity.registerButton.setBackground(createAccountActivity.getResources().getDrawable(R.drawable.mybutton_gray_hidden));
        }
    }

    public void createPost(View view) {
        this.scrollPending = true;
        String firstNameValue = BundleUtil.getText(this.firstName);
        String emailValue = BundleUtil.getText(this.emailAddressEditText);
        String telephoneValue = BundleUtil.getText(this.telephoneEditText);
        String passwordValue = BundleUtil.getText(this.passwordEditText);
        // Only an explicit "no" choice gives 0; "yes", or no choice at all, gives 1.
        this.isSubscribed = ((RadioGroup) findViewById(R.id.is_subscribed)).getCheckedRadioButtonId() == R.id.no ? 0 : 1;
        Boolean booleanValue2 = Boolean.valueOf(true);
        // A missing terms agreement only fails the form and shows a toast, while the later checks
        // still run so that every field shows its own error.
        if (!this.termsAccepted.booleanValue()) {
            booleanValue2 = Boolean.valueOf(false);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.agree_policy), Toast.LENGTH_SHORT).show();
        }

        Boolean booleanValue = booleanValue2;
        // A first name that is empty or longer than 32 characters fails.
        if (firstNameValue.matches("") || firstNameValue.length() > 32) {
            booleanValue = false;
            ((EditText) findViewById(R.id.firstname)).setError(getResources().getString(R.string.fname_is_required));
            scrollToView(findViewById(R.id.registerScroll), this.firstName);
        } else {
            ((EditText) findViewById(R.id.firstname)).setError(null);
        }
        if (emailValue.matches("")) {
            ((EditText) findViewById(R.id.email_address)).setError(((EditText) findViewById(R.id.email_address)).getHint() + getResources().getString(R.string.is_require_text));
            scrollToView(findViewById(R.id.registerScroll), this.emailAddressEditText);
            booleanValue = false;
        } else if (emailPattern.matcher(emailValue).matches()) {
            ((EditText) findViewById(R.id.email_address)).setError(null);
        } else {
            ((EditText) findViewById(R.id.email_address)).setError(getResources().getString(R.string.enter_valid_email));
            scrollToView(findViewById(R.id.registerScroll), this.emailAddressEditText);
            booleanValue = false;
        }
        if (telephoneValue.matches("")) {
            booleanValue = false;


            ((EditText) findViewById(R.id.telephone)).setError(getResources().getString(R.string.Mobile_Number_equired));
            scrollToView(findViewById(R.id.registerScroll), this.telephoneEditText);
        } else {
            // A valid number starts with "05" and has exactly 10 characters, such as "0501234567";
            // any other start gets the same error as an empty number.
            if (telephoneValue.startsWith("05")) {
                if (telephoneValue.length() < 10 || telephoneValue.length() > 10) {
                    booleanValue = false;
                    ((EditText) findViewById(R.id.telephone)).setError(getResources().getString(R.string.mobile_must_be));
                    scrollToView(findViewById(R.id.registerScroll), this.telephoneEditText);
                } else {
                    ((EditText) findViewById(R.id.telephone)).setError(null);
                }

            } else {
                booleanValue = false;
                ((EditText) findViewById(R.id.telephone)).setError(getResources().getString(R.string.Mobile_Number_equired));
                scrollToView(findViewById(R.id.registerScroll), this.telephoneEditText);
            }
        }


        if (passwordValue.matches("")) {
            ((EditText) findViewById(R.id.password)).setError(((EditText) findViewById(R.id.password)).getHint() + " " + getResources().getString(R.string.is_require_text));
            scrollToView(findViewById(R.id.registerScroll), this.passwordEditText);
            booleanValue = false;
        } else {
            ((EditText) findViewById(R.id.password)).setError(null);
        }
        // An empty password also has a length below 4, so it fails again here, and the length
        // message replaces the "required" message set just above.
        if (passwordValue.length() < 4) {
            ((EditText) findViewById(R.id.password)).setError(((EditText) findViewById(R.id.password)).getHint() + " " + getResources().getString(R.string.alert_password_length));
            scrollToView(findViewById(R.id.registerScroll), this.passwordEditText);
            booleanValue = false;
        } else {
            ((EditText) findViewById(R.id.password)).setError(null);
        }
        // The progress dialog opened here is closed by addCustomerResponse, which reads
        // progressDialog without a null check, so that reply handler depends on this step having
        // run.
        if (booleanValue) {
            this.progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait),
                    getResources().getString(R.string.processing_request_response), true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            JSONObject request = new JSONObject();
            try {
                // The group id is always 0, the subscription flag is the radio choice (set above)
                // and agree always 1.
                request.put("customer_group_id", 0);
                request.put("firstname", firstNameValue);
                request.put("email", emailValue);
                request.put("telephone", telephoneValue);
                request.put("password", passwordValue);
                request.put("isSubscribe", this.isSubscribed);
                request.put("agree", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Kept in fields because addCustomerResponse needs the submitted name, email and
            // number to save the login and convert the number.
            customerFirstName = firstNameValue;
            email = emailValue;
            telephone = telephoneValue;
            new ApiRequestTask(this).execute(new String[]{"addCustomer", request.toString()});
        }
    }

    public void addCustomerResponse(String responseJson) {


        // The dialog is dismissed first so that it closes on every path, including a reply that
        // fails to parse.
        this.progressDialog.dismiss();
        try {
            JSONObject parsed = new JSONObject(responseJson);
            // An "error" value of "0" means the account was created; a missing "error" or
            // "message" key throws, and the catch then shows a generic error toast.
            if (parsed.getString("error").equals("0")){

                Toast.makeText(getApplicationContext(), parsed.getString("message"), Toast.LENGTH_SHORT).show();
                String customerID = parsed.getString("customer_id");

                // Private mode, matching the read in onCreate.
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isLoggedIn", true);
                editor.putString("customerEmail", this.email);
                editor.putString("customerName", this.customerFirstName);
                editor.putString("customerId", customerID);
                // apply writes the preferences asynchronously, and the dashboard started below can
                // read the new values at once because apply updates the in-memory preferences
                // right away.
                editor.apply();

                // Convert the local number to the international format
                String countryCode = "+971";

                String phoneNumber = this.telephone;
                // The leading "0" is dropped, so "0501234567" becomes "+971501234567".
                phoneNumber = countryCode + phoneNumber.substring(1);

                new CustomerLoginTask(this, this.app).login(customerID, this.customerFirstName, this.email, phoneNumber);

                startActivity(new Intent(this, DashboardActivity.class));
                Toast.makeText(getApplicationContext(), parsed.getString("message"), Toast.LENGTH_SHORT).show();
                finish();


            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                builder.setTitle(getResources().getString(R.string.Error)).setPositiveButton(getResources().getString(android.R.string.ok), new ErrorDialogListener());
                builder.setMessage(parsed.getString("message"));
                builder.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error), Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch and after a parse failure.
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Only a reply with "status" equal to "1" logs the customer in. A reply without "status" shows
     * its message in a dialog. Any other status value closes the progress dialog and shows the
     * reply's message, if any, in a dialog.
     */
    public void addSocialCustomerResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // The status is compared without regard to case, and a reply without a "status" key
            // still needs a "message" key or the catch only prints the error.
            if (result.has("status")){
                if (result.getString("status").equalsIgnoreCase("1")) {

                    String customerId = result.getString("customer_id");

                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("customerData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", this.socialEmail);
                    editor.putString("customerName", this.socialName);
                    editor.putString("customerId", customerId);
                    // socialPictureUri, socialName and socialEmail must be set before this reply
                    // arrives; a null picture URI throws here before anything is saved.
                    editor.putString("customerPic", this.socialPictureUri.toString());

                    // The cart count is stored only when the reply carries cart_total; otherwise
                    // any earlier cartItems value is kept.
                    if (result.has("cart_total")) {
                        editor.putString("cartItems", result.getString("cart_total"));
                    }

                    editor.apply();
                    dismissProgressDialog();

                    // A social sign-up has no phone number, so an empty string is passed.
                    new CustomerLoginTask(this, this.app).login(customerId, this.socialName, this.socialEmail, "");



                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    finish();
                    // If firstname or lastname is missing, getString throws here, so the device
                    // registration below does not run, although the login has already been saved
                    // and the dashboard started.
                    Toast.makeText(getApplicationContext(), "Welcome, " + result.getString("firstname") + " " + result.getString("lastname"), Toast.LENGTH_SHORT).show();
                    new DeviceRegistrationTask(this).execute(null);
                    finish();


                } else {
                    dismissProgressDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                    builder.setTitle(getResources().getString(R.string.Error)).setPositiveButton(getResources().getString(android.R.string.ok), new SocialErrorDialogListener());
                    builder.setMessage(result.optString("message"));
                    builder.show();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
                builder.setTitle(getResources().getString(R.string.Error)).setPositiveButton(getResources().getString(android.R.string.ok), new SocialErrorDialogListener());
                builder.setMessage(result.getString("message"));
                builder.show();
                dismissProgressDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before the check below, which reads the isNetworkAvailable value that
        // updateNetworkStatus sets.
        updateNetworkStatus();

        if(!this.isNetworkAvailable) {

            // With no network, the content view is never set and none of the fields are
            // initialised; both dialog buttons do nothing, so the screen stays empty behind the
            // dialog.
            EmptyDialogListener emptyListener = new EmptyDialogListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), emptyListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), emptyListener).show();

        }else {

            // The SDK is initialised before setContentView because the layout inflates a Facebook
            // LoginButton.
            FacebookSdk.sdkInitialize(getApplicationContext());

            setContentView(R.layout.activity_create_account);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            findViewById(R.id.mainContainer).setVisibility(View.VISIBLE);

            findViewById(R.id.im_guest_customer).setVisibility(View.GONE);

            TextView returnToSignin = (TextView) findViewById(R.id.return_to_signin);
            this.progressBar = (ProgressBar) findViewById(R.id.progress);
            this.progressBar.setVisibility(View.GONE);
            this.statesSpinner = (Spinner) findViewById(R.id.statesSpinner);
            ((RadioGroup) findViewById(R.id.is_subscribed)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // The choice is read when the form is sent (createPost)
                }
            });
            this.registerButton = (Button) findViewById(R.id.registerBtn);
            this.firstName = (EditText) findViewById(R.id.firstname);
            this.emailAddressEditText = (EditText) findViewById(R.id.email_address);
            this.passwordEditText = (EditText) findViewById(R.id.password);
            this.telephoneEditText = (EditText) findViewById(R.id.telephone);

            // Floating action button for WhatsApp
            FloatingActionMenu menuRed = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
            menuRed.setMenuButtonColorNormal(Color.parseColor(AppConfig.themeColor));
            whatsAppButton = (FloatingActionButton) findViewById(R.id.whatsapp);
            whatsAppButton.setColorNormal(getResources().getColor(R.color.whats_app_color));

            whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateAccountActivity.this.openWhatsapp();
                }
            });

            this.termsCheckBox = CheckBox.class.cast(findViewById(R.id.tAndC));
            // The flag starts from the checkbox's initial state, and the listener below keeps it
            // in step afterwards.
            this.termsAccepted = Boolean.valueOf(this.termsCheckBox.isChecked());

            // The button starts disabled and gray until the text watcher or the checkbox listener
            // finds the form complete.
            this.registerButton.setEnabled(false);
            this.registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));

            this.facebookLoginButton = (LoginButton) findViewById(R.id.facebook_login_button);
            // Only the email read permission is requested, which lets the Graph request below
            // return the email field.
            this.facebookLoginButton.setReadPermissions("email");
            // This manager receives the login result only when onActivityResult forwards results
            // to it.
            this.callbackManager = CallbackManager.Factory.create();
            new ObjectLogger();
            new ToStringCallback();

            /*
            * Handle logic for facebook login
            * */
            this.facebookLoginButton.registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public  void onError(FacebookException exception) {
                    exception.printStackTrace();
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.println("onSuccess");
                    // Request the profile of the logged-in user
                    AccessToken currentAccessTokenBundle = AccessToken.getCurrentAccessToken();
                    CreateAccountSocialListener socialListener = new CreateAccountSocialListener(CreateAccountActivity.this);
                    // The reply to the "me" request goes to CreateAccountSocialListener, asking
                    // for the id, name, link, email and picture fields.
                    GraphRequest request = GraphRequest.newMeRequest(currentAccessTokenBundle, socialListener);
                    request.setParameters(BundleUtil.bundleOf("fields", "id,name,link,email,picture"));
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                }
            });

            /*
            * Handle Logic for create account without login.
            * */

            TextWatcher registerFormTextWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // Every edit in any of the four fields re-evaluates the button's enabled
                    // state.
                    CreateAccountActivity.updateRegisterButtonState(CreateAccountActivity.this);
                }
            };

            this.firstName.addTextChangedListener(registerFormTextWatcher);
            this.emailAddressEditText.addTextChangedListener(registerFormTextWatcher);
            this.passwordEditText.addTextChangedListener(registerFormTextWatcher);
            this.telephoneEditText.addTextChangedListener(registerFormTextWatcher);

            this.termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CreateAccountActivity.this.termsAccepted = Boolean.valueOf(isChecked);
                    CreateAccountActivity.updateRegisterButtonState(CreateAccountActivity.this);
                }
            });


            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            SharedPreferences prefs = getSharedPreferences("customerData", MODE_PRIVATE);
            Boolean isLoggedIn = prefs.getBoolean("isLoggedIn", false);

            // An already logged-in customer is sent to the dashboard, but this activity is not
            // finished and still goes on to request the form data.
            if (isLoggedIn){
                Intent intent = new Intent(this, DashboardActivity.class);
                startActivity(intent);
            }


            // The registerAccount reply fills in the terms link and the country list; the form
            // stays hidden behind the progress bar if that reply fails to parse.
            new ApiRequestTask(this).execute(new String[]{"registerAccount", sessionJson.toString()});

        }

    }

    @Override
    public final void updateNetworkStatus() {

        NetworkInfo activeNetwork = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as unavailable.
        this.isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    public void goToSignin(View view) {
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        // SINGLE_TOP reuses the sign-in screen if it is already at the top of the task instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Forwarding the result is required for the Facebook login callback registered in onCreate
        // to fire.
        callbackManager.onActivityResult(requestCode, resultCode, intent);

        String.valueOf(requestCode);
        String.valueOf(resultCode);
        String.valueOf(intent);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items, only the up
        // arrow.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes this screen; every item is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public void registerAccountResponse(String responseString) {


        try {
            // Kept in a field because the terms click handler and the spinner listeners read it
            // later.
            this.responseJson = new JSONObject(responseString);
            String termsAndConditionsText = getResources().getString(R.string.by_register_i_agree_to_the_term_and_conditions);
            SpannableString spannableString = new SpannableString(termsAndConditionsText);
            String termsText = getResources().getString(R.string.terms);
            int termsStartIndex = termsAndConditionsText.indexOf(termsText);
            // The span runs from the start of the terms word to the end of the text; for example,
            // if terms starts at index 30 of a 50-character text, characters 30 to 49 are
            // clickable. If terms is not found, indexOf gives -1, setSpan throws, and the outer
            // catch skips the spinner setup and leaves the form hidden.
            int termsEndIndex = termsAndConditionsText.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    try {
                        String title = String.valueOf(Html.fromHtml(CreateAccountActivity.this.responseJson.getJSONObject("agreeInfo").getJSONObject("data").getString("title")));
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateAccountActivity.this, R.style.alertDialog);
                        builder.setTitle(title.toUpperCase()).setPositiveButton(CreateAccountActivity.this.getResources().getString(android.R.string.ok), new TermsDialogListener());
                        // fromHtml is applied twice so escaped markup such as "&lt;b&gt;" is first
                        // turned into tags and then rendered.
                        builder.setMessage(Html.fromHtml(String.valueOf(Html.fromHtml(CreateAccountActivity.this.responseJson.getJSONObject("agreeInfo").getJSONObject("data").getString("description")))));
                        builder.show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, termsStartIndex, termsEndIndex, 33);
            CheckBox termsAndConditions = (CheckBox) findViewById(R.id.tAndC);
            termsAndConditions.setText(spannableString);
            // Without LinkMovementMethod, the ClickableSpan would not receive clicks.
            termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                JSONArray countries = this.responseJson.getJSONArray("countryData");
                // Names are stored in countryData order, so a spinner position maps directly to
                // the same index in that array.
                String[] countryNames = new String[countries.length()];
                for (int i = 0; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    countryNames[i] = country.getString("name");
                    country.getString("country_id");
                }
                final Spinner spinner = (Spinner) findViewById(R.id.countrySpinner);
                spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryNames));
                spinner.setSelection(0);
                // Each country selection rebuilds the state spinner from that country's zone
                // array.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                        CreateAccountActivity activity = CreateAccountActivity.this;
                        try {
                            // The position indexes the same countryData array that the adapter was
                            // built from.
                            JSONObject country = activity.responseJson.getJSONArray("countryData").getJSONObject(position);
                            country.getString("country_id");
                            if (country.getJSONArray("zone").length() != 0) {
                                JSONArray zones = country.getJSONArray("zone");
                                String[] zoneNames = new String[zones.length()];
                                for (int i = 0; i < zones.length(); i++) {
                                    JSONObject zone = zones.getJSONObject(i);
                                    zoneNames[i] = zone.getString("name");
                                    zone.getString("zone_id");
                                }
                                activity.statesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> zoneView, View zoneItem, int zonePosition, long zoneId) {
                                        try {
                                            CreateAccountActivity.this.responseJson.getJSONArray("countryData").getJSONObject(position)
                                                    .getJSONArray("zone").getJSONObject(zonePosition).getString("zone_id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> zoneView) {
                                    }
                                });
                                ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, zoneNames);
                                activity.statesSpinner.setAdapter(adapter);
                                // A preset state index is applied only to the first zone load and
                                // then reset, so later country changes start at the first state.
                                activity.statesSpinner.setSelection(activity.pendingSpinnerSelection);
                                activity.pendingSpinnerSelection = 0;
                                return;
                            }
                            // Countries without zones get a single placeholder entry
                            String[] noZones = {"None"};
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, noZones);
                            activity.statesSpinner.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            e.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.toString();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These lines are reached only when the terms span has been set, since the spinner
            // setup has its own catch.
            this.progressBar.setVisibility(View.GONE);
            findViewById(R.id.mainContainer).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

}
