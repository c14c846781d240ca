/*
 * Adds the route points to the inherited order state; a reply without route leaves getRoute
 * returning null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * The state of the current order including the route line to draw.
 */
public class GsonPolling extends GsonPollingWoRoute {

    @SerializedName("route")
    private GsonLocation[] route;

    public GsonLocation[] getRoute() {
        return route;
    }
}
