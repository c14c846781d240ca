/*
 * Holds one lazily created tracker that forwards events to Firebase Analytics always and to the
 * EventLogger only when the eventLoggerKey string resource is non-empty. Both clients are built
 * once, from the application context, in the constructor.
 */
package app.taxi.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvitor.taxidriver.orderapp.App;

import app.res.StyleIds;
import tracking.EventLogger;
import trackingconfig.AppFlags;

public class AnalyticsTracker {
    private static AnalyticsTracker instance;

    private final EventLogger eventLogger;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker() {
        final Context applicationContext = App.getInstance().getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        // An empty key leaves eventLogger null, so every use of it must be guarded by this same
        // resource check.
        if (!applicationContext.getString(StyleIds.eventLoggerKey).isEmpty()) {
            eventLogger = EventLogger.create(applicationContext);
            AppFlags.setInitialized(true);
            AppFlags.setDebugMode(false);
        } else {
            eventLogger = null;
        }


    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }


    public void logEvent(final String event, final Bundle bundle) {
        // the event logger only exists when its key resource is set
        if (App.getInstance().getApplicationContext().getString(StyleIds.eventLoggerKey).isEmpty()) {
            return;
        }

        // This line is reached only when the key is non-empty, which is the case where the
        // constructor created eventLogger.
        eventLogger.logEvent(event, bundle);
    }


    public void logFirebaseEvent(String event, Bundle params) {
        firebaseAnalytics.logEvent(event, params);
    }
}
