// Stand-in for the EltaNex SDK's store writer, which the tree lacks: puts events into the event
// store and reads the waiting ones out.
package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EventDataModel;

import java.util.ArrayList;

public class DBupdter implements SetEvntModlInterface {
    private final EventDatabase database;

    public DBupdter(Context context) {
        database = EventDatabase.getInstance(context);
    }

    @Override
    public boolean setEventDataModel(EventDataModel eventDataModel) {
        return eventDataModel != null && database.save(eventDataModel);
    }

    public boolean updateDBWithDataModel(ArrayList<EventDataModel> events) {
        boolean saved = true;
        for (EventDataModel event : events) {
            saved &= setEventDataModel(event);
        }
        return saved;
    }

    public int countSyncableEvnt() {
        return database.CheckSyncableData();
    }

    public ArrayList<EventDataModel> getEventsList(int count) {
        return database.getDBEventsValues(count);
    }
}
