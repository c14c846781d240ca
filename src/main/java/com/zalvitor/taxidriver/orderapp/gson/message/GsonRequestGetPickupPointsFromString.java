/*
 * Adds the typed address to the user request; it is wrapped in GsonFormattedAddress, so the JSON
 * nests it as formattedAddress holding an object with an address key rather than a bare string.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonFormattedAddress;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks for the points matching a typed address.
 */
public class GsonRequestGetPickupPointsFromString extends GsonRequestGetUser {

    @SerializedName("formattedAddress")
    private GsonFormattedAddress formattedAddress;

    public GsonRequestGetPickupPointsFromString(GsonUserId userId, GsonFormattedAddress formattedAddress) {
        super(userId);
        this.formattedAddress = formattedAddress;
    }
}
