/*
 * Runs one API Gateway request in the background for a ConnectionModel, then hands the JSON text
 * back through reflection to a method named after the call. Connectivity is checked once, when the
 * task is constructed. onPreExecute loads the "customerData" and "configureView" preferences.
 * doInBackground makes sure a session id is stored there, fetching one over a SOAP transport if
 * needed, and sends it as a header. A reply carrying a "fault" key clears the session and starts a
 * fresh task. Failed calls go to errorRetryDialog, which shares a static counter with every other
 * task: two quiet retries, then a dialog.
 */
package quateren.opencart.doduae.aws.connection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobileconnectors.apigateway.ApiClientException;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.util.IOUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.aws.interfaces.CatalogClient;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.session_id.CreateSessionId;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The result is always a String: the response JSON, "no" when the call was abandoned or retried
 * elsewhere, or "" after an unexpected exception.
 */
public class AWSConnection extends AsyncTask<ConnectionModel, String, Object> {

    SharedPreferences configShared,configApiData;
    public SharedPreferences.Editor editor;
    Context mContext;
    Fragment parentFragment;
    /**
     * This holds the connectivity at construction time and is never checked again, so a network
     * lost in between only shows up as a failed request.
     */
    private boolean isInternetAvailable=false;
    private boolean isSessionExpired = false;
    String apiFunctionName,returnFunctionName;
    private Object outputObj, response;
    HttpTransportSE ht;

    public AWSConnection(Context c) {
        this.mContext=c;
        // The check runs in the constructor on the calling thread, before execute, so
        // doInBackground never has to touch the ConnectivityManager itself.
        isOnline();
    }

    public AWSConnection(Context c, Fragment _fragment) {
        this.mContext=c;
        this.parentFragment =_fragment;
        isOnline();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // These preferences are read here, on the UI thread, and doInBackground depends on them
        // being non-null.
        configShared = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        configApiData = mContext.getSharedPreferences("configureView",Context.MODE_PRIVATE);
    }

    public Object customerLoginResponse;
    JSONObject mainObject;
    @Override
    protected Object doInBackground(ConnectionModel... params) {

            ConnectionModel con=params[0];
            Map<String,String> mapParam=con.getMapParameters();
            String methodType=con.getMethodType();
            String functionName=con.getFunctionName();
            // For a function name such as getProducts, the request path is "/getProducts" and the
            // callback looked up later is getProductsResponse(String).
            returnFunctionName = functionName+"Response";

            String resourcePath="/"+functionName;

            if (isInternetAvailable){
                // "Session_Not_Loggin" acts as the marker for having no session. It is the default
                // when nothing is stored, and it is written back whenever a fault reply arrives.
                if(configShared.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    // A non-empty URL saved in "configureView" takes priority over
                    // AppCredentials.URL as the endpoint for creating a session.
                    if (!configApiData.getString("URL", "").equalsIgnoreCase("")) {
                        ht = getHttpTransportSE(configApiData.getString("URL", ""));
                        Log.d("Session_url", "" + configApiData.getString("URL", ""));
                    }else{
                        ht = getHttpTransportSE(AppCredentials.URL);
                        Log.d("Session_url", ""+AppCredentials.URL);
                    }

                    editor = configShared.edit();
                    CreateSessionId csi = new CreateSessionId(mContext);
                    String sessionId = csi.getSessionId(ht);
                    editor.putString("SESSION_ID", sessionId);
                    // apply() writes asynchronously, but the in-memory preferences update at once,
                    // so the read just below already sees the new id.
                    editor.apply();
                    Log.d("session","login");
                }
                try {
                    String session_id = configShared.getString("SESSION_ID", "Session_Not_Loggin");
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("session-id", session_id);
                    // methodType must match an HttpMethodName constant exactly, such as "GET" or
                    // "POST". Any other value throws and ends in the generic catch, which returns
                    // "".
                    final ApiRequest request = new ApiRequest(CatalogClient.class.getSimpleName())
                            .withPath(resourcePath).withHttpMethod(HttpMethodName.valueOf(methodType))
                            .withHeaders(headers)
                            .withParameters(mapParam);

                    Log.d("Invoking", request.getHttpMethod() + ":" + request.getPath());

                    //  Invoke!
                    final ApiResponse response = getAWSKey().build(CatalogClient.class).execute(request);

                    InputStream response_ip = response.getContent();
                    int responseStatusCode = response.getStatusCode();
                    String statusText = response.getStatusText();
                    Log.d("responseStatusCode = ", responseStatusCode + " " + statusText);
                    Log.d("Name",""+functionName);
                    Log.d("JSONData---->", MapToJsonObj(con.getMapParameters()).toString());


                    // Only a 200 status with a body is parsed. Any other status closes the stream
                    // and hands the request to the retry path.
                    if (responseStatusCode==200 && response_ip!=null) {
                        String responseStr = IOUtils.toString(response_ip);
                        mainObject = new JSONObject(responseStr);
                        Log.d("Response_in_Connection", functionName+"-->"+mainObject.toString(4));
                        // A "fault" key in a successful reply means the session is no longer
                        // valid. Resetting the marker makes the replacement task fetch a new id
                        // before it repeats the same request.
                        if(mainObject.has("fault")){
                            Log.d("fault","fault");
                            editor = configShared.edit();

                            editor.putString("SESSION_ID", "Session_Not_Loggin");
                            editor.apply();
                            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so
                            // this task's callback never fires and only the replacement task's
                            // result reaches the caller.
                            this.cancel(true);
                            new AWSConnection(mContext, parentFragment).execute(con);
                            return "no";
                        }

                    }else{
                        if (response_ip != null) response_ip.close();
                        this.cancel(true);
                        errorRetryDialog(mContext,con, functionName);
                    }

                    return mainObject.toString();
                } catch (ApiClientException ace) {
                    Log.d("Exception", String.valueOf(ace.getStatusCode()));
                    Log.d("isRetryable", String.valueOf(ace.isRetryable()));
                    Log.d("Connection_Server_Error", String.valueOf(ace));

                    this.cancel(true);
                    errorRetryDialog(mContext,con, functionName);
                    Log.d(mContext.getClass().getName(), "Io exception bufferedIOStream closed " + ace);
                    ace.printStackTrace();
                    return "no";

                } catch (AmazonServiceException AWSError) {
                    Log.d("errorType", AWSError.getErrorType().toString());
                    this.cancel(true);
                    errorRetryDialog(mContext,con, functionName);
                    return "no";
                } catch (Exception e) {
                    Log.d("Exception", e.toString());
                    e.printStackTrace();

                }
            }else{
                // When offline, the task still finishes normally, so the callback receives "no".
                return "no";
            }

        return "";
    }

