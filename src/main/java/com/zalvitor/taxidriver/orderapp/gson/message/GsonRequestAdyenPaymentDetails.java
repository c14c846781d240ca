/*
 * Extends the user request with one action result string; Gson writes that string quoted under
 * actionData, not as a nested object.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Relays Drop-in's action result (JSON text) to the server.
 */
public class GsonRequestAdyenPaymentDetails extends GsonRequestGetUser {

    @SerializedName("actionData")
    private String actionData;

    public GsonRequestAdyenPaymentDetails(GsonUserId userId, String actionData) {
        super(userId);
        this.actionData = actionData;
    }
}
