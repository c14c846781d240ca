/*
 * Several names write at the same level. log and info write INFO. debug, logDebug and d write
 * DEBUG. warn, logWarning and report write WARN. error, logError and logException write ERROR.
 */
package log;

import android.util.Log;

/**
 * The app's log: every message goes to the Android log under one tag.
 */
public final class AppLog {
    private static final String TAG = "TaxiApp";

    private AppLog() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The tag argument becomes part of the message; the Android tag stays TaxiApp.
     */
    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    /**
     * The throwable's stack trace is written after the message.
     */
    public static void error(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logException(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    /**
     * Writes the throwable at DEBUG, while the other methods that take a throwable write at ERROR.
     */
    public static void d(Throwable e, String msg) {
        Log.d(TAG, msg, e);
    }

    /** Something that should not happen but leaves the app running. */
    public static void report(String msg) {
        Log.w(TAG, msg);
    }
}
