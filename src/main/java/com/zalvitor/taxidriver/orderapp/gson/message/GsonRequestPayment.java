/*
 * A Gson request body: the user id is held by the GsonRequestGetUser parent, and this class adds
 * one payment info object, written under the JSON key "paymentInfo".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Pays the current ride with a card, or cancels the payment.
 */
public class GsonRequestPayment extends GsonRequestGetUser {

    @SerializedName("paymentInfo")
    private GsonPaymentInfo paymentInfo;

    public GsonRequestPayment(GsonUserId userId, GsonPaymentInfo paymentInfo) {
        super(userId);
        this.paymentInfo = paymentInfo;
    }
}