    /**
     * Gson turns the map into JSON text, which is then parsed again into a JSONObject. A parse
     * failure is only printed, and null is returned.
     */
    public JSONObject MapToJsonObj(Map<String, String> params) {
        String str_params = null;
        JSONObject jsonObj = null;
        try {
            Gson gson = new Gson();
            str_params = gson.toJson(params);// convert map into json string.
            jsonObj = new JSONObject(str_params);// convert json string into
            // json object
        } catch (JSONException errJson) {
            errJson.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    protected void onPostExecute(Object resultBundle) {
        Log.d("FragCountCheck",String.valueOf(parentFragment));
        try {
            if(parentFragment!=null) {
                Log.d("FragCountCheck",String.valueOf(parentFragment));
                // getDeclaredMethod finds only methods declared directly on the runtime class. A
                // callback inherited from a parent class is reached only through the fallback
                // below, and only one level up.
                Method method = parentFragment.getClass().getDeclaredMethod(returnFunctionName, String.class);
                method.invoke(parentFragment, (String)resultBundle);

            } else {
                // With no fragment set, the context itself must declare the callback, usually the
                // Activity that created the task.
                Method method = mContext.getClass().getDeclaredMethod(returnFunctionName, String.class);
                method.invoke(mContext, (String)resultBundle);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // fall back to a callback declared in the superclass
            e.printStackTrace();
            try {
                if(parentFragment!=null) {
                    // The fallback covers a callback defined in the immediate superclass, for
                    // example a shared base fragment or activity. Methods higher up the hierarchy
                    // are never found.
                    Method method = parentFragment.getClass().getSuperclass().getDeclaredMethod(returnFunctionName, String.class);
                    method.invoke(parentFragment, (String)resultBundle);

                } else {
                    Method method = mContext.getClass().getSuperclass().getDeclaredMethod(returnFunctionName, String.class);
                    method.invoke(mContext, (String)resultBundle);
                }
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }catch (InvocationTargetException e1){
                e1.printStackTrace();
            }catch (IllegalArgumentException e1){
                e1.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * This is called from the background thread, so all the work is posted to the main looper,
     * where creating a Dialog is allowed.
     */
    public  void errorRetryDialog(final Context mContextList,final ConnectionModel _con,final String functionName) {

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("countValue0",String.valueOf(Constants.count));
                // Constants.count is static and shared by every request. Failures 1 and 2 resend
                // through DoduaeMakeConnection, and the third resets it to 0 and shows the dialog,
                // so failures from different calls add up together.
                Constants.count = Constants.count + 1;
                if (Constants.count <= 2) {
                    Map<String, String> mapParameters = _con.getMapParameters();
                    DoduaeMakeConnection connect = new DoduaeMakeConnection(mContextList);
                    connect.execute(functionName, MapToJsonObj(mapParameters).toString());
                } else {
                    Constants.count = 0;
                    // The cast requires the context to be an Activity. Checking isFinishing avoids
                    // showing a dialog over an activity that is being closed.
                    if (!((Activity) mContextList).isFinishing()) {
                        final Dialog dialog = new Dialog(mContextList);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.connectivity_loss_layout);
                        TextView  retryConn = (TextView) dialog.findViewById(R.id.retryBtn);
                        retryConn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // call make connection again after dismiss
                                dialog.dismiss();
                                Map<String, String> mapParameters = _con.getMapParameters();

                                // The retry button resends through DoduaeMakeConnection with the
                                // same function name and parameters as JSON, rather than running
                                // this task again.
                                DoduaeMakeConnection connect = new DoduaeMakeConnection(mContextList);
                                connect.execute(functionName, MapToJsonObj(mapParameters).toString());
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }
    private final HttpTransportSE getHttpTransportSE(String URL) {
        // 60000 is the transport timeout in milliseconds. This transport is used only to obtain a
        // session id, not for the API Gateway request itself.
        HttpTransportSE ht = new HttpTransportSE(URL, 60000);
        ht.debug = true;
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
        return ht;
    }

    /**
     * A new factory with a fixed API key is built for every request. build(CatalogClient.class)
     * then creates the client whose execute sends the ApiRequest.
     */
    public ApiClientFactory getAWSKey(){
        ApiClientFactory factory = new ApiClientFactory();
        factory.apiKey("YOUR_API_KEY");
        return factory;
    }

    public   void isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The network counts as online only if an active network exists and reports itself both
        // connected and available. A null NetworkInfo means offline.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            isInternetAvailable = true;
        }else {
            isInternetAvailable = false;
        }
    }
}
