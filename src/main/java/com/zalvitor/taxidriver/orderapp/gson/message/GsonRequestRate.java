/*
 * A Gson request body that adds one GsonRate, written under the key "rate", to the user id carried
 * by the parent class.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonRate;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Rates the finished ride.
 */
public class GsonRequestRate extends GsonRequestGetUser {

    @SerializedName("rate")
    private GsonRate rate;

    public GsonRequestRate(GsonUserId userId, GsonRate rate) {
        super(userId);
        this.rate = rate;
    }
}
