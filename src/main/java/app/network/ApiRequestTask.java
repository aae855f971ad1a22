package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;

import app.crash.ApiErrorReport;
import app.ui.ConnectivityNotifier;
import app.ui.MaintenanceDialogTask;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.SoapFault;
import org.ksoap2.transport.HttpTransportSE;
import device.DeviceIdProvider;
import quateren.opencart.doduae.session_id.CreateSessionId;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class ApiRequestTask extends BackgroundTask<String, String, Object> {

    public final Context context;
    public SharedPreferences sessionPrefs;
    public SharedPreferences configPrefs;
    public SharedPreferences.Editor editor;

    public String responseMethod;
    public String requestBody;

    public Object lastResult;
    public JSONObject responseJson;
    public boolean networkAvailable = true;

    public Fragment fragmentCallback;

    // Transport used for the SOAP calls to the app server
    public HttpTransportSE soapClient;

    public ApiRequestTask(Context context) {
        this.context = context;
        checkNetwork();
    }

    public ApiRequestTask(Context context, Fragment fragmentCallback) {
        this.context = context;
        this.fragmentCallback = fragmentCallback;
        checkNetwork();
    }

    @Override
    public final void onPreExecute() {
        this.sessionPrefs = this.context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        this.configPrefs = this.context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
    }

    @Override
    public final String doInBackground(Object[] params) {

        String[] args = (String[]) params;

        Fragment callback = this.fragmentCallback;

        String bodyParams = args[1];

        this.responseMethod = args[0] + "Response";
        // Set responseMethod to be the response to be post back if succeeded

        String errorResult = "No Result Found";

        if (this.networkAvailable) {

            try {
                if (this.configPrefs.getString("URL", "").equalsIgnoreCase("")) {

                    this.soapClient = new HttpTransportSE("https://server.example/m78692/appserver.php", 0);
                    this.soapClient.debug = true;
                    this.soapClient.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

                } else {

                    this.soapClient = new HttpTransportSE(this.configPrefs.getString("URL", ""), 0);
                    this.soapClient.debug = true;
                    this.soapClient.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

                    this.configPrefs.getString("URL", "");
                }

                String responseId = this.sessionPrefs.getString("SESSION_ID", "Session-Not-Loggin");
                // The variable responseId is defined to hold the session id

                boolean sessionNotExist = responseId.equalsIgnoreCase("Session-Not-Loggin");
                // If session does not exist in the Shared Preferences

                Context context = this.context;

                if (sessionNotExist) {
                    this.editor = this.sessionPrefs.edit();
                    // SharedPreferences.Editor interface is used to modify values in the SharedPreferences object

                    String newResponseId = new CreateSessionId(context).getSessionId(this.soapClient);

                    this.editor.putString("SESSION_ID", newResponseId);

                    this.editor.apply();
                }// If user does not have session id, we store a new one in the Shared Preferences

                SoapObject body = new SoapObject("urn:appserver", args[0]);
                // The SoapObject body is intily constructed with the namespace, and parameter

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                // The envelope holds the information needed to build the request XML

                envelope.xsd = "http://www.w3.org/2001/XMLSchema";

                envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";

                envelope.bodyOut = body;

                JSONObject requestJson = new JSONObject(bodyParams);
                // Gettings the API Call params and converting them into JsonObject

                if (requestJson.has("page")) {
                    String page = requestJson.getString("page");
                    if (!page.equalsIgnoreCase("1"))
                        this.responseMethod = this.responseMethod + "LazyLoad";
                }
                // The following code checks if the request Json has pages
                // and assigning the suitable success response method

                requestJson.put("session_id", this.sessionPrefs.getString("SESSION_ID", "Session-Not-Loggin"));

                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;

                requestJson.put("app_version", "1.08.25");
                requestJson.put("platform", "android");
                requestJson.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());

                bodyParams = requestJson.toString();

                PropertyInfo parameters = new PropertyInfo();
                // Stores the properties for each SOAP elements

                parameters.setName("attributes");

                parameters.value = bodyParams;

                parameters.type = bodyParams.getClass();

                body.addProperty(parameters);

                try {

                    this.soapClient.call("urn:appserver", envelope);

                } catch (SoapFault e) {

                    e.printStackTrace();

                    String faultDetail = String.valueOf(e.detail);

                    // show retry dialog
                    ConnectivityNotifier notifier = new ConnectivityNotifier(context, callback);
                    // Create connectivity notifier class instance
                    notifier.showRetryDialog(args[0], bodyParams);

                    ApiErrorReport report = new ApiErrorReport();

                    report.recordError(
                            this.context,
                            this.configPrefs.getString("URL", ""),
                            args[0],
                            faultDetail,
                            e, bodyParams,
                            "No Result Found"
                    );
                    // Stores the fault in the error table

                    cancel();
                    // Stop the thread (Task)

                    return "no";

                } catch (IOException e) {

                    String errorString = String.valueOf(e);
                    // Converts a exception object to string

                    SharedPreferences.Editor editor = this.configPrefs.edit();

                    String failedUrl = this.configPrefs.getString("URL", "");

                    // Points the server URL at the https address; a failure never falls back to http
                    editor.putString("URL", "https://server.example/m78692/appserver.php");
                    editor.commit();

                    // show retry dialog
                    ApiErrorReport report = new ApiErrorReport();

                    report.recordError(
                            this.context,
                            failedUrl,
                            args[0],
                            "", e, bodyParams,
                            "No Result Found"
                    );

                    ConnectivityNotifier notifier = new ConnectivityNotifier(context, callback);
                    // Create connectivity notifier class instance
                    notifier.showRetryDialog(args[0], bodyParams);

                    cancel();
                    // Stop the thread (Task)

                    e.printStackTrace();

                    return "no";
                }

                this.lastResult = envelope.getResponse();

                String response = lastResult.toString();

                boolean jsonStateFlag;
                com.google.gson.Gson gson = new com.google.gson.Gson();
                try {

                    gson.fromJson(response, Object.class);

                    jsonStateFlag = true;

                } catch (JsonSyntaxException e) {

                    jsonStateFlag = false;
                    // This catch condition states that the first condition is false

                }

                if (jsonStateFlag) {

                    if (response != null)
                        errorResult = response;
                        // The response text is reported if a later step fails

                    this.requestBody = bodyParams;

                    if (response.equalsIgnoreCase("")) {

                        ApiErrorReport report = new ApiErrorReport();

                        report.recordResponse(
                                this.context,
                                this.configPrefs.getString("URL", ""),
                                args[0],
                                bodyParams,
                                "Empty API Response"
                        );

                    }// Report the empty response

                    this.responseJson = new JSONObject(response);

                    this.responseJson.toString(4);

                    if (this.responseJson.has("maintenance"))
                        if (this.responseJson.optString("maintenance").equalsIgnoreCase("1")) {
                            cancel();

                            String maintenanceMessage = this.responseJson.optString("message");

                            ConnectivityNotifier notifier = new ConnectivityNotifier(context, callback);
                            // Create connectivity notifier class instance

                            Handler handler = new Handler(Looper.getMainLooper());
                            // Handles the returned result
                            MaintenanceDialogTask showTypeError = new MaintenanceDialogTask(notifier, maintenanceMessage, args[0], bodyParams);
                            handler.post(showTypeError);
                            // Post the result to the main thread

                            return "";
                        }
                    // If the server responded with a maintenance error

                    if (this.responseJson.has("fault")) {
                        // If the server responds with an error

                        this.editor = this.sessionPrefs.edit();
                        // The variable editor has been re-assigned new SharedPreferences.Editor
                        // interface to modify values in the sessionPrefs

                        this.editor.putString("SESSION_ID", "Session-Not-Loggin");
                        // Modifies the SESSION ID of the sessionPrefs

                        this.editor.apply();
                        // Apply the editor modifications

                        cancel();
                        // Stop the thread (Task)

                        // show retry dialog
                        ConnectivityNotifier notifier = new ConnectivityNotifier(context, callback);
                        // Create connectivity notifier class instance
                        notifier.showRetryDialog(args[0], bodyParams);

                        return "no";
                    }

                    return this.responseJson.toString();

                }

                else {
                    cancel();
                    // Stop the thread (Task)

                    // show retry dialog
                    ApiErrorReport report = new ApiErrorReport();
                    // Create API error report class instance
                    report.recordResponse(
                            this.context,
                            this.configPrefs.getString("URL", ""),
                            args[0], bodyParams,
                            "No Result Found"
                    );

                    ConnectivityNotifier notifier = new ConnectivityNotifier(context, callback);
                    // Create connectivity notifier class instance
                    notifier.showRetryDialog(args[0], bodyParams);

                    return "wrong_jason";
                }

            } catch (Exception e) {

                e.toString();

                ApiErrorReport report = new ApiErrorReport();

                report.recordError(
                        this.context,
                        this.configPrefs.getString("URL", ""),
                        args[0],
                        "", e, bodyParams,
                        errorResult
                );

                e.printStackTrace();

            }

        }

        // show retry dialog
        new ConnectivityNotifier(this.context, callback).showRetryDialog(args[0], bodyParams);

        cancel();
        // Stop the thread (Task)

        return "no";
    }

    @Override
    public final void onPostExecute(Object result) {

        String jsonString = result.toString();

        com.google.gson.Gson gson = new com.google.gson.Gson();

        boolean jsonIsValid;

        try {
            gson.fromJson(jsonString, Object.class);
            jsonIsValid = true;
        } catch (JsonSyntaxException e) {
            jsonIsValid = false;
        }

        if (jsonIsValid) {
            Exception invokeException;


            Context localContext = this.context;
            Fragment callback = this.fragmentCallback;

            try {
                if (callback != null) {

                    Method callbackMethod = callback.getClass().getDeclaredMethod(this.responseMethod, String.class);
//                invoke the Method object to execute the represented method
                    callbackMethod.invoke(callback, (String) result);

                } else {
                    Method contextMethod = localContext.getClass().getDeclaredMethod(this.responseMethod, String.class);
//                invoke the Method object to execute the represented method
                    contextMethod.invoke(localContext, (String) result);
                }
                return;
            } catch (IllegalAccessException e) {
                invokeException = e;
            } catch (IllegalArgumentException e) {
//                Indicates that a method has been passed an illegal or
//                inappropriate argument
                invokeException = e;
            } catch (InvocationTargetException e) {
                invokeException = e;
            } catch (NoSuchMethodException e) {
                //print error massage
                e.printStackTrace();

                // Retry, looking the method up on the superclass of the context
                try {
                    if (callback != null) {
                        Method callbackMethod = callback.getClass().getSuperclass().getDeclaredMethod(this.responseMethod, String.class);//result
                        callbackMethod.invoke(callback, (String) result);
                    } else {
                        Method contextMethod = localContext.getClass().getSuperclass().getDeclaredMethod(this.responseMethod, String.class);//result
                        contextMethod.invoke(localContext, (String) result);
                    }

                } catch (NoSuchMethodException ex) {
                    //print error massage
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    //print error massage
                    ex.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    //print error massage
                    ex.printStackTrace();
                } catch (InvocationTargetException ex) {
                    //print error massage
                    ex.printStackTrace();
                }
                return;
            }

            invokeException.printStackTrace();
//            print error massage


            ApiErrorReport report = new ApiErrorReport();
            report.recordError(
                    this.context,
                    this.configPrefs.getString("URL", ""),
                    this.responseMethod,
                    "", invokeException, this.requestBody, result.toString()
            );

        }
    }

    public final void checkNetwork() {

        Context context = this.context;

        if (context != null) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            this.networkAvailable = activeNetworkInfo != null &&
                    activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();

        }
    }

}
