package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EventDataModel;

import java.util.ArrayList;

/**
 * Passes events on as a list, wrapping a single event in a one-element list. sendToService returns
 * true for any list, so both methods report success.
 */
class StartService implements SetEvntModlInterface {

    Context context = null;

    StartService(Context context) {
        this.context = context;
    }

    @Override
    public boolean setEventDataModel(EventDataModel eventDataModel) {

        ArrayList<EventDataModel> getEventList = new ArrayList<>();
        getEventList.add(eventDataModel);

        return sendToService(getEventList);
    }

    public boolean sendToService(ArrayList<EventDataModel> getEventList) {
        return true;
    }
}
