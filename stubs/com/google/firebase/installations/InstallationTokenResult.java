// Stand-in for Firebase Installations' token result (com.google.firebase:firebase-installations),
// which needs Google's servers: it carries the token FirebaseInstallations made.
package com.google.firebase.installations;

/**
 * The result of FirebaseInstallations.getToken.
 */
public class InstallationTokenResult {
    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
