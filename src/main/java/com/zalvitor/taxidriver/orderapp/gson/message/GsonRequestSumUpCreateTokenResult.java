/*
 * A Gson request body that adds the card token, passed to the constructor as a plain string, under
 * the key "cardToken" to the user id the parent holds.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Hands the card token from the card-tokenisation provider to the server.
 */
public class GsonRequestSumUpCreateTokenResult extends GsonRequestGetUser {

    @SerializedName("cardToken")
    private String cardToken;

    public GsonRequestSumUpCreateTokenResult(GsonUserId userId, String cardToken) {
        super(userId);
        this.cardToken = cardToken;
    }
}
