/*
 * Adds the card to delete as a GsonPaymentInfo; only its five constructor values are sent, since
 * paymentResult stays null and Gson omits null fields by default.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Deletes a stored card.
 */
public class GsonRequestDeleteBankcard extends GsonRequestGetUser {

    @SerializedName("paymentInfo")
    private GsonPaymentInfo paymentInfo;

    public GsonRequestDeleteBankcard(GsonUserId userId, GsonPaymentInfo paymentInfo) {
        super(userId);
        this.paymentInfo = paymentInfo;
    }
}
