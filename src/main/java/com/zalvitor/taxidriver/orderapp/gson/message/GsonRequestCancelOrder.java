/*
 * Adds the order id to the user request; as a boxed Integer it may be null, and Gson by default
 * leaves null fields out of the JSON.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Cancels the current order, or asks what cancelling would mean.
 */
public class GsonRequestCancelOrder extends GsonRequestGetUser {

    @SerializedName("orderId")
    private Integer orderId;

    public GsonRequestCancelOrder(GsonUserId userId, Integer orderId) {
        super(userId);
        this.orderId = orderId;
    }
}
