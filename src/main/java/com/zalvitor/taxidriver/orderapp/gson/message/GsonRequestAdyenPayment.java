/*
 * Extends the user request with Drop-in's payment data, the return url, the Adyen registration
 * flag and the preorder's public id, all set once in the constructor.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPublicId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Relays Drop-in's payment data (JSON text) to the server, with the return url, whether the user
 * is registered at Adyen and the preorder's public id.
 */
public class GsonRequestAdyenPayment extends GsonRequestGetUser {

    /**
     * Held as a String, so Gson writes it as one quoted JSON string rather than as a nested
     * object; the text is passed on unparsed.
     */
    @SerializedName("paymentData")
    private String paymentData;

    @SerializedName("returnUrl")
    private String returnUrl;

    @SerializedName("adyenRegistered")
    private boolean adyenRegistered;

    @SerializedName("publicId")
    private GsonPublicId publicId;

    public GsonRequestAdyenPayment(GsonUserId userId, String paymentData, String returnUrl, boolean adyenRegistered, GsonPublicId publicId) {
        super(userId);
        this.paymentData = paymentData;
        this.returnUrl = returnUrl;
        this.adyenRegistered = adyenRegistered;
        this.publicId = publicId;
    }
}
