/*
 * Public fields that Gson fills from a finished ride's reply, with nested time, route, status,
 * price arrays and taxi data.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A finished ride: when, route, prices, taxi and driver, and its invoice (invoiceLink is null when
 * there is none).
 */
public class GsonHistoryDetail extends MyGson {

    @SerializedName("time")
    public GsonTime time;

    @SerializedName("route")
    public GsonRoute route;

    @SerializedName("rideStatus")
    public RideStatus rideStatus;

    /**
     * The Java field is named prices, but Gson matches it to the JSON key price.
     */
    @SerializedName("price")
    public GsonPrice[] prices;

    /**
     * Stays null when the reply has no discountPrice key.
     */
    @SerializedName("discountPrice")
    public GsonPrice[] discountPrice;

    @SerializedName("invoiceLink")
    public String invoiceLink;

    @SerializedName("invoiceFileName")
    public String invoiceFileName;

    @SerializedName("taxiInfo")
    public GsonTaxiInfo taxiInfo;

    public static class RideStatus extends MyGson {

        @SerializedName("rideStatusPopupText")
        public String rideStatusPopupText;
    }
}
