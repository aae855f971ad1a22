package com.eltanex.android;

import android.content.Context;

import com.eltanex.android.database.DBStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request responses class & its data will be called,
 * from this class events data will be updated on DB using
 * <b>DBStatus</b>. So it can retrieve during next req.
 */
public class EventResponse {

    /**
     * requestObj stays null until setRequestLis parses its input, so call setRequestLis before
     * updatePostEvents.
     */
    private HashMap eventsReqMap;
    private JSONObject requestObj;
    Context mContext = null;

    public EventResponse(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Updating flag of request events in DB to post to the server during
     * the next request as no items selected based on this flag
     */
    public void updatePostEvents(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            DBStatus dbStatus = new DBStatus(mContext);
            // A malformed response fails at the parse above, so neither DB update runs.
            if(!isErrorResponse(response)) {
                // If "luid" is present but "luid_updated" is absent, the luid is not saved and
                // the DB update still runs.
                if(jsonObject.has("luid") && jsonObject.optString("luid_updated").equalsIgnoreCase("1")) {
                    Logger.d("new_luid", jsonObject.getString("luid"));
                    EltaNexEngage.configSharedPref.saveLuid(jsonObject.getString("luid"));
                }
                // The second argument is false on success and true on error.
                dbStatus.updateDBStatuse(requestObj, false);
            }else
                dbStatus.updateDBStatuse(requestObj, true);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks serever request success states,
     * error message will specify further details
     *
     * @return status of request, true will be any one error true
     */
    public boolean isErrorResponse(String response) {
        // Stays empty when "error" is absent, is "0" in any case, or the JSON fails to parse, and
        // an empty type never counts as an error.
        String type= "";
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("error")) {
                if(!object.getString("error").equalsIgnoreCase("0")) {
                    Logger.d("ErrorType", object.toString(3));
                    type = object.getString("error");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean errorStatus = false;
        // Only these five codes count as errors; any other non-"0" value is treated as success.
        switch (type) {
            case "JSONEXCEPTION":
            case "NETWORK_ERROR":
            case "RESPONSE_ERROR":
            case "CONNECTIVITY_ERROR":
            case "SERVER_ERROR":
                errorStatus = true;
        }
        return errorStatus;
    }

    /**
     * Set Request events in JSON object,
     * from this object only can be accessed by any where in this class
     */
    public void setRequestLis(String requestList) {
        try {
            requestObj = new JSONObject(requestList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
