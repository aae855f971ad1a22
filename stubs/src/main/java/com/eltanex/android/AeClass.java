// Stand-in for the EltaNex SDK's event engine, which the tree lacks: the SDK's services hand it a
// topic and its data, and it passes both to each listener engage() added.
package com.eltanex.android;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AeClass {
    private static AeClass instance;
    private final List<ACClass> listeners = new CopyOnWriteArrayList<>();

    private AeClass() {
    }

    public static synchronized AeClass getInstance(Context context) {
        if (instance == null) {
            instance = new AeClass();
        }
        return instance;
    }

    public void addListener(ACClass listener) {
        listeners.add(listener);
    }

    public void DBupderWithAGClass(EventTopic topic, Object data) {
        for (ACClass listener : listeners) {
            listener.setDataWithAGInstances(topic, data);
        }
    }
}
