/*
 * Gson reads an Adyen payment or details reply into these public fields, nesting the card data
 * object; absent keys leave fields null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.PaymentResultCode;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Adyen's answer to a payment or details call: a further action for Drop-in, or the result code
 * with the refusal reason and the card data.
 */
public class GsonAdyenDropInServiceResult extends MyGson {

    /**
     * Kept as an untyped JsonObject, so whatever keys the action has are kept as they are.
     */
    @SerializedName("action")
    public JsonObject action;

    /**
     * A result code Gson cannot match to a PaymentResultCode constant leaves this null.
     */
    @SerializedName("resultCode")
    public PaymentResultCode resultCode;

    @SerializedName("refusalReason")
    public String refusalReason;

    @SerializedName("additionalData")
    public GsonAdyenDetailsAdditionalData additionalData;
}
