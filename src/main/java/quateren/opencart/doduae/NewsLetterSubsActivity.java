/*
 * Loads and saves the logged-in customer's newsletter subscription. onCreate checks connectivity,
 * sends guests to LoginRegisterActivity, and otherwise starts a "getNewsletter" ApiRequestTask
 * with the session JSON. getNewsletterResponse parses that reply, ticks yes or no, wires the radio
 * group and save button, and reveals the form. A save click shows savingDialog and sends
 * "setNewsletter" with newsletterValue; setNewsletterResponse closes the dialog, toasts the server
 * message and moves to DashboardActivity. The two callbacks share newsletterValue and
 * savingDialog.
 */
package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.network.ApiRequestTask;
import app.ui.AppUtils;
import app.ui.MainActivity2;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsLetterSubsActivity extends MainActivity2 {
    /**
     * The value sent on save. It starts at 1 (subscribed), drops to 0 when the server reports no
     * subscription, and then follows the radio group.
     */
    public int newsletterValue = 1;
    /**
     * Created by each save click and dismissed in setNewsletterResponse, so it is null until the
     * first click.
     */
    public ProgressDialog savingDialog;



    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNetworkStatus();
        // Offline, no layout is set and no request is made, so the dialog is the only content.
        if (!networkAvailable) {

            EmptyDialogClickListener emptyListener = new EmptyDialogClickListener();
            AlertDialog.Builder AlertDialogob = new AlertDialog.Builder(NewsLetterSubsActivity.this, R.style.alertDialog);
            // The message is written straight into the builder's params
            AlertDialogob.setMessage(getResources().getString(R.string.intenet_unavailable));
            AlertDialogob.setNegativeButton(getResources().getString(android.R.string.cancel), emptyListener);
            AlertDialogob.setPositiveButton(getResources().getString(android.R.string.ok), emptyListener);
            AlertDialogob.show();
        } else {
            setContentView(R.layout.activity_news_letter_subs);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            final LinearLayout newsletterContainer = findViewById(R.id.newsletterContainer);
            // Kept hidden until getNewsletterResponse has the current status to show.
            newsletterContainer.setVisibility(View.GONE);
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
            // Guests are redirected and this activity finishes before any request is sent.
            if (!isLoggedIn) {
                startActivity(new Intent(this, LoginRegisterActivity.class));
                finish();
                return;
            }

            new ApiRequestTask(NewsLetterSubsActivity.this).execute("getNewsletter", sessionJson.toString());
        }
    }

    @Override
    public final void updateNetworkStatus() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come first.
        networkAvailable = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }


    public void getNewsletterResponse(String output) {
        try {
            response = new JSONObject(output);
            // Only an "error" value of "1" (case-insensitive) counts as failure; in that case the
            // form stays hidden and the progress bar stays visible.
            if (!response.getString("error").equalsIgnoreCase("1")) {
                // The integer becomes text: 1 gives "1" and ticks yes, while 0 or any other number
                // ticks no and sets newsletterValue to 0.
                String newsletter = response.getInt("newsletter") + "";
                if (newsletter.equals("1")) {
                    ((RadioButton) findViewById(R.id.yes)).setChecked(true);

                } else {
                    ((RadioButton) findViewById(R.id.no)).setChecked(true);
                    newsletterValue = 0;

                }

                ((RadioGroup) findViewById(R.id.is_subscribed)).setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Any checked id other than yes counts as unsubscribed.
                                if (checkedId == R.id.yes)
                                    newsletterValue = 1;
                                else
                                    newsletterValue = 0;

                            }
                        });

                ((Button) findViewById(R.id.saveSubscription)).setOnClickListener(
                        new Button.OnClickListener() {
                            public void onClick(View v) {
                                savingDialog = ProgressDialog.show(NewsLetterSubsActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.processing_request_response), true);
                                savingDialog.setCanceledOnTouchOutside(false); // do not dismiss when outside of the screen is clicked

                                JSONObject newsletterJson = new JSONObject();
                                try {

                                    // Only the newsletter flag goes in this body; the session is
                                    // not added here.
                                    newsletterJson.put("newsletter", newsletterValue);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // The dialog shown above stays up until the setNewsletter reply is
                                // handled.
                                new ApiRequestTask(NewsLetterSubsActivity.this).execute("setNewsletter", newsletterJson.toString());

                            }
                        });

                ((ProgressBar) findViewById(R.id.newsletterprogress)).setVisibility(View.GONE);

                ((LinearLayout) findViewById(R.id.newsletterContainer)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A bad reply or a missing key ends here, leaving the form hidden.
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        // cartItem is null until the menu exists; the badge then shows the stored "cartItems"
        // count, or "0" if none is stored.
        if (cartItem != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("customerData", MODE_PRIVATE);
            AppUtils.setBadgeCount(this, (LayerDrawable) cartItem.getIcon(), sharedPreferences.getString("cartItems", "0"));
        }
        super.onResume();
    }

    public void setNewsletterResponse(String output) {
        try {
            response = new JSONObject(output);
            // The error value is read but not checked, so success and failure replies are handled
            // alike, as long as both keys are present.
            response.getString("error");
            String message = response.getString("message");
            savingDialog.dismiss();
            showToast(message);
            Intent i = new Intent();
            // SINGLE_TOP reuses the dashboard if it is already at the top instead of stacking a
            // new one.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setClass(getApplicationContext(), DashboardActivity.class);
            startActivity(i);
            // Finishing keeps Back from returning to this screen after a save.
            finish();
            ((ProgressBar) findViewById(R.id.newsletterprogress)).setVisibility(View.GONE);


        } catch (Exception e) {
            // Dismissing here keeps the dialog from blocking the screen when the reply cannot be
            // parsed.
            e.toString();
            savingDialog.dismiss();
        }
    }
}
