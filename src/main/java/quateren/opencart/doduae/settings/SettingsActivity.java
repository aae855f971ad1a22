/*
 * Settings screen that wires taps on the profile, password, address book, notification, language,
 * logout, delete-account and update rows to navigation or confirmation dialogs. onCreate checks
 * connectivity first: offline it shows only an alert whose buttons finish the activity, while
 * online it inflates the layout, reads an optional "dashboardActivity" extra into dashboardSource
 * and then calls init() to attach the listeners. A confirmed language change or logout sends a
 * request through ApiRequestTask, and onResume asks for account data whenever the "customerData"
 * prefs mark the user as logged in. The response methods then fill the account status text,
 * restart the app through SplashScreen, or wipe the stored session. The nested listener classes
 * keep the activity they were built with, so they can reach its prefs, its editor and showToast.
 */
package quateren.opencart.doduae.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import quateren.opencart.doduae.AccountinfoActivity;
import quateren.opencart.doduae.AddrBookActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.dialoge.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.appevents.AppEventsLogger;
import config.AppConfig;
import app.locale.LanguageStore;
import app.network.ApiRequestTask;
import app.timer.CountdownSeconds;
import app.ui.AppUtils;
import app.ui.MainActivity2;

/**
 * configPrefs, customerPrefs, toolbar, responseJson and app are used here without being declared,
 * so they are inherited from MainActivity2.
 */
public class SettingsActivity extends MainActivity2 {

