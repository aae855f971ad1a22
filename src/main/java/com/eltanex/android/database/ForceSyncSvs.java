package com.eltanex.android.database;

import com.eltanex.android.EventDataModel;

import java.util.ArrayList;

/**
 * Handles events that must reach the server promptly: each event is written to the database, and
 * then a server sync of all syncable events is started at once.
 */
public class ForceSyncSvs implements SetEvntModlInterface{

    private DBupdter DBupdter;
    private SyncDBToServer syncDBToServer;

    /**
     * Processing force sync data models
     */

    ForceSyncSvs(DBupdter DBupdter, SyncDBToServer syncDBToServer) {

        this.DBupdter = DBupdter;
        this.syncDBToServer = syncDBToServer;
    }

    @Override
    public boolean setEventDataModel(EventDataModel eventDataModel) {

        ArrayList<EventDataModel> getEventList = new ArrayList<>();
        getEventList.add(eventDataModel);

        return isDbUpdated(getEventList);
    }

    /**
     * updating syncable events to DB and syncing them to the server
     */

    public boolean isDbUpdated(ArrayList<EventDataModel> getEventList) {

        // The && short-circuits, so the server sync runs only when the database update reports
        // success, and the result is true only if both succeed.
        return (DBupdter.updateDBWithDataModel(getEventList) && syncDBToServer.updateSyncableEvents());
    }

}
