/*
 * A Gson request body that pairs the parent's user id with a location. The constructor wraps the
 * given LatLngPoint in a GsonLocation, so callers pass a plain point and the JSON carries it under
 * "location".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import app.taxi.util.LatLngPoint;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks for the cars around a position.
 */
public class GsonRequestPollCars extends GsonRequestGetUser {

    @SerializedName("location")
    private GsonLocation location;

    public GsonRequestPollCars(GsonUserId userId, LatLngPoint position) {
        super(userId);
        this.location = new GsonLocation(position);
    }
}
