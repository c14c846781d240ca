/*
 * A reply element whose "polling" object is reached through getPolling, which returns null when
 * the reply carries no such key.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPolling;

/**
 * The state of the current order; polling is absent when there is none.
 */
public class GsonResponsePollOrder extends GsonResponseBase {

    @SerializedName("polling")
    private GsonPolling polling;

    public GsonPolling getPolling() {
        return polling;
    }
}
