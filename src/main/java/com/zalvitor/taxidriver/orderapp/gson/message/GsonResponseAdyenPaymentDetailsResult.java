/*
 * A reply element read by Gson: status and message come from GsonResponseBase, and this class adds
 * the drop-in result found under "dropInServiceResult".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenDropInServiceResult;

/**
 * Adyen's answer to the details of a payment action.
 */
public class GsonResponseAdyenPaymentDetailsResult extends GsonResponseBase {

    @SerializedName("dropInServiceResult")
    public GsonAdyenDropInServiceResult dropInServiceResult;
}
