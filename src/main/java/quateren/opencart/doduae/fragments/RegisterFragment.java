/*
 * Runs the sign-up screen of LoginRegisterActivity with two forms: a mobile number plus SMS code,
 * and an email plus password. The Facebook and Google buttons hand off to the activity. On the
 * mobile form the first tap posts a "sendCode" request. sendCodeResponse, fed by a broadcast
 * receiver that is live between onResume and onPause, then clears isSendCodActivated, so the next
 * tap posts "mobileRegister" with the code. The email form posts "emailRegister" once both fields
 * pass their checks, and when a reply's "error" is "0", registerSucessCase saves the customer,
 * reports analytics and tells the activity.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.regex.Pattern;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.constants.AppThemeConstants;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.custom.PrefixEditText;
import quateren.opencart.doduae.events.LoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners share form state through fields: mobileNumber and emailAddr are set when a request is
 * built and read again by registerSucessCase as fallbacks, and isSendCodActivated chooses which
 * step the mobile button performs.
 */
public class RegisterFragment extends Fragment {

    /**
     * Root view set in onCreateView; initSignupWithEmail looks views up in it, so it must run only
     * after inflation.
     */
    private View v;
    LoginRegisterActivity loginRegisterActivity;
    protected DoduaeApplication mDoduaeApplication;
    /**
     * Static, so it is shared by every instance of this fragment rather than held per instance.
     */
    public static TextView tAndC;
    protected JSONObject responseObject;
    private TextView timer_seconds;
    public static ProgressDialog progress;
    FloatingActionMenu materialDesignFAM;
    FloatingActionButton floatingActionButton1;
    Object response = null;
    boolean fingerprint_enabled, fingerprintsupported = false;
    boolean Authenticated = false;
    int NORMAL_REQUEST = -1;
    int CHANGE_REQUEST = 1;

    LoginButton mButtonLogin;
    String facebook_id, full_name, f_name, l_name, m_name, profile_image, email;

    private ProgressBar spinner;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    /**
     * Matches a run of three to six digits, e.g. "4821" fits and "12" does not.
     */
    public static final String OTP_REGEX = "[0-9]{3,6}";
    RelativeLayout RegisterWithSMSlayout, RegisterWithEmailMobilelayout;

    private EditText signup_verificationCode, userNameField, passwordField, signUpemailAddrField, signUpPasswordField;
    EditText mobile_no;
    private PrefixEditText signupMobileTextField;
    private TextView visible_signup_with_email, visible_signup_with_mobile, register_sendcod_message, signup_timer_seconds;

