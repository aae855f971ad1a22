/*
 * Volley error listener that keeps the AuthTask and the JSON response it belongs to; on any error
 * it posts an ExecuteRequestRunnable.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ResponseHolder implements Response.ErrorListener {
    public final AuthTask task;
    public final JSONObject response;

    public ResponseHolder(AuthTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Posting to the main looper makes the new AuthTask start from the main thread on a later
        // loop turn.
        new Handler(Looper.getMainLooper()).post(new ExecuteRequestRunnable(this));
    }
}
