/*
 * Volley JSON request that carries an AuthTask so its header builder can read that task's
 * preferences on every send; the success and error listeners are passed straight to
 * JsonObjectRequest.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthorizedRequest extends com.android.volley.toolbox.JsonObjectRequest {
    public final AuthTask task;

    public AuthorizedRequest(
            AuthTask task, String url,
            JSONObject requestBody,
            JsonResultListener params,
            ResponseHolder holder
    ) {
        super(url, requestBody, params, holder);

        this.task = task;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Sets the HTTP Authorization header to a bearer token
        // taken from the stored api_key.

        Map<String, String> headers = new HashMap<>();
        // With no stored api_key the header value is "Bearer " followed by nothing, and the
        // request is still sent.
        headers.put("Authorization", "Bearer " + task.preferences.getString("api_key", ""));
        headers.toString();
        return headers;
    }
}
