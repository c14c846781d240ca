/*
 * Adds a GsonEcard to the user request, so the number, pin and attach flag go out as one nested
 * object under ecard.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonEcard;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Registers a taxi card.
 */
public class GsonRequestEcardRegistration extends GsonRequestGetUser {

    @SerializedName("ecard")
    private GsonEcard ecard;

    public GsonRequestEcardRegistration(GsonUserId userId, GsonEcard ecard) {
        super(userId);
        this.ecard = ecard;
    }
}
