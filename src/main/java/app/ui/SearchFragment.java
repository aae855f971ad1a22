/*
 * Runs the full-screen search dialog: a search bar with server-backed suggestions and a list of
 * recent searches stored on the device. onCreateView builds the bar, the suggestions adapter and
 * its listeners, a clear-history button behind a confirmation dialog, and a swipe helper on the
 * list. onResume resets the empty flag and calls loadHistory, which reads the saved set from the
 * "SearchResult" preferences, sorts it into a new RecentSearchAdapter and picks the empty or
 * filled layout. SearchSuggestionTask sends one SOAP call carrying a session id and device
 * details. It turns the reply's "search_data" into cursor rows for the suggestions adapter, so
 * onCreateView must have created suggestions and suggestionsAdapter before the task finishes.
 */
package app.ui;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import config.AppConfig;
import app.decoration.DividerItemDecoration;
import device.DeviceIdProvider;
import app.network.BackgroundTask;
import app.search.SuggestionCursorAdapter;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends androidx.fragment.app.DialogFragment {


    /**
     * Zero, used as the loop start, the transport timeout and the value that clears emptyState.
     */
    public static final int NO_VALUE = 0;
    public ArrayList<String> recentSearches;
    public SharedPreferences prefs;
    public final ArrayList<SearchItem> items = new ArrayList<>();
    public RecentSearchAdapter adapter;
    public SearchView searchView;
    public TextView recentLabel,clearButton;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public View rootView;
    /**
     * Set to 1 when the stored history holds only the "No Search History" placeholder; 0
     * otherwise.
     */
    public int emptyState = 0;
    public JSONObject searchResult;
    public SuggestionCursorAdapter suggestionsAdapter;
    /**
     * Filled with LinkItem entries by SearchSuggestionTask; each reply replaces the earlier
     * entries.
     */
    public ArrayList suggestions;
    public final JSONObject searchPayload = new JSONObject();


    @Override
    public final android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_search_new, container, false);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_recylerview);
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerItemDecoration lineDiv = new DividerItemDecoration(drawable);
        recyclerView.addItemDecoration(lineDiv);
        recentLabel = (TextView) rootView.findViewById(R.id.recent);
        clearButton = (TextView) rootView.findViewById(R.id.recent_search_del_btn);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_search_img);
        FrameLayout swipeBackground = (FrameLayout) rootView.findViewById(R.id.swipe_bg);
        TextView close_search = rootView.findViewById(R.id.close_searchfrag);
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment.this.dismiss();
            }
        });

        searchView = rootView.findViewById(quateren.opencart.doduae.R.id.search_bar);
        // Looks up the framework id of the SearchView's inner text field so its colour and size
        // can be set; getIdentifier returns 0 when the name is not found.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView textView = (AutoCompleteTextView) searchView.findViewById(id);

        //set colour of text entered in search bar
        textView.setTextColor(Color.BLACK);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_text_size));
        // Opens the bar expanded, keeps it expanded, and lifts the width limit so it fills the app
        // bar.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        // The submit area is looked up by name and may not exist, so its background is made
        // transparent only when found.
        if (searchPlate != null) {
            int searchTextColor = Color.parseColor("#00000000");
            searchPlate.setBackgroundColor(searchTextColor);
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Maps the two suggestion text columns to the two text views; the task's cursor uses the
        // same column names.
        final String[] from = new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2};
        final int[] to = new int[] {R.id.textlayout, quateren.opencart.doduae.R.id.text2};



        suggestionsAdapter = new SuggestionCursorAdapter(getActivity(), from, to);
        suggestions = new ArrayList();
        searchView.setSuggestionsAdapter(suggestionsAdapter);

        // Both listeners get this fragment, giving them access to its fields and to
        // SearchSuggestionTask.
        searchView.setOnSuggestionListener(new SuggestionClickListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.cancel_order_exit_dialog);

                TextView heding = (TextView) dialog.findViewById(R.id.dialoge_message);
                String str_heading = getResources().getString(R.string.are_you_sure_clear_search_history);
                heding.setText(str_heading);
                TextView heding2 = (TextView) dialog.findViewById(R.id.headin_2);
                heding2.setVisibility(View.GONE);

                Button btn_yes = (Button) dialog.findViewById(R.id.btnYes);
                String btn_yes_str = getResources().getString(R.string.clear_all);
                btn_yes.setText(btn_yes_str);
                btn_yes.setTextColor(getResources().getColor(R.color.red_warning_color));
                // Confirming is handled by CartClearListener, which is given the fragment and the
                // dialog.
                btn_yes.setOnClickListener(new CartClearListener(SearchFragment.this,dialog));

                Button btn_no = (Button) dialog.findViewById(R.id.btnNo);
                String btn_NO_str = getResources().getString(R.string.no);
                btn_no.setText(btn_NO_str);
                btn_no.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
                btn_no.setOnClickListener(new DialogDismissListener(dialog));
                dialog.show();
            }
        });
         setHasOptionsMenu(true);
      // The TabPagerAdapter instance serves as the swipe callback; attaching it enables swiping on
      // the recent-search list.
      final TabPagerAdapter adapter = new TabPagerAdapter(this, getActivity());
      final ItemTouchHelper swipeToDeleteCallback = new ItemTouchHelper(adapter);
        // attach the swipe helper to the list, detaching it from any list it was on before
        swipeToDeleteCallback.attachToRecyclerView(recyclerView);
        return rootView;
    }



    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState){
        // An empty layout stretched to full size becomes the dialog's first content;
        // DialogFragment later puts the view from onCreateView in its place.
        RelativeLayout progressLayout = new RelativeLayout(getActivity());
        progressLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(progressLayout);
        // A transparent, full-screen window lets the fragment's own layout fill the whole screen.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return progressDialog;
    }

    @Override
    public final void onResume(){
        super.onResume();
        // The flag is cleared before loadHistory, so a placeholder seen on an earlier load does
        // not stick. loadHistory creates a new adapter, and the notify here goes to that one.
        emptyState = NO_VALUE;
        loadHistory();
        adapter.notifyDataSetChanged();
    }

    public final void loadHistory(){
        recyclerView.setVisibility(android.view.View.VISIBLE);
        // The placeholder set is the default for a missing "search" key, so a device with no saved
        // history yields the placeholder and the empty state.
        Set<String> current = new HashSet<>();
        prefs = getActivity().getSharedPreferences("SearchResult", Context.MODE_PRIVATE);
        if (null != prefs) {
            current.add("No Search History");
            Set<String> savedSearches = prefs.getStringSet("search", current);
if (null!=prefs) {
    // These remove preference entries stored under these two key names; the "search" set itself is
    // not changed.
    prefs.edit().remove("No Search History").apply();
    prefs.edit().remove("No History").apply();
}
            // When the placeholder is present the list is hidden and the empty state is shown
            // below, even though the placeholder still becomes an item.
            if (prefs.getStringSet("search", current).contains("No Search History")) {
                recyclerView.setVisibility(android.view.View.GONE);
                emptyState = 1;
            }
            recentSearches = new ArrayList<>();
            // A HashSet has no fixed order, which is why the items are sorted below.
            recentSearches.addAll(savedSearches);

            items.clear();
            for (int i = NO_VALUE; i < recentSearches.size(); i++) {
                try {
                    items.add(new SearchItem(recentSearches.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // The sort runs after each added item, which gives the same final order as a
                    // single sort after the loop. The order is case-sensitive, so "Bag", "bag",
                    // "shoes" sort in that order.
                    Collections.sort(items, new SearchItemComparator());
                }
            }

            adapter = new RecentSearchAdapter(getContext(), this, items, new SearchItemListener());
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            adapter.notifyDataSetChanged();
            // The empty layout is used when no items exist or when only the placeholder was
            // stored; the filled layout also clears emptyState.
            if (adapter.getItemCount() == 0 ||emptyState == 1) {
                recentLabel.setVisibility(android.view.View.VISIBLE);
                recentLabel.setText(getActivity().getResources().getString(R.string.no_recent_search));
                clearButton.setVisibility(android.view.View.GONE);
                emptyImage.setVisibility(android.view.View.VISIBLE);
            } else {
                emptyImage.setVisibility(android.view.View.GONE);
                    clearButton.setVisibility(android.view.View.VISIBLE);
                    recentLabel.setText(getActivity().getResources().getString(R.string.recent_search));
                    emptyState = NO_VALUE;
            }
            recyclerView.setAdapter(adapter);

        }
    }



    /**
     * Non-static, so it reads and writes the fragment's searchResult, suggestions and
     * suggestionsAdapter and calls getActivity. params[0] is the SOAP method name and params[1] a
     * JSON string of request attributes.
     */
    public final class SearchSuggestionTask extends BackgroundTask<String, String, Object> {

        public SharedPreferences.Editor editor;
        public Object response;
        public JSONObject responseJson;
        public SharedPreferences prefs;
        public final Context context;
        /**
         * Set only on a task created to retry after a fault, which limits the retry to one.
         */
        private boolean isRetry;

        public SearchSuggestionTask(Context context) {
            this.context = context;
        }

        @Override
        public final void onPreExecute() {
            // The preferences are loaded before doInBackground reads the session id, so the task
            // must be started through execute.
            prefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        }

        /** Forgets the stored session, so the next request asks for a new one. */
        public final void resetSession() {
            prefs.edit().putString("SESSION_ID", "Session-Not-Loggin").apply();
        }

        @Override
        public final String doInBackground(Object... params) {
            String method;
            String attributes;
            method = (String) params[0];
            attributes = (String) params[1];
            // Stays "no" on every failure path: network error, fault reply or any exception.
            String result = "no";
            try {
                // The endpoint URL comes from the "configureView" preferences, with an empty
                // string when unset.
                SharedPreferences sharedPreferences_url = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
                String url = sharedPreferences_url.getString("URL", "");
                int timeout = NO_VALUE;
                final String NAMESPACE = "urn:doduae";
                org.ksoap2.transport.HttpTransportSE androidHttpTransport=new org.ksoap2.transport.HttpTransportSE(url, timeout);
                 androidHttpTransport.debug = true;
                 androidHttpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                 org.ksoap2.serialization.SoapObject call = new org.ksoap2.serialization.SoapObject(NAMESPACE, method);
                 org.ksoap2.serialization.SoapSerializationEnvelope envelope=new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                 envelope.xsd="http://www.w3.org/2001/XMLSchema";
                 envelope.enc="http://schemas.xmlsoap.org/soap/encoding/";

                String session_id = prefs.getString("SESSION_ID", "Session-Not-Loggin");
                // The placeholder value means no session is stored. A new id is fetched with the
                // same transport and saved before it is added to the request.
                if(session_id.equalsIgnoreCase("Session-Not-Loggin")) {
                    editor = prefs.edit();
                    session_id = new CreateSessionId(context).getSessionId(androidHttpTransport);
                    editor.putString("SESSION_ID", session_id);
                    editor.apply();
                }
                 envelope.bodyOut=call;
                // The caller's attributes gain session_id, app_version, platform and ucid. For
                // example {"search":"shoe"} leaves with all five keys.
                JSONObject requestJson = new JSONObject(attributes);
                requestJson.put("session_id",session_id);

                 String deviceName = android.os.Build.MODEL;
                 String deviceMan = android.os.Build.MANUFACTURER;
                 String appVersion = "1.08.25";
                 requestJson.put("app_version",appVersion);
                 requestJson.put("platform", "android");
                 requestJson.put("ucid", DeviceIdProvider.getInstance(getActivity()).getDeviceId());
                 String payload = requestJson.toString();
                // The whole JSON travels as one string property named "attributes".
                org.ksoap2.serialization.PropertyInfo property = new org.ksoap2.serialization.PropertyInfo();
                property.setName("attributes");
                property.value = payload;
                property.type = payload.getClass();
                call.addProperty(property);
                try{
                    androidHttpTransport.call(NAMESPACE,envelope);
                }catch(IOException io){
                    String ss = io.toString();
                    resetSession();
                    io.printStackTrace();
                    return "no";
                }

                 response = envelope.getResponse();
                 String content = response.toString();
                 // The reply body must itself be a JSON object; anything else throws and is caught
                 // below, leaving "no".
                 responseJson = new JSONObject(content);
                responseJson.toString(4);
                // A "fault" response clears the stored session and, once only, starts a fresh task
                // with the same method and payload; this run still returns "no".
                if ((responseJson.has("fault"))) {
                    editor = prefs.edit();
                    editor.putString("SESSION_ID", "Session-Not-Loggin");
                    editor.apply();
                    resetSession();
                    if (!isRetry) {
                        SearchSuggestionTask retryTask = new SearchSuggestionTask(context);
                        retryTask.isRetry = true;
                        retryTask.execute(method,payload);
                    }
                }
                else {
                    result = responseJson.toString();
                }

            } catch (Exception e) {
                String s = e.toString();
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                // A "no" result is not valid JSON, so the JSONException is caught and the
                // suggestions stay as they were.
                String res = result.toString();
                searchResult = new JSONObject(result.toString());
                // Replies with a "message" key are skipped and produce no suggestions.
                if (!searchResult.has("message")) {
                    if (!searchResult.equals("[]")) {
                            // Earlier suggestions are dropped so only the latest reply is shown.
                            if (suggestions.size() > 0)
                            {
                                suggestions.clear();
                            }
                            for (int i = 0; i < searchResult.getJSONArray("search_data").length(); i++) {
                                // Each entry gives an HTML-decoded href, a text and an optional
                                // sub_text, which optString turns into an empty string when
                                // missing.
                                JSONObject suggestion =  searchResult.getJSONArray("search_data").getJSONObject(i);
                                suggestions.add(
                                        new LinkItem(
                                                String.valueOf(Html.fromHtml(suggestion.getString("href"))),
                                                String.valueOf(suggestion.getString("text")),
                                                String.valueOf(suggestion.optString("sub_text"))
                                        )
                                );
                            }

                        // One row per suggestion, with its index as _ID, then text, subtitle and
                        // href. Two entries give rows "0" and "1".
                        final String[] columns = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA};
                        MatrixCursor cursor = new MatrixCursor(columns);

                            for(int i = 0; i < suggestions.size(); i++) {
                                cursor.addRow(new String[]{Integer.toString(i), ((LinkItem)suggestions.get(i)).text, ((LinkItem)suggestions.get(i)).subtitle, ((LinkItem)suggestions.get(i)).href});
                            }
                        // changeCursor closes the cursor it replaces.
                        suggestionsAdapter.changeCursor(cursor);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }// end task


}
