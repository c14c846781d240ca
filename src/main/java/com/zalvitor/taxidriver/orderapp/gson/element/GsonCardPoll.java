/*
 * Gson fills the poll reply; getStatus turns the status text into an OutcomeStatus on each call,
 * while token, mask and expiry are returned as stored strings.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.OutcomeStatus;

import com.google.gson.annotations.SerializedName;

/**
 * The state of a card registration (SUCCESS, FAILED or PENDING) and the card it registered.
 */
public class GsonCardPoll extends MyGson {

    /**
     * Kept as raw text; the conversion to OutcomeStatus happens only when getStatus is called.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("token")
    private String token;

    @SerializedName("mask")
    private String mask;

    @SerializedName("exp")
    private String exp;

    public OutcomeStatus getStatus() {
        return OutcomeStatus.fromValue(status);
    }

    public String getToken() {
        return token;
    }

    public String getMask() {
        return mask;
    }

    public String getExp() {
        return exp;
    }
}
