package compat;

import android.app.NotificationChannel;

/**
 * Builds notification channels (API 26 and later).
 */
public final class NotificationChannelFactory {

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
