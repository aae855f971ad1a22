// Stand-in for the EltaNex SDK's tracker type, which the tree lacks: the members its two trackers
// (CollectTrackEvent, the no-op EventsTraking) answer.
package com.eltanex.android;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AnalyticsCaps {
    public abstract void isEltaNexEnable(boolean enabled);

    public abstract void track(String eventName);

    public abstract void track(String eventName, Options options);

    public abstract void track(String eventName, Map<String, ?> data);

    public abstract void track(String eventName, Map<String, ?> data, Options options);

    public abstract void start(Activity activity);

    public abstract void stop(Activity activity);

    public abstract void screenNavigated(String name);

    public abstract void screenNavigated(String name, Map<String, ?> data);

    public abstract void setScreenData(Map<String, ?> data);

    public abstract WeakReference<Activity> getActivity();

    public abstract void installed(Intent intent);

    /** Takes an event the SDK built (EventDataModel) and stores or sends it. */
    protected abstract void mergeAllEventData(Object eventDataModel);

    protected abstract CreateIDs getCreateIdInst();

    protected abstract AlarmManagerService alarmManagerSvs();

    protected abstract ConfigSharedPref getCofigSharedPref();

    protected void handleError(Object exception) {
    }

    protected void processEventData(Object event) {
        mergeAllEventData(event);
    }
}
