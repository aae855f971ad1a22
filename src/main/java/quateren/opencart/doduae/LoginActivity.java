/*
 * Drives the login and sign-up screen: email and password login, mobile login and sign-up with an
 * SMS code, email sign-up, Facebook login and a forgot-password chooser. Each action checks its
 * fields, shows a blocking dialog in the shared progress field, and sends an action name plus a
 * JSON body through ApiRequestTask. The public ...Response methods parse the reply strings and
 * either mark field errors or a warning banner, or write the customer into the customerData
 * preferences before moveToCheckoutORDashboard closes the screen. Mobile flows take two presses:
 * the first requests a code, and a successful sendCodeResponse clears isSendCodActivated so the
 * next press submits number and code. An "otp" broadcast received between onResume and onPause can
 * submit the code instead.
 */
package quateren.opencart.doduae;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.ApiRequestTask;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.events.LoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LoginActivity login screen that offers login via email/password.
 */
public class LoginActivity extends BaseActivity {


    private static final String TAG = "SignInActivity";
    /**
     * Request code given to the Google sign-in intent in signIn; onActivityResult below passes
     * results only to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LINKEDIN_SIGN_IN = 9002;
    private static final String host = "api.linkedin.com";
    private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,email-address,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls::(original))";
    boolean fingerprint_enabled;
    Object response = null;

    /**
     * Holds TouchEmail and TouchPassword, the credentials that FingerPrintResult saves or reads
     * back into username and password.
     */
    private SharedPreferences fingerPrintShared;
    /**
     * Set by gotPermission from the fingerprint hardware and enrolment checks;
     * FingerprintSupported sets it to false below API level 23.
     */
    boolean fingerprintsupported = false;
    /**
     * Last result passed to FingerPrintResult.
     */
    boolean Authenticated = false;
    /**
     * Request types for FingerPrintResult: NORMAL_REQUEST saves credentials only when none are
     * stored yet, while any other value, such as CHANGE_REQUEST, overwrites them.
     */
    int NORMAL_REQUEST = -1;
    int CHANGE_REQUEST = 1;
    //Declare variables Here
    public SharedPreferences shared;
    public SharedPreferences configShared;
    public SharedPreferences.Editor editor;
    /**
     * Written by isOnline and read straight after in onCreate to choose between the offline alert
     * and the full screen setup.
     */
    private boolean isInternetAvailable;
    private Bundle extras;
    private AccessTokenTracker mTokenTracker;                              // Facebook Access Token Tracker
    private ProfileTracker mProfileTracker;                                // Facebook Profile Tracker
    private CallbackManager callbackManager;                               // Facebook Callback Manager
    private GoogleApiClient mGoogleApiClient;
    /**
     * personPhoto, personName and personEmail hold the social profile captured by RequestData or
     * setUserProfile; addSocialCustomerResponse stores them, so they must be set before that reply
     * is handled.
     */
    private Uri personPhoto;
    private String personName;
    private String personEmail;
    /**
     * The credentials Login sends; loginPost fills them from the form and FingerPrintResult can
     * replace them with stored values.
     */
    private String username;
    private String password;
    private EditText userNameField;
    private EditText passwordField;
    private TextView mTextDetails;
    private Dialog mDialoge;
    private ProgressBar spinner;
    private ProgressDialog progressDialog;


    String full_name;
    String f_name;
    String l_name;
    String email;
    String profile_image;
    String m_name;
    String facebook_id;
    Button Login_Btn;
    LoginButton mButtonLogin;
    FloatingActionMenu materialDesignFAM;
    FloatingActionButton floatingActionButton1;

    Button registerButton;
    EditText signUpemailAddrField;
    EditText signUpPasswordField;
    TextView tAndC;

    Button signupMobileBtn;
    private String signupMobileNumber;
    EditText signupMobileTextField;
    EditText signup_verificationCode;

    /***********************************/
    private String registerCode;
    /**
     * Receives the reply's purpose string in both branches of sendCodeResponse.
     */
    private String loginCode;
    /**
     * Set by sendCodeResponse from the reply's purpose; the OTP receiver uses it to choose a
     * mobileLogin request over mobileRegister.
     */
    private boolean isLoginActivated = false;
    private boolean isRegisterActivated = false;

    Button loginMobileBtn;

    EditText mobile_no;
    EditText verificationCode;
    private String mobileNumber;
    private ProgressDialog mProgressDialog;



    /**
     * True after a press on the login mobile button, false after one on the sign-up button;
     * sendVerificationCode reads the number from whichever form this selects.
     */
    private boolean isSigninActivated = true;

    /**
     * A code is a run of 3 to 6 digits. A longer run is split, so in "1234567" find() yields
     * "123456" and then nothing for the lone "7", which is below the minimum.
     */
    public static final String OTP_REGEX = "[0-9]{3,6}";


    /**
     * Sent as "purpose" in the sendCode request; sendVerificationCode sets it to "login" or
     * "register" before each send.
     */
    private String purpose = "login";
    /**
     * Shared blocking dialog; each path that shows one assigns a new instance here, and the
     * response methods dismiss whichever is current.
     */
    ProgressDialog progress;
    /**
     * True until a code has been sent: while true, both mobile buttons request a code, and a
     * successful sendCodeResponse sets it false so the next press of either button submits the
     * code. The flag is shared by the login and sign-up forms; failed number checks in
     * sendVerificationCode keep it true.
     */
    boolean isSendCodActivated = true;

    /**
     * A DialogInterface whose cancel and dismiss both run Login, so closing it submits whatever
     * username and password currently hold.
     */
    DialogInterface onCancelDialog = new DialogInterface() {
        @Override
        public void cancel() {
            Login();
        }

        @Override
        public void dismiss() {
            Login();
        }
    };

    private int radioIdCustomerLoginRegister;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /***********************************/

