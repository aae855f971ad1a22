/*
 * Collects details of a failed API call and attaches them to Firebase Crashlytics. Each call sets
 * one custom key per field and sets the user id from the "customerId" preference. The overload
 * that takes an Exception also records it. The field values stay on the instance between calls, so
 * a later call without an exception still reports the previous exception text.
 */
package quateren.opencart.doduae.exceptions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExceptionsCatcher {

    /**
     * The fields start as empty strings and keep the last values written by an exceptionParams
     * overload.
     */
    String url = "";
    String apiName = "" ;
    String statusCode = "" ;
    String mException = "" ;
    String request = "" ;
    String response = "" ;
    Context mContext;


    public void exceptionParams(Context context, String url ,String api_name, String status_code , Exception exception, String request , String response){
        this.url = url;
        this.mContext = context;
        this.apiName = api_name;
        this.statusCode = status_code;
        this.request = request;
        this.response = response;
        // String.valueOf turns a null exception into the text "null".
        this.mException = String.valueOf(exception);
        // The exception is recorded before the custom keys and user id of this call are set.
        recordExp(exception);
        exceptionData();
    }


    /**
     * mException is not written here, so it keeps the value from any earlier call on this
     * instance, or "" on a new one.
     */
    public void exceptionParams(Context context, String url ,String api_name, String status_code , String request , String response){
        this.url = url;
        this.mContext = context;
        this.apiName = api_name;
        this.statusCode = status_code;
        this.request = request;
        this.response = response;
        exceptionData();
    }


    /**
     * Requires mContext to be set first, as both long overloads do. Calling it on a fresh instance
     * throws NullPointerException in affectedUserCredentials.
     */
    public void exceptionData() {
        // A null field becomes the text "null" here, not a null value.
        exceptionParams( "url", String.valueOf(this.url) );
        exceptionParams( "api_name", String.valueOf(this.apiName));
        exceptionParams( "status_code", String.valueOf(this.statusCode));
        exceptionParams( "exception", String.valueOf(this.mException));
        exceptionParams( "request", String.valueOf(this.request) );
        exceptionParams( "response", String.valueOf(this.response) );
        affectedUserCredentials();
    }

    public void affectedUserCredentials(){
        SharedPreferences preferences = mContext.getSharedPreferences("customerData", Activity.MODE_PRIVATE);
        // A missing "customerId" preference gives "", which is set as the user id.
        String affectedUserId = preferences.getString("customerId", "");
        FirebaseCrashlytics.getInstance().setUserId(affectedUserId);
    }

    /**
     * This two-argument overload writes one key and value pair, and exceptionData calls it once
     * per field.
     */
    public void exceptionParams(String key, String value ){
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public void recordExp(Exception exception){
        FirebaseCrashlytics.getInstance().recordException(exception);
    }
}
