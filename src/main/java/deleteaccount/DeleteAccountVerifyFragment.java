package deleteaccount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import config.AppConfig;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import util.BundleUtil;

/**
 * Last step of deleting the account: the customer confirms with the check the server asked for
 * ("verificationMethod", the deleteCustomerRequest "verification" object: its title, message and
 * input hint), and the request goes out with the chosen reason and feedback. On success the stored
 * customer is cleared and the screen shows the server's message with a way back to the shop.
 */
public class DeleteAccountVerifyFragment extends Fragment {
    public JSONObject verification;
    public String reasonId;
    public String feedback;
    public EditText confirmEdit;
    public ProgressBar progressBar;
    public View verifyLayout;
    public View successLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reasonId = getArguments().getString("reason_id");
            feedback = getArguments().getString("feedbac");
            try {
                verification = new JSONObject(getArguments().getString("verificationMethod", "{}"));
            } catch (JSONException e) {
                verification = new JSONObject();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_account_verify, container, false);
        verifyLayout = view.findViewById(R.id.verify_layout);
        successLayout = view.findViewById(R.id.success_layout);
        progressBar = view.findViewById(R.id.progress);
        ((TextView) view.findViewById(R.id.verify_title)).setText(Html.fromHtml(verification.optString("title")));
        ((TextView) view.findViewById(R.id.verify_message)).setText(Html.fromHtml(verification.optString("message")));
        confirmEdit = view.findViewById(R.id.verify_input);
        confirmEdit.setHint(verification.optString("hint"));
        MainActivity2.styleEditText(confirmEdit, AppConfig.themeColor);
        Button deleteButton = view.findViewById(R.id.delete_account_btn);
        MainActivity2.applyButtonTheme(deleteButton, AppConfig.themeColor);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = BundleUtil.getText(confirmEdit);
                if (value.isEmpty()) {
                    confirmEdit.setError(confirmEdit.getHint() + getResources().getString(R.string.is_require_text));
                    return;
                }
                JSONObject request = new JSONObject();
                try {
                    request.put("reason_id", reasonId);
                    request.put("feedback", feedback);
                    request.put(verification.optString("type", "password"), value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.VISIBLE);
                new ApiRequestTask(getActivity(), DeleteAccountVerifyFragment.this).execute(new String[]{"deleteCustomerVerify", request.toString()});
            }
        });
        Button shopButton = view.findViewById(R.id.continue_shopping_btn);
        MainActivity2.applyButtonTheme(shopButton, AppConfig.themeColor);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }

    /** error "0": the account is gone, so the stored customer is cleared; otherwise the message shows on the field. */
    public void deleteCustomerVerifyResponse(String response) {
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("error").equals("0")) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                editor.remove("customerName");
                editor.remove("customerMobile");
                editor.remove("customerEmail");
                editor.remove("customerId");
                editor.remove("cartItems");
                editor.remove("isLoggedIn");
                editor.apply();
                AppConfig.refreshHome = true;
                AppConfig.sessionCleared = true;
                AppUtils.setTabBadge(3, "0");
                verifyLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                ((TextView) successLayout.findViewById(R.id.success_message)).setText(Html.fromHtml(json.optString("message")));
            } else {
                confirmEdit.setError(json.optString("message"));
                confirmEdit.requestFocus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            confirmEdit.setError(getResources().getString(R.string.something_went_wrong_please_try_again_later));
            confirmEdit.requestFocus();
        }
    }
}
