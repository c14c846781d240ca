package com.zalvitor.taxidriver.orderapp.service;

import compat.NotificationChannelFactory;

import res.ColorIds;
import app.res.DrawableIds;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import app.net.ApiClient;
import app.taxi.util.AppPrefs;
import app.taxi.util.ServerEventBus;

import log.AppLog;

/**
 * Receives push messages: a data payload with an "action" key is forwarded to ServerEventBus, and
 * a notification payload is shown as a local notification.
 */
public class PushService extends FirebaseMessagingService {

    private final ServerEventBus actionHandler = ServerEventBus.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppLog.info("From: " + remoteMessage.getFrom());
        new StringBuilder().append("onMessageReceived: From: ").append(remoteMessage.getFrom());

        // Data-only messages stop after the event is posted; a system notification is built only
        // when the notification part is present.
        if (remoteMessage.getData().size() > 0) {
            AppLog.info("Message data payload: " + remoteMessage.getData());
            new StringBuilder().append("onMessageReceived: Message data payload: ").append(remoteMessage.getData());

            String action = remoteMessage.getData().get("action");

            if (action != null) {
                actionHandler.postEvent(action);
            }
        }

        if (remoteMessage.getNotification() != null) {
            AppLog.info("Message Notification Body: " + remoteMessage.getNotification().getBody());
            new StringBuilder().append("onMessageReceived: Message Notification Body: ").append(remoteMessage.getNotification().getBody());
        }

        NotificationManager notificationMngr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The notification payload is read again below, so everything in this block relies on it
        // being non-null.
        if (!Objects.equals(null, remoteMessage.getNotification())) {
            // Notification channels exist only on API 26 and later. Importance 4 applies only if
            // this call creates the channel, because an existing channel keeps its importance;
            // createNotificationChannel2 registers the same ID with default importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationMngr.createNotificationChannel(NotificationChannelFactory.create("com.zalvitor.taxidriver.yellow_taxi.orderapp", "sample_cabGmsVersion", 4));
            }

            // The channel ID must match the one registered above, or the notification is not shown
            // on API 26 and later.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                    "com.zalvitor.taxidriver.yellow_taxi.orderapp");
            notificationBuilder
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setDefaults(android.app.Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(DrawableIds.straws).setColor(getResources().getColor(ColorIds.color_mapCircle))
                    .setSubText(remoteMessage.getNotification().getTitle()).setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody());
            // The fixed ID 1 makes each new push replace the previous notification instead of
            // stacking.
            notificationMngr.notify(1, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        AppLog.info("Refreshed token");

        // The token is stored through AppPrefs.setPaymentType, the same slot saveToken writes and
        // SplashScreenActivity checks before fetching a token.
        AppPrefs.setPaymentType(s);

        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        ApiClient.sendPushToken(token, response -> { }, error -> AppLog.warn("sendPushToken failed"));
    }

    /**
     * Registers the channel that onMessageReceived and openNotificationSettings refer to. It is
     * called on every splash launch, and repeating the call with the same ID does not create a
     * second channel.
     */
    public static void createNotificationChannel2(Context paramContext) {
        if (Build.VERSION.SDK_INT >= 26) {// Build.VERSION_CODES.O
            NotificationChannel notificationChannel = NotificationChannelFactory.create("com.zalvitor.taxidriver.yellow_taxi.orderapp", "sample_cabGmsVersion", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("sample_cabGmsVersion");
            paramContext.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Asynchronous. Fetches the push registration token, the one onNewToken receives. Only success
     * is handled, so a failure leaves the stored value unchanged.
     */
    public static void fetchToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(PushService::saveToken);
    }

    private static void saveToken(String token) {
        AppPrefs.setPaymentType(token);
    }

    public static void openNotificationSettings(Context paramContext) {
        // Opens this app's system notification settings, aimed at the same channel ID used above.
        paramContext.startActivity((new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).addFlags(268435456).putExtra("android.provider.extra.APP_PACKAGE", paramContext.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "com.zalvitor.taxidriver.yellow_taxi.orderapp"));
    }
}
