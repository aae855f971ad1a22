/*
 * Collects details of one API call in public fields and sends them to Firebase Crashlytics as
 * custom keys. When a Context is set, it also tags the user with the stored customer id.
 * recordError stores the call, records the exception and then calls reportData. recordResponse
 * does the same without an exception and with an empty status code. The fields keep their values
 * between calls, so reportData always sends whatever was stored last.
 */
package app.crash;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ApiErrorReport {
    public String apiName = "";
    public Context context;
    public String exceptionText = "";
    public String request = "";
    public String response = "";
    public String statusCode = "";
    public String url = "";

    /** Sets one custom key on the crash reporter. */
    public static void setCustomAttribute(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    /**
     * String.valueOf turns a null field into the text "null" instead of failing. Without a context
     * the Crashlytics user id is left unchanged.
     */
    public final void reportData() {
        setCustomAttribute("url", String.valueOf(this.url));
        setCustomAttribute("api_name", String.valueOf(this.apiName));
        setCustomAttribute("status_code", String.valueOf(this.statusCode));
        setCustomAttribute("exception", String.valueOf(this.exceptionText));
        setCustomAttribute("request", String.valueOf(this.request));
        setCustomAttribute("response", String.valueOf(this.response));
        Context context = this.context;
        if (context != null) {
            // A missing "customerId" in the private "customerData" preferences is sent as an empty
            // user id.
            String customerId = context.getSharedPreferences("customerData", Context.MODE_PRIVATE).getString("customerId", "");
            FirebaseCrashlytics.getInstance().setUserId(customerId);
        }
    }

    public final void recordError(Context context, String url, String getApiName, String statusCode, Exception exception, String requestString, String responseString) {
        this.url = url;
        this.context = context;
        this.apiName = getApiName;
        this.statusCode = statusCode;
        this.request = requestString;
        this.response = responseString;
        // Stores the exception's toString, or "null" when the exception is null.
        this.exceptionText = String.valueOf(exception);
        FirebaseCrashlytics.getInstance().recordException(exception);
        reportData();
    }

    public final void recordResponse(Context context, String url, String getApiName, String requestString, String responseString) {
        this.url = url;
        this.context = context;
        this.apiName = getApiName;
        // Cleared so that reportData does not resend the status code from an earlier recordError
        // on this instance.
        this.statusCode = "";
        this.request = requestString;
        this.response = responseString;
        reportData();
    }
}
