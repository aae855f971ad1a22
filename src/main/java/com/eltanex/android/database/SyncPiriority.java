package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.ACClass;
import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.EventDataModel;
import com.eltanex.android.EventTopic;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance is created lazily through INTERFACE_ARRAY and routes reported objects to a
 * sync strategy. setDataWithAGInstances filters the object, then setEventPiriority builds a map
 * holding the payload and a strategy chosen by the shared SyncPriority. SetDataAndKey stores and
 * processes that map. A null object stands for a plain flush request and gets the SyncDBToServer
 * strategy.
 */
public class SyncPiriority implements ACClass {


    public static final InnerAEInterface INTERFACE_ARRAY = new InnerAEInterface() {

        @Override
        public ACClass setContext(Context paramContext) {
            if (instance == null) {
                instance = new SyncPiriority(paramContext);


            }
            return instance;

        }
    };
    /**
     * Shared by all instances and created only by the first constructor call, so one SyncPriority
     * and its cached helpers serve every event.
     */
    protected static SyncPriority syncPriority;
    private static SyncPiriority instance;

    private Context context = null;

    private SyncPiriority(Context paramContext) {
        context = paramContext.getApplicationContext();

        if(syncPriority==null) {
            ConstantsValues constantsValues = new ConstantsValues();
            syncPriority = new SyncPriority(constantsValues, context);
        }

    }


    @Override
    public void setDataWithAGInstances(EventTopic paramEventTopic, Object object) {

        // Nulls pass so the database can be flushed; other objects pass only when getEvntObjType
        // accepts them.
        if ((object == null)||getEvntObjType(object)) {
            new SetDataAndKey(context).storeEventMapObj(setEventPiriority(object));

        }
    }

    public boolean getEvntObjType(Object object) {

        if (object instanceof EventDataModel) {
            EventDataModel eventDataModel = (EventDataModel) object;

            // When custom event filtering is on, events in the "application" category are dropped.
            // Any object that is not an EventDataModel is also rejected.
            if (EltaNexEngage.get().getEltaNexConfig().getFilterCustomEvents() &&
                    "application".equals(eventDataModel.getEventCategory()))
                return false;
            else
                return true;

        }
        return false;
    }

    public Map<String, Object> setEventPiriority(Object object) {
        Map<String, Object> eventMap = new HashMap<>();

        if (object != null) {
            eventMap.put("action_data", object);
            // Non-null objects reach here only as EventDataModel, because the filter rejects every
            // other type.
            eventMap.put("strategy", syncPriority.sycORupdateDB((EventDataModel) object));
        } else {
            eventMap.put("action_data", null);
            eventMap.put("strategy", syncPriority.initSyncDBToSrvr());
        }

        return eventMap;
    }
}
