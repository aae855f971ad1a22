/*
 * Fetches custom products from a SOAP service on a background task and hands the outcome to a
 * ResponseListener. fetchCustomProducts stores the listener and starts ProductsFetchTask with a
 * method name and a JSON body. The task checks connectivity, picks the endpoint from saved
 * configuration, creates a session if none is stored, adds session and device fields to the body,
 * and makes the call. Most failures are reported, show a retry dialog and come back as "no" or
 * "wrong_jason", which onPostExecute routes to onError; other results are parsed and sent to
 * onResponse. The listener is a shared field, so a second fetch on the same loader replaces the
 * first one's listener.
 */
package app.cart;

import quateren.opencart.doduae.session_id.CreateSessionId;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import app.crash.ApiErrorReport;
import device.DeviceIdProvider;
import app.network.BackgroundTask;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.SoapFault;
import org.ksoap2.transport.HttpTransportSE;
import app.ui.ConnectivityNotifier;
import app.ui.MaintenanceDialogTask;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomProductsLoader {
    /**
     * Preferences named "configureView"; its "URL" key selects the SOAP endpoint and is rewritten
     * after a transport error.
     */
    public final SharedPreferences config_sf;
    public Context ctx = null;
    /**
     * Preferences named "customerData"; SESSION_ID there holds the text Session-Not-Loggin when no
     * session exists yet.
     */
    public final SharedPreferences customer_sf;
    public ResponseListener listener;
    /**
     * Parsed reply of the latest call, written during doInBackground.
     */
    public JSONObject response;
    /**
     * Transport built anew for each call, and also handed to CreateSessionId when a session must
     * be created.
     */
    public HttpTransportSE soapClient;

    public CustomProductsLoader(Context context) {
        this.ctx = context;
        this.customer_sf = this.ctx.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        this.config_sf = this.ctx.getSharedPreferences("configureView", Context.MODE_PRIVATE);
    }

    public final void fetchCustomProducts(JSONObject jsonBody, ResponseListener responseListener) {
        this.listener = responseListener;
        // Parameters are positional: the method name first, then the JSON body as text, which
        // doInBackground reads back by index.
        new ProductsFetchTask().execute("getCustomProducts", jsonBody.toString());
    }

    public final class ProductsFetchTask extends BackgroundTask<String, String, Object> {
        public SharedPreferences.Editor editor;
        public String responseType;

        @Override
        public final String doInBackground(Object[] params) {
            // Failure marker returned by most error paths; onPostExecute sends it to onError.
            String resp = "no";
            Context context = ctx;
            SharedPreferences customerData = customer_sf;
            SharedPreferences configData = config_sf;
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Without an active, connected and available network the task returns "no" before any
            // SOAP work.
            boolean connected = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
            if (!connected) return resp;

            String method = ((String[]) params)[0];
            String attributes = ((String[]) params)[1];

            responseType = method + "Response";
            try {
                // A saved non-empty URL wins; an empty or missing one falls back to the built-in
                // endpoint with the same transport settings.
                if (!configData.getString("URL", "").equalsIgnoreCase("")) {
                    soapClient = new HttpTransportSE(configData.getString("URL", ""), 0);
                    soapClient.debug = true;
                    soapClient.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    configData.getString("URL", "");
                } else {
                    soapClient = new HttpTransportSE("https://api.shop.example/service/appserver.php", 0);
                    soapClient.debug = true;
                    soapClient.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                }

                // A missing SESSION_ID reads as the sentinel, so first use and a session cleared
                // after a fault both get a fresh id here before the request is built.
                boolean isSessionEmpty = customerData.getString("SESSION_ID", "Session-Not-Loggin")
                        .equalsIgnoreCase("Session-Not-Loggin");
                if (isSessionEmpty) {
                    editor = customerData.edit();
                    String sessionId = new CreateSessionId(context).getSessionId(soapClient);
                    editor.putString("SESSION_ID", sessionId);
                    editor.apply();
                }

                // Builds a SOAP 1.1 request whose body element is named after the method.
                SoapObject soapCall = new SoapObject("urn:storeapp", method);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = soapCall;

                JSONObject attrObj = new JSONObject(attributes);
                // Result text passed to the error report if a later step fails
                String resultText = "No Result Found";
                try {
                    // For getCustomProducts this makes responseType
                    // getCustomProductsResponseLazyLoad whenever page is present and not "1".
                    if (attrObj.has("page") && !attrObj.getString("page").equalsIgnoreCase("1")) {
                        responseType = responseType + "LazyLoad";
                    }
                    // When a session was just created above, apply has already updated the
                    // in-memory preferences, so this reads the new id.
                    attrObj.put("session_id", customerData.getString("SESSION_ID", "Session-Not-Loggin"));
                    String model = Build.MODEL;
                    String manufacturer = Build.MANUFACTURER;
                    attrObj.put("app_version", "1.08.25");
                    attrObj.put("platform", "android");
                    attrObj.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());
                    attributes = attrObj.toString();

                    PropertyInfo soapProperty = new PropertyInfo();
                    soapProperty.setName("attributes");
                    soapProperty.value = attributes;
                    // The whole enriched JSON travels as one string property named attributes.
                    soapProperty.type = attributes.getClass();
                    soapCall.addProperty(soapProperty);

                    try {
                        soapClient.call("urn:storeapp", envelope);
                    } catch (SoapFault fault) {
                        fault.printStackTrace();
                        String faultCode = String.valueOf(fault.faultcode);
                        ConnectivityNotifier notifier = new ConnectivityNotifier(context, null);
                        notifier.showRetryDialog(method, attributes);

                        ApiErrorReport report = new ApiErrorReport();
                        report.recordError(ctx, configData.getString("URL", ""), method, faultCode, fault, attributes,
                                "No Result Found");
                        cancel();
                        return resp;
                    } catch (IOException ioe) {
                        String faultCode = String.valueOf(ioe);
                        // A transport error resets the saved URL to the built-in endpoint with a
                        // synchronous commit, so the report below and the next call both use that
                        // endpoint.
                        SharedPreferences.Editor configEditor = configData.edit();
                        configEditor.putString("URL", "https://api.shop.example/service/appserver.php");
                        configEditor.commit();

                        ApiErrorReport report = new ApiErrorReport();
                        report.recordError(ctx, configData.getString("URL", ""),
                                method, "", ioe, attributes, "No Result Found");

                        ConnectivityNotifier notifier = new ConnectivityNotifier(context, null);
                        notifier.showRetryDialog(method, attributes);
                        cancel();
                        ioe.printStackTrace();
                        return resp;
                    }

                    String result = envelope.getResponse().toString();

                    // Passing this check only means Gson could parse the text. A reply that is not
                    // a JSON object still fails in new JSONObject and lands in the catch below,
                    // which returns "no".
                    boolean isJsonResponse = true;
                    com.google.gson.Gson myGson = new com.google.gson.Gson();
                    try {
                        myGson.fromJson(result, Object.class);
                    } catch (JsonSyntaxException e) {
                        isJsonResponse = false;
                    }

                    if (isJsonResponse) {
                        response = new JSONObject(result);
                        resultText = result != null ? result : "No Result Found";
                        if (result.equalsIgnoreCase("")) {
                            ApiErrorReport responseReport = new ApiErrorReport();
                            responseReport.recordResponse(ctx, configData.getString("URL", ""),
                                    method, attributes, "Empty API Response");
                        }
                        response.toString(4);

                        // A maintenance flag of "1" cancels the task, posts the maintenance dialog
                        // to the main looper and returns an empty string rather than "no".
                        if (response.has("maintenance") && response.optString("maintenance").equalsIgnoreCase("1")) {
                            cancel();
                            String msg = response.optString("message");
                            ConnectivityNotifier notifier = new ConnectivityNotifier(context, null);
                            new Handler(Looper.getMainLooper()).post(new MaintenanceDialogTask(notifier, msg, method, attributes));
                            return "";
                        } else if (response.has("fault")) {
                            editor = customerData.edit();
                            editor.putString("SESSION_ID", "Session-Not-Loggin");
                            editor.apply();
                            cancel();
                            ConnectivityNotifier notifier = new ConnectivityNotifier(context, null);
                            notifier.showRetryDialog(method, attributes);
                            return resp;
                        } else {
                            // Success returns the reply re-serialised from the parsed object,
                            // which EndlessResponse parses again.
                            return response.toString();
                        }
                    } else {
                        // A reply Gson cannot parse gets its own marker, so onPostExecute can
                        // still route it to onError.
                        resp = "wrong_jason";
                        cancel();
                        ApiErrorReport responseReport = new ApiErrorReport();
                        responseReport.recordResponse(ctx, configData.getString("URL", ""),
                                method, attributes, "No Result Found");
                        ConnectivityNotifier notifier = new ConnectivityNotifier(context, null);
                        notifier.showRetryDialog(method, attributes);
                        return resp;
                    }

                } catch (Exception ex) {
                    // Catches JSON and response failures after the request was built; resultText
                    // carries the reply text when one was received.
                    String faultCode = ex.toString();
                    ApiErrorReport errorReport = new ApiErrorReport();
                    errorReport.recordError(ctx, configData.getString("URL", ""), method, "", ex, attributes,
                            resultText);
                    ex.printStackTrace();
                    return resp;
                }

            } catch (Exception e) {
                // Catches failures while setting up the transport or session, or while parsing the
                // incoming body, before any reply exists.
                String faultCode = e.toString();
                ApiErrorReport errorReport = new ApiErrorReport();
                errorReport.recordError(ctx, configData.getString("URL", ""), method, "", e, attributes,
                        "No Result Found");
                e.printStackTrace();
                return resp;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            // Only the two failure markers go to onError; everything else, including the empty
            // maintenance result, is treated as a JSON reply.
            if (result.equals("no") || result.equals("wrong_jason")) {
                DODConnectionErrorResponse(result.toString());
            } else {
                EndlessResponse(result.toString());
            }
        }

        public void EndlessResponse(String result) {
            try {
                // A result that is not a JSON object, such as the empty maintenance string, throws
                // here and is only printed, so the listener hears nothing.
                JSONObject jsonObject = new JSONObject(result);
                listener.onResponse(jsonObject);
                jsonObject.toString(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void DODConnectionErrorResponse(String result) {
            // Passes the marker itself, "no" or "wrong_jason", as the error text.
            CustomProductsLoader.this.listener.onError(result);
        }
    }
}
