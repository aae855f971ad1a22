/*
 * Shows and edits a logged-in customer's account: name, email and mobile cards, plus a separate
 * change-password form chosen by the launching intent's extras. onCreate binds the views and, in
 * account mode, sends a myAccount request; myAccountResponse then colours each card as filled,
 * unverified or empty. Edit buttons open inline editors, and the save handlers validate input and
 * send editCustomerProfile, editCustomer, editPassword, sendVerificationCode or
 * customerVerification requests through ApiRequestTask. The response handlers show messages, write
 * customer fields to the customerData preferences and redraw the cards. Fields such as email,
 * firstName, emailVerified, mobileVerified and awaitingMobileCode carry state between these calls.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

import com.facebook.appevents.AppEventsLogger;
import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import app.ui.PhoneNumberWatcher;
import app.ui.VerifyCodeWatcher;
import util.BundleUtil;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountinfoActivity extends MainActivity2 {

  /**
   * The customerData preferences, assigned in onCreate and again in onResume; the reset and
   * response methods read the stored customer fields from it.
   */
  public SharedPreferences prefs;
  /**
   * Last parsed reply; each response handler overwrites it, so it only reflects the most recent
   * call.
   */
  public JSONObject responseJson;
  /**
   * Set by updateNetworkStatus; onCreate inflates the layout only when it is true.
   */
  public boolean networkAvailable2 = false;
  /**
   * Hold the last values read by saveEmail, saveName or validatePassword;
   * editCustomerProfileResponse keeps the stored preference value for whichever of them is still
   * null.
   */
  public String email, firstName;
  public ProgressBar progressBar;
  /**
   * 0 for the account view, 1 for the change-password view; validatePassword uses it to choose
   * both the checks and the API action.
   */
  public int passwordMode;
  public TextView nameHeading, emailText, emailHeading, mobileText, mobileHeading;
  public CardView emailCard, mobileCard, nameCard;
  public ImageView emailWarningIcon, mobileWarningIcon, nameWarningIcon;
  /**
   * Only ever set to true, from myAccountResponse when the reply's verify flag reads "1"; the
   * reset methods use them to pick the green or yellow card colour.
   */
  public boolean mobileVerified = false, emailVerified = false;
  /**
   * Set by sendVerifyCodeForMobile before a code is requested; sendVerificationCodeResponse clears
   * it once it has revealed the code entry layout.
   */
  public boolean awaitingMobileCode = false;
  /**
   * Last number read by getValidatedMobile, with a leading 0 added when missing.
   */
  public String mobileNumber;
  public EditText nameEdit, emailEdit, verifyCodeEdit, mobileEdit, newPasswordEdit, confirmPasswordEdit;
  public RelativeLayout nameLayout;
  public TextView editNameButton, editEmailButton, mobileEditButton, nameText;
  /**
   * Hex strings parsed with Color.parseColor each time a card is coloured: warningColor for
   * unverified or empty fields, successColor for filled or verified ones.
   */
  public final String warningColor = "#FEC107";
  public final String successColor = "#448867";

  /**
   * Returns a new drawable on each call, so each of the three editor layouts gets its own: a 3 px
   * stroke in the theme colour and a 100 px corner radius, which rounds the ends into a pill shape
   * on layouts under 200 px tall.
   */
  public static GradientDrawable createOutlineDrawable() {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.RECTANGLE);
    drawable.setStroke(3, Color.parseColor(ThemeColors.primary));
    drawable.setCornerRadius(100f);
    return drawable;
  }


  /**
   * Sends the base activity's session JSON as the myAccount request; called at start-up in account
   * mode and after a successful profile edit or verification, so the cards are redrawn from the
   * server.
   */
  public final void requestAccountInfo() {
    new ApiRequestTask(this).execute("myAccount", sessionJson.toString());
  }
  public LinearLayout emailLayout, mobileLayout, mobileEditLayout;

  public static final Pattern EMAIL_PATTERN = Pattern.compile(
          "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                  + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
                  + "(\\.[A-Za-z]{2,})$");


  /**
   * Handles the reply to a single-field editCustomerProfile request: on success it stores the
   * fields and redraws the cards, otherwise it reports the server's errors.
   */
  public void editCustomerProfileResponse(String response) {
    try{
      dismissProgressDialog();
      responseJson = new JSONObject(response);
      // Success is signalled by an error value reading "0"; any other value goes to the error
      // branch.
      if(responseJson.getString("error").equalsIgnoreCase("0")){
        Toast.makeText(getApplicationContext(),responseJson.getString("message"),Toast.LENGTH_LONG).show();

        SharedPreferences.Editor editor = prefs.edit();
        // firstName or email is still null when that field has not been saved in this activity, so
        // the stored value is written back instead of being cleared; the mobile entry is rewritten
        // with its own stored value.
        editor.putString("customerName", firstName != null ? firstName : prefs.getString("customerName", null));
        editor.putString("customerEmail", email != null ? email : prefs.getString("customerEmail", null));
        editor.putString("customerMobile", prefs.getString("customerMobile", null));
        editor.apply();

        // The name card is updated at once from preferences; requestAccountInfo below redraws
        // every card again from the server reply.
        if(!prefs.getString("customerName", "").equalsIgnoreCase("")){
          nameWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_incircul));
          nameText.setText(prefs.getString("customerName", ""));
        }

        // The resets restore each card's colour and labels from the stored name and the verified
        // flags, and close any open editor.
        requestAccountInfo();
        resetNameEditor();
        resetEmailEditor();
        resetMobileEditor();
        mobileLayout.setVisibility(View.GONE);
      }else{

        // The toast comes first; if "message" is plain text rather than an object, the
        // getJSONObject calls below throw and the catch ends the handler after the toast.
        showColoredToast(getResources().getString(R.string.Error),responseJson.getString("message"));

        // A "warning" entry is shown in a dialog instead of any field errors; without it, each of
        // email, telephone and firstname that is present sets an error on its input.
        if(responseJson.getJSONObject("message").has("warning")){

          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
          alertDialogBuilder.setTitle(getResources().getString(R.string.Error));

          alertDialogBuilder
                  .setMessage(responseJson.getJSONObject("message").getString("warning"))
                  .setPositiveButton(getResources().getString(android.R.string.ok), new DismissAlertListener())
                  .show();
        }
        else{
          // When several fields fail, each requestFocus moves focus, so the last one present in
          // the order email, telephone, firstname ends up focused.
          if(responseJson.getJSONObject("message").has("email")){
            EditText emailvalue = ((EditText) findViewById(R.id.accinfoemailValue));
            emailvalue.setError(responseJson.getJSONObject("message").getString("email"));
            emailvalue.requestFocus();
          }

          if(responseJson.getJSONObject("message").has("telephone")){
            EditText mobile = ((EditText) findViewById(R.id.accinfoPhoneValue));
            mobile.setError(responseJson.getJSONObject("message").getString("telephone"));
            mobile.requestFocus();
          }

          if(responseJson.getJSONObject("message").has("firstname")){
            EditText name = ((EditText) findViewById(R.id.accinfofirstnameValue));
            name.setError(responseJson.getJSONObject("message").getString("firstname"));
            name.requestFocus();
          }

        }

      }
    }catch (Exception e) {
      // Parse or view failures are only logged; the progress dialog has already been dismissed at
      // the top.
      e.printStackTrace();
    }
  }

  /**
   * Handles the reply to the whole-profile editCustomer request that validatePassword sends in
   * account mode. Success stores the sent email and name and closes the activity; failure shows a
   * warning dialog or marks the failing fields in the same order as editCustomerProfileResponse.
   */
  public void editCustomerResponse(String response) {
    try{
      dismissProgressDialog();
      responseJson = new JSONObject(response);
      if(responseJson.getString("error").equalsIgnoreCase("0")){
        Toast.makeText(getApplicationContext(),responseJson.getString("message"),Toast.LENGTH_LONG).show();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customerEmail", email);
        // Chained on the same editor, so this apply also commits the email entry above.
        editor.putString("customerName", firstName).apply();
        finish();
      }else {
        if (responseJson.getJSONObject("message").has("warning")) {
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
          alertDialogBuilder.setTitle(getResources().getString(R.string.Error));

          alertDialogBuilder.setMessage(responseJson.getJSONObject("message").getString("warning"))
                  .setPositiveButton(getResources().getString(android.R.string.ok), new DismissDialogListener())
                  .show();
        } else {
          if (responseJson.getJSONObject("message").has("email")) {
            EditText emailvalue = ((EditText) findViewById(R.id.accinfoemailValue));
            emailvalue.setError(responseJson.getJSONObject("message").getString("email"));
            emailvalue.requestFocus();
          }

          if (responseJson.getJSONObject("message").has("telephone")) {
            EditText mobile = ((EditText) findViewById(R.id.accinfoPhoneValue));
            mobile.setError(responseJson.getJSONObject("message").getString("telephone"));
            mobile.requestFocus();
          }

          if (responseJson.getJSONObject("message").has("firstname")) {
            EditText name = ((EditText) findViewById(R.id.accinfofirstnameValue));
            name.setError(responseJson.getJSONObject("message").getString("firstname"));
            name.requestFocus();
          }
        }
      }
      // Runs after either branch, hiding the spinner if it is still showing.
      if(progressBar.getVisibility()==View.VISIBLE){
        progressBar.setVisibility(View.GONE);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Validates the email field and sends it alone as an editCustomerProfile request. An empty field
   * gets a required error built from its hint; a value failing EMAIL_PATTERN gets the
   * invalid-email error, and in both cases nothing is sent.
   */
  public void saveEmail(View view){
    boolean text = true;
    email = BundleUtil.getText(emailEdit);
    if (email.matches("")) {
      emailEdit.setError(emailEdit.getHint() + " " + getResources().getString(R.string.is_require_text));
      text = false;
    } else {
      if (!EMAIL_PATTERN.matcher(email).matches()) {
        emailEdit.setError(getResources().getString(R.string.enter_valid_email));
        text = false;
      }else
        emailEdit.setError(null);
    }
    if(text){
      getApplicationContext();
      showProgressDialog();
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("source", "email");
        jsonObject.put("value", email);
        new ApiRequestTask(AccountinfoActivity.this)
                .execute("editCustomerProfile", jsonObject.toString());

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Requires a non-empty name, then sends it through sendProfileUpdate with source "name"; the
   * empty third argument is ignored for any source but mobile.
   */
  public void saveName(View view){
    boolean check = true;
    firstName = BundleUtil.getText(nameEdit);
    if (firstName.matches("")) {
      ((EditText) findViewById(R.id.accinfofirstnameValue)).setError(((EditText) this.findViewById(R.id.accinfofirstnameValue)).getHint() + " " + this.getResources().getString(R.string.is_require_text));
      check = false;
    } else {
      ((EditText) findViewById(R.id.accinfofirstnameValue)).setError(null);
    }
    if(check){
      sendProfileUpdate("name", firstName, "");
    }
  }


  /**
   * Builds the editCustomerProfile body from source and value, adding code only when the source is
   * "mobile" ignoring case. The progress dialog shown here is dismissed by
   * editCustomerProfileResponse.
   */
  public final void sendProfileUpdate(String name, String value, String code) {
    getApplicationContext();
    showProgressDialog();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("source", name);
      jsonObject.put("value", value);
      if(name.equalsIgnoreCase("mobile")){
        jsonObject.put("code",code);
      }
      new ApiRequestTask(AccountinfoActivity.this)
              .execute("editCustomerProfile", jsonObject.toString());

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /**
   * A missing "firstname", "email" or "telephone" key throws and skips the rest. The progress bar
   * is then hidden and the container is shown as far as it was drawn.
   */
  public void myAccountResponse(String response) {
    // Built from the telephone value below; it only feeds the prefix check at the end.
    String mobile ="";

    try{
      responseJson = new JSONObject(response);
      JSONObject jsonObject = responseJson;

      TextView firstname = ((TextView) findViewById(R.id.accinfofirstnameValue));
      // Name has two states and email and mobile three. A non-empty value is shown bold and not
      // clickable with its edit button visible; an empty value becomes a blue, clickable add
      // prompt on a warning-coloured card with the edit button hidden.
      if(!jsonObject.getString("firstname").equalsIgnoreCase("")){
        String f_n = jsonObject.getString("firstname");

        nameHeading.setText(getResources().getString(R.string.name));
        nameHeading.setTextColor(getResources().getColor(R.color.text_color_black));

        nameText.setText(f_n);
        nameText.setTextColor(getResources().getColor(R.color.text_color_black));
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        nameText.setClickable(false);
        nameCard.setCardBackgroundColor(Color.parseColor(successColor));
        nameWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_new));
        editNameButton.setVisibility(View.VISIBLE);
      }
      else{

        nameHeading.setText(getResources().getString(R.string.name_not_added));
        nameHeading.setTextColor(getResources().getColor(R.color.red_warning_color));

        nameCard.setCardBackgroundColor(Color.parseColor(warningColor));
        nameWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_warning));
        editNameButton.setVisibility(View.GONE);
        nameText.setText(getResources().getString(R.string.add_name));
        nameText.setTextColor(getResources().getColor(R.color.textColorBlue));
        nameText.setTypeface(Typeface.DEFAULT);
        nameText.setClickable(true);
      }
      if(!jsonObject.getString("email").equalsIgnoreCase("")){
        String e_m = jsonObject.getString("email");

        emailText.setText(e_m);
        emailText.setTextColor(getResources().getColor(R.color.text_color_black));
        emailText.setTypeface(Typeface.DEFAULT_BOLD);
        emailText.setClickable(false);

        editEmailButton.setVisibility(View.VISIBLE);

        emailHeading.setTextColor(getResources().getColor(R.color.text_color_black));
        // Only an email_verify value reading "1" marks the email verified; a missing key counts as
        // unverified and shows the yellow warning with the verify-now heading button.
        if(jsonObject.has("email_verify") && jsonObject.getString("email_verify").equalsIgnoreCase("1")){
          // Nothing in this class sets emailVerified back to false, so once set it stays true for
          // the life of the activity.
          emailVerified = true;
          findViewById(R.id.verifyEmailHedingBtn).setVisibility(View.GONE);
          emailHeading.setText(getResources().getString(R.string.email));

          emailCard.setCardBackgroundColor(Color.parseColor(successColor));
          emailWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_new));
        }
        else{
          emailHeading.setText(getResources().getString(R.string.email_not_verified));

          findViewById(R.id.verifyEmailHedingBtn).setVisibility(View.VISIBLE);

          emailCard.setCardBackgroundColor(Color.parseColor(warningColor));
          emailHeading.setTextColor(Color.parseColor(warningColor));
          emailWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_yellow));
        }
      }
      else{
        editEmailButton.setVisibility(View.GONE);
        emailCard.setCardBackgroundColor(Color.parseColor(warningColor));
        emailWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_warning));

        emailText.setText(getResources().getString(R.string.add_email));
        emailText.setTextColor(getResources().getColor(R.color.textColorBlue));
        emailText.setTypeface(Typeface.DEFAULT);
        emailText.setClickable(true);

        emailHeading.setText(getResources().getString(R.string.email_is_empty));
        emailHeading.setTextColor(getResources().getColor(R.color.red_warning_color));
      }
      if(!jsonObject.getString("telephone").equalsIgnoreCase("")){
        if(!jsonObject.getString("telephone").equalsIgnoreCase("")){
          // The first character, normally the leading 0, is dropped and the country prefix added:
          // "0501234567" becomes "+971501234567".
          mobile = jsonObject.getString("telephone").substring(1);
        }
        mobile = "+971" + mobile;

        // The card shows the telephone exactly as the server sent it, not the prefixed form.
        mobileText.setText(jsonObject.getString("telephone"));
        mobileText.setTextColor(getResources().getColor(R.color.text_color_black));
        mobileText.setTypeface(Typeface.DEFAULT_BOLD);
        mobileText.setClickable(false);
        mobileEditButton.setVisibility(View.VISIBLE);

        mobileHeading.setTextColor(getResources().getColor(R.color.text_color_black));
        // As with email, only a mobile_verify value reading "1" counts, and mobileVerified is
        // never cleared once set.
        if(jsonObject.has("mobile_verify")  && jsonObject.getString("mobile_verify").equalsIgnoreCase("1")){
          mobileVerified = true;
          findViewById(R.id.verifyMobileHedingBtn).setVisibility(View.GONE);
          mobileHeading.setText(getResources().getString(R.string.mobile));
          mobileCard.setCardBackgroundColor(Color.parseColor(successColor));
          mobileWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_new));
        }
        else{
          mobileHeading.setText(getResources().getString(R.string.mobile_not_verified));
          mobileHeading.setTextColor(Color.parseColor(warningColor));
          findViewById(R.id.verifyMobileHedingBtn).setVisibility(View.VISIBLE);

          mobileCard.setCardBackgroundColor(Color.parseColor(warningColor));
          mobileWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning_yellow));
        }
      }
      else{
        mobileText.setText(getResources().getString(R.string.add_mobile_number));
        mobileText.setTextColor(getResources().getColor(R.color.textColorBlue));
        mobileText.setTypeface(Typeface.DEFAULT);
        mobileText.setClickable(true);
        mobileEditButton.setVisibility(View.GONE);

        mobileCard.setCardBackgroundColor(Color.parseColor(warningColor));
        mobileHeading.setText(getResources().getString(R.string.mobile_is_empty));
        mobileHeading.setTextColor(getResources().getColor(R.color.red_warning_color));
        mobileWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_warning));

      }

      // Reached only when all three keys parsed; the catch below repeats these two steps so a bad
      // reply does not leave the spinner up with the container hidden.
      progressBar.setVisibility(View.GONE);
      ((LinearLayout) findViewById(R.id.accinfoContainer)).setVisibility(View.VISIBLE);

      DoduaeApplication appInstance = app;
      AppEventsLogger.newLogger(this, (String) null);
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
      appInstance.getTracker();

      if (mobile != null && mobile.length() > 6 && !mobile.contains("+971") && !mobile.contains("00971")) {

        mobile.substring(1);
      }
    }catch(Exception e ){
      e.toString();
      e.printStackTrace();
      progressBar.setVisibility(View.GONE);
      ((LinearLayout) findViewById(R.id.accinfoContainer)).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds the screen in one of two modes after the network check: the account cards, which load
   * through requestAccountInfo, or the change-password form. All colours come from
   * ThemeColors.primary.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = this.getWindow();
    String baseLine = ThemeColors.primary;
    window.setStatusBarColor(Color.parseColor(baseLine));
    updateNetworkStatus();
    // Without a connection only the dialog is built; setContentView is not called, so no views are
    // bound and no request is sent.
    if (!networkAvailable2 ){
      NoOpClickListener noOpListener = new NoOpClickListener();
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.alertDialog);
      String networkErrorMessage = this.getResources().getString(R.string.intenet_unavailable);
      dialogBuilder.setMessage(networkErrorMessage);
      dialogBuilder.setNegativeButton(this.getResources().getString(android.R.string.cancel), noOpListener);
      dialogBuilder.setPositiveButton(this.getResources().getString(android.R.string.ok), noOpListener);
      dialogBuilder.show();
    } else {
      setContentView(R.layout.activity_accountinfo);

      toolbar = (Toolbar) findViewById(R.id.toolbar);

      toolbar.setBackgroundColor(Color.parseColor(baseLine));
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      LinearLayout layout1 = (LinearLayout) findViewById(R.id.accinfoContainer);
      this.progressBar = ((ProgressBar) findViewById(R.id.accountinfoprogress));

      // MULTIPLY tints the spinner drawable with the theme colour.
      this.progressBar.getIndeterminateDrawable()
              .setColorFilter(Color.parseColor(baseLine), PorterDuff.Mode.MULTIPLY);
      // Stays visible until myAccountResponse hides it in account mode; password mode hides it at
      // once below.
      this.progressBar.setVisibility(View.VISIBLE);

      // The same private file that onResume reads.
      prefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
      Boolean isLogin = Boolean.valueOf(prefs.getBoolean("isLoggedIn", false));
      // finish() only marks the activity to close; onCreate keeps running below, binding the views
      // and, in account mode, sending the myAccount request.
      if (!isLogin) {
        Intent intent = new Intent(AccountinfoActivity.this, LoginRegisterActivity.class);
        startActivity(intent);
        finish();
      }

      final Intent intent = getIntent();
      if (intent != null) {
        Bundle bundle = intent.getExtras();
        // Only the presence of the changePasswordAcc key matters, not its value; it selects the
        // password form and passwordMode 1, with no account request.
        if (bundle != null && bundle.containsKey("changePasswordAcc")) {

          this.progressBar.setVisibility(View.GONE);
          actionBar.setTitle(getResources().getString(R.string.change_password));
          findViewById(R.id.passwrodLayout).setVisibility(View.VISIBLE);
          findViewById(R.id.accinfoContainer1).setVisibility(View.GONE);
          passwordMode = 1;
        } else {
          actionBar.setTitle(R.string.title_activity_accountinfo);
          // The info container stays hidden until myAccountResponse makes it visible, so cards are
          // not shown before they are filled.
          layout1.setVisibility(View.GONE);
          findViewById(R.id.passwrodLayout).setVisibility(View.GONE);
          findViewById(R.id.accinfoContainer1).setVisibility(View.VISIBLE);
          passwordMode = 0;
          // myAccountResponse uses the card fields that are bound further down in this method.
          requestAccountInfo();
        }
      }

      View editButton = findViewById(R.id.button1);
      applyButtonTheme(editButton, baseLine);

      nameHeading = (TextView) findViewById(R.id.editNameHeading);
      nameText = (TextView) findViewById(R.id.accinfofirstnametxt);
      nameCard = (CardView) findViewById(R.id.name_card);
      nameWarningIcon =  findViewById(R.id.ic_warning_name);
      editNameButton = (TextView) findViewById(R.id.edit_name_btn);
      nameLayout = (RelativeLayout) findViewById(R.id.edit_name_layout);
      nameEdit = (EditText) findViewById(R.id.accinfofirstnameValue);
      // Each editor layout gets its own outline from createOutlineDrawable.
      nameLayout.setBackground(createOutlineDrawable());

      emailText = (TextView) findViewById(R.id.accinfoemailtxt);
      emailCard = (CardView) findViewById(R.id.email_card);
      emailWarningIcon = findViewById(R.id.ic_warning_email);
      editEmailButton = (TextView) findViewById(R.id.edit_email_btn);
      EditText emailEditText = (EditText) findViewById(R.id.accinfoemailValue);
      emailEdit = emailEditText;
      emailHeading = (TextView) findViewById(R.id.editEmaileHeading);
      emailLayout = (LinearLayout) findViewById(R.id.edit_email_layout);

      emailLayout.setBackground(createOutlineDrawable());

      mobileEditButton = (TextView) findViewById(R.id.edit_mobile_btn);
      mobileEditLayout = (LinearLayout) findViewById(R.id.mobEditTxtLayout);

      mobileText = (TextView) findViewById(R.id.accinfomobiletxt);
      mobileCard = (CardView) findViewById(R.id.mobile_card);
      mobileWarningIcon = findViewById(R.id.ic_warning_mobile);
      mobileHeading = (TextView) findViewById(R.id.editMobileHeading);
      this.mobileEdit = (EditText) findViewById(R.id.accinfoPhoneValue);

      mobileLayout = (LinearLayout) findViewById(R.id.edit_mobile_layout);
      mobileLayout.setBackground(createOutlineDrawable());

      // Initialize and style EditText
      verifyCodeEdit = (EditText) findViewById(R.id.mobile_verifycodeEt);
      styleEditText(verifyCodeEdit, baseLine);

      verifyCodeEdit.addTextChangedListener(new PhoneNumberWatcher(this));
      EditText verifyCodeEditHeading = (EditText) findViewById(R.id.mobile_head_verifycodeEt);
      verifyCodeEditHeading.addTextChangedListener(new VerifyCodeWatcher(this));

      View view = findViewById(R.id.button1);
      applyButtonTheme(view, baseLine);

      // Builds the password hint: the lead sentence and a blank line, then one tab-indented bullet
      // line for each of the two texts.
      String bulletleadingText = getResources().getString(R.string.in_order_to_protect_your_password);
      String[] texts = {
              getResources().getString(R.string.is_longer_than_),
              getResources().getString(R.string.simple_and_memorable)
      };
      TextView textView1 = (TextView) findViewById(R.id.bullettext);
      String br = System.lineSeparator();
      StringBuilder strb = new StringBuilder();
      // The lead sentence and its blank line are left out when the string is empty.
      if (bulletleadingText != null && !bulletleadingText.isEmpty()) {
        strb.append(bulletleadingText + br + br);
      }
      int i = 0;
      // The bound 2 matches the length of texts; adding a third entry would need this limit
      // raised.
      while (i < 2) {
        // Html.fromHtml turns the numeric character reference into a bullet, giving lines of a
        // tab, "• " and the text.
        strb.append("\t" + Html.fromHtml("&#8226 " + texts[i]) + br);
        ++i;
      }
      textView1.setText(strb.toString());
      EditText newPasswordEditText = (EditText) findViewById(R.id.accinfonewpasswordValue);
      this.newPasswordEdit = newPasswordEditText;
      String passwordFieldColor = ThemeColors.primary;
      // The new and confirm fields get the same theme styling as the verification code field.
      styleEditText(newPasswordEditText, passwordFieldColor);
      EditText confirmPasswordEditText = (EditText) findViewById(R.id.accinfonewconfirmpasswordValue);
      this.confirmPasswordEdit = confirmPasswordEditText;
      styleEditText(confirmPasswordEditText, passwordFieldColor);
    }
  }

  /**
   * Submit handler for both modes. In account mode no checks run and name, email and telephone go
   * together as editCustomer; in password mode the new password must have at least 4 characters
   * and the confirmation must be non-empty and equal before an editPassword request holding only
   * the new password is sent.
   */
  public void validatePassword(View view){
    // Read in both modes, so firstName and email are overwritten even when only the password
    // changes.
    firstName = BundleUtil.getText(this.nameEdit);
    email = BundleUtil.getText(this.emailEdit);
    String telephone = BundleUtil.getText(this.mobileEdit);
    boolean check = true;
    boolean res1 = false, res2 = false;
    String newPassword = null;
    // check starts true, so skipping this block in account mode always lets the request go out.
    if (passwordMode != 0) {
      newPassword = BundleUtil.getText(this.newPasswordEdit);
      String confirmPassword = BundleUtil.getText(this.confirmPasswordEdit);

      if (newPassword.matches("")) {
        EditText editText1 = (EditText) findViewById(R.id.accinfonewpasswordValue);
        String errorMessage1 = getResources().getString(R.string.new_password) + " " + getResources().getString(R.string.is_require_text);
        editText1.setError(errorMessage1);
        res1 = false;
      }
      else{
        // Length counts characters: "abc" gets the length error, "abcd" passes.
        if(newPassword.length() >= 4) {
          ((EditText) findViewById(R.id.accinfonewpasswordValue)).setError(null);
          res1 = true;
        }
        else{
          EditText editText1 = (EditText) findViewById(R.id.accinfonewpasswordValue);
          String errorMessage1 = getResources().getString(R.string.new_password_length_check);
          editText1.setError(errorMessage1);
          res1 = false;
        }

      }

      if (confirmPassword.matches("")) {
        EditText editText2 = (EditText) findViewById(R.id.accinfonewconfirmpasswordValue);
        String errorMessage2 = getResources().getString(R.string.confirm_password) + " " + getResources().getString(R.string.is_require_text);
        editText2.setError(errorMessage2);
        res2 = false;
      } else {
        ((EditText) findViewById(R.id.accinfonewconfirmpasswordValue)).setError(null);
        res2 = true;
      }
      // The match test runs only when both fields passed, so an empty or short field keeps its own
      // error. For example "abcd" and "abce" each pass alone, then the confirm field gets the
      // must-match error.
      if (res1 && res2){
        if(!newPassword.equals(confirmPassword)){
          ((EditText) findViewById(R.id.accinfonewconfirmpasswordValue)).setError(getResources().getString(R.string.password_shud_match));
          res2 = false;
        }else{
          ((EditText) findViewById(R.id.accinfonewconfirmpasswordValue)).setError(null);
          res2 = true;
        }
      }
      check = res1 && res2;

    }

    if(check){
      getApplicationContext();
      // editCustomerResponse or editPasswordResponse dismisses this dialog when it handles the
      // reply.
      showProgressDialog();
      try {
        if (passwordMode == 0) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("firstname", this.firstName);
          jsonObject.put("email", this.email);
          jsonObject.put("telephone", telephone);
          new ApiRequestTask(AccountinfoActivity.this)
                  .execute("editCustomer", jsonObject.toString());
        } else {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("password", newPassword);
          new ApiRequestTask(AccountinfoActivity.this)
                  .execute("editPassword", jsonObject.toString());

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Handles the editPassword reply. Success shows the message and closes the activity; a password
   * error inside an object "message" goes onto the new password field with no toast; any other
   * failure is shown as a toast.
   */
  public void editPasswordResponse(String response) {

    try{
      dismissProgressDialog();
      // Hidden before parsing, so both outcomes and the early return below leave the spinner off.
      if(progressBar.getVisibility()==View.VISIBLE){
        progressBar.setVisibility(View.GONE);
      }
      responseJson = new JSONObject(response);
      if(responseJson.getString("error").equalsIgnoreCase("0")){
        Toast.makeText(getApplicationContext(),responseJson.getString("message"),Toast.LENGTH_LONG).show();

        finish();

      }else{
        String message = "";

        // When "message" holds a password error, it goes on the new password field. Otherwise
        // "message" is used as plain text for the toast.
        if(responseJson.has("message")){
          JSONObject messageJson = responseJson.optJSONObject("message");
          if(messageJson != null && messageJson.has("password")){
            EditText passwordvalue = ((EditText) findViewById(R.id.accinfonewpasswordValue));
            passwordvalue.setError(messageJson.getString("password"));
            passwordvalue.requestFocus();
            return;
          }
          message = responseJson.getString("message");
        }else{
          // Without a message the warning text is shown, or the generic error string when that is
          // missing too.
          message = responseJson.optString("warning", getResources().getString(R.string.Error));
        }
        showToast(message);

      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Toggles the name editor. Opening tints the card blue, turns the edit button into cancel and,
   * if the card shows the add-name prompt, swaps that prompt for cancel too; closing goes through
   * resetNameEditor.
   */
  public void editName(View view){
    if(nameLayout.getVisibility()==View.GONE){
      nameCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary_blue));
      editNameButton.setText(getResources().getString(R.string.cancel));
      nameLayout.setVisibility(View.VISIBLE);

      if(nameText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.add_name))){
        nameText.setText(getResources().getString(R.string.cancel));
      }

    }else{
      resetNameEditor();
    }
  }

  /**
   * Closes the name editor and clears its input. The card colour follows whether a name is stored
   * in preferences, not the current field, and a cancel label set by editName turns back into the
   * add-name prompt.
   */
  public final void resetNameEditor(){
    if(!prefs.getString("customerName", "").equalsIgnoreCase("")){
      nameCard.setCardBackgroundColor(Color.parseColor(successColor));
    }else{
      nameCard.setCardBackgroundColor(Color.parseColor(warningColor));
    }

    nameLayout.setVisibility(View.GONE);
    editNameButton.setText(getResources().getString(R.string.edit));
    nameEdit.setText("");
    if(nameText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.cancel))){
      nameText.setText(getResources().getString(R.string.add_name));
    }
  }

  /**
   * Same toggle as editName for the email editor, closing through resetEmailEditor.
   */
  public void editEmail(View view){
    if(emailLayout.getVisibility()==View.GONE){
      editEmailButton.setText(getResources().getString(R.string.cancel));
      emailLayout.setVisibility(View.VISIBLE);
      emailCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary_blue));
      if(emailText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.add_email))){
        emailText.setText(getResources().getString(R.string.cancel));
      }
    }else{
      resetEmailEditor();
    }
  }

  /**
   * Requests an email code with no value, so only the source is sent; the card stays blue until
   * the next reset.
   */
  public void emailVerifyHeading(View view){
    resetEmailEditor();
    emailCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary_blue));
    requestVerificationCode("email", "");

    if(emailLayout.getVisibility()==View.VISIBLE){
      findViewById(R.id.verify_mob_heading_layout).setVisibility(View.GONE);
    }
  }

  /**
   * Closes the email editor; the button reads change rather than edit, and the card colour follows
   * emailVerified instead of the stored email.
   */
  public final void resetEmailEditor(){

    editEmailButton.setText(getResources().getString(R.string.change));
    emailLayout.setVisibility(View.GONE);
    if(emailVerified){
      emailCard.setCardBackgroundColor(Color.parseColor(successColor));
    }else{
      emailCard.setCardBackgroundColor(Color.parseColor(warningColor));
    }
    if(emailText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.cancel))){
      emailText.setText(getResources().getString(R.string.add_email));
    }
  }

  /**
   * Toggles the verify-now panel under the mobile heading. If the panel was hidden it is shown and
   * a mobile code is requested without a number; otherwise the label returns to verify-now and the
   * panel and mobile layout close again.
   */
  public void verifyByHeadingMobile(View view){
    resetMobileEditor();
    mobileCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary_blue));
    ((TextView)findViewById(R.id.verifyMobileHedingBtn)).setText(getResources().getString(R.string.cancel));
    mobileLayout.setVisibility(View.VISIBLE);
    if(findViewById(R.id.verify_mob_heading_layout).getVisibility()==View.GONE){
      findViewById(R.id.verify_mob_heading_layout).setVisibility(View.VISIBLE);
      requestVerificationCode("mobile", "");
    }else{
      ((TextView)findViewById(R.id.verifyMobileHedingBtn)).setText(getResources().getString(R.string.verify_now));
      findViewById(R.id.verify_mob_heading_layout).setVisibility(View.GONE);
      resetMobileEditor();
    }

  }

  /**
   * Toggles the number editor. Opening also hides the heading verify panel and restores its
   * verify-now label, so only one of the two mobile panels is open at a time.
   */
  public void editMobileNumber(View view){

    if(mobileEditLayout.getVisibility() == View.GONE){
      mobileEditButton.setText(getResources().getString(R.string.cancel));
      mobileLayout.setVisibility(View.VISIBLE);
      mobileEditLayout.setVisibility(View.VISIBLE);
      mobileCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary_blue));
      if(mobileText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.add_mobile_number))){
        mobileText.setText(getResources().getString(R.string.cancel));
      }
      if(findViewById(R.id.verify_mob_heading_layout).getVisibility()==View.VISIBLE){
        findViewById(R.id.verify_mob_heading_layout).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.verifyMobileHedingBtn)).setText(getResources().getString(R.string.verify_now));
      }
    }else{
      resetMobileEditor();
    }
  }

  /**
   * Closes both the number editor and the outer mobile layout, whichever panel opened it; the card
   * colour follows mobileVerified.
   */
  public final void resetMobileEditor(){
    mobileEditButton.setText(getResources().getString(R.string.change));
    mobileEditLayout.setVisibility(View.GONE);
    mobileLayout.setVisibility(View.GONE);

    if(mobileVerified){
      mobileCard.setCardBackgroundColor(Color.parseColor(successColor));
    }else{
      mobileCard.setCardBackgroundColor(Color.parseColor(warningColor));
    }

    if(mobileText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.cancel))){
      mobileText.setText(getResources().getString(R.string.add_mobile_number));
    }
  }

  public void clearEditTxtField(View view){
    mobileEdit.setText("");
  }

  /**
   * Sends sendVerificationCode with the given source. The value argument only decides whether a
   * number is included; when non-empty, the number sent is read again through getValidatedMobile,
   * which gives "" if the field no longer validates.
   */
  public final void requestVerificationCode(String name, String value) {
    getApplicationContext();
    showProgressDialog();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("source", name);
      if(!value.equalsIgnoreCase("")){
        jsonObject.put("value", getValidatedMobile());
      }
      new ApiRequestTask(AccountinfoActivity.this)
              .execute("sendVerificationCode", jsonObject.toString());

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the entered code as a customerVerification request; customerVerificationResponse
   * dismisses the progress dialog when it handles the reply.
   */
  public void callVerifyCodeAPI(String codeValue) {
    try {
      getApplicationContext();
      showProgressDialog();
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("code", codeValue);
      new ApiRequestTask(AccountinfoActivity.this)
              .execute("customerVerification", jsonObject.toString());

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * An error value of "1" only clears the code field for retyping; any other value is treated as
   * success, refreshing the account and closing the name and mobile editors. The server message is
   * toasted either way, and only JSON errors are caught.
   */
  @Override
  public void customerVerificationResponse(String response) {
    try{
      dismissProgressDialog();

      responseJson = new JSONObject(response);
      if(responseJson.getString("error").equalsIgnoreCase("1")){
        verifyCodeEdit.setText("");
      }else{

        requestAccountInfo();
        resetNameEditor();
        resetMobileEditor();
        mobileLayout.setVisibility(View.GONE);

      }
      Toast.makeText(getApplicationContext(),responseJson.getString("message"),Toast.LENGTH_LONG).show();

    }catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks for a fresh mobile code without a number, as the heading verify path does.
   */
  public void resendVerifyCode(View view){
    requestVerificationCode("mobile", "");
  }

  /**
   * On success shows the message and, for a request from sendVerifyCodeForMobile, reveals the code
   * entry layout with a green sent note; failures show an error toast.
   */
  public void sendVerificationCodeResponse(String response) {
    try{
      dismissProgressDialog();

      responseJson = new JSONObject(response);
      if(responseJson.getString("error").equalsIgnoreCase("0")){

        showCustomToast("",responseJson.getString("message"));

        if (awaitingMobileCode) {
          // The layout is revealed only while the number editor is open, detected by its button
          // reading cancel; if either check fails, awaitingMobileCode stays true for the next
          // reply.
          if ((findViewById(R.id.mobile_verification_layout).getVisibility() == View.GONE)
                  && (mobileEditButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.cancel)))) {
            findViewById(R.id.mobile_verification_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.verify_mobilefield_txt)).setText(getResources().getString(R.string.otp_code_sent));
            ((TextView)findViewById(R.id.verify_mobilefield_txt)).setClickable(false);
            ((TextView)findViewById(R.id.verify_mobilefield_txt)).setTextSize(11f);
            ((TextView)findViewById(R.id.verify_mobilefield_txt)).setGravity(4);
            ((TextView)findViewById(R.id.verify_mobilefield_txt))
                    .setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tick_new), null, null, null);
            ((TextView)findViewById(R.id.verify_mobilefield_txt)).setTextColor(Color.parseColor(successColor));
            awaitingMobileCode = false;
          }
        }


      }else{
        showColoredToast(getResources().getString(R.string.Error),responseJson.getString("message"));
      }

    }catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Only a number that passes validation marks a code as awaited and requests one.
   * getValidatedMobile runs three times here and once more inside requestVerificationCode, each
   * time re-reading the field and setting or clearing its error.
   */
  public void sendVerifyCodeForMobile(View view){
    getValidatedMobile();
    if(!getValidatedMobile().equalsIgnoreCase("")){
      awaitingMobileCode = true;
      requestVerificationCode("mobile", getValidatedMobile());
    }
  }


  // Returns the mobile number with a leading "0" if it is a valid 10-digit "05" number, else "" after flagging the field.
  public final String getValidatedMobile() {
    Boolean aBoolean = Boolean.valueOf(true);
    this.mobileNumber = BundleUtil.getText(this.mobileEdit);

    // A first character other than 0 gets a 0 prepended: "501234567" becomes "0501234567", which
    // then passes both checks below.
    if (!this.mobileNumber.equalsIgnoreCase("") && !this.mobileNumber.substring(0, 1).contains("0")) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("0");
      stringBuilder.append(this.mobileNumber);
      this.mobileNumber = stringBuilder.toString();
    }
    // The 05 prefix is checked before length, so "0412" shows the required-number error rather
    // than the length error.
    if (this.mobileNumber.matches("") || !this.mobileNumber.startsWith("05")) {
      this.mobileEdit.setError(getResources().getString(R.string.Mobile_Number_equired));
      aBoolean = Boolean.valueOf(false);
      this.mobileEdit.requestFocus();
    } else if (this.mobileNumber.length() < 10 || this.mobileNumber.length() > 10) {
      this.mobileEdit.setError(getResources().getString(R.string.mobile_must_be));
      aBoolean = Boolean.valueOf(false);
      this.mobileEdit.requestFocus();
    } else {
      this.mobileEdit.setError(null);
      aBoolean = Boolean.valueOf(true);
    }
    return aBoolean.booleanValue() ? this.mobileNumber : "";
  }

  /**
   * Online only when an active network exists and reports both connected and available; with no
   * active network the flag is false.
   */
  @Override
  public final void updateNetworkStatus() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    networkAvailable2 = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
  }

  /**
   * Refreshes the cart badge from the stored cartItems count, defaulting to "0"; the badge is
   * skipped while the inherited cartItem is null.
   */
  @Override
  public final void onResume() {
    if (cartItem != null) {
      LayerDrawable icon = (LayerDrawable) cartItem.getIcon();

      prefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
      String countOfProducts = prefs.getString("cartItems", "0");

      AppUtils.setLayerBadgeCount(AccountinfoActivity.this, icon, countOfProducts);
    }
    super.onResume();
  }

}
