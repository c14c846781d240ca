// Stand-in for Firebase Installations (com.google.firebase:firebase-installations), which needs
// Google's servers: the auth token is a random UUID made here and kept for this installation
// (the running process) until a refresh is forced.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this installation's auth token.
 */
public class FirebaseInstallations {
    private static FirebaseInstallations instance;

    private String token;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    /** Completes with the kept token; forceRefresh makes a new one first. */
    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
