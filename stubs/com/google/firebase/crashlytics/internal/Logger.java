// Stand-in for Firebase Crashlytics' own logger (com.google.firebase:firebase-crashlytics), which
// cannot be used beside the FirebaseCrashlytics stand-in: its messages go to the Android log.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/**
 * Crashlytics' debug log: one instance per process.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getLogger() {
        return instance;
    }

    /**
     * Always logs; Crashlytics first checks the log level.
     */
    public void d(String text) {
        Log.d("FirebaseCrashlytics", text);
    }
}
