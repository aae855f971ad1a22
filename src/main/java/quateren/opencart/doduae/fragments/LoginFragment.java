/*
 * Drives the customer sign-in screen, which offers two forms: an email or username with a
 * password, and a mobile number confirmed by a one-time code. Email login validates the fields and
 * sends a 'customerLogin' request through DoduaeMakeConnection with the stored FCM token.
 * customerLoginResponse then saves the returned customer details in the 'customerData' preferences
 * and tells the host activity. Mobile login takes two steps: the first tap sends 'sendCode', whose
 * reply arrives through a 'loginWithSMSReceiver' broadcast that is only heard between onResume and
 * onPause, and sendCodeResponse then flips isSendCodActivated so the next tap posts the number and
 * code as 'mobileLogin'. Facebook and Google sign-in are passed to LoginRegisterActivity, which
 * must host this fragment because onCreate casts to it.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.regex.Pattern;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.ForgotPasswordActivity;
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
 * Several handlers cast getActivity() to LoginRegisterActivity, and the Facebook callback uses
 * that activity's callbackManager, so only that activity can host this fragment.
 */
public class LoginFragment extends Fragment {

    /**
     * Argument keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    private static boolean m_iAmVisible;
    private static final String TAG = "SignInActivity";
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LINKEDIN_SIGN_IN = 9002;
    private static final String host = "api.linkedin.com";
    private static final String topCardUrl = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,email-address,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls::(original))";
    public static final String OTP_REGEX = "[0-9]{3,6}";
    public SharedPreferences shared, configShared;
    public SharedPreferences.Editor editor;
    private String username;
    private String password;
    String full_name, f_name, l_name, facebook_id, m_name, profile_image, email;
    private boolean isPasswordVisible;
    private GoogleApiClient mGoogleApiClient;
    private String registerCode;
    private String loginCode;
    /**
     * Sent as the purpose of a sendCode request; sendVerificationCode sets it to 'login' or
     * 'register' according to isSigninActivated.
     */
    private String purpose = "login";
    Object response = null;
    private String mParam1;
    private String mParam2;
    Button Login_Btn, registerButton;
    boolean fingerprint_enabled;
    boolean fingerprintsupported = false;
    boolean Authenticated = false;
    TextView tAndC;
    LoginRegisterActivity loginRegisterActivity;
    private CallbackManager callbackManager;
    LoginButton mButtonLogin;
    private Button defaultGoogleLoginBtn;
    private Tracker mTracker;
    private String personEmail;
    private String personName;
    private Uri personPhoto;
    int NORMAL_REQUEST = -1;
    int CHANGE_REQUEST = 1;
    private AccessTokenTracker mTokenTracker;
    private ProfileTracker mProfileTracker;
    private boolean isLoginActivated = false;
    private boolean isRegisterActivated = false;
    protected DoduaeApplication mDoduaeApplication;
    String fragName = new String("Login");
    private TextView mTextDetails;
    private LinearLayout signin_verification_layout;
    private Dialog mDialoge;
    private TextView forgot_password, login_mobile_btn, login_with_email, timer_seconds, login_sendcod_message;
    RelativeLayout loginWithSMSlayout, loginWithEmailMobilelayout;
    private EditText userNameField, passwordField, verificationCode;
    private ProgressDialog progressDialog;
    private ProgressBar spinner;
    private Button resend_code, loginbtn;
    EditText signUpemailAddrField;
    EditText signUpPasswordField;
    EditText signupMobileTextField;
    EditText signup_verificationCode;
    Button loginMobileBtn, signupMobileBtn;
    private int radioIdCustomerLoginRegister;
    PrefixEditText mobile_no;
    /**
     * Decides what the mobile button does. While it is true, a tap requests a code. After a
     * successful sendCode reply, sendCodeResponse sets it false, so the next tap submits the typed
     * code for login. Failed number checks set it back to true.
     */
    boolean isSendCodActivated = true;
    private boolean isSigninActivated = true;
    /**
     * mobileNumber holds the last normalized number and is shared by the send-code and
     * mobile-login paths.
     */
    private String mobileNumber, signupMobileNumber;
    protected JSONObject responseObject;
    protected JSONObject codeResponseObject;
    protected Menu menu;
    protected MenuItem itemCart;
    private View v;
    private Bundle extras;
    FloatingActionButton floatingActionButton1;
    FloatingActionMenu materialDesignFAM;
    private ProgressDialog mProgressDialog;
    /**
     * Raw JSON from the latest send-code broadcast, or null when the intent lacked the
     * loginWithSMSData extra.
     */
    private String SmsCodeData;


