/*
 * A Gson request body that adds the push token string, under the key "pushToken", to the user id
 * the GsonRequestGetUser parent holds.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Hands the device's push token to the server, so that it can send this user push messages.
 */
public class GsonRequestPushToken extends GsonRequestGetUser {

    @SerializedName("pushToken")
    private String pushToken;

    public GsonRequestPushToken(GsonUserId userId, String pushToken) {
        super(userId);
        this.pushToken = pushToken;
    }
}
