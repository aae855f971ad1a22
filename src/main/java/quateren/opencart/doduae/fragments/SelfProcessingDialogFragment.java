/*
 * Runs a two-step order confirmation dialog: the user requests a code for orderId, then enters it
 * to verify. The buttons send "selfProcessing" or "selfVerification" through DoduaeMakeConnection
 * and show a progress indicator. Results come back as a broadcast that the receiver passes to
 * selfProcessing or selfVerification. A successful send switches to code entry and starts the
 * shared CounterClass plus a local CountDownTimer that locks resend. A successful verification
 * shows a success layout and closes after three seconds.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.DashboardActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.counter.CounterClass;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfProcessingDialogFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM0 = "customer_mobile";
    private static final String ARG_PARAM1 = "order_id";
    /**
     * When true, the dialog opens on the code-entry layout and skips the send-code step.
     */
    private static final String ARG_PARAM2 = "switchDialoge";

    private String customerMobileNumber;
    private String orderId;
    /**
     * Raw JSON strings from the latest broadcast, kept only until they are parsed.
     */
    private String selfProcessingData;
    private String selfVerificationData;
    private EditText self_pr_edttext;
    private Dialog mDialoge;
    /**
     * Timer length in milliseconds, equal to the server interval × 1000.
     */
    private int counterStartNumber;
    /**
     * Holds the most recently parsed response; selfProcessing and selfVerification both overwrite
     * it.
     */
    public JSONObject selfProcessObject;
    /**
     * Parts of the resend countdown label, loaded in onCreateView and joined on every tick.
     */
    String resendAfter,seconds;
    /**
     * Set only through OnSelfVerificationResponseListener; selfVerification calls it for four host
     * names.
     */
    SelfProcessingSuccsessResponseInterface selfPrCallback;
    View dialogView;
    Button selfVerficationBtn,sendCodeBtn;
    TextView counter_text,resendCodBtn,customerMobile;
    ImageView crossImage;
    boolean switchDialoge;


    public SelfProcessingDialogFragment() {
        // Required empty public constructor
    }

    // Self Processing and Self Verification IsSuccess Interface Response
    public interface SelfProcessingSuccsessResponseInterface  {
        /**
         * Receives "Finished Self Process" after a successful verification whose host name matches
         * one of the four that selfVerification checks.
         */
        public void selfPrResponse(String value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, the mobile number and orderId stay null and switchDialoge stays
        // false.
        if (getArguments() != null) {
            customerMobileNumber = getArguments().getString(ARG_PARAM0);
            orderId= getArguments().getString(ARG_PARAM1);
            switchDialoge= getArguments().getBoolean(ARG_PARAM2);
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        // The receiver is registered as not exported, so broadcasts from other apps do not reach
        // it. Pairing this with the unregister in onPause keeps one registration while the dialog
        // is resumed, and results that arrive while paused are not delivered here.
        ContextCompat.registerReceiver(getActivity(), receiver,
                new IntentFilter("selfProcessingReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();

        try {
            // A CounterClass instance exists once a send has started it. The local countdown
            // restarts from that counter's remaining seconds, e.g. 42 s left gives a 42,000 ms
            // timer, so the resend lock carries over when the dialog resumes.
            if (CounterClass.getInstance() != null) {

                CounterClass counterClas = CounterClass.getInstance();
                Log.i("TAG_222",String.valueOf(CounterClass.getTimeSeconds()));
                countdownTimer(CounterClass.getTimeSeconds() * 1000);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }


    /**
     * Dispatches by extra name: "selfPrResult" goes to selfProcessing, and
     * "selfVerificationResult" goes with "hostClassName" to selfVerification. The progress
     * indicator is hidden after either one, and also after a broadcast that has neither.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getExtras()!=null && intent.getExtras().containsKey("selfPrResult")) {
                selfProcessingData = intent.getStringExtra("selfPrResult");
                selfProcessing(selfProcessingData);
                Log.d("selfProcessingData",selfProcessingData);
            }else if(intent.getExtras()!=null && intent.getExtras().containsKey("selfVerificationResult")){
                selfVerificationData = intent.getStringExtra("selfVerificationResult");
                String hostClassName = intent.getStringExtra("hostClassName");
                selfVerification(selfVerificationData,hostClassName);
            }
            BaseActivity.hideFragProgressDialog();

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The listeners and response handlers look up views through dialogView, so they depend on
        // this having run.
        dialogView = inflater.inflate(R.layout.fragment_self_processing_dialog, container, false);
        BaseActivity.customStrockColor(dialogView.findViewById(R.id.container), Constants.APP_THEME_COLOR);

        sendCodeBtn =(Button) dialogView.findViewById(R.id.sendCodeBtn);
        BaseActivity.defaultBtnBgColorChange(sendCodeBtn,Constants.APP_THEME_COLOR);
        sendCodeBtn.setOnClickListener(sendCodeListener);

        counter_text=(TextView)dialogView.findViewById(R.id.resend_counter_txt);
        resendCodBtn=(TextView)dialogView.findViewById(R.id.resend_btn);
        resendCodBtn.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
        // Resend shares the first send's listener and repeats the selfProcessing request;
        // countdownTimer keeps it disabled until the interval ends.
        resendCodBtn.setOnClickListener(sendCodeListener);


        selfVerficationBtn=(Button)dialogView.findViewById(R.id.varifybtn);
        BaseActivity.defaultBtnBgColorChange(selfVerficationBtn,Constants.APP_THEME_COLOR);
        selfVerficationBtn.setOnClickListener(selfVerificationListener);

        self_pr_edttext=(EditText)dialogView.findViewById(R.id.self_processing_edttext);
        BaseActivity.defaultEditTextBgColorChange(self_pr_edttext,Constants.APP_THEME_COLOR);


        customerMobile=(TextView)dialogView.findViewById(R.id.mobileNumber);
        customerMobile.setText(customerMobileNumber);


        crossImage=(ImageView)dialogView.findViewById(R.id.cancelbtn);
        TextView nothanksBtn=(TextView)dialogView.findViewById(R.id.nothanks_btn);
        crossImage.setOnClickListener(closeDialogListener);
        nothanksBtn.setOnClickListener(closeDialogListener);

        resendAfter=getActivity().getResources().getString(R.string.resend_after);
        seconds=getActivity().getResources().getString(R.string.seconds);

        // Applies the same layout swap that a successful send does, so the dialog starts on code
        // entry.
        if(switchDialoge){
            LinearLayout self_verfication_layout = (LinearLayout) dialogView.findViewById(R.id.self_verfication_layout);
            self_verfication_layout.setVisibility(View.VISIBLE);
            LinearLayout sendCodeLayout = (LinearLayout) dialogView.findViewById(R.id.sendCodeLayout);
            sendCodeLayout.setVisibility(View.GONE);
        }

        // Replaces closeDialogListener on the cross icon, which is the same view as crossImage,
        // with an equivalent dismiss; the no thanks text keeps closeDialogListener.
        dialogView.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return dialogView;
    }

    private View.OnClickListener closeDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener selfVerificationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditText edttext= (EditText)dialogView.findViewById(R.id.self_processing_edttext);
            // Only an empty string is rejected, so spaces alone are sent as the code. The host
            // class name is not sent from here; it arrives with the result broadcast.
            if(!edttext.getText().toString().equals("")) {
                BaseActivity.showProgressForFragments(getActivity());
                String verificationCode = edttext.getText().toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("verification_code", verificationCode);
                    jsonObject.put("order_id", orderId);
                    DoduaeMakeConnection doduaeMakeConnection = new DoduaeMakeConnection(getActivity());
                    doduaeMakeConnection.execute("selfVerification", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                ((EditText)dialogView.findViewById(R.id.self_processing_edttext)).setError(getResources().getString(R.string.please_enter_code_));
            }
        }
    };

    /**
     * Shared by the send and resend buttons. The progress shown here is hidden when the receiver
     * gets a broadcast.
     */
    private View.OnClickListener sendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseActivity.showProgressForFragments(getActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_id", orderId);
                DoduaeMakeConnection doduaeMakeConnection = new DoduaeMakeConnection(getActivity());
                doduaeMakeConnection.execute("selfProcessing", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };



    /**
     * Success needs "error" equal to "0" and "response" equal to "true", ignoring case. Any other
     * value hides the mobile number and the arrow and shows the server "message" in the
     * description and in a toast. A missing key throws JSONException, which is printed, and the
     * remaining steps are skipped.
     */
    public void selfProcessing(String result) {
        try {
            selfProcessObject = new JSONObject(result);
            dialogView.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            if ((selfProcessObject.getString("error").equalsIgnoreCase("0")) && (selfProcessObject.getString("response").equalsIgnoreCase("true"))) {
                switchDialoge=true;

                // Stores the order id in a static field of BaseActivity, where code outside this
                // fragment can read it.
                BaseActivity.selectedSelfPrOrderID = orderId;
                LinearLayout self_verfication_layout = (LinearLayout) dialogView.findViewById(R.id.self_verfication_layout);
                self_verfication_layout.setVisibility(View.VISIBLE);
                LinearLayout sendCodeLayout = (LinearLayout) dialogView.findViewById(R.id.sendCodeLayout);
                sendCodeLayout.setVisibility(View.GONE);
                // "interval" arrives as a string of seconds. Without it both timers get 0, and
                // CountDownTimer runs onFinish at once, so resend is enabled right away.
                int interval = 0;
                if (selfProcessObject.has("interval")) {
                    interval = Integer.parseInt(selfProcessObject.getString("interval"));
                }
                startSelfProcessingTimer(interval);
            } else {
                customerMobile.setVisibility(View.GONE);
                dialogView.findViewById(R.id.arrow_curved).setVisibility(View.GONE);
                TextView descriptionsfp = ((TextView)dialogView.findViewById(R.id.descriptionsfp));
                descriptionsfp.setText(selfProcessObject.getString("message"));
                Toast.makeText(getActivity(),selfProcessObject.getString("message"),Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Here success needs only "error" equal to "0". Otherwise the field gets an error hint, the
     * server message appears in error_code, and the typed code is cleared for another try.
     */
    public void selfVerification(String result, final String callingClassName) {
        try {
            selfProcessObject = new JSONObject(result);
            if ((selfProcessObject.getString("error").equalsIgnoreCase("0"))) {
                LinearLayout self_verfication_layout = (LinearLayout) dialogView.findViewById(R.id.success_message_layout);
                self_verfication_layout.setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.self_verfication_layout).setVisibility(View.GONE);
                dialogView.findViewById(R.id.sendCodeLayout).setVisibility(View.GONE);
                // Blocks back and outside taps while the success message shows for three seconds.
                setCancelable(false);
                if (CounterClass.getInstance() != null) CounterClass.getInstance().resetCounter();
                // Clears the global self-process flag and marks the home page for refresh through
                // shared Constants fields.
                Constants.IS_SELF_PROCESS=false;
                Constants.isNeededToRefreshHomePage = true;
                // Host names are compared ignoring case. For these hosts, selfPrCallback must
                // already have been set through OnSelfVerificationResponseListener.
                if (callingClassName.equalsIgnoreCase("viewMyOrderActivity")  || callingClassName.equalsIgnoreCase("MyorderActvitiy") || callingClassName.equalsIgnoreCase("HomeActvitiy") || callingClassName.equalsIgnoreCase("DashboardActivity")) {
                    selfPrCallback.selfPrResponse("Finished Self Process");
                }
                // onReceive runs on the main thread, so this Handler posts the close back to it
                // after 3000 ms.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            // Nothing to close once the host is gone; after its state is saved
                            // the dismissal must not need that state.
                            if (!isAdded()) return;
                            dismissAllowingStateLoss();
                            // For OrderPlaceActivity, the dashboard starts with
                            // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
                            // dashboard instance, and the host then finishes.
                            if (callingClassName.equalsIgnoreCase("OrderPlaceActivity")) {
                                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().finish();
                            }
                    }
                }, 3000);
            } else {
                try {
                    ((EditText)dialogView.findViewById(R.id.self_processing_edttext)).setError(getActivity().getResources().getString(R.string.enter_valid_verification_code));
                    ((TextView)dialogView.findViewById(R.id.error_code)).setVisibility(View.VISIBLE);
                    ((TextView)dialogView.findViewById(R.id.error_code)).setText(selfProcessObject.getString("message"));
                    self_pr_edttext.setText(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Converts seconds to milliseconds, e.g. 60 becomes 60,000. It starts the shared CounterClass
     * with 1,000 ms steps, then a local countdown of the same length.
     */
    public void startSelfProcessingTimer(int interval){
        counterStartNumber=(interval*1000);
        CounterClass selfProcessCounterClas = CounterClass.initInstance(counterStartNumber, 1000);
        selfProcessCounterClas.start();
        countdownTimer(counterStartNumber);
    }

    CountDownTimer outerCountDownTimer;
    /**
     * Disables and greys the resend button for the whole countdown. Each call creates and starts a
     * new timer, and the field keeps only the latest one.
     */
    public void countdownTimer(int counterTime){

        counter_text.setVisibility(View.VISIBLE);
        resendCodBtn.setEnabled(false);
        resendCodBtn.setTextColor(Color.parseColor("#D7D7D7"));

        outerCountDownTimer = new CountDownTimer(counterTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is cut to whole seconds, e.g. 59,400 ms shows 59. The local name
                // hides the label field, hence the qualified
                // SelfProcessingDialogFragment.this.seconds.
                int seconds=(int) (millisUntilFinished / 1000);
                counter_text.setText(resendAfter+" "+String.valueOf(seconds)+" "+SelfProcessingDialogFragment.this.seconds);
            }

            @Override
            public void onFinish() {
                // Hides the countdown and restores the resend button to its enabled,
                // theme-coloured state.
                counter_text.setVisibility(View.GONE);
                resendCodBtn.setEnabled(true);
                resendCodBtn.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
            }
        }.start();
    }

    /**
     * Creates the dialog once and reuses it. It has no title, the user cannot cancel it, and it
     * shows fb_dialog over a transparent window.
     */
    public void showProgressDialog() {
        if(null==mDialoge) {
            mDialoge = new Dialog(getActivity());
            mDialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialoge.setCancelable(false);
            mDialoge.setContentView(R.layout.fb_dialog);
            mDialoge.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        }
        mDialoge.show();
    }

    public void hideProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so calling this twice or before
        // showProgressDialog does nothing.
        if (null != mDialoge && mDialoge.isShowing())
            mDialoge.dismiss();
    }

    /**
     * The activity must implement SelfProcessingSuccsessResponseInterface; otherwise the cast
     * throws ClassCastException.
     */
    public void OnSelfVerificationResponseListener(AppCompatActivity context) {
        this.selfPrCallback = (SelfProcessingSuccsessResponseInterface) context;
    }
}
