/*
 * Bottom-aligned dialog that asks for an email, checks it against emailPattern, and on success
 * notifies the host checkout, saves the email to shared preferences and posts it to the profile
 * endpoint. hostContext comes from the constructor or else from onAttach. It is cast to
 * MainActivity2 while the view is built and to CheckoutSteps when the email is accepted. onCreate
 * reads screenWidth, onCreateView wires the close, cancel and verify controls, and onStart then
 * resets the window size.
 */
package app.cart2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.regex.Pattern;

import config.AppConfig;
import quateren.opencart.doduae.CheckoutSteps;
import quateren.opencart.doduae.R;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import util.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailEntryDialog extends DialogFragment {
    /**
     * Set by the one-argument constructor or by onAttach; onAttach keeps a value that is already
     * set.
     */
    public Context hostContext;

    public Button cancelButton;
    public TextView verifyButton;
    public EditText emailEdit;

    /**
     * Display width in pixels, read only when arguments are present; without arguments it stays 0.
     */
    public int screenWidth;
    public View rootView;


    /**
     * Required so the fragment framework can re-create the dialog from saved state.
     */
    public EmailEntryDialog() {

    }

    /**
     * The host must be a MainActivity2, cast in onCreateView, and a CheckoutSteps, cast on verify.
     * With the no-argument constructor, hostContext is set from the attached context in onAttach.
     */
    public EmailEntryDialog(Context context) {
        this.hostContext = context;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme; setStyle has effect only before the dialog is created,
        // which is why it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);

        if (getArguments() != null) {
            int product_id = getArguments().getInt("product_id", 0);
            String product_title = getArguments().getString("product_title", "");

            screenWidth = DisplayUtils.getDisplaySize(getActivity().getWindowManager().getDefaultDisplay()).x;

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_email_add_layout, viewGroup, false);
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        cancelButton = rootView.findViewById(R.id.cancelbtn);

        emailEdit = rootView.findViewById(R.id.emailEdt);
        ((MainActivity2)hostContext).styleEditText(emailEdit,AppConfig.fieldColor);

        verifyButton = rootView.findViewById(R.id.verify_email_btn);

        rootView.findViewById(R.id.close_dialogbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 1 while the input passes; either failed check sets it to 0 and leaves an
                // error on the field.
                int hasCompleteData = 1;

                String email = emailEdit.getText().toString();
                // matches("") is true only for the empty string; whitespace-only input falls
                // through to the pattern check and fails there.
                if (email.matches("")) {
                    hasCompleteData = 0;
                    // Error text is the field hint followed by the required-field string.
                    emailEdit.setError(emailEdit.getHint() + " " + getActivity().getResources().getString(R.string.is_require_text));
                } else if (!emailPattern.matcher(email).matches()) {
                    hasCompleteData = 0;
                    emailEdit.setError(getActivity().getResources().getString(R.string.enter_valid_email));
                } else {
                    // Clears any error left by an earlier failed attempt.
                    emailEdit.setError(null);
                }

                if (hasCompleteData == 1) {
                    // The request below gets hostContext rather than getActivity(), because it is
                    // sent after dismiss().
                    Context context = hostContext;
                    ((CheckoutSteps) hostContext).onEmailEntered();
                    // Saved in the "customerData" preferences under "customerEmail"; apply()
                    // writes to disk asynchronously.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor customerEditor = sharedPreferences.edit();
                    customerEditor.putString("customerEmail", email);
                    customerEditor.apply();
                    // The dialog is dismissed before the request is built, so a JSONException
                    // below is only logged after the dialog has closed.
                    dismiss();

                    try {

                        JSONObject postEmail = new JSONObject();
                        postEmail.put("source", "email");
                        postEmail.put("value", email);
                        // Sends {"source":"email","value":<email>} as the editCustomerProfile
                        // call; its result is not handled here.
                        new ApiRequestTask(context).execute(new String[]{"editCustomerProfile", postEmail.toString()});

                    } catch (JSONException jsonException)
                    {
                        jsonException.printStackTrace();
                    }
                }
            }

        });

        // rootView has not been laid out yet, so getHeight() returns 0 here; onStart later
        // replaces this size with full width and wrapped height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(screenWidth, rootView.getHeight());
        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Accepts a local part of letters, digits, _, - and +, optionally split by dots, then @,
     * domain labels, and a final dot followed by at least two letters, so a domain with no dot
     * fails. Built when the instance is constructed, before any click can use it.
     */
    public final Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // onStart runs after onCreateView, so this size replaces the one set there.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hostContext == null) {
            hostContext = context;
        }
    }

}
