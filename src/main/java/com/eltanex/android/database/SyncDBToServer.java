package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EltaNexConnection;
import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.EventDataModel;
import com.eltanex.android.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and posts JSON payloads that combine device system data with events. updateToServer, used
 * by both the strategy method and updateSyncableEvents, first checks for a stored LUID. Without
 * one it only starts an "apiLogin" connection; otherwise it reads up to ten syncable events from
 * EventDatabase and posts them as "postEvent". directSendToServer posts one event immediately and,
 * after a login or logout call, also flushes the queue.
 */
public class SyncDBToServer implements SetEvntModlInterface {

    /**
     * Size of the most recent batch, reassigned on each updateToServer call.
     */
    int noItemSyncFromDB = 10;
    private Context context;
    private StartService serviceStarter;

    public SyncDBToServer(Context context) {
        this.context = context;
    }

    public SyncDBToServer(Context context, StartService startService) {

        this.context = context;
        serviceStarter = startService;

    }

    @Override
    public boolean setEventDataModel(EventDataModel eventDataModel) {

        return updateToServer();
    }

    /**
     * Syncing User Data to Eltanex Server
     */

    public boolean updateSyncableEvents() {

        return updateToServer();

    }

    public boolean directSendToServer(Object object, String evntAPI) {

        ArrayList<EventDataModel> arrayList = new ArrayList<>();

        try {
            JSONObject sysDataJson = new JSONObject(getSystemData());
            EventDataModel eventDataModel = (EventDataModel) object;

            arrayList.add(eventDataModel);
            // Relies on the list's text form being a JSON array, so each event's toString must
            // produce a JSON object. A parse failure ends in the catch block.
            JSONArray evntJsonArray = new JSONArray(arrayList.toString());
            Logger.d("CheckSystemData", sysDataJson.toString(3));
            Logger.d("DirectEventData", evntJsonArray.toString(3));

            JSONObject combainEvntSysData = new JSONObject();
            combainEvntSysData.put("events", evntJsonArray);
            combainEvntSysData.put("system_data", sysDataJson);
            new EltaNexConnection(context).execute(evntAPI, combainEvntSysData.toString());

            // After a login or logout post, queued events are flushed too; the LUID check decides
            // whether that flush sends them or starts a login.
            if(evntAPI.equalsIgnoreCase("login") ||
                    evntAPI.equalsIgnoreCase("logout"))
            updateToServer();
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        // Returns true even when building the JSON failed.
        return true;
    }

    private boolean updateToServer() {

        EventDatabase eventDatabase = EventDatabase.getInstance(context);
        int noOfItems = eventDatabase.CheckSyncableData();

        Logger.d("CheckAvailability", "" + isSessionIDAndLUID());

        // With no LUID the events stay in the database, and true is still returned.
        if (!isSessionIDAndLUID()) {

            /**
             * GET LUID AND SESSION-ID AND SYNCING DATA TO SERVER
             */

            new EltaNexConnection(context).execute("apiLogin", "");
            return true;
        }

        if (noOfItems > 0) {

            // Caps each post at ten events: 25 syncable events send 10 and leave 15 for later
            // flushes, while 4 send all 4.
            if (noOfItems > 10)
                noItemSyncFromDB = 10;
            else
                noItemSyncFromDB = noOfItems;

            try{
                JSONObject sysDataJson = new JSONObject(getSystemData());
                ArrayList<EventDataModel> getEventList = eventDatabase.getDBEventsValues(noItemSyncFromDB);
                JSONArray evntJsonArray = new JSONArray(getEventList.toString());

                Logger.d("EventsData", evntJsonArray.toString(3));
                Logger.d("CheckSystemData", sysDataJson.toString(3));

                JSONObject combainEvntSysData = new JSONObject();
                combainEvntSysData.put("system_data", sysDataJson);
                combainEvntSysData.put("events", evntJsonArray);
                new EltaNexConnection(context).execute("postEvent", combainEvntSysData.toString());

            }catch (JSONException jse){
                jse.printStackTrace();
            }

            return true;
        }

        // False means a LUID exists but nothing was syncable.
        return false;
    }

    public String getSystemData() {

        DeviceInfo deviceInfo = new DeviceInfo(context);
        return deviceInfo.createDeviceInfoModel().toString();
    }

    public boolean isSessionIDAndLUID() {

        // Only the LUID is checked, despite the method name; any non-empty stored value counts.
        return !(EltaNexEngage.configSharedPref.getLuid().equalsIgnoreCase(""));
    }
}
