/*
 * A reply element that keeps "paymentMethods" as a raw JsonObject rather than mapping it, so its
 * inner structure is passed on as received.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Adyen's payment methods object as the server got it from Adyen, with its "storedPaymentMethods".
 */
public class GsonResponseGetAdyenPaymentMethods extends GsonResponseBase {

    @SerializedName("paymentMethods")
    public JsonObject paymentMethods;
}
