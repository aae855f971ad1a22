// Stand-in for Firebase Instance ID (firebase-iid), which no registry serves. The app instance's id
// and its messaging token are made here and kept for the process; a refresh replaces the token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public synchronized String getToken() {
        if (token == null) {
            refresh();
        }
        return token;
    }

    /** A new token for this instance, as the service's refresh event gives it. */
    synchronized void refresh() {
        token = id + ":" + UUID.randomUUID();
    }
}
