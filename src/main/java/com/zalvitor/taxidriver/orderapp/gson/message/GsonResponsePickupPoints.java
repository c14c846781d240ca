/*
 * A reply element whose GsonWayPoint array from "pickupPoints" is reached through a getter. It is
 * null when the key is absent, so check for null before reading the first element.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

/**
 * Points for a position or a typed address; for a position the first is the pickup.
 */
public class GsonResponsePickupPoints extends GsonResponseBase {

    @SerializedName("pickupPoints")
    private GsonWayPoint[] pickupPoints;

    public GsonWayPoint[] getPickupPoints() {
        return pickupPoints;
    }
}
