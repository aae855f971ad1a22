/*
 * Gives AnalyticsCaps an implementation in which every tracking, lifecycle and screen method does
 * nothing. Each getter returns null. GetAnalytics.instance() with no arguments hands out this
 * class, so calls on it are accepted and dropped.
 */
package com.eltanex.android;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Map;

class EventsTraking extends AnalyticsCaps {

    @Override
    protected ConfigSharedPref getCofigSharedPref() {
        // No preferences, alarm service or ID creator is backing this class. Callers that use
        // these getters on this instance must handle null.
        return null;
    }

    @Override
    protected void processEventData(Object event) {
    }

    @Override
    protected AlarmManagerService alarmManagerSvs() {
        return null;
    }

    @Override
    protected CreateIDs getCreateIdInst() {
        return null;
    }

    @Override
    public void track(String event) {

    }

    @Override
    public void track(String event, Map<String, ?> properties) {

    }

    @Override
    public void track(String event, Map<String, ?> properties, Options options) {

    }

    @Override
    public void track(String event, Options options) {

    }

    @Override
    public void installed(Intent intent) {

    }

    @Override
    public void start(Activity mActivity) {

    }

    @Override
    public void stop(Activity mActivity) {

    }

    @Override
    public WeakReference<Activity> getActivity() {
        // Returns null rather than an empty WeakReference, so callers must null-check before
        // calling get().
        return null;
    }

    @Override
    public void isEltaNexEnable(boolean enabled) {

    }

    @Override
    public void screenNavigated(String event, Map<String, ? extends Object> properties) {

    }

    @Override
    public void screenNavigated(String event) {

    }

    @Override
    public void setScreenData(Map<String, ? extends Object> screenData) {

    }

    @Override
    protected void mergeAllEventData(Object data) {

    }

}
