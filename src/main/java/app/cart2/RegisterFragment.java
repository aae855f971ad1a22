/*
 * Registers a new customer either by email and password or by mobile number with an SMS code, and
 * also wires Facebook and Google sign-in buttons to the host LoginRegisterActivity. onCreate
 * caches the activity and application and sends a "registerAccount" request, and onCreateView
 * builds both sign-up pages. On the mobile path, sendVerificationCode posts "sendCode", and the
 * reply reaches sendCodeResponse through a local broadcast received only between onResume and
 * onPause; that clears codeNotSent so the next tap posts "mobileRegister". On the email path, a
 * text watcher enables the button and its click posts "emailRegister". The two reply handlers
 * either save the customer through saveCustomerAndLogin or show the server's errors on the fields.
 */
package app.cart2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.regex.Pattern;

import app.analytics.CustomerLoginTask;
import config.AppConfig;
import theme.ThemeColors;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import util.BundleUtil;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.PrefixEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {
    public EditText emailField;
    public EditText passwordField;
    public PrefixEditText mobileField;
    public EditText verificationCodeField;
    /**
     * Static, so every instance of this fragment shares it; each onCreateView overwrites it with
     * the view just inflated.
     */
    public static TextView termsText;
    /**
     * Static like termsText and reassigned on every onCreateView; both register click listeners
     * shake this view when privacyAccepted is false.
     */
    public static CheckBox privacyCheckBox;
    /**
     * Starts true to match the box, which onCreateView checks by default; the box's change
     * listener keeps this in step.
     */
    public boolean privacyAccepted = true;
    public RelativeLayout emailPage;
    public RelativeLayout mobilePage;
    public Button viaMobileButton;
    public Button registerButton;
    public View rootView;
    /**
     * Stays "" until sendVerificationCode or the mobile register click fills it with the
     * normalized number; saveCustomerAndLogin uses it only when the reply has no "phone".
     */
    public String mobileNumber = "";
    /**
     * Set by the email register click; saveCustomerAndLogin uses it only when the reply has no
     * "email". It must stay non-null because it is compared with equalsIgnoreCase.
     */
    public String email = "";
    /**
     * Holds the raw broadcast extra, which sendCodeResponse parses as a JSON reply rather than as
     * a bare code.
     */
    public String smsCode;

    public TextView timerText;
    public LinearLayout verificationLayout;
    public TextView sendCodeMessage;
    public JSONObject codeResponse;
    public Button resendCodeButton;
    /**
     * Always replaced by "register" in sendVerificationCode, because mobileSignup is constant
     * true; it is sent as the "purpose" of the sendCode request.
     */
    public String purpose = "login";
    public LoginRegisterActivity activity;
    public DoduaeApplication application;
    public LoginButton facebookLoginButton;
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    public ProgressBar progressBar;

    @Override
    public void onResume() {
        // Registered only while resumed, so a code reply broadcast while the fragment is paused is
        // not received here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(smsCodeReceiver,
                new IntentFilter("RegisterWithSMSReceiver"));
        DoduaeApplication.instance.trackScreenView("Register");
        super.onResume();
    }

    public final BroadcastReceiver smsCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null when the extra is absent, and sendCodeResponse then does nothing, not even
            // dismissing the loading dialog.
            smsCode = intent.getStringExtra("RegisterWithSMSCode");
            sendCodeResponse(smsCode);
        }
    };


    public RegisterFragment() {
        // Required empty public constructor
    }








    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the field because initEmailForm looks up its views through this.rootView, so
        // this assignment has to run before the initEmailForm call.
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        this.rootView = rootView;

        progressBar = (ProgressBar)rootView.findViewById(R.id.progress);
        // The tint and the GONE state mean the bar starts hidden in the theme's accent color;
        // loading feedback in this class goes through MainActivity2's dialog instead.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.GONE);

        // signup with sms page
        mobilePage = (RelativeLayout) rootView.findViewById(R.id.signup_with_sms_page);
        TextView viaMobileLabel = (TextView) rootView.findViewById(R.id.signup_with_mobile);
        viaMobileLabel.setOnClickListener(mobilePageClickListener);
        mobileField = (PrefixEditText) rootView.findViewById(R.id.signup_mobile_no);
        MainActivity2.styleEditText(mobileField, ThemeColors.primaryTextColor);

        verificationCodeField = (EditText) rootView.findViewById(R.id.signup_verificationcode);
        MainActivity2.styleEditText(verificationCodeField, ThemeColors.primaryTextColor);

        viaMobileButton = (Button) rootView.findViewById(R.id.signup_via_mobile_btn);
        MainActivity2.applyButtonTheme(viaMobileButton, ThemeColors.primaryTextColor);

        verificationLayout = (LinearLayout) rootView.findViewById(R.id.signup_verification_layout);
        timerText = (TextView) rootView.findViewById(R.id.signup_timer_seconds);
        sendCodeMessage = (TextView) rootView.findViewById(R.id.register_sendcod_message);

        resendCodeButton = (Button) rootView.findViewById(R.id.signup_resend_code);
        MainActivity2.applyButtonTheme(resendCodeButton, ThemeColors.primaryTextColor);
        // Resending runs the same validation and request as the first send.
        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(v);
            }
        });

        // One button serves both mobile stages: mobileRegisterClickListener sends a code while
        // codeNotSent is true and registers after that.
        viaMobileButton.setOnClickListener(mobileRegisterClickListener);

        initEmailForm();

        // terms and conditions
        termsText = (TextView) rootView.findViewById(R.id.tAndC);

        privacyCheckBox = (CheckBox) rootView.findViewById(R.id.privacy_policy);
        // Checked by default so privacyAccepted, initialized to true, matches what the user sees.
        privacyCheckBox.setChecked(true);
        privacyCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(ThemeColors.checkboxTintColor)));

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacyAccepted = isChecked;
            }
        });

        //------------Facebook Login--------------
        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.facebook_login_button);
        facebookLoginButton.setReadPermissions("email");
        // activity is assigned in onCreate, which runs before onCreateView, so callbackManager can
        // be read here. Success hands the result to the activity's fetchFacebookProfile; a cancel
        // does nothing and an error is only printed.
        facebookLoginButton.registerCallback(activity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                activity.fetchFacebookProfile(loginResult);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });

        //------------Google Sign In-------------------
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // The client is kept on the activity, and the activity also launches the sign-in intent,
        // so Android delivers the result to the activity rather than to this fragment.
        activity.signInClient = GoogleSignIn.getClient(activity, options);
        Button googleSignInButton = (Button) rootView.findViewById(R.id.google_sign_in);

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleSignIn.getLastSignedInAccount(activity);
                activity.startActivityForResult(activity.signInClient.getSignInIntent(), 111);
            }
        });
        return rootView;
    }



    /**
     * Kept so the next initEmailForm can detach the old watcher; without that, each switch to the
     * email page would add another watcher to both fields.
     */
    private TextWatcher emailFormWatcher;

    /**
     * This runs from onCreateView and again on every switch to the email page. Each run replaces
     * the previous watcher on both fields and sets the register button from their current contents.
     */
    public void initEmailForm() {
        // signup with email page
        emailPage = (RelativeLayout) rootView.findViewById(R.id.signup_with_email_page);
        TextView viaEmailLabel = (TextView) rootView.findViewById(R.id.signup_with_email);
        viaEmailLabel.setOnClickListener(emailPageClickListener);
        registerButton = (Button) rootView.findViewById(R.id.registerBtn);

        emailField = (EditText) rootView.findViewById(R.id.signup_email_address);
        MainActivity2.styleEditText(emailField, ThemeColors.primaryTextColor);

        passwordField = (EditText) rootView.findViewById(R.id.signup_password);
        MainActivity2.styleEditText(passwordField, ThemeColors.primaryTextColor);

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields rather than the changed text s, so one watcher instance serves
                // both fields. Enabling also re-attaches emailRegisterClickListener and re-applies
                // the orange background and theme.
                if (!TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(passwordField.getText())) {
                    registerButton.setEnabled(true);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
                    MainActivity2.applyButtonTheme(registerButton, ThemeColors.primaryTextColor);
                    registerButton.setOnClickListener(emailRegisterClickListener);
                } else {
                    registerButton.setEnabled(false);
                    registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        if (emailFormWatcher != null) {
            emailField.removeTextChangedListener(emailFormWatcher);
            passwordField.removeTextChangedListener(emailFormWatcher);
        }
        emailFormWatcher = fieldValidatorTextWatcher;
        emailField.addTextChangedListener(fieldValidatorTextWatcher);
        passwordField.addTextChangedListener(fieldValidatorTextWatcher);

        // Starts disabled and grey; the direct watcher call just below then recomputes the state
        // from the current text.
        registerButton.setEnabled(false);
        registerButton.setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
        // Fields already filled on an earlier visit enable it again.
        fieldValidatorTextWatcher.onTextChanged(emailField.getText(), 0, 0, 0);
    }

    /**
     * Builds name from "firstname" and "lastname", takes email and mobile from the reply when
     * present and otherwise from what the user typed, and requires "customer_id". It then writes
     * the customer to the "customerData" preferences, shows any server message, starts
     * CustomerLoginTask, and asks the activity to finish login. A JSONException, for example from
     * a missing "lastname" or "customer_id", is only printed, and in that case nothing is saved
     * and login does not finish.
     */
    public void saveCustomerAndLogin(JSONObject customerData) {

        // Set before any parsing, so it stays true even when the reply turns out to be unusable.
        AppConfig.refreshHome = true;

        String name = "", email = "", mobile = "", id = "";

        try {

            if (customerData.has("firstname"))
                name = customerData.getString("firstname") + " " + customerData.getString("lastname");

            if (!this.email.equalsIgnoreCase(""))
                email = this.email;

            if (customerData.has("email"))
                email = customerData.getString("email");

            if (!mobileNumber.equalsIgnoreCase(""))
                mobile = mobileNumber;

            if (customerData.has("phone"))
                mobile = customerData.getString("phone");

            // Read before the preferences editor is created, so a reply without "customer_id"
            // throws here and leaves the stored login state untouched.
            id = customerData.getString("customer_id");

            SharedPreferences sharedPref = getActivity().getApplicationContext().getSharedPreferences("customerData",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("isLoggedIn", true);
            editor.putString("customerEmail", email);
            editor.putString("customerName", name);
            editor.putString("customerId", id);
            editor.putString("customerMobile", mobile);

            // The optional keys below are written only when present; otherwise any value stored
            // under them earlier stays in the file.
            if (customerData.has("cart_total")) {
                editor.putString("cartItems", customerData.getString("cart_total"));
            }

            if (customerData.has("partner")) {
                editor.putString("isSeller", customerData.getString("partner"));
            }
            if (customerData.has("adminList")) {
                editor.putString("adminList", customerData.getString("adminList"));
            }
            editor.apply();

            // Preferences are already saved here; a missing "message" only skips the toast.
            if (customerData.has("message"))
                Toast.makeText(getActivity().getApplicationContext(), customerData.getString("message"), Toast.LENGTH_LONG).show();

            // Drops the first character and prefixes "+971": "0501234567" becomes "+971501234567",
            // and an empty mobile becomes just "+971". Only this value goes to CustomerLoginTask;
            // the preferences keep the unprefixed number.
            mobile = "+971"+(mobile.equalsIgnoreCase("") ? "" : mobile.substring(1));

            new CustomerLoginTask(getActivity(), application).login(id, name, email, mobile);

            ((LoginRegisterActivity) getActivity()).finishLogin();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog before parsing, so it closes even when the reply is not JSON.
     * When "error" is not "0", only the first of the keys "code", "password" and "email" found in
     * "message" is shown, on its field; otherwise "warning" goes to a dialog. If "warning" is also
     * absent, the JSONException is just printed.
     */
    public void emailRegisterResponse(String responseString) {
        MainActivity2.dismissLoadingDialog();
        try {
            JSONObject response = new JSONObject(responseString);

            if (response.getString("error").equalsIgnoreCase("0")) {
                saveCustomerAndLogin(response);
            } else {

                if (response.getJSONObject("message").has("code")) {
                    verificationCodeField.setError(response.getJSONObject("message").getString("code"));
                } else if (response.getJSONObject("message").has("password")) {
                    passwordField.setError(response.getJSONObject("message").getString("password"));
                    passwordField.requestFocus();
                } else if (response.getJSONObject("message").has("email")) {
                    emailField.setError(response.getJSONObject("message").getString("email"));
                    emailField.requestFocus();
                } else {
                    activity.showMessageDialog(getResources().getString(R.string.Error), response.getJSONObject("message").getString("warning"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as emailRegisterResponse but checks "code" and then "mobile". The dialog is
     * dismissed after handling, or in the catch when parsing fails. A JSONException inside
     * saveCustomerAndLogin is caught there, so it does not reach this catch.
     */
    public void mobileRegisterResponse(String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);

            if (response.getString("error").equalsIgnoreCase("0")) {
                saveCustomerAndLogin(response);
            } else {
                if (response.getJSONObject("message").has("code")) {
                    verificationCodeField.setError(response.getJSONObject("message").getString("code"));
                } else if (response.getJSONObject("message").has("mobile")) {
                    mobileField.setError(response.getJSONObject("message").getString("mobile"));
                } else {
                    activity.showMessageDialog(getResources().getString(R.string.Error), response.getJSONObject("message").getString("warning"));
                }
            }

            MainActivity2.dismissLoadingDialog();

        } catch (JSONException e) {
            e.printStackTrace();
            MainActivity2.dismissLoadingDialog();
        }
    }



    /**
     * Constant true, so sendVerificationCode always validates the mobile field and sets purpose to
     * "register".
     */
    public final boolean mobileSignup = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be LoginRegisterActivity; any other host throws
        // ClassCastException here, before any view exists.
        activity = ((LoginRegisterActivity)getActivity());
        application = ((DoduaeApplication) getActivity().getApplication());

        // The ApiRequestTask below is built without this fragment, so its reply is not passed to
        // any method of this class through that constructor.
        if (!MainActivity2.networkAvailable)
            ((LoginRegisterActivity)getActivity()).showNoInternetMessage();
        else
            new ApiRequestTask(activity).execute("registerAccount", activity.requestParams.toString());

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is never left registered after
        // this fragment leaves the screen.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(smsCodeReceiver);
    }

    /**
     * A null string is ignored entirely. An "error" of "1" hides the sent message and toasts the
     * server's message; any other "error" value counts as success and clears codeNotSent, even
     * when "purpose" is missing. Only purpose "register" shows the code-entry layout, relabels the
     * mobile button, starts the activity's countdown on timerText and resendCodeButton, and shows
     * a non-empty "message".
     */
    public void sendCodeResponse(String response) {
        if (response != null) {
            try {
                codeResponse = new JSONObject(response);

                if (codeResponse.getString("error").equalsIgnoreCase("1")) {
                    if (sendCodeMessage.getVisibility() == View.VISIBLE)
                        sendCodeMessage.setVisibility(View.GONE);
                    Toast.makeText(activity, codeResponse.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    // From here on, a tap on viaMobileButton submits the code instead of
                    // requesting another one.
                    codeNotSent = false;
                    if (codeResponse.has("purpose") && !codeResponse.getString("purpose").equalsIgnoreCase("")) {
                        if (codeResponse.getString("purpose").equalsIgnoreCase("register")) {
                            codeResponse.getString("purpose");
                            viaMobileButton.setText(getResources().getString(R.string.register));
                            verificationLayout.setVisibility(View.VISIBLE);
                            activity.showWithCountdown(timerText, resendCodeButton);
                            if (codeResponse.has("message") && !codeResponse.getString("message").equalsIgnoreCase("")) {
                                Toast.makeText(activity, codeResponse.getString("message"), Toast.LENGTH_LONG).show();
                                sendCodeMessage.setText(codeResponse.getString("message"));
                            }
                        }
                    }
                }

                // The loading dialog is dismissed for any non-null reply, also when parsing it fails.
                MainActivity2.dismissLoadingDialog();

            } catch (JSONException e) {
                e.printStackTrace();
                MainActivity2.dismissLoadingDialog();
            }
        }
    }

    /**
     * True until a successful sendCode reply arrives; sendVerificationCode sets it back to true
     * whenever its validation fails.
     */
    public boolean codeNotSent = true;

    /**
     * Normalizes the typed number by trimming and adding a leading "0" when the first character is
     * not "0". It then requires the number to start with "05" and be exactly 10 characters:
     * "501234567" becomes "0501234567" and is sent, "5012" becomes "05012" and gets the length
     * error, and "0412345678" gets the required error.
     */
    public void sendVerificationCode(View view) {

        Boolean submit = true;
        if (mobileSignup) {
            purpose = "register";
            mobileNumber = mobileField.getText().toString().trim();

            if (!mobileNumber.equalsIgnoreCase("") && !mobileNumber.substring(0,1).contains("0"))
                mobileNumber = "0"+mobileNumber;
            // matches("") is true only for the empty string, so this catches an empty field as
            // well as a wrong prefix.
            if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                mobileField.setError(getResources().getString(R.string.Mobile_Number_equired));
                submit = false;
                codeNotSent = true;
            } else {
                if (mobileNumber.length() >= 10 && mobileNumber.length() <= 10) {
                    mobileField.setError(null);
                } else {
                    mobileField.setError(getResources().getString(R.string.mobile_must_be));
                    submit = false;
                    codeNotSent = true;
                }
            }
        }

        if (submit){
                // When offline, nothing is sent and no loading dialog is shown.
                if (!MainActivity2.networkAvailable) {
                    ((LoginRegisterActivity) getActivity()).showNoInternetMessage();
                } else {
                    // On this path the dialog is dismissed in sendCodeResponse, the method that
                    // handles the sendCode reply in this class.
                    MainActivity2.showLoadingDialog(getActivity());

                    JSONObject callApiData = new JSONObject();

                    try {
                        // Example body:
                        // {"source":"mobile","value":"0501234567","purpose":"register"}.
                        callApiData.put("source", "mobile");
                        callApiData.put("value", mobileNumber);
                        callApiData.put("purpose", purpose);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new ApiRequestTask(activity).execute("sendCode", callApiData.toString());
                }
        }
    }

    /**
     * Only swaps page visibility; the mobile widgets were wired once in onCreateView.
     */
    public final View.OnClickListener mobilePageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            emailPage.setVisibility(View.GONE);
            mobilePage.setVisibility(View.VISIBLE);
        }
    };

    public final View.OnClickListener emailPageClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Re-run before showing the page so the register button state matches whatever the
            // fields already contain.
            initEmailForm();
            emailPage.setVisibility(View.VISIBLE);
            mobilePage.setVisibility(View.GONE);
        }
    };

    /**
     * The first stage is delegated to sendVerificationCode. In the second stage, the number is
     * normalized and validated as in sendVerificationCode, but a failure here leaves codeNotSent
     * false, so the user stays at the code stage. Every check runs before submit is read, so all
     * errors show together.
     */
    public final View.OnClickListener mobileRegisterClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (codeNotSent) {
                sendVerificationCode(v);
            } else {

                JSONObject callApiData = new JSONObject();

                try {
                    Boolean submit = true;
                    String code = verificationCodeField.getText().toString().trim();

                    mobileNumber = mobileField.getText().toString().trim();
                    if (!mobileNumber.equalsIgnoreCase("") && !mobileNumber.substring(0,1).contains("0"))
                        mobileNumber = "0"+mobileNumber;
                    if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                        mobileField.setError(getResources().getString(R.string.Mobile_Number_equired));
                        submit = false;
                    } else {
                        if (mobileNumber.length() >= 10 && mobileNumber.length() <= 10) {
                            mobileField.setError(null);
                        } else {
                            mobileField.setError(getResources().getString(R.string.mobile_must_be));
                            submit = false;
                        }
                    }

                    if (!privacyAccepted) {
                        final Animation alertAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        privacyCheckBox.startAnimation(alertAnimation);
                        Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_LONG).show();
                        submit = false;
                    }

                    if (code.matches("")) {
                        verificationCodeField.setError(getResources().getString(R.string.empty_code));
                        submit = false;
                    } else {
                        verificationCodeField.setError(null);
                    }
                    if (submit) {
                        if (!MainActivity2.networkAvailable) {
                            ((LoginRegisterActivity) getActivity()).showNoInternetMessage();
                        } else {
                            MainActivity2.showLoadingDialog(getActivity());

                            callApiData.put("mobile", mobileNumber);
                            callApiData.put("code", code);
                            // Sent as the string "1", whereas the email request sends the integer
                            // 1.
                            callApiData.put("agree", "1");

                            // This fragment is passed to the task, unlike the sendCode request.
                            new ApiRequestTask(activity, RegisterFragment.this).execute("mobileRegister", callApiData.toString());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Validates email, password and the privacy box independently, showing every error at once,
     * and sends only when all three pass and the network flag is set. The email is kept in the
     * field so saveCustomerAndLogin can fall back to it.
     */
    public final View.OnClickListener emailRegisterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Animation alertAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

            email = BundleUtil.getText(emailField);
            String password = BundleUtil.getText(passwordField);

            Boolean submit = true;

            // Email field
            if (email.matches("")) {
                emailField.setError(emailField.getHint() + getResources().getString(R.string.is_require_text));
                submit = false;
            } else {
                if (!EMAIL_PATTERN.matcher(email).matches()) {
                    emailField.setError(getResources().getString(R.string.enter_valid_email));
                    submit = false;
                } else {
                    emailField.setError(null);
                }
            }

            // Password field
            if (password.matches("")) {
                passwordField.setError(passwordField.getHint() + " "+getResources().getString(R.string.is_require_text));
                submit = false;
            } else {
                // At least 4 characters: "abc" is rejected and "abcd" accepted; there is no upper
                // bound or character rule.
                if (password.length() < 4) {
                    passwordField.setError(passwordField.getHint() + " "+getResources().getString(R.string.alert_password_length));
                    submit = false;
                } else {
                    passwordField.setError(null);
                }
            }

            // Plz accept privacy policy
            if (!privacyAccepted) {
                submit = false;
                privacyCheckBox.startAnimation(alertAnimation);
                Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_privacy_policy), Toast.LENGTH_LONG).show();
            }

            if (submit) {
                if (!MainActivity2.networkAvailable) {
                    ((LoginRegisterActivity)getActivity()).showNoInternetMessage();
                } else {
                    MainActivity2.showLoadingDialog(getActivity());

                    JSONObject callApiData = new JSONObject();

                    try {
                        callApiData.put("email", email);
                        callApiData.put("password", password);
                        callApiData.put("agree", 1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new ApiRequestTask(activity, RegisterFragment.this).execute("emailRegister", callApiData.toString());
                }
            }
        }
    };

}
