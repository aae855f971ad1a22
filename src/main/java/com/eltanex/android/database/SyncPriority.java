/*
 * Picks the handling strategy for each event from a numeric priority and the configured reporting
 * strategy. Events below priority 2 go to NormalSyncSvs unless the strategy is FORCE_SYNC;
 * everything else goes to ForceSyncSvs. The database updater, service starter and server syncer
 * are created on first use and then reused, so every strategy object shares them.
 */
package com.eltanex.android.database;

import android.content.Context;

import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.EventDataModel;
import com.eltanex.android.utils.EltaNexConstants;

/**
 * Syncronization priority based on the event name
 */

public class SyncPriority {

    private int defaultPriority = 5;

    private Context context = null;
    private DBupdter DBupdter = null;
    private StartService startService = null;
    private SyncDBToServer syncDBToServer = null;
    ConstantsValues constantsValues;

    public SyncPriority(ConstantsValues constantsValues, Context context) {
        this.constantsValues = constantsValues;
        this.context = context;
    }

    private DBupdter initDBUpdater() {
        if(DBupdter == null)
            DBupdter = new DBupdter(context);
        return DBupdter;
    }

    private StartService initService() {

        if(startService == null)
            startService = new StartService(context);
        return startService;
    }

    /**
     * The server syncer is given the same cached StartService that the buffered strategy uses.
     */
    public SyncDBToServer initSyncDBToSrvr() {

        if(syncDBToServer == null)
            syncDBToServer = new SyncDBToServer(context, initService());

        return syncDBToServer;

    }

    /**
     * Checking syncronization priority for this event
     */

    private int setSyncPiriority(EventDataModel eventDataModel) {

        // A null event scores 1, so it is handled like a low-priority event.
        if (eventDataModel == null)
            return 1;
        else if ("application".equals(eventDataModel.getEventCategory())) {

            // An application event scores 2 only when its attributes map holds Boolean.TRUE under
            // "high_reporting_priority"; a string "true" or a missing key gives 1.
            return ((eventDataModel.getEventAttributes()!=null) && Boolean.TRUE.equals(eventDataModel.getEventAttributes().get("high_reporting_priority"))?2:1);
        }

        // Other events take their priority from the constants map by event name, defaulting to 1
        // when the name is absent.
        Integer priority = EltaNexConstants.map.get(eventDataModel.getEventName());
        return ((priority !=null)? priority : 1);

    }

    /**
     * Processing user events
     *
     * @param priority
     * @return SetEvntModlInterface
     */

    private SetEvntModlInterface sendOrUpdateDB(int priority) {
        // Example: priority 1 with BUFFER gives NormalSyncSvs, while priority 1 with FORCE_SYNC,
        // or any priority of 2 or more, gives ForceSyncSvs.
        if (priority < 2 && (getReportingStrategy() != ReportingStrategy.FORCE_SYNC))
            return new NormalSyncSvs(initDBUpdater(), initService(), context);
        else
            return new ForceSyncSvs(initDBUpdater(), initSyncDBToSrvr());
    }

    /**
     * Getting event syncronization type
     */

    public SetEvntModlInterface sycORupdateDB(EventDataModel eventDataModel) {

        return sendOrUpdateDB(setSyncPiriority(eventDataModel));
    }

    /**
     * ConstantsValues Instance
     */
    public ConstantsValues getconstantInstance() {

        return constantsValues;
    }

    private ReportingStrategy getReportingStrategy() {
        return EltaNexEngage.get().getEltaNexConfig().getEventReportingStrategy();
    }

}
