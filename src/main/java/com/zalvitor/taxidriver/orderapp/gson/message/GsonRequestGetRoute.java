/*
 * Adds the stops and the order extras to the user request, both set once in the constructor; Gson
 * writes the wayPoints array in its given order, and a null advanced is left out by its default
 * null handling.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

/**
 * Asks for the route, prices and time between the given stops.
 */
public class GsonRequestGetRoute extends GsonRequestGetUser {

    @SerializedName("wayPoints")
    private GsonWayPoint[] wayPoints;

    @SerializedName("advanced")
    private GsonAdvanced advanced;

    public GsonRequestGetRoute(GsonUserId userId, GsonWayPoint[] wayPoints, GsonAdvanced advanced) {
        super(userId);
        this.wayPoints = wayPoints;
        this.advanced = advanced;
    }
}
