// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs Google's
// servers: events and the user id are kept in memory and written to the Android log, so a test
// can read them back. Nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's analytics: one instance per process.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();
    private volatile String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Keeps any name; Firebase accepts only up to 40 letters, digits and underscores starting with
     * a letter, and drops other events.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
        events.add(new Pair<>(name, params));
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
        userId = id;
    }

    /** Stand-in only: the events logged so far, oldest first (name, params). */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }

    /** Stand-in only: the last user id set. */
    public String getUserId() {
        return userId;
    }
}
