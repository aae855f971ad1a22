package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EventDataModel;

import java.util.ArrayList;

public class NormalSyncSvs implements SetEvntModlInterface{

    DBupdter DBupdter = null;
    StartService startService = null;
    Context context = null;
    int noItemSyncFromDB = 10;

    /**
     * Processing Low Priority Data Models
     */

    NormalSyncSvs(DBupdter DBupdter, StartService startService, Context context) {

        this.DBupdter = DBupdter;
        this.startService = startService;
        this.context = context;

    }

    @Override
    public boolean setEventDataModel(EventDataModel eventDataModel) {

        /*
          Inserting evnts into DB
         */
        this.DBupdter.setEventDataModel(eventDataModel);

        // The count is taken after the insert, so it includes the event just stored.
        int noOfItems = DBupdter.countSyncableEvnt();
        boolean isBySyncEnable = false;
        // The sync flag is read only when there are rows to send.
        if (noOfItems > 0)
            isBySyncEnable = getMessages_Syncable_DB();

        /**
         * IF SYNCABLE DATA AVAILABLE IN DB AND SYNCING IS ENABLED, FETCH DATA FROM DB AND SEND IT
         */
        if (noOfItems > 0 && isBySyncEnable) {

            /**
             * IF OVER DATA EXCEED THEN 10 THEN SEND ONLY 10 EVNTS AND REST REMAIN IN DB FOR NEXT TIME SYNING
             */

            if (noOfItems > 10)
                noItemSyncFromDB = 10;
            else
                noItemSyncFromDB = noOfItems;

            // At most 10 rows go out per call, e.g. 25 syncable rows: 10 now, 15 left for later
            // events.
            ArrayList<EventDataModel> getEventList = DBupdter.getEventsList(noItemSyncFromDB);

            if (startService.sendToService(getEventList))
                return true;
        }

        // Returns true in every case, including no rows or sync disabled.
        return true;
    }

    private boolean getMessages_Syncable_DB() {

        // The shared flag is read at call time, so a change applies to the next event.
        return ConstantsValues.getAtomicBoolean();
    }
}
