// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs
// Google's servers: a plain service whose two callbacks the app overrides; a test (or a local
// sender) calls onMessageReceived/onNewToken directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of the service that receives push messages and token changes.
 */
public class FirebaseMessagingService extends Service {

    /** Called for each push message delivered to the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the push registration token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
