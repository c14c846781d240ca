// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which needs
// Google's servers: breadcrumbs, recorded exceptions, custom keys and the user id are kept in
// memory and written to the Android log, so a test can read them back. Nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's crash reporter: one instance per process.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();
    private volatile String userId;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Keeps every message; Crashlytics keeps only the newest 64 kB of a session's log.
     */
    public void log(String msg) {
        Log.i(TAG, msg);
        logs.add(msg);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
        exceptions.add(throwable);
    }

    /**
     * Keeps every key; Crashlytics saves at most 64 custom keys and ignores further ones.
     */
    public void setCustomKey(String key, String value) {
        Log.i(TAG, "setCustomKey " + key + "=" + value);
        customKeys.put(key, value);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "setUserId " + identifier);
        userId = identifier;
    }

    /** Stand-in only: the log messages so far, oldest first. */
    public List<String> getLogs() {
        return logs;
    }

    /** Stand-in only: the recorded exceptions, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        return exceptions;
    }

    /** Stand-in only: the custom keys set so far. */
    public Map<String, String> getCustomKeys() {
        return customKeys;
    }

    /** Stand-in only: the last user id set. */
    public String getUserId() {
        return userId;
    }
}
