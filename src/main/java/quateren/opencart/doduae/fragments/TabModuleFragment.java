/*
 * Loads and shows one module tab's products as a two-column grid. newInstance puts the module name
 * and id into the arguments, and onCreate reads them back, opens two preference files and stores
 * the screen width in HomeActivity.screen_width. callgetModuleTabsAPI builds a JSON payload and
 * runs a moduleData task. In the background, that task gets a session id if none is stored, makes
 * the SOAP getModuleTabs call and parses the reply into tabModuleObj. On the UI thread,
 * onPostExecute reads tabModuleObj, turns its "products" through items and sets a new
 * MainGridViewAdapter on recyclerView.
 */
package quateren.opencart.doduae.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.MainGridViewAdapter;
import quateren.opencart.doduae.ProductAttributes;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import app.ui.SessionManager;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.credentials.AppCredentials;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TabModuleFragment extends Fragment {

    private String moduleId, moduleName, moduleData;
    /**
     * Latest parsed reply. moduleData writes it on its background thread and onPostExecute reads
     * it on the UI thread, so every task shares this one field.
     */
    private JSONObject tabModuleObj;
    private View rootView;
    private RecyclerView recyclerView;
    public Object moduleTabsResponse;
    /**
     * Guards only the setUserVisibleHint path; onViewCreated and onActivityCreated start requests
     * without checking it.
     */
    private boolean _hasLoadedOnce= false;
    private JSONArray productsArray;
    public SharedPreferences.Editor editor;
    public SharedPreferences customerData;
    private SharedPreferences configShared;
    /**
     * Running count of products passed to items; it is only ever increased, never reset.
     */
    int totalItems;
    private DoduaeApplication mDoduaeApplication;
    private int modulePosistion;

    MainGridViewAdapter tabModuleAdapter;



    /**
     * The keys "module_name" and "module_id" must match the ones onCreate reads; a fragment built
     * without these arguments has a null getArguments() there.
     */
    public static TabModuleFragment newInstance(String moduleName, String moduleId) {

        TabModuleFragment fragment = new TabModuleFragment();

        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        args.putString("module_id", moduleId);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        mDoduaeApplication = (DoduaeApplication)getActivity().getApplication();

        customerData = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
        configShared = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);

        mDoduaeApplication = (DoduaeApplication)getActivity().getApplication();



        // Display.getSize gives the width in pixels, for example 1080. It goes into a static field
        // that callgetModuleTabsAPI later sends as "width".
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        HomeActivity.screen_width = size.x;

        ///GET BUNDLE///////////
        super.onCreate(savedInstanceState);
        // A missing "module_name" leaves moduleName null, and the toString call in the log line
        // below then throws NullPointerException.
        moduleId = getArguments().getString("module_id");
        moduleName = getArguments().getString("module_name");
        Log.d("Checkindex1",String.valueOf(moduleId+"    "+moduleName.toString()));
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // The load runs only while the fragment view is visible and the hint turns true.
            // _hasLoadedOnce limits this path to a single call.
            if (isVisibleToUser && !_hasLoadedOnce) {
                callgetModuleTabsAPI();
                _hasLoadedOnce = true;
            }
        }
    }

    /*
    *getModuleTabs API calling
     */
    public void callgetModuleTabsAPI() {

        try {

            // Builds a payload such as {"width":1080,"module_id":"12","module_name":"Deals"};
            // session_id is added later, in the background task.
            JSONObject jSourceData = new JSONObject();

            try{

                            // A JSONException here is caught just below, so the task still starts
                            // with whatever keys were put before the failure.
                            jSourceData.put("width", HomeActivity.screen_width);
                            jSourceData.put("module_id", moduleId);
                            jSourceData.put("module_name", moduleName);
                        } catch (JSONException e) {
                        e.printStackTrace();
            }
                Log.d("Checkindex",String.valueOf(moduleId+"    "+moduleName));
                  // params[0] is the SOAP method name and params[1] the JSON text. Each call makes
                  // and starts a new task instance.
                  new moduleData().execute("getModuleTabs", jSourceData.toString());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_tab_module, container, false);
        // The inflated root is what the fragment returns; recyclerView is then looked up inside it
        // by id.
        rootView = inflater.inflate(R.layout.fragment_tab_module, container, false);
        recyclerView  = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        return rootView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The request is only started here. Its onPostExecute runs on the UI thread after this
        // method returns, so the layout manager set below is in place before setAdapter is called.
        callgetModuleTabsAPI();
        // Setup any handles to view objects here
        GridLayoutManager  mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // The grid then does not handle nested scrolling itself, so an enclosing scrolling parent
        // can move it as a whole.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Together with the call in onViewCreated, this starts a second request for the same
        // module.
        callgetModuleTabsAPI();
    }

    /**
     * Maps each product object to a ProductAttributes. Missing optional keys become "", a missing
     * discount uses R.string.sale, and missing rating, likes and liked fall back to null, "0" and
     * false. "name" and "product_id" are required. If the third of five products lacks "name",
     * getString throws, the catch ends the loop, and the two products already parsed are returned,
     * while totalItems still grows by 5.
     */
    public List<ProductAttributes> items(JSONArray products) {
        List<ProductAttributes> data = new ArrayList<>();

        totalItems += products.length();

        try {

            for(int i=0; i<products.length(); i++){

                JSONObject eachModuleProduct = products.getJSONObject(i);
                // "thumb" is logged here with optString, so a product without it is still parsed.
                Log.d("image--->",eachModuleProduct.optString("thumb"));
                Log.d("eachModuleProduct--->",eachModuleProduct.toString(4));

                // Resolving a string resource needs the fragment to be attached to a context.
                String discPrice = this.getString(R.string.sale);
                if (eachModuleProduct.has("discount")) {
                    discPrice = eachModuleProduct.getString("discount");
                }

                String model = "";
                if (eachModuleProduct.has("model"))
                    model = eachModuleProduct.getString("model");

                String instock = "";
                if (eachModuleProduct.has("instock"))
                    instock = eachModuleProduct.getString("instock");

                String description = "";
                if (eachModuleProduct.has("description"))
                    description = eachModuleProduct.getString("description");

                String rating = null;
                if (eachModuleProduct.has("rating"))
                    rating = eachModuleProduct.getString("rating");

                String special_price = "";
                if (eachModuleProduct.has("special"))
                    special_price = eachModuleProduct.getString("special");

                String hours = "";
                if (eachModuleProduct.has("hours"))
                    hours = eachModuleProduct.getString("hours");

                String sold_percentage = "";
                if (eachModuleProduct.has("sold_percentage"))
                    sold_percentage = eachModuleProduct.getString("sold_percentage");

                String quantity = "";
                if (eachModuleProduct.has("quantity"))
                    quantity = eachModuleProduct.getString("quantity");


                String hasOptionsFromOutSide = "";
                if (eachModuleProduct.has("hasOption"))
                    hasOptionsFromOutSide = eachModuleProduct.getString("hasOption");

                String customTag = "";
                if (eachModuleProduct.has("custom_tag"))
                    customTag = eachModuleProduct.getString("custom_tag");

                String price = "";
                if (eachModuleProduct.has("price"))
                    price = eachModuleProduct.getString("price");


                String thumb = "";
                if (eachModuleProduct.has("thumb"))
                    thumb = eachModuleProduct.getString("thumb");


                String likes="0";
                if (eachModuleProduct.has("likes"))
                    likes = eachModuleProduct.getString("likes");

                boolean liked=false;
                if (eachModuleProduct.has("liked"))
                    liked = eachModuleProduct.getBoolean("liked");

                // The constructor is positional, so the order of these arguments must match
                // ProductAttributes exactly; the quoted literals are fixed values passed for every
                // product.
                data.add(new ProductAttributes(eachModuleProduct.getString("name"), thumb, price, description, rating, "ADD TO CART", "Add to Wishlist", discPrice,
                        customTag, "0", "0", "3", special_price, "0", model, eachModuleProduct.getString("product_id"), hasOptionsFromOutSide, instock,
                        hours, sold_percentage, quantity, "", "", "",likes,liked));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }



    /**
     * The timeout is 60000 ms. With debug set, the transport keeps the request and response dumps.
     */
    private HttpTransportSE getHttpTransportSE(String url) {
        HttpTransportSE transport = new HttpTransportSE(url, 60000);
        transport.debug = true;
        transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return transport;
    }

    /**
     * Builds a SOAP 1.1 envelope with the standard XML Schema and SOAP encoding namespaces, and
     * with dotNet off.
     */
    private SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

        envelope.setOutputSoapObject(request);
        return envelope;
    }

    /**
     * Runs one getModuleTabs call. isRetry marks the single follow-up task that is started after a
     * fault reply.
     */
    private class moduleData extends AsyncTask<String, String, Object> {

        private boolean isRetry;

        /**
         * Returns either the reply JSON text or "no". onPostExecute does not branch on this value.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                String methodName = params[0];

                String jSource = params[1];

                HttpTransportSE androidHttpTransport = null;
                // Uses the "URL" from the configureView preferences when it is not empty, and
                // otherwise AppCredentials.URL.
                if(!configShared.getString("URL", "").equalsIgnoreCase("")) {
                    androidHttpTransport = getHttpTransportSE(configShared.getString("URL", ""));
                    Log.d("url",""+configShared.getString("URL", ""));
                }else{
                    androidHttpTransport = getHttpTransportSE(AppCredentials.URL);
                    Log.d("url",""+AppCredentials.URL);

                }

                //checking for customerlogged
                if(customerData.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    editor = customerData.edit();
                    String sessionId  =  SplashScreen.sessionService.getSessionId(androidHttpTransport);
                    SessionManager sessionManager = SessionManager.getInstance();
                    sessionManager.setSessionId(sessionId);
                    editor.putString("SESSION_ID",sessionId);
                    editor.commit();
                    Log.d("session","login");
                }
                SoapObject request = new SoapObject(AppCredentials.NAMESPACE, methodName);
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);

                JSONObject attributesJson = new JSONObject(jSource);
                // Every request carries session_id. When none was stored, it is the session
                // fetched above.
                attributesJson.put("session_id",customerData.getString("SESSION_ID", "Session_Not_Loggin"));
                jSource = attributesJson.toString();

                PropertyInfo pi = new PropertyInfo();
                pi.setName("attributes");
                pi.setValue(jSource);
                pi.setType(jSource.getClass());
                Log.d("Name",""+methodName);
                Log.d("JSONData---->",""+jSource);
                request.addProperty(pi);
                // On an IOException, the stored URL is set back to AppCredentials.URL so that
                // later tasks use the default endpoint. cancel(true) makes AsyncTask call
                // onCancelled instead of onPostExecute.
                try {
                    androidHttpTransport.call(AppCredentials.NAMESPACE, envelope);
                } catch(IOException e){
                    Log.d("Connection_Server_Error",String.valueOf(e));
                    SharedPreferences.Editor editor = configShared.edit();
                    editor.putString("URL",AppCredentials.URL).commit();

                    this.cancel(true);

                    e.printStackTrace();

                    return "no";
                }
                // The response body must be JSON. Otherwise the JSONObject constructor throws, the
                // outer catch logs it, and "no" is returned.
                moduleTabsResponse = envelope.getResponse();
                String moduleTabs= moduleTabsResponse.toString();

                tabModuleObj = new JSONObject(moduleTabs.toString());
                Log.d("Response in Connection", methodName + "-->" + tabModuleObj.toString(4));

                // A fault reply sets the session marker back. apply updates the in-memory
                // preferences at once, so the retry's doInBackground sees the marker and fetches a
                // new session before it resends.
                if(tabModuleObj.has("fault")){ //checking for session id if fault we creating new one
                    Log.d("fault","fault");
                    editor = customerData.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    this.cancel(true);
                    // jSource already carries a session_id here. On the retry, JSONObject.put
                    // replaces that key rather than adding a second one. A fault on the retry
                    // is not retried again.
                    if (!isRetry) {
                        moduleData retry = new moduleData();
                        retry.isRetry = true;
                        retry.execute(methodName,jSource.toString());
                    }
                    return "no";
                }
                return tabModuleObj.toString();
            } catch (Exception e) {
                Log.d("Exception_like_conn", e.toString());
            }
            return "no";
        }
        @Override
        protected void onPostExecute(Object result) {
            // Works from tabModuleObj rather than result. If that field is still null, the
            // NullPointerException is caught below and the grid is left as it was.
            super.onPostExecute(result);

            try {
                Log.d("ReviewPosition", result.toString());
                // A reply without "error" must hold a "products" array; otherwise getJSONArray
                // throws, the exception is caught, and the current adapter stays.
                if(!tabModuleObj.has("error")) {

                    productsArray = tabModuleObj.getJSONArray("products");
                    // A new adapter over a fresh item list replaces any earlier one each time a
                    // task completes.
                    tabModuleAdapter  = new MainGridViewAdapter(getActivity(),items(productsArray),mDoduaeApplication,3);
                    tabModuleAdapter.setType(MainGridViewAdapter.BESTSELLER_GRID);
                    recyclerView.setAdapter(tabModuleAdapter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

}
