/*
 * Resets a forgotten password by mobile number or email, with a radio group choosing which form
 * layout is visible. Each path's reset button works in two stages: while smsCodeRequired or
 * emailCodeRequired is true, a click calls sendVerificationCode, which validates the contact and
 * sends a sendCode request through ApiRequestTask. sendCodeResponse then clears that flag and
 * reveals the code field, so the next click validates code and new password and sends
 * mobileForgotten or emailForgotten. The two reset-response parsers map field errors onto the
 * inputs or open a success dialog that finishes the activity. Views are bound only when a network
 * is available.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.regex.Pattern;

import quateren.opencart.doduae.custom.PrefixEditText;
import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.MainActivity2;
import util.BundleUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form views and per-path state as fields, so the click listeners, the request builder
 * and the response parsers all read and write the same values.
 */
public class ForgotPasswordActivity extends MainActivity2 {
    /**
     * Last parsed replies: responseJson is overwritten by both reset-response parsers, and
     * sendCodeResponseJson by sendCodeResponse.
     */
    public JSONObject responseJson,sendCodeResponseJson;
    public PrefixEditText mobileNumberInput;
    public EditText smsCodeInput;
    public EditText smsNewPasswordInput;
    public Button smsResetButton;
    /**
     * Mobile number after normalization: a leading 0 is added when missing, so a valid value is
     * ten characters starting with 05.
     */
    public String mobileNumber;

    public EditText emailInput;
    public EditText emailCodeInput;
    public EditText emailNewPasswordInput;
    public Button emailResetButton;

    /**
     * Which path is selected. Both start false and are set only by the radio listener, which also
     * fires when onCreate checks a radio button in code.
     */
    public  boolean mobileSelected =false;
    public  boolean emailSelected =false;

    public String email ="";

    /**
     * Body fields of the sendCode request. value is cleared at the start of each
     * sendVerificationCode call and is non-empty only when the selected contact passed validation.
     */
    public String source ="",value ="";
    /**
     * True until a successful sendCode reply for that source arrives; decides whether the reset
     * button requests a code or submits the new password.
     */
    public boolean smsCodeRequired =true,emailCodeRequired =true;

    public String purpose= "forgot";

