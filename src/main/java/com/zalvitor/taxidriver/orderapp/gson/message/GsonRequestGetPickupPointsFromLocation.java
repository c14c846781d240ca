/*
 * Adds one GsonLocation to the user request; since that wraps a LatLngPoint, the position goes out
 * as a location object with lat and lng numbers.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks for the pickup points at a position.
 */
public class GsonRequestGetPickupPointsFromLocation extends GsonRequestGetUser {

    @SerializedName("location")
    private GsonLocation location;

    public GsonRequestGetPickupPointsFromLocation(GsonUserId userId, GsonLocation location) {
        super(userId);
        this.location = location;
    }
}
