/*
 * Gson fills this order state from a polling reply, and GsonPolling extends it with the route.
 * Every getter returns the parsed value itself, so a key missing from the reply gives null for
 * objects and arrays and false for hideCancel. Only the status is converted, and only when
 * getStatus is called.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.TaxiBookingStatus;

import com.google.gson.annotations.SerializedName;

/**
 * The state of the current order without the route line: booking status, stops, cars, taxi and
 * driver, prices and distances.
 */
public class GsonPollingWoRoute extends MyGson {

    /**
     * Kept as the raw text; getStatus and getRawStatus both read this one field.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("stops")
    private GsonWayPoint[] stops;

    @SerializedName("cars")
    private GsonCar[] cars;

    @SerializedName("taxiInfo")
    private GsonTaxiInfo taxiInfo;

    @SerializedName("price")
    private GsonPrice[] price;

    /**
     * Kept apart from price; either array is null when its key is absent.
     */
    @SerializedName("discountPrice")
    private GsonPrice[] discountPrice;

    @SerializedName("priceDetails")
    private GsonPriceDetails priceDetails;

    /**
     * False when the key is missing, so the cancel option is not hidden by default.
     */
    @SerializedName("hideCancel")
    private boolean hideCancel;

    @SerializedName("distanceToDestination")
    private GsonDistance distanceToDestination;

    @SerializedName("distanceToUser")
    private GsonDistance distanceToUser;

    /**
     * Unknown or missing status text gives UNKNOWN; getRawStatus returns the text itself.
     */
    public TaxiBookingStatus getStatus() {
        return TaxiBookingStatus.fromValue(status);
    }

    public String getRawStatus() {
        return status;
    }

    public GsonWayPoint[] getStops() {
        return stops;
    }

    public GsonCar[] getCars() {
        return cars;
    }

    public GsonTaxiInfo getTaxiInfo() {
        return taxiInfo;
    }

    public GsonPrice[] getPrice() {
        return price;
    }

    public GsonPrice[] getDiscountPrice() {
        return discountPrice;
    }

    public GsonPriceDetails getPriceDetails() {
        return priceDetails;
    }

    public boolean getHideCancel() {
        return hideCancel;
    }

    public GsonDistance getDistanceToDestination() {
        return distanceToDestination;
    }

    public GsonDistance getDistanceToUser() {
        return distanceToUser;
    }
}
