/*
 * Wraps Firebase Crashlytics and Analytics behind one lazily created shared instance. Log messages
 * and exceptions go straight to Crashlytics, and the user id is handed to both services. The
 * Analytics instance is bound to the application object when the shared instance is first built.
 */
package app.taxi.util;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalvitor.taxidriver.orderapp.App;

public class AnalyticsLogger {
    private static AnalyticsLogger instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsLogger() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
    }

    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
            // Runs only when the instance is first created; later calls find it already set and
            // skip this block.
            FirebaseCrashlytics.getInstance().setCustomKey("cid", "demo.cabservice");
        }
        return instance;
    }

    public void log(String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    public void recordException(Throwable e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Sets the user id that crash reports and analytics are attributed to.
     */
    public void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
        firebaseAnalytics.setUserId(userId);
    }
}