    /**
     * Hides the email form and shows the SMS form; onCreateView attaches it to the
     * signup_with_mobile link.
     */
    public View.OnClickListener VisibleEmailRegisterLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RegisterWithEmailMobilelayout.setVisibility(View.GONE);
            RegisterWithSMSlayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Shows the email form and hides the SMS form. It first calls initSignupWithEmail, which finds
     * the views again, adds another pair of text watchers to the same fields and disables the
     * register button until the next edit enables it.
     */
    public View.OnClickListener VisibleMobileRegisterLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initSignupWithEmail();
            RegisterWithEmailMobilelayout.setVisibility(View.VISIBLE);
            RegisterWithSMSlayout.setVisibility(View.GONE);
        }
    };

    //Mobile SignUp Action: sends the code first, then registers with the received code
    private View.OnClickListener signupAndContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isSendCodActivated starts true, is cleared by sendCodeResponse on a good code reply,
            // and is set back to true by sendVerificationCode when the number fails its checks.
            if (isSendCodActivated) {
                sendVerificationCode(v);
            } else {
                JSONObject jo = new JSONObject();
                try {
                    String code = signup_verificationCode.getText().toString().trim();
                    // Kept in the field rather than a local because registerSucessCase falls back
                    // to it when the reply has no "phone".
                    mobileNumber = signupMobileTextField.getText().toString().trim();
                    // Adds a leading 0 when the first character is not 0, e.g. "501234567" becomes
                    // "0501234567"; empty input is skipped, so substring is never called on it.
                    if (!mobileNumber.equalsIgnoreCase("")) {
                        if (!mobileNumber.substring(0, 1).contains("0"))
                            mobileNumber = "0" + mobileNumber;
                    }
                    // cancel stays true only while every check passes; true means the request is
                    // sent.
                    Boolean cancel = true;
                    // The number must be non-empty and start with "05", otherwise the
                    // required-number error is shown.
                    if (!(mobileNumber.matches("")) && mobileNumber.startsWith("05")) {
                        // Both bounds are 10, so only exactly ten characters pass: "0501234567"
                        // passes and "05012345" gets the length error.
                        if (mobileNumber.length() >= 10 && mobileNumber.length() <= 10) {
                            signupMobileTextField.setError(null);
                        } else {
                            signupMobileTextField.setError(getResources().getString(R.string.mobile_must_be));
                            cancel = false;
                        }
                    } else {
                        signupMobileTextField.setError(getResources().getString(R.string.Mobile_Number_equired));
                        cancel = false;
                    }
                    // The code is checked even after a number error, so the user sees both errors
                    // at once.
                    if (code.matches("")) {
                        signup_verificationCode.setError(getResources().getString(R.string.empty_code));
                        cancel = false;
                    } else {
                        signup_verificationCode.setError(null);
                    }
                    if (cancel) {
                        // Offline, only a toast is shown and no progress dialog is opened.
                        if (!BaseActivity.isInternetAvailable) {
                            ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
                        } else {
                            // The dialog opened here is closed by mobileRegisterResponse, both
                            // after handling a reply and on a parse failure.
                            BaseActivity.showProgressForFragments(getActivity());
                            jo.put("mobile", mobileNumber);
                            jo.put("code", code);
                            // agree is sent as the string "1" here, while the email request sends
                            // the number 1.
                            jo.put("agree", "1");
                            // Unlike the sendCode request, this connection is given the fragment
                            // as well as the activity.
                            new DoduaeMakeConnection(loginRegisterActivity, RegisterFragment.this).execute("mobileRegister",
                                    jo.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private LinearLayout signup_verification_layout, signin_verification_layout;
    Button registerButton, signupMobileBtn, loginMobileBtn;
    private Button loginbtn;
    private Button signup_resend_code;
    private Button resend_code;
    private boolean isRegisterActivated = false;
    /**
     * mobileNumber and emailAddr start empty, so registerSucessCase's fallbacks give "" for a form
     * that was not used.
     */
    private String mobileNumber = "", signupMobileNumber, registerCode;
    private String emailAddr = "";
    /**
     * true means the mobile button's next tap requests a code; false means it registers with the
     * entered code.
     */
    boolean isSendCodActivated = true;
    /**
     * Starts as "login" and is replaced by "register" in sendVerificationCode when
     * isSigninActivated is set.
     */
    private String purpose = "login";



    /**
     * Brings code replies into this fragment: each "RegisterWithSMSReceiver" broadcast carries
     * JSON text in the "RegisterWithSMSCode" extra, which sendCodeResponse parses. A missing extra
     * gives null, which sendCodeResponse only logs.
     */
    private BroadcastReceiver registerSendCodeResponseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            registerSmsCodeData = intent.getStringExtra("RegisterWithSMSCode");
            sendCodeResponse(registerSmsCodeData);
            Log.d("RegisterWithSMSCode", String.valueOf(registerSmsCodeData));
        }
    };
    private Button defaultGoogleLoginBtn;
    public SharedPreferences shared, configShared;
    public SharedPreferences.Editor editor;
    Button Login_Btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by LoginRegisterActivity; any other host
        // throws ClassCastException here.
        loginRegisterActivity = (LoginRegisterActivity) getActivity();
        mDoduaeApplication = (DoduaeApplication) getActivity().getApplication();
        // Fires a "registerAccount" request with the activity's jo payload as soon as the fragment
        // is created, before any view exists.
        if (!BaseActivity.isInternetAvailable) {
            ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
        } else {
            new DoduaeMakeConnection(loginRegisterActivity).execute("registerAccount",
                    loginRegisterActivity.jo.toString());
        }
        // The param1 and param2 arguments are optional and stay null when none are supplied.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_register, container, false);

        spinner = (ProgressBar)v.findViewById(R.id.progress);
        spinner.setVisibility(View.GONE);
 /**REGISTER WITH SMS PAGE START**/

        RegisterWithSMSlayout = (RelativeLayout) v.findViewById(R.id.signup_with_sms_page);
        visible_signup_with_mobile = (TextView) v.findViewById(R.id.signup_with_mobile);
        visible_signup_with_mobile.setOnClickListener(VisibleEmailRegisterLayout);
        signupMobileTextField = (PrefixEditText) v.findViewById(R.id.signup_mobile_no);
        // The mobile and email form inputs and buttons are tinted with
        // AppThemeConstants.LoginRegisterPageColor.
        BaseActivity.defaultEditTextBgColorChange(signupMobileTextField, AppThemeConstants.LoginRegisterPageColor);
        signup_verificationCode = (EditText) v.findViewById(R.id.signup_verificationcode);
        BaseActivity.defaultEditTextBgColorChange(signup_verificationCode, AppThemeConstants.LoginRegisterPageColor);
        signupMobileBtn = (Button) v.findViewById(R.id.signup_via_mobile_btn);
        BaseActivity.defaultBtnBgColorChange(signupMobileBtn, AppThemeConstants.LoginRegisterPageColor);
        signup_verification_layout = (LinearLayout) v.findViewById(R.id.signup_verification_layout);
        signup_timer_seconds = (TextView) v.findViewById(R.id.signup_timer_seconds);
        register_sendcod_message = (TextView) v.findViewById(R.id.register_sendcod_message);
        signup_resend_code = (Button) v.findViewById(R.id.signup_resend_code);
        BaseActivity.defaultBtnBgColorChange(signup_resend_code, AppThemeConstants.LoginRegisterPageColor);
        // Resend reuses sendVerificationCode, so it checks the number again and posts a fresh
        // "sendCode" request. sendCodeResponse hands this button to the activity's startTimer.
        signup_resend_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendVerificationCode(arg0);
            }
        });
        signupMobileBtn.setOnClickListener(signupAndContinue);
        // Called here so the email form and its watchers are ready, with the register button
        // disabled, before either form is shown.
        initSignupWithEmail();
        tAndC = (TextView) v.findViewById(R.id.tAndC);
        /**facebook login**/

        mButtonLogin = (LoginButton) v.findViewById(R.id.facebook_login_button);
        // Asks Facebook for the email permission only. On success the LoginResult goes to the
        // activity's RequestData; cancel and error are only logged.
        mButtonLogin.setReadPermissions("email");
        // Registered on the activity's callbackManager, so results reach these callbacks through
        // that manager.
        mButtonLogin.registerCallback(loginRegisterActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginRegisterActivity.RequestData(loginResult);
            }

            @Override
            public void onCancel() {
                Log.d("Token", "cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
            }
        });

        /**
         * Google Login
         */

        loginRegisterActivity.configureGoogleSignIn();
        defaultGoogleLoginBtn = (Button) v.findViewById(R.id.google_sign_in);
        // Google sign-in is set up by the activity just above; this button only delegates to the
        // activity's doSignInSignOut.
        defaultGoogleLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginRegisterActivity.doSignInSignOut();
            }
        });
        return v;
    }

    /**
     * Looks up the email form views in v and hooks both fields to checkValidationSignUp on every
     * text change. It leaves the register button disabled and grey until both fields hold text,
     * and it needs v to be inflated first.
     */
    private void initSignupWithEmail() {
        RegisterWithEmailMobilelayout = (RelativeLayout) v.findViewById(R.id.signup_with_email_page);
        visible_signup_with_email = (TextView) v.findViewById(R.id.signup_with_email);
        visible_signup_with_email.setOnClickListener(VisibleMobileRegisterLayout);
        registerButton = (Button) v.findViewById(R.id.registerBtn);
        signUpemailAddrField = (EditText) v.findViewById(R.id.signup_email_address);
        BaseActivity.defaultEditTextBgColorChange(signUpemailAddrField, AppThemeConstants.LoginRegisterPageColor);
        signUpPasswordField = (EditText) v.findViewById(R.id.signup_password);
        BaseActivity.defaultEditTextBgColorChange(signUpPasswordField, AppThemeConstants.LoginRegisterPageColor);
        // Validation runs in onTextChanged, so the button state follows each keystroke, paste or
        // deletion.
        signUpemailAddrField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                checkValidationSignUp();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        signUpPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                checkValidationSignUp();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Starts disabled; checkValidationSignUp is the only place that enables it.
        registerButton.setEnabled(false);
        registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
    }

    /**
     * Enables the button only when both fields are non-empty. The text is not trimmed here, so a
     * single space counts as text, while signUpSendEmail trims before its own checks.
     */
    private void checkValidationSignUp() {
        if (TextUtils.isEmpty(signUpemailAddrField.getText()) || TextUtils.isEmpty(signUpPasswordField.getText())) {
            registerButton.setEnabled(false);
            registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
        } else {
            registerButton.setEnabled(true);
            registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
            BaseActivity.defaultBtnBgColorChange(registerButton, AppThemeConstants.LoginRegisterPageColor);
            // The listener is set again on each enabling change, and setting it replaces the
            // previous one.
            registerButton.setOnClickListener(signUpSendEmail);
        }

    }

    //Email SignUp Action
    public View.OnClickListener signUpSendEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // cancel stays true only if the email passes. passwordConfirmStatus becomes true only
            // when the password passes as well, so it alone gates the request.
            Boolean cancel = true;
            emailAddr = signUpemailAddrField.getText().toString().trim();
            String mypassword = signUpPasswordField.getText().toString().trim();
            Boolean passwordConfirmStatus = false;

            if (emailAddr.matches("")) {
                signUpemailAddrField.setError(signUpemailAddrField.getHint() + getResources().getString(R.string.is_require_text));
                cancel = false;
            } else {
                if (EMAIL_PATTERN.matcher(emailAddr).matches()) {
                    signUpemailAddrField.setError(null);
                } else {
                    signUpemailAddrField.setError(getResources().getString(R.string.enter_valid_email));
                    cancel = false;
                }
            }

            // An empty or short password sets an error but leaves cancel as it is; it blocks the
            // request only because passwordConfirmStatus stays false.
            if (mypassword.matches("")) {
                signUpPasswordField.setError(signUpPasswordField.getHint() + " " + getResources().getString(R.string.is_require_text));
            } else {
                // The minimum is four characters after trimming, e.g. "abc" fails and "abcd"
                // passes.
                if (mypassword.length() < 4) {
                    signUpPasswordField.setError(signUpPasswordField.getHint() + " " + getResources().getString(R.string.alert_password_length));
                } else {
                    signUpPasswordField.setError(null);
                    // Copies cancel, so a bad email still blocks the request even when the
                    // password is fine.
                    passwordConfirmStatus = cancel;
                }
            }

            if (passwordConfirmStatus) {
                if (!BaseActivity.isInternetAvailable) {
                    ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
                } else {
                    BaseActivity.showProgressForFragments(getActivity());
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("email", emailAddr);
                        jo.put("password", mypassword);
                        jo.put("agree", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog opened above is closed first thing in emailRegisterResponse.
                    new DoduaeMakeConnection(loginRegisterActivity, RegisterFragment.this).execute("emailRegister",
                            jo.toString());
                }
            }
        }
    };

    /**
     * Register with Mobile and Email Response start
     **/

    public void emailRegisterResponse(String responseData) {
        // Hides the progress dialog before parsing, so it closes even when the reply is not valid
        // JSON.
        BaseActivity.hideFragProgressDialog();
        JSONObject responseObj = null;
        try {
            responseObj = new JSONObject(responseData);
            // "error" of "0" means success. Otherwise the message keys are tried in order code,
            // password, email, then a warning toast, and only the first key found is shown. For
            // example, {"error":"1","message":{"email":"taken"}} puts "taken" on the email field
            // and focuses it.
            if (responseObj.getString("error").equalsIgnoreCase("0")) {
                registerSucessCase(responseObj);
            } else {
                if (responseObj.getJSONObject("message").has("code")) {
                    signup_verificationCode.setError(responseObj.getJSONObject("message").getString("code"));
                } else if (responseObj.getJSONObject("message").has("password")) {
                    signUpPasswordField.setError(responseObj.getJSONObject("message").getString("password"));
                    signUpPasswordField.requestFocus();
                } else if (responseObj.getJSONObject("message").has("email")) {
                    signUpemailAddrField.setError(responseObj.getJSONObject("message").getString("email"));
                    signUpemailAddrField.requestFocus();
                } else {
                    // When none of the known keys are present, "warning" is read; if it is
                    // missing, getString throws and the catch only prints the trace.
                    loginRegisterActivity.showCustToastBlack(getResources().getString(R.string.Error),
                            responseObj.getJSONObject("message").getString("warning"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Last raw JSON text delivered by the code broadcast.
     */
    private String registerSmsCodeData;
    /**
     * Parsed form of the latest code reply, set in sendCodeResponse.
     */
    protected JSONObject codeResponseObject;

    /**
     * Handles the "mobileRegister" reply like emailRegisterResponse, but maps field errors to the
     * code and mobile inputs, and hides the dialog only after handling.
     */
    public void mobileRegisterResponse(String responseData) {
        JSONObject responseObj = null;
        try {
            responseObj = new JSONObject(responseData);
            if (responseObj.getString("error").equalsIgnoreCase("0")) {
                registerSucessCase(responseObj);
            } else {
                // Field errors are tried in order code, then mobile; the password and email keys
                // are not read on this path.
                if (responseObj.getJSONObject("message").has("code")) {
                    signup_verificationCode.setError(responseObj.getJSONObject("message").getString("code"));
                } else if (responseObj.getJSONObject("message").has("mobile")) {
                    signupMobileTextField.setError(responseObj.getJSONObject("message").getString("mobile"));
                } else {
                    loginRegisterActivity.showCustToastBlack(getResources().getString(R.string.Error),
                            responseObj.getJSONObject("message").getString("warning"));
                }
            }
            // The dialog is hidden after the reply is handled, or in the catch when parsing fails.
            BaseActivity.hideFragProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            BaseActivity.hideFragProgressDialog();
        }
    }

    /**
     * Runs after a successful registration from either form. It builds the name, email and mobile,
     * with reply values taking the place of typed input, and saves them under "customerData". It
     * then reports to analytics and calls OnSuccessFullLogin. A missing "customer_id" throws
     * before anything is saved.
     */
    public void registerSucessCase(JSONObject responseObj) {
        // These flags are set before parsing, so they stay set even when a parse error stops the
        // rest.
        Constants.isNeededToRefreshHomePage = true;
        Constants.isNeedNotificationRefresh = true;
        try {
            String customerName = "";
            // When "firstname" is present, "lastname" must be too, because getString throws on a
            // missing key and ends the whole success path.
            if (responseObj.has("firstname")) {
                customerName = responseObj.getString("firstname") + " " + responseObj.getString("lastname");
            }

            // Falls back to the address typed in the email form; after a mobile registration this
            // is whatever emailAddr last held, "" if the email form was never sent.
            String customerEmail = emailAddr.equalsIgnoreCase("") ? "" : emailAddr;
            if (responseObj.has("email")) {
                customerEmail = responseObj.getString("email");
            }

            // The same fallback, using the number normalized by signupAndContinue or
            // sendVerificationCode.
            String customerMobile = mobileNumber.equalsIgnoreCase("") ? "" : mobileNumber;
            if (responseObj.has("phone")) {
                customerMobile = responseObj.getString("phone");
            }
            String customerId = responseObj.getString("customer_id");

            //shared preferences for customer details
            Log.d("Credentials","customerName   "+customerName+"   customerEmail  ="+customerEmail+"  customerPhone  "+customerMobile);
            // Private preferences file "customerData"; apply at the end writes the edits
            // asynchronously.
            SharedPreferences shared_customer_details = getActivity().getApplicationContext().getSharedPreferences("customerData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_customer_details = shared_customer_details.edit();
            editor_customer_details.putBoolean("isLoggedIn", true);
            editor_customer_details.putString("customerEmail", customerEmail);
            editor_customer_details.putString("customerName", customerName);
            editor_customer_details.putString("customerId", customerId);
            editor_customer_details.putString("customerMobile", customerMobile);
            // Optional keys are written only when present, so values already stored under those
            // keys stay when the reply leaves them out.
            if (responseObj.has("cart_total")) {
                editor_customer_details.putString("cartItems", responseObj.getString("cart_total"));
            }
            if (responseObj.has("partner")) {
                editor_customer_details.putString("isSeller", responseObj.getString("partner"));
            }
            if (responseObj.has("adminList")) {
                editor_customer_details.putString("adminList", responseObj.getString("adminList"));
            }
            editor_customer_details.apply();

            // Preferences are already applied at this point. If "message" is missing, only the
            // toast is skipped.
            if (responseObj.has("message")) {
                Toast.makeText(getActivity().getApplicationContext(), responseObj.getString("message"), Toast.LENGTH_LONG).show();
            }

            //send customer data to analytics

            String phnNo=customerMobile.equalsIgnoreCase("")? "":customerMobile.substring(1);
            // Drops the first character of the mobile and adds +971, e.g. "0501234567" becomes
            // "+971501234567"; an empty mobile gives just "+971".
            String disPlayName="+971"+phnNo;
            // The analytics event receives the id, name, email and this display number.
            LoginEvent customerData = new LoginEvent(getActivity(), mDoduaeApplication);
            customerData.sendUserData(customerId, customerName, customerEmail, disPlayName);

            ((LoginRegisterActivity) getActivity()).OnSuccessFullLogin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the mobile number when isSigninActivated is set, forcing purpose to "register", then
     * posts "sendCode" with source, value and purpose. A failed check sets isSendCodActivated back
     * to true, so the mobile button keeps requesting a code. Called by the mobile button's first
     * step and by the resend button.
     */
    public void sendVerificationCode(View view) {
        Boolean cancel = true;
        if (isSigninActivated) {
            purpose = "register";
            mobileNumber = signupMobileTextField.getText().toString().trim();
            if (!mobileNumber.equalsIgnoreCase("")) {
                if (!mobileNumber.substring(0, 1).contains("0"))
                    mobileNumber = "0" + mobileNumber;
            }

            // Same rules as signupAndContinue: non-empty, starting with "05", exactly ten
            // characters.
            if (!(mobileNumber.matches(""))) {
                if (mobileNumber.startsWith("05")) {
                    if (mobileNumber.length() >= 10 && mobileNumber.length() <= 10) {
                        signupMobileTextField.setError(null);
                    } else {
                        signupMobileTextField.setError(getResources().getString(R.string.mobile_must_be));
                        cancel = false;
                        isSendCodActivated = true;
                    }
                } else {
                    signupMobileTextField.setError(getResources().getString(R.string.Mobile_Number_equired));
                    cancel = false;
                    isSendCodActivated = true;
                }
            } else {
                signupMobileTextField.setError(getResources().getString(R.string.Mobile_Number_equired));
                cancel = false;
                isSendCodActivated = true;
            }
        }

        // When isSigninActivated is false no check runs, and the request uses whatever
        // mobileNumber and purpose already hold.
        if (cancel) {
            if (!BaseActivity.isInternetAvailable) {
                ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
            } else {
                BaseActivity.showProgressForFragments(getActivity());
                JSONObject jo = new JSONObject();
                try {
                    jo.put("source", "mobile");
                    jo.put("value", mobileNumber);
                    jo.put("purpose", purpose);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the activity is passed here; this fragment takes code replies through
                // registerSendCodeResponseReceiver.
                new

                        DoduaeMakeConnection(loginRegisterActivity).

                        execute("sendCode",
                                jo.toString());
            }
        }
    }

    @Override
    public void onResume() {
        // Registered on the activity here and removed in onPause, so the receiver is live only
        // while the fragment is resumed; keeping the pair matters because unregistering a receiver
        // that is not registered throws.
        loginRegisterActivity.registerReceiver(registerSendCodeResponseReceiver, new IntentFilter("RegisterWithSMSReceiver"));
        // Reports a "Register" screen view on every resume.
        DoduaeApplication.getInstance().trackScreenView("Register");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(registerSendCodeResponseReceiver);
    }

    /**
     * A null reply is only logged. "error" of "1" hides the send-code message. Any other value
     * clears isSendCodActivated, and only a "register" purpose shows the code row, relabels the
     * button, starts the resend timer and shows the message. The dialog is hidden after handling
     * or on a parse failure.
     */
    public void sendCodeResponse(String responseData) {
        if (responseData != null) {
            try {
                codeResponseObject = new JSONObject(responseData);
                if (codeResponseObject.getString("error").equalsIgnoreCase("1")) {
                    if (register_sendcod_message.getVisibility() == View.VISIBLE) {
                        register_sendcod_message.setVisibility(View.GONE);
                    }
                    Log.d("Error_Message", codeResponseObject.getString("message"));
                } else {
                    int numberOfSeconds = quateren.opencart.doduae.Constants.numberOfSeconds;
                    // Cleared before the purpose check, so a success reply with another purpose
                    // still switches the mobile button to the register step.
                    isSendCodActivated = false;
                    if (codeResponseObject.has("purpose")) {
                        if (!codeResponseObject.getString("purpose").equalsIgnoreCase("")) {
                            if (codeResponseObject.getString("purpose").equalsIgnoreCase("register")) {
                                // loginCode receives the purpose text "register", not a code.
                                loginCode = codeResponseObject.getString("purpose");
                                signupMobileBtn.setText(getResources().getString(R.string.register));
                                signup_verification_layout.setVisibility(View.VISIBLE);
                                // numberOfSeconds from Constants goes, with the timer label and
                                // resend button, to the activity's startTimer.
                                loginRegisterActivity.startTimer(numberOfSeconds, signup_timer_seconds, signup_resend_code);
                                if (codeResponseObject.has("message")) {
                                    // An empty message is skipped; a non-empty one is both shown
                                    // as a toast and kept on screen in register_sendcod_message.
                                    if (!codeResponseObject.getString("message").equalsIgnoreCase("")) {
                                        Toast.makeText(loginRegisterActivity, codeResponseObject.getString("message"), Toast.LENGTH_LONG).show();
                                        register_sendcod_message.setText(codeResponseObject.getString("message"));
                                    }
                                }

                            }
                        }
                    }
                }
                BaseActivity.hideFragProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                BaseActivity.hideFragProgressDialog();
            }
        }
        Log.d("ReadValue", String.valueOf(responseData));
    }


    private boolean isPasswordVisible;
    private TextView login_sendcod_message, login_mobile_btn, login_with_email, forgot_password;
    public static EditText verificationCode;
    protected Menu menu;
    protected MenuItem itemCart;
    private String password, username;
    private String personName, personEmail;
    private Uri personPhoto;
    private Dialog mDialoge;
    private ProgressDialog progressDialog, mProgressDialog;
    private int radioIdCustomerLoginRegister;
    /**
     * Set by sendCodeResponse to the reply's purpose.
     */
    private String loginCode;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    private static final String TAG = "SignInActivity";
    private static final String host = "api.linkedin.com";
    private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:" +
            "(id,first-name,last-name,email-address,formatted-name," +
            "phone-numbers,public-profile-url,picture-url,picture-urls::(original))";
    private static final int RC_SIGN_IN = 9001, RC_LINKEDIN_SIGN_IN = 9002;
    private GoogleApiClient mGoogleApiClient;
    private TextView mTextDetails;
    private CallbackManager callbackManager;
    private Bundle extras;
    private AccessTokenTracker mTokenTracker;
    private ProfileTracker mProfileTracker;
    /**
     * Starts true and gates the number checks in sendVerificationCode; nothing in this class sets
     * it to false.
     */
    private boolean isSigninActivated = true;
}
