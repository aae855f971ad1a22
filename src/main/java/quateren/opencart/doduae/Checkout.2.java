package quateren.opencart.doduae;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import util.BundleUtil;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import java.util.ArrayList;
import java.util.regex.Matcher;

import quateren.opencart.doduae.custom.PrefixEditText;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends MainActivity2 implements LocationListener {

    public View formView;
    public String firstName, email, telephone, company, customField, postcode, countryId, countryName;
    public LinearLayout lnrPaymentMethods;
    public boolean addressFetched, loggedIn, scrollPending;
    public ProgressDialog progressDialog2;
    public CheckoutStep addressFetcher;
    public n7.c_2 callbackManager;
    public Spinner billingStatesSpinner;
    public boolean billingAddressChanged;
    public String customerName;
    public String address1, area, address2, city;
    public String mobileNumber, mobileCode;
    public String billingZoneId;
    public Spinner areaSpinner;
    public ArrayList<StepBean> stepItems;
    public ue.g_2 paymentConfirmation;

    public boolean formValid = false;
    public boolean areaMissing = false;
    public final int editAddressRequestCode;

    public void deleteAddressResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            progressDialog2.dismiss();
            androidx.appcompat.app.e.a_2 builderx = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
            builderx.c(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(Checkout.this, Checkout.class));
                    finish();
                }
            });
            builderx.a.f = jsonResponse.getString("message");
            builderx.e();
        } catch (Exception e) {
            e.toString();
        }
    }

    public final void setupStepView(int step1, int step2, int step3) {
        HorizontalStepView setpview1 = (HorizontalStepView) findViewById(R.id.horizontal_step_view);

        stepItems = new ArrayList<>();
        StepBean step = new StepBean(("DETAIL"), step1);
        StepBean step_2 = new StepBean("PAYMENT OPTION", step2);
        StepBean step_3 = new StepBean(("CONFIRM"), step3);
        stepItems.add(step);
        stepItems.add(step_2);
        stepItems.add(step_3);


        setpview1.setStepViewTexts(stepItems)
                .setTextSize(8)
                .setStepsViewIndicatorCompletedLineColor(s2.a_2.d_2.a(getApplicationContext(), R.color.accent_color))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(s2.a_2.d_2.a(getApplicationContext(), R.color.light_gray_color1))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(s2.a_2.d_2.a(getApplicationContext(), R.color.gray))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(s2.a_2.d_2.a(getApplicationContext(), R.color.gray))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(s2.a_2.c_2.b(getApplicationContext(), R.drawable.completed))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(s2.a_2.c_2.b(getApplicationContext(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(s2.a_2.c_2.b(getApplicationContext(), R.drawable.icon_delivery));//设置StepsViewIndicator AttentionIcon
    }

    public void forgotPasswordMobileResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            progressDialog2.dismiss();
            androidx.appcompat.app.e.a_2 builder = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
            builder.a.d = getResources().getString(R.string.message);
            builder.d(getResources().getString(android.R.string.ok), new ForgotPasswordMobileOkListener());
            String message = jsonResponse.getString("message");
            builder.a.f = message;
            builder.e();
        } catch (Exception e) {
        }
    }

    public void forgotPasswordResponse(String result) {

        try {
            jsonResponse = new JSONObject(result);
            progressDialog2.dismiss();
            androidx.appcompat.app.e.a_2 builder = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
            builder.a.d = getResources().getString(R.string.message);
            builder.d(getResources().getString(android.R.string.ok), new ForgotPasswordOkListener());
            String message = jsonResponse.getString("message");
            builder.a.f = message;
            builder.e();
        } catch (Exception e) {
        }
    }

    public final void validateCheckoutForm() {
        scrollPending = true;

        // # company, #street, #address_2, #city, #postcode, #country, #zone.form-control
        company = BundleUtil.textOf((EditText) formView.findViewById(R.id.addBookCompanyValue));
        EditText editText_street = (EditText) formView.findViewById(R.id.addBookStreetAddValue);
        address1 = BundleUtil.textOf(editText_street);
        address2 = BundleUtil.textOf((EditText) formView.findViewById(R.id.addBookStreetAddSecondValue));
        city = BundleUtil.textOf((EditText) formView.findViewById(R.id.addBookCityValue));
        postcode = BundleUtil.textOf((EditText) formView.findViewById(R.id.addBookZipValue));
        formValid = true;
        area = billingZoneId;

        if (!loggedIn) {
            // ---------------------- validate form in case of guest ---------------------------
            EditText textEmail = (EditText) formView.findViewById(R.id.email_address);
            email = BundleUtil.textOf(textEmail);
            EditText textFirst = (EditText) formView.findViewById(R.id.firstname);
            firstName = BundleUtil.textOf(textFirst);
            if (firstName.matches("")) {
                textFirst.setError(getResources().getString(R.string.fname_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), textFirst);
                formValid = false;
            }

            Matcher matcher = CreateAccountActivity.emailPattern.matcher(email);
            if (!matcher.matches()) {
                textEmail.setError(getResources().getString(R.string.Invalid_email));
                scrollToView(findViewById(R.id.checkoutScroll), textEmail);
                formValid = false;
            }

            if (billingAddressChanged) {
                EditText textMobile = (EditText) formView.findViewById(R.id.telephone);
                telephone = BundleUtil.textOf(textMobile);
                if (telephone.matches("") || !telephone.substring(0, 2).contains("05")) {
                    String errmsg = textMobile.getResources().getString(R.string.Mobile_Number_equired);
                    textMobile.setError(errmsg);
                    scrollToView(findViewById(R.id.checkoutScroll), textMobile);
                    formValid = false;
                } else if (telephone.length() < 10 || telephone.length() > 10) {
                    String errmsg = textMobile.getResources().getString(R.string.mobile_must_be);
                    textMobile.setError(errmsg);
                    scrollToView(findViewById(R.id.checkoutScroll), textMobile);
                    formValid = false;
                }
                if (!((CheckBox) formView.findViewById(R.id.tAndC)).isChecked()) {
                    formValid = false;
                    Toast.makeText(getApplicationContext(), R.string.agree_policy, Toast.LENGTH_SHORT).show();
                }
            }
            if (formValid) {
                if (company == null) {
                    customerName = (firstName + " null " + telephone + ", \n" + address1 + "\n" + address2 + " " + city + " " + area + " ," + postcode + " " + countryName);
                } else if (address2 == null) {
                    customerName = (firstName + " null " + telephone + ", " + company + "\n" + address1 + "\n" + " " + city + " " + area + " ," + postcode + " " + countryName);
                } else if (countryName == null) {
                    customerName = (firstName + " null " + telephone + ", " + company + "\n" + address1 + "\n" + address2 + " " + city + " " + area + " ," + postcode);
                } else {
                    customerName = (firstName + " null,  " + telephone + company + "\n" + address1 + "\n" + address2 + " " + city + " " + area + " null " + postcode + " " + countryName);
                }
            }
        } else {
            // ---------------------- validate form in case of logged in user ---------------------------
            EditText textFirst = (EditText) formView.findViewById(R.id.addBookfirstnameValue);
            firstName = BundleUtil.textOf(textFirst);
            if (firstName.matches("")) {
                textFirst.setError(getResources().getString(R.string.fname_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), textFirst);
                formValid = false;
            }

            // # .form-control phone number
            PrefixEditText textMobile = (PrefixEditText) formView.findViewById(R.id.telephoneTv);
            textMobile.setFocusable(true);
            textMobile.hasFocus();
            mobileNumber = textMobile.getText().toString();
            if (!mobileNumber.equalsIgnoreCase("")) {
                if (!mobileNumber.substring(0, 1).contains("0")) {
                    mobileNumber = "0" + mobileNumber;
                }
            }
            if (mobileNumber.matches("") || !mobileNumber.substring(0, 2).contains("05")) {
                String errmsg = getResources().getString(R.string.Mobile_Number_equired);
                textMobile.setError(errmsg);
                formValid = false;
            } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {
                String errmsg = getResources().getString(R.string.mobile_must_be);
                textMobile.setError(errmsg);
                formValid = false;
            } else {
                textMobile.setError(null);
            }
            if(!mobileNumber.equalsIgnoreCase("")){
                mobileCode = mobileNumber.substring(1,3).toString();
                mobileNumber = mobileNumber.substring(3);
            }

            // # street, #address_2, #city, #postcode, #country, #zone.form-control
            if (address1.matches("") || address1.length() < 10 || address1.length() > 128) {
                editText_street.setError(getResources().getString(R.string.street_address_is_required));
                scrollToView(findViewById(R.id.checkoutScroll), editText_street);
                formValid = false;
            } else {
                editText_street.setError(null);
            }
            if (addressFetched) {
                scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));
                TextView errorText = (TextView) billingStatesSpinner.getSelectedView();
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);
                errorText.setText(getResources().getString(R.string.please_select_city));
                formValid = false;
            } else {
                TextView errorText = (TextView) billingStatesSpinner.getSelectedView();
                errorText.setError(null);
            }

            if ((area == null) || areaMissing == true) {
                scrollToView(findViewById(R.id.checkoutScroll), findViewById(R.id.city_spinner_layout));
                TextView errorText = (TextView) areaSpinner.getSelectedView();
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);
                errorText.setText(getResources().getString(R.string.please_select_area));
                formValid = false;
            } else {
                TextView errorText = (TextView) areaSpinner.getSelectedView();
                errorText.setError(null);
            }

            EditText customText = (EditText) formView.findViewById(R.id.addBookNoteValue);
            customField = customText.getText().toString();
            throw null;
        }
    }

    public void loginPost(View V) {
        EditText textUsername = (EditText) findViewById(R.id.username);
        String username = BundleUtil.textOf(textUsername);

        EditText textPassword = (EditText) findViewById(R.id.password);
        String password = BundleUtil.textOf(textPassword);

        Boolean isFormValid = true;
        if (username.matches("")) {
            textUsername.setError(textUsername.getHint() + getResources().getString(R.string.is_require_text));
            isFormValid = false;
        }

        if (password.matches("")) {
            textPassword.setError(textPassword.getHint() + getResources().getString(R.string.is_require_text));
            isFormValid = false;
        }

        if (password.length() < 4) {
            textPassword.setError(textPassword.getHint() + getResources().getString(R.string.alert_password_length));
            isFormValid = false;
        }

        Matcher matcher = CreateAccountActivity.emailPattern.matcher(username);
        if (!matcher.matches()) {
            textUsername.setError(getResources().getString(R.string.enter_valid_email));
            isFormValid = false;
        }

        if (isFormValid) {
            progressDialog2 = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response),
                    true);
            progressDialog2.setCanceledOnTouchOutside(false);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", username);
                jsonObject.put("password", password);
                jsonObject.put("function", "login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(this).execute(new String[]{"checkout", jsonObject.toString()});
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2200) {
            super.onActivityResult(requestCode, resultCode, data);
            SharedPreferences preferences = getSharedPreferences("myapp_shared", MODE_PRIVATE);
            String status = preferences.getString("pt_response_code", "");
            preferences.getString("pt_transaction_id", "");

            if (!status.equals("100")) return;
            finishPayment();
        }


        if (requestCode == editAddressRequestCode) {
            startActivity(new Intent(Checkout.this, Checkout.class));
            finish();
        }
        /* Paypal Payment Code */
        if (requestCode == 1) {
            String TAG = "paymentExample";
            if (resultCode == Activity.RESULT_OK) {
                paymentConfirmation = data
                        .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (paymentConfirmation != null) {
                    try {
                        Log.i(TAG, paymentConfirmation.a()
                                .toString(4));
                        Log.i(TAG, paymentConfirmation
                                .b.c()
                                .toString(4));
                        finishPayment();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == 2) {
            String TAG = "FuturePaymentExample";
            if (resultCode == Activity.RESULT_OK) {
                ue.a_2 auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.i(TAG, auth.a().toString(4));
                        Log.i(TAG, auth.b);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.paypal_msg1), duration);
                        toast.show();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == 3) {
            String TAG = "ProfileSharingExample";
            if (resultCode == Activity.RESULT_OK) {
                ue.a_2 auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        Log.i(TAG, auth.a().toString(4));

                        Log.i(TAG, auth.b);
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.paypal_msg2), duration);
                        toast.show();
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
            } else if (resultCode == 2) {
                Log.i(
                        TAG,
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.a(requestCode, resultCode, data);
        }
    }

}
