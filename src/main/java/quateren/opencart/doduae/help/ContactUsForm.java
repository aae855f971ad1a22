/*
 * Contact-us screen: onCreate checks connectivity, and when offline it shows only a dialog and
 * never sets a layout. When online it fills name, email and mobile from the "customerData"
 * preferences and requests the complaint types. getComplaintTypesResponse fills the reason spinner
 * with a placeholder plus the server names, and its listener records the chosen type_id. saveData
 * validates every field and sends "addComplaint"; addComplaintResponse closes the screen on
 * success and otherwise calls showServerErrors. The inherited response field holds the last parsed
 * reply, which the spinner listener and showServerErrors read later.
 */
package quateren.opencart.doduae.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import quateren.opencart.doduae.CreateAccountActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.custom.PrefixEditText;

import app.network.ApiRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;

import app.ui.AppUtils;

import config.AppConfig;
import theme.ThemeColors;

import app.analytics.ScreenTracker;

import util.BundleUtil;

public class ContactUsForm extends MainActivity2 {

    public EditText nameEditText, emailEditText,complaintEditText;
    public PrefixEditText mobileEditText;
    public SharedPreferences customerPrefs;
    /**
     * Stays null until a real reason is picked. If the placeholder is picked again, it keeps its
     * old value and reasonNotSelected marks the choice as invalid.
     */
    public String selectedTypeId;
    public Spinner reasonSpinner;
    public boolean isFormValid = true, reasonNotSelected = false;
    public boolean isNetworkAvailable;

    /**
     * Parses result into response; a parse failure is caught and only printed.
     */
    public void addAddressResponse(String result) {

        try {
            response = new JSONObject(result);
            LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(ContactUsForm.this,
                    R.style.alertDialog).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String warning = getResources().getString(R.string.message);


            String ok = getResources().getString(android.R.string.ok);

        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }

    }


