/*
 * Runs a two-step order verification dialog. A send button asks for a code for orderId, then the
 * user enters the code and a verify button submits it; both are ApiRequestTask calls. Answers are
 * handled by resultReceiver, a local receiver for the "selfProcessingReceiver" action that is
 * registered only between onResume and onPause. A "selfPrResult" extra switches the dialog to code
 * entry and starts the resend countdown. A "selfVerificationResult" extra either shows success and
 * schedules DashboardRedirectTask, or shows the server's error. The static CountdownSeconds keeps
 * the resend wait across dialog instances.
 */
package app.cart2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.timer.CountdownSeconds;
import app.ui.MainActivity2;
import app.network.ApiRequestTask;
import config.AppConfig;

public class SelfProcessingFragment extends DialogFragment {

    public View dialogView;
    public TextView mobileNumberView;
    public ImageView cancelButton;
    public Button sendCodeButton, verifyButton;
    public EditText codeInput;

    public String customerMobile;
    public String orderId;
    /**
     * Raw JSON of the last verification answer.
     */
    public String verificationResult;
    /**
     * When true, the code-entry layout is shown instead of the send-code layout. It starts from
     * the "switchDialoge" argument and becomes true once a code has been sent.
     */
    public boolean selfVerificationShown = false;
    /**
     * Resend wait from the last send answer, in milliseconds.
     */
    public int intervalMillis;
    public TextView resendCounterView;
    public TextView resendButton;
    public String resendAfterText;
    public String secondsText;
    /**
     * Holds whichever answer was parsed last, send or verify; both paths overwrite it.
     */
    public JSONObject responseJson;
    /**
     * The host must set this before a successful verification arrives for one of the host names
     * checked in resultReceiver, because the call there has no null check.
     */
    public SelfPrListener selfPrListener;
    /**
     * Only one resend timer runs at a time: startResendCountdown cancels the previous one, and
     * onPause clears it.
     */
    private CountDownTimer resendTimer;

    public SelfProcessingFragment() {
        // Required empty public constructor
    }

    /**
     * Callback the host receives when verification has finished.
     */
    public interface SelfPrListener {
        void selfPrResponse(String selfPrResponse);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            customerMobile = getArguments().getString("customer_mobile");
            orderId = getArguments().getString("order_id");
            selfVerificationShown = getArguments().getBoolean("switchDialoge");

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        dialogView = inflater.inflate(R.layout.fragment_self_processing_dialog, container, false);

        View containerView = dialogView.findViewById(R.id.container);
        MainActivity2.setCornerStroke(containerView, AppConfig.themeColor);

        sendCodeButton = dialogView.findViewById(R.id.sendCodeBtn);
        MainActivity2.applyButtonTheme(sendCodeButton, AppConfig.themeColor);
        // The send and resend buttons share one listener, so resending repeats the same request.
        sendCodeButton.setOnClickListener(this.sendCodeListener);
        resendCounterView = dialogView.findViewById(R.id.resend_counter_txt);

        resendButton = dialogView.findViewById(R.id.resend_btn);
        resendButton.setTextColor(Color.parseColor(AppConfig.themeColor));
        resendButton.setOnClickListener(this.sendCodeListener);

        verifyButton = dialogView.findViewById(R.id.varifybtn);
        MainActivity2.applyButtonTheme(verifyButton, AppConfig.themeColor);
        verifyButton.setOnClickListener(verifyListener);

        codeInput = dialogView.findViewById(R.id.self_processing_edttext);
        MainActivity2.styleEditText(codeInput, AppConfig.themeColor);

        mobileNumberView = dialogView.findViewById(R.id.mobileNumber);
        mobileNumberView.setText(customerMobile);
        cancelButton = dialogView.findViewById(R.id.cancelbtn);
        TextView noThanksButton = dialogView.findViewById(R.id.nothanks_btn);
        cancelButton.setOnClickListener(closeListener);
        noThanksButton.setOnClickListener(closeListener);
        resendAfterText = getActivity().getResources().getString(R.string.resend_after);
        secondsText = getActivity().getResources().getString(R.string.seconds);
           // Opening with selfVerificationShown set goes straight to code entry and skips the send
           // step.
           if(selfVerificationShown)
           {
               ((LinearLayout) dialogView.findViewById(R.id.self_verfication_layout)).setVisibility(View.VISIBLE);
               ((LinearLayout) dialogView.findViewById(R.id.sendCodeLayout)).setVisibility(View.GONE);

           }
        // Replaces closeListener on the same button; both of them dismiss.
        dialogView.findViewById(R.id.cancelbtn).setOnClickListener( new View.OnClickListener()  {
            @Override
            public void onClick(final View v) {
                dismiss();
            }

        });
        return dialogView;
    }

