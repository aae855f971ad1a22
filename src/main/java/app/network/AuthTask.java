package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON body to the search endpoint kept in the "configureView" prefs, authorized with its
 * api_key. A failed request is sent again (ResponseHolder).
 */
public final class AuthTask extends BackgroundTask<String, Void, String> {
    public final Context context;
    public SharedPreferences preferences;

    public AuthTask(Context context) {
        this.context = context;
    }

    @Override
    public final void onPreExecute() {
        this.preferences = this.context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
    }

    @Override
    public final String doInBackground(Object... params) {
        try {
            JSONObject body = new JSONObject((String) params[0]);
            Volley.newRequestQueue(context).add(new AuthorizedRequest(this,
                    preferences.getString("endpoint", ""), body,
                    new JsonResultListener(), new ResponseHolder(this, body)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(String result) { }
}
