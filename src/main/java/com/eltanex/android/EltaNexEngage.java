/*
 * Serves as the SDK's entry point and process-wide singleton. engage() merges the manifest
 * meta-data with an optional caller config and creates either a working instance or a no-op one
 * under a lock. It then replays any tasks submitted before start-up. The constructor wipes stored
 * data when the license key has changed, starts an asynchronous login when no luid is stored,
 * registers listeners and starts the INIT service. The static context, preferences and config set
 * here are read by other classes, for example EltaNexConnection, so engage() must run first.
 */
package com.eltanex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.eltanex.android.callbacks.LifeCycleCallbacks;
import com.eltanex.android.callbacks.StateChangeCallbacks;
import com.eltanex.android.database.DataHolder;
import com.eltanex.android.database.DataHolderSource;
import com.eltanex.android.database.EventDatabase;
import com.eltanex.android.database.ReportingStrategy;
import com.eltanex.android.utils.Converter;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class EltaNexEngage extends AbstractEltaNexEngage {
    /**
     * Volatile so that engage()'s unlocked first null check sees an instance published by another
     * thread.
     */
    private static volatile AbstractEltaNexEngage abstractEltaNexEngage = null;
    private static final Object lock = new Object();
    /**
     * Set at the very start of engage(), so it stays true even if construction then throws.
     */
    private static boolean engaged = false;
    /**
     * Tasks held here are replayed onto the new instance at the end of engage().
     */
    private static QueuedEltaNexEngage queuedEngage = null;
    private static EltaNexConfig eltaNexConfig;

    /**
     * Created in engage() before the constructor runs. Connection tasks read the license key, luid
     * and cuid from it.
     */
    public static ConfigSharedPref configSharedPref;
    private static Context mContext;

    private EltaNexEngage(Context context) {
        final String savedKey = configSharedPref.getSavedLicenseKey();
        final String currentKey = eltaNexConfig.getEltaNexEngageKey();
        // An empty saved key means a first run, so nothing is wiped. A different non-empty key
        // clears the preferences and the event database before the new key is stored.
        if ((!Converter.isEmpty(savedKey)) && !savedKey.equals(currentKey)) {
            Logger.w("EltaNex", "Previous license-code (" + savedKey + ") did not match current license-code (" + currentKey + "), hence deleting all saved data");
            resetData(context);
        }
        // Saved after any reset, so the wipe cannot remove the current key.
        configSharedPref.saveKey(eltaNexConfig.getEltaNexEngageKey());
        Logger.d("CheckAPILoginIFEmpty",""+"        LUID =   "+configSharedPref.getLuid());
        // An empty luid triggers an apiLogin request. EltaNexConnection stores the luid
        // asynchronously when the reply succeeds.
        if(configSharedPref.getLuid().equalsIgnoreCase("")) {
            EltaNexConnection eltaNexConnection = new EltaNexConnection(context);
            String params[] = new String[]{"apiLogin", ""};  //Function Name and Parameters
            eltaNexConnection.execute(params);
        }
        // Uses the static mContext, which engage() assigns before calling this constructor.
        AeClass.getInstance(mContext).addListener(new StateListener(mContext));
        DataHolder.get().setSource((DataHolderSource) analytics().getCofigSharedPref());
        if (configSharedPref.getFingerPrint().equalsIgnoreCase("")) {
            analytics().getCreateIdInst().setFingerPrint();
        }
        EventDatabase.getInstance(mContext).SyncStateNotSync();
        CallBackAll.init(mContext);
        // The INIT topic has no case of its own, so ChooseIntentType sends it to ExecutorService.
        Intent intent = ChooseIntentType.createIntentForTopic(EventTopic.INIT, null, mContext);
        startService(intent, mContext);
        // Only a strategy that was explicitly configured is applied and persisted.
        if (eltaNexConfig.hasEventReportingStrategy()) {
            setEventReportingStrategy(eltaNexConfig.getEventReportingStrategy());
        }

    }

  private void resetData(Context context) {
        try {
            // Either flag being true counts as data having been removed.
            final boolean result1, result2;
            // deleteSharedPreferences exists only from API 24 (N). The helper first clears the
            // values already loaded in memory, and older devices clear the file through it alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                analytics().getCofigSharedPref().clearEltaNexPrefs("eltanex_prefs");
                result1 = context.deleteSharedPreferences("eltanex_prefs");
            } else {
                // Before API 24 the file cannot be deleted, so clearing it through the helper is
                // the whole reset.
                result1 = analytics().getCofigSharedPref().clearEltaNexPrefs("eltanex_prefs");
            }
            result2 = EventDatabase.deleteDatabase(context);
            if (result1 || result2) {
                Logger.w("EltaNex", "Deleted all saved data");
            }
        } catch (Exception e) {
            // A failure is logged and start-up continues with whatever data remains.
            Logger.e("EltaNex", "Some error occurred while clearing data", e);
        }
    }

    // Merges the given config over the one read from the manifest; values set in current win
    protected static EltaNexConfig saveValues(EltaNexConfig previous, EltaNexConfig current, ConfigSharedPref configSharedPref) {
        // A null on either side returns the other config as it is. With both null the result is
        // null.
        if (current == null) {
            return previous;
        } else if (previous == null) {
            return current;
        }
        // The builder is built from the caller's preferences rather than from either input.
        EltaNexConfig.Builder builder = new EltaNexConfig.Builder(configSharedPref);
        if (current.hasEventReportingStrategy()) {
            builder.setEventReportingStrategy(current.getEventReportingStrategy());
        } else if (previous.hasEventReportingStrategy()) {
            builder.setEventReportingStrategy(previous.getEventReportingStrategy());
        }
        builder.setEveryActivityIsScreen(current.hasEveryActivityIsScreen() ? current.getEveryActivityIsScreen() : previous.getEveryActivityIsScreen());
        // Debug is on if either side enables it. For example, manifest true and caller false gives
        // true, because false falls back to the manifest value.
        builder.setDebugMode(current.getDebugMode() ? current.getDebugMode() : previous.getDebugMode());
        // A key supplied by the caller replaces the key from the manifest.
        builder.setEltaNexKey(current.haveEltaNexKey() ? current.getEltaNexEngageKey() : previous.getEltaNexEngageKey());
        builder.setEveryActivityIsScreen(current.hasEveryActivityIsScreen() ? current.getEveryActivityIsScreen() : previous.getEveryActivityIsScreen());
        builder.setFilterCustomEvents(current.hasFilterCustomEvents() ? current.getFilterCustomEvents() : previous.getFilterCustomEvents());
        return builder.build();
    }


        @Override
        public EltaNexConfig getEltaNexConfig() {
            return eltaNexConfig;
        }

        @Override
        public void setLogLevel(int logLevel) {
            Logger.setLogLevel(logLevel);
        }

        @Override
        public void setEventReportingStrategy(ReportingStrategy reportingStrategy) {
            // A null strategy is logged and the current config is left unchanged.
            if (reportingStrategy == null) {
                Logger.e("EltaNex", "Reporting Strategy is null");
                return;
            }
            // The config is rebuilt from its current state rather than changed in place, and the
            // strategy is also saved to preferences. The two setters below update only the
            // in-memory config.
            eltaNexConfig = eltaNexConfig.getCurrentState().setEventReportingStrategy(reportingStrategy).build();

            configSharedPref.saveReportingStrategy(reportingStrategy);
        }

        @Override
        public void filterCustomEvents(boolean enabled) {
            eltaNexConfig = eltaNexConfig.getCurrentState().setFilterCustomEvents(enabled).build();
        }

    @Override
    public void setEveryActivityIsScreen(boolean everyActivityIsScreen) {
            eltaNexConfig = eltaNexConfig.getCurrentState().setEveryActivityIsScreen(everyActivityIsScreen).build();
    }

    protected void buildLocationParams(Location location, BroadcastReceiver executionCallback) {
        Map<String, Object> locationDetail = new HashMap<>();
        locationDetail.put("latitude", location.getLatitude());
        locationDetail.put("longitude", location.getLongitude());

    }

    protected void trackNotificationClick(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            String id = bundle.getString("id");
            final String campaignId = bundle.getString("experiment_id");
            Map<String, Object> clcikData = new HashMap<>();
            clcikData.put("id", id);
            clcikData.put("experiment_id", campaignId);
            Bundle eventBundle = bundle.getBundle("event_data");
            Converter.convertBundle(eventBundle);
            Bundle extraData = bundle.getBundle("extra_data");
            Converter.convertBundle(extraData);
        }
    }

    @Override
    protected void trackIntentEvent(Intent intent) {
    }

    @Override
    protected void requestSync(BroadcastReceiver executionCallback) {
        // SYNC maps to ExecutorService. The callback is passed on to ServiceStarter.
        final Intent intent = ChooseIntentType.createIntentForTopic(EventTopic.SYNC, null, mContext);
        startService(intent, mContext, executionCallback);
    }

    protected void registerCallback(Callback callback, BroadcastReceiver executionCallback) {
    }

    protected void notifyReceiver(BroadcastReceiver executionCallback) {
    }

    protected void releaseReceiver(BroadcastReceiver executionCallback) {
    }

    /**
     * Returns the instance built by engage(). If engage() ran but construction threw and left
     * none, a no-op instance is cached and returned, using a default config when none was set.
     * Before engage() the result is null.
     */
    public static AbstractEltaNexEngage get() {
        synchronized (lock) {
            if (abstractEltaNexEngage == null) {
                boolean wasEngaged = engaged;
                if (wasEngaged) {
                    if (wasEngaged) {
                        Logger.d("EltaNex", "Returning no-op implementation of EltaNex");
                        if (eltaNexConfig == null) {
                            eltaNexConfig = new EltaNexConfig.Builder().build();
                        }
                        abstractEltaNexEngage = new NoOpEltaNexEngage(eltaNexConfig);

                        return abstractEltaNexEngage;
                    }
                    Logger.d("DODEngage", "Returning queued implementation of DODEngage");
                    if (queuedEngage == null) {
                        queuedEngage = new QueuedEltaNexEngage(new EltaNexConfig.Builder().build());
                    }
                    return queuedEngage;
                }
            }
            return abstractEltaNexEngage;
        }
    }

    public static void registerStateChangeCallback(StateChangeCallbacks stateChangeCallback) {
        // Only a real, working instance passes analytics and context. Otherwise the callback is
        // registered with nulls.
        if (isEngaged()) {
            CallBackAll.registerStateChangeCallback(stateChangeCallback, GetAnalytics.instance(mContext), mContext);
        } else {
            CallBackAll.registerStateChangeCallback(stateChangeCallback, null, null);
        }
    }

    public static void unregisterLifeCycleCallback(LifeCycleCallbacks lifeCycleCallback) {
        CallBackAll.unregisterLifeCycleCallback(lifeCycleCallback);
    }

    public static void unregisterStateChangeCallback(StateChangeCallbacks stateChangeCallback) {
        CallBackAll.unregisterStateChangeCallback(stateChangeCallback);
    }

    public static void registerLifeCycleCallback(LifeCycleCallbacks lifeCycleCallback) {
        CallBackAll.registerLifeCycleCallback(lifeCycleCallback);
    }

    public static void engage(Context context) {
        engage(context, null);
    }

    public static boolean isEngaged() {
        synchronized (lock) {
            // False for the no-op instance, so a failed or invalid start-up reads as not engaged.
            return engaged && abstractEltaNexEngage != null && abstractEltaNexEngage instanceof EltaNexEngage;
        }
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    public static void engage(Context context, EltaNexConfig eltaNexConfig) {
        // Rejected at once, before the lock is taken or any state is set.
        if (context == null) {
            throw new IllegalArgumentException("Context found null while initializing EltaNex SDK");
        }

        // Double-checked locking: the unlocked check skips the lock once an instance exists, and
        // the check inside stops a second thread from building another. If the outer catch leaves
        // the instance null, a later call tries again.
        if (abstractEltaNexEngage == null) {
            synchronized (lock) {
                if (abstractEltaNexEngage == null) { //double-check for null
                    engaged = true;
                    // The static field keeps the application context, not the one the caller
                    // passed.
                    mContext = context.getApplicationContext();
                    configSharedPref = new ConfigSharedPref(mContext);
                    try {
                        // Logging stays off until the merged config decides: level 1 in debug
                        // mode, -1 otherwise.
                        Logger.setLogLevel(-1);
                        EltaNexConfig tempFirebaseConfig = initFirebase(mContext);

                        // Manifest values form the base, and the caller's config overrides them.
                        EltaNexEngage.eltaNexConfig = saveValues(tempFirebaseConfig, eltaNexConfig, configSharedPref);
                        if (EltaNexEngage.eltaNexConfig.getDebugMode()) {
                            Logger.setLogLevel(1);
                        } else {
                            Logger.setLogLevel(-1);
                        }

                        Logger.d("EltaNex", "Initializing EltaNex SDK");

                        // An invalid config still yields an instance, a no-op one, so callers of
                        // get() never see null after this point.
                        if (EltaNexEngage.eltaNexConfig.isValid(mContext)) {
                            abstractEltaNexEngage = new EltaNexEngage(mContext);

                        } else {
                            //no-op initialization
                            abstractEltaNexEngage = new NoOpEltaNexEngage(EltaNexEngage.eltaNexConfig);
                            Logger.e("EltaNex", "Invalid EltaNex config");
                            Logger.e("EltaNex", "EltaNex Initialization failed");

                        }

                        //run queued tasks
                        try {
                            // Drains the queue in order. EngageTask runs on the new instance,
                            // AnalyticsTask runs on analytics, and other entries are discarded. An
                            // exception stops the drain, leaving the unpolled tasks queued.
                            if (queuedEngage != null) {
                                Queue tasks = queuedEngage.getQueuedTasks();
                                if (tasks != null && tasks.size() > 0) {
                                    Logger.d("DODEngage", "Executing tasks that have been submitted before EltaNexEngage initialization, count: " + tasks.size());
                                    while (!tasks.isEmpty()) {
                                        QueuedTask queuedTask = (QueuedTask) tasks.poll();
                                        if (queuedTask != null) {
                                            if (queuedTask instanceof EngageTask) {
                                                ((EngageTask) queuedTask).executeOn(abstractEltaNexEngage);
                                            } else if (queuedTask instanceof AnalyticsTask) {
                                                ((AnalyticsTask) queuedTask).executeOn(GetAnalytics.instance(mContext));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("DODEngage", "Some error occurred while executing all queued tasks: " + e.toString());
                        }
                    } catch (Exception e) {
                        // Any failure above leaves the instance null. get() then supplies a no-op
                        // instance.
                        Logger.e("EltaNex", "Some Error occurred during initialization : " + e.toString());
                        Logger.e("EltaNex", "EltaNex Initialization Failed");
                    }
                }
            }
        }
    }

    static EltaNexConfig initFirebase(Context context) {
        // Only the key and debug entries feed the config. The push channel entries are read but
        // not kept.
        final Bundle appInfo = Converter.getMetaData(context);
        EltaNexConfig.Builder builder = new EltaNexConfig.Builder();

        if (appInfo != null) {
            if (appInfo.containsKey("com.EltaNexEngage.sdk.android.push.channel.name")) {
                appInfo.getString("com.EltaNexEngage.sdk.android.push.channel.name");
            }

            if (appInfo.containsKey("com.EltaNexEngage.sdk.android.push.channel.importance")) {
                appInfo.getInt("com.EltaNexEngage.sdk.android.push.channel.importance");

            }
            if (appInfo.containsKey("com.doduae.sdk.android.key")) {
                // Read as an Object and converted with toString, so non-string meta-data values
                // are accepted as the key.
                final Object eltaNexKey = appInfo.get("com.doduae.sdk.android.key");
                if (eltaNexKey != null) {
                    builder.setEltaNexKey(eltaNexKey.toString());
                }
            }
            if (appInfo.containsKey("com.doduae.sdk.android.debug")) {
                builder.setDebugMode(appInfo.getBoolean("com.doduae.sdk.android.debug"));
            }

        }

        return builder.build();
    }
    @Override
    protected void syncEvents(final BroadcastReceiver notificationId) {
            // Unlike the topic intents, this sends action_name 1 with no topic extra.
            final Intent intent = new Intent(mContext, ExecutorService.class);
            intent.putExtra("action_name", 1);
            startService(intent, mContext, notificationId);

    }
    public static void startService(final Intent intent, final Context context) {
        startService(intent, context, null);
    }

    public static void startService(final Intent intent, final Context context, BroadcastReceiver executionCallback) {
        // A null context or intent is logged and no service is started.
        if (context != null && intent != null) {
            ServiceStarter.start(context, intent, executionCallback);
        } else {
            Logger.e("EltaNex", "Invalid Parameters to start a service");
        }
    }
    @Override
    public AnalyticsCaps analytics() {
        // Each call looks the analytics object up through GetAnalytics using the stored
        // application context.
        return GetAnalytics.instance(mContext);
    }

    @Override
    public CapsUser user() {
        return UserProvider.getUserA(mContext, analytics());
    }

    @Override

    public void setRegistrationID(String s) {

    }

    @Override
    protected void updateSyncReceiver(BroadcastReceiver receiver) {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void trackIntentEventAsync(Intent intent, BroadcastReceiver receiver) {

    }

    @Override
    protected void flushEvents(BroadcastReceiver executionCallback) {
    }



    @Override
    protected void trackNotificationClickAsync(Intent intent, BroadcastReceiver receiver) {

    }

    @Override
    protected void dispatchIntent(Intent intent, BroadcastReceiver receiver) {

    }
}
