/*
 * Activity that builds an advanced-search form from field descriptions returned by a SOAP service,
 * then turns the user's input into a JSON query for a results screen. onCreate checks
 * connectivity, loads the endpoint settings from the "configureView" preferences, sets up the
 * lookup maps and starts the Connection task. That task fetches the field list into mainArray, and
 * onPostExecute creates a widget group per field plus a search button. labelToId,
 * labelToAttributeCode and labelToValueMap link each field label to its generated view IDs,
 * attribute code and option values. The search click walks mainArray again through those maps to
 * build responseObject. The options menu shows cart and notification badges and hides entries by
 * login and seller state.
 */
package quateren.opencart.doduae;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import app.ui.SessionManager;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdvancedSearch extends BaseActivity {
    /**
     * Set by isOnline; onCreate reads it right after calling isOnline to choose between the
     * offline dialog and building the form.
     */
    private boolean isInternetAvailable;

    /**
     * Sets isInternetAvailable to true only when there is an active network that reports both
     * connected and available; a null network info counts as offline.
     */
    @Override
    public void isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            isInternetAvailable = true;
        } else {
            isInternetAvailable = false;
        }
    }

    ProgressBar advancedsearchresultprogress;
    /**
     * Filled in onCreate from the "configureView" preferences and read by the Connection task when
     * it builds the transport and request, so the task must start only after onCreate has set
     * them.
     */
    private static String URL;
    private static String NAMESPACE;
    Intent menuIntent;

    LinearLayout rootView;
    JSONArray mainArray;
    /**
     * Maps every option label to its option value, across all fields. The search click uses it to
     * turn a chosen spinner item or checked box back into a value; if two fields share an option
     * label, the last one stored wins.
     */
    HashMap<String, String> labelToValueMap;
    /**
     * Holds generated view IDs under keys built from the field label (label+"ID",
     * label+"priceFromID", label+"dateToID", label plus a checkbox index), checkbox counts under
     * label+"noOfCheck", and the running "jsonObjectKey" counter that numbers entries in
     * responseObject.
     */
    private HashMap<String, Integer> labelToId;
    /**
     * Maps label+"CODE" to the attribute code sent as "code" with each field in the query JSON.
     */
    private HashMap<String, String> labelToAttributeCode;
    LinearLayout.LayoutParams layoutParams;
    Object response = null;
    Object advancedCatalogResponse = null;
    /**
     * Built fresh on each search click and passed as a string extra by handleResponseObject.
     */
    JSONObject responseObject;
    SharedPreferences configShared;
    SharedPreferences.Editor editor;
    SharedPreferences shared;
    SharedPreferences advancedSearchViewShared;
    Integer websiteId = 1;

    private DoduaeApplication mDoduaeApplication;

    static int adapterCounter;

    /**
     * onCreate replaces both with values from the "configureView" preferences, an empty string
     * when the key is absent.
     */
    String soapUserName = "SOAP_USERNAME", soapPassword = "SOAP_PASSWORD";

    /**
     * Inflates the menu and sets badges from stored counts: the cart badge shows customerData
     * "cartItems" (default "0") and the bell badge shows how many IDs are in the unread
     * notification set. It then hides the search item and adjusts the account and seller entries
     * for the current login state.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView search = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.search));
        search.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        // Kept in itemCart so onResume can refresh the badge when the user comes back to this
        // screen.
        itemCart = menu.findItem(R.id.action_cart);
        SharedPreferences shared = getSharedPreferences(
                "customerData", Context.MODE_PRIVATE);
        Utils.setBadgeCount(this,
                (LayerDrawable) itemCart.getIcon(),
                shared.getString("cartItems", "0"));
        Log.d("Item Conter",
                String.valueOf(shared.getString("cartItems",
                        "0")));
        itemCart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                SharedPreferences shared = getSharedPreferences(
                        "customerData", Context.MODE_PRIVATE);
                Boolean isLoggedIn = Boolean.valueOf(shared.getBoolean(
                        "isLoggedIn", false));
                // When logged out, the listener returns false, so the click is not consumed here
                // and the menu's normal item handling still runs.
                if (isLoggedIn) {
                    Intent intent = new Intent(AdvancedSearch.this,
                            Cart.class);
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

        itemBell = menu.findItem(R.id.action_bell);
        // The badge text is the size of the stored set, so three unread IDs show as "3"; an absent
        // set gives "0".
        notificationShared = AdvancedSearch.this.getSharedPreferences(
                "com.android.doduae.notification", Context.MODE_MULTI_PROCESS);
        HashSet<String> unreadCount = (HashSet<String>) notificationShared
                .getStringSet("unreadNotifications", new HashSet<String>());
        Utils.setBadgeCount(this,
                (LayerDrawable) itemBell.getIcon(), "" + unreadCount.size());
        itemBell.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuIntent = new Intent(AdvancedSearch.this,
                        NotificationActivity.class);
                startActivity(menuIntent);
                return false;
            }
        });


        // Search is hidden on this screen. Logged in: login and signup are hidden, and the seller
        // entries are hidden only when isSeller is exactly "0", so "1" or the default "" keeps
        // them. Logged out: the seller entries are hidden.
        menu.findItem(R.id.search).setVisible(false);
        shared = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean isLoggedIn = shared.getBoolean("isLoggedIn", false);
        String isSeller = shared.getString("isSeller", "");
        if (isLoggedIn) {
            menu.findItem(R.id.login).setVisible(false);
            menu.findItem(R.id.signup).setVisible(false);
            if (isSeller.equalsIgnoreCase("0")) {
                menu.findItem(R.id.sellerDashboard).setVisible(false);
                menu.findItem(R.id.sellerOrder).setVisible(false);
            }
        } else {
            menu.findItem(R.id.sellerDashboard).setVisible(false);
            menu.findItem(R.id.sellerOrder).setVisible(false);
        }

        return true;
    }

    /**
     * Re-reads the cart count on return, since another screen may have changed it; itemCart stays
     * null until the menu has been created, hence the guard.
     */
    @Override
    protected void onResume() {
        if (itemCart != null) {
            SharedPreferences shared = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            Utils.setBadgeCount(this,(LayerDrawable) itemCart.getIcon(),shared.getString("cartItems", "0"));
        }
        super.onResume();
    }

    /**
     * When offline, shows a dialog whose buttons do nothing, and setContentView is never called on
     * that path. When online, loads the SOAP settings, prepares the maps and the counter, and
     * starts the background fetch that fills the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnline();
        if (!isInternetAvailable) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            };
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                    R.style.alertDialog)
                    .setMessage(
                            getResources().getString(
                                    R.string.intenet_unavailable))
                    .setNegativeButton(
                            getResources().getString(android.R.string.cancel), listener)
                    .setPositiveButton(getResources().getString(android.R.string.ok),
                            listener);
            dialog.show();
        } else {
            setContentView(R.layout.activity_advanced_search);
            mDoduaeApplication = (DoduaeApplication) getApplication();

            configShared = AdvancedSearch.this.getSharedPreferences(
                    "configureView", Context.MODE_PRIVATE);
            // NAMESPACE falls back to "login" and URL to an empty string when the settings were
            // never stored.
            NAMESPACE = configShared.getString("NAMESPACE", "login");
            URL = configShared.getString("URL", "");
            soapUserName = configShared.getString("soapUserName", "");
            soapPassword = configShared.getString("soapPassword", "");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.nav_adv_search_label);

            rootView = (LinearLayout) findViewById(R.id.AdvancedCatalogContainer);
            // The form container stays hidden until onPostExecute has added every field, so the
            // user never sees a half-built form.
            rootView.setVisibility(View.GONE);

            labelToValueMap = new HashMap<String, String>();
            labelToId = new HashMap<String, Integer>();
            labelToAttributeCode = new HashMap<String, String>();

            advancedSearchViewShared = AdvancedSearch.this
                    .getSharedPreferences("advancedSearchView",
                            Context.MODE_PRIVATE);
            responseObject = new JSONObject();
            // The counter starts at 0 and becomes the key of each entry added to responseObject:
            // "0", "1" and so on.
            labelToId.put("jsonObjectKey", 0);
            layoutParams = new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.FILL_PARENT);

            labelToValueMap = new HashMap<String, String>();
            // The network call runs in doInBackground off the main thread; widget creation then
            // happens in onPostExecute on the main thread.
            new Connection().execute();

        }
    }

    // Loads the advanced search fields and builds the form from them
    private class Connection extends AsyncTask<String, String, Object> {

        /**
         * Builds the transport, refreshes the session if an earlier fault marked it, sends the
         * store ID and parses the reply into mainArray. Returns "yes" on success and "no" on an IO
         * error, a SOAP fault or any other exception, such as a reply that is not a JSON array.
         * onPostExecute ignores the returned string and checks mainArray instead.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                HttpTransportSE httpTransportSE = getHttpTransportSE();

                // Fetch a new session if the stored one was marked as invalid
                String noSessionId = configShared.getString("SESSION_ID", "5");
                // The "5" default never matches the marker, so a fresh session is fetched only
                // after a SOAP fault below has stored "Session_Not_Loggin". Storing "noSessionId"
                // afterwards stops the next run from fetching again.
                if (noSessionId.equalsIgnoreCase("Session_Not_Loggin")) {
                    String sessionId = new CreateSessionId(AdvancedSearch.this).getSessionId(httpTransportSE);
                    // The request below reads SessionManager.sessionId, so the new ID has to be
                    // stored here before the property is added.
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }

                SoapObject request = new SoapObject(NAMESPACE, "doduaeCatalogGetadvancedsearchFields");

                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);
                // The envelope keeps a reference to this request object, so properties added after
                // the envelope is built are still sent.
                request.addProperty("sessionId", SessionManager.sessionId);

                // Sends a JSON string such as {"storeId":"1"} as the "attributes" property; the
                // store ID falls back to "1" when none is saved.
                JSONObject shippingAddrObj = new JSONObject();
                shippingAddrObj.put("storeId", configShared.getString("storeId", "1"));
                String xmlShipingAddress = shippingAddrObj.toString();
                PropertyInfo address_list_pi = new PropertyInfo();
                address_list_pi.setName("attributes");
                address_list_pi.setValue(xmlShipingAddress);
                address_list_pi.setType(xmlShipingAddress.getClass());
                request.addProperty(address_list_pi);

                // The loop body runs once: a successful call reaches break, and an IO error
                // returns "no" straight away.
                while (true) {
                    try {
                        // Make the call; an IO error ends the task with "no"
                        httpTransportSE.call(NAMESPACE, envelope);
                    } catch (IOException e) {
                        Log.d("create account ",
                                "Io exception bufferedIOStream closed" + e);
                        return "no";
                    }
                    break;
                }

                // A SOAP fault is treated as an expired session. The marker is stored so that a
                // new Connection fetches a fresh session, and this task cancels itself. Because it
                // is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so this run
                // builds no form.
                try {
                    advancedCatalogResponse = envelope.getResponse();
                } catch (final SoapFault e) {
                    Log.d("Exception sessionId", e.getMessage());
                    editor = configShared.edit();
                    editor.putString("SESSION_ID",
                            "Session_Not_Loggin");
                    editor.apply();
                    new Connection().execute();
                    cancel(true);
                    return "no";
                }
                // The reply's text must be a JSON array whose elements carry "label", "inputType",
                // "attributeCode" and "options"; anything else throws and ends in the general
                // catch.
                String myresponse = advancedCatalogResponse.toString();
                mainArray = new JSONArray(myresponse);
                Log.d("data", "" + mainArray);
                return "yes";

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return "no";

        }

        /**
         * If mainArray is still null because the fetch or parse failed, it hides the spinner and
         * leaves the form hidden. Otherwise it adds one widget group per field, appends the search
         * button, shows the container and hides the progress bar.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (mainArray == null) {
                findViewById(R.id.advancedsearchresultprogress).setVisibility(View.GONE);
                return;
            }

            for (int i = 0; i < mainArray.length(); i++) {
                try {
                    String label = mainArray.getJSONObject(i).getString("label");
                    String inputType = mainArray.getJSONObject(i).getString("inputType");
                    String attributeCode = mainArray.getJSONObject(i).getString("attributeCode");
                    // Options are compared as text, so an empty options array, whose string form
                    // is "[]", selects the overload without options.
                    if (!(mainArray.getJSONObject(i).getString("options").equals("[]"))) {

                        ArrayList<String> optionsList = new ArrayList<String>();

                        // For options [{"label":"Yes","value":"1"},{"label":"No","value":"0"}],
                        // optionsList becomes ["Yes","No"], and labelToValueMap gains Yes→1 and
                        // No→0.
                        for (int k = 0; k < mainArray.getJSONObject(i).getJSONArray("options").length(); k++) {
                            optionsList.add(mainArray.getJSONObject(i).getJSONArray("options").getJSONObject(k).getString("label"));
                            labelToValueMap.put(mainArray.getJSONObject(i).getJSONArray("options").getJSONObject(k).getString("label"), mainArray.getJSONObject(i).getJSONArray("options").getJSONObject(k).getString("value"));
                        }

                        fillLayout(rootView, label, inputType, optionsList, attributeCode);

                    } else {
                        fillLayout(rootView, label, inputType, attributeCode);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            // The search button goes last, with an empty attribute code, after all field widgets.
            fillLayout(rootView, "search", "button", "");
            rootView.setVisibility(View.VISIBLE);
            advancedsearchresultprogress = (ProgressBar) findViewById(R.id.advancedsearchresultprogress);
            advancedsearchresultprogress.setVisibility(View.GONE);

        }

        /**
         * Sets up a SOAP 1.1 envelope in non-.NET mode with the standard XML Schema and SOAP
         * encoding namespaces, and places the request as its body.
         */
        private SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {
            int VER11 = SoapEnvelope.VER11;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(VER11);
            envelope.dotNet = false;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            envelope.setOutputSoapObject(request);

            return envelope;
        }

        /**
         * Uses a 60000 ms timeout and debug mode, which makes ksoap keep the request and response
         * dumps. It also replaces the XML declaration it writes with the given tag.
         */
        private HttpTransportSE getHttpTransportSE() {
            int timeOut = 60000;
            HttpTransportSE httpTransport = new HttpTransportSE(URL, timeOut);
            httpTransport.debug = true;
            httpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
            return httpTransport;
        }
    }

    /**
     * Opens the screen class returned by the application's viewCategoryGrid(), passing the built
     * query as the "queryStringJSON" string extra.
     */
    private void handleResponseObject() {
        Intent intent = new Intent(this, mDoduaeApplication.viewCategoryGrid());
        intent.putExtra("queryStringJSON", responseObject.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        startActivity(intent);
    }

    /**
     * Adds the field label, then for "yesno" a spinner and for "select" one checkbox per option.
     * Any other input type that has options gets only the label. Each widget's generated ID and
     * the attribute code are recorded so the search click can find them again.
     */
    public void fillLayout(LinearLayout root, String labelText, String inputType, ArrayList<String> optionsList, String labelCode) {
        TextView label = new TextView(this);
        label.setText(labelText);
        root.addView(label);

        if (inputType.equals("yesno")) {
            ArrayList<String> tempYesnoList = new ArrayList<String>();
            // "All" sits at position 0, which the search click treats as no choice. Its value
            // becomes "" unless some option is itself labelled "All".
            tempYesnoList.add("All");
            tempYesnoList.addAll(optionsList);
            Spinner spinnerYesNoList = new Spinner(this);
            int spinnerId = View.generateViewId();
            spinnerYesNoList.setId(spinnerId);
            labelToId.put(labelText + "ID", spinnerId);
            labelToAttributeCode.put(labelText + "CODE", labelCode);
            ArrayAdapter<String> arrayAdapterYesNo = new ArrayAdapter<String>(
                    AdvancedSearch.this,
                    android.R.layout.simple_spinner_dropdown_item,
                    tempYesnoList);
            spinnerYesNoList.setAdapter(arrayAdapterYesNo);
            root.addView(spinnerYesNoList);

        }
        if (inputType.equals("select")) {
            // The count lets the search click loop over checkbox IDs label+0 to label+(n-1). For a
            // field "Color" with three options, this stores Color0, Color1, Color2 and
            // ColornoOfCheck=3.
            int noOfCheckBoxs = optionsList.size();
            labelToId.put(labelText + "noOfCheck", noOfCheckBoxs);
            labelToAttributeCode.put(labelText + "CODE", labelCode);
            for (int k = 0; k < optionsList.size(); k++) {
                CheckBox selectOptionCheckBox = new CheckBox(this);
                selectOptionCheckBox.setText(optionsList.get(k));
                int checkBoxId = View.generateViewId();
                selectOptionCheckBox.setId(checkBoxId);
                String idLabel = labelText + k;
                labelToId.put(idLabel, checkBoxId);
                labelToAttributeCode.put(labelText + "CODE", labelCode);
                // Adds to rootView, not to root; every call in this class passes rootView, so the
                // two are the same view.
                rootView.addView(selectOptionCheckBox);
            }

        }

    }

    /**
     * For "button", builds the search button and its click handler. For the other types, adds a
     * label and then a text field ("string"), a from/to number row ("price") or a from/to
     * date-picker row with a reset button ("date"). IDs are recorded in labelToId under the keys
     * the click handler looks up.
     */
    public void fillLayout(LinearLayout root, String labelText,
                           String inputType, String labelCode) {
        if (inputType.equals("button")) {
            // This changes the shared layoutParams field: 10 px margins above and below the
            // button.
            layoutParams.setMargins(0, 10, 0, 10);
            Button searchButton = new Button(this);
            searchButton.setText(labelText);
            searchButton.setBackgroundColor(Color.parseColor("#0097A7"));
            searchButton.setTextColor(Color.parseColor("#FFFFFF"));
            searchButton.setLayoutParams(layoutParams);
            int buttonId = View.generateViewId();
            searchButton.setId(buttonId);

            // The tag is reused as an "all fields blank" flag: the click resets it to true, and
            // any filled field sets it to false.
            searchButton.setTag(true);
            labelToId.put(labelText + "ID", buttonId);
            labelToAttributeCode.put(labelText + "CODE", labelCode);

            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    responseObject = new JSONObject();
                    // The tag stays true while every search field is blank
                    v.setTag(true);
                    // Walks the same descriptors used to build the form, so each label must match
                    // the keys stored then.
                    for (int x = 0; x < mainArray.length(); x++) {
                        try {
                            String labelText = mainArray.getJSONObject(x)
                                    .getString("label");
                            String inputType = mainArray.getJSONObject(x)
                                    .getString("inputType");

                            // Non-empty text counts as a search term. The entry
                            // {"code","value","inputType"} is stored under the current counter,
                            // which then goes up by one.
                            if (inputType.equals("string")) {

                                EditText stringEditText = (EditText) findViewById(labelToId
                                        .get(labelText + "ID"));
                                if (!stringEditText.getText().toString()
                                        .equals("")) {
                                    v.setTag(false);
                                }
                                JSONObject stringJson = new JSONObject();
                                stringJson
                                        .put("code", labelToAttributeCode
                                                .get(labelText + "CODE"));
                                stringJson.put("value", stringEditText
                                        .getText().toString());
                                stringJson.put("inputType", inputType);

                                // On the first click with four fields, keys run "0" to "3". Only
                                // onCreate sets the counter to 0, so a second click starts at "4".
                                responseObject.put(
                                        String.valueOf(labelToId
                                                .get("jsonObjectKey")),
                                        stringJson);
                                labelToId
                                        .put("jsonObjectKey",
                                                labelToId
                                                        .get("jsonObjectKey") + 1);

                            }
                            if (inputType.equals("yesno")) {
                                Spinner spinYesNo = (Spinner) findViewById(labelToId
                                        .get(labelText + "ID"));
                                JSONObject yesnoJson = new JSONObject();
                                yesnoJson
                                        .put("code", labelToAttributeCode
                                                .get(labelText + "CODE"));
                                yesnoJson.put("inputType", inputType);
                                // Position 0 is the added "All" item, so only a real option counts
                                // as a search term.
                                if (spinYesNo.getSelectedItemPosition() != 0) {
                                    v.setTag(false);
                                }
                                // to handle if user press "ALL" in YESNO fields

                                if (labelToValueMap.containsKey(spinYesNo
                                        .getSelectedItem().toString())) {
                                    yesnoJson
                                            .put("value", labelToValueMap
                                                    .get(spinYesNo
                                                            .getSelectedItem()
                                                            .toString()));
                                } else {
                                    yesnoJson.put("value", "");
                                }
                                responseObject.put(
                                        String.valueOf(labelToId
                                                .get("jsonObjectKey")),
                                        yesnoJson);
                                labelToId
                                        .put("jsonObjectKey",
                                                labelToId
                                                        .get("jsonObjectKey") + 1);
                            }
                            if (inputType.equals("price")) {
                                EditText priceFrom = (EditText) findViewById(labelToId
                                        .get(labelText + "priceFromID"));
                                EditText priceTo = (EditText) findViewById(labelToId
                                        .get(labelText + "priceToID"));
                                // A range counts as a term only when both ends are filled. A
                                // half-filled range is still sent, but on its own it does not
                                // clear the blank flag.
                                if ((!priceFrom.getText().toString()
                                        .equals(""))
                                        && (!priceTo.getText().toString()
                                        .equals(""))) {
                                    v.setTag(false);
                                } else {
                                    Log.d("signal", "no1");
                                }
                                JSONObject priceJson = new JSONObject();
                                JSONObject valueJson = new JSONObject();
                                priceJson
                                        .put("code", labelToAttributeCode
                                                .get(labelText + "CODE"));
                                priceJson.put("inputType", inputType);
                                valueJson.put("from", priceFrom.getText()
                                        .toString());
                                valueJson.put("to", priceTo.getText()
                                        .toString());
                                priceJson.put("value", valueJson);

                                responseObject.put(
                                        String.valueOf(labelToId
                                                .get("jsonObjectKey")),
                                        priceJson);
                                labelToId
                                        .put("jsonObjectKey",
                                                labelToId
                                                        .get("jsonObjectKey") + 1);

                            }
                            if (inputType.equals("date")) {
                                EditText dateFrom = (EditText) findViewById(labelToId
                                        .get(labelText + "dateFromID"));
                                EditText dateTo = (EditText) findViewById(labelToId
                                        .get(labelText + "dateToID"));
                                // Same rule as price: both dates must be set for the range to
                                // count as a search term.
                                if ((!dateFrom.getText().toString()
                                        .equals(""))
                                        && (!dateTo.getText().toString()
                                        .equals(""))) {
                                    Log.d("signal", "bhoot");

                                    v.setTag(false);
                                } else {
                                    Log.d("signal", "no1");
                                }
                                JSONObject dateJson = new JSONObject();

                                JSONObject valueJson = new JSONObject();

                                dateJson
                                        .put("code", labelToAttributeCode
                                                .get(labelText + "CODE"));
                                dateJson.put("inputType", inputType);
                                valueJson.put("from", dateFrom.getText()
                                        .toString());
                                valueJson.put("to", dateTo.getText().toString());
                                dateJson.put("value", valueJson);

                                responseObject.put(
                                        String.valueOf(labelToId
                                                .get("jsonObjectKey")),
                                        dateJson);
                                labelToId
                                        .put("jsonObjectKey",
                                                labelToId
                                                        .get("jsonObjectKey") + 1);
                            }
                            // Only checked boxes are sent, keyed by box index with the option
                            // value. If boxes 0 and 2 are checked, value is {"0": value of option
                            // 0, "2": value of option 2}; with nothing checked it is an empty
                            // object.
                            if (inputType.equals("select")) {
                                CheckBox checkBox;
                                JSONObject checkJson = new JSONObject();
                                JSONObject valueJson = new JSONObject();
                                for (int j = 0; j < labelToId.get(labelText
                                        + "noOfCheck"); j++) {
                                    checkBox = (CheckBox) findViewById(labelToId
                                            .get(labelText + j));
                                    if (checkBox.isChecked()) {
                                        v.setTag(false);
                                        valueJson.put(String.valueOf(j), labelToValueMap.get(checkBox.getText().toString()));
                                    }
                                }

                                checkJson
                                        .put("code", labelToAttributeCode
                                                .get(labelText + "CODE"));
                                checkJson.put("inputType", inputType);
                                checkJson.put("value", valueJson);

                                responseObject.put(
                                        String.valueOf(labelToId
                                                .get("jsonObjectKey")),
                                        checkJson);
                                labelToId
                                        .put("jsonObjectKey",
                                                labelToId
                                                        .get("jsonObjectKey") + 1);
                            }

                        } catch (JSONException e) {

                            // A JSON error on one field is logged and the loop continues; that
                            // field's entry and counter step may be skipped.
                            Log.d("catch", e.getMessage());
                        }

                    }

                    Log.d("isAllFieldsBlankTemp", v.getTag().toString());

                    // If the tag is still true, no field held a term: a dialog asks for one and
                    // nothing opens. Otherwise the query is sent to the results screen.
                    if ((Boolean) v.getTag()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AdvancedSearch.this, R.style.alertDialog);
                        dialog.setMessage(getResources().getString(R.string.select_one_search_term));
                        dialog.setPositiveButton(
                                getResources().getString(android.R.string.ok), null);
                        dialog.setCancelable(true);
                        AlertDialog alert = dialog.create();
                        alert.show();
                    } else {
                        handleResponseObject();
                    }
                }

            });
            root.addView(searchButton);

        } else {
            // Non-button fields get a text label first, then the widget for their input type;
            // other types get only the label.
            TextView label = new TextView(this);
            label.setText(labelText);
            root.addView(label);

            if (inputType.equals("string")) {
                EditText stringEditText = new EditText(this);
                stringEditText.setSingleLine();
                int buttonId = View.generateViewId();
                stringEditText.setId(buttonId);
                labelToId.put(labelText + "ID", buttonId);
                labelToAttributeCode.put(labelText + "CODE", labelCode);

                root.addView(stringEditText);

            } else if (inputType.equals("price")) {
                LinearLayout priceHorizontalView = new LinearLayout(this);
                priceHorizontalView.setOrientation(LinearLayout.HORIZONTAL);
                priceHorizontalView
                        .setLayoutParams(new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.MATCH_PARENT,
                                ActionBar.LayoutParams.MATCH_PARENT));
                labelToAttributeCode.put(labelText + "CODE", labelCode);

                EditText priceEditTextFrom = new EditText(this);
                priceEditTextFrom.setHint(getResources().getString(R.string.price_from));
                priceEditTextFrom.setSingleLine();
                priceEditTextFrom.setInputType(InputType.TYPE_CLASS_NUMBER);

                int buttonId = View.generateViewId();
                priceEditTextFrom.setId(buttonId);
                labelToId.put(labelText + "priceFromID", buttonId);

                priceHorizontalView.addView(priceEditTextFrom);

                TextView priceLabelBtw = new TextView(this);
                priceLabelBtw.setText("-");
                priceLabelBtw.setTextSize(32);
                priceHorizontalView.addView(priceLabelBtw);

                EditText priceEditTextTo = new EditText(this);
                priceEditTextTo.setHint(getResources().getString(R.string.price_to));
                priceEditTextTo.setSingleLine();
                priceEditTextTo.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                int buttonId1 = View.generateViewId();
                priceEditTextTo.setId(buttonId1);
                labelToId.put(labelText + "priceToID", buttonId1);

                priceHorizontalView.addView(priceEditTextTo);

                root.addView(priceHorizontalView);
            } else if (inputType.equals("date")) {
                // One Calendar serves both pickers, so either picker opens on the date last picked
                // on either side.
                final Calendar myCalendar = Calendar.getInstance();

                labelToAttributeCode.put(labelText + "CODE", labelCode);

                LinearLayout priceHorizontalView = new LinearLayout(this);
                priceHorizontalView.setOrientation(LinearLayout.HORIZONTAL);
                priceHorizontalView
                        .setLayoutParams(new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.FILL_PARENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));

                final EditText dateEditTextFrom = new EditText(this);

                dateEditTextFrom.setSingleLine();
                dateEditTextFrom.setHint(getResources().getString(R.string.date_from));
                int buttonId = View.generateViewId();
                dateEditTextFrom.setId(buttonId);
                labelToId.put(labelText + "dateFromID", buttonId);
                // No input type and no focus mean no keyboard appears; the text is set only by the
                // picker or cleared by the reset button.
                dateEditTextFrom.setInputType(InputType.TYPE_NULL);
                dateEditTextFrom.setFocusable(false);
                priceHorizontalView.addView(dateEditTextFrom);

                final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Calendar.MONTH and the picker both count months from zero, so the value
                        // is stored as given. The output pads to two digits: month index 2 and day
                        // 5 give "-03-05".
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                                Locale.US);

                        dateEditTextFrom.setText(sdf.format(myCalendar
                                .getTime()));
                    }

                };

                dateEditTextFrom.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(AdvancedSearch.this, dateFrom, myCalendar
                                .get(Calendar.YEAR), myCalendar
                                .get(Calendar.MONTH), myCalendar
                                .get(Calendar.DAY_OF_MONTH)).show();

                    }
                });

                TextView priceLabelBtw = new TextView(this);
                priceLabelBtw.setText("-");
                priceLabelBtw.setTextSize(32);
                priceHorizontalView.addView(priceLabelBtw);

                final EditText dateEditTextTo = new EditText(this);
                dateEditTextTo.setSingleLine();

                int buttonId1 = View.generateViewId();
                dateEditTextTo.setId(buttonId1);
                dateEditTextTo.setHint(getResources().getString(R.string.date_to));
                labelToId.put(labelText + "dateToID", buttonId1);
                dateEditTextTo.setInputType(InputType.TYPE_NULL);
                dateEditTextTo.setFocusable(false);
                priceHorizontalView.addView(dateEditTextTo);

                Button clearDateButton = new Button(this);
                // Both date field IDs are packed into the tag, so IDs 12 and 13 give "12/13"; the
                // reset handler splits on "/" to find the two fields.
                String viewId = buttonId + "" + "/" + buttonId1 + "";
                clearDateButton.setTag(viewId);
                clearDateButton.setText("Reset Date");
                clearDateButton.setTextColor(Color.parseColor("#FFFFFF"));
                clearDateButton.setBackgroundColor(Color.parseColor("#0097A7"));

                // creating view to give space btw buttons
                View emptyView = new View(this);
                // A zero-width spacer with weight 1 takes the row's spare width, pushing the reset
                // button to the end of the row.
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                emptyView.setBackgroundColor(Color.WHITE);
                priceHorizontalView.addView(emptyView);

                clearDateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Part 0 is the from-field ID and part 1 the to-field ID; both are
                        // cleared, so the date range no longer counts as a search term.
                        String ids = v.getTag().toString();
                        String[] idsList = ids.split("/");
                        EditText fromDateEditText = (EditText) findViewById(Integer
                                .parseInt(idsList[0]));
                        fromDateEditText.setText("");

                        EditText toDateEditText = (EditText) findViewById(Integer
                                .parseInt(idsList[1]));
                        toDateEditText.setText("");

                    }
                });
                priceHorizontalView.addView(clearDateButton);

                // Writes to the to-field with the same format as the from-picker and moves the
                // shared Calendar.
                final DatePickerDialog.OnDateSetListener dateTo = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                                Locale.US);

                        dateEditTextTo.setText(sdf.format(myCalendar.getTime()));
                    }

                };

                dateEditTextTo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(AdvancedSearch.this, dateTo, myCalendar
                                .get(Calendar.YEAR), myCalendar
                                .get(Calendar.MONTH), myCalendar
                                .get(Calendar.DAY_OF_MONTH)).show();

                    }
                });

                // The row holds, in order: from field, dash, to field, spacer, reset button.
                root.addView(priceHorizontalView);
            }

        }

    }

}
