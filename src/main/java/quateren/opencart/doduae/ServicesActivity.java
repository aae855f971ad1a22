/*
 * Builds a services screen only when onCreate's network check finds a connected network; otherwise
 * it shows just an alert dialog and sets no layout. When online, it colours the toolbar with the
 * theme colour, shows the app version and any update notice from HomeActivity's static fields, and
 * turns HomeActivity.services into MenuEntry rows for a ServiceGridAdapter. getInformationCall
 * starts an ApiRequestTask with a "path" parameter, and getInformationResponse parses a JSON
 * string into aboutUsJson and rebroadcasts it locally under the action "aboutUsReceiver". The
 * remaining View-taking methods start dial, WhatsApp and store intents.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;
import app.ui.MenuEntry;

import app.adapters.ServiceGridAdapter;

import app.network.ApiRequestTask;

import config.AppConfig;

import app.decoration.DividerItemDecoration;

public class ServicesActivity extends MainActivity2 {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    public JSONObject aboutUsJson;
    public Toolbar toolbar;
    public JSONArray services;
    public FragmentManager fragmentManager;
    /**
     * Written only by updateNetworkStatus and read only in onCreate to choose between the offline
     * dialog and the full screen.
     */
    public boolean isOnline;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));

        // This must run before the check below, because isOnline starts as false and would
        // otherwise always send the user to the offline branch.
        updateNetworkStatus();

        if (!isOnline) {

            // Both dialog buttons share a listener that does nothing, so either button just closes
            // the dialog and leaves an activity with no content view.
            NoConnectionDialogListener noConnectionListener = new NoConnectionDialogListener();
            AlertDialog.Builder internetDialogBuilder = new AlertDialog.Builder(ServicesActivity.this, R.style.alertDialog)

                    .setMessage(getResources().getString(R.string.intenet_unavailable))

                    .setNegativeButton(getResources().getString(android.R.string.cancel), noConnectionListener)

                    .setPositiveButton(getResources().getString(android.R.string.ok), noConnectionListener);

            internetDialogBuilder.show();


        } else {

            setContentView(R.layout.activity_services);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.title_activity_services));
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServicesActivity.this.onBackPressed();
                }
            });

            progressBar = findViewById(R.id.service_infoprogress);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), android.graphics.PorterDuff.Mode.MULTIPLY);
            // The bar starts hidden, and nothing in this class makes it visible again.
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.service_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.AppVersion_Layout).setVisibility(View.VISIBLE);

            recyclerView = findViewById(R.id.aboutus_recyclerview);

            LinearLayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(this);
            // This manager is replaced when mLayoutManager is set a few lines below, so the later
            // call decides the layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            Drawable dividerDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.line_divider);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
            recyclerView.addItemDecoration(dividerItemDecoration);

            //Setting the layout
            recyclerView.setLayoutManager(mLayoutManager);
            // Scrolling is handed to the enclosing layout instead of the list handling it on its
            // own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);

            TextView versionText = findViewById(R.id.AppVersion);
            versionText.setText(HomeActivity.currentVersionName);

            // The update row is shown only when HomeActivity has flagged a newer version, and its
            // text combines two string resources around HomeActivity.latestVersion.
            if (HomeActivity.updateAvailable) {
                findViewById(R.id.hide_layout).setVisibility(View.VISIBLE);
                TextView updateText = findViewById(R.id.UpdateAppVersion);
                updateText.setText(getResources().getString(R.string.new_app_version) + " " + HomeActivity.latestVersion + " " + getResources().getString(R.string.available_now));
            } else {
                findViewById(R.id.hide_layout).setVisibility(View.GONE);
            }


            try {
                // With a null or empty array the list gets no adapter and stays blank.
                if (HomeActivity.services != null && HomeActivity.services.length() > 0) {
                    services = HomeActivity.services;

                    fragmentManager = (this).getSupportFragmentManager();
                    ArrayList<MenuEntry> parsedServices = parseServices(services);
                    ServiceGridAdapter serviceGridAdapter = new ServiceGridAdapter(this, fragmentManager, parsedServices);
                    serviceGridAdapter.viewType = 1;
                    recyclerView.setAdapter(serviceGridAdapter);
                    // toString(4) declares JSONException, which is the reason for the surrounding
                    // catch.
                    services.toString(4);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Hides the cart, bell, search and settings items from the menu built by the superclass;
        // returning true keeps the menu displayed.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }

    /**
     * Each element must be an object with string "name", "path" and "icon" keys. The first failure
     * ends the loop, and the entries parsed so far are returned. For example, if three elements
     * are given and the second lacks "icon", the list holds one entry.
     */
    public static ArrayList<MenuEntry> parseServices(JSONArray services) {
        ArrayList<MenuEntry> parsedServices = new ArrayList<>();
        try {
            for (int i = 0; i < services.length(); i++) {
                String serviceName = services.getJSONObject(i).getString("name");
                String servicePath = services.getJSONObject(i).getString("path");
                String serviceIcon = services.getJSONObject(i).getString("icon");
                parsedServices.add(new MenuEntry(serviceName, servicePath, serviceIcon));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedServices;
    }

    @Override
    public void updateNetworkStatus() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo cactiveNetwork = conMgr.getActiveNetworkInfo();

        // The network counts as online only if it exists, is connected and is available; a null
        // result from getActiveNetworkInfo means offline.
        if (cactiveNetwork != null && cactiveNetwork.isConnected() && cactiveNetwork.isAvailable()) {
            isOnline = true;
        } else {
            isOnline = false;
        }
    }

    public void callCustomerService(View view) {
        String phone = ServicesActivity.this.getResources().getString(R.string.dod_phone_number);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(dialIntent);
    }

    public void callwhatsApp(View view) {
        openWhatsapp();
    }


    public void getInformationCall(String path) {
        JSONObject params = new JSONObject();
        try {
            params.put("path", path);
            // The task receives the action name and the serialised parameters as two string
            // arguments; a JSONException from put skips the request.
            new ApiRequestTask(this).execute(new String[]{"getInformation", params.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

     public void getInformationResponse(String jsonObjectAsString) {
        try {
            // Invalid JSON throws here, so neither aboutUsJson is updated nor any broadcast is
            // sent.
            this.aboutUsJson = new JSONObject(jsonObjectAsString);
            Intent intent = new Intent("aboutUsReceiver");
            // Receivers get the raw string, not the parsed object, under the extra "aboutUsData".
            intent.putExtra("aboutUsData", jsonObjectAsString);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Log.i("GetServicesData", this.aboutUsJson.toString(4));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void gotoPlayStore(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target comes from a string resource, so changing the store link needs no code
        // change.
        intent.setData(Uri.parse(getString(R.string.app_store_url)));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Each back press pops one fragment from the back stack, and only an empty stack falls
        // through to the default back handling. The toolbar's navigation button also arrives here
        // through onBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }

    }
}
