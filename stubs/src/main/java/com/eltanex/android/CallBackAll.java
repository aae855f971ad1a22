// Stand-in for the EltaNex SDK's callback registry, which the tree lacks. It holds the callbacks the
// app registers, and init() has the application report each screen's start and stop to the tracker
// (CollectTrackEvent.start/stop count the screens and set the sync alarm).
package com.eltanex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.eltanex.android.callbacks.LifeCycleCallbacks;
import com.eltanex.android.callbacks.StateChangeCallbacks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CallBackAll {
    private static CallBackAll instance;
    private static final Set<LifeCycleCallbacks> lifeCycleCallbacks = new CopyOnWriteArraySet<>();
    private static final Set<StateChangeCallbacks> stateChangeCallbacks = new CopyOnWriteArraySet<>();

    private CallBackAll() {
    }

    public static synchronized CallBackAll getInstance(Context context) {
        if (instance == null) {
            instance = new CallBackAll();
        }
        return instance;
    }

    public static void init(final Context context) {
        getInstance(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                GetAnalytics.instance(context).start(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                GetAnalytics.instance(context).stop(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void registerLifeCycleCallback(LifeCycleCallbacks callback) {
        lifeCycleCallbacks.add(callback);
    }

    public static void unregisterLifeCycleCallback(LifeCycleCallbacks callback) {
        lifeCycleCallbacks.remove(callback);
    }

    public static void registerStateChangeCallback(StateChangeCallbacks callback, AnalyticsCaps analytics, Context context) {
        stateChangeCallbacks.add(callback);
    }

    public static void unregisterStateChangeCallback(StateChangeCallbacks callback) {
        stateChangeCallbacks.remove(callback);
    }
}