    /**
     * Puts both strings into the arguments bundle so they survive re-creation by the framework;
     * onCreate reads them back.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to re-create the fragment; pass
     * arguments through newInstance instead.
     */
    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caching the host as LoginRegisterActivity makes it a precondition, because any other
        // host throws ClassCastException here.
        loginRegisterActivity = (LoginRegisterActivity) getActivity();
        // The application object must likewise be a DoduaeApplication; it is handed to LoginEvent
        // after a successful email login.
        mDoduaeApplication = (DoduaeApplication) getActivity().getApplication();

        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in v because initLoginWithMobile looks up its views from it, so that
        // call must come after this inflate.
        v = inflater.inflate(R.layout.fragment_login, container, false);
        userNameField =
                (EditText) v.findViewById(R.id.et_username);
        BaseActivity.defaultEditTextBgColorChange(userNameField, AppThemeConstants.LoginRegisterPageColor);
        passwordField =
                (EditText) v.findViewById(R.id.et_password);
        BaseActivity.defaultEditTextBgColorChange(passwordField, AppThemeConstants.LoginRegisterPageColor);
        loginbtn = (Button) v.findViewById(R.id.login);
        forgot_password = (TextView) v.findViewById(R.id.forgot_password);
        forgot_password.setTextColor(Color.parseColor(AppThemeConstants.LoginRegisterPageColor));
        loginWithEmailMobilelayout = (RelativeLayout) v.findViewById(R.id.login_with_emailMobile_page);
        loginWithSMSlayout = (RelativeLayout) v.findViewById(R.id.login_with_sms_page);
        login_mobile_btn = (TextView) v.findViewById(R.id.login_mobile_btn);
        // R.id.login is looked up twice, so Login_Btn and loginbtn are the same button: one gets
        // the click handler, and checkValidation enables and restyles the other.
        Login_Btn = (Button) v.findViewById(R.id.login);

