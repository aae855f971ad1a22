package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.EventDataModel;
import com.eltanex.android.StartServiceClass;

import java.util.Map;

/**
 * Consumes the event maps built by SyncPiriority. getEventObj takes the payload from
 * "action_data", stamps an EventDataModel with the configured engage key, and passes it to the
 * SetEvntModlInterface stored under "strategy". That strategy decides whether the event is
 * buffered, forced to the server, or used to flush the database.
 */
public class SetDataAndKey extends StartServiceClass {

    Context applicationContext = null;


    public SetDataAndKey(Context context)
    {
        super(context);
        applicationContext = context.getApplicationContext();
    }

    @Override
    protected Object setEvntResponseObj(Map<String, Object> mapObj) {
        return mapObj;
    }

    @Override
    public Object getEventObj(Object paramObject) {

        Map<String, Object> mapObj=(Map<String, Object>)paramObject;

        if (mapObj==null) return null;
        EventDataModel eventDataModel =null;

        Object object= mapObj.get("action_data");

        // Any payload that is not an EventDataModel, including null, reaches the strategy as null.
        // The SyncDBToServer strategy chosen for a null payload ignores its argument.
        if (object instanceof  EventDataModel) {

            eventDataModel = (EventDataModel)object;
            eventDataModel.setEngageKey(EltaNexEngage.get().getEltaNexConfig().getEltaNexEngageKey());
             }
        ((SetEvntModlInterface)mapObj.get("strategy")).setEventDataModel(eventDataModel);


        return object;
    }

    @Override
    protected void updateDatabaseStatuse(Object object) {
    }
}
