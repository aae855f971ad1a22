package com.eltanex.android.database;

import com.eltanex.android.EventDataModel;

/**
 * Strategy for handling one event; returns whether handling succeeded.
 */
public interface SetEvntModlInterface {

    boolean setEventDataModel(EventDataModel eventDataModel);
}
