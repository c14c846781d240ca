/*
 * Each accepted event is appended to a static CopyOnWriteArrayList shared by every instance, so
 * all loggers in the process write to one list and reads need no lock. getLoggedEvents returns
 * that list itself, so a list obtained earlier also shows later events.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trackingconfig.AppFlags;

/**
 * The second analytics logger. It sends nothing: the events are kept in memory (one list for the
 * process, so a test can read them back) and written to the Android log. Events are taken only
 * once AppFlags marks the logger initialized; in debug mode the log line also shows the params.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";
    private static final List<Pair<String, Bundle>> EVENTS = new CopyOnWriteArrayList<>();

    private EventLogger() {
    }

    public static EventLogger create(Context context) {
        return new EventLogger();
    }

    public void logEvent(String name, Bundle params) {
        // Events that arrive before AppFlags.setInitialized(true) are dropped, not queued.
        if (!AppFlags.isInitialized()) {
            return;
        }
        // Params are printed through Bundle.toString, and a null Bundle prints as "null".
        Log.i(TAG, AppFlags.isDebugMode() ? name + " " + params : name);
        EVENTS.add(new Pair<>(name, params));
    }

    /** The events logged so far, oldest first (name, params). */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return EVENTS;
    }
}