    public final void init() {

        nameEditText = findViewById(R.id.et_customer_name);
        styleEditText(nameEditText, AppConfig.color);

        mobileEditText = findViewById(R.id.et_mobile_no);
        styleEditText(mobileEditText, AppConfig.color);

        emailEditText = findViewById(R.id.et_customer_email);
        styleEditText(emailEditText, AppConfig.color);

        complaintEditText = findViewById(R.id.complaint_et);
        styleEditText(complaintEditText, AppConfig.color);

        View button = findViewById(R.id.button1);
        applyButtonTheme(button, AppConfig.color);

        ProgressBar progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.progressColor),
                PorterDuff.Mode.MULTIPLY);

        reasonSpinner = findViewById(R.id.reason_spinner);

        customerPrefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);

        String strName = customerPrefs.getString("customerName", "");

        String strEmail = customerPrefs.getString("customerEmail", "");

        String strMobileNumber = customerPrefs.getString("customerMobile", "");
        // The field shows the number without its leading zero, which saveData adds back. For
        // example, "0501234567" is shown as "501234567". The empty check keeps substring(0, 1)
        // from throwing on "".
        if (!strMobileNumber.equalsIgnoreCase("") && strMobileNumber.substring(0, 1).contains("0"))
            strMobileNumber = strMobileNumber.substring(1, strMobileNumber.length());

        nameEditText.setText(strName);
        mobileEditText.setText(strMobileNumber);
        emailEditText.setText(strEmail);


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the network check, so the status bar is colored even when offline.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.color));
        updateNetworkStatus();
        // Offline, setContentView and init never run, so the form fields stay null and only the
        // dialog appears.
        if (!isNetworkAvailable) {
            ContactUsDialogClickListener dialogClickListener = new ContactUsDialogClickListener();

            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.alertDialog);
            String warning = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(warning);
            String strNo = getResources().getString(android.R.string.cancel);
            builder.setNegativeButton(strNo, dialogClickListener);

            String strYes = getResources().getString(android.R.string.ok);
            builder.setPositiveButton(strYes, dialogClickListener);
            builder.show();

        } else {
            setContentView(R.layout.activity_contact_us_form);

            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.color));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            init();
            new ScreenTracker(this, app).call("Contact Us");
            // The progress dialog stays until getComplaintTypesResponse dismisses it.
            showProgressDialog();

            JSONObject requestData = new JSONObject();
            try {
                requestData.put("", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestTask task = new ApiRequestTask(this);
            // The first string is the action name and the second is the JSON body.
            task.execute(new String[]{"getComplaintTypes", requestData.toString()});

        }
    }

    /**
     * Sets or clears an error on every field, so all problems show at once. The request is sent
     * only when every check passes.
     */
    public void saveData(View v) {

        String name = BundleUtil.getText(nameEditText);
        String mobile = mobileEditText.getText().toString();
        String complaint = complaintEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String typeId = selectedTypeId;

        // Reset here so a failure from an earlier attempt, or from the spinner listener, does not
        // block this one.
        isFormValid = true;

        // matches("") is true only for an empty string, so the name must be 1 to 32 characters.
        if ((name.matches("")) || (name.length() > 32)) {

            nameEditText.setError(getResources().getString(R.string.fname_is_required));
            isFormValid = false;

        } else {
            nameEditText.setError(null);

        }
        if (email.matches("")) {
            emailEditText.setError(emailEditText.getHint() + getResources().getString(R.string.is_require_text));
            isFormValid = false;
        } else {
            if (!CreateAccountActivity.emailPattern.matcher(email).matches()) {
                emailEditText.setError(getResources().getString(R.string.enter_valid_email));
                isFormValid = false;
            } else emailEditText.setError(null);
        }

        // Restores the leading zero, then requires "05" and exactly 10 characters. For example,
        // "501234567" becomes "0501234567" and passes, "612345678" becomes "0612345678" and fails
        // the prefix, and "50123" becomes "050123" and fails the length.
        if (!mobile.equalsIgnoreCase("") && !mobile.substring(0, 1).contains("0"))
            mobile = "0" + mobile;

        if ((mobile.matches("")) || (!mobile.startsWith("05"))) {

            mobileEditText.setError(getResources().getString(R.string.Mobile_Number_equired));
            isFormValid = false;
        } else if (mobile.length() < 10 || mobile.length() > 10) {

            mobileEditText.setError(getResources().getString(R.string.mobile_must_be));
            isFormValid = false;
        } else {
            mobileEditText.setError(null);
        }

        if ((typeId == null) || reasonNotSelected) {
            // The error shows on the spinner's selected row; getSelectedView is null when no
            // adapter was set, for example after an empty types list.
            TextView errorText = (TextView) reasonSpinner.getSelectedView();
            if (errorText != null) {
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);
                errorText.setText(getResources().getString(R.string.select_reason));
            }
            isFormValid = false;
        } else {
            TextView errorText = (TextView) reasonSpinner.getSelectedView();
            errorText.setError(null);

        }
        if (!mobile.equalsIgnoreCase("") && !mobile.substring(0, 1).contains("0"))
            mobile = "0" + mobile;

        // The complaint must be at least 10 characters.
        if ((complaint.matches("")) || (complaint.length() < 10)) {

            complaintEditText.setError(getResources().getString(R.string.complain_must_between_));
            isFormValid = false;

        } else {

            complaintEditText.setError(null);
        }

        if (isFormValid) {

            showProgressDialog();

            JSONObject requestData = new JSONObject();
            try {
                requestData.put("name", name);
                requestData.put("email", email);
                requestData.put("mobile", mobile);
                requestData.put("type_id", selectedTypeId);
                requestData.put("message", complaint);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestTask task = new ApiRequestTask(this);
            task.execute(new String[]{"addComplaint", requestData.toString()});

        }

    }

    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Counts as available only when a network is active, connected and available.
        isNetworkAvailable = info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * Only the first field found is flagged, in the order mobile, email, name, message, warning. A
     * "message" that is a plain string is shown as an error toast.
     */
    public final void showServerErrors() {
        try {
            if (response.has("message")) {
                if (response.optJSONObject("message") == null) {
                    showColoredToast(getResources().getString(R.string.error), response.getString("message"));
                    return;
                }
                // One animation instance is loaded and used on whichever field gets the error.
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                if (response.getJSONObject("message").has("mobile")) {
                    mobileEditText.setError(response.getJSONObject("message").getString("mobile"));
                    mobileEditText.requestFocus();
                    mobileEditText.startAnimation(shake);
                } else if (response.getJSONObject("message").has("email")) {
                    emailEditText.setError(response.getJSONObject("message").getString("email"));
                    emailEditText.requestFocus();
                    emailEditText.startAnimation(shake);
                } else if (response.getJSONObject("message").has("name")) {
                    nameEditText.setError(response.getJSONObject("message").getString("name"));
                    nameEditText.requestFocus();
                    nameEditText.startAnimation(shake);
                } else if (response.getJSONObject("message").has("message")) {
                    complaintEditText.setError(response.getJSONObject("message").getString("message"));
                    complaintEditText.requestFocus();
                    complaintEditText.startAnimation(shake);
                } else if (response.getJSONObject("message").has("warning")) {
                    showToast(response.getJSONObject("message").getString("warning"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addComplaintResponse(String result) {

        dismissProgressDialog();
        try {
            response = new JSONObject(result);
            // getString also turns a numeric 0 into "0", so error 0 and "0" both count as success.
            // Any other or missing value goes to showServerErrors. For example,
            // {"error":"1","message":{"email":"..."}} flags the email field.
            if (response.has("error") && response.getString("error").equalsIgnoreCase("0")) {
                String success = getResources().getString(R.string.success);
                showCustomToast(success, response.getString("message"));
                finish();
            } else {
                showServerErrors();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void getComplaintTypesResponse(String result) {
        try {

            // Dismissed before parsing, so a malformed reply does not leave the progress dialog
            // showing.
            dismissProgressDialog();
            response = new JSONObject(result);
            if (response.has("error") && response.getString("error").equalsIgnoreCase("0")) {
                // With an empty list no adapter is set, and saveData's reason check then finds no
                // row view.
                if (response.getJSONArray("types").length() != 0) {

                    JSONArray jsonArray = response.getJSONArray("types");
                    String types[] = new String[jsonArray.length()];
                    ArrayList<String> arrayList = new ArrayList<String>();
                    String reason = getResources().getString(R.string._please_select_);
                    // The placeholder at index 0 shifts each server entry by one, so list position
                    // p maps to JSON index p - 1.
                    arrayList.add(0, reason);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        types[i] = jsonObject.getString("name");
                        arrayList.add(types[i]);
                        // Throws JSONException when an entry lacks type_id, which ends the setup
                        // before the adapter is set.
                        jsonObject.getString("type_id");

                    }
                    reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            try {
                                // The placeholder is also selected when the adapter is first set,
                                // so reasonNotSelected starts out true.
                                if (position == 0) {
                                    reasonNotSelected = true;
                                    isFormValid = false;

                                } else {
                                    reasonNotSelected = false;
                                    JSONArray jsonArray = response.getJSONArray("types");
                                    // Reads the types from response when the user selects a row.
                                    // Example: types [A (id 3), B (id 7)] give rows [placeholder,
                                    // A, B], and picking B (position 2) selects index 1, so
                                    // type_id is "7".
                                    JSONObject responseObject = jsonArray.getJSONObject(position - 1);
                                    selectedTypeId = responseObject.getString("type_id");
                                    String name = responseObject.getString("name");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ContactUsForm.this, R.layout.textview_layout, arrayList);
                    dataAdapter.setDropDownViewResource(R.layout.item_spinner);
                    reasonSpinner.setAdapter(dataAdapter);
                }
            } else {
                if (response.has("message")) {
                    showColoredToast(getResources().getString(R.string.error), response.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        // cartItem is null until the menu exists. The badge shows the "cartItems" string, which
        // defaults to "0".
        if (cartItem != null) {
            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            SharedPreferences customerPrefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            String count = customerPrefs.getString("cartItems", "0");
            AppUtils.setLayerBadgeCount(this, icon, count);
        }
        super.onResume();
    }
}
