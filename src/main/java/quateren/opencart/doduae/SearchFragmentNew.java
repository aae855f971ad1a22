/*
 * Shows a full-screen search dialog that lists the user's recent searches from the "SearchResult"
 * preferences and fetches live suggestions from a SOAP service while the user types. onCreateView
 * builds the views, wires the SearchView through initSearchView and attaches swipe-to-delete.
 * onResume then calls addData, which must run before the clear-history button or a swipe uses pref
 * and searchAdapter. Each text change posts the query held in jo to a GetSearchSuggestion task,
 * which adds a session id, calls "searchTagSuggest" and, back on the UI thread, rebuilds
 * suggestions and the cursor the SearchView shows. A clicked suggestion opens CategoryActivity
 * with that suggestion's href.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.custom.SwipeToDeleteCallback;
import quateren.opencart.doduae.custom.recyclerlistdevider.SimpleDividerItemDecoration;
import quateren.opencart.doduae.custom.searchadapter.SearchSuggestionAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SearchFragmentNew extends DialogFragment {

    /**
     * Holds the "configureView" preferences once getHttpTransportSE has run; null before the first
     * request.
     */
    public SharedPreferences configShared;
    /**
     * Kept in the same order as the rows of the suggestion cursor, so the position passed to
     * onSuggestionClick indexes this list directly.
     */
    List<Suggestion> suggestions;
    /**
     * Last response parsed in onPostExecute; replaced on each successful parse.
     */
    public JSONObject responseObject;
    SearchView searchView;
    private SearchSuggestionAdapter suggestionAdapter;
    AppBarLayout appBarLayout;
    Toolbar mtoolbar;
    RecyclerView recyclerView;
    MenuItem search;
    ArrayList<RecentData> recentDatas = new ArrayList<>();
    TextView del_txt_view,show_msg;
    SearchAdapter searchAdapter;
    /**
     * The "SearchResult" preferences; assigned in addData, so it stays null until onResume has
     * run.
     */
    SharedPreferences pref;
    ArrayList<String> list;
    View view;
    /**
     * Set to 1 when no stored "search" set exists, forcing the empty-history state; onResume
     * resets it to 0 before each rebuild.
     */
    int FLAG=0;
    ImageView empty_recenthistory_img;
    FrameLayout swipe_bg;
    /**
     * Reused request body: each keystroke overwrites its "search" key, and a string snapshot is
     * handed to the task, so later edits do not change a request already sent.
     */
    public JSONObject jo = new JSONObject();
    /**
     * Builds a title-less dialog whose window fills the screen with a transparent background, so
     * only the layout inflated in onCreateView is visible.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog mdialog = new Dialog(getActivity());
        // no title for the dialog
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(root);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return mdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The DialogFragment places this view into the dialog built above; container is not used
        // as the parent here.
        view = inflater.inflate(R.layout.fragment_search_new, container, false);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        if (mtoolbar != null) {
            ((AppCompatActivity)getActivity()).getDelegate().setSupportActionBar(mtoolbar);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.search_recylerview);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider));
        recyclerView.addItemDecoration(itemDecoration);
        show_msg=(TextView)view.findViewById(R.id.recent);
        del_txt_view=(TextView)view.findViewById(R.id.recent_search_del_btn);
        empty_recenthistory_img=(ImageView)view.findViewById(R.id.empty_search_img);
        swipe_bg=(FrameLayout)view.findViewById(R.id.swipe_bg);

        final TextView close_searchfrag_txtView=(TextView)view.findViewById(R.id.close_searchfrag);
        close_searchfrag_txtView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dismiss();
                                                        }
                                                    });
        // Must follow the assignment of view, since initSearchView finds the SearchView inside it.
        initSearchView();
        del_txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecentSearchHistory();
            }
        });

        setHasOptionsMenu(true);
        // Attaches to recyclerView, so it must follow its lookup; searchAdapter is read only when
        // a swipe happens, after onResume has built it.
        enableSwipeToDeleteAndUndo();
        return view;
    }

    public void initSearchView(){
        searchView = (SearchView)view.findViewById(R.id.search_bar);
        // Platform-internal view ids are looked up by name; getIdentifier returns 0 when the name
        // is unknown.
        int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // Get SearchView autocomplete object.
        AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView)searchView.findViewById(searchTextViewId);
        searchAutoCompleteTextView.setTextColor(Color.BLACK);
        searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.big_text_size));

        // Expanded at once and kept from collapsing back to an icon, with no width cap so the
        // field spans the available width.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/submit_area", null, null);
        View closeButton = searchView.findViewById(closeButtonId);
        // Only recolours the submit area when the platform layout has one; the fully transparent
        // colour removes its background.
        if (closeButton != null) {
            closeButton.setBackgroundColor(Color.parseColor("#00000000"));
        }

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Starts with a null cursor; rows arrive later through swapCursor in onPostExecute,
        // mapping the text column onto text1 of suggestion_list.
        suggestionAdapter = new SearchSuggestionAdapter(getActivity(), R.layout.suggestion_list, null,
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1},
                new int[]{android.R.id.text1},0);
        suggestions = new ArrayList<>();
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {

                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {

                // The href, not the display text, is what CategoryActivity receives as
                // "searchTerm".
                String suggestionString = suggestions.get(i).getHref();
                String name = suggestions.get(i).getText();
                Intent sintent = new Intent(getActivity(), CategoryActivity.class);
                sintent.putExtra("searchTerm", suggestionString);
                startActivity(sintent);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default behaviour with the
                // searchable info set above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    // The empty-string prefix makes the value a string; put replaces the previous
                    // "search" entry.
                    jo.put("search", "" + newText);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only non-empty text triggers a request; clearing the field returns true and
                // leaves the current suggestion cursor alone. Each change starts its own task,
                // e.g. typing "abc" sends three requests with "a", "ab" and "abc".
                if(newText.length()>0) {
                    GetSearchSuggestion getSearchSuggestion = new SearchFragmentNew.GetSearchSuggestion(getActivity());
                    getSearchSuggestion.execute("searchTagSuggest", jo.toString());
                }else{
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Asks for confirmation before wiping the history; relies on pref having been set by addData.
     */
    public void clearRecentSearchHistory() {
        final Dialog clearhistoryDialog = new Dialog(getActivity());
        clearhistoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearhistoryDialog.setCancelable(true);
        clearhistoryDialog.setContentView(R.layout.cancel_order_exit_dialog);

        TextView dialoge_message = (TextView) clearhistoryDialog.findViewById(R.id.dialoge_message);
        dialoge_message.setText(getResources().getString(R.string.are_you_sure_clear_search_history));

        TextView dialoge_header = (TextView) clearhistoryDialog.findViewById(R.id.headin_2);
        dialoge_header.setVisibility(View.GONE);

        Button btnYes = (Button) clearhistoryDialog.findViewById(R.id.btnYes);
        btnYes.setText(getResources().getString(R.string.clear_all));
        btnYes.setTextColor(getResources().getColor(R.color.red_warning_color));
        //if User wants to clear the search history
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearhistoryDialog.dismiss();
                // Removes every key in the "SearchResult" preferences; addData then finds no
                // "search" set, takes the default path with FLAG=1 and shows the empty-history
                // message and image.
                pref.edit().clear().apply();
                addData();
                searchAdapter.notifyDataSetChanged();
                // Hidden after addData, because addData makes the list visible at its start.
                recyclerView.setVisibility(View.GONE);
            }
        });
        Button btnNo = (Button) clearhistoryDialog.findViewById(R.id.btnNo);
        btnNo.setText(getResources().getString(R.string.no));
        btnNo.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
        //User don't want to clear search history. Close the dialog box
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearhistoryDialog.dismiss();
            }
        });
        clearhistoryDialog.show();
    }


    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {


                // The position is read when the swipe ends, and that row is removed through the
                // adapter.
                final int position = viewHolder.getAdapterPosition();
                final RecentData item = (RecentData) searchAdapter.getData().get(position);
                searchAdapter.removeItem(position);


            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(recyclerView);
    }

    /*
    This will read the data from Shared preference and add it to recycler view
    sharedpreference name:SearchResult
    where as key is "search"
    * */
    public void addData() {
        // Made visible first; hidden again below only when no stored history exists.
        recyclerView.setVisibility(View.VISIBLE);
        Set<String> tempSet = new HashSet<>();
        pref = getActivity().getSharedPreferences("SearchResult", 0);
        if (pref != null) {
            // The default set carries a marker entry, so a missing "search" key is recognised by
            // that marker rather than by an empty set.
            tempSet.add("No Search History");
            Set<String> arrLang = pref.getStringSet("search", tempSet);
            if(pref != null){
                pref.edit().remove("No Search History").apply();
                pref.edit().remove("No History").apply();
            }
            // True when the key is absent, or when a stored set holds the marker text; then the
            // list is hidden and FLAG becomes 1.
            if( pref.getStringSet("search", tempSet).contains("No Search History")){
                recyclerView.setVisibility(View.GONE);
                FLAG=1;
            }
            // HashSet order is arbitrary, so the entries are copied into a list and sorted below.
            list = new ArrayList<String>();
            list.addAll(arrLang);
            recentDatas.clear();
            for (int i = 0; i < list.size(); i++) {

                try {
                    recentDatas.add(new RecentData( list.get(i)));
                    Log.d("Recent data------>", list.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after each added entry, so recentDatas ends in ascending order of
                    // getData().
                    Collections.sort(recentDatas, new Comparator<RecentData>() {
                        @Override
                        public int compare(RecentData o1, RecentData o2) {
                            return (o1.getData().compareTo(o2.getData()));
                        }
                    });

                }
            }
            // A new adapter is built on every call, replacing the one that the refresh, clear and
            // swipe handlers use afterwards.
            searchAdapter = new SearchAdapter(getContext(), this, recentDatas, new RecyclerItemListener() {
                @Override
                public void onClick(RecentData recentData) {

                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            searchAdapter.notifyDataSetChanged();
            // The empty state shows when there are no rows or when FLAG marks missing history,
            // e.g. after clear all the marker row is present but FLAG=1 still selects this branch.
            if(searchAdapter.getItemCount()==0 || FLAG==1) {
                show_msg.setVisibility(View.VISIBLE);
                show_msg.setText(getActivity().getResources().getString(R.string.no_recent_search));
                del_txt_view.setVisibility(View.GONE);
                empty_recenthistory_img.setVisibility(View.VISIBLE);
            }else{
                empty_recenthistory_img.setVisibility(View.GONE);
                del_txt_view.setVisibility(View.VISIBLE);
                show_msg.setText(getActivity().getResources().getString(R.string.recent_search));
                FLAG=0;
            }
            recyclerView.setAdapter(searchAdapter);

        }
    }


    /**
     * Notifies the removal at pos, then rebuilds the whole list from preferences, so a fresh
     * adapter is in use afterwards.
     */
    public void refresh(int pos) {

        Log.d("pos", "" + pos);
        searchAdapter.notifyItemRemoved(pos);
        searchAdapter.notifyDataSetChanged();
        addData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // addData can set FLAG to 1 but cannot clear it, since a 1 always selects its empty
        // branch; resetting here lets history saved since the last visit show again.
        FLAG=0;
        addData();
        searchAdapter.notifyDataSetChanged();
    }
    /**
     * Runs one suggestion request off the UI thread: doInBackground returns the JSON text or "no",
     * and onPostExecute turns a usable response into suggestion rows. A task cancelled in
     * doInBackground gets onCancelled instead of onPostExecute, so its result never reaches the
     * UI.
     */
    public class GetSearchSuggestion extends AsyncTask<String,String,Object> {

        JSONObject mainObject;

        Context mContext;
        public Object customerLoginResponse;
        public SharedPreferences.Editor editor;
        SharedPreferences configShared;
        /**
         * True only for the single retry started after a "fault"; it stops a second retry.
         */
        boolean isRetry;
        public GetSearchSuggestion(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before doInBackground, which needs it for the session id.
            configShared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        }

        @Override
        protected Object doInBackground(String... params) {
            String method = params[0];
            String attributes = params[1];

            try {

                HttpTransportSE transportSE = getHttpTransportSE();

                String sessionId = "";
                // The marker default means both a missing key and a reset after a fault lead to
                // fetching a new session id, which is stored before the request is built.
                if (configShared.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    editor = configShared.edit();
                    sessionId = SplashScreen.sessionObj.getSessionId(transportSE);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                    Log.d("session", "login");
                }
                SoapObject request = new SoapObject(AppCredentials.NAMESPACE, method);
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);

                JSONObject json = new JSONObject(attributes);
                // Read back from preferences, so either the id stored just above or the existing
                // one goes into the request.
                json.put("session_id", configShared.getString("SESSION_ID", "Session_Not_Loggin"));
                attributes=json.toString();
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("attributes");
                propertyInfo.setValue(attributes);
                // The whole attributes JSON string travels as one SOAP property named
                // "attributes".
                propertyInfo.setType(attributes.getClass());
                Log.d("Name",""+method);
                // the session id is kept out of the log
                Log.d("JSONData---->",""+params[1]);
                request.addProperty(propertyInfo);

                try {


                    transportSE.call(AppCredentials.NAMESPACE, envelope);
                } catch (IOException ie) {
                    Log.d(mContext.getClass().getName(), "Io exception bufferedIOStream closed" + ie);
                    // Cancelling means onPostExecute is skipped, so the returned "no" is
                    // discarded.
                    this.cancel(true);
                    ie.printStackTrace();
                    return "no";
                }

                customerLoginResponse = envelope.getResponse();

                String response = customerLoginResponse.toString();
                // A response that is not JSON throws here and ends in the outer catch.
                mainObject = new JSONObject(response);
                Log.d("Response in Connection",method+"-->"+mainObject.toString(4));
                // A "fault" response resets the session marker and re-issues the same request once in
                // a new task. That task fetches a fresh session and its session_id replaces the old
                // one in attributes. This task is cancelled so only the retry's result reaches the
                // UI.
                if(mainObject.has("fault")){

                    Log.d("fault","fault");
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    this.cancel(true);
                    if (!isRetry) {
                        GetSearchSuggestion retryTask = new SearchFragmentNew.GetSearchSuggestion(mContext);
                        retryTask.isRetry = true;
                        retryTask.execute(method,attributes.toString());
                    }
                    return "no";
                }
                return mainObject.toString();
            } catch (Exception e) {
                Log.d("Exception", e.toString());
                e.printStackTrace();
            }
            // Any exception while building, sending or parsing the request ends here with "no".
            return "no";
        }

        @Override
        protected void onPostExecute(Object result) {

            try {

                Log.d("backresult", result + "");
                // A "no" result is not JSON, so this throws JSONException, which is caught below
                // and leaves the current suggestions untouched.
                responseObject = new JSONObject(result.toString());
                // A response with a "message" key is treated as having no suggestions and leaves
                // the cursor as it was.
                if(!responseObject.has("message") && !responseObject.equals("[]")) {
                    if (suggestions.size() > 0) {
                        suggestions.clear();
                    }
                    // Each "search_data" entry needs "href" and "text"; a missing key throws and
                    // stops the rebuild with the list partly filled and the old cursor still
                    // shown.
                    for (int i = 0; i < responseObject.getJSONArray("search_data").length(); i++) {
                        JSONObject obj = responseObject.getJSONArray("search_data").getJSONObject(i);
                        // Html.fromHtml decodes entities in the href, e.g. "a&amp;b" becomes
                        // "a&b".
                        suggestions.add(new Suggestion("", "", String.valueOf(Html.fromHtml(obj.getString("href"))), obj.getString("text")));
                    }
                    // "_id" is the column the CursorAdapter needs; the row index fills it, e.g.
                    // three results get ids "0", "1" and "2", matching their positions in
                    // suggestions.
                    String[] columnNames = {"_id",SearchManager.SUGGEST_COLUMN_TEXT_1,SearchManager.SUGGEST_COLUMN_INTENT_DATA};
                    MatrixCursor cursor = new MatrixCursor(columnNames);
                    for (int i = 0; i < suggestions.size(); i++) {
                        String[] temp = {Integer.toString(i), suggestions.get(i).getText(), suggestions.get(i).getHref()};
                        cursor.addRow(temp);
                    }
                    suggestionAdapter.swapCursor(cursor);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Wraps a request in a SOAP 1.1 envelope that declares the standard XML Schema and SOAP
     * encoding namespaces, with the dotNet flag off.
     */
    public final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(request);
        return envelope;
    }

    static String URL;
    static String NAMESPACE;
    /**
     * Reads the service URL from the "configureView" preferences, empty if unset, and builds a
     * transport with a 60000 ms timeout; debug keeps the raw request and response on the
     * transport. It also reassigns the fragment's configShared field and is called from
     * doInBackground.
     */
    public final HttpTransportSE getHttpTransportSE() {
        configShared = this.getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        URL=configShared.getString("URL","");
        HttpTransportSE transportSE = new HttpTransportSE(URL, 60000);
        transportSE.debug = true;
        transportSE.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return transportSE;
    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimension, since getIdentifier then
     * yields 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
