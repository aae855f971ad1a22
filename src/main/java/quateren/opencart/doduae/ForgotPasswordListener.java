/*
 * Wires the buttons of a forgot-password dialog once it is shown. Submit checks the email against
 * CreateAccountActivity's pattern and checks the mobile number. If both pass, it shows a progress
 * dialog on the Checkout activity, sends email and mobile as JSON through an ApiRequestTask under
 * the forgotPasswordMobile action, and closes the dialog. On a failed check the field shows an
 * error and the dialog stays open.
 */
package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class ForgotPasswordListener implements DialogInterface.OnShowListener {
    public final Checkout activity;
    public final Button submitButton;
    public final TextView emailField;
    public final TextView mobileField;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final ImageView closeButton;

    public ForgotPasswordListener(Checkout checkout, Button button, TextView emailView, TextView mobileView,
            androidx.appcompat.app.AlertDialog alertDialog, ImageView closeView) {
        this.activity = checkout;
        this.submitButton = button;
        this.emailField = emailView;
        this.mobileField = mobileView;
        this.dialog = alertDialog;
        this.closeButton = closeView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every check runs even after one fails, so both fields can show their errors at
                // once.
                Boolean valid = true;
                if (!CreateAccountActivity.emailPattern.matcher(emailField.getText().toString()).matches()) {
                    emailField.setError(activity.getResources().getString(R.string.enter_valid_email));
                    valid = false;
                }
                // The mobile number must be non-empty, start with "05" and be exactly 10
                // characters: "0501234567" passes, "0501234" gets the length error and
                // "0412345678" gets the required error.
                if (mobileField.getText().toString().matches("") || !mobileField.getText().toString().startsWith("05")) {
                    mobileField.setError(activity.getResources().getString(R.string.Mobile_Number_equired));
                    valid = false;
                } else if (mobileField.getText().toString().length() < 10 ||
                        mobileField.getText().toString().length() > 10) {
                    mobileField.setError(activity.getResources().getString(R.string.mobile_must_be));
                    valid = false;
                }

                if (valid) {
                    // The progress dialog is stored on the activity as progressDialog2, where code
                    // outside this listener can reach it.
                    activity.progressDialog2 = ProgressDialog.show(activity, "",
                            activity.getResources().getString(R.string.please_wait) +
                                    activity.getResources().getString(R.string.processing_request_response), true);
                    JSONObject postParam = new JSONObject();
                    // A put failure is only logged, and the request is still sent with whatever
                    // fields were added.
                    try {
                        postParam.put("email", emailField.getText().toString());
                        postParam.put("mobile", mobileField.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    (new ApiRequestTask(activity)).execute(new String[]{"forgotPasswordMobile", postParam.toString()});
                    dialog.dismiss();
                }
            }
        });
        // The close icon dismisses through the DialogInterface passed to onShow.
        closeButton.setOnClickListener(new DismissOnClickListener(dialogInterface));
    }
}
