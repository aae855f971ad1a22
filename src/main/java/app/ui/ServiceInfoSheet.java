/*
 * Bottom sheet that shows an information page fetched from the server. onCreate sends a
 * "getInformation" request for the "path" argument and keeps the "title" argument as the heading.
 * onCreateView shows that heading with a spinner. The reply comes as a local broadcast with action
 * "aboutUsReceiver", and aboutUsReceiver hears it only between onResume and onPause. A good reply
 * hides the spinner and replaces the title and description with the server's HTML; an error flag
 * or bad JSON shows a toast instead.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.ScreenTracker;
import config.AppConfig;
import app.network.ApiRequestTask;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public DoduaeApplication app;
    public TextView descriptionView;
    public String description;
    public String heading;
    public ProgressBar progressBar;
    public String responseData;
    public JSONObject responseJson;
    public TextView titleView;

    /**
     * Registered only from onResume, which follows onCreateView, so the views it writes to already
     * exist whenever it runs.
     */
    public final BroadcastReceiver aboutUsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ServiceInfoSheet servicesFragment = ServiceInfoSheet.this;
            // The spinner hides on any reply, including errors.
            if (servicesFragment.progressBar.getVisibility() == View.VISIBLE) {
                servicesFragment.progressBar.setVisibility(View.GONE);
            }
            servicesFragment.responseData = intent.getStringExtra("aboutUsData");
            try {
                // A malformed payload throws JSONException, which is caught below; the spinner
                // stays hidden and the error toast is shown.
                servicesFragment.responseJson = new JSONObject(servicesFragment.responseData);
                JSONObject json = servicesFragment.responseJson;
                // An "error" of "1" stops here and leaves both views as they were; any other
                // value, such as "0", counts as success.
                if (json.has("error") && servicesFragment.responseJson.getString("error").equalsIgnoreCase("1")) {
                    Toast.makeText(servicesFragment.getActivity(), servicesFragment.getActivity().getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
                    return;
                }
                // A missing heading_title or description key throws JSONException before either
                // view changes, and the error toast is shown.
                servicesFragment.heading = servicesFragment.responseJson.getString("heading_title");
                servicesFragment.description = servicesFragment.responseJson.getString("description");
                ScreenTracker screenTracker = new ScreenTracker(servicesFragment.getActivity(), servicesFragment.app);
                String title = servicesFragment.heading;
                screenTracker.call(title);
                servicesFragment.titleView.setText(Html.fromHtml(servicesFragment.heading));
                servicesFragment.descriptionView.setText(Html.fromHtml(servicesFragment.description));
                String headingText = servicesFragment.heading;
                String descriptionText = servicesFragment.description;
            } catch (JSONException exception) {
                exception.printStackTrace();
                Toast.makeText(servicesFragment.getActivity(), servicesFragment.getActivity().getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The request body holds only the path; for "about_us" it is {"path":"about_us"}. Nothing is
     * returned here, and aboutUsReceiver handles the data it listens for.
     */
    public void getInformationCall(String path) {
        JSONObject request = new JSONObject();
        try {
            request.put("path", path);
            ApiRequestTask task = new ApiRequestTask(getActivity());
            String[] args = new String[]{"getInformation", request.toString()};
            task.execute(args);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a broadcast sent while the sheet is paused is
        // not delivered to it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.aboutUsReceiver);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id the menu lacks, so the host's menu must define all five
        // of these items or this throws.
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        MenuItem bellItem = menu.findItem(R.id.action_bell);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        MenuItem ordersItem = menu.findItem(R.id.myorders);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
        bellItem.setVisible(false);
        settingsItem.setVisible(false);
        ordersItem.setVisible(false);
    }

    @Override
    public final void onResume() {
        // Listens only for the "aboutUsReceiver" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.aboutUsReceiver, new IntentFilter("aboutUsReceiver"));
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getActivity() must be non-null and its Application must be a DoduaeApplication, or the
        // cast throws.
        this.app = (DoduaeApplication) getActivity().getApplication();
        // Colors the host activity's status bar, and nothing in this class restores the color when
        // the sheet is dismissed.
        getActivity().getWindow().setStatusBarColor(Color.parseColor(AppConfig.primaryColor));
        // getArguments() must be non-null. Without a non-null "path" no request is sent, and the
        // spinner stays visible.
        if (getArguments().containsKey("path") && getArguments().getString("path") != null) {
            String path = getArguments().getString("path");
            getInformationCall(getArguments().getString("path"));
        }
        // The title argument is shown only until a reply supplies heading_title.
        if (getArguments().containsKey("title") && getArguments().getString("title") != null) {
            this.heading = getArguments().getString("title");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_services, viewGroup, false);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.progressBar = bar;
        // Tints the spinner with the primary color; it stays visible until the first reply
        // arrives.
        bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.primaryColor), PorterDuff.Mode.MULTIPLY);
        this.progressBar.setVisibility(View.VISIBLE);
        this.titleView = (TextView) view.findViewById(R.id.title);
        // Shows the argument title at once, read as HTML.
        this.titleView.setText(Html.fromHtml(this.heading));
        this.descriptionView = (TextView) view.findViewById(R.id.descriptionText);
        ((ImageView) view.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ServiceInfoSheet.this.dismiss();
            }
        });
        // Needed for onPrepareOptionsMenu to be called for this fragment, which hides the host's
        // menu items.
        setHasOptionsMenu(true);
        return view;
    }
}
