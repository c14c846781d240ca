/*
 * Feeds messages to a created PushService and checks where they end up: a notification message
 * becomes a posted notification, a data message with an action reaches the event bus, and a new
 * token is stored and sent to the server, and a cleared token is taken again at app start.
 */
package com.zalvitor.taxidriver.orderapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.taxi.util.AppPrefs;
import app.taxi.util.ServerEventBus;

public class PushServiceTest extends AppTestBase {

    /**
     * Builds a message from key, value pairs after a fixed sender; RemoteMessage reads gcm.n. keys
     * as notification fields and others as data. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void notificationMessageIsPostedOnTheAppChannel() {
        // The splash is built and set up before the service exists, so whatever the app does at
        // start has already run.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        PushService service = Robolectric.buildService(PushService.class).create().get();

        service.onMessageReceived(message("gcm.n.title", "Your taxi", "gcm.n.body", "The driver is on the way"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 1, on the channel named here.
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("com.zalvitor.taxidriver.yellow_taxi.orderapp", posted.getChannelId());
        assertEquals("Your taxi", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The driver is on the way", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataActionReachesTheEventBusWithoutANotification() {
        PushService service = Robolectric.buildService(PushService.class).create().get();

        service.onMessageReceived(message("action", "ORDER_CHANGED"));
        // Runs what the service posted to the main looper before the bus is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ORDER_CHANGED", ServerEventBus.getInstance().getEvents().getValue());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing at all may have been posted for a data message.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAndSentAndTheStartFetchesOneWhenNoneIs() {
        // Signs in first so the app knows the server's address and can send the token.
        signIn();
        Robolectric.buildService(PushService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", AppPrefs.getPushToken());
        // Sending happens off the test thread, so the server is polled for the token filed under
        // this device's uid.
        waitFor(() -> "token-1".equals(server.pushToken(AppPrefs.getOrCreateUid())));

        // Cleared so the start finds no stored token and has to fetch one.
        AppPrefs.setPushToken(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the start stores the push registration token in that slot
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppPrefs.getPushToken());
    }
}