    /**
     * Hidden when dashboardSource is "1" and again once a logout reply is handled.
     */
    public RelativeLayout logoutLayout;
    /**
     * Holds the hint for the first missing or unverified profile item; getCustomerAccountResponse
     * checks it for null before touching it.
     */
    public TextView accountStatusText;
    public TextView updateButton;
    /**
     * Created from configPrefs only when a language change is confirmed, and created again on
     * every confirmation.
     */
    public SharedPreferences.Editor configPrefsEditor;
    public TextView logoutText;
    /**
     * Set by updateNetworkStatus and read once in onCreate to choose between the offline alert and
     * the real layout.
     */
    public boolean networkConnected;
    /**
     * Stays "0" unless the launching intent carries a "dashboardActivity" extra; the value "1",
     * compared case-insensitively, hides the logout row.
     */
    public String dashboardSource = "0";

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an AccountinfoActivity already in the task and drops the
     * activities above it, so no second copy is stacked.
     */
    public final OnClickListener editProfileListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent jumpToIntent = new Intent(SettingsActivity.this, AccountinfoActivity.class);
            jumpToIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SettingsActivity.this.startActivity(jumpToIntent);
        }
    };
    /**
     * Opens the same screen as editProfileListener; the only difference is the "changePasswordAcc"
     * extra set to "1".
     */
    public final OnClickListener changePasswordListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent jumpToIntent = new Intent(SettingsActivity.this, AccountinfoActivity.class);
            jumpToIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            jumpToIntent.putExtra("changePasswordAcc", "1");
            SettingsActivity.this.startActivity(jumpToIntent);
        }
    };

    public final OnClickListener addressBookListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent jumpToIntent = new Intent(SettingsActivity.this, AddrBookActivity.class);
            jumpToIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SettingsActivity.this.startActivity(jumpToIntent);
        }
    };

    public final OnClickListener notificationsListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent jumpToIntent = new Intent(SettingsActivity.this, NotificationsSettingsActivity.class);
            jumpToIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SettingsActivity.this.startActivity(jumpToIntent);
        }
    };

    /**
     * These listeners are built while the activity object is being constructed, so each one stores
     * this activity before onCreate has run; they touch views and prefs only when clicked.
     */
    public final DeleteAccountClickListener deleteAccountListener = new DeleteAccountClickListener(this);
    public final LanguageClickListener languageListener = new LanguageClickListener(this);
    public final LogoutClickListener logoutListener = new LogoutClickListener(this);
    /**
     * Opens the R.string.app_store_url address with ACTION_VIEW, and the system's intent matching
     * picks the app that shows it.
     */
    public final OnClickListener updateClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(SettingsActivity.this.getString(R.string.app_store_url)));

            SettingsActivity.this.startActivity(intent);
        }

    };

    /**
     * Only the confirm button leads on to DeleteAccountActivity; the cancel button, or a back
     * press since the dialog is cancelable, just closes the warning.
     */
    public static final class DeleteAccountClickListener implements OnClickListener {
        private final SettingsActivity activity;

        public DeleteAccountClickListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setCancelable(true);
            alertDialog.setTitleText(activity.getResources().getString(R.string.are_you_sure_want_to_delete))
                    .setContentText(activity.getResources().getString(R.string.if_you_delete_your_account_you_will_lose))
                    .showCancelButton(true)
                    .setCancelText(activity.getResources().getString(R.string.cancel))
                    .setCancelClickListener(new CancelDeleteListener())
                    .setConfirmText(activity.getResources().getString(R.string.delete_account))
                    .setConfirmClickListener(new ConfirmDeleteListener(this));
            alertDialog.show();
        }

        /**
         * Opens DeleteAccountActivity and then cancels the dialog; no account data is changed in
         * this listener.
         */
        public static final class ConfirmDeleteListener implements SweetAlertDialog.OnSweetClickListener {
            private final DeleteAccountClickListener outer;

            public ConfirmDeleteListener(DeleteAccountClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                Intent jumpIntent = new Intent(outer.activity, DeleteAccountActivity.class);
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                outer.activity.startActivity(jumpIntent);
                sDialog.cancel();
            }
        }

        public static final class CancelDeleteListener implements SweetAlertDialog.OnSweetClickListener {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }
    }

    /**
     * Reuses the custome_exit_dialoge yes/no layout as a confirmation prompt for switching the
     * store language.
     */
    public static final class LanguageClickListener implements OnClickListener {
        private final SettingsActivity activity;

        public LanguageClickListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            final String deactiveLang = activity.getResources().getString(R.string.active_language);
            final Dialog exitDialog = new Dialog(activity);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(true);
            exitDialog.setContentView(R.layout.custome_exit_dialoge);
            TextView dialogMessage = ((TextView) exitDialog.findViewById(R.id.dialoge_message));


            // Only the language prompt resets the message font to Typeface.DEFAULT; the logout
            // prompt keeps whatever font the layout gives it.
            dialogMessage.setTypeface(Typeface.DEFAULT);
            dialogMessage.setText(activity.getResources().getString(R.string.are_you_sure_you_want_to_change_language));
            ((Button) exitDialog.findViewById(R.id.btnYes)).setOnClickListener(new ConfirmLanguageChangeListener(this, exitDialog));
            ((Button) exitDialog.findViewById(R.id.btnNo)).setOnClickListener(new CancelLanguageChangeListener(exitDialog));
            exitDialog.show();
        }

        /**
         * Flow on confirm: dismiss, toast, toggle "storeLanguage" in configPrefs, read it back,
         * copy it into LanguageStore, then send a "language" request. Example: if LanguageStore
         * reports "en", "ar" is written and the request body is
         * {"code":"ar","language":"ar","currency":<stored currencyCode or "">}. If LanguageStore
         * reports neither "en" nor "ar", nothing is written, and the code read back is whatever
         * configPrefs already holds, or "en" by default.
         */
        public static final class ConfirmLanguageChangeListener implements OnClickListener {
            private final LanguageClickListener outer;
            private final Dialog dialog;

            public ConfirmLanguageChangeListener(LanguageClickListener outer, Dialog dialog) {
                this.outer = outer;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                outer.activity.showToast(outer.activity.getResources().getString(R.string.please_wait_application_need_to_restart));
                outer.activity.configPrefsEditor = outer.activity.configPrefs.edit();
                final String selectLanguageText = outer.activity.getResources().getString(R.string.select_languge);
                final String deviceLanguage = Locale.getDefault().getLanguage();
                // Switch the store language between English and Arabic
                if (LanguageStore.getStoreLanguage(outer.activity).equalsIgnoreCase("en")) {
                    outer.activity.configPrefsEditor.putString("storeLanguage", "ar");
                } else if (LanguageStore.getStoreLanguage(outer.activity).equalsIgnoreCase("ar")) {
                    outer.activity.configPrefsEditor.putString("storeLanguage", "en");
                }
                // apply() updates the in-memory prefs at once and writes to disk later, so the
                // getString on the next line already sees the toggled value.
                outer.activity.configPrefsEditor.apply();
                final String chosenLanguageCode = outer.activity.configPrefs.getString("storeLanguage", "en");
                // Keeps LanguageStore in step with configPrefs, so the next tap's getStoreLanguage
                // check starts from the value just chosen.
                LanguageStore.setStoreLanguage(outer.activity, chosenLanguageCode);
                // "code" and "language" both get the same value read from "storeLanguage".
                JSONObject languageRequest = new JSONObject();
                try {
                    languageRequest.put("code", chosenLanguageCode);
                    languageRequest.put("language", outer.activity.configPrefs.getString("storeLanguage", "en"));
                    languageRequest.put("currency", outer.activity.configPrefs.getString("currencyCode", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The task gets a two-element array: the request name first and the JSON body as a
                // string second.
                new ApiRequestTask(outer.activity).execute(new String[]{"language", languageRequest.toString()});
            }
        }

        public static final class CancelLanguageChangeListener implements OnClickListener {
            private final Dialog dialog;

            public CancelLanguageChangeListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Attached to both logoutLayout and logoutText in init(), so a tap on either one opens the
     * same prompt.
     */
    public static final class LogoutClickListener implements OnClickListener {
        private final SettingsActivity activity;

        public LogoutClickListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            final Dialog exitDialog = new Dialog(activity);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(true);
            exitDialog.setContentView(R.layout.custome_exit_dialoge);

            ((TextView) exitDialog.findViewById(R.id.dialoge_message)).setText(activity.getResources().getString(R.string.are_you_sure_want_to_logout));

            // The yes and no buttons are relabeled and recolored here (red logout, green cancel),
            // which overrides the texts the shared dialog layout gives them for the language
            // prompt.
            Button logoutConfirmButton = ((Button) exitDialog.findViewById(R.id.btnYes));
            logoutConfirmButton.setText(activity.getResources().getString(R.string.logout_title));
            logoutConfirmButton.setTextColor(activity.getResources().getColor(R.color.red_warning_color));
            logoutConfirmButton.setOnClickListener(new ConfirmLogoutListener(this, exitDialog));

            Button logoutCancelButton = ((Button) exitDialog.findViewById(R.id.btnNo));
            logoutCancelButton.setText(activity.getResources().getString(R.string.cancel));
            logoutCancelButton.setTextColor(activity.getResources().getColor(R.color.green_notification_txt_clr));
            logoutCancelButton.setOnClickListener(new CancelLogoutListener(exitDialog));
            exitDialog.show();
        }

        /**
         * Dismisses the prompt, shows the progress dialog and sends "customerLogout"; the session
         * is not cleared here, and customerLogoutResponse is the method in this class that
         * dismisses that progress dialog.
         */
        public static final class ConfirmLogoutListener implements OnClickListener {
            private final LogoutClickListener outer;
            private final Dialog dialog;

            public ConfirmLogoutListener(LogoutClickListener outer, Dialog dialog) {
                this.outer = outer;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                outer.activity.getApplicationContext();
                outer.activity.showProgressDialog();
                try {
                    JSONObject reqObj = new JSONObject();
                    reqObj.put("width", "nothing");
                    new ApiRequestTask(outer.activity).execute(new String[]{"customerLogout", reqObj.toString()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public static final class CancelLogoutListener implements OnClickListener {
            private final Dialog dialog;

            public CancelLogoutListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Every view is looked up with findViewById, so setContentView(R.layout.activity_settings)
     * must already have run; onCreate calls this only on the online branch.
     */
    public final void init() {
        boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
        accountStatusText = (TextView) findViewById(R.id.edit_pr_error);
        ((TextView) findViewById(R.id.edit_profile_txt)).setOnClickListener(editProfileListener);
        ((TextView) findViewById(R.id.edit_password_txt)).setOnClickListener(changePasswordListener);
        ((TextView) findViewById(R.id.edit_address_txt)).setOnClickListener(addressBookListener);
        ((TextView) findViewById(R.id.langugage_txt)).setOnClickListener(languageListener);
        ((TextView) findViewById(R.id.notify_settings_txt)).setOnClickListener(notificationsListener);
        logoutLayout = (RelativeLayout) findViewById(R.id.et_logout_layout);
        logoutText = (TextView) findViewById(R.id.logout_txt);

        logoutLayout.setOnClickListener(logoutListener);
        logoutText.setOnClickListener(logoutListener);
        // Only the logout row is hidden for the "1" source; the delete-account row keeps its
        // listener and stays visible.
        if (dashboardSource.equalsIgnoreCase("1")) {
            logoutLayout.setVisibility(View.GONE);

        }
        ((TextView) findViewById(R.id.delete_acc_txt)).setOnClickListener(deleteAccountListener);

        ((TextView) findViewById(R.id.AppVersion)).setText("V" + HomeActivity.currentVersionName);

        // The update button is forced clickable and enabled, but whether it shows depends on
        // HomeActivity.updateAvailable as read here; onResume does not check it again.
        updateButton = ((TextView) findViewById(R.id.btn_update));
        updateButton.setClickable(true);
        updateButton.setEnabled(true);

        updateButton.setOnClickListener(updateClickListener);
        if (HomeActivity.updateAvailable) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }
        // The debug endpoint section is hidden every time init() runs.
        findViewById(R.id.end_point_debug_layout).setVisibility(View.GONE);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.primaryColor must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException before any layout is set.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.primaryColor));
        updateNetworkStatus();
        // When offline, setContentView is never called and init() never runs, so
        // accountStatusText, logoutLayout and updateButton stay null. Both dialog buttons close
        // the activity.
        if (!networkConnected) {
            // Both the cancel and the OK buttons share this listener, so either one finishes the
            // activity.
            final DialogInterface.OnClickListener noOpDialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            Builder builder = new Builder(this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));


            builder.setNegativeButton(getResources().getString(android.R.string.cancel), noOpDialogClickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), noOpDialogClickListener);
            builder.show();

        } else {
            setContentView(R.layout.activity_settings);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Assigned here so that init() can read "isLoggedIn" from the same "customerData" file
            // that onResume and the response methods use.
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            // With no extras, dashboardSource keeps its default of "0".
            if (getIntent().getExtras() != null) {
                getIntent().getExtras();
                dashboardSource = getIntent().getExtras().getString("dashboardActivity", dashboardSource);
            }


            init();
        }
    }

    public static final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        public NoOpDialogClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Hides the cart, bell, search and settings entries, each id followed by false, after super
     * has built the menu; returning true keeps the menu shown.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);

        return true;
    }

    /**
     * Runs after onCreate and again on every return to this screen, for example when coming back
     * from AccountinfoActivity, so the account status hint is requested again each time the user
     * is logged in. It does not check networkConnected.
     */
    @Override
    public final void onResume() {
        super.onResume();
        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
        Boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
        if (isLoggedIn) {
            JSONObject apiUpdatedData = new JSONObject();
            try {
                // The body carries only the display width from getDisplayWidth under "width".
                apiUpdatedData.put("width", getDisplayWidth());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestTask req = new ApiRequestTask(SettingsActivity.this);
            req.execute(new String[]{"getCustomerAccount", apiUpdatedData.toString()});
        }
        String.valueOf(0);
    }

    /**
     * True only when there is an active network that reports itself both connected and available;
     * a null active network, as with no connection at all, gives false.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        networkConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * Parses the reply into responseJson and acts only when "error" reads as "0". A missing
     * "error" or "account_data" key throws JSONException, which is caught and logged, so the hint
     * keeps whatever state it had. Contact fields come from the "customerData" prefs, while the
     * verify flags come from the reply. Example: a mobile number is stored, mobile_verify is "1"
     * and customerEmail is "", so the hint shows add_email.
     */
    public void getCustomerAccountResponse(String response) {
        try {
            responseJson = new JSONObject(response);
            JSONObject res = responseJson;
            if (!res.equals("")) {
                if (res.getString("error").equalsIgnoreCase("0")) {
                    String accountStatusMsg = "";
                    if (accountStatusText != null) {
                        accountStatusText.setVisibility(View.VISIBLE);
                        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
                        // Show the first piece of profile data that is missing or unverified
                        if (customerPrefs.getString("customerMobile", "").equalsIgnoreCase("")) {
                            accountStatusMsg = getResources().getString(R.string.add_mobile_number);
                        } else if ((res.getJSONObject("account_data").has("mobile_verify")) && res.getJSONObject("account_data").getString("mobile_verify").equalsIgnoreCase("0")) {
                            accountStatusMsg = getResources().getString(R.string.verify_mobile_number);

                        } else if (customerPrefs.getString("customerEmail", "").equalsIgnoreCase("")) {
                            accountStatusMsg = getResources().getString(R.string.add_email);

                        } else if ((res.getJSONObject("account_data").has("email_verify")) && res.getJSONObject("account_data").getString("email_verify").equalsIgnoreCase("0")) {
                            accountStatusMsg = getResources().getString(R.string.verify_email);

                        } else if (customerPrefs.getString("customerName", "").equalsIgnoreCase("")) {
                            accountStatusMsg = getResources().getString(R.string.add_name);
                        } else {
                            // With nothing left to prompt for, the hint is hidden, and the early
                            // return skips setText.
                            accountStatusText.setVisibility(View.GONE);
                            return;
                        }
                        accountStatusText.setText(accountStatusMsg);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply text is not read. Any reply restarts from SplashScreen with CLEAR_TOP and an empty
     * "CreateNewCategoryList" extra, then finishes this screen so it does not stay behind the
     * restarted app.
     */
    public void languageResponse (String res) {
        try {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("CreateNewCategoryList", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SettingsActivity.this.startActivity(intent);
            SettingsActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The reply text is not read. logoutLayout is set by the time this runs, because the logout
     * prompt can only be opened through listeners that init() attaches.
     */
    public void customerLogoutResponse(String response) {
        logoutLayout.setVisibility(View.GONE);
        findViewById(R.id.et_delete_profile_layout).setVisibility(View.GONE);
        // These static flags are set before the try, so they change even if a later step throws.
        AppConfig.refreshHome = true;
        AppConfig.sessionCleared = true;
        HomeActivity.mainFlag = true;
        try {
            DoduaeApplication application = app;
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(SettingsActivity.this);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SettingsActivity.this);
            application.getTracker();
            SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
            customerData.getString("customerId", "");
            customerData.getString("customerName", "");
            // Clear the stored customer session
            SharedPreferences.Editor editor = getSharedPreferences("customerData", MODE_PRIVATE).edit();
            editor.remove("customerName");
            editor.remove("customerMobile");
            editor.remove("customerEmail");
            editor.remove("customerId");
            editor.remove("cartItems");
            editor.remove("isLoggedIn");
            editor.remove("returnItems");
            editor.apply();
            showToast(getString(R.string.logout_msg));

            dismissProgressDialog();
            // CountdownSeconds is a singleton that may not exist yet, so it is cancelled and its
            // remainingSeconds reset to 0 only when an instance is present.
            if (CountdownSeconds.getInstance() != null) {
                CountdownSeconds.getInstance().cancel();
                CountdownSeconds.remainingSeconds = 0;
            }
            // Resets the badges on tabs 2, 3 and 4 to "0" after the cart, return items and login
            // keys have been removed.
            AppUtils.setTabBadge(2, "0");
            AppUtils.setTabBadge(3, "0");
            AppUtils.setTabBadge(4, "0");
        } catch (Exception e) {
            e.toString();
        }
        // Kept outside the try, so the screen closes even if clearing the session or resetting the
        // badges throws.
        SettingsActivity.this.finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A toast with the server "message" appears only when "error" is "0" and "newsletter" parses
     * as an int; if getInt or getString throws, the exception is swallowed and no toast is shown.
     */
    public void setNewsletterResponse(String response) {
        try {
            responseJson = new JSONObject(response);
            JSONObject res = responseJson;
            if (res.has("error") && res.getString("error").equalsIgnoreCase("0")) {
                res.getInt("newsletter");
                showToast(res.getString("message"));
            }
        } catch (Exception e) {
            e.toString();
        }
    }

}
