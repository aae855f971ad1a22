package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

/**
 * Sets up the submit button of Checkout's forgot-password dialog (reset by email) each time the dialog
 * is shown: a valid email is sent as forgotPassword and the dialog closes.
 */
public final class ForgotPasswordShowListener implements DialogInterface.OnShowListener {
    public final Checkout activity;
    public final Button submitButton;
    public final TextView emailField;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ForgotPasswordShowListener(Checkout checkout, Button button, TextView emailView,
            androidx.appcompat.app.AlertDialog alertDialog) {
        this.activity = checkout;
        this.submitButton = button;
        this.emailField = emailView;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CreateAccountActivity.emailPattern.matcher(emailField.getText().toString()).matches()) {
                    emailField.setError(activity.getResources().getString(R.string.enter_valid_email));
                    return;
                }
                activity.progressDialog2 = ProgressDialog.show(activity, "",
                        activity.getResources().getString(R.string.please_wait) +
                                activity.getResources().getString(R.string.processing_request_response), true);
                JSONObject postParam = new JSONObject();
                try {
                    postParam.put("email", emailField.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                (new ApiRequestTask(activity)).execute(new String[]{"forgotPassword", postParam.toString()});
                dialog.dismiss();
            }
        });
    }
}