    @Override
    public void onResume() {

        // Registered here and removed in onPause, so answers broadcast while the dialog is paused
        // are not delivered to it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultReceiver, new IntentFilter("selfProcessingReceiver"));
        super.onResume();

        try {
            // Resumes the shared countdown. With 42 seconds left in CountdownSeconds, the resend
            // timer restarts at 42000 ms, so reopening the dialog does not reset the wait.
            if (CountdownSeconds.getInstance() != null) {
                CountdownSeconds.getInstance();
                Log.i("TAG_222",String.valueOf(CountdownSeconds.remainingSeconds));
                startResendCountdown(CountdownSeconds.remainingSeconds * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer stops ticks from updating views while paused; onResume rebuilds it
        // from CountdownSeconds.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultReceiver);
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    public final View.OnClickListener sendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // resultReceiver dismisses this loading dialog at the end of each broadcast it
            // handles.
            MainActivity2.showLoadingDialog(getActivity());

            JSONObject bodyObject = new JSONObject();
            try {
                bodyObject.put("order_id", orderId);
                new ApiRequestTask(getActivity()).execute(new String[]{"selfProcessing", bodyObject.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final View.OnClickListener verifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // An empty code puts an error on the field and sends nothing.
            if (!((EditText) dialogView.findViewById(R.id.self_processing_edttext)).getText().toString().equals("")) {

                MainActivity2.showLoadingDialog(getActivity());

                String codeStr = ((EditText) dialogView.findViewById(R.id.self_processing_edttext)).getText().toString();
                JSONObject bodyObject = new JSONObject();
                try {
                    bodyObject.put("verification_code", codeStr);
                    bodyObject.put("order_id", orderId);
                    // The body carries both values, for example
                    // {"verification_code":"1234","order_id":"77"}.
                    new ApiRequestTask(getActivity()).execute(new String[]{"selfVerification", bodyObject.toString()});
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } else {
                ((EditText) dialogView.findViewById(R.id.self_processing_edttext)).setError(getResources().getString(R.string.please_enter_code_));

            }
        }
    };

    /**
     * Success needs error "0" and response "true" together. Any other answer hides the number and
     * arrow, and shows the server message in the description and in a toast. A JSONException, such
     * as a missing key, changes nothing beyond resetting the cancel listener.
     */
    public void selfProcessing(String selfProcessingResult) {
        try {
            responseJson = new JSONObject(selfProcessingResult);
            dialogView.findViewById(R.id.cancelbtn).setOnClickListener( new View.OnClickListener()  {
                @Override
                public void onClick(final View v) {
                    dismiss();
                }

            });
            if (responseJson.getString("error").equalsIgnoreCase("0") && responseJson.getString("response").equalsIgnoreCase("true")) {

                selfVerificationShown=true;
                MainActivity2.pendingMessage = orderId;
                ((LinearLayout) dialogView.findViewById(R.id.self_verfication_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) dialogView.findViewById(R.id.sendCodeLayout)).setVisibility(View.GONE);
                // interval is in seconds, so "30" gives 30000 ms; when the key is absent the wait
                // is 0 ms.
                intervalMillis = responseJson.has("interval") ? Integer.parseInt(responseJson.getString("interval")) * 1000 : 0;

                // An existing shared counter is reused as it is, keeping the interval it was
                // created with, and is only restarted.
                if (CountdownSeconds.instance == null) {
                    CountdownSeconds.instance = new CountdownSeconds(intervalMillis);
                }
                CountdownSeconds.instance.start();

                // The local timer uses the new interval even when the shared counter kept an older
                // one.
                startResendCountdown(intervalMillis);

            } else {
                mobileNumberView.setVisibility(View.GONE);
                dialogView.findViewById(R.id.arrow_curved).setVisibility(View.GONE);
                ((TextView) dialogView.findViewById(R.id.descriptionsfp)).setText(responseJson.getString("message"));
                Toast.makeText(getActivity(), responseJson.getString("message"), Toast.LENGTH_LONG).show();

            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String host = null;
            // A send answer and a verification answer are told apart by which extra the intent
            // carries.
            if (intent.getExtras() != null && intent.getExtras().containsKey("selfPrResult")) {
                String selfProcessingResult = intent.getStringExtra("selfPrResult");
                selfProcessing(selfProcessingResult);

            } else if (intent.getExtras().containsKey("selfVerificationResult")) {
                verificationResult = intent.getStringExtra("selfVerificationResult");
                // hostClassName names the screen that opened the dialog and decides the follow-up
                // steps below.
                host = intent.getStringExtra("hostClassName");

                try {
                    responseJson = new JSONObject(verificationResult);

                    if (responseJson.getString("error").equalsIgnoreCase("0")) {
                        ((LinearLayout) dialogView.findViewById(R.id.success_message_layout)).setVisibility(View.VISIBLE);
                        dialogView.findViewById(R.id.self_verfication_layout).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.sendCodeLayout).setVisibility(View.GONE);
                      // The dialog cannot be cancelled during the 3-second wait, so the success
                      // message stays up until DashboardRedirectTask runs.
                      setCancelable(false);
                        // Cancelling and zeroing the shared counter stops a later dialog from
                        // resuming the old resend wait.
                        if(CountdownSeconds.getInstance()!=null)
                        {
                            CountdownSeconds.getInstance().cancel();
                            CountdownSeconds.remainingSeconds=0;
                        }
                        AppConfig.selfProcessing=false;
                        AppConfig.refreshHome=true;
                        // Only these four host names, compared without regard to case, get the
                        // listener callback.
                        if (host.equalsIgnoreCase("viewMyOrderActivity")||host.equalsIgnoreCase("MyorderActvitiy")|| host.equalsIgnoreCase("HomeActvitiy")
                             || host.equalsIgnoreCase("DashboardActivity")) {
                            selfPrListener.selfPrResponse("Finished Self Process");
                        }


                        // After 3000 ms the task dismisses this dialog and, for OrderPlaceActivity
                        // only, opens the dashboard.
                        new Handler().postDelayed(new DashboardRedirectTask(SelfProcessingFragment.this,host), 3000);

                    } else {
                        try {

                            ((EditText) dialogView.findViewById(R.id.self_processing_edttext)).setError(getActivity().getResources().getString(R.string.enter_valid_verification_code));
                            ((TextView) dialogView.findViewById(R.id.error_code)).setVisibility(View.VISIBLE);
                            ((TextView) dialogView.findViewById(R.id.error_code)).setText(responseJson.getString("message"));
                            // Clearing the input lets the user type a new code while the error
                            // message stays visible.
                            codeInput.setText(null);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Runs for every broadcast handled, closing the loading dialog opened by either
            // button.
            MainActivity2.dismissLoadingDialog();
        }
    };

    /**
     * Disables resend and shows the counter until the timer ends. Each tick writes the whole
     * seconds left, truncated, so 29400 ms shows as 29.
     */
    public final void startResendCountdown(int intervalMillis) {
        // Show counter and disable resend button
        resendCounterView.setVisibility(View.VISIBLE);
        resendButton.setEnabled(false);
        resendButton.setTextColor(Color.parseColor("#D7D7D7"));

        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(intervalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int countLeft = (int) (millisUntilFinished / 1000);
                resendCounterView.setText(resendAfterText + " " + String.valueOf(countLeft) + " " + secondsText);
            }

            @Override
            public void onFinish() {
                // Hide the counter and enable resend button
                resendCounterView.setVisibility(View.GONE);
                resendButton.setEnabled(true);
                // Resend gets the theme colour back once it is enabled again.
                resendButton.setTextColor(Color.parseColor(AppConfig.themeColor));
            }
        }.start();
    }


}
