/*
 * Receives a loader's outcome: the parsed JSON reply on success, or an error marker string
 * otherwise.
 */
package app.cart;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject result);
    void onError(String result);
}