    public static final Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));

        // Refreshes the shared MainActivity2.networkAvailable flag that the next line reads.
        updateNetworkStatus();
        if (!MainActivity2.networkAvailable) {
            // Without a connection no layout is set and every view field stays unassigned. Both
            // dialog buttons use a listener that does nothing beyond the dialog's own closing.
            NoOpDialogClickListener dialogClickListener = new NoOpDialogClickListener();

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);

            String message = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(message);
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();
        } else {

            setContentView(R.layout.activity_forgot_password);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle((getResources().getString(R.string.title_activity_forgotpassword)));
            }

            mobileNumberInput = (PrefixEditText) findViewById(R.id.mobile_no);
            MainActivity2.styleEditText(mobileNumberInput, ThemeColors.primaryColor);

            smsCodeInput = (EditText) findViewById(R.id.recover_via_sms_verificationcode);
            MainActivity2.styleEditText(smsCodeInput, ThemeColors.primaryColor);

            smsNewPasswordInput = (EditText) findViewById(R.id.new_password);
            MainActivity2.styleEditText(smsNewPasswordInput, ThemeColors.primaryColor);

            smsResetButton = (Button) findViewById(R.id.recover_sms_via_mobile_btn);
            MainActivity2.applyButtonTheme(smsResetButton, ThemeColors.primaryColor);
            // The same listener object serves every click; what it does depends on smsCodeRequired
            // at the moment of the click.
            smsResetButton.setOnClickListener(smsResetListener);

            emailInput = (EditText) findViewById(R.id.email_address);
            MainActivity2.styleEditText(emailInput, ThemeColors.primaryColor);

            emailCodeInput = (EditText) findViewById(R.id.recover_via_email_verificationcode);
            MainActivity2.styleEditText(emailCodeInput, ThemeColors.primaryColor);

            emailNewPasswordInput = (EditText) findViewById(R.id.new_password_recover_via_email);
            MainActivity2.styleEditText(emailNewPasswordInput, ThemeColors.primaryColor);

            emailResetButton = (Button) findViewById(R.id.recover_via_email_mobile_btn);
            MainActivity2.applyButtonTheme(emailResetButton, ThemeColors.primaryColor);
            emailResetButton.setOnClickListener(emailResetListener);

            final RadioButton recoverPasswordwithMobileRadio = (RadioButton) findViewById(R.id.recover_via_mobile_radio);
            final RadioButton recoverPasswordwithEmailRadio = (RadioButton) findViewById(R.id.recover_via_email_radio);
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupForForgotPassword);
            radioGroup.getCheckedRadioButtonId();

            /*setting check change listener for Radio group */
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.recover_via_mobile_radio) {
                        mobileSelected =true;
                        emailSelected= false;
                        findViewById(R.id.forgot_with_sms_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.forgot_with_email_layout).setVisibility(View.GONE);
                    }
                    else {
                        emailSelected= true;
                        mobileSelected =false;
                        findViewById(R.id.forgot_with_email_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.forgot_with_sms_layout).setVisibility(View.GONE);
                    }

                    // Shows the checked radio's text in the theme color and sets the other radio's
                    // text to black.
                    if (recoverPasswordwithMobileRadio.isChecked()) {
                        recoverPasswordwithMobileRadio.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                        recoverPasswordwithEmailRadio.setTextColor(Color.BLACK);
                    }
                    if (recoverPasswordwithEmailRadio.isChecked()) {
                        recoverPasswordwithEmailRadio.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                        recoverPasswordwithMobileRadio.setTextColor(Color.BLACK);
                    }
                    // Hides a warning raised on one path when the user switches to the other.
                    if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                    }
                }
            });

            // Without the extra, the mobile radio is checked; with the extra equal to "1" in any
            // case, the email radio is checked. The listener is already attached, so setChecked
            // fires it and sets the flags and layout visibility.
            if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("recoverPasswordwithEmailRadioId")) {
                recoverPasswordwithMobileRadio.setChecked(true);
                recoverPasswordwithMobileRadio.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                recoverPasswordwithEmailRadio.setTextColor(Color.BLACK);
            } else {
                if (getIntent().getExtras().getString("recoverPasswordwithEmailRadioId").equalsIgnoreCase("1")) {
                    recoverPasswordwithEmailRadio.setChecked(true);
                    recoverPasswordwithEmailRadio.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                    recoverPasswordwithMobileRadio.setTextColor(Color.BLACK);
                }
            }

        }
    }

    /**
     * The first click asks for a code. After sendCodeResponse clears smsCodeRequired, clicks
     * validate the number, code and new password and submit them together.
     */
    public final View.OnClickListener smsResetListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(smsCodeRequired){
                sendVerificationCode(view);
            }else{
                JSONObject input = new JSONObject();
                try {

                    String code = smsCodeInput.getText().toString().trim();
                    String newpassword = smsNewPasswordInput.getText().toString().trim();
                    // Every check runs even after an earlier one fails, so all invalid fields show
                    // their errors at once; correct alone gates the request.
                    boolean correct = true;

                    mobileNumber = mobileNumberInput.getText().toString().trim();
                    // Prefixes 0 when the first character isn't 0, so 501234567 becomes 0501234567
                    // while 0501234567 is kept. The emptiness test comes first, so substring(0, 1)
                    // is never called on an empty string.
                    if (!mobileNumber.matches("") && !mobileNumber.substring(0, 1).contains("0")) {
                        mobileNumber = "0" + mobileNumber;
                    }

                    // The number must start with 05 and be exactly ten characters, as the >= 10
                    // and <= 10 pair requires. 0501234567 passes; 05012345 gets the mobile_must_be
                    // error; 123 becomes 0123 and gets the required error.
                    if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                        mobileNumberInput.setError(getResources().getString(R.string.Mobile_Number_equired));
                        correct = false;
                    }else if(mobileNumber.length() >= 10 && mobileNumber.length() <= 10){
                        mobileNumberInput.setError(null);
                    }else {
                        mobileNumberInput.setError(getResources().getString(R.string.mobile_must_be));
                        correct = false;
                    }

                    // The new password is required and must be at least four characters after
                    // trimming; each error text is the field hint, a space, then a suffix.
                    if (newpassword.matches("")) {
                        ((EditText) findViewById(R.id.new_password)).setError(((EditText) findViewById(R.id.new_password)).getHint() + " " + getResources().getString(R.string.is_require_text));
                        correct =  false;
                    } else if (newpassword.length() < 4) {
                        ((EditText) findViewById(R.id.new_password)).setError(((EditText) findViewById(R.id.new_password)).getHint() + " " + getResources().getString(R.string.alert_password_length));
                        correct =  false;
                    } else {
                        ((EditText) findViewById(R.id.new_password)).setError(null);
                    }

                    if (code.matches("")) {
                        smsCodeInput.setError(getResources().getString(R.string.empty_code));
                        correct =  false;
                    }else{
                        smsCodeInput.setError(null);
                    }

                    // The progress dialog opens before the asynchronous request; the response
                    // parsers close it.
                    if (correct) {

                        getApplicationContext();
                        showProgressDialog();

                        input.put("mobile", mobileNumber);
                        input.put("password", newpassword);
                        input.put("code", code);
                        // The request name goes first, then the JSON body as a string.
                        new ApiRequestTask(ForgotPasswordActivity.this).execute(new String[]{"mobileForgotten", input.toString()});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Mirrors the SMS listener for email: the first click requests a code, and later clicks
     * validate email, code and password before submitting.
     */
    public final View.OnClickListener emailResetListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(emailCodeRequired){
                sendVerificationCode(view);
            }else{
                JSONObject input = new JSONObject();
                try {

                    String code = emailCodeInput.getText().toString().trim();
                    email = emailInput.getText().toString().trim();
                    String newpassword = emailNewPasswordInput.getText().toString().trim();
                    boolean correct = true;


                    // An empty email gets a required error; a non-empty one must match
                    // emailPattern.
                    if (email.matches("")) {
                        ((EditText) findViewById(R.id.email_address)).setError(((EditText) findViewById(R.id.email_address)).getHint() + getResources().getString(R.string.is_require_text));
                        correct =  false;
                    } else {
                        if (emailPattern.matcher(email).matches()) {
                            ((EditText) findViewById(R.id.email_address)).setError(null);
                            value=email;
                        } else {
                            ((EditText) findViewById(R.id.email_address)).setError(getResources().getString(R.string.enter_valid_email));
                            correct =  false;
                        }
                    }

                    // Same rule as the SMS path: the password is required and must be at least
                    // four characters after trimming.
                    if (newpassword.matches("")) {
                        ((EditText) findViewById(R.id.new_password_recover_via_email)).setError(((EditText) findViewById(R.id.new_password_recover_via_email)).getHint() + " " + getResources().getString(R.string.is_require_text));
                        correct =  false;
                    } else if (newpassword.length() < 4) {
                        ((EditText) findViewById(R.id.new_password_recover_via_email)).setError(((EditText) findViewById(R.id.new_password_recover_via_email)).getHint() + " " + getResources().getString(R.string.alert_password_length));
                        correct =  false;
                    } else {
                        ((EditText) findViewById(R.id.new_password_recover_via_email)).setError(null);
                    }

                    if (code.matches("")) {
                        emailCodeInput.setError(getResources().getString(R.string.empty_code));
                        correct =  false;
                    }else{
                        emailCodeInput.setError(null);
                    }

                    // Sends only when the email, password and code checks all passed.
                    if (correct) {

                        getApplicationContext();
                        showProgressDialog();

                        input.put("email", email);
                        input.put("password", newpassword);
                        input.put("code", code);
                        new ApiRequestTask(ForgotPasswordActivity.this).execute(new String[]{"emailForgotten", input.toString()});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };


    /**
     * Builds and sends the sendCode request for the selected path. On invalid input it sets an
     * error on the field, leaves value empty and keeps that path's code-required flag true, so the
     * next button click tries again.
     */
    public void sendVerificationCode(View view) {
        // Cleared first, so a value from an earlier call cannot trigger a request when this call's
        // validation fails or neither path is selected.
        value = "";
        if(mobileSelected && !emailSelected){
            purpose= "forgot";
            source = "mobile";
            mobileNumber = mobileNumberInput.getText().toString().trim();
            // Same normalization as the reset listener: a missing leading 0 is prefixed before the
            // 05 and length checks.
            if (!mobileNumber.matches("") && !mobileNumber.substring(0, 1).contains("0")) {
                mobileNumber = "0" + mobileNumber;
            }

            if (mobileNumber.matches("") || !mobileNumber.startsWith("05")) {
                mobileNumberInput.setError(getResources().getString(R.string.Mobile_Number_equired));
                smsCodeRequired = true;
            }else if(mobileNumber.length() >= 10 && mobileNumber.length() <= 10){
                mobileNumberInput.setError(null);
                value = mobileNumber;
            }else {
                mobileNumberInput.setError(getResources().getString(R.string.mobile_must_be));
                smsCodeRequired = true;
            }
        }else if (emailSelected && !mobileSelected){
            purpose= "forgot";
            source = "email";
            // Here the email text comes from BundleUtil.getTrimmedText, while the reset listener
            // reads and trims it directly.
            email = BundleUtil.getTrimmedText(emailInput);
            if (email.matches("")) {
                ((EditText) findViewById(R.id.email_address)).setError(((EditText) findViewById(R.id.email_address)).getHint() + getResources().getString(R.string.is_require_text));
                emailCodeRequired =  true;
            } else {
                if (emailPattern.matcher(email).matches()) {
                    ((EditText) findViewById(R.id.email_address)).setError(null);
                    value=email;
                } else {
                    ((EditText) findViewById(R.id.email_address)).setError(getResources().getString(R.string.enter_valid_email));
                    emailCodeRequired =  true;
                }
            }
        }

        // The ternary reduces to value being non-empty, which holds only when the selected contact
        // passed validation.
        if (value.equalsIgnoreCase("")?false:true) {
            getApplicationContext();
            showProgressDialog();

            JSONObject input = new JSONObject();
            try {

                // source is mobile or email; value is the normalized number or the email; purpose
                // is forgot on both paths.
                input.put("source", source);
                input.put("value", value);
                input.put("purpose", purpose);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"sendCode", input.toString()});
        }
    }

    /**
     * Shows a dialog that can't be cancelled; its only button dismisses it and finishes the
     * activity, so a successful reset is acknowledged by leaving this screen.
     */
    public void successMessage(String message) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        builder.setCancelable(false);
        builder.setTitle((getResources().getString(R.string.Success)));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener);
        builder.show();

    }


    /**
     * Both lifecycle overrides only delegate to the superclass, and being final they can't be
     * changed in a subclass.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Returns true without adding items, so this screen adds no menu entries.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Writes the shared static MainActivity2.networkAvailable, which is true only when an active
     * network exists and reports itself both connected and available.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        MainActivity2.networkAvailable = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * Parses the sendCode reply. An error value of "1" shows the reply message in the warning
     * banner. Any other value counts as success, and when purpose is non-empty the source field
     * picks which path to advance.
     */
    public void sendCodeResponse(String output) {
        try {
            sendCodeResponseJson = new JSONObject(output);

            if (!sendCodeResponseJson.getString("error").equalsIgnoreCase("1")) {

                if(sendCodeResponseJson.has("purpose") && !sendCodeResponseJson.getString("purpose").equalsIgnoreCase("")){

                    // Advancing the mobile path clears smsCodeRequired so the next reset click
                    // submits, relabels the button, reveals and focuses the code field, and passes
                    // the timer view and resend button to showWithCountdown.
                    if(sendCodeResponseJson.getString("source").equalsIgnoreCase("mobile")){
                        smsCodeRequired = false;
                        sendCodeResponseJson.getString("purpose");
                        smsResetButton.setText(getResources().getString(R.string.reset_password));
                        smsCodeInput.requestFocus();
                        findViewById(R.id.recover_via_sms_verification_layout).setVisibility(View.VISIBLE);
                        MainActivity2.applyButtonTheme(findViewById(R.id.recover_via_sms_resend_code), ThemeColors.buttonColor);
                        showWithCountdown(findViewById(R.id.recover_via_sms_timer_seconds),findViewById(R.id.recover_via_sms_resend_code));
                        // A non-empty message is shown as a toast and also kept in the
                        // verification_code_send_to text; the heading then asks for the new
                        // password.
                        if(sendCodeResponseJson.has("message") && !sendCodeResponseJson.getString("message").equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(),sendCodeResponseJson.getString("message"),Toast.LENGTH_LONG).show();
                            ((TextView)findViewById(R.id.verification_code_send_to)).setText(sendCodeResponseJson.getString("message"));

                            ((TextView)findViewById(R.id.reset_mobile_heading)).setText(getResources().getString(R.string.please_new_password_enter));
                        }
                    }else if(sendCodeResponseJson.getString("source").equalsIgnoreCase("email")){
                        emailCodeRequired = false;
                        sendCodeResponseJson.getString("purpose");
                        emailResetButton.setText(getResources().getString(R.string.reset_password));
                        findViewById(R.id.recover_via_email_verification_layout).setVisibility(View.VISIBLE);
                        emailCodeInput.requestFocus();
                        MainActivity2.applyButtonTheme(findViewById(R.id.recover_via_email_resend_code), ThemeColors.buttonColor);
                        showWithCountdown(findViewById(R.id.recover_via_email_timer_seconds),findViewById(R.id.recover_via_email_resend_code));
                        if(sendCodeResponseJson.has("message") && !sendCodeResponseJson.getString("message").equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(),sendCodeResponseJson.getString("message"),Toast.LENGTH_LONG).show();
                            ((TextView)findViewById(R.id.email_verification_code_send_to)).setText(sendCodeResponseJson.getString("message"));

                            ((TextView)findViewById(R.id.reset_email_heading)).setText(getResources().getString(R.string.please_new_password_enter));
                        }

                    }
                }

                // A success on either source hides a warning left by an earlier failure.
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_message)).setText(sendCodeResponseJson.getString("message"));
                sendCodeResponseJson.getString("message");
            }

            // Closes the progress dialog opened before the request, after both success and error
            // replies.
            dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the emailForgotten reply. Unlike sendCodeResponse, success is the absence of an error
     * key rather than its value. On error, message is an object whose keys are checked in the
     * order code, email, warning, and only the first one found is shown.
     */
    public void emailForgottenResponse(String output) {
        try {
            responseJson = new JSONObject(output);

            if (!responseJson.has("error")) {
                // Acknowledging the success dialog finishes the activity; the toast repeats the
                // same message.
                successMessage(responseJson.getString("message"));
                Toast.makeText(getApplicationContext(), responseJson.getString("message"), Toast.LENGTH_LONG).show();
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
            } else {
                if (responseJson.getJSONObject("message").has("code")) {
                    emailCodeInput.setError(responseJson.getJSONObject("message").getString("code"));
                    emailCodeInput.requestFocus();
                } else if (responseJson.getJSONObject("message").has("email")) {
                    emailInput.setError(responseJson.getJSONObject("message").getString("email"));
                    emailInput.requestFocus();
                }else{
                    findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_message)).setText(responseJson.getJSONObject("message").getString("warning"));
                }
            }

            dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as emailForgottenResponse for the mobile path, with a mobile key in place of
     * email and the SMS fields as targets.
     */
    public void mobileForgottenResponse(String output) {
        try {
            responseJson = new JSONObject(output);

            if (!responseJson.has("error")) {
                successMessage(responseJson.getString("message"));
                Toast.makeText(getApplicationContext(), responseJson.getString("message"), Toast.LENGTH_LONG).show();
                if (findViewById(R.id.warning_message_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
                }
            } else {
                if (responseJson.getJSONObject("message").has("code")) {
                    smsCodeInput.setError(responseJson.getJSONObject("message").getString("code"));
                    smsCodeInput.requestFocus();
                } else if (responseJson.getJSONObject("message").has("mobile")) {
                    mobileNumberInput.setError(responseJson.getJSONObject("message").getString("mobile"));
                    mobileNumberInput.requestFocus();
                }else{
                    findViewById(R.id.warning_message_layout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.error_message)).setText(responseJson.getJSONObject("message").getString("warning"));
                }
            }

            dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
     /**
      * Hides the warning banner; the View parameter isn't used.
      */
     public void hideWarning(View view){
         findViewById(R.id.warning_message_layout).setVisibility(View.GONE);
     }
}