        forgot_password.setOnClickListener(chooseForgotPasswordRecoverMethod);
        loginbtn.setOnClickListener(loginPost);
        login_mobile_btn.setOnClickListener(VisibleMobileLoginLayout);
        // The button starts disabled and grey, and only checkValidation enables it, once both
        // fields hold text.
        Login_Btn.setEnabled(false);
        Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));

        initLoginWithMobile();

        // One watcher serves both fields, so a keystroke in either re-runs checkValidation on the
        // current text of both.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkValidation();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        userNameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        tAndC = (TextView) v.findViewById(R.id.tAndC);

        // The terms text is always hidden on this screen.
        if(tAndC.getVisibility() == View.VISIBLE)
        {
            tAndC.setVisibility(View.GONE);
        }

        mButtonLogin = (LoginButton) v.findViewById(R.id.facebook_login_button);
        // Only the email permission is requested; on success the LoginResult goes to the host's
        // RequestData.
        mButtonLogin.setReadPermissions("email");
        // These callbacks are registered on the host's CallbackManager rather than on one owned by
        // this fragment.
        mButtonLogin.registerCallback(loginRegisterActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginRegisterActivity.RequestData(loginResult);
            }

            // Cancel and error are only logged, so the user sees no message for them.
            @Override
            public void onCancel() {
                Log.d("Token", "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });

        // Google sign-in is configured on the host before the button below can trigger
        // doSignInSignOut.
        loginRegisterActivity.configureGoogleSignIn();
        defaultGoogleLoginBtn = (Button) v.findViewById(R.id.google_sign_in);

        defaultGoogleLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginRegisterActivity.doSignInSignOut();
            }
        });

        return v;
    }

    /**
     * Wires up the SMS login form from views under v, so it may only run after onCreateView has
     * inflated the layout.
     */
    public void initLoginWithMobile() {
        mobile_no =
                (PrefixEditText) v.findViewById(R.id.et_mobile_no);
        BaseActivity.defaultEditTextBgColorChange(mobile_no, AppThemeConstants.LoginRegisterPageColor);
        loginMobileBtn =
                (Button) v.findViewById(R.id.login_via_mobile_btn);
        BaseActivity.defaultBtnBgColorChange(loginMobileBtn, AppThemeConstants.LoginRegisterPageColor);

        verificationCode =
                (EditText) v.findViewById(R.id.et_verificationcode);
        BaseActivity.defaultEditTextBgColorChange(verificationCode, AppThemeConstants.LoginRegisterPageColor);
        login_with_email = (TextView) v.findViewById(R.id.login_with_email);
        timer_seconds = (TextView) v.findViewById(R.id.timer_seconds);
        resend_code = (Button) v.findViewById(R.id.resend_code);
        BaseActivity.defaultBtnBgColorChange(resend_code, AppThemeConstants.LoginRegisterPageColor);

        signin_verification_layout = (LinearLayout) v.findViewById(R.id.signin_verification_layout);
        login_sendcod_message = (TextView) v.findViewById(R.id.login_sendcod_message);

        // Resend reuses sendVerificationCode, so the number is validated again before a fresh
        // sendCode request goes out.
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerificationCode(view);
            }
        });

        login_with_email.setOnClickListener(VisibleEmailLoginLayout);
        loginMobileBtn.setOnClickListener(loginWithMobileListener);
    }

    /**
     * Checks only for emptiness: a field holding just spaces still enables the button, and
     * loginPost then rejects it after trimming.
     */
    private void checkValidation() {
        if (TextUtils.isEmpty(userNameField.getText()) || TextUtils.isEmpty(passwordField.getText())) {
            Login_Btn.setEnabled(false);
            Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
        } else {
            Login_Btn.setEnabled(true);
            Login_Btn.setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
            // Called after setBackground, so its styling lands on top of the orange drawable just
            // set.
            BaseActivity.defaultBtnBgColorChange(loginbtn, AppThemeConstants.LoginRegisterPageColor);
        }


    }

    /**
     * Handles a mobileLogin reply. Success means the 'error' key is absent, whatever its value
     * would be, and then the whole object goes to the host's loginSuccessCase. Otherwise the
     * string at message.code is shown as an error on the code field.
     */
    public void mobileLoginResponse(String responseString) {

        JSONObject result;
        try {
            result = new JSONObject(responseString);
            // The progress dialog is hidden only once the string has parsed, before either branch
            // runs.
            BaseActivity.hideFragProgressDialog();
            boolean error = result.has("error");

            if (!error) {
                ((LoginRegisterActivity) getActivity()).loginSuccessCase(result);

            } else {
                verificationCode.setError(result.getJSONObject("message").getString("code"));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Validates the number for the current mode. If it passes and the device is online, it posts a
     * sendCode request with source 'mobile', the number as value, and purpose.
     */
    public void sendVerificationCode(View view) {

        // Despite its name, this flag records whether validation passed; any failed check clears
        // it, and then no request is sent.
        boolean isNetworkConnected = true;

        if (isSigninActivated) {
            purpose = "login";
            mobileNumber = mobile_no.getText().toString().trim();
            // A number not starting with 0 gets one prefixed, so '501234567' becomes '0501234567'.
            // An empty entry stays empty, and the checks below report it as required.
            if (!mobileNumber.equalsIgnoreCase("")) {
                if (!mobileNumber.substring(0, 1).contains("0")) {
                    mobileNumber = "0" + mobileNumber;
                }
            }
            if (!mobileNumber.matches("")) {
                // After normalizing, a number passes only if it starts with 05 and has exactly ten
                // characters. '0501234567' clears the error, '05012345' gets mobile_must_be, and
                // '0412345678' gets Mobile_Number_equired.
                if (mobileNumber.startsWith("05")) {
                    if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                        mobile_no.setError(getResources().getString(R.string.mobile_must_be));
                        isSendCodActivated = true;
                        isNetworkConnected = false;
                    } else {
                        mobile_no.setError(null);
                    }
                } else {
                    mobile_no.setError(getResources().getString(R.string.Mobile_Number_equired));
                    isSendCodActivated = true;
                    isNetworkConnected = false;
                }
            } else {
                mobile_no.setError(getResources().getString(R.string.Mobile_Number_equired));
                isSendCodActivated = true;
                isNetworkConnected = false;
            }
        } else {
            // In the sign-up branch the number comes from the sign-up field and no leading zero is
            // added. Its first two characters must contain '05' and it must have ten characters in
            // all. Errors are set on the signup_mobile_no view found under the clicked view.
            purpose = "register";
            mobileNumber = signupMobileTextField.getText().toString().trim();
            if (!mobileNumber.matches("")) {
                if (mobileNumber.substring(0, 2).contains("05")) {
                    if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                        ((EditText) view.findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.mobile_must_be));
                        isSendCodActivated = true;
                        isNetworkConnected = false;
                    } else {
                        ((EditText) view.findViewById(R.id.signup_mobile_no)).setError(null);
                    }
                } else {
                    ((EditText) view.findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                    isSendCodActivated = true;
                    isNetworkConnected = false;
                }
            } else {
                ((EditText) view.findViewById(R.id.signup_mobile_no)).setError(getResources().getString(R.string.Mobile_Number_equired));
                isSendCodActivated = true;
                isNetworkConnected = false;
            }
        }

        if (isNetworkConnected) {
            // Connectivity is checked only after validation, using the static BaseActivity flag;
            // when offline, the host shows its toast and nothing is sent.
            if (!BaseActivity.isInternetAvailable) {
                ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
                return;
            }
            // sendCodeResponse hides this progress indicator when it processes the reply.
            BaseActivity.showProgressForFragments(getActivity());

            JSONObject json = new JSONObject();
            try {
                json.put("source", "mobile");
                json.put("value", mobileNumber);
                json.put("purpose", purpose);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Only the activity is given to the connection here. This fragment handles send-code
            // replies in sendCodeResponse, which is fed by sendCodeResponseReceiver.
            new DoduaeMakeConnection(loginRegisterActivity).execute("sendCode", json.toString());
        }
    }

    /**
     * These two listeners swap between the login forms, leaving exactly one of the two layouts
     * visible after either click.
     */
    public View.OnClickListener VisibleMobileLoginLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginWithEmailMobilelayout.setVisibility(View.GONE);
            loginWithSMSlayout.setVisibility(View.VISIBLE);
        }
    };
    public View.OnClickListener VisibleEmailLoginLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loginWithEmailMobilelayout.setVisibility(View.VISIBLE);
            loginWithSMSlayout.setVisibility(View.GONE);
        }
    };
    /**
     * Two-phase handler for the mobile button: first it requests a code, then it re-validates the
     * number and submits it with the typed code.
     */
    private View.OnClickListener loginWithMobileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isSendCodActivated) {
                sendVerificationCode(v);

            } else {

                JSONObject jsonObj = new JSONObject();
                try {
                    String code = verificationCode.getText().toString().trim();
                    // The number is read again from the field rather than taken from mobileNumber,
                    // so edits made after the code was sent are used. They are checked with the
                    // same 05, ten-character rules as in sendVerificationCode.
                    mobileNumber = mobile_no.getText().toString().trim();
                    if (!mobileNumber.equalsIgnoreCase("")) {
                        if (!mobileNumber.substring(0, 1).contains("0")) {
                            mobileNumber = "0" + mobileNumber;
                        }
                    }

                    boolean valide = true;
                    if (!mobileNumber.matches("")) {
                        if (mobileNumber.startsWith("05")) {
                            if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                                mobile_no.setError(getResources().getString(R.string.mobile_must_be));
                                valide = false;
                            } else {
                                mobile_no.setError(null);
                            }
                        } else {
                            mobile_no.setError(getResources().getString(R.string.Mobile_Number_equired));
                            valide = false;
                        }
                    } else {
                        mobile_no.setError(getResources().getString(R.string.Mobile_Number_equired));
                        valide = false;
                    }

                    // Every check runs before the decision, so the number and code fields can both
                    // show errors at once; matches("") is true only for an empty string.
                    if (code.matches("")) {
                        verificationCode.setError(getResources().getString(R.string.empty_code));
                        valide = false;
                    } else {
                        verificationCode.setError(null);
                    }

                    if (valide) {

                        if (!BaseActivity.isInternetAvailable) {
                            ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
                            return;
                        }
                        BaseActivity.showProgressForFragments(getActivity());

                        jsonObj.put("mobile", mobileNumber);
                        jsonObj.put("code", code);

                        // Unlike the sendCode request, the fragment is passed along with the
                        // activity here.
                        new DoduaeMakeConnection(loginRegisterActivity, LoginFragment.this).execute("mobileLogin", jsonObj.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Offers two recovery routes in a custom dialog. Both open ForgotPasswordActivity, and each
     * option dismisses the dialog before starting it.
     */
    private View.OnClickListener chooseForgotPasswordRecoverMethod = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            View dialogView = getLayoutInflater().inflate(R.layout.forgot_password_options_dialog, null);
            TextView recoverViaEmail = (TextView) dialogView.findViewById(R.id.recover_via_email);
            ImageView cancelbtn = (ImageView) dialogView.findViewById(R.id.cancelbtn);
            TextView recoverViaMobile = (TextView) dialogView.findViewById(R.id.recover_via_mobile);
            final AlertDialog forgotPasswordDialog = new AlertDialog.Builder(loginRegisterActivity, R.style.alertDialog).setView(dialogView).create();
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgotPasswordDialog.dismiss();
                }
            });
            recoverViaMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgotPasswordDialog.dismiss();

                    Intent intent = new Intent();
                    intent.setClass(loginRegisterActivity, ForgotPasswordActivity.class);
                    startActivity(intent);
                }
            });
            recoverViaEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgotPasswordDialog.dismiss();

                    Intent intent = new Intent();
                    intent.setClass(loginRegisterActivity, ForgotPasswordActivity.class);
                    // This extra set to '1' is all that marks the email route; the mobile route
                    // starts the same activity without it.
                    intent.putExtra("recoverPasswordwithEmailRadioId", "1");
                    startActivity(intent);
                }
            });
            forgotPasswordDialog.show();

        }
    };


    /**
     * Runs when the login button is clicked: hides the keyboard, validates the trimmed fields,
     * checks connectivity, then shows progress and calls Login.
     */
    public View.OnClickListener loginPost = new View.OnClickListener() {
        public void onClick(View v) {

            InputMethodManager imm = (InputMethodManager) loginRegisterActivity.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when nothing has focus; the catch keeps that from
            // stopping the login.
            try {
                imm.hideSoftInputFromWindow(loginRegisterActivity.getCurrentFocus()
                        .getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Because of trimming, whitespace-only input counts as empty here even though
            // checkValidation enabled the button.
            username = userNameField.getText().toString().trim();
            password = passwordField.getText().toString().trim();

            boolean validation = true;
            if (username.matches("")) {
                userNameField.setError("Email " + getResources().getString(R.string.is_require_text));
                validation = false;
            }
            // An empty password gets the required message; otherwise fewer than four characters
            // fails, so 'abc' is rejected and 'abcd' passes. Both fields are checked, so both
            // errors can show together.
            if (password.matches("")) {
                passwordField.setError("Passsword " + getResources().getString(R.string.is_require_text));
                validation = false;
            } else if (password.length() < 4) {
                passwordField.setError("Passsword " + getResources().getString(R.string.alert_password_length));
                validation = false;
            }

            if (validation) {
                if (!BaseActivity.isInternetAvailable) {
                    ((LoginRegisterActivity) getActivity()).connInternetErrorToast();
                    return;
                }
                BaseActivity.showProgressForFragments(getActivity());
                // Login reads the username and password fields set above, so it must follow this
                // validation.
                Login();
            }
        }
    };


    /**
     * This Method Will Make Login Request and get Server Response.
     */

    private void Login() {

        // Builds the customerLogin body from username, password and the token stored under
        // fcm_token in the GCMTOKEN preferences; an empty string is sent when no token is stored.
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences sharedPreferences = loginRegisterActivity.getSharedPreferences("GCMTOKEN", 0);
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("fcm_token", sharedPreferences.getString("fcm_token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fragment goes with the request, and the progress shown by loginPost is hidden in
        // customerLoginResponse.
        new DoduaeMakeConnection(loginRegisterActivity, this).execute("customerLogin", jsonObject.toString());
    }

    /**
     * Handles a customerLogin reply in three cases. Status '1' stores the customer and completes
     * the login. Any other status value does nothing beyond hiding progress. A reply with no
     * status key shows its message in an error dialog.
     */
    public void customerLoginResponse(String result) {
        try {
            responseObject = new JSONObject(result);
            String s = "";
                if (responseObject.has("status")) {
                    if (responseObject.getString("status").equalsIgnoreCase("1")) {

                        // These four keys must all be present on success; a missing one throws
                        // JSONException before anything is stored or the host is told about the
                        // login.
                        String name = responseObject.getString("firstname") + " " + responseObject.getString("lastname");
                        String customer_email = responseObject.getString("email");
                        String customer_id = responseObject.getString("customer_id");
                        String customer_mob = responseObject.getString("phone");

                        // Written to the customerData preferences. cart_total, partner and
                        // adminList are copied only when present, so older values under absent
                        // keys stay as they were.
                        SharedPreferences customerDetails = getActivity().getApplicationContext().getSharedPreferences("customerData", 0);
                        SharedPreferences.Editor editor = customerDetails.edit();
                        editor.putBoolean("isLoggedIn", true);
                        editor.putString("customerEmail", customer_email);
                        editor.putString("customerName", name);
                        editor.putString("customerId", customer_id);
                        editor.putString("customerMobile", customer_mob);
                        if (responseObject.has("cart_total")) {
                            editor.putString("cartItems", responseObject.getString("cart_total"));
                        }
                        if(responseObject.has("partner")) {
                            editor.putString("isSeller", responseObject.getString("partner"));
                        }
                        if (responseObject.has("adminList")) {
                            editor.putString("adminList", responseObject.getString("adminList"));
                        }
                        // apply writes to disk in the background but updates the in-memory values
                        // at once, so OnSuccessFullLogin below already sees them.
                        editor.apply();

                        //<--------Start Events tracking!!!!
                        s = customer_mob.equalsIgnoreCase("") ? s : customer_mob.substring(1);
                        // The tracked phone drops the first character of the stored mobile and
                        // prefixes '+971'. '0501234567' gives '+971501234567', and an empty mobile
                        // gives just '+971'.
                        String phone = "+971" + s;
                        LoginEvent loginEvent = new LoginEvent(getActivity(), mDoduaeApplication);
                        loginEvent.sendUserData(customer_id, name, customer_email, phone);
                        //<--------End Events tracking!!!

                        ((LoginRegisterActivity) getActivity()).OnSuccessFullLogin();
                    }

                } else {
                    // On failure the reply has no status key and carries its reason in message;
                    // the dialog just dismisses on OK.
                    new AlertDialog.Builder(getActivity(), R.style.alertDialog)
                            .setTitle(getResources().getString(R.string.Error))
                            .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(responseObject.getString("message"))
                            .show();
                }
            // Reached after any of the three cases completes normally.
            BaseActivity.hideFragProgressDialog();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        // Registered here and removed in onPause, so send-code replies are handled only while the
        // fragment is resumed. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        // Registration and removal must stay paired, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(loginRegisterActivity, sendCodeResponseReceiver, new IntentFilter("loginWithSMSReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // A 'Login' screen view is recorded each time the fragment resumes.
        DoduaeApplication.getInstance().trackScreenView("Login");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(sendCodeResponseReceiver);
    }

    /**
     * Takes the JSON string from the loginWithSMSData extra and hands it to sendCodeResponse; a
     * missing extra arrives as null, which sendCodeResponse skips.
     */
    private BroadcastReceiver sendCodeResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            SmsCodeData = intent.getStringExtra("loginWithSMSData");
            sendCodeResponse(SmsCodeData);
            Log.d("notificationData", String.valueOf(SmsCodeData));
        }
    };

    /**
     * Applies a send-code reply. When error is '1', it hides the sent-code message and only logs
     * the reason. Any other error value counts as success and switches the mobile button into
     * submit mode. A null result only gets logged.
     */
    public void sendCodeResponse(String result) {

        if (result != null) {
            try {
                codeResponseObject = new JSONObject(result);
                // A reply without an 'error' key throws here and falls to the catch before any
                // state changes.
                String error = codeResponseObject.getString("error");

                if (error.equalsIgnoreCase("1")) {
                    if (login_sendcod_message.getVisibility() == View.VISIBLE) {
                        login_sendcod_message.setVisibility(View.GONE);
                    }
                    Log.d("Error_Message", codeResponseObject.getString("message"));
                } else {
                    // Cleared before the purpose is examined, so even a reply with a missing or
                    // unknown purpose makes the next mobile-button tap submit a code.
                    isSendCodActivated = false;
                    if (codeResponseObject.has("purpose") && !codeResponseObject.getString("purpose").equalsIgnoreCase("")) {
                        int numberOfSeconds = Constants.numberOfSeconds;
                        // Only a 'login' purpose updates the screen: it relabels the button,
                        // reveals code entry, starts the countdown and shows the server message. A
                        // 'register' purpose changes nothing else here.
                        if (codeResponseObject.getString("purpose").equalsIgnoreCase("login")) {
                            isLoginActivated = true;
                            loginCode = codeResponseObject.getString("purpose");
                            loginMobileBtn.setText(getResources().getString(R.string.login));
                            signin_verification_layout.setVisibility(View.VISIBLE);

                            // The countdown length comes from Constants.numberOfSeconds; the
                            // host's startTimer gets timer_seconds to display it and resend_code
                            // along with it.
                            loginRegisterActivity.startTimer(numberOfSeconds, timer_seconds, resend_code);

                            if (codeResponseObject.has("message") && !codeResponseObject.getString("message").equalsIgnoreCase("")) {
                                Toast.makeText(loginRegisterActivity, codeResponseObject.getString("message"), Toast.LENGTH_LONG).show();
                                login_sendcod_message.setText(codeResponseObject.getString("message"));
                            }
                        }
                    }
                }
                // Hides the progress shown by sendVerificationCode, for both error and success
                // replies.
                BaseActivity.hideFragProgressDialog();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("ReadValue", String.valueOf(result));
    }
}
