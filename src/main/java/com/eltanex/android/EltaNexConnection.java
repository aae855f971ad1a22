/*
 * Sends the SDK's JSON API calls over Volley and delivers each outcome to an EventResponse. A
 * caller runs the task with an API name and a JSON parameter string. doInBackground builds the URL
 * and body from those and the identifiers saved in EltaNexEngage.configSharedPref, then queues a
 * POST on one process-wide queue. The reply arrives later on the Volley callbacks, not through the
 * task's return value. Successes and failures both reach eventResponse.updatePostEvents: a reply
 * is passed through whole, and a failure as an {"error": code} object.
 */
package com.eltanex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eltanex.android.credentials.ModuleCredentials;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class EltaNexConnection extends AsyncTask<String, String, String> {
    public SharedPreferences.Editor editor;
    public Object customerLoginResponse;
    String returnFunctionName;
    String URL;
    String apiFunctionName;
    JSONObject mainObject;
    SharedPreferences configShared;
    SharedPreferences configApiData;
    Fragment parentFragment;
    Context mContext;
    private boolean isInternetAvailable = false;
    private EventResponse eventResponse;
    private Object response;
    /**
     * Created once and reused by every instance; getSessionId is the one caller that builds its
     * own queue instead.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Synchronized so that two tasks starting together cannot each build a queue. It takes
     * EltaNexEngage's stored application context, so engage() must have run before the first
     * request.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(EltaNexEngage.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    //constructor
    public EltaNexConnection(Context mContext) {
        this.mContext = mContext;
        internet = new Internet(mContext);
        eventResponse = new EventResponse(this.mContext);
        // Computes isInternetAvailable once, at construction; doInBackground decides reachability
        // through the Internet helper instead.
        isOnline();

    }

    public void responseFunctioinCall(String apiSuccRes) {
        try {
            // "empty_result" is the marker getSessionId returns on failure, so it is reported as a
            // response error and never parsed.
            if(!apiSuccRes.equalsIgnoreCase("empty_result")) {
                    JSONObject responseObject = new JSONObject(apiSuccRes);
                    Logger.d("Response---->",""+ responseObject.toString(3));
                    // Success means an "error" field whose value is "0". A reply without the
                    // field, or with any other value, ends up as RESPONSE_ERROR.
                    if(responseObject.has("error") && responseObject.getString("error").equalsIgnoreCase("0")) {
                        // A login reply only stores the luid that later requests send. Every other
                        // API's reply is handed on unchanged.
                        if(apiFunctionName.equalsIgnoreCase("apiLogin")) {
                            if (responseObject.has("luid")) {
                                EltaNexEngage.configSharedPref.saveLuid(responseObject.getString("luid"));
                            }
                            } else {
                                eventResponse.updatePostEvents(apiSuccRes);
                            }
                    } else {
                        setupError("RESPONSE_ERROR");
                    }

            } else {
                setupError("RESPONSE_ERROR");
            }
        } catch (JSONException e) {
            // An unparsable reply is only printed, so no listener hears about it.
            e.printStackTrace();
        }

    }

    /**
     * Wraps the code as {"error": code} and sends it down the same path as a successful reply, so
     * listeners must check the "error" field.
     */
    public void setupError(String error) {
        try{
            JSONObject errorObj = new JSONObject();
            errorObj.put("error", error);
            eventResponse.updatePostEvents(String.valueOf(errorObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setRetryPolicy(JsonObjectRequest stringRequest) {
        // Each attempt waits 10000 ms, and Volley retries up to 3 times. With a multiplier of 1
        // the timeout grows by its own value on each retry: 10 s, 20 s, 40 s, then 80 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, 1f));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the API name, which is also the URL path segment. params[1] is the request
        // body as a JSON string, or "" when there is none.
        apiFunctionName = params[0];
        String requestParamListStr = params[1];
        returnFunctionName = apiFunctionName + "Response";
        if (!requestParamListStr.equalsIgnoreCase("")) {
            // The parameters are recorded before the connectivity check, so they are set even when
            // the request is never sent.
            eventResponse.setRequestLis(requestParamListStr);
        }
        if (internet.isOnline()) {
            try {
                JSONObject requestObject = new JSONObject();
                // Login sends only the saved license key to the fixed "apilogin" path and ignores
                // params[1].
                if (apiFunctionName.equalsIgnoreCase("apiLogin")) {
                    URL = ModuleCredentials.ELTANEX_BASE_URL + "apilogin";
                    String keydata = EltaNexEngage.configSharedPref.getSavedLicenseKey();
                    Logger.d("getSavedLicenseKey", keydata);
                    requestObject.put("licenseKey", EltaNexEngage.configSharedPref.getSavedLicenseKey());
                } else {
                    URL = ModuleCredentials.ELTANEX_BASE_URL+apiFunctionName;
                    // Any other API requires params[1] to be valid JSON. The saved luid and cuid
                    // are added to it, replacing any keys of the same name.
                    requestObject = new JSONObject(requestParamListStr);
                    requestObject.put("luid", EltaNexEngage.configSharedPref.getLuid());
                    requestObject.put("cuid", EltaNexEngage.configSharedPref.getSharedCuid());
                }
                // On logout with caps enabled, the volatile preferences are cleared before the
                // request is queued, whatever the server answers.
                if (apiFunctionName.equalsIgnoreCase("logout") && CollectTrackEvent.isCapsEnabled) {
                    EltaNexEngage.configSharedPref.clearEltaNexPrefs("volatile_prefx_txt");
                }
                Logger.d("URL",""+URL);
                Logger.d("API_Name",""+apiFunctionName);
                Logger.d("RequestData---->",""+requestObject.toString(3));
                JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, requestObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                responseFunctioinCall(response.toString());
                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Only a TimeoutError gets its own code. Every error then also
                                // reports SERVER_ERROR, so a timeout produces two callbacks:
                                // NETWORK_ERROR, then SERVER_ERROR.
                                if (error instanceof NetworkError) {

                                } else if (error instanceof ServerError) {

                                } else if (error instanceof AuthFailureError) {

                                } else if (error instanceof ParseError) {

                                } else if (error instanceof NoConnectionError) {

                                } else if (error instanceof TimeoutError) {
                                    Logger.d("Volley","Oops. Timeout error!");

                                    setupError("NETWORK_ERROR");
                                }
                                VolleyLog.d("VOlleyError", "Error: " + error.getMessage());
                                Logger.d("ErrorNew",""+error);
                                setupError("SERVER_ERROR");
                            }
                        }

                );
                RequestQueue requestQueue = getRequestQueue();
                setRetryPolicy(stringRequest);
                //make request
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                Logger.d("Exception",e.toString());
                e.printStackTrace();
                // Covers bad JSON in params[1] and any other failure while building or queuing the
                // request.
                setupError("JSONEXCEPTION");
            }

        }
        else {
            // Offline, nothing is sent and listeners receive CONNECTIVITY_ERROR straight away.
            setupError("CONNECTIVITY_ERROR");
        }
        // Always empty, because the real result arrives later through the Volley listeners.
        return "";
        }
    /*****************************************
     *
     * START OF GET SESSION ID
     *
     ******************************************/

    public String getSessionId() {
        // The request queued here only logs its reply.
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("apiKey", ModuleCredentials.SOAP_USER_NAME);
            reqObj.put("apiPassword", ModuleCredentials.SOAP_PASSWORD);
            reqObj.put("licenseKey", ModuleCredentials.SOAP_PASSWORD);
            SharedPreferences customerPref = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
            SharedPreferences configurePref = mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            Boolean isLoggedIn = customerPref.getBoolean("isLoggedIn", false);
            String URL = ModuleCredentials.ELTANEX_BASE_URL+"apilogin";
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, reqObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("JSON", String.valueOf(response));
                        //Get Status of the response

                        String httpStatus = response.getString("httpStatus");
                        if (!httpStatus.equals("") && !httpStatus.equals(null) && httpStatus.equals("OK")) {
                            JSONObject jsonArray = response.getJSONObject("body");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("create account ", "Io exception bufferedIOStream closed" + e);
                    }
                }
            },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("Error", "Error: " + error.getMessage());
                        }
                    }

            );
            // Uses a new queue rather than the shared one.
            RequestQueue requestQueue = Volley.newRequestQueue(EltaNexEngage.getApplicationContext());
            //make request
            requestQueue.add(stringRequest);
            // only the field names are logged, the request carries the api password
            Log.d("Jo" , ""+reqObj.names());

            Log.d(getClass().getName() + "debug", "" + response);
            // The returned id comes from the response field, not from the request just queued. Any
            // exception, including a null or unparsable field, yields "empty_result".
            JSONObject sessionIDObject = new JSONObject((String) response);
            Log.d("NewSessionIdCreated", sessionIDObject.getString("session_id"));
            return sessionIDObject.getString("session_id");

        } catch (Exception e) {
            Log.d("Utils Exception", "In generating Session Id" + e);
            return "empty_result";
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, or ""
     * if MD5 is unavailable.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (final byte aByte : bytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255. For example, -1 becomes
                // 255, giving "ff".
                String s = Integer.toHexString(aByte & 0xFF);
                // Pads single-digit values so each byte takes two characters. For example, 0x0A
                // gives "a", which becomes "0a"; 16 bytes always give 32 characters.
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    Internet internet;

    public void isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when there is an active network that reports both connected and available.
        isInternetAvailable = activeNetwork != null
                && activeNetwork.isConnected()
                && activeNetwork.isAvailable();

    }


    @Override
    protected void onPostExecute(String result) {
        try {
            // The result is always "" here, and any exception is printed and swallowed.
            super.onPostExecute(result);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
