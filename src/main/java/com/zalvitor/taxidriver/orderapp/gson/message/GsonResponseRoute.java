/*
 * A reply element with a GsonPrice array from "prices" and a GsonRoute from "route". Both are
 * private and read through getters that return the parsed objects as they are, null when the key
 * is absent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPrice;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonRoute;

/**
 * Route, time and price range between the requested stops.
 */
public class GsonResponseRoute extends GsonResponseBase {

    @SerializedName("prices")
    private GsonPrice[] prices;

    @SerializedName("route")
    private GsonRoute route;

    public GsonPrice[] getPrices() {
        return prices;
    }

    public GsonRoute getRoute() {
        return route;
    }
}
