/*
 * Volley success listener whose onResponse discards the parsed JSON object.
 */
package app.network;

import org.json.JSONObject;

import com.android.volley.Response;

public final class JsonResultListener implements Response.Listener<JSONObject> {
    @Override
    public final void onResponse(JSONObject response) { }
}
