/*
 * Lists a logged-in customer's notification preferences grouped by topic. onCreate uses this
 * class's own updateNetworkStatus to set networkConnected. Offline, it shows a dialog that closes
 * the screen; online, it sets the toolbar, and init() shows the spinner and prepares the
 * RecyclerView. Each onResume, including the first one after onCreate, requests
 * getNotificationSetting with the display width for a logged-in customer.
 * getNotificationSettingResponse turns the notification array into NotificationGroup objects via
 * parseNotifications and binds a new NotificationParentAdapter, or else shows the empty layout;
 * updateNotificationResponse only reports server errors.
 */
package quateren.opencart.doduae.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationParentAdapter;
import app.model.NotificationGroup;
import app.model.NotificationItem;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;

import java.util.ArrayList;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import theme.ThemeColors;

public class NotificationsSettingsActivity extends MainActivity2 {
    public NotificationParentAdapter settingsAdapter;
    public ProgressBar progressBar;
    public RecyclerView settingsRecyclerView;
    /**
     * Set only by this class's updateNetworkStatus override, which onCreate calls before choosing
     * the offline or online path.
     */
    public boolean networkConnected;



    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        updateNetworkStatus();
        // When offline, init() is not run, so progressBar and settingsRecyclerView stay null, and
        // both dialog buttons close the activity.
        if (!networkConnected) {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> finish();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            // dialog message
            builder.setMessage(this.getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(this.getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(this.getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();
        } else {
            setContentView(R.layout.activity_notifications_settings);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
            }
                init();
        }
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //invisible search and cart from menu bar...
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false,R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The preferences are re-read on every resume, so the login state is checked again each
        // time the screen returns.
        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
        boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
        // Logged-out customers send no request, so the spinner from init() stays visible.
        if (isLoggedIn) {
            JSONObject notificationPostData = new JSONObject();
            try {
                notificationPostData.put("width",getDisplayWidth());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestTask requestTask = new ApiRequestTask(NotificationsSettingsActivity.this);
            requestTask.execute(new String[]{"getNotificationSetting", notificationPostData.toString()});

        }
    }
    /**
     * Converts the array in order, one NotificationGroup per entry, with a missing name, key or
     * description read as an empty string. Each group must have a setting array, or getJSONArray
     * throws and the whole parse fails. An empty array gives the group a null list, not an empty
     * one. Example: {"key":"promo","setting":[{"key":"sms","value":1}]} yields a group keyed promo
     * holding NotificationItem("sms", "", "", 1).
     */
    public static ArrayList<NotificationGroup> parseNotifications(JSONArray response) throws JSONException {
        ArrayList<NotificationGroup> notificationGroups = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject groupObject = response.getJSONObject(i);
            String name = groupObject.optString("name", "");
            String key = groupObject.optString("key", "");
            String description = groupObject.optString("description", "");

            // Parse the "setting" array
            JSONArray settingArray = groupObject.getJSONArray("setting");
            ArrayList<NotificationItem> settings = null;
            if (settingArray != null && settingArray.length() > 0) {
                settings = new ArrayList<>();
                for (int j = 0; j < settingArray.length(); j++) {
                    JSONObject settingObject = settingArray.getJSONObject(j);
                    String settingKey = settingObject.optString("key", "");
                    String settingName = settingObject.optString("name", "");
                    String settingDescription = settingObject.optString("description", "");
                    // A missing or non-numeric value becomes 0.
                    int settingValue = settingObject.optInt("value", 0);
                    NotificationItem notificationItem = new NotificationItem(settingKey, settingName, settingDescription, settingValue);
                    settings.add(notificationItem);
                }
            }

            // Create NotificationGroup object and add it to the list
            NotificationGroup notificationGroup = new NotificationGroup(name, key, description, settings);
            notificationGroups.add(notificationGroup);
        }

    return notificationGroups;
    }
    /**
     * Overrides the base check without calling it and writes only networkConnected.
     * getActiveNetworkInfo returns null when no network is active, and all three conditions must
     * hold.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        networkConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
    public void getNotificationSettingResponse(String response) {
        try {
            // responseJson is inherited rather than declared here, and each reply replaces it.
            responseJson = new JSONObject(response);
            if (!responseJson.equals("[]")) {
                // A missing "notification" array is treated as empty. optJSONArray returns null
                // in that case, so the result is checked before length() is called.
                if (responseJson.optJSONArray("notification") != null && responseJson.optJSONArray("notification").length() > 0) {
                    // A new layout manager and adapter are built for every reply, so each resume
                    // replaces the list rather than merging into it.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    settingsAdapter = new NotificationParentAdapter(parseNotifications(responseJson.getJSONArray("notification")),NotificationsSettingsActivity.this);
                    settingsRecyclerView.setLayoutManager(layoutManager);
                    settingsRecyclerView.setAdapter(settingsAdapter);
                    settingsAdapter.notifyDataSetChanged();
                    View emptyfav=findViewById(R.id.emptyLayout);
                    emptyfav.setVisibility(View.GONE);
                }else{
                    // An empty or missing array shows the empty layout but leaves any previously
                    // bound adapter in place.
                    View emptyfav=findViewById(R.id.emptyLayout);
                    emptyfav.setVisibility(View.VISIBLE);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The spinner is hidden after success, after the empty case and after a logged
        // JSONException alike.
        progressBar.setVisibility(View.GONE);

    }
    /**
     * Any error value other than "0" shows the server message. A reply with no error key gets an
     * empty string from optString, so it also counts as a failure; success is silent.
     */
    public void updateNotificationResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.optString("error").equalsIgnoreCase("0")) {
                showCustomToast(getResources().getString(R.string.error), json.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before the settings reply is handled, because getNotificationSettingResponse writes
     * to the progressBar and settingsRecyclerView found here.
     */
    public final void init() {
        boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);

        progressBar = findViewById(R.id.settingProgressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        settingsRecyclerView = findViewById(R.id.notif_settings_recyclerView);
        // The RecyclerView's own size does not depend on its adapter's contents, so item changes
        // skip a relayout of the list itself.
        settingsRecyclerView.setHasFixedSize(true);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
