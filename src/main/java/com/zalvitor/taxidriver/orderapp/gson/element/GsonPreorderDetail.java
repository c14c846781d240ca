/*
 * Public fields that Gson fills for a planned ride; the Java field prices is matched to the JSON
 * key price, and discountPrice stays null when absent.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A planned ride: its order extras (time, payment, car type), route and prices.
 */
public class GsonPreorderDetail extends MyGson {

    @SerializedName("advanced")
    public GsonAdvanced advanced;

    @SerializedName("route")
    public GsonRoute route;

    @SerializedName("price")
    public GsonPrice[] prices;

    @SerializedName("discountPrice")
    public GsonPrice[] discountPrice;
}
