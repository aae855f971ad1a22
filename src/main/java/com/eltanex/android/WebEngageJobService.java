package com.eltanex.android;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

import com.eltanex.android.database.ConstantsValues;

/**
 * Job service run by the JobScheduler.
 */

public class WebEngageJobService extends JobService {

    /**
     * Sets the pending flag and hands the work to the engine.
     *
     * @param jobParameters - {@link JobParameters}.
     * @return - always true, the job keeps running.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // The flag is set before the work starts, so a stop arriving meanwhile sees it.
        ConstantsValues.setPendingFlag(true);
        EltaNexEngage.get().handleScheduledWork((BroadcastReceiver) null);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // A true result asks JobScheduler to reschedule the stopped job.
        return ConstantsValues.getPendingFlag();
    }
}