    // Sends the verification code first, then logs in with the mobile number and the code
    private View.OnClickListener loginAndContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSigninActivated = true;
            // With no code sent yet, the press only requests one; sendCodeResponse clears the flag
            // on success, so the next press takes the else branch.
            if (isSendCodActivated) {
                sendVerificationCode(v);
            } else {
                JSONObject loginCredentials = new JSONObject();
                try {
                    /*****************************************/
                    String verificationCodeVal = verificationCode.getText().toString().trim();
                    mobileNumber = mobile_no.getText().toString().trim();
                    // temp_flag starts true and each failed check clears it; all checks still run
                    // so both fields show their errors at once.
                    boolean temp_flag = true;
                    // Number rules: non-empty, starts with "05", exactly 10 characters.
                    // "0501234567" passes, "0512345" fails the length check, and "971501234567"
                    // fails the prefix check before length is looked at.
                    if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                        ((EditText) findViewById(R.id.et_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                        temp_flag = false;
                    } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                        ((EditText) findViewById(R.id.et_mobile_no)).setError(getResources().getString(R.string.mobile_must_be));
                        temp_flag = false;
                    } else {
                        ((EditText) findViewById(R.id.et_mobile_no)).setError(null);
                    }
                    // Only emptiness is checked here; the server judges whether the code is right
                    // and mobileLoginResponse puts its answer on the code field.
                    if (verificationCodeVal.matches("")) {
                        verificationCode.setError(getResources().getString(R.string.empty_code));
                        temp_flag = false;
                    } else {
                        verificationCode.setError(null);
                    }

                    if (temp_flag) {
                        // Shown before the request goes out; mobileLoginResponse dismisses it once
                        // the reply parses.
                        progress = ProgressDialog.show(LoginActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
                        progress.setCanceledOnTouchOutside(false);
                        loginCredentials.put("mobile", mobileNumber);
                        loginCredentials.put("code", verificationCodeVal);
                        new ApiRequestTask(LoginActivity.this).execute(new String[]{"mobileLogin", loginCredentials.toString()});
                    }


                    /****************************************/
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Same two-step flow as loginAndContinue, but for the sign-up form: clearing isSigninActivated
     * makes sendVerificationCode read signupMobileTextField and ask for a "register" code, and the
     * final request is mobileRegister.
     */
    private View.OnClickListener signupAndContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSigninActivated = false;
            if (isSendCodActivated) {
                sendVerificationCode(v);
            } else {
                JSONObject loginCredentials = new JSONObject();
                try {
                    String verificationCodeVal = signup_verificationCode.getText().toString().trim();
                    mobileNumber = signupMobileTextField.getText().toString().trim();
                    boolean temp_flag = true;
                    if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                        ((EditText) findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                        temp_flag = false;
                    } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                        ((EditText) findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.mobile_must_be));
                        temp_flag = false;
                    } else {
                        ((EditText) findViewById(R.id.signup_mobile_no)).setError(null);
                    }
                    if (verificationCodeVal.matches("")) {
                        signup_verificationCode.setError(getResources().getString(R.string.empty_code));
                        temp_flag = false;
                    } else {
                        signup_verificationCode.setError(null);
                    }

                    if (temp_flag) {
                        progress = ProgressDialog.show(LoginActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
                        progress.setCanceledOnTouchOutside(false);
                        loginCredentials.put("mobile", mobileNumber);
                        loginCredentials.put("code", verificationCodeVal);
                        // agree goes as the string "1" here, while signUpSendEmail sends it as the
                        // integer 1.
                        loginCredentials.put("agree", "1");
                        new ApiRequestTask(LoginActivity.this).execute(new String[]{"mobileRegister", loginCredentials.toString()});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    // The function to fetch the randompassword
    public static String generateRandomPassword() {
        String PWSet = "";   // set of available characters
        // Available characters for quality passwords
        String upperChar = "abcdefghjklmnopqrstuvwxyzABCDEFGHJKMNOPQRSTUVWXYZ1234567890";
        String spclChar = "!@#$%^&*_=+-/";

        String numChar = "1234567890";
        String finalPassworg = "";
        int lengthOfpassword = 8;
        Random RandomNumbersGen = new SecureRandom();

        for (int i = 0; i < lengthOfpassword; ++i) {
            // Generate a new random number
            int n = (int) (RandomNumbersGen.nextDouble() * upperChar.length());
            PWSet += upperChar.substring(n, n + 1);
        }


        int numlen = (int) (RandomNumbersGen.nextDouble() * numChar.length());
        finalPassworg += PWSet + numChar.substring(numlen, numlen + 1);

        int sym = (int) (RandomNumbersGen.nextDouble() * spclChar.length());
        finalPassworg += spclChar.substring(sym, sym + 1);

        return finalPassworg;
    }

    @Override
    public void isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        isInternetAvailable = netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    //This function is call while open to screen
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnline();
        // Offline start: only the alert is shown, with no layout, listeners or Facebook trackers
        // created, which is why onStop checks mTokenTracker for null.
        if (isInternetAvailable == false) {

            DialogInterface.OnClickListener noOpListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            };
            AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.alertDialog);
            adb.setMessage(getResources().getString(R.string.intenet_unavailable))
                    .setNegativeButton(getResources().getString(android.R.string.cancel), noOpListener)
                    .setPositiveButton(getResources().getString(android.R.string.ok), noOpListener)
                    .show();

        } else {

            shared = getSharedPreferences("customerData", 0);
            Boolean login_status = shared.getBoolean("isLoggedIn", false);
            // A stored login sends the user on to the dashboard; finish() only marks this activity
            // to close, so the setup below still runs on this instance.
            if (login_status == true) {
                startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                finish();
            }

            FacebookSdk.sdkInitialize(getApplicationContext());

            // The view lookups below depend on this layout, so setContentView has to come before
            // initLoginWithMobile, initSignup and the findViewById calls.
            setContentView(R.layout.activity_login);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            initLoginWithMobile();
            initSignup();

            mButtonLogin = (LoginButton) findViewById(R.id.facebook_login_button);
            // Asks for the email permission so the Graph request in RequestData can return an
            // email field.
            mButtonLogin.setReadPermissions("email");
            Login_Btn = (Button) findViewById(R.id.login);
            userNameField = (EditText) findViewById(R.id.et_username);
            passwordField = (EditText) findViewById(R.id.et_password);

            // The login button starts disabled and grey; checkValidation re-enables it once both
            // fields have text.
            Login_Btn.setEnabled(false);
            Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));


            materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);


            floatingActionButton1 = (FloatingActionButton) findViewById(R.id.whatsapp);
            floatingActionButton1.setColorNormal(getResources().getColor(R.color.whats_app_color));

            floatingActionButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whatsApp();
                }
            });


            // Calls checkValidation on each edit of either field, keeping the button state in step
            // with the input.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkValidation();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            userNameField.addTextChangedListener(textWatcher);
            passwordField.addTextChangedListener(textWatcher);


            // Must exist before registerCallback, and onActivityResult has to feed it each result;
            // without that forwarding the FacebookCallback below is never called.
            callbackManager = CallbackManager.Factory.create();

            setupTokenTracker();
            setupProfileTracker();

            // A successful login hands the result to RequestData, which fetches the profile and
            // sends addSocialCustomer; cancel and error are only logged.
            mButtonLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Calling Graph request
                    RequestData(loginResult);
                }

                @Override
                public void onCancel() {
                    Log.d("Token", "cancel");
                    // Nothing to perform here
                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                }

            });

            // Both trackers start here and are stopped in onStop.
            mTokenTracker.startTracking();
            mProfileTracker.startTracking();

        }
    }


    /**
     * Binds the mobile login views and attaches loginAndContinue, which reads mobile_no and
     * verificationCode on each press.
     */
    public void initLoginWithMobile() {
        mobile_no = (EditText) findViewById(R.id.et_mobile_no);
        loginMobileBtn = (Button) findViewById(R.id.login_via_mobile_btn);
        verificationCode = (EditText) findViewById(R.id.et_verificationcode);
        loginMobileBtn.setOnClickListener(loginAndContinue);
    }

    /**
     * Binds the sign-up views, wires the mobile sign-up button, hides the spinner, and starts the
     * email register button disabled until checkValidationSignUp sees text in both fields.
     */
    private void initSignup() {
        spinner = (ProgressBar) findViewById(R.id.progress);
        spinner.setVisibility(View.GONE);
        registerButton = (Button) findViewById(R.id.registerBtn);
        signUpemailAddrField = (EditText) findViewById(R.id.signup_email_address);
        signUpPasswordField = (EditText) findViewById(R.id.signup_password);
        tAndC = (TextView) findViewById(R.id.tAndC);
        signupMobileTextField = (EditText) findViewById(R.id.signup_mobile_no);

        signupMobileBtn = (Button) findViewById(R.id.signup_via_mobile_btn);
        signup_verificationCode = (EditText) findViewById(R.id.signup_verificationcode);
        /*************************************/
        signupMobileBtn.setOnClickListener(signupAndContinue);
        new ApiRequestTask(this).execute(new String[]{"registerAccount", jo.toString()});

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkValidationSignUp();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        signUpemailAddrField.addTextChangedListener(textWatcher);
        signUpPasswordField.addTextChangedListener(textWatcher);

        registerButton.setEnabled(false);
        registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));


    }

    /**
     * Only emptiness decides the button state; email format and password length are checked on
     * submit in signUpSendEmail.
     */
    private void checkValidationSignUp() {
        if (TextUtils.isEmpty(signUpemailAddrField.getText()) || TextUtils.isEmpty(signUpPasswordField.getText())) {
            registerButton.setEnabled(false);
            registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
        } else {
            registerButton.setEnabled(true);
            registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
        }
    }

    /**
     * Swaps visibility between the email and SMS sign-up pages; the View parameter fits the
     * handler signature Android uses for android:onClick.
     */
    public void signUpWithMobile(View v) {
        findViewById(R.id.signup_with_email_page).setVisibility(View.GONE);
        findViewById(R.id.signup_with_sms_page).setVisibility(View.VISIBLE);
    }

    public void signUpWithEmail(View v) {
        findViewById(R.id.signup_with_email_page).setVisibility(View.VISIBLE);
        findViewById(R.id.signup_with_sms_page).setVisibility(View.GONE);
    }


    /**
     * Swaps visibility between the email login page and the SMS login page, the same way as the
     * sign-up switches above.
     */
    public void loginWithMobile(View v) {
        findViewById(R.id.login_with_emailMobile_page).setVisibility(View.GONE);
        findViewById(R.id.login_with_sms_page).setVisibility(View.VISIBLE);
    }

    public void loginWithEmail(View v) {
        findViewById(R.id.login_with_emailMobile_page).setVisibility(View.VISIBLE);
        findViewById(R.id.login_with_sms_page).setVisibility(View.GONE);
    }

    /**
     * Checks the email sign-up form and, when both fields pass, sends an emailRegister request
     * with email, password and agree.
     */
    public void signUpSendEmail(View v) {
        // Each flag is true when its field passes, despite the hasError names; both must be true
        // for the request to go out.
        Boolean hasError_email = false, hasError_password = false;
        //Signup email field
        String emailAddress = signUpemailAddrField.getText().toString().trim();
        if (emailAddress.matches("")) {
            ((EditText) findViewById(R.id.signup_email_address)).setError(((EditText) findViewById(R.id.signup_email_address)).getHint() + getResources().getString(R.string.is_require_text));
            hasError_email = false;
        } else if (!EMAIL_PATTERN.matcher(emailAddress).matches()) {
            ((EditText) findViewById(R.id.signup_email_address)).setError(getResources().getString(R.string.enter_valid_email));
            hasError_email = false;
        } else {
            ((EditText) findViewById(R.id.signup_email_address)).setError(null);
            hasError_email = true;
        }

        //Signup password field
        String signupPassword = signUpPasswordField.getText().toString().trim();
        // The password is trimmed first, so "  abc " becomes "abc" and fails the 4-character
        // minimum, while "abcd" passes.
        if (signupPassword.matches("")) {
            ((EditText) findViewById(R.id.signup_password)).setError(((EditText) findViewById(R.id.signup_password)).getHint() + " " + getResources().getString(R.string.is_require_text));
            hasError_password = false;
        } else if (signupPassword.length() < 4) {
            ((EditText) findViewById(R.id.signup_password)).setError(((EditText) findViewById(R.id.signup_password)).getHint() + " " + getResources().getString(R.string.alert_password_length));
            hasError_password = false;
        } else {
            ((EditText) findViewById(R.id.signup_password)).setError(null);
            hasError_password = true;
        }

        // emailRegisterResponse dismisses this dialog when the reply arrives.
        if (hasError_email && hasError_password) {
            progress = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
            progress.setCanceledOnTouchOutside(false);
            //Sending Email Registration request
            JSONObject RegisterCredentials = new JSONObject();
            try {
                RegisterCredentials.put("email", emailAddress);
                RegisterCredentials.put("password", signupPassword);
                RegisterCredentials.put("agree", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"emailRegister", RegisterCredentials.toString()});
        }
    }

    /**
     * A reply with error "0" counts as success: the warning banner is hidden and
     * registerSucessCase stores the customer. Otherwise the first field error found, checked in
     * the order code, password, email, is shown on its field, else message.warning fills the
     * banner. A reply without "error", or a failure without a message object, throws
     * JSONException, which is only logged.
     */
    public void emailRegisterResponse(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            if (responseJsonObject.getString("error").equalsIgnoreCase("0")) {
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
                // Dismissed before registerSucessCase, which ends by finishing this activity.
                progress.dismiss();
                registerSucessCase(responseJsonObject);
            } else {
                if (responseJsonObject.getJSONObject("message").has("code")) {
                    signup_verificationCode.setError(responseJsonObject.getJSONObject("message").getString("code"));
                } else if (responseJsonObject.getJSONObject("message").has("password")) {
                    signUpPasswordField.setError(responseJsonObject.getJSONObject("message").getString("password"));
                    signUpPasswordField.requestFocus();
                } else if (responseJsonObject.getJSONObject("message").has("email")) {
                    signUpemailAddrField.setError(responseJsonObject.getJSONObject("message").getString("email"));
                    signUpemailAddrField.requestFocus();
                } else {
                    findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_message)).setText(responseJsonObject.getJSONObject("message").getString("warning"));
                }

                progress.dismiss();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so a code broadcast while this
        // screen is in the background is not submitted; the filter's "otp" action must match the
        // broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));

        // Reports app activation to the Facebook events logger on each resume.
        AppEventsLogger.activateApp(mDoduaeApplication);

        Profile.getCurrentProfile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver must be removed before it can be
        // registered again on the next resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // AppEventsLogger.activateApp tracks pauses itself; the SDK has no deactivateApp.
    }

    // Submits the verification code received by SMS
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                String otpMessage = intent.getStringExtra("message");

                String otp = null;
                Pattern pattern = Pattern.compile(OTP_REGEX);
                Matcher matcher = pattern.matcher(otpMessage);
                // The loop keeps the last match, so the code must be the final run of 3 to 6
                // digits in the text; for "Code 4821" otp is "4821". With no match otp stays null,
                // and putting a null value into a JSONObject leaves the "code" key out.
                while (matcher.find()) {
                    otp = matcher.group();
                }
                try {
                    JSONObject loginCredentials = new JSONObject();
                    loginCredentials.put("mobile", mobileNumber);
                    loginCredentials.put("code", otp);

                    // A fresh dialog for this request; mobileLoginResponse or
                    // mobileRegisterResponse dismisses it.
                    progress = ProgressDialog.show(LoginActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
                    progress.setCanceledOnTouchOutside(false);

                    if (isLoginActivated) {
                        new ApiRequestTask(LoginActivity.this).execute(new String[]{"mobileLogin", loginCredentials.toString()});
                    } else {
                        loginCredentials.put("agree", "1");
                        new ApiRequestTask(LoginActivity.this).execute(new String[]{"mobileRegister", loginCredentials.toString()});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    // This function is call while closing to screen
    @Override
    public void onStop() {
        super.onStop();
        // The null check covers the offline start, where onCreate built neither tracker; the
        // profile tracker is assumed to exist whenever the token tracker does.
        if (mTokenTracker != null && mTokenTracker.isTracking()) {
            mTokenTracker.stopTracking();
            mProfileTracker.stopTracking();
        }

        // AppEventsLogger.activateApp tracks pauses itself; the SDK has no deactivateApp.
    }

    //This function is called while back to screen
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards each result to the Facebook callback manager, which routes Facebook login
        // results to the FacebookCallback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Requests the Graph user's id, name, link, email and picture for the token from the login
     * result; the callback copies name, email and picture URL into the person fields, logs out of
     * the SDK login, shows the custom progress dialog and sends addSocialCustomer.
     */
    public void RequestData(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {

                        JSONObject jsonObject = response.getJSONObject();
                        JSONObject loginCredentials = new JSONObject();
                        Log.d("Print_Response_Graph", jsonObject.toString());
                        // Any missing key throws JSONException and the catch only logs, so logOut
                        // is skipped but the request below still goes out with whatever keys were
                        // put before the failure.
                        try {
                            personName = jsonObject.getString("name");
                            personEmail = jsonObject.getString("email");
                            // The picture URL sits at picture.data.url in the Graph reply.
                            personPhoto = Uri.parse(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));

                            loginCredentials.put("firstname", jsonObject.getString("name"));
                            loginCredentials.put("email", jsonObject.getString("email"));
                            loginCredentials.put("personId", jsonObject.getString("id"));

                            LoginManager.getInstance().logOut();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        showCustomeProgressDialog(getApplicationContext());
                        new ApiRequestTask(LoginActivity.this).execute(new String[]{"addSocialCustomer", loginCredentials.toString()});
                    }

                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    @Override
    public void setupTokenTracker() {
        // Both trackers only log the new token or profile; nothing else on this screen reads them.
        mTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.d("TRACKER", "" + currentAccessToken);
            }
        };
    }

    @Override
    public void setupProfileTracker() {
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                Log.d("TRACKER", "" + currentProfile);
            }
        };
    }

    /**
     * Returns "Welcome " for a non-null profile and an empty string for null.
     */
    private String constructWelcomeMessage(Profile profile) {
        StringBuffer stringBuffer = new StringBuffer();
        if (profile != null) {
            stringBuffer.append("Welcome ");
        }

        return stringBuffer.toString();
    }

    //Go to CreateAccountActivity page
    public void goToRegister(View view) {
        Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
        // SINGLE_TOP reuses CreateAccountActivity if it is already at the top of the task instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Maps a profile object with formattedName, emailAddress, publicProfileUrl, firstName,
     * lastName and id into the person fields and an addSocialCustomer request. Because the send
     * sits inside the try, a missing key stops before any request goes out.
     */
    private void setUserProfile(JSONObject object) {
        // Creating user profile entry
        JSONObject loginCredentials = new JSONObject();
        try {
            personName = object.getString("formattedName");
            personEmail = object.getString("emailAddress");
            // publicProfileUrl is kept as personPhoto, which addSocialCustomerResponse later saves
            // as customerPic.
            personPhoto = Uri.parse(object.getString("publicProfileUrl"));

            loginCredentials.put("firstname", object.getString("firstName"));
            loginCredentials.put("lastname", object.getString("lastName"));
            loginCredentials.put("email", object.getString("emailAddress"));
            loginCredentials.put("personId", object.getString("id"));
            showProgressDialog();
            new ApiRequestTask(LoginActivity.this).execute(new String[]{"addSocialCustomer", loginCredentials.toString()});

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    //This function is called to check validation for sign-in
    private void checkValidation() {

        if (TextUtils.isEmpty(userNameField.getText()) || TextUtils.isEmpty(passwordField.getText())) {

            Login_Btn.setEnabled(false);
            Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));

        } else {

            Login_Btn.setEnabled(true);
            Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_orange));

        }


    }

    //General Login Button
    public void loginPost(View view) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus is null when no view has focus; the broad catch keeps that from stopping
        // the login.
        try {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
        // hasError is true while the input is valid; each failed check sets it false.
        Boolean hasError = true;
        username = userNameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        // The username is only checked for being empty; no email format is enforced here.
        if (username.matches("")) {
            hasError = false;
            userNameField.setError("Email " + getResources().getString(R.string.is_require_text));
        }
        if (password.matches("")) {
            hasError = false;
            passwordField.setError("Passsword " + getResources().getString(R.string.is_require_text));
        } else if (password.length() < 4) {
            hasError = false;
            passwordField.setError("Passsword " + getResources().getString(R.string.alert_password_length));
        }
        // Login sends the request and customerLoginResponse dismisses this dialog.
        if (hasError) {
            progress = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
            progress.setCanceledOnTouchOutside(false);
            Login();
        }
    }

    //Response of Mobile Login come under this function
    public void mobileLoginResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Dismissed as soon as the reply parses, before either branch; an unparseable reply
            // throws first and is only logged.
            progress.dismiss();
            if (!obj.has("error"))
                loginSuccessCase(obj);
            else {
                JSONObject message = obj.getJSONObject("message");
                if (message.has("code")) {
                    verificationCode.setError(message.getString("code"));
                } else {
                    findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_message)).setText(message.optString("warning", message.toString()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply with error "0" hides the banner and goes to registerSucessCase; otherwise
     * message.code, then message.mobile, is put on its sign-up field, else message.warning fills
     * the banner. The dialog is dismissed after either branch unless a JSON lookup throws.
     */
    public void mobileRegisterResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
                registerSucessCase(jsonObject);
            } else {
                if (jsonObject.getJSONObject("message").has("code")) {
                    signup_verificationCode.setError(jsonObject.getJSONObject("message").getString("code"));
                } else if (jsonObject.getJSONObject("message").has("mobile")) {
                    signupMobileTextField.setError(jsonObject.getJSONObject("message").getString("mobile"));
                } else {
                    findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_message)).setText(jsonObject.getJSONObject("message").getString("warning"));
                }
            }

            progress.dismiss();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Needs customer_id and message, and lastname whenever firstname is present. Writes
     * isLoggedIn, email, name, id and mobile to customerData, plus cartItems, isSeller and
     * adminList only when the reply has cart_total, partner and adminList; then toasts message,
     * sends the user data through LoginEvent and leaves via moveToCheckoutORDashboard.
     */
    public void registerSucessCase(JSONObject obj) {
        try {

            String customerName = "";
            String customerEmail = "";

            String customerPhone = "";
            if (obj.has("firstname"))
                customerName = obj.getString("firstname") + " " + obj.getString("lastname");
            if (obj.has("email")) {
                customerEmail = obj.getString("email");
            }
            if (obj.has("phone")) {
                customerPhone = obj.getString("phone");
            }
            String customerId = obj.getString("customer_id");

            SharedPreferences mIsLoggedIn = getApplicationContext().getSharedPreferences("customerData", 0);
            SharedPreferences.Editor editor = mIsLoggedIn.edit();
            editor.putBoolean("isLoggedIn", true);
            editor.putString("customerEmail", customerEmail);
            editor.putString("customerName", customerName);
            editor.putString("customerId", customerId);
            editor.putString("customerMobile", customerPhone);
            if (obj.has("cart_total"))
                editor.putString("cartItems", obj.getString("cart_total"));

            if (obj.has("partner"))
                editor.putString("isSeller", obj.getString("partner"));
            if (obj.has("adminList"))
                editor.putString("adminList", obj.getString("adminList"));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next screen reads the new login state.
            editor.apply();
            Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
            // Drops the phone's first character and prefixes "+971": "0501234567" becomes
            // "+971501234567", and an empty phone gives just "+971".
            String mobileValue = "+971" + (!customerPhone.equalsIgnoreCase("") ? customerPhone.substring(1) : "");
            new LoginEvent(LoginActivity.this,mDoduaeApplication).sendUserData(customerId, customerName, customerEmail, mobileValue);
            moveToCheckoutORDashboard();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the customer like registerSucessCase, but only for status "1" and without the toast.
     * Any other status does nothing beyond dismissing the dialog, and a reply without status shows
     * its message in an error dialog.
     */
    public void loginSuccessCase(JSONObject obj) {
        try {
            if (obj.has("status")) {
                if (obj.getString("status").equalsIgnoreCase("1")) {
                    String customerName = "";
                    String customerEmail = "";

                    String customerPhone = "";
                    if (obj.has("firstname"))
                        customerName = obj.getString("firstname") + " " + obj.getString("lastname");
                    if (obj.has("email")) {
                        customerEmail = obj.getString("email");
                    }
                    if (obj.has("phone")) {
                        customerPhone = obj.getString("phone");
                    }
                    String customerId = obj.getString("customer_id");

                    SharedPreferences mIsLoggedIn = getApplicationContext().getSharedPreferences("customerData", 0);
                    SharedPreferences.Editor editor = mIsLoggedIn.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", customerEmail);
                    editor.putString("customerName", customerName);
                    editor.putString("customerId", customerId);
                    editor.putString("customerMobile", customerPhone);
                    if (obj.has("cart_total"))
                        editor.putString("cartItems", obj.getString("cart_total"));

                    if (obj.has("partner"))
                        editor.putString("isSeller", obj.getString("partner"));
                    if (obj.has("adminList"))
                        editor.putString("adminList", obj.getString("adminList"));
                    editor.apply();
                    String mobileValue = "+971" + (!customerPhone.equalsIgnoreCase("") ? customerPhone.substring(1) : "");
                    new LoginEvent(LoginActivity.this,mDoduaeApplication).sendUserData(customerId, customerName, customerEmail, mobileValue);
                    moveToCheckoutORDashboard();
                }
            } else {
                new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                        .setTitle(getResources().getString(R.string.Error))
                        .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setMessage(obj.getString("message")).show();
            }

            // Reached after each branch unless a JSON lookup throws.
            progress.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "canProceedToChecout" extra equal to "1" leads on to checkout: OnePageCheckout, or
     * CheckoutSteps when HomeActivity.isCheckoutWithSteps is true. Every other case just finishes
     * this screen.
     */
    private void moveToCheckoutORDashboard() {
        Intent intent = new Intent();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("canProceedToChecout")) {
            if (getIntent().getExtras().getString("canProceedToChecout").equalsIgnoreCase("1")) {
                if (!HomeActivity.isCheckoutWithSteps)
                    intent.setClass(LoginActivity.this, OnePageCheckout.class);
                else
                    intent.setClass(LoginActivity.this, CheckoutSteps.class);

                // finish() here does not stop the startActivity call on the next line from opening
                // the checkout screen.
                finish();
                startActivity(intent);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    //Connect WebService Function
    private void Login() {
        JSONObject loginCredentials = new JSONObject();
        try {
            SharedPreferences GCMTokenShared = getSharedPreferences("GCMTOKEN", 0);
            loginCredentials.put("username", username);
            loginCredentials.put("password", password);
            loginCredentials.put("fcm_token", GCMTokenShared.getString("fcm_token", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(LoginActivity.this).execute(new String[]{"customerLogin", loginCredentials.toString()});


    }


    /**
     * Last parsed reply from customerLoginResponse or a forgot-password reply; setCartbadge reads
     * cartCount from it.
     */
    protected JSONObject responseObject;
    /**
     * Last parsed reply from sendCodeResponse.
     */
    protected JSONObject codeResponseObject;

    //Response of email/password login
    public void customerLoginResponse(String result) {
        try {
            responseObject = new JSONObject(result);
            if (responseObject.has("status")) {
                if (responseObject.getString("status").equalsIgnoreCase("1")) {
                    String customerName = responseObject.getString("firstname") + " " + responseObject.getString("lastname");
                    String customerEmail = responseObject.getString("email");
                    String customerId = responseObject.getString("customer_id");
                    String customerPhone = responseObject.getString("phone");

                    SharedPreferences mIsLoggedIn = getApplicationContext().getSharedPreferences("customerData", 0);
                    SharedPreferences.Editor editor = mIsLoggedIn.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", customerEmail);
                    editor.putString("customerName", customerName);
                    editor.putString("customerId", customerId);
                    editor.putString("customerMobile", customerPhone);
                    if (responseObject.has("cart_total"))
                        editor.putString("cartItems", responseObject.getString("cart_total"));

                    if (responseObject.has("partner"))
                        editor.putString("isSeller", responseObject.getString("partner"));
                    if (responseObject.has("adminList"))
                        editor.putString("adminList", responseObject.getString("adminList"));
                    editor.apply();
                    String mobileValue = "+971" + (!customerPhone.equalsIgnoreCase("") ? customerPhone.substring(1) : "");
                    new LoginEvent(LoginActivity.this,mDoduaeApplication).sendUserData(customerId, customerName, customerEmail, mobileValue);
                    moveToCheckoutORDashboard();

                }
            } else {
                new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                        .setTitle(getResources().getString(R.string.Error))
                        .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setMessage(responseObject.getString("message")).show();
            }
            progress.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the number from the login or sign-up form as isSigninActivated selects, sets purpose
     * to match, and applies the same "05" prefix and 10-character rules as the submit handlers. A
     * failed check marks the field and keeps isSendCodActivated true.
     */
    public void sendVerificationCode(View v) {

        boolean retval = true;

        if (isSigninActivated) {
            purpose = "login";
            mobileNumber = mobile_no.getText().toString().trim();
            if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                ((EditText) findViewById(R.id.et_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                isSendCodActivated = true;
                retval = false;
            } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                ((EditText) findViewById(R.id.et_mobile_no)).setError(getResources().getString(R.string.mobile_must_be));
                isSendCodActivated = true;
                retval = false;
            } else {
                ((EditText) findViewById(R.id.et_mobile_no)).setError(null);
            }

        } else {
            purpose = "register";
            mobileNumber = signupMobileTextField.getText().toString().trim();
            if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                ((EditText) findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                isSendCodActivated = true;
                retval = false;
            } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                ((EditText) findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.mobile_must_be));
                isSendCodActivated = true;
                retval = false;
            } else {
                ((EditText) findViewById(R.id.signup_mobile_no)).setError(null);
            }
        }

        // Only a valid number shows the dialog and sends sendCode with source "mobile", the number
        // and the purpose; sendCodeResponse dismisses the dialog.
        if (retval) {
            progress = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
            progress.setCanceledOnTouchOutside(false);
            //Sending code function for verification
            JSONObject loginCredentials = new JSONObject();
            try {
                loginCredentials.put("source", "mobile");
                loginCredentials.put("value", mobileNumber);
                loginCredentials.put("purpose", purpose);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"sendCode", loginCredentials.toString()});
        }
    }

    /**
     * Any error value other than "1" counts as success and clears isSendCodActivated, even if
     * purpose is missing or empty. purpose "login" sets isLoginActivated, relabels the login
     * button, reveals the login code layout and starts the login timer; "register" does the same
     * with the sign-up views. On error both send messages are hidden and the reply's message fills
     * the warning banner.
     */
    public void sendCodeResponse(String response) {
        try {
            codeResponseObject = new JSONObject(response);
            if (!codeResponseObject.getString("error").equalsIgnoreCase("1")) {
                isSendCodActivated = false;
                if (codeResponseObject.has("purpose") && !codeResponseObject.getString("purpose").equalsIgnoreCase("")) {
                    final int mobileVerificationTimercount = Constants.numberOfSeconds;
                    if (codeResponseObject.getString("purpose").equalsIgnoreCase("login")) {
                        isLoginActivated = true;
                        loginCode = codeResponseObject.getString("purpose");
                        loginMobileBtn.setText(getResources().getString(R.string.login));
                        findViewById(R.id.signin_verification_layout).setVisibility(View.VISIBLE);
                        // Runs for Constants.numberOfSeconds, using the login timer view and
                        // resend view passed in.
                        startTimer(mobileVerificationTimercount, findViewById(R.id.timer_seconds), findViewById(R.id.resend_code));
                        if (codeResponseObject.has("message") && !codeResponseObject.getString("message").equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), codeResponseObject.getString("message"), Toast.LENGTH_LONG).show();
                            ((TextView) findViewById(R.id.login_sendcod_message)).setText(codeResponseObject.getString("message"));
                        }

                    } else if (codeResponseObject.getString("purpose").equalsIgnoreCase("register")) {
                        isLoginActivated = false;
                        loginCode = codeResponseObject.getString("purpose");
                        signupMobileBtn.setText(getResources().getString(R.string.register));
                        findViewById(R.id.signup_verification_layout).setVisibility(View.VISIBLE);
                        startTimer(mobileVerificationTimercount, findViewById(R.id.signup_timer_seconds), findViewById(R.id.signup_resend_code));
                        if (codeResponseObject.has("message") && !codeResponseObject.getString("message").equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), codeResponseObject.getString("message"), Toast.LENGTH_LONG).show();
                            ((TextView) findViewById(R.id.register_sendcod_message)).setText(codeResponseObject.getString("message"));
                        }
                    }
                }
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
            } else {
                if (findViewById(R.id.login_sendcod_message).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.login_sendcod_message).setVisibility(View.GONE);
                }

                if (findViewById(R.id.register_sendcod_message).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.register_sendcod_message).setVisibility(View.GONE);
                }
                findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_message)).setText(codeResponseObject.getString("message"));
                Log.d("Error_Message", codeResponseObject.getString("message"));
            }
            // Dismissed for both outcomes, unless a JSON lookup above throws.
            progress.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("ReadValue", response.toString());
    }

    /**
     * Copies cartCount from the last parsed reply into the cartItems preference, then redraws the
     * cart badge from that stored value when itemCart is set. Any exception, including
     * responseObject still being null, is caught and only logged.
     */
    public void setCartbadge() {
        try {
            if (responseObject.has("cartCount")) {
                Log.d("DEBUG", responseObject.getString("cartCount"));
                SharedPreferences mIsLoggedIn = getSharedPreferences("customerData", 0);
                SharedPreferences.Editor editor = mIsLoggedIn.edit();
                editor.putString("cartItems", responseObject.getString("cartCount"));
                editor.apply();
                if (itemCart != null) {
                    SharedPreferences itemsCount = getSharedPreferences("customerData", 0);

                    // Falls back to "0" when cartItems is absent from the preferences.
                    Utils.setBadgeCount(this, (LayerDrawable) itemCart.getIcon(), itemsCount.getString("cartItems", "0"));
                }
            } else {
                Log.d("DEBUG", "noValue for cartCount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the recovery options dialog; both choices close it and start ForgotPasswordActivity,
     * the email choice adding recoverPasswordwithEmailRadioId = "1" and the mobile choice adding
     * no extra. forgotPasswordDialog is effectively final, which lets the click listeners capture
     * it.
     */
    public void chooseForgotPasswordRecoverMethod(View v) {
        LayoutInflater forgotPasswordInflator = getLayoutInflater();
        View forgotPasswordView = forgotPasswordInflator.inflate(R.layout.forgot_password_options_dialog, null);
        TextView recoverViaEmail = (TextView) forgotPasswordView.findViewById(R.id.recover_via_email);
        ImageView cancelButton = (ImageView) forgotPasswordView.findViewById(R.id.cancelbtn);
        TextView recoverViaMobile = (TextView) forgotPasswordView.findViewById(R.id.recover_via_mobile);

        AlertDialog forgotPasswordDialog = new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                .setView(forgotPasswordView)
                .create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
            }
        });
        recoverViaMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
                Intent recoverPassword = new Intent();
                recoverPassword.setClass(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(recoverPassword);
            }
        });
        recoverViaEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();
                Intent recoverPassword = new Intent();
                recoverPassword.setClass(getApplicationContext(), ForgotPasswordActivity.class);
                recoverPassword.putExtra("recoverPasswordwithEmailRadioId", "1");
                startActivity(recoverPassword);
            }
        });
        forgotPasswordDialog.show();
    }

    /**
     * An error of 1 shows message.warning; any other number shows the top-level message string. It
     * dismisses progressDialog, not the shared progress field, and only when non-null. A
     * non-numeric error or a missing key lands in the empty catch, so no dialog appears.
     */
    public void forgotPasswordResponse(String response) {
        try {
            responseObject = new JSONObject(response);
            if (progressDialog != null)
                progressDialog.dismiss();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                    .setTitle(getResources().getString(R.string.message))
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            int error = Integer.parseInt(responseObject.getString("error"));
            if (error == 1) {
                alertBuilder.setMessage(responseObject.getJSONObject("message").getString("warning")).show();
            } else {
                alertBuilder.setMessage(responseObject.getString("message")).show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Handles the reply like forgotPasswordResponse, after a short toast of the raw reply prefixed
     * with "reset".
     */
    public void forgotPasswordMobileResponse(String response) {
        Toast.makeText(getApplicationContext(), "reset" + response, Toast.LENGTH_SHORT).show();
        try {
            responseObject = new JSONObject(response);
            if (progressDialog != null)
                progressDialog.dismiss();
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                    .setTitle(getResources().getString(R.string.message))
                    .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            int error = Integer.parseInt(responseObject.getString("error"));
            if (error == 1) {
                alertBuilder.setMessage(responseObject.getJSONObject("message").getString("warning")).show();
            } else {
                alertBuilder.setMessage(responseObject.getString("message")).show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Cart menu item whose icon setCartbadge redraws; the badge update is skipped while it is
     * null.
     */
    protected MenuItem itemCart;
    protected Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Starts false, so the first revealPassword call applies input type 129.
     */
    private boolean isPasswordVisible;

    /**
     * Alternates the password field between two input types on each call, then puts the cursor
     * back at the end of the text, since changing the input type can move it.
     */
    public void revealPassword(View v) {
        final EditText et_password = (EditText) findViewById(R.id.et_password);
        if (!isPasswordVisible) {
            et_password.setInputType(129);
            et_password.setSelection(et_password.length());
            isPasswordVisible = true;
        } else {
            et_password.setInputType(144);
            et_password.setSelection(et_password.length());
            isPasswordVisible = false;
        }
    }

    /**
     * Starts the Google sign-in intent with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On status "1", stores customer_id from the reply with the person fields captured before the
     * request, sends the user data through LoginEvent with an empty phone, hides the custom
     * dialog, leaves through moveToCheckoutORDashboard and toasts the reply's firstname and
     * lastname. A reply without status shows its message in an error dialog.
     */
    public void addSocialCustomerResponse(String response) {
        Log.d("addSocialCustomer", "" + response);
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.has("status")) {
                if (responseObj.getString("status").equalsIgnoreCase("1")) {
                    String customerId = responseObj.getString("customer_id");
                    SharedPreferences mIsLoggedIn = getApplicationContext().getSharedPreferences("customerData", 0);
                    SharedPreferences.Editor editor = mIsLoggedIn.edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", personEmail);
                    editor.putString("customerName", personName);
                    editor.putString("customerId", customerId);
                    // personPhoto must be non-null here; RequestData or setUserProfile sets it
                    // before the request goes out.
                    editor.putString("customerPic", personPhoto.toString());

                    new LoginEvent(LoginActivity.this,mDoduaeApplication).sendUserData(customerId, personName, personEmail, "");

                    if (responseObj.has("cart_total"))
                        editor.putString("cartItems", responseObj.getString("cart_total"));
                    editor.apply();
                    hideCustomeProgressDialog();
                    moveToCheckoutORDashboard();
                    Toast.makeText(getApplicationContext(), "Welcome, " + responseObj.getString("firstname") + " " + responseObj.getString("lastname"), Toast.LENGTH_SHORT).show();
                    // moveToCheckoutORDashboard has already finished the activity, so this second
                    // finish has no further effect.
                    finish();
                }
            } else {
                new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                        .setTitle(getResources().getString(R.string.Error))
                        .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setMessage(responseObj.getString("message")).show();
                hideCustomeProgressDialog();
            }
        } catch (JSONException e1) {
            Log.d("postError", "1");
            e1.printStackTrace();
        }

    }

    /**
     * Turns the terms sentence into a link and shows agreeInfo.data.title, uppercased, with
     * agreeInfo.data.description in a dialog when it is tapped. mainObject is final so the span
     * can read it on a later tap; missing agreeInfo keys only surface then and are logged.
     */
    public void registerAccountResponse(final String result) {
        final JSONObject mainObject;
        try {


            mainObject = new JSONObject(result);
            String strTerms = getResources().getString(R.string.i_have_read_and_agree_to_the_privacy_policy_);
            SpannableString spannableString = new SpannableString(strTerms);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {


                    try {
                        String tittleTobeShown = String.valueOf(Html.fromHtml(mainObject.getJSONObject("agreeInfo").getJSONObject("data").getString("title")));
                        new AlertDialog.Builder(LoginActivity.this, R.style.alertDialog)
                                .setTitle(tittleTobeShown.toUpperCase())
                                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setMessage(Html.fromHtml(Html.fromHtml(mainObject.getJSONObject("agreeInfo").getJSONObject("data").getString("description")).toString())).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };

            // The link runs from the start of the terms text to the end of the sentence; if the
            // terms text is not found, indexOf gives -1, setSpan throws, and the catch leaves
            // tAndC as it was.
            int indexOfLink = strTerms.indexOf(getResources().getString(R.string.terms));

            spannableString.setSpan(clickableSpan, indexOfLink, strTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Size is in scaled pixels, the unit setTextSize(float) uses.
            tAndC.setTextSize(12);
            tAndC.setText(spannableString);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            tAndC.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            e.printStackTrace();
        }


    }
    /**
     * Hides the warning banner that the response handlers show.
     */
    public void hideWarning(View view)
    {
        findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
    }
    /**
     * Show the progress dialog
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }


    /**
     * Hide progress Dialog
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * On success it saves or loads credentials by request type, then shows the progress dialog and
     * calls Login; on failure it only dismisses an existing progress dialog. Authenticated records
     * the result either way.
     */
    public void FingerPrintResult(boolean Result, int requestType) {

        Authenticated = Result;

        if (Result) {
            if (requestType == NORMAL_REQUEST) {
                // With NORMAL_REQUEST, the first success stores the typed email and password, and
                // later successes load the stored pair into username and password for Login.
                if (!fingerPrintShared.contains("TouchEmail")) {

                    fingerPrintShared.edit().putString("TouchEmail", userNameField.getText().toString().trim()).putString("TouchPassword", passwordField.getText().toString().trim()).apply();

                } else {
                    username = fingerPrintShared.getString("TouchEmail", "");
                    password = fingerPrintShared.getString("TouchPassword", "");
                }
            } else {
                fingerPrintShared.edit().putString("TouchEmail", userNameField.getText().toString().trim()).putString("TouchPassword", passwordField.getText().toString().trim()).apply();

            }
            // Login sends the username and password fields; the save branches above leave those
            // fields as they were.
            progress = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
            progress.setCanceledOnTouchOutside(false);
            Login();

        } else {
            if (progress != null)
                progress.dismiss();


        }
    }

    /**
     * Below API level 23 it sets fingerprintsupported false. Above that it requests
     * USE_FINGERPRINT with request code 0 when missing, which onRequestPermissionsResult matches,
     * or calls gotPermission at once when already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void FingerprintSupported() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)

                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.USE_FINGERPRINT}, 0);

            else {


                gotPermission();

            }

        } else {

            fingerprintsupported = false;

        }
    }

    /**
     * Sets fingerprintsupported true only when hardware is present and at least one fingerprint is
     * enrolled; a SecurityException is logged and leaves the flag unchanged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void gotPermission() {

        try {


            FingerprintManager mFingerManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerManager.isHardwareDetected() && mFingerManager.hasEnrolledFingerprints())
                fingerprintsupported = true;
            else
                fingerprintsupported = false;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 is the fingerprint request from FingerprintSupported; a denial, or an empty
     * result from a cancelled request, leaves fingerprintsupported unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotPermission();
            }
        }

    }

}
