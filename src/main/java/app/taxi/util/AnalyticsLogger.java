package app.taxi.util;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.a_2;
import com.zalvitor.taxidriver.orderapp.App;

public class AnalyticsLogger {
    private static AnalyticsLogger instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsLogger() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
    }

    /**
     * Synchronized so concurrent first calls create exactly one instance.
     */
    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
            // Runs once, only when the instance is first created.
            a_2.a().e("cid", "demo.cabservice");
        }
        return instance;
    }

    public void log(String msg) {
        a_2.a().c(msg);
    }

    public void recordException(Throwable e) {
        a_2.a().d(e);
    }

    public void logEvent(String event) {
        a_2.a().f(event);
        firebaseAnalytics.setUserId(event);
    }
}
