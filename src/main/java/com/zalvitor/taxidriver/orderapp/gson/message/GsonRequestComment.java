/*
 * Adds an order or topic id and the comment text to the user request; the id is a String here,
 * unlike the Integer orderId used for cancelling.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Sends a comment on an order or help topic.
 */
public class GsonRequestComment extends GsonRequestGetUser {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("comment")
    private String comment;

    public GsonRequestComment(GsonUserId userId, String orderId, String comment) {
        super(userId);
        this.orderId = orderId;
        this.comment = comment;
    }
}
