/*
 * A reply element that adds the drop-in result read from "paymentMethod" and an int flag read from
 * "isRegistration"; when the flag key is absent, the flag reads as 0.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenDropInServiceResult;

/**
 * Adyen's answer to a payment; isRegistration is 1 when the payment registered a card.
 */
public class GsonResponseGetAdyenPaymentResult extends GsonResponseBase {

    @SerializedName("paymentMethod")
    public GsonAdyenDropInServiceResult paymentMethod;

    @SerializedName("isRegistration")
    public int isRegistration;
}
