/*
 * Gson model pairing a city name with a location; only location is public.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonServicePoints extends MyGson {

    @SerializedName("city")
    String city;

    @SerializedName("location")
    public GsonLocation location;
}
