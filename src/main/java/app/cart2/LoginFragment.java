/*
 * Runs a login screen with two alternate pages: one for username and password, one for a mobile
 * number confirmed by an SMS verification code, plus Facebook and Google sign-in buttons and a
 * forgot-password chooser. Click listeners validate the input, show a loading dialog and start an
 * ApiRequestTask with an action name ("customerLogin", "mobileLogin" or "sendCode") and a JSON
 * body. customerLoginResponse and mobileLoginResponse parse login replies, and smsReceiver passes
 * a broadcast's JSON extra to sendCodeResponse. The shared codeSent flag decides whether the
 * mobile button requests a code or logs in. onCreate must run before onCreateView because it sets
 * loginActivity, which onCreateView uses.
 */
package app.cart2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import app.network.ApiRequestTask;
import theme.ThemeColors;
import util.BundleUtil;
import app.ui.MainActivity2;
import quateren.opencart.doduae.ForgotPasswordActivity;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.PrefixEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    public TextView email_page;
    public RelativeLayout login_with_emailMobile_page;
    public RelativeLayout login_with_smsMobile_page;
    public TextView forgotPassword;
    public Button login;
    public LoginButton facebookLoginButton;
    public Button mbtnSubmit;
    public PrefixEditText et_mobile_no;
    public EditText et_verificationcode;
    public Button login_via_mobile_btn;
    /**
     * Mobile number from the last validation, normalised so that it starts with "0"; reused as the
     * "mobile" or "value" field of the request body.
     */
    public String number;
    /**
     * Raw JSON string from the last broadcast received by smsReceiver; it may be null when the
     * intent lacks the extra.
     */
    public String code;
    public TextView timerSeconds;
    public Button resend_code;
    public LinearLayout llVerification;
    public TextView sendCodeMessage;
    public TextView tAndC;
    public View rootView;
    public LoginRegisterActivity loginActivity;
    public JSONObject customerJson;
    public JSONObject sendCodeJson;
    public DoduaeApplication application;
    public EditText et_password;
    public EditText et_username;
    public String username;
    public String password;
    public TextView login_mobile_btn;
    /**
     * True means the next tap on login_via_mobile_btn requests a code. sendCodeResponse clears it
     * after a successful reply so the next tap logs in, and failed validation in
     * sendVerificationCode sets it back to true.
     */
    public boolean codeSent = true;
    /**
     * Always true, so sendVerificationCode always takes the login path and sends "login" as the
     * purpose.
     */
    public final boolean isLogin = true;
    public String purpose = "login";

    /**
     * Attached to login_mobile_btn in onCreateView; switches from the email and password page to
     * the SMS page.
     */
    public final View.OnClickListener showSmsPageListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            LoginFragment fragment = LoginFragment.this;
            // Exactly one of the two login pages is shown at a time.
            fragment.login_with_emailMobile_page.setVisibility(View.GONE);
            fragment.login_with_smsMobile_page.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Attached to the email_page text in onCreateView; the reverse of showSmsPageListener,
     * returning to the password page.
     */
    public final View.OnClickListener showEmailPageListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            LoginFragment fragment = LoginFragment.this;
            fragment.login_with_emailMobile_page.setVisibility(View.VISIBLE);
            fragment.login_with_smsMobile_page.setVisibility(View.GONE);
        }
    };

    // First tap requests an SMS code, later taps log in with the received code.
    public final View.OnClickListener sendCodeOrLoginListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            LoginFragment fragment = LoginFragment.this;
            // Before a code has been sent, all validation and the request happen in
            // sendVerificationCode.
            if (fragment.codeSent) {
                fragment.sendVerificationCode(view);
            } else {
                JSONObject object = new JSONObject();
                try {
                    String verificationCode = fragment.et_verificationcode.getText().toString().trim();
                    // Adds a missing leading zero: "501234567" becomes "0501234567", and
                    // "0501234567" stays the same. An empty field is left empty so the check below
                    // reports it.
                    fragment.number = fragment.et_mobile_no.getText().toString().trim();
                    if (!fragment.number.equalsIgnoreCase("") && !fragment.number.substring(0, 1).contains("0")) {
                        fragment.number = "0" + fragment.number;
                    }
                    int valid;
                    TextView errorView;
                    String message;
                    // A number passes only if it starts with "05" and has exactly 10 characters;
                    // "0501234567" passes, while "05012345" gets the mobile_must_be error and
                    // "0612345678" the required-number error.
                    if (!fragment.number.matches("") && fragment.number.startsWith("05")) {
                        if (fragment.number.length() >= 10 && fragment.number.length() <= 10) {
                            fragment.et_mobile_no.setError(null);
                            valid = 1;
                        } else {
                            errorView = fragment.et_mobile_no;
                            message = fragment.getResources().getString(quateren.opencart.doduae.R.string.mobile_must_be);
                            errorView.setError(message);
                            valid = 0;
                        }
                    } else {
                        errorView = fragment.et_mobile_no;
                        message = fragment.getResources()
                                .getString(quateren.opencart.doduae.R.string.Mobile_Number_equired);
                        errorView.setError(message);
                        valid = 0;
                    }
                    // The code is checked even when the number failed, so both fields can show
                    // errors at once; valid is forced to 0 here without undoing the number's
                    // result.
                    if (verificationCode.matches("")) {
                        fragment.et_verificationcode.setError(
                                fragment.getResources().getString(quateren.opencart.doduae.R.string.empty_code));
                        valid = 0;
                    } else {
                        fragment.et_verificationcode.setError(null);
                    }
                    if (valid != 0) {
                        // Skips the request when the shared network flag reports no connection,
                        // letting the activity show its no-internet message instead.
                        if (!MainActivity2.networkAvailable) {
                            ((LoginRegisterActivity) fragment.getActivity()).showNoInternetMessage();
                        } else {
                            MainActivity2.showLoadingDialog(fragment.getActivity());
                            // Request body for "mobileLogin", e.g.
                            // {"mobile":"0501234567","code":"1234"}.
                            object.put("mobile", fragment.number);
                            object.put("code", verificationCode);
                            // Unlike the sendCode request in sendVerificationCode, this task is
                            // also given the fragment, not just the activity.
                            new ApiRequestTask(fragment.loginActivity, fragment)
                                    .execute(new String[]{"mobileLogin", object.toString()});
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Attached to the forgotPassword text in onCreateView; each tap builds and shows a new
     * recovery-choice dialog.
     */
    public final ForgotPasswordOptionsListener forgotOptionsListener = new ForgotPasswordOptionsListener();

    public final View.OnClickListener passwordLoginListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            LoginFragment fragment = LoginFragment.this;
            // Hides the soft keyboard before validating. getCurrentFocus can return null when no
            // view has focus; the catch absorbs the resulting exception so login still goes ahead.
            InputMethodManager inputManager = (InputMethodManager) fragment.loginActivity.getSystemService("input_method");
            try {
                inputManager.hideSoftInputFromWindow(fragment.loginActivity.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.username = BundleUtil.getText(fragment.et_username);
            fragment.password = BundleUtil.getText(fragment.et_password);
            Boolean valid = Boolean.TRUE;
            // Both fields are checked before deciding, so empty username and password errors can
            // appear together.
            boolean usernameEmpty = fragment.username.matches("");
            int messageId = quateren.opencart.doduae.R.string.is_require_text;
            if (usernameEmpty) {
                fragment.et_username.setError("Email "
                        + fragment.getResources().getString(quateren.opencart.doduae.R.string.is_require_text));
                valid = Boolean.FALSE;
            }
            TextView passwordView;
            StringBuilder builder;
            Resources resources;
            // Password rules: it must not be empty and must have at least 4 characters. "abc" gets
            // the alert_password_length message, "abcd" passes.
            if (fragment.password.matches("")) {
                passwordView = fragment.et_password;
                builder = new StringBuilder("Passsword ");
                resources = fragment.getResources();
                passwordView.setError(builder.append(resources.getString(messageId)).toString());
                valid = Boolean.FALSE;
            } else if (fragment.password.length() < 4) {
                passwordView = fragment.et_password;
                builder = new StringBuilder("Passsword ");
                resources = fragment.getResources();
                messageId = quateren.opencart.doduae.R.string.alert_password_length;
                passwordView.setError(builder.append(resources.getString(messageId)).toString());
                valid = Boolean.FALSE;
            }
            if (valid) {
                if (!MainActivity2.networkAvailable) {
                    ((LoginRegisterActivity) fragment.getActivity()).showNoInternetMessage();
                } else {
                    MainActivity2.showLoadingDialog(fragment.getActivity());
                    JSONObject js = new JSONObject();
                    try {
                        js.put("username", fragment.username);
                        js.put("password", fragment.password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(fragment.loginActivity, fragment)
                            .execute(new String[]{"customerLogin", js.toString()});
                }
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts only arrive while the
     * fragment is resumed. A null extra is ignored by sendCodeResponse.
     */
    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LoginFragment fragment = LoginFragment.this;
            fragment.code = intent.getStringExtra("loginWithSMSData");
            fragment.sendCodeResponse(fragment.code);
        }
    };

    static {
        Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }

    /**
     * Parses a customer login reply in three cases. If "status" is present and equals "1", the
     * customer is saved and login finishes. If "status" has another value, only the loading dialog
     * is dismissed. If "status" is missing, an error dialog shows the reply's "message". Malformed
     * JSON, or a missing required key, goes to the catch, which only logs and dismisses the
     * dialog.
     */
    public void customerLoginResponse(String response) {
        String emptyValue = "";
        try {
            if ((this.customerJson = new JSONObject(response)).has("status")) {
                if (this.customerJson.getString("status").equalsIgnoreCase("1")) {
                    // firstname, lastname, email, customer_id and phone are all required;
                    // getString throws if any is absent, and then nothing has yet been written to
                    // preferences.
                    String name = this.customerJson.getString("firstname") + " " + this.customerJson.getString("lastname");
                    String email = this.customerJson.getString("email");
                    String customerId = this.customerJson.getString("customer_id");
                    String phone = this.customerJson.getString("phone");
                    // Saves the session to the private "customerData" preferences; cart_total,
                    // partner and adminList are optional and are stored only when present.
                    SharedPreferences.Editor editor = getActivity().getApplicationContext()
                            .getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isLoggedIn", true);
                    editor.putString("customerEmail", email);
                    editor.putString("customerName", name);
                    editor.putString("customerId", customerId);
                    editor.putString("customerMobile", phone);
                    if (this.customerJson.has("cart_total")) {
                        editor.putString("cartItems", this.customerJson.getString("cart_total"));
                    }
                    if (this.customerJson.has("partner")) {
                        editor.putString("isSeller", this.customerJson.getString("partner"));
                    }
                    if (this.customerJson.has("adminList")) {
                        editor.putString("adminList", this.customerJson.getString("adminList"));
                    }
                    // apply queues an asynchronous write, so the analytics call and finishLogin
                    // below do not wait for the disk.
                    editor.apply();
                    // Replaces the local leading digit with the international prefix.
                    String internationalPhone = new StringBuilder("+971")
                            .append(!phone.equalsIgnoreCase("") ? phone.substring(1) : emptyValue).toString();
                    // Analytics login is reported before finishLogin hands control back to the
                    // activity.
                    new CustomerLoginTask(getActivity(), this.application).login(customerId, name, email, internationalPhone);
                    ((LoginRegisterActivity) getActivity()).finishLogin();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        quateren.opencart.doduae.R.style.alertDialog);
                builder.setTitle(getResources().getString(quateren.opencart.doduae.R.string.Error));
                builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // If "message" is absent, getString throws here and dismissLoadingDialog below is
                // skipped; the catch dismisses it instead.
                builder.setMessage(this.customerJson.getString("message"));
                builder.show();
            }
            MainActivity2.dismissLoadingDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            MainActivity2.dismissLoadingDialog();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds the views, applies the theme tint and wires every listener.
        // It reads loginActivity's callbackManager and sets its signInClient, so onCreate must
        // already have set loginActivity.
        View view = inflater.inflate(quateren.opencart.doduae.R.layout.fragment_login, container, false);
        rootView = view;
        this.et_username = (EditText) view.findViewById(quateren.opencart.doduae.R.id.et_username);
        String tintColor = ThemeColors.primary;
        MainActivity2.styleEditText(this.et_username, tintColor);
        this.et_password = (EditText) rootView.findViewById(quateren.opencart.doduae.R.id.et_password);
        MainActivity2.styleEditText(this.et_password, tintColor);
        this.login = (Button) rootView.findViewById(quateren.opencart.doduae.R.id.login);
        this.forgotPassword = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.forgot_password);
        this.forgotPassword.setTextColor(Color.parseColor(tintColor));
        this.login_with_emailMobile_page = (RelativeLayout) rootView.findViewById(quateren.opencart.doduae.R.id.login_with_emailMobile_page);
        this.login_with_smsMobile_page = (RelativeLayout) rootView.findViewById(quateren.opencart.doduae.R.id.login_with_sms_page);
        this.login_mobile_btn = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.login_mobile_btn);
        // Looks up the same R.id.login view as login, so mbtnSubmit and login refer to one button;
        // the enable state below therefore controls the password login button.
        this.mbtnSubmit = (Button) rootView.findViewById(quateren.opencart.doduae.R.id.login);
        this.forgotPassword.setOnClickListener(this.forgotOptionsListener);
        this.login.setOnClickListener(this.passwordLoginListener);
        this.login_mobile_btn.setOnClickListener(this.showSmsPageListener);
        // The button starts disabled with the gray background until loginFieldsWatcher sees both
        // fields filled.
        this.mbtnSubmit.setEnabled(false);
        this.mbtnSubmit.setBackground(getResources().getDrawable(quateren.opencart.doduae.R.drawable.mybutton_gray_hidden));
        this.et_mobile_no = (PrefixEditText) rootView.findViewById(quateren.opencart.doduae.R.id.et_mobile_no);
        MainActivity2.styleEditText(this.et_mobile_no, tintColor);
        this.login_via_mobile_btn = (Button) rootView.findViewById(quateren.opencart.doduae.R.id.login_via_mobile_btn);
        MainActivity2.applyButtonTheme(this.login_via_mobile_btn, tintColor);
        this.et_verificationcode = (EditText) rootView.findViewById(quateren.opencart.doduae.R.id.et_verificationcode);
        MainActivity2.styleEditText(this.et_verificationcode, tintColor);
        this.email_page = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.login_with_email);
        this.timerSeconds = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.timer_seconds);
        this.resend_code = (Button) rootView.findViewById(quateren.opencart.doduae.R.id.resend_code);
        MainActivity2.applyButtonTheme(this.resend_code, tintColor);
        this.llVerification = (LinearLayout) rootView.findViewById(quateren.opencart.doduae.R.id.signin_verification_layout);
        this.sendCodeMessage = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.login_sendcod_message);
        this.resend_code.setOnClickListener(new VerificationCodeClickListener(this));
        this.email_page.setOnClickListener(this.showEmailPageListener);
        this.login_via_mobile_btn.setOnClickListener(this.sendCodeOrLoginListener);
        // Enables the submit button only when both username and password are filled.
        TextWatcher loginFieldsWatcher = new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginFragment fragment = LoginFragment.this;
                // Runs on every change to either field; clearing one of them disables the button
                // again and restores the gray background.
                if (!TextUtils.isEmpty(fragment.et_username.getText()) && !TextUtils.isEmpty(fragment.et_password.getText())) {
                    fragment.mbtnSubmit.setEnabled(true);
                    fragment.mbtnSubmit.setBackground(fragment.getResources()
                            .getDrawable(quateren.opencart.doduae.R.drawable.mybutton_orange));
                    MainActivity2.applyButtonTheme(fragment.login, ThemeColors.primary);
                } else {
                    fragment.mbtnSubmit.setEnabled(false);
                    fragment.mbtnSubmit.setBackground(fragment.getResources()
                            .getDrawable(quateren.opencart.doduae.R.drawable.mybutton_gray_hidden));
                }
            }
        };
        // One watcher instance is shared by both fields because its check reads both fields
        // anyway.
        this.et_username.addTextChangedListener(loginFieldsWatcher);
        this.et_password.addTextChangedListener(loginFieldsWatcher);
        this.tAndC = (TextView) rootView.findViewById(quateren.opencart.doduae.R.id.tAndC);
        // The terms text and the privacy policy view are hidden on this screen if the layout shows
        // them.
        if (this.tAndC.getVisibility() == View.VISIBLE) {
            this.tAndC.setVisibility(View.GONE);
        }
        if (rootView.findViewById(quateren.opencart.doduae.R.id.privacy_policy).getVisibility() == View.VISIBLE) {
            rootView.findViewById(quateren.opencart.doduae.R.id.privacy_policy).setVisibility(View.GONE);
        }
        this.facebookLoginButton = (LoginButton) rootView.findViewById(quateren.opencart.doduae.R.id.facebook_login_button);
        // Asks Facebook for the email permission. The callback is registered with the activity's
        // callbackManager, and success is handed to fetchFacebookProfile; errors are only logged
        // and cancel does nothing.
        this.facebookLoginButton.setReadPermissions("email");
        this.facebookLoginButton.registerCallback(this.loginActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public final void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public final void onSuccess(LoginResult facebookLoginResult) {
                LoginFragment.this.loginActivity.fetchFacebookProfile(facebookLoginResult);
            }

            @Override
            public final void onCancel() {
            }
        });
        LoginRegisterActivity loginRegisterActivity = this.loginActivity;
        // Default sign-in options extended with the email scope.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        loginRegisterActivity.signInClient = GoogleSignIn.getClient(loginRegisterActivity, googleSignInOptions);
        ((Button) rootView.findViewById(quateren.opencart.doduae.R.id.google_sign_in)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginRegisterActivity activity = LoginFragment.this.loginActivity;
                synchronized (activity) {
                }
                // Starts the Google sign-in screen; Android delivers its result to the activity
                // under request code 111.
                activity.startActivityForResult(activity.signInClient.getSignInIntent(), 111);
            }
        });
        return rootView;
    }

    @Override
    public final void onResume() {
        // Registration here is paired with unregistration in onPause, so a fragment resumed many
        // times never holds duplicate registrations.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.smsReceiver, new IntentFilter("loginWithSMSReceiver"));
        DoduaeApplication.instance.trackScreenView("Login");
        super.onResume();
    }

    /**
     * Parses a mobile login reply. A reply without "error" goes to the activity's applySettings.
     * Otherwise the nested "message"."code" text is shown as the error on the verification field,
     * and a missing key there is only logged. The loading dialog is dismissed only after the reply
     * has been parsed.
     */
    public void mobileLoginResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            MainActivity2.dismissLoadingDialog();
            if (!jsonObject.has("error")) {
                ((LoginRegisterActivity) getActivity()).applySettings(jsonObject);
                return;
            }
            this.et_verificationcode.setError(jsonObject.getJSONObject("message").getString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to LoginRegisterActivity and its application to DoduaeApplication, so any
        // other host or application type throws ClassCastException here.
        this.loginActivity = (LoginRegisterActivity) getActivity();
        this.application = (DoduaeApplication) getActivity().getApplication();
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops SMS broadcasts while the fragment is not resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.smsReceiver);
    }

    /**
     * Handles the JSON reply to a code request. "error" equal to "1" hides the sent-code message
     * and shows the server message as a toast. Any other value clears codeSent, but only a "login"
     * purpose switches the button text, reveals the verification layout and starts the countdown.
     * A missing "error" key or bad JSON is only logged, and the loading dialog is not dismissed in
     * that case.
     */
    public void sendCodeResponse(String responsecode) {
        if (responsecode != null) {
            try {
                this.sendCodeJson = new JSONObject(responsecode);
                if (this.sendCodeJson.getString("error").equalsIgnoreCase("1")) {
                    if (this.sendCodeMessage.getVisibility() == View.VISIBLE) {
                        this.sendCodeMessage.setVisibility(View.GONE);
                    }
                    Toast.makeText(this.loginActivity, this.sendCodeJson.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    // Cleared even when the purpose check below fails, so the next tap tries to
                    // log in even if the verification layout stayed hidden.
                    this.codeSent = false;
                    if (this.sendCodeJson.has("purpose") && !this.sendCodeJson.getString("purpose").equalsIgnoreCase("")
                            && this.sendCodeJson.getString("purpose").equalsIgnoreCase("login")) {
                        this.sendCodeJson.getString("purpose");
                        this.login_via_mobile_btn.setText(getResources().getString(quateren.opencart.doduae.R.string.login));
                        this.llVerification.setVisibility(View.VISIBLE);
                        // Passes the timer text and resend button to the activity's countdown.
                        this.loginActivity.showWithCountdown(this.timerSeconds, this.resend_code);
                        // An empty or missing message leaves sendCodeMessage's earlier text
                        // unchanged.
                        if (this.sendCodeJson.has("message") && !this.sendCodeJson.getString("message").equalsIgnoreCase("")) {
                            Toast.makeText(this.loginActivity, this.sendCodeJson.getString("message"), Toast.LENGTH_LONG).show();
                            this.sendCodeMessage.setText(this.sendCodeJson.getString("message"));
                        }
                    }
                }
                MainActivity2.dismissLoadingDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendVerificationCode(View view) {
        // Despite its name, cancel being true means the request goes ahead; each failed check sets
        // it to false.
        Boolean cancel = Boolean.valueOf(true);
        if (!this.isLogin) {
            this.purpose = "register";
            // The registration flow is not handled by this fragment.
            throw new NullPointerException();
        }
        this.purpose = "login";
        this.number = this.et_mobile_no.getText().toString().trim();
        if (!this.number.equalsIgnoreCase("") && !this.number.substring(0, 1).contains("0")) {
            this.number = "0" + this.number;
        }
        // Same rules as the login tap: a leading zero is added, then the number must start with
        // "05" and have exactly 10 characters, e.g. "501234567" becomes "0501234567" and passes.
        if (this.number.matches("") || !this.number.startsWith("05")) {
            this.et_mobile_no.setError(getResources().getString(quateren.opencart.doduae.R.string.Mobile_Number_equired));
            cancel = Boolean.valueOf(false);
            // Keeps the button in send-code mode so the user can fix the number and tap again.
            this.codeSent = true;
        } else if (this.number.length() < 10 || this.number.length() > 10) {
            this.et_mobile_no.setError(getResources().getString(quateren.opencart.doduae.R.string.mobile_must_be));
            cancel = Boolean.valueOf(false);
            this.codeSent = true;
        } else {
            this.et_mobile_no.setError(null);
        }
        if (cancel.booleanValue()) {
            if (!MainActivity2.networkAvailable) {
                ((LoginRegisterActivity) getActivity()).showNoInternetMessage();
                return;
            }
            MainActivity2.showLoadingDialog(getActivity());
            // Request body for "sendCode", e.g.
            // {"source":"mobile","value":"0501234567","purpose":"login"}.
            JSONObject js = new JSONObject();
            try {
                js.put("source", "mobile");
                js.put("value", this.number);
                js.put("purpose", this.purpose);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the activity is passed to this task; sendCodeResponse gets its input from the
            // broadcast extra read by smsReceiver.
            new ApiRequestTask(this.loginActivity).execute(new String[]{"sendCode", js.toString()});
        }
    }

    // Shows a dialog to choose password recovery by email or by mobile.
    public final class ForgotPasswordOptionsListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            LoginFragment fragment = LoginFragment.this;
            // Inflated with no parent because the dialog supplies its own window through setView.
            View dialogView = fragment.getLayoutInflater().inflate(quateren.opencart.doduae.R.layout.forgot_password_options_dialog, null);
            TextView recoverViaEmail = (TextView) dialogView.findViewById(quateren.opencart.doduae.R.id.recover_via_email);
            ImageView cancelButton = (ImageView) dialogView.findViewById(quateren.opencart.doduae.R.id.cancelbtn);
            TextView recoverViaMobile = (TextView) dialogView.findViewById(quateren.opencart.doduae.R.id.recover_via_mobile);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.loginActivity, quateren.opencart.doduae.R.style.alertDialog);
            builder.setView(dialogView);
            // The dialog is final so the three inner listeners can close it.
            final AlertDialog dialog = builder.create();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Mobile recovery opens ForgotPasswordActivity without extras.
            recoverViaMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(LoginFragment.this.loginActivity, ForgotPasswordActivity.class);
                    LoginFragment.this.startActivity(intent);
                }
            });
            recoverViaEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(LoginFragment.this.loginActivity, ForgotPasswordActivity.class);
                    // The only difference from mobile recovery: this extra, set to "1", is passed
                    // to ForgotPasswordActivity for recovery by email.
                    intent.putExtra("recoverPasswordwithEmailRadioId", "1");
                    LoginFragment.this.startActivity(intent);
                }
            });
            dialog.show();
        }
    }
}
