/*
 * Read-only holder for a route that Gson fills from the keys distance, route and stops. It has no
 * constructor arguments or setters, so its values come only from deserialization.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonRoute extends MyGson {

    @SerializedName("distance")
    private GsonDistance distance;

    @SerializedName("route")
    private GsonLocation[] route;

    @SerializedName("stops")
    private GsonWayPoint[] stops;

    public GsonDistance getDistance() {
        return distance;
    }

    public GsonLocation[] getRoute() {
        return route;
    }

    public GsonWayPoint[] getStops() {
        return stops;
    }
}
