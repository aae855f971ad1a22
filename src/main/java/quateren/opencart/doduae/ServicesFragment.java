/*
 * Shows an information page in a bottom sheet: its HTML title and description. onCreate sends a
 * "getInformation" request with the "path" argument through ApiRequestTask. The reply comes back
 * as an "aboutUsReceiver" broadcast whose "aboutUsData" extra holds the JSON. The receiver is
 * registered only between onResume and onPause. It hides the spinner, fills the title and
 * description views, and reports the page title through InformationEvent. The "title" argument
 * fills the heading when the view is built, and a successful reply replaces it.
 */
package quateren.opencart.doduae;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import app.network.ApiRequestTask;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.events.InformationEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends BottomSheetDialogFragment {

    /**
     * Set from the "title" argument, then overwritten by the server's "heading_title"; both are
     * rendered as HTML.
     */
    String heading_title;
    TextView title, Description;
    String description;
    ImageView close;

    /**
     * Raw JSON text from the last broadcast, kept alongside its parsed form in mainObject.
     */
    String ServiceData;
    JSONObject mainObject;
    Toolbar mtoolbar;
    //Webengage
    DoduaeApplication mDoduaeApplication;
    Analytics weAnalytics;
    ProgressBar progressBar;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null in onCreate; the "path" and
     * "title" keys must be put in by the caller.
     */
    public static ServicesFragment newInstance(String param1, String param2) {
        ServicesFragment fragment = new ServicesFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDoduaeApplication=(DoduaeApplication) getActivity().getApplication();
        weAnalytics = WebEngage.get().analytics();
        // setStatusBarColor exists only from API 21, so older devices keep their status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(Color.parseColor(Constants.APP_THEME_COLOR));
        }
        // The request is sent only when "path" is present and non-null; otherwise the spinner
        // stays visible, since only the receiver hides it.
        if (getArguments().containsKey("path") && getArguments().getString("path")!=null){
            Log.d("PathValue", getArguments().getString("path"));
            getInformationCall(getArguments().getString("path"));
        }
        if (getArguments().containsKey("title") && getArguments().getString("title")!=null){
            heading_title= getArguments().getString("title");
        }

    }

    @Override
    public void onResume() {
        // Paired with the unregister call in onPause. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        getActivity().registerReceiver(receiver, new IntentFilter("aboutUsReceiver"),
                Context.RECEIVER_NOT_EXPORTED);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so this relies on onResume
        // having run first.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_services, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // MULTIPLY tints the spinner drawable with the theme color.
        progressBar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        title= (TextView) view.findViewById(R.id.title);
        title.setText(Html.fromHtml(heading_title));
        Description= (TextView) view.findViewById(R.id.descriptionText);
        close= (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Needed so onPrepareOptionsMenu is called to hide the host's menu items.
        setHasOptionsMenu(true);
        return view;
    }

    //Requests the information page for the given path
    public void getInformationCall(String pathValue){
        // Builds the body {"path": value}; for example, path "about" sends {"path":"about"}.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("path", pathValue);
            new ApiRequestTask(getActivity()).execute("getInformation", jsonObject.toString());
        } catch(JSONException e) {
                e.printStackTrace();
        }

    }

    //Receiver for the information page data from the server
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs before parsing, so the spinner goes away on success, error reply and parse
            // failure alike.
            hideProgressDialog();
            ServiceData = intent.getStringExtra("aboutUsData");
            try {
                mainObject = new JSONObject(ServiceData);
                // An "error" value of "1" (any case) means failure. Otherwise "heading_title" and
                // "description" are required. If either is missing, the exception is logged and
                // the views keep their old text and the same toast is shown.
                if(mainObject.has("error") && mainObject.getString("error").equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
                }
                else{
                    heading_title=mainObject.getString("heading_title");
                    description=mainObject.getString("description");
                    // Reports the page title before the views are updated.
                    new InformationEvent(getActivity(), mDoduaeApplication ).call(heading_title);
                    title.setText(Html.fromHtml(heading_title));
                    Description.setText(Html.fromHtml(description));
                    Log.d("dashboardData", heading_title+"          "+ description);
                }


            } catch(JSONException e) {
                // Any JSON failure, such as a missing key or malformed text, ends here with the
                // same toast shown for an error reply.
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
            }


        }

    };

    /**
     * Needs onCreateView to have run, since progressBar is only assigned there.
     */
    public void hideProgressDialog() {

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each of these five ids must exist in the menu; findItem returns null for a missing id,
        // and setVisible would then throw.
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        MenuItem bellItem = menu.findItem(R.id.action_bell);
        MenuItem setting=menu.findItem(R.id.action_settings);
        MenuItem myOrders=menu.findItem(R.id.myorders);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
        bellItem.setVisible(false);
        setting.setVisible(false);
        myOrders.setVisible(false);

    }

}
