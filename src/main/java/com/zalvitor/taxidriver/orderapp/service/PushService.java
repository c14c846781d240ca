/*
 * Receives push messages and turns them into in-app events and system notifications. A data
 * payload's "action" value goes to the shared ServerEventBus, and a notification payload is shown
 * on the channel with the ID used throughout this class. A refreshed registration token is stored
 * in AppPrefs and sent to the server. The static helpers create that channel, fetch a token when
 * none is stored, and open the channel's system settings; SplashScreenActivity calls the first two
 * at launch.
 */
package com.zalvitor.taxidriver.orderapp.service;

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

import app.net.ApiClient;
import app.taxi.util.AppPrefs;
import app.taxi.util.ServerEventBus;

import log.AppLog;

public class PushService extends FirebaseMessagingService {

    /**
     * One shared event bus; each push whose data payload has an "action" value hands that string
     * to it.
     */
    private final ServerEventBus actionHandler = ServerEventBus.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        AppLog.info("From: " + remoteMessage.getFrom());

        // A message can carry a data payload, a notification payload or both, and each is handled
        // on its own, so a message with both posts its action and also shows a notification.
        if (remoteMessage.getData().size() > 0) {
            AppLog.info("Message data payload: " + remoteMessage.getData());

            String action = remoteMessage.getData().get("action");

            if (action != null) {
                actionHandler.postEvent(action);
            }
        }

        if (remoteMessage.getNotification() != null) {
            AppLog.info("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (remoteMessage.getNotification() != null) {
            // Notification channels exist only on API 26 and later. High importance applies only if
            // this call creates the channel, because an existing channel keeps its importance;
            // createNotificationChannel registers the same ID with default importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("com.zalvitor.taxidriver.yellow_taxi.orderapp", "sample_cabGmsVersion", NotificationManager.IMPORTANCE_HIGH));
            }

            // The builder uses the same channel ID as the channel created above and in
            // createNotificationChannel; on API 26 and later a notification posted to a channel
            // that was never created is not shown.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                    "com.zalvitor.taxidriver.yellow_taxi.orderapp");
            // BigTextStyle lets a long body expand past one line; PRIORITY_MAX matters on devices
            // below API 26, where no channel sets the importance.
            notificationBuilder
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getNotification().getBody()))
                    .setDefaults(android.app.Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(DrawableIds.straws).setColor(getResources().getColor(ColorIds.color_mapCircle))
                    .setSubText(remoteMessage.getNotification().getTitle()).setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(remoteMessage.getNotification().getBody());
            // The fixed ID 1 makes each new notification replace the one still showing instead of
            // stacking.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        AppLog.info("Refreshed token");

        // The token is stored through AppPrefs.setPushToken, the same slot saveToken writes and
        // SplashScreenActivity checks before fetching a token.
        AppPrefs.setPushToken(token);

        // Every refreshed token is reported; the server's reply is ignored and a failure is only
        // logged, with no retry here.
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        ApiClient.sendPushToken(token, response -> { }, error -> AppLog.warn("sendPushToken failed"));
    }

    /**
     * Does nothing below API 26; creating a channel that already exists keeps its importance, so
     * calling this at each launch changes nothing after the first time.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.zalvitor.taxidriver.yellow_taxi.orderapp", "sample_cabGmsVersion", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("sample_cabGmsVersion");
            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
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

    /**
     * Success listener for fetchToken; writes the same preference slot as onNewToken.
     */
    private static void saveToken(String token) {
        AppPrefs.setPushToken(token);
    }

    public static void openNotificationSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity;
        // the two extras point the system settings screen at this package and at the push channel.
        context.startActivity((new Intent("android.settings.APP_NOTIFICATION_SETTINGS")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", "com.zalvitor.taxidriver.yellow_taxi.orderapp"));
    }
}
