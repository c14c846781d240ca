/*
 * The app builds this with the five card values for outgoing requests; paymentResult is never set
 * by the constructor and is filled only by Gson from a reply.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A payment or card: status ("OK", "CANCELED" or ""), card type, token, mask and expiry. In a
 * payment reply, paymentResult tells what to do with the card (action "REMOVE_CARD").
 */
public class GsonPaymentInfo extends MyGson {

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("token")
    private String token;

    @SerializedName("mask")
    private String mask;

    @SerializedName("exp")
    private String exp;

    @SerializedName("paymentResult")
    private PaymentResult paymentResult;

    public GsonPaymentInfo(String status, String type, String token, String mask, String exp) {
        this.status = status;
        this.type = type;
        this.token = token;
        this.mask = mask;
        this.exp = exp;
    }

    /**
     * Returns null when the reply had no paymentResult, so callers must check before reading the
     * action.
     */
    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    /**
     * Nested holder whose action is kept as a raw string, so callers compare it with text such as
     * REMOVE_CARD.
     */
    public static class PaymentResult extends MyGson {

        @SerializedName("action")
        private String action;

        public String getAction() {
            return action;
        }
    }
}
